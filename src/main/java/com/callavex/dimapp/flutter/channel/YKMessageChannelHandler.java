/*
 * Receives messages sent from Flutter over a BasicMessageChannel and turns each one into a native
 * action. Depending on the message, that action opens a route through ARouter, posts an object on
 * the EventBus, shows a picker, dialog or toast, or sends a message back to Flutter. Each message
 * is a JSONObject holding a "method" name and an optional "content" object. onMessage reads both,
 * records the method in a static field, and dispatches on the name in one switch. Choices the user
 * makes later in the date picker or the address selector come back through callbacks, which send a
 * named message map to Flutter. The write-off branch may first confirm the dealer in a dialog and
 * then call a repository before it navigates.
 */
package com.callavex.dimapp.flutter.channel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.idcard.TengineID;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.busi_claim.model.MessageCenterResponse;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order.OrderListManagerActivity;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.view.MessageCenterItemClickListenerImp;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.OrderDetailBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.SafeBean;
import com.callavex.dimapp.busi_policy.model.params.ClaimTaskDetailsParams;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.filter.SelectAddressManager;
import com.callavex.dimapp.flutter.channel.writeoff.FlutterWriteOffDataManager;
import com.callavex.dimapp.flutter.model.FlutterParamContentBean;
import com.callavex.dimapp.flutter.model.FlutterResponseSpecical;
import com.callavex.dimapp.flutter.model.SmsContent;
import com.callavex.dimapp.flutter.view.FlutterBaseActivity;
import com.callavex.dimapp.flutter.view.FlutterCustomViewActivity;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.push.aliPush.HuaweiBgadeManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.SpUtils;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the channel's message handler with Object messages. Instances keep no fields of their
 * own, so the only state carried from one message to the next is the static method name.
 */
public class YKMessageChannelHandler implements BasicMessageChannel.MessageHandler<Object> {
    //保存当前的method
    public static String mcurrentMethod;

