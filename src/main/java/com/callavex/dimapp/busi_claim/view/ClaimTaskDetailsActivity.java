/*
 * Shows one repair task and lets the user act on it. The task id and flags come from the Intent,
 * and ClaimMainViewModel loads either a pushed or a non-pushed task into LiveData. Each load
 * refills the list, picks which bottom status buttons are visible and may open the follow-up
 * screen automatically. Buttons, the more-actions popup and list item taps lead to phone calls,
 * map apps, or ARouter and Flutter screens. An arrive-at-scene photo goes from camera or gallery
 * through two gallery saves, an OSS upload with a cached config, an attachment submit and an
 * arrive-locale request. EventBus events reload the task or turn off the automatic jump.
 */
package com.callavex.dimapp.busi_claim.view;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrozo.ocr.scanner.common.BitmapUtils;
import com.evrozo.ocr.scanner.common.WztUtils;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.EventBusEntry;
import com.callavex.dimapp.busi_claim.model.FindTaskLocalBean;
import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.model.PaicMobleResponse;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.model.RepairDetailBean;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.AttachAdapter;
import com.callavex.dimapp.busi_claim.view.adapter.ClaimTaskDetailAdapter;
import com.callavex.dimapp.busi_claim.view.claim.ClaimActionPopwindow;
import com.callavex.dimapp.busi_claim.view.settlementClaim.OSSCreateBucketManger;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementUniqueCodeManager;
import com.callavex.dimapp.busi_claim.view.settlementClaim.UploadPhotoServer;
import com.callavex.dimapp.busi_claim.view.settlementClaim.UploadSettlementClaimImagesActivity;
import com.callavex.dimapp.busi_claim.viewmodel.ClaimMainViewModel;
import com.callavex.dimapp.busi_claim.viewmodel.LocationService;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.ClaimCallPhonePermiManager;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.PingAnCallPhoneManager;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.UploadCallRecordManager;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.OnSaveFileToGalleryListener;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Utils.GridSpacingItemDecoration;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Utils.Utils;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse1;
import com.callavex.dimapp.main.base.mvvm.TakePhotoManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.exception.BaseApiException;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.FileUtils;
import com.callavex.lib_core.util.MapUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * desc : 推送任务详情
 */
public class ClaimTaskDetailsActivity extends BaseActivity implements AttachAdapter.OnCheckAttachListener, EasyPermissions.PermissionCallbacks {
    private CustomActionBar mCustomActionBar;
    private RecyclerView mRecyclerView;
    private ClaimTaskDetailAdapter mTaskDetailAdapter;
    /**
     * The same list object is given to the adapter when it is built and to notifyTaskDetailsData
     * on every load, and the adapter is notified right after that.
     */
    private List<RepairDetailBean> mData = new ArrayList<>();
    /**
     * Null until the first LiveData delivery. When a new security number is fetched, its mobile
     * and refresh time are overwritten in place, so later taps use the new values.
     */
    private RepairDetailBean mCurrentDetailsBean;//当前任务详情
    /**
     * Read from the "type" extra, or from the "noPush" extra when that is null. Only the exact
     * value "noPush" selects the non-push request, title and hidden bottom bar; any other value,
     * null included, takes the push branch.
     */
    private String mType;//获取任务详情类型
    /**
     * Cleared again by the "updateClaimTask" event. After that the store-specific button layout
     * and the jump preselected to ARRIVE no longer apply.
     */
    private boolean isStore;//是否驳回店端
    /**
     * When set, every load whose task result is not SUCCESS opens the follow-up screen preselected
     * to SUCCESS, as long as isJumpToFollowView is still true.
     */
    private boolean isVerfyPass;//是否审核通过
    private String mTaskId;//任务id

    /**
     * True only when the page was opened with isStore or isVerfyPass. It gates the automatic jump
     * to the follow-up screen. "updateTask" always clears it; "updateClaimTask" clears it only
     * while isStore is set.
     */
    private boolean isJumpToFollowView;
    /**
     * OSS config kept from the last successful getOSSSecretKey. Uploads reuse it until its
     * expiration time has passed.
     */
    private OSSResponse sOssConfig;
    private OSSResponse mCurrentOSSConfigData;
    /**
     * Created on the first call attempt and kept afterwards, so onRequestPermissionsResult can
     * hand later permission results back to it.
     */
    private ClaimCallPhonePermiManager manager;
    private ClaimMainViewModel mainViewModel;

