/*
 * Turns push-message payloads and shared links into in-app navigation. `jump` picks a path by
 * channel: HOME hands the raw payload to the main activity, and toPush sends a logged-out user to
 * login or else calls `jumpPush`. `jumpPush` parses the JSON and picks a private builder by
 * businessType. Each builder returns an ordered Intent array, with back-stack parents first and
 * the target last, or null. When the array is non-empty, `jumpPush` marks the message read, starts
 * the activities and posts a click receipt. `h5ShareJump` maps a shared link's query parameters
 * onto Flutter pages or ARouter routes.
 */
package com.callavex.dimapp.main.push.aliPush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.MessageCenterResponse;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.ClaimTaskDetailsActivity;
import com.callavex.dimapp.busi_claim.view.OverTaskListActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueActivity;
import com.callavex.dimapp.busi_claim.view.claim.ClaimMainListActivity;
import com.callavex.dimapp.busi_claim.view.settlementClaim.NewSettlementClaimTask;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementClaimMainActivity;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementDetailsWebViewActivity;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.view.AboutActivity;
import com.callavex.dimapp.busi_mine.view.PdfActivity;
import com.callavex.dimapp.busi_mine.view.VideoPlayerActivity;
import com.callavex.dimapp.busi_policy.view.order.OrderDetailsActivity;
import com.callavex.dimapp.busi_report.view.PolicyReportMainActivity;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.flutter.view.FlutterCustomViewActivity;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.h5.WebViewActivity;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.view.MainActivity;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every member is static, so calls need no setup or order beyond a valid Context
 * and a logged-in user where a builder checks permissions.
 */
public class JumpUtil {

    /**
     * Extra key read by MainActivity; `onPolicyReportMsg` sets it to "policy_report" to pick the
     * tab.
     */
    public static final String TAB_INDEX = "tabIndex";
    /**
     * Extra key read by MainConfigActivity; `onClickCollideMaintenanceTip` sets it to "message".
     */
    public static final String TAB_MESSAGE_INDEX = "tabMessageIndex";

    /**
     * Chooses what `jump` does with the payload: HOME forwards it unparsed, toPush resolves it to
     * a concrete page right away.
     */
    public enum CHANNEL {
        /**
         * 1)到首页，2) 到推送页
         */
        HOME,
        toPush
    }

    /**
     * Routes a shared link by its "type" query parameter; a missing or empty type opens nothing at
     * all, not even the default page.
     */
    public static void h5ShareJump(Uri uri) {
        String contentTypeStr = uri.getQueryParameter("type");
        if (!StringUtil.isEmpty(contentTypeStr)) {
            // Only "0" to "3" map to a number, so any other text, for example "7", stays -1 and
            // reaches the default branch, which opens the institute main page.
            int contentType = -1;
            switch (contentTypeStr) {
                case "0":
                    contentType = 0;
                    break;
                case "1":
                    contentType = 1;
                    break;
                case "2":
                    contentType = 2;
                    break;
                case "3":
                    contentType = 3;
                    break;
            }
            switch (contentType) {
                case 0:
                case 1:
                case 2:
                    HashMap<String, Object> map = new HashMap<>();
                    // contentTypeStr is "0", "1" or "2" on this branch, so the conversion always
                    // succeeds and becomes the specialColumn argument.
                    map.put("specialColumn", Integer.valueOf(contentTypeStr));
                    FlutterManager.getInstance().onJumpFlutterAcitivy("insuranceInstitute", map);
                    break;

                case 3:
                    String title = uri.getQueryParameter("title");
                    String contentUrl = uri.getQueryParameter("contentUrl");
                    String placeHolderUrl = uri.getQueryParameter("placeHolderUrl");
                    String contentTypeUrl = uri.getQueryParameter("contentType");
                    // Both contentType and contentUrl must be non-empty; if either is empty, or
                    // contentType is not VIDEO, PDF or HTML (case ignored), nothing opens.
                    if (!StringUtil.isEmpty(contentTypeUrl) && !StringUtil.isEmpty(contentUrl)) {
                        if ("VIDEO".equalsIgnoreCase(contentTypeUrl)) {
                            ARouter.getInstance()
                                    .build("/mine/VideoPlayerActivity")
                                    .withString("iconUrl", placeHolderUrl)
                                    .withString("videoUrl", contentUrl)
                                    .withString("title", title)
                                    .navigation();
                        } else if ("PDF".equalsIgnoreCase(contentTypeUrl)) {
                            ARouter.getInstance()
                                    .build("/mine/PdfActivity")
                                    .withString("contentUrl", contentUrl)
                                    .withString("title", title)
                                    .navigation();
                        } else if ("HTML".equalsIgnoreCase(contentTypeUrl)) {
                            ARouter.getInstance().build("/user/WebViewActivity")
                                    .withString("url", contentUrl)
                                    .withString("title", title)
                                    .withInt("contentId",-1)
                                    .navigation();
                        }
                    }
                    break;

                default:
                    FlutterManager.getInstance().onJumpFlutterAcitivy("insuranceInstituteMain", null);
                    break;
            }
        }
    }