    /**
     * Every branch acts on the current top activity or on global singletons. The outcome therefore
     * depends on which screen is in front when the message arrives.
     */
    @Override
    public void onMessage(Object data, BasicMessageChannel.Reply<Object> reply) {
        //处理接收到的消息,并做出相应的跳转操作等
        JSONObject object = (JSONObject) data;
        // The cast above sits outside this try, so data must be a JSONObject. Inside the try, a
        // missing "method", a non-object "content" or any failure in a branch is caught at the
        // bottom, and only that one message is affected.
        try {
            //根据flutter传递过来的方法名做出相应的响应和处理
            String method = object.getString("method");
            // opt returns null when "content" is absent, but the cast throws when the key holds a
            // non-object value such as a string. Branches that call contentJson methods directly
            // rely on a content object being sent.
            JSONObject contentJson = (JSONObject) object.opt("content");
            // contentStr stays empty when there is no content. The branches that parse a bean from
            // the whole content (scan, imagePicker, selectImageFromSystem, selectVehicleModelInfo,
            // safetyInspectionH5) work from this string form.
            String contentStr = "";
            if (contentJson != null) {
                contentStr = contentJson.toString();
            }

            // An empty method name skips dispatch altogether and leaves mcurrentMethod at its
            // previous value.
            if (!StringUtil.isEmpty(method)) {
                // Stored before dispatch, so it also records names that fall through to default.
                // As a static field it is shared by every handler instance and overwritten by each
                // non-empty message.
                mcurrentMethod = method;
                switch (method) {
                    case "fuzzyQuoteSucess"://模糊核保成功跳转本地核保详情页面
                    {
                        // The braces give responseBodyJson and quoteResponse their own scope, so
                        // the same names can be declared again in later cases of this switch.
                        // Navigation still happens when responseBody is missing, with a null
                        // response and the blurry-quote type.
                        JSONObject responseBodyJson = contentJson.optJSONObject("responseBody");
                        QuoteResponse quoteResponse = null;
                        if (responseBodyJson != null) {
                            quoteResponse = JsonUtil.stringToObject(responseBodyJson.toString(), QuoteResponse.class);

                        }
                        ARouter.getInstance()
                                .build("/policy/QuetoDetailActivity")
                                .withSerializable("newQuetoResponse", quoteResponse)
                                .withSerializable("quetoType", QuetoType.NEW_BLURRY_QUOTE)
                                .navigation();
                    }
                    break;

                    case "adjustmentCoveagesQuoteSucess"://调整险别核保成功返回新报价详情页面
                    {
                        JSONObject responseBodyJson = contentJson.optJSONObject("responseBody");
                        // optBoolean gives false when isNewQuote is absent or is not a boolean.
                        boolean isNewQuote = contentJson.optBoolean("isNewQuote");
                        JSONObject paramsJson = contentJson.optJSONObject("params");
                        // Nothing is posted unless both responseBody and params are present. The
                        // order number from the parsed response is copied into the params, so the
                        // subscriber receives both objects together in one EventBusParam.
                        if (responseBodyJson != null) {
                            QuoteResponse quoteResponse = JsonUtil.stringToObject(responseBodyJson.toString(), QuoteResponse.class);
                            if (paramsJson != null) {
                                QuetoParams params = JsonUtil.stringToObject(paramsJson.toString(), QuetoParams.class);
                                EventBusParam eventBusParam = new EventBusParam();
                                eventBusParam.setNewQuote(isNewQuote);
                                eventBusParam.setQuoteResoponse(quoteResponse);
                                params.setOrderNo(quoteResponse.getOrderNo());
                                eventBusParam.setParams(params);
                                EventBus.getDefault().post(eventBusParam);//调整险别返回原报价页面更新UI
                            }
                        }
                    }
                    break;

                    case "goToVerificationCardVoucher"://跳转核销提货券页面
                        // Opens the scanner route with no extras.
                        ARouter.getInstance().build("/claim/ScanQrActivity")
                                .navigation();
                        break;

                    case "selectPlace"://选择出险地点，跳转到地图模式下页面
                        ARouter.getInstance().build("/mine/MapMainActivity")
                                .navigation();
                        break;

                    case "messagesAllReadFlag"://清除桌面消息图标提示
                        // The manager's static counter is cleared before the shown badge, so both
                        // read zero afterwards.
                        HuaweiBgadeManager.BAGDE_COUNT = 0;
                        HuaweiBgadeManager.getInstance().setBadgeNum(0);
                        break;

                    case "notifyRefreshMessage"://更新flutter消息列表
                        //发送通知更新
                        FlutterHomeMessageManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("refreshMessage", null));
                        break;

                    case "toClaimList"://跳转到报案列表
                        ARouter.getInstance()
                                .build("/claim/ClaimMainListActivity")
                                .withString("fromPage", "消息列表")
                                .navigation();
                        break;

                    case "toReQuote"://重新报价跳转到报价详情页面
                        // getString throws when taskId or fromPage is missing, which sends the
                        // message to the catch block without navigating. The top activity is used
                        // as the navigation context.
                        String taskID = contentJson.getString("taskId");
                        String fromPage = contentJson.getString("fromPage");
                        ARouter.getInstance()
                                .build("/policy/TaskDetailsMainActivity")
                                .withString("taskId", taskID)
                                .withString("fromPage", fromPage)
                                .navigation(AppUtil.getTopActivity());
                        break;

                    case "PolicyTaskFollow"://跟进
                        // Same shape as toReQuote: both keys are required by getString, and only
                        // the target route differs.
                        String taskId1 = contentJson.getString("taskId");
                        String fromPage1 = contentJson.getString("fromPage");
                        ARouter.getInstance()
                                .build("/policy/TaskFollowActivity")
                                .withString("taskId", taskId1)
                                .withString("fromPage", fromPage1)
                                .navigation(AppUtil.getTopActivity());
                        break;

                    case "toWarningSetting":
                        //跳转到地图预警统一设置页面
                        ARouter.getInstance()
                                .build("/mine/WarningSettingActivity")
                                .navigation();
                        break;

                    case "toSettingAppPermission"://跳转到App权限设置页面
                        // The top activity serves as the context for opening the app's permission
                        // settings.
                        AppUtil.toSettingAppPremistion(AppUtil.getTopActivity());
                        break;

                    case "getDatePickerKeyboard":
                        // The picker is shown on the Flutter activity that FlutterManager
                        // currently tracks. If no activity is tracked or the message has no
                        // content, nothing is shown and no date is ever sent back.
                        FlutterBaseActivity activity = FlutterManager.getInstance().getmCurrentActivity();
                        if (activity != null && contentJson != null) {
                            // Kept final because the callback later uses the same type string as
                            // the format for the chosen date.
                            final String type = contentJson.optString("type");
                            String startDate = contentJson.optString("startDate");
                            String endDate = contentJson.optString("endDate");
                            activity.getShowTimePickView().showTimeOptionsOnFlutter(activity, type, startDate, endDate, new OptionPickViewManager.OnClickTimeItemListener() {
                                @Override
                                public void onSelectTime(Date date, View view) {
                                    // A null date sends nothing. Otherwise the date is formatted
                                    // with type and returned as the message "getDateFromNative"
                                    // with the key "date", as a new outgoing message.
                                    if (date != null) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("date", TimeUtil.long2String(date.getTime(), type));
                                        //回传message到flutter
                                        FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("getDateFromNative", map));
                                    }
                                }
                            });
                        }
                        break;

                    case "goToNoPushRepairDetails"://暂无跟进
                        // optInt gives 0 for a missing lossId, which becomes the string "0". The
                        // id travels under the key taskId, and the dealer code under the key
                        // spelled delearCode.
                        String lossId = String.valueOf(contentJson.optInt("lossId"));
                        String dealerCode = contentJson.optString("dealerCode");
                        ARouter.getInstance()
                                .build("/claim/ClaimTaskDetailsActivity")
                                .withString("taskId", lossId)
                                .withString("delearCode", dealerCode)
                                .withString("noPush", "noPush")
                                .navigation();
                        break;

                    case "goToImageUploadPage"://跳转到图片上传界面
                        // The model object is turned back into a string and parsed into the
                        // settlement detail bean. Without a model object nothing opens.
                        JSONObject loss = contentJson.optJSONObject("model");
                        if (loss != null) {
                            SettlementClaimListBean.SettlementClaimDetailsBean model = JsonUtil.stringToObject(loss.toString(), SettlementClaimListBean.SettlementClaimDetailsBean.class);
                            ARouter.getInstance().build("/claim/SeletctImagesActivity")
                                    .withSerializable("bean", model).navigation();
                        }
                        break;

                    case "goToLossDeterminationPage"://跳转到定损界面
                        // Same parsing as the image-upload branch; only the destination route
                        // differs.
                        JSONObject loss1 = contentJson.optJSONObject("model");
                        if (loss1 != null) {
                            SettlementClaimListBean.SettlementClaimDetailsBean model = JsonUtil.stringToObject(loss1.toString(), SettlementClaimListBean.SettlementClaimDetailsBean.class);
                            ARouter.getInstance().build("/claim/SettlementDetailsWebViewActivity")
                                    .withSerializable("bean", model).navigation();
                        }
                        break;

                    case "goToPushRepairTaskPage":
                        // The nested params object is parsed into ClaimTaskDetailsParams. Its
                        // detail id and list type become the taskId and type extras.
                        JSONObject taskParamsJson = contentJson.optJSONObject("params");

                        ClaimTaskDetailsParams params = null;
                        if (taskParamsJson != null) {
                            params = JsonUtil.stringToObject(taskParamsJson.toString(), ClaimTaskDetailsParams.class);
                        }
                        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity")
                                .withSerializable("taskId", params.getDetailId())
                                .withSerializable("type", params.getListType())
                                .navigation();
                        break;

                    case "openNativeWebView"://打开原生WebView页面
                        String webTitle = contentJson.optString("title");
                        String webUrl = contentJson.optString("url");
                        contentJson.optString("contentType");
                        // Only the title and url are passed on. Both are empty strings when their
                        // keys are absent.
                        ARouter.getInstance()
                                .build("/user/WebViewActivity")
                                .withString("url", webUrl)
                                .withString("title", webTitle)
                                .navigation();
                        break;

                    case "goToNativePage"://按路由路径跳转原生页面
                        // The route path is opened exactly as sent in androidClass, with no
                        // extras. getString throws when the key is absent.
                        String androidClass = contentJson.getString("androidClass");
                        ARouter.getInstance().build(androidClass).navigation();
                        break;

                    case "toOrderServerList":
                        //跳转到核销管理
                        Activity currentActivity = AppUtil.getTopActivity();
                        if (currentActivity != null) {
                            Intent intent = new Intent(currentActivity, OrderListManagerActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing OrderListManagerActivity
                            // forward and closes the activities above it in the task. Finishing
                            // the current activity then removes it in case it was not above the
                            // list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            currentActivity.startActivity(intent);
                            currentActivity.finish();
                        }
                        break;

                    case "toOrderList":
                        //跳转到保单列表
                        String orderNo = contentJson.optString("orderNo");
                        ARouter.getInstance().build("/policy/OrderDetailsActivity").withString("orderNo", orderNo).navigation();
                        break;

                    case "channelSuccess"://消息通道初始化成功并且拿到flutter传递过来的消息
                        //给flutter返回城市信息等基本配置数据
                        Activity topActivity = AppUtil.getTopActivity();
                        if (topActivity instanceof FlutterCustomViewActivity) {
                            ((FlutterCustomViewActivity) topActivity).sendMessageInitParamsToFlutter();
                        }
                        break;

                    case "scan"://开启使用相机,扫描,识别并且回传数据,position 标识扫描用户证件或者车辆信息的具体在页面上的位置
                        // The bean is parsed from contentStr. If it is null or has no position,
                        // the return below leaves onMessage entirely and the camera is not opened.
                        FlutterParamContentBean.ContentBean1 ocrContentBean = JsonUtil.stringToObject(contentStr, FlutterParamContentBean.ContentBean1.class);
                        String position = "";
                        //依次为行驶证、身份证正面、身份证反面、车牌号
                        if (ocrContentBean != null) {
                            position = ocrContentBean.getPosition();
                        }

                        if (StringUtil.isEmpty(position)) return;

                        TengineID currentId = null;
                        // Maps the position on the page to an OCR engine id. Front and plain id
                        // card share one id, back and reverse share another, and both
                        // license-number positions use plate recognition. An unknown position
                        // leaves currentId null.
                        switch (position) {
                            case "vehicleCertificate"://行驶证
                                currentId = TengineID.TIDVEHICLE_CERTIFICAT;
                                break;

                            case "IdCardFront"://证件正面
                                currentId = TengineID.TIDCARD2;
                                break;

                            case "IdCard":
                                currentId = TengineID.TIDCARD2;
                                break;

                            case "IdCardBack":
                                currentId = TengineID.TIDCARDBACK;
                                break;

                            case "IdCardReverse":
                                currentId = TengineID.TIDCARDBACK;
                                break;

                            case "licenseNo":
                            case "globalSearchByLicenseNo":
                                currentId = TengineID.TIDLPR;
                                break;
                            case "vehicle":
                                //单独识别车辆行驶证
                                currentId = TengineID.TIDXSZCARD;
                                break;

                            default:
                                break;
                        }

                        // Example: position "IdCardReverse" selects TIDCARDBACK, and OCR opens
                        // with that id, the value 400 and the string "IdCardReverse".
                        if (currentId != null) {
                            FlutterManager.getInstance().initOCRPermissionManager().OCROpen(currentId, 400, position);
                        }
                        break;

                    case "showToast"://显示Toast
                        // message is required by getString, and an empty message shows nothing.
                        // isFromTop defaults to false.
                        String message = contentJson.getString("message");
                        boolean isFromTop = contentJson.optBoolean("isFromTop");
                        //根据逻辑判断底部显示还是顶部显示
                        if (!StringUtil.isEmpty(message)) {
                            Activity currentActiviy = AppUtil.getTopActivity();

                            // The toast appears only when a FlutterBaseActivity or
                            // MainConfigActivity is on top, so a message that arrives over any
                            // other screen is dropped. isFromTop chooses the top alert over the
                            // normal toast.
                            if (currentActiviy != null && (currentActiviy instanceof FlutterBaseActivity ||
                                    currentActiviy instanceof MainConfigActivity)) {
                                if (isFromTop) {
                                    ToastUtil.showAlertFromTop(currentActiviy, message);
                                } else {
                                    ToastUtil.show(currentActiviy, message);
                                }
                            }
                        }
                        break;

                    case "SelectBrandModel"://跳转选择车辆品牌型号界面
                        // When Flutter sends an empty model name, the name is looked up in the
                        // vehicle-brand map by the user's brand code.
                        String modelName = contentJson.getString("modelName");
                        if (TextUtils.isEmpty(modelName)) {
                            modelName = (String) ResourceUtil.getVehicleBrand().get(UserManager.getInstance().getBrandCode());
                        }
                        // Started for result with request code 9999 from the top activity, so the
                        // result is delivered to that activity under this code.
                        ARouter.getInstance()
                                .build("/policy/SelectCarBrandActivity")
                                .withString("modelName", modelName)
                                .navigation(AppUtil.getTopActivity(), 9999);
                        break;

                    case "selectVehicleModelInfo"://选择车辆品牌或者型号
                        // The top activity is finished before the selection is parsed, so the
                        // picker closes even when the content cannot be parsed. Only a parsed row
                        // is posted.
                        AppUtil.getTopActivity().finish();
                        CarBrandModelBean.PageBean.RowsBean rowsBean = JsonUtil.stringToObject(contentStr, CarBrandModelBean.PageBean.RowsBean.class);
                        if (rowsBean != null) {
                            EventBus.getDefault().post(rowsBean);
                        }
                        break;

                    case "repairSearchByLisceNo":
                        // Passed under the key spelled lisceNo. The value is an empty string when
                        // licenseNo is absent.
                        String lisceNo = contentJson.optString("licenseNo");
                        ARouter.getInstance().build("/claim/SearchRepairTaskActivity").withString("lisceNo", lisceNo).navigation();
                        break;

                    case "imagePicker"://选择相册拍照
                        //解析成对象
                        FlutterParamContentBean.ContentBean contentBean = JsonUtil.stringToObject(contentStr, FlutterParamContentBean.ContentBean.class);
                        ArrayList<Integer> integers = contentBean.getPosition();
                        if (integers != null) {
                            //设置当前的Position
                            FlutterWriteOffDataManager.setCurrentPostion(integers);
                        }
                        // Chooses one of three dialog modes. A non-empty auth shows the dialog
                        // with true and the remote path. Otherwise a local path opens the third
                        // variant. With neither, the default dialog opens with the remote path.
                        if (!TextUtils.isEmpty(contentBean.getAuth())) {
                            FlutterManager.getInstance().initTakePhotoDialogManager().showDialog(true, contentBean.getHttpPath());
                        } else if (!TextUtils.isEmpty(contentBean.getLocalPath())) {
                            FlutterManager.getInstance().initTakePhotoDialogManager().showDailaog3(contentBean.getLocalPath());
                        } else {
                            FlutterManager.getInstance().initTakePhotoDialogManager().showDailaog(contentBean.getHttpPath());
                        }
                        break;

                    case "selectImageFromSystem"://从系统相册选择图片
                        // The index is stored first, then the default photo dialog opens with the
                        // remote path.
                        FlutterParamContentBean.ContentBean contentBean1 = JsonUtil.stringToObject(contentStr, FlutterParamContentBean.ContentBean.class);
                        if (contentBean1 != null) {
                            FlutterWriteOffDataManager.setCurrentIndex(contentBean1.getIndex());
                        }
                        FlutterManager.getInstance().initTakePhotoDialogManager().showDailaog(contentBean1.getHttpPath());
                        break;

                    case "sendSms":
                        // smsList arrives as a JSON string inside content and is parsed into a
                        // list. A missing or empty list sends nothing.
                        List<SmsContent.SmsBean> list = JsonUtil.jsonToArrayList(contentJson.optString("smsList"), SmsContent.SmsBean.class);
                        if (list != null && list.size() > 0) {
                            SendSmsManager.getInstance().sendMessage(list);
                        }
                        break;

                    case "onWriteOff"://核销管理判断多个经销商
                        // With more than one dealer code, the user is told once which dealer is
                        // current. With zero or one code, or no list at all, the write-off page
                        // opens without setting a dealer.
                        List<String> statusList = UserManager.getInstance().getDealersCodesList();

                        if (statusList != null && statusList.size() > 1) {
                            //多个经销商,如果没有,给出提示
                            boolean isShowDelearInfo = SpUtils.getBoolean("is_show_delear_info", false);
                            // The preference is false until the dialog is confirmed once. After
                            // that, later calls skip the dialog and go straight to setting the
                            // dealer.
                            if (!isShowDelearInfo) {
                                DialogUtil.showCusstAlertDialog(
                                        AppUtil.getTopActivity(),
                                        "当前选择的经销商：" + UserManager.getInstance().getDealersName() + "\n如需更改请至我的页面，点击头像进入个人中心后更换经销商。",
                                        "确定",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The flag is saved before the request, so the
                                                // dialog does not return next time whatever the
                                                // request's outcome.
                                                SpUtils.saveBoolean("is_show_delear_info", true);
                                                onSetCurrentDelear();
                                                // Reports the click to the analytics SDK.
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            }
                                        });
                            } else {
                                onSetCurrentDelear();
                            }
                        } else {
                            toJumpWriteOff();
                        }
                        break;

