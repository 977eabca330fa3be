/*
 * Keeps one app-wide Flutter engine and the two JSON channels that carry messages and method calls
 * between native code and Dart, plus helper managers tied to the Flutter activity now in front.
 * initFlutterEngine must run first: it starts Dart, caches the engine and registers both channels,
 * and only after that can sendMessageToFlutter post maps to Dart. Flutter activities register
 * through setmCurrentActivity, and the init* getters then build the camera, address and call
 * managers against that activity. recycle drops this activity-bound state, while onExitAppRecycle
 * destroys the engine itself. onJumpFlutterAcitivy opens FlutterEngineActivity through ARouter
 * with a route string and a parameter map.
 */
package com.callavex.dimapp.flutter.channel;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.busi_policy.view.filter.SelectAddressManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.OCRPermissionManager;
import com.callavex.dimapp.flutter.view.FlutterBaseActivity;
import com.callavex.dimapp.flutter.view.TakePhotoDialogManager;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.callphone.CallPhonePermiManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * flutter 通信类
 */
public class FlutterManager {

    /**
     * Private so that instances come only from getInstance.
     */
    private FlutterManager() {

    }

    /**
     * The one shared instance, created on the first getInstance call.
     */
    private static FlutterManager mSingleton;

    //<editor-fold desc="fluttter路由地址" defaultstate="collapsed">

    /**
     * 推送通知权限
     */
    public static final String pushNotification = "setPushNotification";
    /**
     * 版本历史
     */
    public static final String VersionHistory = "versionHistory";
    /**
     * 反馈
     */
    public static final String Feedback = "feedback";
    /**
     * 搜索页面
     */
    public static final String GLOBAL_SEARCH = "globalSearch";
    /**
     * 跳转到具体的保险公司页面
     */
    public static final String INSURANCE_COLLEGES_MAIN = "insuranceInstituteMain";
    /**
     * 保险公司列表
     */
    public static final String INSURANCE_COLLEGES_LIST = "insuranceInstitute";

    /**
     * 免手续费权益
     */
    public static final String RIGHT_EXPORT = "enterStoreTodayEquityExport";
    /**
     * 车险续保——按钮
     */
    public static final String insurance_policy_inquire = "insurance_policy_inquire";

    /**
     * 无险续保——按钮
     */
    public static final String loosAssessment = "loosAssessment";
    /**
     * 客户搜索页面
     */
    public static final String CUSTOMERS_LIST = "userCustomersSearch";
    /**
     * 上年投保信息
     */
    public static final String LAST_YEAR_INSUREINFO = "lastYearInsureInfo";
    /**
     * 新车报价车辆信息
     */
    public static final String NewCarQuoteVehicleInfo = "newCarQuoteVehicleInfo";
    /**
     * 续保报价 新闯报价
     */
    public static final String QUOTE_INFO = "quoteNewInfo";
    /**
     * 上传订单图片
     */
    public static final String UPLOAD_ORDER_IMGS = "orderUploadImages";
    /**
     * 车型列表
     */
    public static final String SelectCarModelList = "selectCarModel";
    /**
     * 品牌列表
     */
    public static final String NewVehicleBrandList = "vehicleBrandList";
    /**
     * 车险续报 投保要素录入 任务方
     */
    public static final String RENEW_TASK_PARTIES = "carOwnerInfo";
    /**
     * 车险续报 投保要素录入 方案
     */
    public static final String ADJUSTMENT_COVERAGES = "adjustmentPlan";
    /**
     * 条款详情
     */
    public static final String clauseDetail = "clauseDetail";
    /**
     * 报价详情确认
     */
    public static final String offerDetailsConfirm = "offerDetailsConfirm";


    /**
     * 联系记录
     */
    public static final String CONTACT_RESULT = "contactResultList";
    /**
     * 回传协议
     */
    public static final String SPECIAL_CLAUSES = "specialClauses";
    /**
     * 保养取送修申请
     */
    public static final String KeepAndTakeToSendIndex = "upKeepAndTakeToSendIndex/ServiceApplication";
    /**
     * 保养取送修申请详情
     */
    public static final String KeepAndTakeToSendDetails = "upKeepAndTakeToSendIndex/detail";
    /**
     * 权益核销二维码
     */
    public static final String WriteOffInfo = "cardTicket";

    /**
     * 权益核销流程
     */
    public static final String WriteOffFlowDetails = "writeoffFlow";
    /**
     * 权益核销帮助详情
     */
    public static final String WHTITEOFF_HELP = "equityWriteOffHelp";
    /**
     * 权益详情
     */
    public static final String RIGHT_AND_INTERESTS_DETAIL = "rightsAndInterestsDeatils";

