/*
 * Serves the mine module's data: the message-type filter built from the user's function codes,
 * server calls for read counts and for push and warning settings, and logout. Each request method
 * only fills a parameter map and passes it with the caller's callback to NetworkManager, so
 * results and errors go straight to the caller. The user code is read from UserManager when each
 * call is made. The class is a lazily created singleton with no state of its own.
 */
package com.callavex.dimapp.busi_mine.repository;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_mine.model.QueryPushMsgControl;
import com.callavex.dimapp.busi_mine.model.WarningSetBean;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "我的" 模块的数据：消息类型筛选、保险学院已读、退出登录。
 */
public class MineRepositoryManager {

    /**
     * Relative paths, each posted under the BUSI_MINE_APP module.
     */
    private static final String URL_COLLEAGE_READ_COUNT = "app/insuranceCollege/updateReadCount";//保险学院资料已读
    private static final String URL_QUERY_PUSH_MSG_CONTROL = "app/pushMessage/queryPushMsgControl";//查询推送设置
    private static final String URL_SAVE_PUSH_MSG_CONTROL = "app/pushMessage/savePushMsgControl";//保存推送设置
    private static final String URL_QUERY_WARNING_SET = "app/warning/queryWarningSet";//查询预警设置
    private static final String URL_SAVE_WARNING_SET = "app/warning/saveWarningSet";//保存预警设置

    private static MineRepositoryManager mSingleton;

    public static MineRepositoryManager getInstance() {
        if (mSingleton == null) {
            synchronized (MineRepositoryManager.class) {
                if (mSingleton == null) {
                    mSingleton = new MineRepositoryManager();
                }
            }
        }
        return mSingleton;
    }

    private MineRepositoryManager() {
    }

    /**
     * 消息中心的消息类型筛选项。
     * The code is sent as the list's businessSystem. "ALL" comes first, since the message center
     * starts on it with the first entry selected; a business type is offered only to users whose
     * functions give them its messages, and system messages to everyone.
     */
    public List<CodeValueBean> getUserMessageType() {
        // A null list counts as no functions, so only "ALL" and "SYSTEM" are offered.
        List<String> functions = UserManager.getInstance().userFunctions();
        if (functions == null) {
            functions = new ArrayList<>();
        }
        List<CodeValueBean> list = new ArrayList<>();
        list.add(new CodeValueBean("ALL", "全部消息", true));
        // Either code unlocks a type; for example, functions ["renew"] give ALL, POLICY and
        // SYSTEM, in that order.
        if (functions.contains("pushRepair_authority") || functions.contains("accidentCarTrace")) {
            list.add(new CodeValueBean("PUSH_REPAIR", "推修消息", false));
        }
        if (functions.contains("applyTask") || functions.contains("fixedLoss_authority")) {
            list.add(new CodeValueBean("ASSESSMENT", "理赔消息", false));
        }
        if (functions.contains("renew") || functions.contains("policy")) {
            list.add(new CodeValueBean("POLICY", "保险消息", false));
        }
        // System messages always end the list, whatever the functions.
        list.add(new CodeValueBean("SYSTEM", "系统消息", false));
        return list;
    }

    /**
     * 保险学院资料已读
     *
     * @param contentId 学习任务的内容id
     */
    public void updateColleageReadCount(int contentId, ICallBack<BaseResponse> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The id is posted as given; the callback receives the plain response.
        params.put("contentId", contentId);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_MINE_APP, URL_COLLEAGE_READ_COUNT, params, callBack);
    }

    /**
     * 查询当前用户的推送设置
     */
    public void queryPushMsgControl(ICallBack<QueryPushMsgControl> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The user comes from the stored login at call time and is not passed in.
        params.put("userCode", UserManager.getInstance().getUserCode());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_MINE_APP, URL_QUERY_PUSH_MSG_CONTROL, params, callBack);
    }

    /**
     * 保存当前用户的推送设置（各开关 "Y"/"N"，时间 "HH:mm"）
     */
    public void savePushMsgControl(QueryPushMsgControl control, ICallBack<BaseResponse> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", UserManager.getInstance().getUserCode());
        // Every value is sent exactly as the control holds it; this method neither checks nor
        // formats them.
        params.put("pushRepairMessage", control.getPushRepairMessage());
        params.put("pushOvertimeMessage", control.getPushOvertimeMessage());
        params.put("pushPolicyMessage", control.getPushPolicyMessage());
        params.put("verifyPassMessage", control.getVerifyPassMessage());
        params.put("pickUpCarMessage", control.getPickUpCarMessage());
        params.put("repairSound", control.getRepairSound());
        params.put("repairSoundStartTime", control.getRepairSoundStartTime());
        params.put("repairSoundEndTime", control.getRepairSoundEndTime());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_MINE_APP, URL_SAVE_PUSH_MSG_CONTROL, params, callBack);
    }

    /**
     * 查询经销商的地图预警设置
     */
    public void queryWarningSet(String dealerCode, ICallBack<WarningSetBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The dealer is chosen by the caller rather than read from UserManager, unlike the push
        // settings.
        params.put("dealerCode", dealerCode);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_MINE_APP, URL_QUERY_WARNING_SET, params, callBack);
    }

    /**
     * 保存经销商的地图预警设置
     */
    public void saveWarningSet(WarningSetBean bean, ICallBack<BaseResponse> callBack) {
        Map<String, Object> params = new HashMap<>();
        // Only these three fields of the bean are sent.
        params.put("dealerCode", bean.getDealerCode());
        params.put("overtime", bean.getOvertime());
        params.put("pollingInterval", bean.getPollingInterval());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_MINE_APP, URL_SAVE_WARNING_SET, params, callBack);
    }

    /**
     * 退出登录。
     * Drops the stored user, the saved dealer and the per-user filter lists, then opens the login
     * screen as the only screen left.
     */
    public void onOutLogin() {
        // The user and the filters are dropped before navigation, so the login screen opens with
        // no session data left.
        UserManager.getInstance().clear();
        FilterDataManager.recycle();
        // NEW_TASK with CLEAR_TASK removes every earlier screen of the task, so Back cannot return
        // into the logged-out app; NEW_TASK also allows starting from a non-activity context.
        ARouter.getInstance().build("/user/LoginActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }
}