                    case "userCustomersSearchTelephoneCall"://拨打电话
                        // Dials only when a number is present; optString gives an empty string for
                        // a missing key.
                        String customerMobile = contentJson.optString("customerMobile");
                        if (!StringUtil.isEmpty(customerMobile)) {
                            FlutterManager.getInstance().initCallPhoneManager().callPhone(customerMobile);
                        }
                        break;

                    case "specialClauseSelect": //跳转到特殊条款选择
                        // specialClauseList is read as a string and parsed into clauses. Only a
                        // non-empty list is wrapped with the clause type and posted.
                        String clauseListJson = contentJson.optString("specialClauseList");
                        String clauseType = contentJson.optString("clauseType");
                        List<OrderDetailBean.ResultBean.SpecialClause> clauseList = JsonUtil.jsonToArrayList(clauseListJson, OrderDetailBean.ResultBean.SpecialClause.class);

                        if (clauseList != null && clauseList.size() > 0) {
                            FlutterResponseSpecical specical = new FlutterResponseSpecical();
                            specical.setSpecialClauseList(clauseList);
                            specical.setClauseType(clauseType);
                            EventBus.getDefault().post(specical);
                        }
                        break;

                    case "insuranceCollegeSelect"://跳转到保险知识库页面
                        String title = contentJson.optString("title");
                        String contentUrl = contentJson.optString("contentUrl");
                        String placeHolderUrl = contentJson.optString("placeHolderUrl");
                        String contentType = contentJson.optString("contentType");
                        // A missing id becomes 0 and is passed as contentId to every destination.
                        int id = contentJson.optInt("id");