    /**
     * 保养取送车详情
     */
    public static final String maintenancePickUpDetail = "sgmDetail";


    /**
     * 工单详情
     */
    public static final String  WorkOrderDetail = "workOrderDetail";

    /**
     * 不推送备注
     */
    public static final String  NoPushRemark = "noPushRepairRemarkScreen";

    /**
     * 保单详情
     */
    public static final String  policyTaskInfo= "policyTaskInfo";

    /**
     * 安检
     */
    public static final String Safety_Inspection= "safetyInspection1";



    //</editor-fold>

    public static final String MessageChannel = "com.callavex.dimapp/message";
    /**
     * Dart must use these same channel names, or messages on either side reach no handler.
     */
    public static final String MethodsChannel = "com.callavex.dimapp/methods";
    /**
     * Set only in regiestFlutternChanner, so both channels stay null until initFlutterEngine has
     * run.
     */
    private BasicMessageChannel<Object> _messageChannel;
    private MethodChannel _methodChannel;

    public static final String MESSAGE = "message";

    /**
     * The engine built by initFlutterEngine, kept as a fallback for getFlutterEngine and set to
     * null by onExitAppRecycle.
     */
    public FlutterEngine flutterEngine;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static FlutterManager getInstance() {
        if (mSingleton == null) {
            synchronized (FlutterManager.class) {
                if (mSingleton == null) {
                    mSingleton = new FlutterManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 初始化flutter
     *
     * @param context
     */
    public void initFlutterEngine(Context context) {
        // The engine is built and started before any Flutter screen opens, so Dart is already
        // running when a screen later takes the cached engine.
        flutterEngine = new FlutterEngine(context);
        // Runs Dart's default main entrypoint on the new engine.
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());

        // The engine is cached under "callavex_engine" so that FlutterEngineActivity and
        // getFlutterEngine can reuse this one instance; the same key is read in getFlutterEngine
        // and removed in onExitAppRecycle, so all three must stay in step.
        FlutterEngineCache.getInstance().put("callavex_engine", flutterEngine);

        // getFlutterEngine returns the engine just cached, so the channels are bound to the same
        // instance that screens reuse.
        regiestFlutternChanner(getFlutterEngine());
    }

    /**
     * 获取缓存的引擎
     *
     * @return
     */
    public FlutterEngine getFlutterEngine() {
        // The cache is checked first and the field is the fallback; after onExitAppRecycle both
        // are empty and this returns null.
        FlutterEngine engine = FlutterEngineCache.getInstance().get("callavex_engine");
        if (engine != null) {
            return engine;
        } else {
            return flutterEngine;
        }

    }

    /**
     * 初始化消息通道
     *
     * @param engine
     */
    public void regiestFlutternChanner(FlutterEngine engine) {
        // Both channels use JSON codecs, so every value sent or returned must be JSON-encodable:
        // maps, lists, strings, numbers, booleans or null. Registering again replaces the earlier
        // handlers, because a messenger keeps one handler per channel name.
        _messageChannel = new BasicMessageChannel<>(engine.getDartExecutor(),
                MessageChannel, JSONMessageCodec.INSTANCE);
        _messageChannel.setMessageHandler(new YKMessageChannelHandler());
        _methodChannel = new MethodChannel(engine.getDartExecutor(),
                MethodsChannel, JSONMethodCodec.INSTANCE);
        _methodChannel.setMethodCallHandler(new YKMethodsChannelHandler());
    }


    /**
     * 发送消息到flutter
     *
     * @param params
     */
    public void sendMessageToFlutter(Map<String, Object> params) {
        // Sends without a reply callback. Values in params must be JSON-encodable, and the channel
        // must already be registered by initFlutterEngine.
        _messageChannel.send(params);
    }

    //<editor-fold desc="拍照管理" defaultstate="collapsed">
    /**
     * 拍照管理
     */
    private TakePhotoDialogManager mTakePhotoManager;

    /**
     * Unlike the other managers it is built with no activity, and recycle keeps it.
     */
    private OCRPermissionManager mOCRPermissionManager;

    /**
     * Returns null until initTakePhotoDialogManager runs, and again after recycle.
     */
    public TakePhotoDialogManager getCurrentTakePhotoDialogManager() {
        return mTakePhotoManager;
    }

    public OCRPermissionManager getCurrentOCRPermissionManager() {
        return mOCRPermissionManager;
    }

    //</editor-fold>


    //<editor-fold desc="管理类实例" defaultstate="collapsed">

    /**
     * 拨打电话管理类
     */
    private CallPhonePermiManager mCallPhoneManager;

    public CallPhonePermiManager getCallPhoneManager() {
        return mCallPhoneManager;
    }

    //</editor-fold>


    private FlutterBaseActivity mCurrentActivity;

    /**
     * 区域选择管理器
     */
    private SelectAddressManager mSelectAddressManager;

    /**
     * Returns only what initSelectAddressManager built; it is null before that and after recycle.
     */
    public SelectAddressManager getmSelectAddressManager() {
        return mSelectAddressManager;
    }

    public FlutterBaseActivity getmCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Managers created after this call bind to this activity, while ones already built keep the
     * activity they were given.
     */
    public void setmCurrentActivity(FlutterBaseActivity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

    /**
     * 初始化区域选择管理类
     *
     * @return
     */
    public SelectAddressManager initSelectAddressManager() {
        if (mSelectAddressManager == null) {
            // The manager is built with whatever activity is current at first use; recycle
            // clears it, so the next call after recycle binds to the new current activity.
            mSelectAddressManager = new SelectAddressManager(getmCurrentActivity());
        }
        return mSelectAddressManager;
    }

    /**
     * 初始化拍照管理类
     *
     * @return
     */
    public TakePhotoDialogManager initTakePhotoDialogManager() {
        if (mTakePhotoManager == null) {
            // This follows the same rule as the address manager: it binds to the activity that is
            // current at first use, or gets null if none is set.
            mTakePhotoManager = new TakePhotoDialogManager(getmCurrentActivity());
        }
        return mTakePhotoManager;
    }

    /**
     * 初始化OCR权限管理类
     *
     * @return
     */
    public OCRPermissionManager initOCRPermissionManager() {
        if (mOCRPermissionManager == null) {
            mOCRPermissionManager = new OCRPermissionManager();
        }
        return mOCRPermissionManager;
    }


    /**
     * 初始拨打电话化管理类
     *
     * @return
     */
    public CallPhonePermiManager initCallPhoneManager() {
        if (mCallPhoneManager == null) {
            // It binds to the activity that is current at first use, and recycle clears it so it
            // can be rebuilt for a later activity.
            mCallPhoneManager = new CallPhonePermiManager(getmCurrentActivity());
        }
        return mCallPhoneManager;
    }

    public View getWindowView() {
        // With no registered activity, as after recycle, there is no window, so this returns null.
        if (mCurrentActivity != null) {
            return mCurrentActivity.getWindow().getDecorView();
        } else {
            return null;
        }
    }

    /**
     * Returns the path of the last captured photo, or an empty string when there is no manager or
     * no file on disk.
     */
    public String getCameraPhotoPath() {
        TakePhotoDialogManager takePhotoDialogManager = getCurrentTakePhotoDialogManager();
        String path = "";
        if (takePhotoDialogManager != null) {
            // On API 24 and above the manager's File is read directly. On older versions the
            // encoded path of the capture Uri is used, and it counts only if a file exists there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = takePhotoDialogManager.getmFile();
                if (file != null && file.exists()) {
                    path = file.getPath();
                }
            } else {
                Uri Uri = takePhotoDialogManager.getmTakeUri();
                if (Uri != null) {
                    String getPath = Uri.getEncodedPath();
                    if (!StringUtil.isEmpty(getPath)) {
                        if (new File(getPath).exists())
                            path = getPath;
                    }
                }
            }
        }
        return path;
    }

    /**
     * Drops activity-bound state: the photo manager is recycled and then released, and the
     * call-phone and address managers are released; the OCR manager is kept.
     */
    public void recycle() {
        // The photo manager recycles its own resources before the reference is cleared.
        if (mTakePhotoManager != null) {
            mTakePhotoManager.recycle();
        }
         mTakePhotoManager = null;
        mSelectAddressManager = null;
        mCurrentActivity = null;
        if (mCallPhoneManager != null) {
            mCallPhoneManager = null;
        }
    }

    /**
     * 销毁
     */
    public void onExitAppRecycle() {
        // The engine is found through getFlutterEngine, so the cached instance is the one
        // destroyed. Removing the key then stops later lookups from returning a destroyed engine,
        // and initFlutterEngine must run again before the channels can be used.
        getFlutterEngine().destroy();
        FlutterEngineCache.getInstance().remove("callavex_engine");
        flutterEngine = null;
    }

    /**
     * 跳转到flutter
     */
    public void onJumpFlutterAcitivy(String routePath, HashMap<String, Object> param) {
        // The activity registered under this path gets "route" and "param" as extras. param goes
        // in as a Serializable, so the values in it must be serializable too.
        ARouter.getInstance()
                .build("/dimapp/FlutterEngineActivity")
                .withString("route", routePath)
                .withSerializable("param", param)
                .navigation();
    }


}