    //底部操作按钮View
    private View mBottomActionView;
    /**
     * Two-column grid holding the arrive-at-scene attachments.
     */
    private RecyclerView mRvArriveImage;
    /**
     * showImageAndUpload returns without doing anything while this is null, so photos are handled
     * only after mInitView has set it.
     */
    private AttachAdapter mImageAttachAdapter;
    //更多操作按钮
    private ClaimActionPopwindow mPopWindow;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task_details;
    }

    @Override
    protected void mInitView() {
        // Tapping the right text goes through onClick to the right_txt branch, which opens
        // InsureDetailsActivity. The same bar is looked up again just below as mCustomActionBar.
        CustomActionBar customActionBar = findViewById(R.id.mCustomActionBar);
        customActionBar.setRightTxt("保单详情").setOnClickListener(this::onClick);

        // Starts the residence-time timer for this page. onDestroy ends the same event name, so
        // the two names must stay identical.
        StatisticsManager.eventStartDateStatistic("PushRepair_DetailResidenceTime");

        // Needed for the String and EventBusEntry handlers marked @Subscribe below; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mCustomActionBar = findViewById(R.id.mCustomActionBar);
        mRecyclerView = findViewById(R.id.recyleview);
        mRvArriveImage = findViewById(R.id.rv_image_arrive_scene);
        mRvArriveImage.setLayoutManager(new GridLayoutManager(ClaimTaskDetailsActivity.this, 2));
        // Two columns, to match the GridLayoutManager span above, with 5dp spacing converted to
        // pixels.
        mRvArriveImage.addItemDecoration(new GridSpacingItemDecoration(2, WztUtils.dp2px(this, 5), true));
        // Starts with an empty list. This activity is the check listener, so the adapter reports
        // selections back through onCheckAttachItem.
        AttachAdapter attachDefaultAdapter = new AttachAdapter(new ArrayList<>(), true, ClaimTaskDetailsActivity.this);
        mRvArriveImage.setAdapter(attachDefaultAdapter);
        mImageAttachAdapter = attachDefaultAdapter;

        mBottomActionView = findViewById(R.id.action_view);
        //初始化绑定上传照片Server
        Intent intent = new Intent(getApplicationContext(), UploadPhotoServer.class);
        // The service is both started and bound. By Android rules a started service keeps running
        // after its clients unbind. The binding delivers mBinder through conn, and onDestroy only
        // unbinds.
        startService(intent);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Set only while connected, and only if the returned binder is an UploadBinder. It is null
     * before the connection is made and after a disconnect.
     */
    private UploadPhotoServer.UploadBinder mBinder;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof UploadPhotoServer.UploadBinder) {
                mBinder = (UploadPhotoServer.UploadBinder) service;
            }
        }
    };

    /**
     * Latest list of checked attachments reported by the attachment adapter.
     */
    private List<SelectImagesBean.AtachmentDTO> mSelectAtachList;
    /**
     * Both coarse and fine location must be granted before the arrive photo dialog opens;
     * otherwise both are requested with request code 0.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private LocationService locationService;
    /**
     * This one instance is registered in initLocation and unregistered in onDestroy.
     */
    private ArriveLocationListener myListener = new ArriveLocationListener();

    @Override
    protected void initData() {
        // Used as a string key, and also parsed as an integer in several handlers, so those paths
        // need it to hold a decimal number.
        mTaskId = getIntent().getStringExtra("taskId");
        // Also called in every onResume, so a call record upload is tried each time the page comes
        // back to the front.
        UploadCallRecordManager.getInstance().uploadCallRecordOnDetailsPage(this, mTaskId);
        mType = getIntent().getStringExtra("type");
        // Falls back to the "noPush" extra key when no "type" extra is present.
        if (mType == null) {
            mType = getIntent().getStringExtra("noPush");
        }

        this.isStore = getIntent().getBooleanExtra("isStore", false);
        this.isVerfyPass = getIntent().getBooleanExtra("isVerfyPass", false);
        this.mVerifyAmount = getIntent().getStringExtra("verifyAmount");
        // Built only after mType and mTaskId are read, because both go to the adapter. The
        // recycler view and the bars used below are found in mInitView, which must already have
        // run.
        mTaskDetailAdapter = new ClaimTaskDetailAdapter(mData, mTaskId, mType, ClaimTaskDetailsActivity.this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ClaimTaskDetailsActivity.this));
        mRecyclerView.setAdapter(mTaskDetailAdapter);

        //是否驳回
        if (isStore) {
            // Either flag turns the automatic jump on. The flags themselves stay as they were
            // given, so the observer can tell which jump to make.
            isJumpToFollowView = this.isStore;
        }

        //是否审核通过
        if (isVerfyPass) {
            isJumpToFollowView = this.isVerfyPass;
        }

        //到店时间
        this.arriveTime = getIntent().getStringExtra("arriveTime");

        // The extra key is spelled "delearCode", and its value is sent only with the non-push
        // request.
        String dealCode = getIntent().getStringExtra("delearCode");

        mainViewModel = ViewModelProviders.of(this).get(ClaimMainViewModel.class);
        // The progress indicator stays up until the detail observer or the error observer fires.
        showProgress();
        // Example: type "noPush" sets the non-push title, hides the whole bottom bar and requests
        // by task id plus dealer code. Any other type shows the bar and requests by task id alone.
        // Both requests feed the same getmRepairDetailData LiveData.
        if (!StringUtil.isEmpty(mType) && mType.equals("noPush")) {//非推修
            mCustomActionBar.setTitle("未推修任务详情");
            setStaticsPageTitle(false, "推修-未推修任务详情");
            mBottomActionView.setVisibility(View.GONE);
            mainViewModel.requestNoPushTaskDetails(mTaskId, dealCode);
        } else {
            mBottomActionView.setVisibility(View.VISIBLE);
            mCustomActionBar.setTitle("推修任务详情");
            setStaticsPageTitle(false, "推修-推修任务详情");
            mainViewModel.requestTaskDetails(mTaskId);
        }
        // Fires for the first load and again for every reload started by the updateClaimTask
        // event.
        mainViewModel.getmRepairDetailData().observe(this, new Observer<RepairDetailBean>() {
            @Override
            public void onChanged(RepairDetailBean repairDetailBean) {
                dismissProgress();
                if (repairDetailBean != null) {
                    //设置不同任务状态底部导航栏的展示
                    setTaskTrackStatus(repairDetailBean);
                    // The field is replaced only after the buttons have been set from the
                    // argument. Later clicks, jumps and uploads read this field.
                    mCurrentDetailsBean = repairDetailBean;
                    // mData is the list the adapter was built on, so the adapter is notified right
                    // after the view model has been handed the list and the new bean.
                    mainViewModel.notifyTaskDetailsData(mData, repairDetailBean);
                    if (mTaskDetailAdapter != null)
                        mTaskDetailAdapter.notifyDataSetChanged();

                    String taskStatus = mCurrentDetailsBean.getTaskStatus();
                    if (!StringUtil.isEmpty(taskStatus)) {
                        // Example: opened with isStore and a status of CONFIRMING, the page jumps
                        // straight to the follow-up screen preselected to ARRIVE. Once the status
                        // is ARRIVE, no jump happens.
                        if (!"ARRIVE".equals(taskStatus) && isStore && isJumpToFollowView) {
                            onJumpFollowActivity("ARRIVE");
                        }
                    }

                    // This check uses the task result, not the status. If isStore and isVerfyPass
                    // are both set, one load with a status other than ARRIVE and a result other
                    // than SUCCESS opens the follow-up screen twice.
                    if (!"SUCCESS".equals(StringUtil.getTextStr(mCurrentDetailsBean.getTaskResult()))//任务没有成功
                            && isVerfyPass && isJumpToFollowView) {
                        onJumpFollowActivity("SUCCESS");
                    }
                }
            }
        });
        // Handles failures of both detail requests. It only hides progress and shows a non-empty
        // message, so the previously shown data stays.
        mainViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorStr) {
                dismissProgress();
                if (!StringUtil.isEmpty(errorStr))
                    ToastUtil.show(ClaimTaskDetailsActivity.this, errorStr);
            }
        });

        // Every tap inside a list item arrives here and is told apart by the id of the view.
        mTaskDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.call_phone_item) {
                    // Captured before the call, so each fallback dials the number the task had at
                    // tap time, even after the bean's mobile has been replaced.
                    String oldMobile = StringUtil.getTextStr(mCurrentDetailsBean.getMobile());
                    // The call manager gets the insure code, the current mobile, its refresh time
                    // and the loss time. Through the listener it either asks for a new number
                    // first or dials a given number directly.
                    PingAnCallPhoneManager.getInstance().call(StringUtil.getTxtString(mCurrentDetailsBean.getInsureCode()), oldMobile,
                            mCurrentDetailsBean.getPaicRefreshTime(), mCurrentDetailsBean.getLossTime(), new PingAnCallPhoneManager.onCallPhoneListener() {
                                @Override
                                public void onRefrshCurrentTask() {
                                    showProgress();
                                    // Fetches a new security phone number for this task; mTaskId
                                    // must parse as an Integer here.
                                    ClaimRepositoryManager.getInstance().queryPaicModle(Integer.valueOf(mTaskId), new ICallBack<PaicMobleResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse baseResponse, PaicMobleResponse paicMobleResponse) {
                                            dismissProgress();
                                            // A null response only hides progress; no call is made
                                            // on that path.
                                            if (paicMobleResponse != null) {
                                                String server = paicMobleResponse.getSecurityPhoneNumber();
                                                if (!StringUtil.isEmpty(server)) {
                                                    ToastUtil.show("虚拟电话获取成功");
                                                    // Storing the new number and refresh time in the
                                                    // bean means the next tap passes them to the call
                                                    // manager.
                                                    if (mCurrentDetailsBean != null) {
                                                        mCurrentDetailsBean.setMobile(server);
                                                        mCurrentDetailsBean.setPaicRefreshTime(paicMobleResponse.getPaicRefreshTime());
                                                    }
                                                    callPhone(server);
                                                } else {
                                                    ToastUtil.show(ClaimTaskDetailsActivity.this, "未获取到平安虚拟电话，可使用原号码拨打");
                                                    callPhone(oldMobile);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(String code, String errorMsg) {
                                            dismissProgress();
                                            // The server message is shown with a hint, and then
                                            // the number captured at tap time is dialled.
                                            ToastUtil.show(ClaimTaskDetailsActivity.this, errorMsg + "可使用原号码拨打");
                                            callPhone(oldMobile);
                                        }
                                    });
                                }

                                @Override
                                public void onCallMobile(String s) {
                                    callPhone(s);
                                }
                            });
                } else if (id == R.id.lossArea) {//查看地图
                    String address2 = mCurrentDetailsBean.getLossArea();
                    // The two map apps are checked in this order by package name, and only the
                    // first one installed is opened, with the loss area passed as a text address.
                    if (MapUtil.checkMapAppsIsExist(ClaimTaskDetailsActivity.this, "com.baidu.BaiduMap")) {
                        MapUtil.openBaidu(ClaimTaskDetailsActivity.this, address2);
                    } else if (MapUtil.checkMapAppsIsExist(ClaimTaskDetailsActivity.this, "com.autonavi.minimap")) {//高德导航
                        MapUtil.openGaoDe(ClaimTaskDetailsActivity.this, address2);
                    } else {
                        ToastUtil.show(ClaimTaskDetailsActivity.this, "您尚未安装地图应用");
                    }
                } else if (id == R.id.info_view) {
                    Map<String, Object> infoMap = new HashMap<>();
                    infoMap.put("taskId", mTaskId);
                    // This Flutter route gets the task id as a String under "taskId".
                    ARouter.getInstance().build("/dimapp/FlutterEngineActivity").withString("route", "workOrderDetail").withSerializable("param", (Serializable) infoMap).navigation();
                } else if (id == R.id.edit_txt) {
                    // Opens the edit screen with the current plate, contact and mobile. Each value
                    // goes through a StringUtil helper first.
                    ARouter.getInstance().build("/claim/TaskEditActivity")
                            .withString("taskId", mTaskId)
                            .withString("licenseNo", StringUtil.getTxtString(mCurrentDetailsBean.getLicenseNo()))
                            .withString("vehContactor", StringUtil.getTextStr(mCurrentDetailsBean.getVehContactor()))
                            .withString("mobile", StringUtil.getTextStr(mCurrentDetailsBean.getMobile()))
                            .navigation();
                } else if (id == R.id.remark_button) {//备注信息
                    Map<String, Object> remarkMap = new HashMap<>();
                    // Unlike the work-order route, the remark route gets the id as an int under
                    // "lossId", parsed from mTaskId.
                    remarkMap.put("lossId", Integer.parseInt(mTaskId));
                    ARouter.getInstance().build("/dimapp/FlutterEngineActivity").withString("route", "noPushRepairRemarkScreen").withSerializable("param", (Serializable) remarkMap).navigation();
                } else if (id == R.id.ll_stay_analysis) {
                    // The statistic is sent only when details are loaded, but the analysis dialog
                    // opens either way, with the task id appended to the H5 URL.
                    if (mCurrentDetailsBean != null) {
                        Map<String, String> pageViewMap = new HashMap<>();
                        pageViewMap.put("reportNoFromStayAnalysis", mCurrentDetailsBean.getReportNo());
                        pageViewMap.put("licenseNoFromStayAnalysis", mCurrentDetailsBean.getLicenseNo());
                        pageViewMap.put("vinFromStayAnalysis", mCurrentDetailsBean.getVin());
                        pageViewMap.put("stayAnalysisEntrance", "推修-详情");
                        statisticsAction("Clue_Follow_Up_Maintenance_Analysis", pageViewMap);
                    }
                    RepairAnalyseDialog repairAnalyseDialog = new RepairAnalyseDialog(H5UrlManager.getH5Url(H5UrlManager.URL.REPAIR_ANALYSIS) + "&taskId=" + mTaskId);
                    repairAnalyseDialog.showDialog(ClaimTaskDetailsActivity.this);
                } else if (id == R.id.tv_navigation_to_locate) {//导航至事故地
                    //查看地图
                    String address3 = mCurrentDetailsBean.getLossArea();
                    // Same app order and fallback message as the lossArea branch above.
                    if (MapUtil.checkMapAppsIsExist(ClaimTaskDetailsActivity.this, "com.baidu.BaiduMap")) {
                        MapUtil.openBaidu(ClaimTaskDetailsActivity.this, address3);
                    } else if (MapUtil.checkMapAppsIsExist(ClaimTaskDetailsActivity.this, "com.autonavi.minimap")) {//高德导航
                        MapUtil.openGaoDe(ClaimTaskDetailsActivity.this, address3);
                    } else {
                        ToastUtil.show(ClaimTaskDetailsActivity.this, "您尚未安装地图应用");
                    }
                } else if (id == R.id.tv_arrive_locate) {
                    // The photo dialog is created once and reused. It gets the adapter's arrive
                    // address view and navigation row, which it writes into.
                    if (dialog == null && mTaskDetailAdapter != null) {
                        dialog = new TakePhotoManager(true, mTaskId, mTaskDetailAdapter.mTvArriveAddress, mTaskDetailAdapter.llNavigationArrive);
                    }
                    // With both location permissions granted, the dialog opens now. Otherwise
                    // onPermissionsGranted opens it once the user allows them.
                    if (EasyPermissions.hasPermissions(ClaimTaskDetailsActivity.this, permissions)) {
                        dialog.showDialog(ClaimTaskDetailsActivity.this);
                    } else {
                        EasyPermissions.requestPermissions(ClaimTaskDetailsActivity.this, "需要获取您的位置信息", 0, permissions);
                    }
                } else if (id == R.id.tv_arrive_address) {
                    showProgress();
                    if (!TextUtils.isEmpty(mTaskId)) {
                        // Looks up the stored arrive record for this task.
                        SettlementClaimRepositoryManager.getInstance().onFindTaskLocal(Integer.parseInt(mTaskId), new ICallBack<FindTaskLocalBean>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse, FindTaskLocalBean findTaskLocalBean) {
                                dismissProgress();
                                // If the record has photos, the first one opens full size in the
                                // Flutter imageBig page. With no photos, only the recorded arrive
                                // time is shown as a toast.
                                if (findTaskLocalBean != null && findTaskLocalBean.getListAttachmentDto() != null
                                        && !findTaskLocalBean.getListAttachmentDto().isEmpty()) {
                                    String imageUrl = findTaskLocalBean.getListAttachmentDto().get(0).getImageUrl();
                                    HashMap<String, Object> imageMap = new HashMap<>();
                                    imageMap.put("imagePath", imageUrl);
                                    imageMap.put("fromPage", "推修任务详情");
                                    FlutterManager.getInstance().onJumpFlutterAcitivy("imageBig", imageMap);
                                } else if (findTaskLocalBean != null) {
                                    String time = TimeUtil.getFormatTimeString(findTaskLocalBean.getArriveLocaleTime());
                                    ToastUtil.show(ClaimTaskDetailsActivity.this, "到场时间：" + time);
                                }
                            }
                        });
                    }
                }
            }
        });

        //初始化定位
        initLocation();
    }

    /**
     * Attaches myListener to a LocationService, applies its default option and starts continuous
     * location, so latitude and longitude are updated whenever a fix arrives.
     */
    private void initLocation() {
        //定位
        locationService = new LocationService(getApplicationContext());
        locationService.registerListener(myListener);
        LocationClientOption option = locationService.getDefaultLocationClientOption();
        LocationService.setLocationOption(option);
        requestLoaction(false);
    }

    //定位
    public String latitude;//设置纬度
    /**
     * Both coordinates are null until the first fix. showImageAndUpload turns them into empty
     * strings before it uses them.
     */
    public String longitude;//设置经度

    /**
     * Stores each fix's latitude and longitude as decimal strings; showImageAndUpload then passes
     * them to the gallery save.
     */
    public class ArriveLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            latitude = String.valueOf(bdLocation.getLatitude());
            longitude = String.valueOf(bdLocation.getLongitude());
        }
    }

    /**
     * true asks the running service for one extra fix; false starts the service, which is the path
     * used at startup. Does nothing if initLocation has not run.
     */
    private void requestLoaction(boolean isRequestLocation) {
        if (locationService != null) {
            if (isRequestLocation) {
                locationService.requestLocation();//单次定位
            } else {
                locationService.start();// 启动并定位
            }
        }
    }

    /**
     * Posts an empty parameter map to url. On a success code the response body is taken as the
     * page address and loaded into mWebView; otherwise the error message is shown. Progress is
     * hidden on both paths.
     */
    private void requestH5Url(String url, WebView mWebView) {
        showProgress();
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, url, new HashMap<>(), new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, String s) {
                dismissProgress();
                if (baseResponse.getErrCode().equals(BaseApiException.ResponseSuccess)) {
                    String url = (String) baseResponse.getResponseBody();
                    if (!StringUtil.isEmpty(url))
                        mWebView.loadUrl(url);
                } else {
                    ToastUtil.show(ClaimTaskDetailsActivity.this, StringUtil.getTextStr(baseResponse.getErrMsg()));
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                dismissProgress();
                ToastUtil.show(ClaimTaskDetailsActivity.this, StringUtil.getTextStr(errorMsg));
            }
        });
    }

    /**
     * Uploads call records again every time the page resumes, in addition to the upload made in
     * initData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("-++++++++-----------onResume----------");
        UploadCallRecordManager.getInstance().uploadCallRecordOnDetailsPage(this, mTaskId);
    }

    private String arriveTime;
    private TakePhotoManager dialog;
    private String mVerifyAmount;

    /**
     * One click handler for the action bar's right text, the six status buttons and the
     * more-actions icon. A fast repeat click is only tracked and then ignored. Each status button
     * sends its own selTaskType; for example task_wait_store sends ARRIVING and task_arring sends
     * CONFIRMING.
     */
    private void onClick(View view) {
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.right_txt) {//跳转保单详情
            // Does nothing until the task details have loaded.
            if (mCurrentDetailsBean != null) {
                TaskDetailBean item = new TaskDetailBean();
                item.setDealerCode(StringUtil.getTextStr(mCurrentDetailsBean.getDealerCode()));
                item.setLicenseNo(StringUtil.getTextStr(mCurrentDetailsBean.getLicenseNo()));
                item.setVin(StringUtil.getTextStr(mCurrentDetailsBean.getVin()));
                ARouter.getInstance().build("/claim/InsureDetailsActivity").withSerializable("item", item).navigation();
            }
        } else if (id == R.id.task_fail) {
            onJumpFollowActivity("FAIL");
        } else if (id == R.id.task_wait_store) {
            onJumpFollowActivity("ARRIVING");
        } else if (id == R.id.task_arring) {
            onJumpFollowActivity("CONFIRMING");
        } else if (id == R.id.task_pickup) {
            onJumpFollowActivity("PICK_UP_CAR");
        } else if (id == R.id.task_arred) {
            onJumpFollowActivity("ARRIVE");
        } else if (id == R.id.task_finish) {
            onJumpFollowActivity("SUCCESS");
        } else if (id == R.id.more_action) {//跳转更多按钮
            // An empty list, for example for status ARRIVE, makes this button do nothing.
            List<TaskDetailBean.TaskStatusBean> taskStatusBeans = getTaskStatusBeans();
            if (taskStatusBeans != null && taskStatusBeans.size() > 0) {
                // The popup is created once. Picking an item opens the follow-up screen with that
                // item's status.
                if (mPopWindow == null) {
                    mPopWindow = new ClaimActionPopwindow(this, new ClaimActionPopwindow.OnClickPopWindowItemListener() {
                        @Override
                        public void onClickPopItem(TaskDetailBean.TaskStatusBean taskStatusBean, int position) {
                            onJumpFollowActivity(taskStatusBean.getTaskStatus());
                        }
                    });
                }
                // A second tap while the popup is showing closes it.
                if (!mPopWindow.isShowing()) {
                    mPopWindow.showViewAtLocation(taskStatusBeans, view);
                } else {
                    mPopWindow.dismiss();
                }
            }
        }
        // Handled clicks are tracked here at the end; fast repeat clicks were tracked before the
        // early return.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Dials through ClaimCallPhonePermiManager and also hands it a snapshot of the task. An empty
     * number stops with a hint to edit the task. The phone-call statistic is logged after the
     * hand-off.
     */
    private void callPhone(String phone) {
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.show(this, "手机号为空不可拨打，可编辑任务填写手机号");
            return;
        }
        // Created lazily and kept, so permission results can reach it later.
        if (manager == null) {
            manager = new ClaimCallPhonePermiManager(this);
        }
        manager.callPhone(phone, getTaskDetails());
        Map<String, String> params = new HashMap<>();
        params.put("TaskId", mTaskId);
        params.put("Type", "任务详情页面");
        statisticsAction("PushRepair_TelephoneCall", params);
    }

    /**
     * Copies selected fields into a new TaskDetailBean. Before details load it returns an empty
     * bean with no task id set. Example: with mTaskId "123", the bean's task id is the Integer
     * 123.
     */
    private TaskDetailBean getTaskDetails() {
        TaskDetailBean taskDetailBean = new TaskDetailBean();
        if (mCurrentDetailsBean != null) {
            taskDetailBean.setTaskStatus(StringUtil.getTextStr(mCurrentDetailsBean.getTaskStatus()));
            taskDetailBean.setTaskResult(StringUtil.getTextStr(mCurrentDetailsBean.getTaskResult()));
            taskDetailBean.setDealerCode(StringUtil.getTextStr(mCurrentDetailsBean.getDealerCode()));
            taskDetailBean.setLicenseNo(StringUtil.getTextStr(mCurrentDetailsBean.getLicenseNo()));
            taskDetailBean.setReportNo(StringUtil.getTextStr(mCurrentDetailsBean.getReportNo()));
            taskDetailBean.setTaskId(Integer.valueOf(mTaskId));
            taskDetailBean.setMobile(StringUtil.getTextStr(mCurrentDetailsBean.getMobile()));
        }
        return taskDetailBean;
    }


    /**
     * Runs on the main thread for String events; strings other than the two below are ignored.
     * "updateTask" only turns off the automatic jump. "updateClaimTask" also drops store mode if
     * it is set, then reloads through requestTaskDetails, with progress shown until an observer
     * fires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdateTaskEvent(String event) {
        if ("updateTask".equals(event)) {
            isJumpToFollowView = false;
        } else if ("updateClaimTask".equals(event)) {
            if (isStore) {
                isStore = false;
                isJumpToFollowView = false;
            }
            showProgress();
            mainViewModel.requestTaskDetails(mTaskId);
        }
    }


    /**
     * EasyPermissions routes the location result to onPermissionsGranted or onPermissionsDenied.
     * The call manager, once it exists, also gets every result, whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        //再次拨打电话
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens the Flutter contactResultList page with the task, operator and vehicle data, and with
     * type as selTaskType. Nothing opens before details load, but an open popup is dismissed in
     * any case. isDirectSetType is added for store or verify-pass entries, and arrivalTime only
     * for store. repairValue is always put, taken from the verifyAmount extra, which may be null.
     */
    private void onJumpFollowActivity(String type) {
        if (mCurrentDetailsBean != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("taskId", mTaskId);
            paramsMap.put("dealerCode", mCurrentDetailsBean.getDealerCode());

            // The operator fields come from the logged-in user at the moment of the jump.
            paramsMap.put("operatorName", UserManager.getInstance().userName());
            paramsMap.put("operatorCode", UserManager.getInstance().getUserCode());
            paramsMap.put("operatorTelephone", UserManager.getInstance().getLoginMobile());

            paramsMap.put("taskResult", mCurrentDetailsBean.getTaskResult());
            paramsMap.put("taskStatus", mCurrentDetailsBean.getTaskStatus());
            paramsMap.put("vehContactor", mCurrentDetailsBean.getVehContactor());

            paramsMap.put("mobile", mCurrentDetailsBean.getMobile());
            paramsMap.put("licenseNo", mCurrentDetailsBean.getLicenseNo());
            paramsMap.put("vin", mCurrentDetailsBean.getVin());
            paramsMap.put("reportNo", mCurrentDetailsBean.getReportNo());
            // The loss area is sent as the pick-up place.
            paramsMap.put("pickUpPlace", mCurrentDetailsBean.getLossArea());
            //点击跳转的任务按钮类型
            paramsMap.put("selTaskType", type);

            //是否驳回
            if (isStore || isVerfyPass) {
                paramsMap.put("isDirectSetType", type);
                if (isStore) {
                    paramsMap.put("arrivalTime", arriveTime);
                }
            }
            paramsMap.put("repairValue", mVerifyAmount);
            ARouter.getInstance().build("/dimapp/FlutterEngineActivity").withString("route", "contactResultList").withSerializable("param", (Serializable) paramsMap).navigation();
        }
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }


    /**
     * Chooses which bottom buttons are shown. A non-empty task result wins over the status: FAIL
     * shows a fixed set, and any other result hides the whole bar. With no result, the status
     * picks the set: an empty status changes nothing, and an unknown one hides the bar. This
     * method can hide mBottomActionView but never shows it again.
     */
    private void setTaskTrackStatus(RepairDetailBean repairDetailBean) {
        String taskResult = repairDetailBean.getTaskResult();
        String taskStatus = repairDetailBean.getTaskStatus();
        //任务失败先
        if (!StringUtil.isEmpty(taskResult)) {
            // Example: result FAIL outside store mode shows arring, arred, finish and the more
            // icon; in store mode it shows only fail and arred.
            if ("FAIL".equals(taskResult)) {
                if (isStore) {//从门店进来逻辑不一样
                    onInitBottomActionView(0, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
                } else {
                    onInitBottomActionView(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                }
            } else {
                mBottomActionView.setVisibility(View.GONE);
            }
        } else {
            //任务状态
            if (!StringUtil.isEmpty(taskStatus)) {
                // Store mode overrides every status except ARRIVE and leaves only fail and arred.
                // For ARRIVE the normal branch below shows fail and finish.
                if (isStore && !"ARRIVE".equals(taskStatus)) {//从门店进来逻辑不一样
                    onInitBottomActionView(0, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
                } else if ("NO_CONTACT".equals(taskStatus) || "CONFIRMING".equals(taskStatus)) {
                    onInitBottomActionView(0, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
                } else if ("PICK_UP_CAR".equals(taskStatus)) {
                    // Example: PICK_UP_CAR shows fail, wait and arring, since 0 equals
                    // View.VISIBLE, and hides the rest.
                    onInitBottomActionView(0, 0, 0, View.GONE, View.GONE, View.GONE, View.GONE);
                } else if ("ARRIVE".equals(taskStatus)) {
                    onInitBottomActionView(0, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
                } else if ("ARRIVING".equals(taskStatus)) {
                    onInitBottomActionView(0, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
                } else if ("CLOSED".equals(taskStatus)) {
                    onInitBottomActionView(0, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                } else {
                    mBottomActionView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each argument is a View visibility value, applied in order to fail, wait, arring, pickup,
     * arred, finish and the more icon; 0 is the same as View.VISIBLE. Click listeners are set on
     * every call, hidden buttons included, and all lead to onClick.
     */
    private void onInitBottomActionView(int failNumber, int wait, int arring, int pickup, int arred, int finish, int action) {
        TextView tvFail = findViewById(R.id.task_fail);
        TextView tvWait = findViewById(R.id.task_wait_store);
        TextView tvArring = findViewById(R.id.task_arring);
        TextView tvPickUp = findViewById(R.id.task_pickup);
        TextView tvArred = findViewById(R.id.task_arred);
        TextView tvFinish = findViewById(R.id.task_finish);
        ImageView mIvAction = findViewById(R.id.more_action);
        tvFail.setVisibility(failNumber);
        tvWait.setVisibility(wait);
        tvArring.setVisibility(arring);
        tvPickUp.setVisibility(pickup);
        tvArred.setVisibility(arred);
        tvFinish.setVisibility(finish);
        mIvAction.setVisibility(action);

        tvFail.setOnClickListener(this::onClick);
        tvWait.setOnClickListener(this::onClick);
        tvArring.setOnClickListener(this::onClick);
        tvPickUp.setOnClickListener(this::onClick);
        tvArred.setOnClickListener(this::onClick);
        tvFinish.setOnClickListener(this::onClick);
        mIvAction.setOnClickListener(this::onClick);
    }

    /**
     * Builds the choices for the more-actions popup. Result FAIL gives only PICK_UP_CAR.
     * Otherwise, NO_CONTACT and CONFIRMING give CONFIRMING, SUCCESS and PICK_UP_CAR; CLOSED gives
     * CONFIRMING and PICK_UP_CAR; any other status gives an empty list.
     */
    private List<TaskDetailBean.TaskStatusBean> getTaskStatusBeans() {
        String taskStatus = StringUtil.getTextStr(mCurrentDetailsBean.getTaskStatus());
        String taskResult = StringUtil.getTextStr(mCurrentDetailsBean.getTaskResult());
        List<TaskDetailBean.TaskStatusBean> taskStatusBeans = new ArrayList<>();
        if (taskResult.equals("FAIL")) {
            taskStatusBeans.add(new TaskDetailBean.TaskStatusBean("PICK_UP_CAR", "上门接车"));
        } else {
            // NO_CONTACT falls through to the CONFIRMING case and gets the same three choices.
            switch (taskStatus) {
                case "NO_CONTACT"://未联系
                case "CONFIRMING"://持续跟进
                    taskStatusBeans.add(new TaskDetailBean.TaskStatusBean("CONFIRMING", "持续跟进"));
                    taskStatusBeans.add(new TaskDetailBean.TaskStatusBean("SUCCESS", "维修完成"));
                    taskStatusBeans.add(new TaskDetailBean.TaskStatusBean("PICK_UP_CAR", "上门接车"));
                    break;
                case "CLOSED"://已关闭
                    taskStatusBeans.add(new TaskDetailBean.TaskStatusBean("CONFIRMING", "持续跟进"));
                    taskStatusBeans.add(new TaskDetailBean.TaskStatusBean("PICK_UP_CAR", "上门接车"));
                    break;
            }
        }
        return taskStatusBeans;
    }


    /**
     * Releases what mInitView and initLocation set up: ends the residence timer, unregisters from
     * EventBus, unbinds the upload service, drops the call manager, and detaches and stops
     * location.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatisticsManager.eventEndDateStatistic("PushRepair_DetailResidenceTime");
        EventBus.getDefault().unregister(this);
        // Unbinding alone does not stop the service that mInitView started with startService.
        unbindService(conn);

        if (manager != null) {
            manager = null;
        }
        if (locationService != null) {
            locationService.unregisterListener(myListener);
            locationService.stop();
        }

    }

    /**
     * Request 102 is a gallery pick whose Uri is resolved to a file path. Request 101 is a camera
     * shot read back from the photo dialog's file or Uri. An empty path from either is ignored by
     * showImageAndUpload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (data != null) {
                /*** 获得选中的图片地址*/
                Uri uri = data.getData();
                String realPathFromUri = FileUtils.getRealPathFromUri(this, uri);
                showImageAndUpload(realPathFromUri);
            }
        }
        if (requestCode == 101) {
            // The camera path is stored on the dialog, so nothing is read if the dialog was never
            // created.
            if (dialog != null) {
                String cameraPhotoPath = getCameraPhotoPath();
                showImageAndUpload(cameraPhotoPath);
            }
        }
    }

    /**
     * Turns a local image path into an uploaded arrive-at-scene attachment. The image is decoded
     * compressed, then saved once as is and once with the current coordinates. The second saved
     * file is compressed again and uploaded with a valid OSS config; a new config is fetched when
     * none is cached or the cached one has expired. Does nothing when the path is empty or
     * mImageAttachAdapter is unset.
     */
    public void showImageAndUpload(String realPathFromUri) {
        if (mImageAttachAdapter != null && !TextUtils.isEmpty(realPathFromUri)) {
            Bitmap bitmap = BitmapUtils.getCompressedBitmap(realPathFromUri);
            if (bitmap != null) {
                // Rotation is by 0 degrees, and a null result falls back to the decoded bitmap.
                Bitmap localBitmap = BitmapUtils.rotateBitmapByDegree(bitmap, 0);
                if (localBitmap == null) {
                    localBitmap = bitmap;
                }
                // If either coordinate is missing, both are reset to empty strings, so a fix with
                // only one of them is never written.
                if (longitude == null || latitude == null) {
                    longitude = "";
                    latitude = "";
                }
                //保存原图，不带位置信息
                Utils.saveBmp2Gallery(this, bitmap, String.valueOf(System.currentTimeMillis()), new OnSaveFileToGalleryListener() {
                    @Override
                    public void onSaveFileToGalleryFail() {
                        ToastUtil.show(ClaimTaskDetailsActivity.this, "保存失败，可重试");
                    }

                    @Override
                    public void onSaveFileToGallerySucess(PhotoEntry photoEntry) {

                    }
                });

                //保存位置信息并压缩
                Utils.saveBmp2Gallery(this, localBitmap, String.valueOf(System.currentTimeMillis()), new OnSaveFileToGalleryListener() {
                    @Override
                    public void onSaveFileToGallerySucess(PhotoEntry photoEntry) {
                        // The saved copy with location is compressed by size before upload;
                        // nothing is uploaded when compression gives no existing file.
                        File file = Utils.compressBitampToSize(photoEntry.getPath());
                        if (file != null && file.exists()) {
                            // No config cached yet: fetch one first, then upload from its
                            // callback.
                            if (sOssConfig == null) {//先获取OSS配置文件
                                getOSSSecretKey(mCurrentDetailsBean, new UploadSettlementClaimImagesActivity.OnGetOssConfigListenr() {
                                    @Override
                                    public void onGetOssConfigResponse(OSSResponse ossConfig) {
                                        uploadFile(ossConfig, file);
                                    }
                                });
                            } else {
                                String expiration = sOssConfig.getExpiration();
                                // The expiration string is turned into a long so it can be
                                // compared with System.currentTimeMillis below.
                                long formatTime = TimeUtil.getFormatTime(StringUtil.getTextStr(expiration));
                                long time = System.currentTimeMillis();
                                // The cached OSS config is used only while now is before its
                                // expiration. Once it has expired, the config is fetched again
                                // and this photo is uploaded with the new one.
                                if (time < formatTime) {//时间在失效时间之内
                                    uploadFile(sOssConfig, file);
                                } else {
                                    getOSSSecretKey(mCurrentDetailsBean, new UploadSettlementClaimImagesActivity.OnGetOssConfigListenr() {
                                        @Override
                                        public void onGetOssConfigResponse(OSSResponse ossConfig) {
                                            uploadFile(ossConfig, file);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onSaveFileToGalleryFail() {
                        ToastUtil.show(ClaimTaskDetailsActivity.this, "拍照保存失败请重新拍摄");
                    }
                }, latitude, longitude);
            } else {
                // Decoding failed, so nothing is saved or uploaded.
                ToastUtil.show(ClaimTaskDetailsActivity.this, "拍照失败请重新拍摄");
            }
        }
    }

    /**
     * Requests an OSS upload config for the task's report number. A non-null result is cached in
     * sOssConfig, and the response is passed to listener even when it is null. Without a loaded
     * task it returns at once and the listener is never called. On error it hides progress and
     * shows the message.
     */
    private void getOSSSecretKey(RepairDetailBean currentClaimTaskBean, UploadSettlementClaimImagesActivity.OnGetOssConfigListenr listener) {
        if (currentClaimTaskBean == null)
            return;
        SettlementClaimRepositoryManager.getInstance().getOSSFilePath("", currentClaimTaskBean.getReportNo(), true, new ICallBack<OSSResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, OSSResponse ossResponse) {
                dismissProgress();
                if (ossResponse != null) {
                    sOssConfig = ossResponse;
                }
                if (listener != null) {
                    listener.onGetOssConfigResponse(ossResponse);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                dismissProgress();
                ToastUtil.show(ClaimTaskDetailsActivity.this, s1);
            }
        });
    }

    private int mCurrentUploadPosition;

    /**
     * Uploads file with the given config. The parameter has the same name as the field and hides
     * it, so the callback builds paths from the config actually used. On success one attachment
     * record with relate type TASK is built and submitted. The failure and progress callbacks take
     * no action.
     */
    private void uploadFile(final OSSResponse sOssConfig, File file) {
        //上传文件
        OSSCreateBucketManger.getInstance().uploadFileNoPosition(file, sOssConfig, new OSSCreateBucketManger.onUploadFileNoPositionListener() {
            @Override
            public void onUploadSuccess() {
                String fullImgPath = sOssConfig.getEndpoint() + sOssConfig.getOssFilePath() + file.getName();
                List<SelectImagesBean.AtachmentDTO> mUploadAtachmentList = new ArrayList<>();
                SelectImagesBean.AtachmentDTO atachmentDTO = new SelectImagesBean.AtachmentDTO();
                atachmentDTO.setRelateType("TASK");
                // The stored path is relative: the config's OSS file path plus the file name,
                // without the endpoint.
                atachmentDTO.setAttachmentUrl(sOssConfig.getOssFilePath() + file.getName());

                // The unique code is a fixed prefix followed by the current time in milliseconds.
                atachmentDTO.setUniqueCode("7637812962266aa88df4cce39c4445342715a83c" + System.currentTimeMillis());

                // Both categories are set to a single space rather than left empty.
                atachmentDTO.setAttachmentMainCategory(" ");
                atachmentDTO.setAttachmentCategory(" ");
                if (!TextUtils.isEmpty(mTaskId))
                    atachmentDTO.setRelateNo(mTaskId);
                mUploadAtachmentList.add(atachmentDTO);
                requestUploadMisDoc(mUploadAtachmentList);
            }

            @Override
            public void onUploadFail(String s) {

            }

            @Override
            public void onUploadProgress(int progress) {

            }
        });
    }

    /**
     * Registers the uploaded attachments against the task's report number and id, then marks the
     * task as arrived. Only after that second call succeeds does the arrive address appear and the
     * navigation row hide. The upload success toast appears as soon as the first call succeeds,
     * before the arrive request finishes. Skipped when mTaskId is empty.
     */
    private void requestUploadMisDoc(List<SelectImagesBean.AtachmentDTO> mUploadAtachmentList) {
        if (!TextUtils.isEmpty(mTaskId)) {
            SettlementClaimRepositoryManager.getInstance().submitUploadImgs(mCurrentDetailsBean.getReportNo(), mTaskId, mUploadAtachmentList, true, new ICallBack<ScucessBaseResponse1>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, ScucessBaseResponse1 scucessBaseResponse1) {
                    ClaimRepositoryManager.getInstance().requestArriveLocale(mTaskId, new ICallBack<ResultCaseListBean>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse, ResultCaseListBean resultCaseListBean) {
                            StatisticsManager.eventStatistic("PushRepair_arriveLocate");
                            // These are the same adapter views the photo dialog was given when it
                            // was created.
                            mTaskDetailAdapter.mTvArriveAddress.setVisibility(View.VISIBLE);
                            mTaskDetailAdapter.llNavigationArrive.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            ToastUtil.show(s1);
                        }
                    });
                    ToastUtil.show("影像上传成功");
                }

                @Override
                public void onFailure(String s, String s1) {
                    ToastUtil.show("影像上传失败");
                }
            });
        }
    }



    /**
     * Main-thread handler for EventBusEntry events. Only "photo" events with at least one entry
     * pass their photos to SettlementUniqueCodeManager; other types and empty lists are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoEvent(EventBusEntry event) {
        String type = StringUtil.getTextStr(event.getType());
        if ("photo".equals(type)) {
            List<PhotoEntry> photoEntries = event.getSelectPhotos();
            if (photoEntries != null && photoEntries.size() > 0) {
                int size = photoEntries.size();

                SettlementUniqueCodeManager.getInstance().onAddLocalImagesUpdateUniqueCodes(photoEntries);
            }
        }
    }


    /**
     * Reads where the camera photo went from the dialog: a File on Android N and later, or the
     * Uri's encoded path before that. Returns an empty string unless that file exists. Needs
     * dialog to be non-null, which onActivityResult checks before calling.
     */
    public String getCameraPhotoPath() {
        String cameraPhotoPath = "";
        // Example: on API 24, a dialog whose file exists gives that file's path. On API 23, a Uri
        // whose encoded path names an existing file gives that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = dialog.getmFile();
            if (file != null && file.exists()) {
                cameraPhotoPath = file.getPath();
            }
        } else {
            Uri cameraUri = dialog.getmTakeUri();
            if (cameraUri != null) {
                String encodedPath = cameraUri.getEncodedPath();
                if (!StringUtil.isEmpty(encodedPath) && new File(encodedPath).exists()) {
                    cameraPhotoPath = encodedPath;
                }
            }
        }
        return cameraPhotoPath;
    }

    /**
     * Keeps the adapter's latest list of checked attachments; the reference is stored as given.
     */
    @Override
    public void onCheckAttachItem(List<SelectImagesBean.AtachmentDTO> mSelectAtachList) {
        this.mSelectAtachList = mSelectAtachList;
    }


    /**
     * Runs once location permission is granted: it asks for one fresh fix and opens the photo
     * dialog if the dialog was created.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        requestLoaction(true);//单次定位一次
        if (dialog != null) {
            dialog.showDialog(ClaimTaskDetailsActivity.this);
        }
    }

    /**
     * Only shows a hint to the user; the photo dialog is not opened on this path.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtil.show(ClaimTaskDetailsActivity.this, "请同意位置信息权限，否则拍照图片将无法添加位置信息水印");
    }
}
