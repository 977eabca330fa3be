/*
 * Shows the settlement-claim home screen: a header with task counts and shortcut buttons above a
 * paged task list. initData shows a progress dialog and asks the view model for home data, and
 * LiveData observers then fill the header counts and the first list page. Load-more requests fill
 * later pages, and errors end the spinners. A location listener writes the current address and
 * coordinates into static fields, and the video-assessment path reads them: it fetches start info
 * from the server, hands it to the video SDK, then posts the SDK's result back. An EventBus
 * "applyTask" event reloads the home data, and onDestroy releases the bus, video listeners and
 * location service.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansalix.video.VideoListener;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.util.GsonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.SettlementClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.params.SettlementClaimParams;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.SettlementClaimItemAdapter;
import com.callavex.dimapp.busi_claim.viewmodel.LocationService;
import com.callavex.dimapp.busi_claim.viewmodel.SettlementCliamViewModel;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.exception.BaseApiException;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.callphone.CallPhonePermiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : 快赔主界面
 */
public class SettlementClaimMainActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private CustomActionBar mToolbar;
    private RecyclerView mRecyclerView;
    private SettlementClaimItemAdapter mMainAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Supplies all data through LiveData: error text, home data (header counts plus the first
     * page), and later list pages.
     */
    private SettlementCliamViewModel mainViewModel;
    /**
     * Header view created in mInitView and added to the adapter; its two count views are refreshed
     * by initHeadVeiewData on every home response.
     */
    private View headVeiw;
    private TextView countNewTask,countProcessingTxt;
    /**
     * Stays null until the first load-more request creates it; requestHome resets its page to 0 so
     * paging starts again after a refresh.
     */
    private SettlementClaimParams params;
    /**
     * Created lazily on the first call and then reused, so that onRequestPermissionsResult can
     * pass the permission results to the same instance that asked for them.
     */
    private CallPhonePermiManager manager;
    private LocationService locationService;
    /**
     * Static, so the values outlive this activity and are shared with every instance; they stay
     * null until the first location callback arrives.
     */
    public static String address; //当前地点
    public static String longitude; //当前位置经度
    public static String latitude; //当前位置纬度
    /**
     * The same instance is registered in initLocation and unregistered in onDestroy; a new
     * instance would not match the registered one.
     */
    private ArriveLocationListener myListener = new ArriveLocationListener();
    /**
     * Holds the item from the most recent child click; if a position is past the end of the data,
     * the bean from the previous click is kept.
     */
    SettlementClaimListBean.SettlementClaimDetailsBean detailBean = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.settlement_claim_main_layout;
    }

    @Override
    protected void mInitView() {
        mainViewModel = ViewModelProviders.of(this).get(SettlementCliamViewModel.class);
        EventBus.getDefault().register(this);
        mToolbar = findViewById(R.id.mCustomActionBar);
        // The status-bar placeholder inside the action bar is sized to the real status bar height,
        // if the layout has one.
        View view = mToolbar.findViewById(R.id.mViewStatusBar);
        if (view != null) {
            ViewGroup.LayoutParams layouPar = view.getLayoutParams();
            layouPar.height = AppUtil.getStateBarHeight();
            view.setLayoutParams(layouPar);
        }
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.repair_home_refresh);
        // Inflated with no parent; the adapter owns it once addHeaderView is called.
        headVeiw = View.inflate(this, R.layout.settlement_claim_main_item_shourt, null);
        countNewTask = (TextView) headVeiw.findViewById(R.id.one_new_nums);
        countProcessingTxt = (TextView) headVeiw.findViewById(R.id.two_new_nums);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows arrive only through mainViewModel.onRequestResponse in the LiveData
        // observers.
        mMainAdapter = new SettlementClaimItemAdapter(new ArrayList<>());
        mMainAdapter.addHeaderView(headVeiw);
        mRecyclerView.setAdapter(mMainAdapter);
        initListener();
    }

    @Override
    protected void initData() {
        // This dialog is closed by the home observer or the error observer, whichever fires first.
        showProgress();
        requestHome();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestHome();
            }
        });
        // On any request error, the message is shown and both the dialog and a running
        // pull-to-refresh spinner are ended, so neither stays on screen.
        mainViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                dismissProgress();
                //根据错误状态做不同的提示
                ToastUtil.show(SettlementClaimMainActivity.this, s);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Receives the pages asked for by onLoadMoreRequested; a null value is ignored and the
        // adapter is left as it is.
        mainViewModel.getSettleListData().observe(this, new Observer<SettlementClaimListBean>() {
            @Override
            public void onChanged(SettlementClaimListBean repairMainBean) {
                if (repairMainBean != null) {
                    mainViewModel.onRequestResponse(mRefreshLayout, repairMainBean, mMainAdapter, null);
                }
            }
        });
        // Handles the home response from requestHome: header counts first, then the embedded task
        // list as the first page when present.
        mainViewModel.getHomeLiveData().observe(this, new Observer<SettlementClaimHomeBean>() {
            @Override
            public void onChanged(SettlementClaimHomeBean bean) {
                dismissProgress();
                if (bean != null) {
                    // 头部数据
                    initHeadVeiewData(bean);

                    // 列表数据
                    SettlementClaimListBean listBean = bean.getCaseTaskResult();
                    if (listBean != null) {

                        mainViewModel.onRequestResponse(mRefreshLayout, listBean, mMainAdapter, null);
                    }
                }
            }
        });
        // Location starts only after the observers are in place, so by the time a video assessment
        // is started the static fields may already be filled.
        initLocation();
    }

    protected void initListener() {
        mMainAdapter.setOnItemChildClickListener(this::onItemChildClick);
        mMainAdapter.setOnLoadMoreListener(this, mRecyclerView);
        headVeiw.findViewById(R.id.all_task).setOnClickListener(this::onClick);//全部任务
        headVeiw.findViewById(R.id.new_task).setOnClickListener(this::onClick);//待处理
        headVeiw.findViewById(R.id.processing_task).setOnClickListener(this::onClick);//处理中
        headVeiw.findViewById(R.id.submit_task).setOnClickListener(this::onClick);//已提交
        headVeiw.findViewById(R.id.title_two).setOnClickListener(this::onClick);//待处理
        findViewById(R.id.search_head_view).setOnClickListener(this::onClick);//搜索布局
        findViewById(R.id.create_task).setOnClickListener(this::onClick);//创建任务
    }


    /**
     * Called on first load, on pull-to-refresh and on the "applyTask" event; it only resets the
     * page number when params already exists.
     */
    public void requestHome() {
        mainViewModel.requestSettlemetnClaimHome();
        if (params != null) {
            params.setPage(0);
        }
    }


    public void onClick(View v) {
        // A fast repeat click is still reported to the analytics helper before being ignored.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        // Each shortcut opens the list screen with a status code: "1" for pending, "2" for
        // processing, "4" for submitted; "allTask" sends no status.
        if (i == R.id.new_task || i == R.id.title_two) { // 待处理
            jumpSettlementClaimListActivity("1");
        } else if (i == R.id.processing_task) { // 处理中
            jumpSettlementClaimListActivity("2");
        } else if (i == R.id.submit_task) { // 提报理算
            jumpSettlementClaimListActivity("4");
        } else if (i == R.id.search_head_view) { // 搜索
            ARouter.getInstance().build("/claim/SearchSettlementTaskActivity").navigation();
        } else if (i == R.id.all_task) { // 全部任务
            jumpSettlementClaimListActivity("allTask");
        } else if (i == R.id.create_task) { // 添加任务
            // Creating a task needs the user's apply-task permission flag; without it only a toast
            // is shown.
            boolean isHasAssessmentApplyTask = UserManager.getInstance().isHasAssessmentApplyTask();
            if (isHasAssessmentApplyTask) {
                ARouter.getInstance().build("/claim/NewSettlementClaimTask").withString("type", "allTask").navigation();
            } else {
                ToastUtil.show(this, "您没有任务申领权限");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Asks the server for the handler's phone by business number. A non-empty server result is
     * dialled; an empty result or a failed request falls back to the phone number carried by the
     * list item.
     */
    private void requestHandlerPhone(final String handlerTel, String businessNo) {
        showProgress();
        SettlementClaimRepositoryManager.getInstance().requestSettlementHandlerPhone(businessNo, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String result) {
                dismissProgress();
                if (!StringUtil.isEmpty(result)) {
                    mCallHanderPhone(result);
                } else {
                    mCallHanderPhone(handlerTel);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                dismissProgress();
                mCallHanderPhone(handlerTel);
            }
        });
    }

    private void mCallHanderPhone(String result) {
        if (manager == null) {
            manager = new CallPhonePermiManager(SettlementClaimMainActivity.this);
        }
        manager.callPhone(result);
    }

    /**
     * @Describe 进入列表界面
     */
    public void jumpSettlementClaimListActivity(String typeId) {
        // For example "2" gives ["2"], while "allTask" leaves the list empty, so the list screen
        // receives no status filter.
        ArrayList<String> remoteServiceList = new ArrayList<>();
        if (!"allTask".equals(typeId)) {
            remoteServiceList.add(typeId);
        }
        ARouter.getInstance().build("/claim/SettlementClaimListActivity").withStringArrayList("status", remoteServiceList).navigation();
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null)
            return;
        List<SettlementClaimListBean.SettlementClaimDetailsBean> data = adapter.getData();
        // The position is checked against the data size before reading, but the branches below use
        // detailBean even when this check fails.
        if (data.size() > position) {
            detailBean = (SettlementClaimListBean.SettlementClaimDetailsBean) adapter.getData().get(position);
        }
        Log.d("懵逼", "3");
        // Only the upload and handler branches guard against fast repeat clicks; item_view and the
        // video button do not.
        if (view.getId() == R.id.upload_pic) {        //上传图片
            if (ClickUtil.isFastClick(view)) {
                return;
            }
            ARouter.getInstance().build("/claim/SeletctImagesActivity").withSerializable("bean", detailBean).navigation();

        } else if (view.getId() == R.id.settlment_person_view) { //处理人
            if (ClickUtil.isFastClick(view)) {
                return;
            }
            requestHandlerPhone(detailBean.getHandlerTel(), detailBean.getBusinessNo());
        } else if (view.getId() == R.id.item_view) {
            ARouter.getInstance().build("/claim/SettlementDetailsWebViewActivity").withSerializable("bean", detailBean).navigation();
        } else if (view.getId() == R.id.go_video_activity) {
            //开始定损
            HashMap<String, Object> postJson = new HashMap<>();
            postJson.put("assessmentNo", detailBean.getBusinessNo()); //案件号
            showProgress();
            NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, "app/videoAssess/getVideoAssessStartInfo", postJson, new ICallBack<HashMap>() {
                @Override
                public void onSuccess(BaseResponse response, HashMap result) {
                    dismissProgress();
                    if (response.getErrCode().equals(BaseApiException.ResponseSuccess)) {
                        callVideoAssessmentApp(result);
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    dismissProgress();
                    // On a failed request the server message is shown; a successful call with
                    // another error code only closes the dialog.
                    ToastUtil.show(SettlementClaimMainActivity.this, errMsg);
                }
            });
        }
    }


    /***
     * 初始化地址
     */
    private void initLocation() {
        // The application context is used so the location service does not hold this activity.
        locationService = new LocationService(getApplicationContext());
        locationService.registerListener(myListener);
        // Applies the service's default client option through a static setter before start is
        // called.
        LocationService.setLocationOption(locationService.getDefaultLocationClientOption());
        requestLoaction(false);
    }


    /**
     * 定位SDK监听函数
     */
    public static class ArriveLocationListener extends BDAbstractLocationListener {
        /**
         * Called by the location SDK on each fix; every call overwrites all three static fields.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            address = String.valueOf(location.getAddrStr());
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }

    }

    /***
     * 开始定位
     * @param original 为 true 时重新请求定位，否则启动定位服务
     */
    private void requestLoaction(boolean original) {
        // false starts the service (the only way it is called here); true asks a running service
        // for a fresh fix.
        if (locationService != null) {
            if (original == true) {
                locationService.requestLocation();
            } else {
                locationService.start();
            }
        }
    }

    /**
     * 启动视频定损
     *
     * @param inputObj
     */
    public void callVideoAssessmentApp(HashMap inputObj) {
        // An empty start-info map stops the flow after a log line, with no message to the user.
        if (inputObj == null || inputObj.isEmpty()) {
            Log.e("视频定损入参为空", "");
            return;
        }
        // 定位结果未返回前经纬度与地址为 null
        if (SettlementClaimMainActivity.latitude != null && !SettlementClaimMainActivity.latitude.isEmpty()
                && SettlementClaimMainActivity.longitude != null && !SettlementClaimMainActivity.longitude.isEmpty()
                && SettlementClaimMainActivity.address != null && !SettlementClaimMainActivity.address.isEmpty()) {
            // The server's start-info map is changed in place to add the location before being
            // turned into JSON for the SDK.
            inputObj.put("address", SettlementClaimMainActivity.address);
            inputObj.put("latitude", SettlementClaimMainActivity.latitude);
            inputObj.put("longitude", SettlementClaimMainActivity.longitude);
            Log.d("hhhh:", inputObj.toString());
            //将map格式从键值对转为json格式
            String json = GsonUtil.toJson(inputObj);
            VideoOptions.getOptionsInstance().startVideoAssessmentByVinAndCase(json);//（调用初始化接口后进入） 定损开始
            //结束视频定损回调监听，从第三方app返回到本项目app（完成一键通视频定损，获得并使用相关返回参数）
            VideoOptions.getOptionsInstance().stopVideoAssessment(new VideoListener() {
                @Override
                public void onVideoTaken(String videoResult) {
                    super.onVideoTaken(videoResult);
                    callVideoAssessmentCompletedApi(videoResult);//通知后台服务器，视频定损完成
                }
            });
        }
    }

    /**
     * 视频定损完成，回传录播结果；上报至后台服务器
     *
     * @param videoResult 视频定损结果
     */
    private void callVideoAssessmentCompletedApi(String videoResult) {
        // Parses the SDK's JSON, takes the nested "videoResult" object, and copies sixteen fields
        // under the same key names; a key that is absent becomes a null value in the request.
        HashMap<String, Object> postJson = new HashMap<>();
        //将json格式转为hashmap
        Map<String, Object> jsonToMap = JsonUtil.stringToObject(videoResult, HashMap.class);
        Map<String, Object> videoResultMap = (Map<String, Object>) jsonToMap.get("videoResult");
        //一键通回调拿到的录播参数
        postJson.put("acWorkName", videoResultMap.get("acWorkName"));//查勘员姓名
        postJson.put("acWorkNo", videoResultMap.get("acWorkNo"));//查勘员工号
        postJson.put("accidentLocation", videoResultMap.get("accidentLocation")); //案发地址
        postJson.put("accidentReason", videoResultMap.get("accidentReason")); //出险原因
        postJson.put("accidentType", videoResultMap.get("accidentType")); //出险类型
        postJson.put("answerTime", videoResultMap.get("answerTime")); //应答时间
        postJson.put("assessmentTime", videoResultMap.get("assessmentTime")); //定损开始时间
        postJson.put("dealerCode", videoResultMap.get("dealerCode")); //处理渠道
        postJson.put("incomingCallTime", videoResultMap.get("incomingCallTime")); //来电时间
        postJson.put("oncallSeconds", videoResultMap.get("oncallSeconds")); //通话时长
        postJson.put("plateNo", videoResultMap.get("plateNo")); //车牌号
        postJson.put("reportNo", videoResultMap.get("reportNo")); //报案号
        postJson.put("supportStaffName", videoResultMap.get("supportStaffName")); //座席员姓名
        postJson.put("supportStaffWorkNo", videoResultMap.get("supportStaffWorkNo")); //座席员工号
        postJson.put("vin", videoResultMap.get("vin")); //车辆vin码
        postJson.put("waitSeconds", videoResultMap.get("waitSeconds")); //接入等待时长
        Log.d("转换2", postJson.toString());
        //通知后台服务器，视频定损结束
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, "app/videoAssess/notifyAfterStopVideoAssess", postJson, new ICallBack<HashMap>() {
            @Override
            public void onSuccess(BaseResponse response, HashMap result) {
                dismissProgress();
                Log.d("发送结果", "done");
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                dismissProgress();
                Log.d("发送结果", "FAIL");
                ToastUtil.show(SettlementClaimMainActivity.this, errMsg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (manager != null)
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLoadMoreRequested() {
        if (params == null) {
            params = new SettlementClaimParams();
        }
        params.setPageSource("homePage");
        mainViewModel.requestSettlemetnClaimList(false, params);
    }


    /**
     * 刷新头部任务数量
     */
    private void initHeadVeiewData(SettlementClaimHomeBean bean) {
        // Only the pending and processing counts are shown; the other header entries have no
        // count.
        if (bean == null) {
            return;
        }
        int newTask = bean.getCountNewTask();
        setNum(countNewTask, newTask);
        int processing = bean.getCountDoding();
        setNum(countProcessingTxt, processing);
    }

    /**
     * Hides the badge for zero or negative counts and caps the text at 999: for example 42 shows
     * "42", 999 shows "999", 1000 shows "999+".
     */
    private void setNum(TextView textView, int num) {
        if (num > 0) {
            String numStr = String.valueOf(num);
            if (num >= 1000) {
                numStr = "999+";
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(numStr);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    /**
     * 重新加载新申领的任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseCreateTaskEvent(String obj) {
        if (obj.equals("applyTask")) {
            showProgress();
            requestHome();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VideoOptions.getOptionsInstance().clearVideoListeners();
        if (manager != null)
            manager = null;
        if (locationService != null) {//定位接口
            locationService.unregisterListener(myListener);
            locationService.stop();
        }
    }

}