    /**
     * 外部路由跳转
     * @param context
     * @param channel
     */
    public static void jump(Context context, CHANNEL channel, String stringData) {
        // A null channel is ignored.
        if (channel == null) {
            return;
        }
        switch (channel) {
            case toPush:
                // The toPush target needs a session; a logged-out user only sees the login page,
                // and this method keeps no copy of stringData to replay after login.
                if (!UserManager.getInstance().isLogined()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation();
                } else {
                    jumpPush(context,stringData);
                }
                break;
            case HOME:
                // HOME does no parsing; the raw string goes to the main activity under the key
                // "pushData".
                UserManager.getInstance().onJumpMainActivity("pushData",stringData);
                break;
        }
    }

    /**
     * Empty input returns at once. A JSONException anywhere in the chain, including from the
     * `getString` call in the second-hand-car branch, is printed and ends the jump with no
     * navigation and no receipt.
     */
    public static void jumpPush(Context context,String stringData){
        if (TextUtils.isEmpty(stringData)){
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(stringData);
            // optString yields "" and optInt yields 0 for absent keys, so a payload without
            // messageId still produces a read request and receipt for id 0.
            final String type = jsonObject.optString("businessType");
            String business_number = jsonObject.optString("businessNo");
            final int messageId = jsonObject.optInt("messageId");
            String businessData = jsonObject.optString("businessData");
            // businessData is kept twice: as a typed bean for builders that take `data`, and as
            // raw text for builders that parse their own keys, such as entranceId or taskId.
            final MessageCenterResponse.BusinessData data = StringUtil.isEmpty(businessData) ? null : JsonUtil.stringToObject(businessData, MessageCenterResponse.BusinessData.class);
            String arrivalTime = "";
            String verifyAmount = "";
            String assessmentNo = "";
            // Without businessData these three stay "", which is what the claim-detail builders
            // then pass on.
            if (data!=null){
                arrivalTime = StringUtil.getTextStr(data.getArrivalTime());
                verifyAmount = StringUtil.getTextStr(data.getVerifyAmount());
                assessmentNo=StringUtil.getTextStr(data.getLabel());
            }

            // Non-empty only for the task, pick-up, repair, assessment, settlement and verify
            // kinds; the read callback uses it to decide whether to touch the badge. Every branch
            // must assign it exactly once because the anonymous callback can only capture a final
            // local.
            final String finalMessageType;
            // Builders may return null; that and the empty default are both treated as "do
            // nothing" below.
            Intent[] startActivityIntents = {};

            if ("MSG_STORE_REMIND".equals(type) || "MSG_PUSH_REMIND".equals(type)) {
                //跳转到平台未抢单的任务详情
                startActivityIntents = onRemindStore(context,businessData,business_number);
                finalMessageType = "";

            } else if ("MSG_PUSH_TASK".equals(type) || "MSG_PUSH_TASK_AGAIN".equals(type)) {
                //跳转到已接的车辆详情
                startActivityIntents = onJumpClaimDetails(context,business_number,false, arrivalTime, assessmentNo);
                finalMessageType = type;

            } else if("MSG_TASK_OVERTIME".equals(type)){
                //已领取超时
                startActivityIntents = onOverTimeTaskMsg(context,businessData);
                finalMessageType = "";

            } else if ("MSG_COLLIDE_TIP".equals(type) || "MSG_MAINTENANCE_TIP".equals(type)){
                // Opens the message tab only when businessData was present; the bean's fields are
                // not read.
                startActivityIntents = onClickCollideMaintenanceTip(context,data);
                finalMessageType = "";

            } else if ("MSG_PICK_UP_CAR".equals(type)){
                //跳转到接车的页面
                startActivityIntents = onPickUpMsg(context,business_number);
                finalMessageType = type;

            } else if ("MSG_APP_COUPON_CAR".equals(type)){
                //跳转到线索详情
                startActivityIntents = onAccidentCouponCar(context,true,business_number,businessData);
                finalMessageType = "";

            } else if ("MSG_APP_REPAIR_CAR".equals(type)){
                //跳转到查看维修的页面
                startActivityIntents = onAccidentRepairCar(context,business_number, arrivalTime, assessmentNo);
                finalMessageType = type;

            } else if ("MSG_APP_REPAIR_COUPON_CAR".equals(type)){
                //有维修权限跳转到维修详情，否则跳转到线索详情
                startActivityIntents = onAccidentRepairCouponCar(context,business_number,businessData, arrivalTime, assessmentNo);
                finalMessageType = "";

            } else if("MSG_ACCIDENT_ASSESSMENT_CAR".equals(type)){
                //定损申领
                startActivityIntents = onAssessmentCar(context,businessData);
                finalMessageType = type;

            } else if ("MSG_ASSESSMENT_CLOSED".equals(type)){
                //跳转到结案
                startActivityIntents = onSettlementClosed(context,businessData);
                finalMessageType = type;

            } else if("MSG_RENEW_REPORT".equals(type)){
                //续保报表
                startActivityIntents = onPolicyReportMsg(context);
                finalMessageType = "";

            } else if("MSG_USER_REMID".equals(type) || "MSG_VERSION_UPDATE".equals(type)){
                //关于app
                startActivityIntents = onAbountAppMsg(context);
                finalMessageType = "";

            } else if("MSG_INSURANCE_COLLEGE".equals(type)){
                //视频PDF
                startActivityIntents = onVidiePlayerView(context,data);
                finalMessageType = "";

            } else if ("MSG_FRIENDSHIP_REMIND".equals(type)){
                startActivityIntents = onClickFriendshipRemend(context,data);
                finalMessageType = "";
            } else if ("MSG_ASSESSMENT_VERIFY_PASS".equals(type)){
                //定损核验通过
                startActivityIntents = onSettlementVerfiyPass(context,business_number, data,2);
                finalMessageType = type;
            } else if ("MSG_ASSESSMENT_APPROVE".equals(type)){
                startActivityIntents = onSettlementVerfiyPass(context,business_number, data,0);
                finalMessageType = type;
            } else if ("MSG_ACCIDENT_VERIFY_PASS".equals(type)){
                //事故核验通过
                startActivityIntents = onClaimVerfiyPass(context,business_number,verifyAmount);
                finalMessageType = type;
            }else if ("MSG_POLICY_ORDER_PAY".equalsIgnoreCase(type)){
                //车险订单支付
                startActivityIntents = onPolicyOrderPay(context,business_number,null);
                finalMessageType = "";
            }else if ("MSG_MAINTENANCE_PICK_UP".equalsIgnoreCase(type)){
                //死哥 取车
                startActivityIntents = onMaintenancePickUp(context,business_number);
                finalMessageType = "";
            }else if ("MSG_ASSESSMENT_REJECT".equals(type) || "MSG_ASSESSMENT_FAIL".equals(type)){
                startActivityIntents = onClickAssessFail(context,data,jsonObject.optString("content"));
                finalMessageType = "";
            }else if ("MSG_RENEW_QUOTE_TIP".equalsIgnoreCase(type) || "MSG_RENEW_POTENTIAL_TIP".equalsIgnoreCase(type)){
                startActivityIntents = onPolicyOrderPay(context,business_number,"hide");
                finalMessageType = "";
            }else if ("MSG_SHC_CLUE_TIP".equalsIgnoreCase(type)){
                Log.d("fakeyou",jsonObject.toString());
                // Unlike the opt calls above, getString throws when businessNo is absent, which
                // sends control to the catch block and cancels the jump.
                startActivityIntents = onSecondHandCarFlutter(context,jsonObject.getString("businessNo"));
                finalMessageType = "";
            }else{
                // Unrecognised types get an empty array, so the message is not marked read,
                // nothing opens and no receipt is sent.
                startActivityIntents = new Intent[0];
                finalMessageType = "";
            }
            // Null or empty means the builder declined, for example through a missing permission
            // or absent data; the message then stays unread.
            if (startActivityIntents!=null && startActivityIntents.length>0){
                List<Integer> ids = new ArrayList<>();
                ids.add(messageId);
                // The read request is asynchronous and only success is handled; the activities
                // below start without waiting for it.
                ClaimRepositoryManager.getInstance().setMessageReaded(ids,new ICallBack<ScucessBaseResponse>(){

                    @Override
                    public void onSuccess(BaseResponse response, ScucessBaseResponse result) {
                        // The Flutter message list is refreshed only after the server has accepted
                        // the read mark, so it reflects the new state.
                        FlutterBaseDataManager.getInstance().refreshFluterAllMessagePage();
                        if (!StringUtil.isEmpty(finalMessageType)){
                            // The badge is adjusted with -1 only for kinds that set
                            // finalMessageType; every other kind leaves the badge untouched.
                            HuaweiBgadeManager.getInstance().setBadgeNum(-1);
                        }
                    }
                });

                // startActivities stacks the array in order, so the last intent is shown and back
                // returns to the earlier ones, for example the claim list behind the task details.
                context.startActivities(startActivityIntents);
                long clickTime = System.currentTimeMillis();
                // Channel is empty and arrivalTime is 0, so the receipt carries only messageId,
                // channel and clickTime.
                JumpUtil.pushMsgReceipt(String.valueOf(messageId),"",0,clickTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes businessNo as "id" to the Flutter route "clauseDetail", with the same fromPage label
     * as the other notification-opened Flutter pages.
     */
    private static Intent[] onSecondHandCarFlutter(Context context, String businessNo){
        HashMap<String,Object> map = new HashMap<>();
        map.put("id",businessNo);
        Intent intent = new Intent(context, FlutterCustomViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("route","clauseDetail");
        bundle.putString("fromPage","通知消息");
        bundle.putSerializable("param",map);
        intent.putExtras(bundle);
        return new Intent[]{intent};
    }

    /**
     * Returns null when the payload had no businessData, which skips the jump; otherwise it opens
     * MainConfigActivity on its message tab.
     */
    private static Intent[] onClickCollideMaintenanceTip(Context context, MessageCenterResponse.BusinessData data) {
        if (data == null){
            return null;
        }
        Intent intent = new Intent(context,MainConfigActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainConfigActivity in the task
        // instead of piling another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TAB_MESSAGE_INDEX,"message");
        return new Intent[]{intent};

    }
    /**
     * 死哥 取车
     * @param context
     * @param businessNo
     */
    private static Intent[] onMaintenancePickUp(Context context, String businessNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", businessNo);
        Intent toNotify = new Intent(context, FlutterCustomViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("route", "sgmDetail");
        bundle.putString("fromPage","通知消息");
        bundle.putSerializable("param", map);
        toNotify.putExtras(bundle);
        return new Intent[]{toNotify};

    }

    /**
     * 结案
     * @param context
     * @param businessData
     */
    private static Intent[] onSettlementClosed(Context context, String businessData) {

        // The list activity is always returned, alone if businessData cannot be parsed; an empty
        // string throws, is caught, and gives just this one intent.
        Intent mHomeActivityIntent = new Intent(context, SettlementClaimMainActivity.class);

        JSONObject dJson = null;
        try {
            dJson = new JSONObject(businessData);
            if (ObjectUtils.isNotEmpty(dJson)){
                // 跳转ui
                String businessNo= dJson.optString("businessNo");
                String reportNo= dJson.optString("reportNo");
                String vin= dJson.optString("vin");
                String plateNo= dJson.optString("plateNo");
                String insurer= dJson.optString("insurer");

                // On success the list sits beneath the settlement details page, so back from the
                // details lands on the list.
                Intent      newIntent  = new Intent(context, SettlementDetailsWebViewActivity.class);
                // The bean is built from businessData's own keys, including businessNo, rather
                // than from the payload's top-level businessNo.
                SettlementClaimListBean.SettlementClaimDetailsBean bean = new SettlementClaimListBean.SettlementClaimDetailsBean();
                bean.setBusinessNo(businessNo);
                bean.setVin(vin);
                bean.setPlateNo(plateNo);
                bean.setReportNo(reportNo);
                bean.setInsurer(insurer);

                newIntent.putExtra("bean", bean);
               return new Intent[]{mHomeActivityIntent,newIntent};

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Intent[]{mHomeActivityIntent};
    }
    //接车详情跳转
    private static Intent[] onPickUpMsg(Context context,String taskId){
        Intent intentss = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", H5UrlManager.getH5Url(H5UrlManager.URL.PICK_DETAILS) + taskId);
        bundle.putString("title", "接车详情");
        bundle.putBoolean("isRequestPremi",true);
        intentss.putExtras(bundle);
        return new Intent[]{intentss};
    }

    //定损申领提示
    private static Intent[] onAssessmentCar(Context context,String businessData){
        // The statistic is recorded before the permission check, so a click is counted even when
        // the user is refused.
        onEventStatisticSprint("Message_AssessmentApplyTask","200910");
        // Without the apply-task permission the user gets a toast and null, so the message stays
        // unread.
        if(UserManager.getInstance().isHasAssessmentApplyTask()){
            JSONObject dJson = null;
            try {
                // A parse failure leaves dJson null, so the method falls through to return null.
                dJson = new JSONObject(businessData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ObjectUtils.isNotEmpty(dJson)){
                // The payload key is "licenseNo", and it is forwarded to the new task form under
                // the same key.
                String plateNo= dJson.optString("licenseNo");
                String vin= dJson.optString("vin");
                Intent mintent = new Intent(context,SettlementClaimMainActivity.class);
                Intent assessmentApplyTask = new Intent(context,NewSettlementClaimTask.class);
                Bundle bundle = new Bundle();
                bundle.putString("licenseNo",plateNo);
                bundle.putString("vin",vin);
                assessmentApplyTask.putExtras(bundle);
                // The settlement list goes beneath the new-task form, so back from the form
                // returns to the list.
                return new Intent[]{mintent,assessmentApplyTask};
            }
            return null;
        }else{
            ToastUtil.show("您没有任务申领权限");
            return null;
        }
    }
    //车险订单报价核对提醒
    private static Intent[] onPolicyOrderPay(Context context, String orderNo, String hideButton){
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderNo",orderNo);
        bundle.putString("hide",hideButton);
        intent.putExtras(bundle);
        return new Intent[]{intent};
    }

    /**
     * Opens task details in verify-pass mode with the amount taken from businessData, or "" when
     * it was absent; this builder never returns null.
     */
    private static Intent[] onClaimVerfiyPass(Context context,String taskId, String verifyAmount){
        onEventStatisticSprint("Message_AccidentVerifyPass","200827");
        Intent intentss = new Intent(context, ClaimTaskDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putBoolean("isVerfyPass",true);
        bundle.putString("verifyAmount",verifyAmount);
        intentss.putExtras(bundle);
        return new Intent[]{intentss};
    }

    /**
     * Needs the typed businessData for vin, plate, report number and insurer, and returns null
     * without it. businessNo comes from the top-level payload, and no list activity is stacked
     * beneath.
     */
    private static Intent[] onSettlementVerfiyPass(Context context,String businessNo, MessageCenterResponse.BusinessData data,int checkPostion){
        if (data == null){
            return null;
        }
        onEventStatisticSprint("Message_AssessmentVerifyPass","200827");
        Intent intent = new Intent(context,SettlementDetailsWebViewActivity.class);
        SettlementClaimListBean.SettlementClaimDetailsBean bean = new SettlementClaimListBean.SettlementClaimDetailsBean();
        bean.setBusinessNo(businessNo);
        bean.setVin(data.getVin());
        bean.setPlateNo(data.getPlateNo());
        bean.setReportNo(data.getReportNo());
        bean.setInsurer(data.getInsurer());
        Bundle bundle = new Bundle();
        bundle.putInt("checkPostion",checkPostion);
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        return new Intent[]{intent};
    }

    //推送消息回执
    public static void pushMsgReceipt(String messageId,String channel,long arrivalTime,long clickTime){
        Map<String,Object> map = new HashMap<>();
        map.put("messageId",messageId);
        map.put("channel",channel);
        if (arrivalTime != 0){
            map.put("arrivalTime", TimeUtil.getFormatTimeStr(arrivalTime));
        }
        if (clickTime != 0){
            map.put("clickTime",TimeUtil.getFormatTimeStr(clickTime));
        }
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, "app/pushMessage/receipt", map, new ICallBack<String>(){

            @Override
            public void onSuccess(BaseResponse response, String result) {
            }
        });
    }

    //跳转到平台未抢单的任务详情页
    private static Intent[] onRemindStore(Context context,String businessData,String businessNum){
        JSONObject dJson = null;
        try {
            dJson = new JSONObject(businessData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ObjectUtils.isNotEmpty(dJson)){
            String taskId = dJson.optString("taskId");
            if (StringUtil.isEmpty(taskId)){
                HashMap<String,Object> map = new HashMap<>();
                map.put("dealerCode",UserManager.getInstance().getDealersCode());
                map.put("dealerName",UserManager.getInstance().getDealersName());
                map.put("isRequestInfo",true);
                Map<String,String> paramsMap = new HashMap<>();
                paramsMap.put("licenseNo",businessNum);
                paramsMap.put("vin","");
                // params is sent as a JSON string, for example {"licenseNo":"...","vin":""},
                // rather than as a nested map.
                map.put("params",JsonUtil.objectToString(paramsMap));
                Intent toNotify = new Intent(context, FlutterCustomViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("route", "quoteNewInfo");
                bundle.putSerializable("param", map);

                toNotify.putExtras(bundle);
                return new Intent[]{toNotify};
            }else{
                HashMap<String,Object> map = new HashMap<>();
                map.put("taskId",taskId);
                Intent toNotify = new Intent(context, FlutterCustomViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("route", "policyTaskInfo");
                bundle.putString("fromPage", "通知消息");
                bundle.putSerializable("param", map);
                toNotify.putExtras(bundle);
                return new Intent[]{toNotify};
            }
        }
        return null;
    }

    //超时通知跳转
    private static Intent[] onOverTimeTaskMsg(Context context,String businessData){
        JSONObject dJson = null;
        try {
            dJson = new JSONObject(businessData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ObjectUtils.isNotEmpty(dJson)){
            String content = dJson.optString("content");
            String taskId = dJson.optString("taskId");
            // content must hold an integer string; 1 opens the task details, and every other
            // number opens the overtime list.
            int noticeType = Integer.parseInt(content);
            if (noticeType == 1){
                //跳到到详情
                Intent intentss = new Intent(context, ClaimTaskDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("taskId", taskId);
                intentss.putExtras(bundle);
                return new Intent[]{intentss};
            }else{//相当于也是0
                Intent intentss = new Intent(context, OverTaskListActivity.class); //定损提醒列表
                return new Intent[]{intentss};
            }
        }else{
            // Unparsable businessData also opens the overtime list, so this builder never returns
            // null.
            Intent intentss = new Intent(context, OverTaskListActivity.class); //定损提醒列表
            return new Intent[]{intentss};
        }
    }

    //有维修权限查看维修，否则跳到线索详情
    private static Intent[] onAccidentRepairCouponCar(Context context,String entranceId, String businessData, String arrivalTime, String taskId) {
        if (UserManager.getInstance().isHasRepairIndexFuntion()) {
            return onJumpClaimDetails(context,entranceId,true, arrivalTime, taskId);
        } else {
            return onAccidentCouponCar(context,false,entranceId,businessData);
        }
    }

    //查看维修
    private static Intent[] onAccidentRepairCar(Context context,String entranceId, String arrivalTime, String taskId) {
        // Without repair permission the user gets a toast and null, so the jump and the read mark
        // are skipped.
        if (!UserManager.getInstance().isHasRepairIndexFuntion()) {
            ToastUtil.show("您没有相关权限");
            return null;
        } else {
            return onJumpClaimDetails(context,entranceId,true, arrivalTime, taskId);
        }
    }

    //跳到线索详情
    private static Intent[] onAccidentCouponCar(Context context,boolean isOss,String entranceId,String businessData) {
        // When isOss is false, entranceId is replaced by businessData's "entranceId" if it parses;
        // on failure the businessNo passed in is kept.
        if(!isOss){
            JSONObject dJson = null;
            try {
                dJson = new JSONObject(businessData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ObjectUtils.isNotEmpty(dJson)){
                entranceId = dJson.optString("entranceId");
            }
        }
        Intent intent = new Intent(context, AftermarketClueActivity.class);
        Intent webIntent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        // The URL is the clue base + entranceId + "&token=" + the user's access token; the base is
        // assumed to already end inside a query.
        bundle.putString("url", H5UrlManager.getH5Url(H5UrlManager.URL.AFTERMARKET_CLUE_DETAILS) + entranceId+"&token="+UserManager.getInstance().getUserAsscessToken());
        bundle.putString("title", "线索详情");
        webIntent.putExtras(bundle);
        // The clue list sits beneath the web detail page.
        return new Intent[]{intent,webIntent};
    }

    /**
     * isStore true gives details alone with the store statistic. isStore false stacks
     * ClaimMainListActivity beneath the details and logs the list-click event. assessmentNo is not
     * put into the bundle.
     */
    private static Intent[] onJumpClaimDetails(Context context,String taskId,boolean isStore, String arrivalTime,String assessmentNo) {
        Intent intentss = new Intent(context, ClaimTaskDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putBoolean("isStore",isStore);
        bundle.putString("arriveTime", arrivalTime);
        // This label differs from the "通知消息" used by the Flutter builders, so the receiving page
        // may tell the two paths apart.
        bundle.putString("fromPage","推送消息");
        intentss.putExtras(bundle);
        if (isStore){
            onEventStatisticSprint("Message_AccidentIsStore","200910");
            return new Intent[]{intentss};

        }else {
            onEventStatisticSprint("Msg_Push_Task_List_Click","200827,200910");
            Intent claimYes = new Intent(context, ClaimMainListActivity.class);
            return new Intent[]{claimYes, intentss};
        }
    }

    /**
     * 续保报表提示
     * @param context
     * @return
     */
    private static Intent[] onPolicyReportMsg(Context context){
        // Without report permission the user gets a toast and null; with it, isAppConfig chooses
        // the standalone report activity or MainActivity opened on its report tab.
        if (!UserManager.getInstance().isHasPolicyReportFun()){
            ToastUtil.show("您没有续保报表权限");
            return null;
        }
        if (UserManager.getInstance().isAppConfig()){
            return new Intent[]{new Intent(context,PolicyReportMainActivity.class)};
        }else{
            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TOP finishes any activities above an existing MainActivity, so the tab extra
            // reaches that instance's task position instead of a new copy stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(TAB_INDEX, "policy_report");
            return new Intent[]{intent};
        }
    }

    /**
     * 关于app
     * @param context
     * @return
     */
    private static Intent[] onAbountAppMsg(Context context){
        Intent intent = new Intent(context,AboutActivity.class);
        return new Intent[]{intent};
    }


    /**
     * 保险学院的视频，pdf等内容
     */

    private static Intent[] onVidiePlayerView(Context context,MessageCenterResponse.BusinessData data){
        // Returns null for missing data, for an empty type or URL, or for a type other than VIDEO,
        // PDF or HTML (case ignored); any of these leaves the message unread. The checks match
        // `h5ShareJump`, but explicit intents carry the real content id.
        if (data == null){
            return null;
        }
        String title = StringUtil.getTextStr(data.getTitle());
        String contentUrl = StringUtil.getTextStr(data.getContentUrl());
        String pic_url = StringUtil.getTextStr(data.getPlaceHolderUrl());
        String contentType = StringUtil.getTextStr(data.getContentType());
        int id = data.getId();
        if (!StringUtil.isEmpty(contentType) && !StringUtil.isEmpty(contentUrl)) {
            if ("VIDEO".equalsIgnoreCase(contentType)) {
                Intent intent = new Intent(context,VideoPlayerActivity.class);
                intent.putExtra("iconUrl",pic_url);
                intent.putExtra("videoUrl",contentUrl);
                intent.putExtra("title",title);
                intent.putExtra("contentId",id);
                return new Intent[]{intent};
            } else if ("PDF".equalsIgnoreCase(contentType)) {
                Intent intent = new Intent(context,PdfActivity.class);
                intent.putExtra("contentUrl",contentUrl);
                intent.putExtra("title",title);
                intent.putExtra("contentId",id);
                return new Intent[]{intent};
            } else if("HTML".equalsIgnoreCase(contentType)) {
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url",contentUrl);
                intent.putExtra("title",title);
                intent.putExtra("contentId",id);
                return new Intent[]{intent};
            }
        }
        return null;
    }

    /**
     * Needs businessData for approvalTime, sent as "sendTime"; content comes from the payload's
     * top-level "content" and is passed through getTextStr. The map becomes the Flutter route's
     * param extra.
     */
    private static Intent[] onClickAssessFail(Context context,MessageCenterResponse.BusinessData data,String content){
        if (data == null){
            return null;
        }
        HashMap map = new HashMap();
        map.put("content", StringUtil.getTextStr(content));
        map.put("sendTime", data.getApprovalTime());
        Intent mintent = new Intent(context, FlutterEngineActivity.class);
        mintent.putExtra("route","loosAssessment");
        mintent.putExtra("param",map);
        return new Intent[]{mintent};
    }

    /**
     * Only pageName "collegeQuery" is handled; any other page returns null. A non-empty tabType is
     * converted to an Integer for specialColumn, and an empty one opens the institute main page.
     */
    private static Intent[] onClickFriendshipRemend(Context context,MessageCenterResponse.BusinessData data){
        if (data == null){
            return null;
        }
        String pageName = StringUtil.getTextStr(data.getPageName());
        String tabType = StringUtil.getTextStr(data.getTabType());

        if ("collegeQuery".equals(pageName)){//保险学院
            if (!StringUtil.isEmpty(tabType)){
                HashMap<String,Object> map = new HashMap<>();
                map.put("specialColumn",Integer.valueOf(tabType));
                Intent intent = new Intent(context,FlutterEngineActivity.class);
                intent.putExtra("route","insuranceInstitute");
                intent.putExtra("param",map);
                return new Intent[]{intent};
            }else{
                Intent intent = new Intent(context,FlutterEngineActivity.class);
                intent.putExtra("route","insuranceInstituteMain");
                return new Intent[]{intent};
            }
        }
        return null;
    }

    //事件统计上传页面 event常量 param 上传参数常量
    private static void onEventStatisticSprint(String event, String param){
        // Every push-path event is tagged with the same source label, so all statistics from this
        // class share one origin value.
        StatisticsManager.eventStatisticMessageSprintVierson(event,param, "通知弹窗");
    }
}
