/*
 * Turns a tap on a message-center item into navigation to the screen that matches its business
 * type, then reports the item as read. onItemChildClick is the only public method. It parses the
 * item's JSON businessData once and dispatches through a switch to private handlers. These open
 * ARouter routes, Flutter pages or explicit Intents, and some record a statistics event first. A
 * handler branch that blanks messageType stops the badge adjustment that would otherwise run after
 * the asynchronous read request succeeds.
 */
package com.callavex.dimapp.busi_mine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.callavex.dimapp.busi_claim.model.MessageCenterResponse;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.ClaimTaskDetailsActivity;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.push.aliPush.HuaweiBgadeManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.view.MainActivity;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息的点击事件实现类
 */
public class MessageCenterItemClickListenerImp {
    /**
     * With a taskId in the payload, this opens the Flutter policyTaskInfo page tagged with the
     * message list as its source. Otherwise it opens quoteNewInfo prefilled with the current
     * user's dealer and the plate number. The caller passes the message's businessNo as plateNo.
     */
    private static void onRemindStore(MessageCenterResponse.BusinessData businessData, String plateNo) {
        // A null businessData also takes the else branch, so the quoting page still opens from the
        // plate number alone.
        if (businessData != null && !StringUtil.isEmpty(businessData.getTaskId())) {
            // 有taskId则跳转任务信息页
            HashMap<String, Object> map = new HashMap<>();
            map.put("taskId", businessData.getTaskId());
            map.put("fromPage", "消息列表");
            FlutterManager.getInstance().onJumpFlutterAcitivy("policyTaskInfo", map);
        } else {
            // 否则跳转quoteNewInfo页面
            HashMap<String, Object> map = new HashMap<>();
            map.put("dealerCode", UserManager.getInstance().getDealersCode());
            map.put("dealerName", UserManager.getInstance().getDealersName());
            map.put("isRequestInfo", true);

            // The licence number and an empty vin go into a nested map, which is serialised to a
            // JSON string and sent under the single key "params".
            Map<String, Object> params = new HashMap<>();
            params.put("licenseNo", plateNo);
            params.put("vin", "");
            map.put("params", JsonUtil.objectToString(params));
            FlutterManager.getInstance().onJumpFlutterAcitivy("quoteNewInfo", map);
        }
    }

