/*
 * Lists today's store-entry vehicles, page by page, with the REPAIR query type. Refresh resets to
 * page 0 and load more moves one page on, undoing that step when the request fails. Tapping a row
 * opens the native task detail screen for users with the store-entry permission, or the Flutter
 * rights page for others. An "updateTask" event from EventBus reloads the list.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.AftermarketBean;
import com.callavex.dimapp.busi_claim.model.AftermarketHomeBean;
import com.callavex.dimapp.busi_claim.model.params.AftermarketLilstParmas;
import com.callavex.dimapp.busi_claim.model.params.AftermarketLilstParmas2;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.AftermarketClueAdapter;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseListActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AftermarketClueListActivity extends BaseListActivity<AftermarketBean> {

    AftermarketLilstParmas params = new AftermarketLilstParmas();
    /**
     * Kept for the activity's lifetime; its page is set to 0 on refresh and moved up by one on
     * each load more.
     */
    AftermarketLilstParmas2 params2 = new AftermarketLilstParmas2();

    @Override
    public void onInitView() {
        // Registered here and unregistered in onDestroy, so the list reloads on "updateTask" only
        // while the activity exists.
        EventBus.getDefault().register(this);
        CustomActionBar topNavBar = findViewById(R.id.topNavBar);
        topNavBar.setTitle("今日保推修进店车辆");
        mAdapter = new AftermarketClueAdapter(new ArrayList<AftermarketBean>());
    }

    @Override
    protected void initData() {
        showProgress();
        onRequest(true);
    }

    @Override
    public void onRefreshRequest() {
        //请求网络数据
        onRequest(true);
    }

    @Override
    public void onItemChildClickView(BaseQuickAdapter adapter, View view, int position) {
        AftermarketBean bean = (AftermarketBean) adapter.getData().get(position);
        if (null != bean) {
            // The store-entry permission decides the target: the native task detail screen with
            // it, the Flutter rights page without it.
            if (UserManager.getInstance().isHasRepairIndexFuntion()) {
                //线索-有进店车辆的权限，跳转进店车辆详情
                int taskId = bean.getTaskId();
                int entranceId = bean.getEntranceId();
                // A task id of 0 means no store-entry record, so a toast shows instead; otherwise
                // the detail screen gets the id, isStore=true and the formatted entrance time.
                if (taskId != 0) {
                    //有进店记录的
                    ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", String.valueOf(taskId))
                            .withBoolean("isStore", true).withString("arriveTime", StringUtil.getTextStr(TimeUtil.getFormatTimeString(bean.getEntranceTime())))
                            .navigation();
                } else {
                    ToastUtil.show(this, "Id为空不能查看详情页面");
                }
            } else {
                //没权限跳转权益详情的
                HashMap<String, Object> data = new HashMap<>();
                data.put("licenseNoOrVin", bean.getLicenseNo());
                data.put("dealerCode", bean.getDealerCode());
                FlutterManager.getInstance().onJumpFlutterAcitivy("rightsAndInterestsDeatils", data);
            }
        }
    }

    @Override
    public void onLoadMoreRequest() {
        //加载更多
        onRequest(false);
    }

    public void onRequest(boolean isRefresh) {
        //请求网络数据
        if (isRefresh) {
            // Refresh always asks for page 0, whatever the page was before.
            params2.setPage(0);
        } else {
            // Undone on failure, so a failed page is requested again next time.
            params2.setPage(params2.getPage() + 1);
        }
        // Set on every request; REPAIR selects store-entry records, where the clue screen uses
        // COUPON.
        params2.setQueryType("REPAIR");
        AftermarketRepositoryManager.getInstance().requestAftermarketClueList(params2, new ICallBack<AftermarketHomeBean.AftermarketListBean>() {
            @Override
            public void onSuccess(BaseResponse response, AftermarketHomeBean.AftermarketListBean data) {
                dismissProgress();
                onResponseData(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                dismissProgress();
                // Only load more moved the page forward, so only load more moves it back.
                if (!isRefresh) {
                    params2.setPage(params2.getPage() - 1);
                }
                ToastUtil.show(AftermarketClueListActivity.this, errorMsg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseFlowTaskStatusEvent(String event) {
        if (event.equals("updateTask")) {
            //刷新结果
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