                        // contentType is matched case-insensitively. VIDEO opens the player with
                        // the placeholder as its icon, PDF opens the reader, and HTML opens the
                        // web view. Any other type, or an empty type or URL, opens nothing.
                        if (!StringUtil.isEmpty(contentType) && !StringUtil.isEmpty(contentUrl)) {
                            if ("VIDEO".equalsIgnoreCase(contentType)) {
                                //视频类型
                                ARouter.getInstance().build("/mine/VideoPlayerActivity")/*跳转到视频播放界面*/
                                        .withString("iconUrl", placeHolderUrl)
                                        .withString("videoUrl", contentUrl)
                                        .withInt("contentId", id)
                                        .withString("title", title)
                                        .navigation();
                            } else if ("PDF".equalsIgnoreCase(contentType)) {
                                //PDF类型
                                ARouter.getInstance().build("/mine/PdfActivity").
                                        withString("contentUrl", contentUrl)
                                        .withInt("contentId", id)
                                        .withString("title", title)
                                        .navigation();
                            } else if ("HTML".equalsIgnoreCase(contentType)) {
                                //HTML
                                ARouter.getInstance().build("/user/WebViewActivity").
                                        withString("url", contentUrl)
                                        .withString("title", title)
                                        .withInt("contentId", id)
                                        .navigation();
                            }
                        }
                        break;