    /**
     * Records a statistics event whose id and previous-page ids depend on isStore, then opens
     * ClaimTaskDetailsActivity with the task id, the store flag and the arrival time in its
     * extras.
     */
    private static void onJumpClaimDetails(Activity context, String taskId, boolean isStore, String arriveTime, String licenseNo) {
        if (isStore) {
            //事故理赔APP支持进店消息列表跳转详情统计点
            onEventStatisticSprint("Message_AccidentIsStore", "200910");
        } else {
            onEventStatisticSprint("Msg_Push_Task_List_Click", "200827,200910");
        }
        Intent intent = new Intent(context, ClaimTaskDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putBoolean("isStore", isStore);
        bundle.putString("arriveTime", arriveTime);
        intent.putExtras(bundle);

        context.startActivity(intent);
        // overridePendingTransition(0, 0) only takes effect when called right after startActivity,
        // so store visits open without a transition animation.
        if (isStore) {
            context.overridePendingTransition(0, 0);
        }
    }

    /**
     * The payload's content field is read as a status number: 1 opens the claim task detail for
     * the payload's taskId, and any other value opens the overdue task list.
     */
    private static void onOverTimeTaskMsg(MessageCenterResponse.BusinessData businessData) {
        if (businessData != null) {
            // content must be a decimal integer string; a null or non-numeric value makes
            // Integer.valueOf throw NumberFormatException before any navigation.
            int status = Integer.valueOf(businessData.getContent());
            if (status == 1) {
                //进入任务详情
                ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity")
                        .withString("taskId", businessData.getTaskId())
                        .withBoolean("isStore", false)
                        .navigation();
            } else {
                //否则进入逾期任务列表
                ARouter.getInstance().build("/app/claim/OverTaskListActivity").navigation();
            }
        } else {
            // A message with no usable payload still lands on the overdue task list.
            ARouter.getInstance().build("/app/claim/OverTaskListActivity").navigation();
        }

    }

    /**
     * businessData serves only as a presence check here. The page id is the separate contentId,
     * which the caller takes from the payload or sets to 0 when there is none.
     */
    private static void onClickClauseDetail(MessageCenterResponse.BusinessData businessData , int contentId){
        if(businessData == null){
            return;
        }

        HashMap<String,Object> map = new HashMap<>();
        map.put("id",contentId);
        FlutterManager.getInstance().onJumpFlutterAcitivy("clauseDetail",map);

    }

    /**
     * orderNo is appended directly to the configured pick-up details base URL, without encoding,
     * so that base must end where the order number belongs.
     */
    private static void onPickUpMsg(String orderNo) {
        ARouter.getInstance().build("/user/WebViewActivity")
                .withString("url", H5UrlManager.getH5Url(H5UrlManager.URL.PICK_DETAILS) + orderNo)
                .withString("title", "接车详情")
                .withBoolean("isRequestPremi", true).navigation();
    }

    /**
     * The clue id is clueId unless needChangeUrl is false and a payload exists. For example,
     * needChangeUrl=false with entranceId "E9" yields id "E9", while needChangeUrl=true keeps
     * clueId. The user's access token is then appended as a token query parameter.
     */
    private static void onAccidentCouponCar(boolean needChangeUrl, String clueId, MessageCenterResponse.BusinessData businessData) {
        String id = clueId;
        if (!needChangeUrl && businessData != null) {
            id = businessData.getEntranceId();
        }

        ARouter.getInstance().build("/user/WebViewActivity")
                .withString("url", H5UrlManager.getH5Url(H5UrlManager.URL.AFTERMARKET_CLUE_DETAILS) + id + "&token=" + UserManager.getInstance().getUserAsscessToken())
                .withString("title", "线索详情")
                .navigation();
    }

    private static void onAssessmentCar(MessageCenterResponse.BusinessData businessData) {
        // The statistics event is recorded before the permission check, so it is logged even when
        // the user is then refused.
        onEventStatisticSprint("Message_AssessmentApplyTask","200910");
        if (!UserManager.getInstance().isHasAssessmentApplyTask()) {
            ToastUtil.show("您没有任务申领权限");
            return;
        }

        // With permission granted but no payload, nothing opens and no message is shown.
        if (businessData != null) {
            //进入定损申领页
            ARouter.getInstance().build("/claim/NewSettlementClaimTask")
                    .withString("licenseNo", businessData.getLicenseNo())
                    .withString("vin", businessData.getVin())
                    .navigation();
        }
    }

    /**
     * Copies the case identifiers from the payload into a details bean and hands it as a
     * Serializable extra to the settlement detail web page. ObjectUtils.isNotEmpty treats null as
     * empty, so a missing payload opens nothing.
     */
    private static void onSettlementClosed(MessageCenterResponse.BusinessData businessData) {
        if (ObjectUtils.isNotEmpty(businessData)) {
            SettlementClaimListBean.SettlementClaimDetailsBean bean = new SettlementClaimListBean.SettlementClaimDetailsBean();
            bean.setBusinessNo(businessData.getBusinessNo());
            bean.setVin(businessData.getVin());
            bean.setPlateNo(businessData.getPlateNo());
            bean.setReportNo(businessData.getReportNo());
            bean.setInsurer(businessData.getInsurer());

            ARouter.getInstance().build("/claim/SettlementDetailsWebViewActivity")
                    .withSerializable("bean", bean)
                    .navigation();
        }
    }

    /**
     * The isAppConfig flag decides between the dedicated policy report screen and the
     * policy_report tab of MainActivity.
     */
    private static void onPolicyReportMsg(Activity context) {
        if (UserManager.getInstance().isAppConfig()) {
            ARouter.getInstance().build("/report/PolicyReportMainActivity").navigation();
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            // The tabIndex extra is read by MainActivity to pick the tab; clearing the activities
            // above it makes MainActivity the visible screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除目标页面之上的页面
            intent.putExtra("tabIndex", "policy_report");
            context.startActivity(intent);
        }
    }

    /**
     * 处理内容消息
     * @param businessData 消息业务数据
     */
    private static void onClickColleageMessage(MessageCenterResponse.BusinessData businessData){
        // A message of this type with missing or unparsable businessData opens nothing.
        if(businessData == null){
            return;
        }
        // title, placeholder and type are normalised through getTextStr before use; contentId is
        // taken as an int straight from the payload.
        String title = StringUtil.getTextStr(businessData.getTitle());
        String contentUrl = StringUtil.getTextStr(businessData.getContentUrl());
        String placeHolderUrl = StringUtil.getTextStr(businessData.getPlaceHolderUrl());
        String contentType = StringUtil.getTextStr(businessData.getContentType());
        int contentId = businessData.getId();
        // Both a type and a URL are required. For example, contentType "PDF" with an empty
        // contentUrl opens nothing.
        if(StringUtil.isEmpty(contentType) || StringUtil.isEmpty(contentUrl)){
            return;
        }

        //仅支持 PDF HTML VIDEO三种类型
        if("VIDEO".equalsIgnoreCase(contentType)){
            // The type checks use equalsIgnoreCase, so "video" and "VIDEO" both match; the
            // placeholder image is passed as the player's icon.
            ARouter.getInstance().build("/mine/VideoPlayerActivity")
                    .withString("iconUrl", placeHolderUrl)
                    .withString("videoUrl", contentUrl)
                    .withInt("contentId",contentId)
                    .withString("title", title)
                    .navigation();
        }else if("PDF".equalsIgnoreCase(contentType)){
            ARouter.getInstance().build("/mine/PdfActivity")
                    .withString("contentUrl"
                            , contentUrl)
                    .withInt("contentId",contentId)
                    .withString("title", title)
                    .navigation();
        }else if("HTML".equalsIgnoreCase(contentType)){
            // Any contentType other than VIDEO, PDF or HTML falls through this chain without
            // navigating.
            ARouter.getInstance().build("/user/WebViewActivity")
                    .withString("url", contentUrl)
                    .withString("title", title)
                    .withInt("contentId",contentId)
                    .navigation();
        }
    }

    /**
     * The text shown comes from the message item's own content, not from the payload; the send
     * time shown is the payload's approval time.
     */
    private static void onClickAssessFail(MessageCenterResponse.BusinessData businessData,String content){
        if(businessData == null){
            return;
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("content",content);
        map.put("sendTime",businessData.getApprovalTime());
        FlutterManager.getInstance().onJumpFlutterAcitivy("loosAssessment",map);
    }

    /**
     * 处理保险院校提示信息
     * @param businessData 贴士信息
     */
    private static void onClickFriendshipRemend(MessageCenterResponse.BusinessData businessData){
        if(businessData == null){
            return;
        }

        //pageName值:collegeQuery
        String pageName = StringUtil.getTextStr(businessData.getPageName());
        // tabType must be a decimal string when present. For example, "3" becomes specialColumn 3,
        // while a non-numeric value makes Integer.valueOf throw.
        String tabType = StringUtil.getTextStr(businessData.getTabType());
        // Only the pageName collegeQuery leads anywhere; any other pageName opens nothing.
        if("collegeQuery".equals(pageName)){
            //跳转到指定专题列表
            if(!StringUtil.isEmpty(tabType)){
                HashMap<String,Object> map = new HashMap<>();
                map.put("specialColumn",Integer.valueOf(tabType));
                FlutterManager.getInstance().onJumpFlutterAcitivy("insuranceInstitute",map);
            }else{
                //跳转到保险院校首页
                FlutterManager.getInstance().onJumpFlutterAcitivy("insuranceInstituteMain",null);
            }
        }
    }

    /**
     * 核损核赔事故通过
     */
    private static void onClaimVerfiyPass(Activity context, String taskId, MessageCenterResponse.BusinessData businessData){
        // The statistics event is recorded before the activity starts, and it is recorded whether
        // or not a payload exists.
        onEventStatisticSprint("Message_AccidentVerifyPass","200827");
        Intent intent = new Intent(context,ClaimTaskDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        // isVerfyPass tells ClaimTaskDetailsActivity it was opened from a verify-pass message, in
        // place of the isStore and arriveTime extras the other claim path sends.
        bundle.putBoolean("isVerfyPass", true);
        // A missing payload passes an empty verify amount.
        bundle.putString("verifyAmount", StringUtil.getTextStr(businessData != null ? businessData.getVerifyAmount() : null));
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Called directly after startActivity so the detail screen appears without a transition
        // animation.
        context.overridePendingTransition(0,0);
    }

    /**
     * 核损核赔通过消息点击事件
     */
    private static void onSettlementVerfiyPass(String businessNo, MessageCenterResponse.BusinessData businessData,int checkPostion){
        // The caller chooses checkPostion: 0 for an assessment-approved message and 2 for a
        // price-verify-pass message. It is forwarded unchanged to the settlement detail page.
        onEventStatisticSprint("Message_AssessmentVerifyPass","200827");
        SettlementClaimListBean.SettlementClaimDetailsBean bean = new SettlementClaimListBean.SettlementClaimDetailsBean();
        bean.setBusinessNo(businessNo);
        // The remaining fields are filled only when businessData is present. businessNo comes
        // from the message itself, not from businessData.
        if (businessData != null) {
            bean.setVin(businessData.getVin());
            bean.setPlateNo(businessData.getPlateNo());
            bean.setReportNo(businessData.getReportNo());
            bean.setInsurer(businessData.getInsurer());
        }

        ARouter.getInstance().build("/claim/SettlementDetailsWebViewActivity")
                .withInt("checkPostion",checkPostion)
                .withSerializable("bean", bean)
                .navigation();
    }

    /**
     * 处理消息点击事件
     * @param messageItem  Messag实体
     */
    public static void onItemChildClick(Activity context, MessageCenterResponse.MessageBean messageItem) {
        // A null item does nothing at all: no navigation and no read request.
        if(messageItem != null){
            String readFlag = StringUtil.getTextStr(messageItem.getReadFlag());
            // readFlag YES or ALL means the item already counts as read, so the read request and
            // badge update further down are skipped for it.
            boolean isUnreadClear = "YES".equals(readFlag) || "ALL".equals(readFlag);

            String messageType = StringUtil.getTextStr(messageItem.getBusinessType());
            String businessDataStr = StringUtil.getTextStr(messageItem.getBusinessData());
            MessageCenterResponse.BusinessData businessData = null;
            String arriveTime = "";
            String licenseNo = "";
            // An empty payload string leaves businessData null and arriveTime and licenseNo empty.
            // Each handler then applies its own null rule.
            if (!StringUtil.isEmpty(businessDataStr)) {
                businessData = JsonUtil.stringToObject(businessDataStr, MessageCenterResponse.BusinessData.class);
                if (businessData != null) {
                    arriveTime = businessData.getArrivalTime();
                    // licenseNo is taken from the payload's label field, not from its licenseNo
                    // field.
                    licenseNo = StringUtil.getTextStr(businessData.getLabel());
                }
            }

            // businessNo is reused per message type as a task id, a plate number or an order
            // number, depending on the branch.
            String businessNo = StringUtil.getTextStr(messageItem.getBusinessNo());
            // messageType被置空的消息在设为已读后不调整角标
            switch (messageType) {
                case "MSG_STORE_REMIND":
                case "MSG_PUSH_REMIND":
                    // The message's businessNo is passed here as the plate number for quoting.
                    onRemindStore(businessData, businessNo);
                    messageType = "";
                    break;
                case "MSG_PUSH_TASK_AGAIN":
                case "MSG_PUSH_TASK":
                    // Here businessNo is the claim task id; the task is opened in non-store mode.
                    onJumpClaimDetails(context,businessNo,false,arriveTime,licenseNo);
                    break;
                case "MSG_TASK_OVERTIME":
                    onOverTimeTaskMsg(businessData);
                    messageType = "";
                    break;
                case "MSG_PICK_UP_CAR":
                    onPickUpMsg(businessNo);
                    break;
                case "MSG_COLLIDE_TIP":
                    // This type only gets marked read; no page opens.
                    messageType = "";
                    break;
                case "MSG_SHC_CLUE_TIP":
                    onClickClauseDetail(businessData,businessData != null ? businessData.getId() : 0);
                    messageType = "";
                    break;
                case "MSG_MAINTENANCE_TIP":
                    HashMap<String,Object> map  = new HashMap<>();
                    // The Flutter message page is opened with an empty argument map.
                    FlutterManager.getInstance().onJumpFlutterAcitivy("message",map);
                    messageType = "";
                    break;
                case "MSG_MAINTENANCE_PICK_UP":
                    HashMap<String,Object> hashMap = new HashMap<>();
                    // orderNo is added only when present, so sgmDetail may receive an empty map.
                    if (!TextUtils.isEmpty(messageItem.getBusinessNo())) {
                        hashMap.put("orderNo", messageItem.getBusinessNo());
                    }
                    FlutterManager.getInstance().onJumpFlutterAcitivy("sgmDetail",hashMap);
                    messageType = "";
                    break;
                case "MSG_APP_REPAIR_COUPON_CAR":
                case "MSG_APP_COUPON_CAR":
                    // Requires coupon-query permission and a payload licence number. The dealer
                    // code falls back to the signed-in user's dealer when the payload has none.
                    // For example, an empty dealerCode sends UserManager's dealer code instead.
                    if (UserManager.getInstance().isHasCouponQuery()) {
                        if (businessData != null && !TextUtils.isEmpty(businessData.getLicenseNo())) {
                            HashMap<String,Object> params = new HashMap<>();
                            if (!TextUtils.isEmpty(businessData.getLicenseNo())) {
                                params.put("licenseNoOrVin", businessData.getLicenseNo());
                                if (!TextUtils.isEmpty(businessData.getDealerCode())) {
                                    params.put("dealerCode", businessData.getDealerCode());
                                } else {
                                    params.put("dealerCode", UserManager.getInstance().getDealersCode());
                                }
                            }
                            FlutterManager.getInstance().onJumpFlutterAcitivy("rightsAndInterestsDeatils", params);
                        }
                    } else {
                        ToastUtil.show("您没有相关权限");
                    }
                    messageType = "";
                    break;
                case "MSG_APP_REPAIR_CAR":
                    // Store-visit repair messages need repair-index permission and open the claim
                    // task in store mode, without animation.
                    if (UserManager.getInstance().isHasRepairIndexFuntion()) {
                        onJumpClaimDetails(context,businessNo,true,arriveTime,licenseNo);
                    } else {
                        ToastUtil.show("您没有相关权限");
                    }
                    break;
                case "MSG_ACCIDENT_ASSESSMENT_CAR"://事故理赔车，请进入定损申领页
                    onAssessmentCar(businessData);
                    break;
                case "MSG_ASSESSMENT_CLOSED"://核损核赔案件已结案
                    onSettlementClosed(businessData);
                    break;
                case "MSG_ASSESSMENT_APPROVE"://核损核赔定损通过，请进入案件详情页
                    // Position 0 is sent for an approved assessment and 2 for a verify pass; both
                    // build the bean from businessNo plus any payload fields.
                    onSettlementVerfiyPass(businessNo,businessData,0);
                    break;
                case "MSG_ASSESSMENT_VERIFY_PASS"://核损核赔核价通过，请进入案件详情页
                    onSettlementVerfiyPass(businessNo,businessData,2);
                    break;
                case "MSG_RENEW_REPORT"://保险单据上报成功，请进入保险上报列表
                    onPolicyReportMsg(context);
                    messageType = "";
                    break;
                case "MSG_VERSION_UPDATE"://APP版本更新
                case "MSG_USER_REMID":
                    // The version-update and user-reminder types share the about screen.
                    ARouter.getInstance().build("/mine/AboutActivity").navigation();
                    messageType = "";
                    break;
                case "MSG_INSURANCE_COLLEGE"://保险院校消息内容推送
                    //点击保险院校标题类型跳转对应内容详情页面
                    onClickColleageMessage(businessData);
                    messageType = "";
                    break;
                case "MSG_FRIENDSHIP_REMIND":
                    //处理保险院校点击消息跳转动作
                    //根据pageName跳转指定页面
                    onClickFriendshipRemend(businessData);
                    messageType = "";
                    break;
                case "MSG_ACCIDENT_VERIFY_PASS":
                    onClaimVerfiyPass(context,businessNo,businessData);
                    break;
                case "MSG_POLICY_ORDER_PAY":
                    //跳转订单详情页面
                    onClickPolicyOrderPay(businessNo,null);
                    messageType = "";
                    break;
                case "MSG_RENEW_QUOTE_TIP"://续保报价成功
                case "MSG_RENEW_POTENTIAL_TIP"://续保潜客分单
                    //跳转订单详情页面
                    onClickPolicyOrderPay(businessNo,"hide");
                    messageType = "";
                    break;
                case "MSG_ASSESSMENT_REJECT"://定损驳回
                case "MSG_ASSESSMENT_FAIL"://核价核赔不通过
                    onClickAssessFail(businessData,messageItem.getContent());
                    messageType = "";
                    break;
                default:
                    // Unknown types open nothing, but an unread item is still marked read, without
                    // a badge change.
                    messageType = "";
                    break;
            }

            // The read request is sent after navigation has already started, and it completes
            // asynchronously.
            if(!isUnreadClear){
                //非已读消息需要设置已读
                List<Integer> list = new ArrayList<>();
                list.add(messageItem.getId());
                // The anonymous callback can capture only effectively final locals, so the value
                // of messageType after the switch is copied here.
                String finalMessageType = messageType;
                // Only the success path is handled here; the request carries a single-element list
                // holding this message's id.
                ClaimRepositoryManager.getInstance().setMessageReaded(list, new ICallBack<ScucessBaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse, ScucessBaseResponse entity) {
                        //flutter消息列表也需要有刷新消息
                        FlutterBaseDataManager.getInstance().refreshFluterAllMessagePage();
                        // setBadgeNum(-1) runs only for types that kept messageType. For example,
                        // MSG_PUSH_TASK keeps it and triggers the call, while MSG_TASK_OVERTIME
                        // was blanked and does not.
                        if(!StringUtil.isEmpty(finalMessageType)){
                            HuaweiBgadeManager.getInstance().setBadgeNum(-1);
                        }
                    }
                });
            }
        }
    }

    /**
     * hide is either null or the literal "hide", depending on the message type, and is forwarded
     * unchanged to the order details screen.
     */
    private static void onClickPolicyOrderPay(String orderNo,String hide){
        ARouter.getInstance().build("/policy/OrderDetailsActivity")
                .withString("orderNo",orderNo)
                .withString("hide",hide)
                .navigation();
    }

    /*
     * 事件统计
     */
    private static void onEventStatisticSprint(String eventId, String prePageId) {
        // Adds the fixed page name 消息列表 to every event. prePageId may hold several comma-separated
        // ids, as in "200827,200910".
        StatisticsManager.eventStatisticMessageSprintVierson(eventId,prePageId,"消息列表");
    }
}