                    case "safetyInspectionH5":// 安心验车
                        // The whole content is parsed as a SafeBean and posted as it is.
                        SafeBean bean = JsonUtil.stringToObject(contentStr, SafeBean.class);
                        EventBus.getDefault().post(bean);
                        break;

                    case "arousePlaceSelect":
                        // The callback is set before show. The chosen province, city and district
                        // codes and names then go back to Flutter as "getPlaceMessage". The
                        // selector is shown on the window view held by FlutterManager.
                        SelectAddressManager manager = FlutterManager.getInstance().initSelectAddressManager();
                        manager.setCallback(new SelectAddressManager.SelectCallback() {
                            @Override
                            public void callback(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("provinceCode", provinceCode);
                                map.put("provinceName", provinceName);
                                map.put("cityCode", cityCode);
                                map.put("cityName", cityName);
                                map.put("districtCode", districtCode);
                                map.put("districtName", districtName);
                                FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("getPlaceMessage", map));
                            }
                        });
                        manager.show(FlutterManager.getInstance().getWindowView());
                        break;

                    case "toInsure"://初次报价
                        // insureMessage supplies the quote params and responseBody supplies the
                        // quote. Either may be missing and is then passed as null to the detail
                        // page, which opens in NEW_QUOTE mode.
                        JSONObject paramsJson = contentJson.optJSONObject("insureMessage");
                        JSONObject responseBodyJson = contentJson.optJSONObject("responseBody");

                        QuetoParams quetoParams = null;
                        if (paramsJson != null) {
                            quetoParams = JsonUtil.stringToObject(paramsJson.toString(), QuetoParams.class);
                        }
                        QuoteResponse insureResponse = null;
                        if (responseBodyJson != null) {
                            insureResponse = JsonUtil.stringToObject(responseBodyJson.toString(), QuoteResponse.class);
                        }
                        ARouter.getInstance()
                                .build("/policy/QuetoDetailActivity")
                                .withSerializable("newQuetoResponse", insureResponse)
                                .withSerializable("quetoType", QuetoType.NEW_QUOTE)
                                .withSerializable("params", quetoParams)
                                .navigation();
                        break;

                    case "toInsured"://模糊报价成功 根据返回数据跳转到投保页面
                        // Navigates only when responseBody is present. fromPage is forwarded and
                        // is empty when absent.
                        JSONObject responseB = contentJson.optJSONObject("responseBody");
                        String  insuredFromPage = contentJson.optString("fromPage");// 投保跳转页面 来源
                        if(responseB!= null){
                            QuoteResponse quoteResponse = JsonUtil.stringToObject(responseB.toString(),QuoteResponse.class);
                            //模糊报价成功的响应对象
                            ARouter.getInstance()
                                    .build("/policy/NewSureInsureActvity")
                                    .withString("fromPage",insuredFromPage)
                                    .withSerializable("bean",quoteResponse)/*去投保页面*/
                                    .navigation();
                        }
                        break;

                    case "toNextFlutterView"://跳转到下一个Flutter页面,并且跟随路由参数
                        // A param object is forwarded as its JSON string. Without one, the three
                        // listed routes get fromPage "homePage" and other routes get an empty map.
                        // For example, "renewListIndex" with no param opens with
                        // {fromPage=homePage}.
                        String flutterRouteName = contentJson.optString("flutterRouteName");
                        JSONObject paramJson = contentJson.optJSONObject("param");
                        HashMap<String, Object> hashMap = new HashMap<>();

                        // An empty route name opens nothing.
                        if (!StringUtil.isEmpty(flutterRouteName)) {
                            if (paramJson != null) {
                                hashMap.put("param", paramJson.toString());
                            } else {
                                //接下来是判断跳转页面是否参数
                                if (flutterRouteName.equalsIgnoreCase("vehicleInsure") || flutterRouteName.equalsIgnoreCase("renewListIndex") || flutterRouteName.equalsIgnoreCase("taskListToDay")) {
                                    hashMap.put("fromPage", "homePage");
                                }
                            }
                            FlutterManager.getInstance().onJumpFlutterAcitivy(flutterRouteName, hashMap);
                        }
                        break;

                    case "toMessageDetail"://跳转消息详情
                        // The key is spelled messsageDetail. The parsed message is passed with the
                        // top activity to the message-center click handler.
                        JSONObject messageDetail = contentJson.optJSONObject("messsageDetail");

                        if (messageDetail != null) {
                            MessageCenterResponse.MessageBean messageBean = JsonUtil.stringToObject(messageDetail.toString(), MessageCenterResponse.MessageBean.class);
                            MessageCenterItemClickListenerImp.onItemChildClick(AppUtil.getTopActivity(), messageBean);
                        }
                        break;

                    default:
                        // Unknown methods are ignored, even though mcurrentMethod has already been
                        // updated to their name.
                        break;
                }
            }
        } catch (Exception e) {
            // Errors from any branch are printed and then dropped, so later messages on the
            // channel are still handled.
            e.printStackTrace();
        }
    }

    /**
     * 点击选中一个经销商后,跳转到核销页面
     */
    private void onSetCurrentDelear() {
        // Asks the repository to set the current dealer. On success the write-off page opens. On
        // failure the server message is toasted on the top activity and no navigation happens.
        AftermarketRepositoryManager.getInstance().setCurrentDelear(new ICallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, BaseResponse response1) {
                toJumpWriteOff();
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtil.show(AppUtil.getTopActivity(), msg);
            }
        });

    }

    private void toJumpWriteOff() {
        // Opens the write-off main page. It is reached directly for single-dealer users and after
        // the dealer is set for users with several dealers.
        ARouter.getInstance().build("/claim/WriteoffMainActivity").navigation();
    }

    /**
     * 跳转到车辆详情页
     * @param vinNo
     * @param queryData
     */
    private void onJumpQuoteCarInfo(String vinNo, String queryData) {
        // Passes queryData under the key lisce and vinNo under vin to the car-info route.
        ARouter.getInstance()
                .build("/policy/QuoteCareInfoActivity")
                .withString("lisce", queryData)
                .withString("vin", vinNo)
                .navigation();
    }

    /**
     * 跳转到报价详情
     */
    private void onJumpQuoteDetails(QuoteResponse processModel, boolean isFinishInfoQuote) {
        // Opens the quote detail page in police-quote mode. isPolicyQuetoSucess is fixed at true,
        // while isFinshInfoQuote and the quote model come from the caller.
        ARouter.getInstance().build("/policy/QuetoDetailActivity")
                .withSerializable("quetoType", QuetoType.POLICE_QUOTE)
                .withBoolean("isPolicyQuetoSucess", true)//是否车险核保当完后直接跳转到核保详情的，是为true
                .withBoolean("isFinshInfoQuote", isFinishInfoQuote)
                .withSerializable("newQuetoResponse", processModel)    //车险报价成功模型数据
                .navigation();
    }

}
