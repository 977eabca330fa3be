/*
 * Searches repair-push tasks by plate or VIN, report number, push date range, insurer and clue
 * status, and swaps a search panel with a paged result list through onClickTitleBarRight. A search
 * from the button (after a date check) or from a history row is saved to the local history table
 * when new, written into the shared mCurrentparams, and sent by onRequest to ClaimTaskViewModel,
 * whose LiveData observers fill the adapter. Row buttons open details, an analysis dialog, a phone
 * call that may swap in a virtual number, or a Flutter follow-up page. The list reloads on resume,
 * on pull-to-refresh and on an "updateTask" EventBus message.
 */
package com.callavex.dimapp.busi_claim.view;

import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.idcard.TengineID;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.DimApp;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.model.PaicMobleResponse;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.busi_claim.model.db.RepairClaimHistoryDb;
import com.callavex.dimapp.busi_claim.model.db.table.ClaimSearchHistory;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.ClaimItemAdapter;
import com.callavex.dimapp.busi_claim.view.adapter.SearchClaimHistoryItemAdapter;
import com.callavex.dimapp.busi_claim.view.claim.ClaimActionPopwindow;
import com.callavex.dimapp.busi_claim.viewmodel.ClaimTaskViewModel;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.ClaimCallPhonePermiManager;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.PingAnCallPhoneManager;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.OCRPermissionManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.KeyboardLicenseUtil;
import com.callavex.lib_core.util.SpUtils;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the refresh and load-more listeners so the swipe layout and the result adapter both
 * call back into onRequest, with true for the first page and false for the next one.
 */
public class SearchRepairTaskActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    private static final String TAG = "SearchRepairTask";
    private ClaimTaskViewModel mTaskViewModel;
    private TextView mToolBarRightTxt;
    private TextView mPushStartTimeTxt,mPushEndTimeTxt,mInsuerTxt,mClueStatusTxt;
    private ClearEditText mLisecNoEdit,mReportNoEdit;
    private RecyclerView mSearchResultRcyView,mHistoryRecyView;
    private ClaimItemAdapter mAdapter;
    private SearchClaimHistoryItemAdapter mSearchHistoryAdapter;
    private OptionPickViewManager optionPickViewManager;
    /**
     * Single request object reused for every page load; getCurrentBaseParams overwrites keyword,
     * report number and dates, and onRequest overwrites the filter fields, so paging with
     * onRequest(false) keeps the last search.
     */
    private CliamHomeParams mCurrentparams;
    /**
     * Pending-toggle flag read by onClickTitleBarRight: true means the next call hides the search
     * panel and shows results, false the reverse; the method flips it after acting.
     */
    private boolean isHideSearchView;
    private View mSearchHistoryView;
    private StateLayout mStateLayout;
    private SwipeRefreshLayout mSwipRefrshLayout;
    /**
     * Codes chosen in the pickers; they stay set until another pick, and onRequest applies them
     * only when the search did not come from a history row.
     */
    private String mSelectInsureCode,mSelectClueStatus;
    private RepairClaimHistoryDb dbMannager;
    private OCRPermissionManager ocrMananger;
    private ClaimCallPhonePermiManager manager;
    private ClaimActionPopwindow mPopWindow;
    /**
     * Task the more-actions popup acts on; the popup listener is built once and reads this field,
     * so it must be set before every showing.
     */
    private TaskDetailBean mPopTaskBean;
    private KeyboardLicenseUtil keyboardUtil;
    private boolean is_animaltion_first_click;
    /**
     * Layout holding the action bar, the search panel with its history list, and the refreshable
     * result list.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.search_claim_task_layout;
    }

    @Override
    protected void mInitView() {

        // An optional plate passed by the launching screen prefills the plate field.
        String lisceno = getIntent().getStringExtra("lisceNo");
        setStaticsPageTitle(false,"推修-推修线索查询");
        dbMannager = new RepairClaimHistoryDb();
        mTaskViewModel = ViewModelProviders.of(this).get(ClaimTaskViewModel.class);
        // Registration here pairs with the unregister in onDestroy and lets
        // onResponseUpdateTaskEvent receive "updateTask" messages.
        EventBus.getDefault().register(this);
        // The right action bar text starts empty while the search panel is shown;
        // onClickTitleBarRight later sets it to the search label.
        mToolBarRightTxt = ((CustomActionBar) findViewById(R.id.mCustomActionBar)).setRightTxt("");
        mToolBarRightTxt.setOnClickListener(this::onClick);
        mSearchResultRcyView = findViewById(R.id.recyclerView);
        mSearchHistoryView = findViewById(R.id.search_repair_task_history_layout);
        mHistoryRecyView = findViewById(R.id.search_repair_task_history);
        mLisecNoEdit = mSearchHistoryView.findViewById(R.id.lisce_no_edit);
        if (!StringUtil.isEmpty(lisceno)) {
            mLisecNoEdit.setText(lisceno);
        }
        mReportNoEdit = mSearchHistoryView.findViewById(R.id.report_no_edt);
        mPushStartTimeTxt = mSearchHistoryView.findViewById(R.id.start_time_txt);
        mPushEndTimeTxt = mSearchHistoryView.findViewById(R.id.end_time_txt);
        mInsuerTxt = mSearchHistoryView.findViewById(R.id.insure_txt);
        mClueStatusTxt = mSearchHistoryView.findViewById(R.id.clue_status_txt);
        mStateLayout = findViewById(R.id.statelayout);
        mSwipRefrshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipRefrshLayout.setOnRefreshListener(this);
        findViewById(R.id.search_repair_task_history_delete).setOnClickListener(this::onClick);
        findViewById(R.id.search_btn).setOnClickListener(this::onClick);
        findViewById(R.id.ocr_img).setOnClickListener(this::onClick);
        mPushStartTimeTxt.setOnClickListener(this::onClick);
        mPushEndTimeTxt.setOnClickListener(this::onClick);
        // History adapter starts with an empty list; queryAllHistory fills it from the database in
        // initData.
        mSearchHistoryAdapter = new SearchClaimHistoryItemAdapter(new ArrayList<>());
        mSearchHistoryAdapter.setOnItemChildClickListener(this::onSearchHistoryItemClick);
        mHistoryRecyView.setAdapter(mSearchHistoryAdapter);
        mLisecNoEdit.setOnTextChangeListener(new ClearEditText.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Entering exactly 17 characters clears both date fields, so isCanSearch gets
                // empty dates and lets the search through without any range check; any other
                // length leaves the dates as they are.
                if (s.toString().length() == 17) {
                    mPushStartTimeTxt.setText("");
                    mPushEndTimeTxt.setText("");
                } else {
                    isShowRepairTime = true;
                }
                Log.e(TAG, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initKeybordView();
    }

    /**
     * 查询历史记录item点击事件
     * @param adapter
     * @param view
     * @param position
     */
    public void onSearchHistoryItemClick(BaseQuickAdapter<ClaimSearchHistory, BaseViewHolder> adapter, View view, int position) {
        // Replays a saved search: forcing isHideSearchView true makes onClickTitleBarRight show
        // the results, saveHistory adds nothing when the same four values are already stored, and
        // isClickSearchHistory makes onRequest drop the insurer and status filters so only the
        // stored plate, report number and dates apply.
        if (view.getId() == R.id.search_item_view) {
            ClaimSearchHistory bean = adapter.getData().get(position);
            if (bean != null) {
                isHideSearchView = true;
                onClickTitleBarRight();
                saveHistory(bean.getLisecNo(),bean.getReportNo(),bean.getStartTime(),bean.getEndTime());
                showProgress();
                isClickSearchHistory = true;
                getCurrentBaseParams(bean.getLisecNo(),bean.getReportNo(),bean.getStartTime(),bean.getEndTime());
                onRequest(true);
            }
        }
    }

    /**
     * 查询列表事件点击事件
     * @param adapter
     * @param view
     * @param position
     */
    public void onClaimItemClick(BaseQuickAdapter<TaskDetailBean, BaseViewHolder> adapter, View view, int position) {

        // Dispatches on the clicked child view id; bean is read before the branches so the status
        // buttons and the more-actions menu share it.
        if(adapter == null) return;
        List<TaskDetailBean> beans = adapter.getData();
        TaskDetailBean bean = beans.get(position);
        // Stores the row's VIN, plate and report number in DimApp statics, logs the analysis event
        // with those values, then opens the H5 analysis page with the task id appended as a query
        // parameter.
        if (view.getId() == R.id.tv_repair_analysis2) { // 推修分析
            TaskDetailBean deailBean = null;
            if (beans.size() > position) {
                deailBean = beans.get(position);
            }
            DimApp.vin = deailBean.getVin();
            DimApp.licenseNo = deailBean.getLicenseNo();
            DimApp.reportNo = deailBean.getReportNo();
            Map<String, String> params = new HashMap<>();
            params.put("reportNoFromStayAnalysis", deailBean.getReportNo());
            params.put("licenseNoFromStayAnalysis",deailBean.getLicenseNo());
            params.put("vinFromStayAnalysis", deailBean.getVin());
            params.put("stayAnalysisEntrance", "推修-列表");
            statisticsAction("Clue_Follow_Up_Maintenance_Analysis", params);
            RepairAnalyseDialog repairAnanlyseDialog = new RepairAnalyseDialog(H5UrlManager.getH5Url(H5UrlManager
                    .URL.REPAIR_ANALYSIS)+"&taskId="+deailBean.getTaskId());
            repairAnanlyseDialog.showDialog(this);
        } else if (view.getId() == R.id.item_view) {
            if (beans.size() > position) {
                TaskDetailBean deailBean = beans.get(position);
                if (deailBean != null) {
                    // The detail page receives the task id as a string through ARouter.
                    ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", String.valueOf(deailBean.getTaskId())).navigation();
                }
            }
        } else if (view.getId() == R.id.call_phone_item) {

            // Repeated taps within ClickUtil's interval are ignored, so one tap starts at most one
            // call flow.
            if (ClickUtil.isFastClick(view))
                return;
            if (beans.size() > position) {
                TaskDetailBean deailBean = beans.get(position);
                if (deailBean == null)
                    return;
                // The original number is kept final so the fallback paths in the callbacks below
                // can dial it.
                final String oldMobile = StringUtil.getTextStr(deailBean.getMobile());
                // PingAnCallPhoneManager picks the path: onRefrshCurrentTask fetches a virtual
                // number for this task first, while onCallMobile dials the number it supplies
                // directly.
                PingAnCallPhoneManager.getInstance().call(StringUtil.getTxtString(deailBean.getInsureCode()), oldMobile, deailBean.getPaicRefreshTime(), deailBean.getLossTime(), new PingAnCallPhoneManager.onCallPhoneListener() {
                    @Override
                    public void onRefrshCurrentTask() {
                        showProgress();
                        // On success with a non-empty virtual number the adapter row at the same
                        // position is updated and that number is dialled; with an empty number, or
                        // on failure, a toast is shown and the original number is dialled. A null
                        // data object only dismisses the progress and dials nothing.
                        ClaimRepositoryManager.getInstance().queryPaicModle(deailBean.getTaskId(), new ICallBack<PaicMobleResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response, PaicMobleResponse data) {
                                dismissProgress();
                                if(data != null) {
                                    String paicMobile = data.getSecurityPhoneNumber();
                                    if (!StringUtil.isEmpty(paicMobile)) {
                                        /**
                                         * 优化一：
                                         * 更新当前item数据
                                         * 替换刷新 普通电话 ->虚拟电话
                                         */
                                        ToastUtil.show("虚拟电话获取成功");
                                        if (mAdapter != null) {
                                            mAdapter.setPaicMobile(position, data);
                                        }
                                        callPhone(paicMobile, deailBean);
                                    } else {
                                        /**
                                         * 优化二：
                                         * 返回数据未返回虚拟电话号码 ->弹框提示 被叫人原手机号只能未使用的电话拨打
                                         * 使用原来的电话拨打
                                         */
                                        ToastUtil.show(SearchRepairTaskActivity.this, "未获取到平安虚拟电话，可使用原号码拨打");
                                        callPhone(oldMobile, deailBean);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String errorCode, String msg) {
                               dismissProgress();
                                /**
                                 * 优化三
                                 * 接口错误时 弹框提示 被叫手机只能使用原号码拨打 ->使用原来的电话拨打
                                 */
                                ToastUtil.show(SearchRepairTaskActivity.this, msg+"可使用原号码拨打");
                                callPhone(oldMobile, deailBean);
                            }
                        });
                    }

                    @Override
                    public void onCallMobile(String mobile) {
                        callPhone(mobile, deailBean);
                    }
                });
            }
        }else if(view.getId() == R.id.task_fail){
            // Each status button forwards its label and a fixed action code; onJumpFollowActivity
            // replaces the action with CONFIRMING when the label is 待维修, so the ARRIVE passed by
            // the task_arred button is not what gets sent.
            onJumpFollowActivity("留修失败","","FAIL",bean);
        }else if(view.getId() == R.id.task_wait_store){
            onJumpFollowActivity("待到店","","ARRIVING",bean);
        }else if(view.getId() == R.id.task_arring){
            onJumpFollowActivity("持续跟进","","CONFIRMING",bean);
        }else if(view.getId() == R.id.task_pickup){
            onJumpFollowActivity("上门接车","","PICK_UP_CAR",bean);
        }else if(view.getId() == R.id.task_arred){
            onJumpFollowActivity("待维修","","ARRIVE",bean);
        }else if(view.getId() == R.id.task_finish){
            onJumpFollowActivity("维修完成","","SUCCESS",bean);
        }else if(view.getId() == R.id.more_action){
            // An empty menu, which getTaskStatusBeans returns for statuses it does not list, means
            // no popup is shown.
            List<TaskDetailBean.TaskStatusBean> statusBeans = getTaskStatusBeans(adapter, position);
            if(statusBeans == null || statusBeans.size() <= 0)
                return;
            mPopTaskBean = bean;
            if(mPopWindow == null) {
                // The popup is created once and reused; position1 is the index of the tapped menu
                // entry.
                mPopWindow = new ClaimActionPopwindow(SearchRepairTaskActivity.this, new ClaimActionPopwindow.OnClickPopWindowItemListener() {
                    @Override
                    public void onClickPopItem(TaskDetailBean.TaskStatusBean statusBean, int position1) {
                        /**
                         * 持续跟进->待维修
                         */
                        if(position1 == 0 && statusBean.getTaskStatus().equals("CONFIRMING")){
                            statusBean.setTaskStatus("ARRIVE");
                        }
                        onJumpFollowActivity("更多",StringUtil.getTextStr(statusBean.getStatuDes()),statusBean.getTaskStatus(),mPopTaskBean);
                    }
                });
            }
            // A second tap on the button while the popup is open closes it instead of reopening
            // it.
            if(!mPopWindow.isShowing()){
                mPopWindow.showViewAtLocation(statusBeans,view);
            }else{
                mPopWindow.dismiss();
            }
        }
    }

    /**
     * Builds the more-actions menu for one row. A FAIL result wins over the status and gives only
     * the pick-up entry; otherwise NO_CONTACT and CONFIRMING give three entries, CLOSED gives two,
     * and any other status gives an empty list. Example: status CLOSED with a result other than
     * FAIL gives 持续跟进 then 上门接车.
     */
    private List<TaskDetailBean.TaskStatusBean> getTaskStatusBeans(BaseQuickAdapter adapter, int position) {
        List<TaskDetailBean> beans = adapter.getData();
        TaskDetailBean deailBean = null;
        if (beans.size() > position) {
            deailBean = beans.get(position);
        }
        String status = StringUtil.getTextStr(deailBean.getTaskStatus());
        String taskResult = StringUtil.getTextStr(deailBean.getTaskResult());
        List<TaskDetailBean.TaskStatusBean> statusBeans = new ArrayList<>();
        if(taskResult.equals("FAIL")) {
            statusBeans.add(new TaskDetailBean.TaskStatusBean("PICK_UP_CAR","上门接车"));
        }else {
            switch (status) {
                case "NO_CONTACT"://未联系
                    statusBeans.add(new TaskDetailBean.TaskStatusBean("CONFIRMING", "待维修"));
                    statusBeans.add(new TaskDetailBean.TaskStatusBean("SUCCESS", "维修完成"));
                    statusBeans.add(new TaskDetailBean.TaskStatusBean("PICK_UP_CAR", "上门接车"));
                    break;
                case "CLOSED":
                    statusBeans.add(new TaskDetailBean.TaskStatusBean("CONFIRMING", "持续跟进"));
                    statusBeans.add(new TaskDetailBean.TaskStatusBean("PICK_UP_CAR", "上门接车"));
                    break;
                case "CONFIRMING":
                    statusBeans.add(new TaskDetailBean.TaskStatusBean("CONFIRMING", "待维修"));
                    statusBeans.add(new TaskDetailBean.TaskStatusBean("SUCCESS", "维修完成"));
                    statusBeans.add(new TaskDetailBean.TaskStatusBean("PICK_UP_CAR", "上门接车"));
                    break;
            }
        }
        return statusBeans;
    }

    /**
     * Opens the Flutter contactResultList route with a map of task, operator and vehicle fields
     * plus selTaskType. A null bean skips both the statistics and the navigation, but an open
     * popup is still closed afterwards.
     */
    private void onJumpFollowActivity(String type, String desc,String taskAction,TaskDetailBean bean) {
        if(type.equals("待维修")){
            taskAction = "CONFIRMING";
        }
        if(bean != null) {
            onClickStaticticeLinesAction(type,desc,bean);
            // HashMap is Serializable, which the cast passed to withSerializable relies on.
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("taskId", String.valueOf(bean.getTaskId()));
            paramsMap.put("dealerCode", bean.getDealerCode());
            paramsMap.put("operatorName", UserManager.getInstance().userName());
            paramsMap.put("operatorCode", UserManager.getInstance().getUserCode());
            paramsMap.put("operatorTelephone", UserManager.getInstance().getLoginMobile());
            paramsMap.put("taskResult", bean.getTaskResult());
            paramsMap.put("taskStatus", bean.getTaskStatus());
            paramsMap.put("vehContactor", bean.getVehContactor());
            paramsMap.put("mobile", bean.getMobile());
            paramsMap.put("licenseNo", bean.getLicenseNo());
            paramsMap.put("vin", bean.getVin());
            paramsMap.put("reportNo", bean.getReportNo());
            paramsMap.put("pickUpPlace", bean.getLossArea());
            paramsMap.put("selTaskType", taskAction);

            ARouter.getInstance().build("/dimapp/FlutterEngineActivity").withString("route","contactResultList")
                    .withSerializable("param", (Serializable)paramsMap).navigation();
        }

        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }

    }

    /**
     * 统计页面跳转
     * @param type
     * @param desc
     * @param taskBean
     */
    public void onClickStaticticeLinesAction(String type,String desc, TaskDetailBean taskBean){
            // Result takes priority over status when present; the event is sent only if that code
            // has an entry in ResourceUtil.getRepairStatus, and that entry's label is logged
            // together with the type and description.
            String status;
            if (ObjectUtils.isEmpty(taskBean.getTaskResult())) {
                status = taskBean.getTaskStatus();
            } else {
                status = taskBean.getTaskResult();
            }
            if( !StringUtil.isEmpty(status) && ResourceUtil.getRepairStatus().containsKey(status)){
                onStaticticeLinesAction("线索跟进",(String) ResourceUtil.getRepairStatus().get(status),type,desc);
            }

    }

    /**
     * Dials through a lazily created ClaimCallPhonePermiManager that is kept for the activity's
     * life, so onRequestPermissionsResult can forward grants to it. An empty number stops with a
     * toast and logs no event.
     */
    private void callPhone(String mobile, TaskDetailBean deailBean) {
        if (StringUtil.isEmpty(mobile)) {
            ToastUtil.show(SearchRepairTaskActivity.this, "手机号为空不可拨打，可编辑任务填写手机号");
            return;
        }

        if (manager == null) {
            manager = new ClaimCallPhonePermiManager(SearchRepairTaskActivity.this);
        }
        String taskId = StringUtil.getTxtString(deailBean.getTaskId());
        manager.callPhone(mobile, deailBean);

        Map<String, String> params = new HashMap<>();
        params.put("TaskId", taskId);
        params.put("Type", "搜索车辆列表");
        statisticsAction("PushRepair_TelephoneCall", params);
    }

    @Override
    protected void initData() {
        is_animaltion_first_click = SpUtils.getBoolean("is_first_click", false);
        if (is_animaltion_first_click) {
            SpUtils.saveBoolean("is_first_click", true);
            if (mAdapter != null) {
                mAdapter.onClickChangeBg(true);

            }
        }
        // Starts a background fetch of the user's insurers when the cache is empty, so the insurer
        // picker can use it later.
        requestInsure();
        if(mCurrentparams == null) {
            mCurrentparams = new CliamHomeParams();
        }
        // The default range runs from 29 days before today to today, which isCanSearch accepts for
        // a date-only search.
        String endtime = TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd");

        mPushEndTimeTxt.setText(endtime);
        mPushStartTimeTxt.setText(TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(),-29),"yyyy-MM-dd"));
        // The result adapter is created here rather than in mInitView, so it exists only once
        // initData has run.
        mAdapter = new ClaimItemAdapter(new ArrayList<>(),"");
        mAdapter.setOnItemChildClickListener(this::onClaimItemClick);
        queryAllHistory();
        mInsuerTxt.setOnClickListener(this::onClick);
        mClueStatusTxt.setOnClickListener(this::onClick);
        // Load-more is wired to onLoadMoreRequested, which asks for the next page through
        // onRequest(false).
        mAdapter.setOnLoadMoreListener(this, mSearchResultRcyView);
        mSearchResultRcyView.setLayoutManager(new LinearLayoutManager(this));
        mHistoryRecyView.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultRcyView.setAdapter(mAdapter);
        // Each page result dismisses the progress and is handed to the view model, which updates
        // the refresh layout, adapter and state layout together.
        mTaskViewModel.getCliamHistoryData().observe(this, new Observer<ClaimHomeBean>() {
            @Override
            public void onChanged(ClaimHomeBean bean) {
                dismissProgress();
                mTaskViewModel.onRequestResponse(mSwipRefrshLayout,bean.getPageResult(),mAdapter,mStateLayout);
            }
        });
        // Request errors also dismiss the progress and show the message as a toast.
        mTaskViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                dismissProgress();
                ToastUtil.show(SearchRepairTaskActivity.this,msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the screen returns to the foreground, which relies on
        // initData having created mCurrentparams.
        onRequest(true);
    }

    /**
     * 初始化车牌键盘
     */
    private void initKeybordView() {
        // Hands the plate field to KeyboardLicenseUtil for its plate-entry keyboard.
        keyboardUtil = new KeyboardLicenseUtil(SearchRepairTaskActivity.this, 1);
        AppUtil.editNoKeyboard(this, mLisecNoEdit);
        keyboardUtil.addEditClick(mLisecNoEdit);
    }

    private boolean isShowRepairTime = true;
    /**
     * True while the current params came from a history row; the search button resets it to false.
     */
    private boolean isClickSearchHistory = false;
    private void onClick(View v){
        // Fast repeat taps are dropped but still reported to the Sensors tracker, as every exit
        // path of this method reports the click.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Closes the soft keyboard before handling any button.
        KeyboardUtils.hideSoftInput(this);
        int i = v.getId();
        // Clears the table first, then the adapter's own list, so the screen matches the database.
        if (i == R.id.search_repair_task_history_delete) {
            clearHistory();
            mSearchHistoryAdapter.getData().clear();
            mSearchHistoryAdapter.notifyDataSetChanged();

        } else if (i == R.id.right_txt) {
             onClickTitleBarRight();

        } else if (i == R.id.search_btn) {
            // Reads the current field values, validates the date range, stores the query in
            // history, switches to the result view and loads page one; a failed check leaves the
            // search panel open.
            String lisceNo = mLisecNoEdit.getText().toString();
            String reportNo = mReportNoEdit.getText().toString();
            String startTime = mPushStartTimeTxt.getText().toString();
            String endTime = mPushEndTimeTxt.getText().toString();

            if (!isCanSearch(startTime, endTime, lisceNo, reportNo)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            saveHistory(lisceNo, reportNo, startTime, endTime);
            isHideSearchView = true;
            isClickSearchHistory = false;
            onClickTitleBarRight();
            showProgress();
            getCurrentBaseParams(lisceNo, reportNo, startTime, endTime);
            onRequest(true);


        } else if (i == R.id.start_time_txt) {
            onShowTimePickView(mPushStartTimeTxt);
        } else if (i == R.id.end_time_txt) {
            onShowTimePickView(mPushEndTimeTxt);

        } else if (i == R.id.ocr_img) {
            if (ocrMananger == null) {
                ocrMananger = new OCRPermissionManager();
            }
            StatisticsManager.eventStatistic("RepairSearch_ScanLicenseNo");
            ocrMananger.HomeOCROpen(TengineID.TIDLPR, 200);

        } else if (i == R.id.insure_txt) {
            // The insurer list comes from the user's own list when it has entries, otherwise from
            // the general filter list.
            List<CodeValueBean> data = FilterDataManager.getInstance().getInsurerByUser(this);
            if(data == null || data.size() == 0){
                data = FilterDataManager.getInstance().getFilterInserList();
            }
            showPickViewManager(data,v.getId());

        } else if (i == R.id.clue_status_txt) {
            showPickViewManager(FilterDataManager.getInstance().getClueFilterData(),v.getId());

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Toggles between search panel and result list. Example: with isHideSearchView true the panel
     * hides, results show, the label reads 搜索, and the flag becomes false, so the next tap on that
     * label brings the panel back with an empty label.
     */
    private void onClickTitleBarRight(){
        if(isHideSearchView){
            mToolBarRightTxt.setText("搜索");
            mSearchHistoryView.setVisibility(View.GONE);
            mStateLayout.setVisibility(View.VISIBLE);
        }else{
            mToolBarRightTxt.setText("");
            mSearchHistoryView.setVisibility(View.VISIBLE);
            mStateLayout.setVisibility(View.GONE);
        }
        isHideSearchView = !isHideSearchView;
    }

    /**
     * Writes the plate or VIN into the keyword field along with report number and dates, creating
     * the params if needed; callers rely on the side effect and ignore the return value.
     */
    private CliamHomeParams getCurrentBaseParams(String lisceNo,String reportNo,String startTime,String endTime){
        if(mCurrentparams == null) {
            mCurrentparams = new CliamHomeParams();
        }
        mCurrentparams.setPushStartDate(startTime);
        mCurrentparams.setPushEndDate(endTime);
        mCurrentparams.setKeyword(lisceNo);
        mCurrentparams.setReportNo(reportNo);
        return mCurrentparams;
    }

    @Override
    public void onRefresh() {
        onRequest(true);
    }

    @Override
    public void onLoadMoreRequested() {
        onRequest(false);
    }

    /**
     * Fills the filter fields before each request. For a typed search the chosen insurer becomes a
     * one-element list, and a status of SUCCESS or FAIL goes to taskResult while any other goes to
     * taskStatus, clearing the other field; with no status both are cleared. For a history-row
     * search all three filters are cleared.
     */
    private void onRequest(boolean isFresh){
            if(!isClickSearchHistory) {
                if(!StringUtil.isEmpty(mSelectInsureCode)){
                    List<String> strings = new ArrayList<>();
                    strings.add(mSelectInsureCode);
                    mCurrentparams.setInsureCodeList(strings);
                }

                if (!StringUtil.isEmpty(mSelectClueStatus)) {
                    if("SUCCESS".equals(mSelectClueStatus) || "FAIL".equals(mSelectClueStatus)) {
                        mCurrentparams.setTaskResult(mSelectClueStatus);
                        mCurrentparams.setTaskStatus(null);
                    }else{
                        mCurrentparams.setTaskStatus(mSelectClueStatus);
                        mCurrentparams.setTaskResult(null);
                    }
                }else{
                    mCurrentparams.setTaskStatus(null);
                    mCurrentparams.setTaskResult(null);
                }
            }else{
                mCurrentparams.setInsureCodeList(null);
                mCurrentparams.setTaskStatus(null);
                mCurrentparams.setTaskResult(null);
            }
        mTaskViewModel.requestSearchTaskList(isFresh,mCurrentparams);
    }



    /**
     * Runs on the main thread for any String event; only "updateTask" triggers a reload of the
     * first page with progress shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdateTaskEvent(String message) {
        if ("updateTask".equals(message)) {
            showProgress();
            onRequest(true);
        }
    }

    /**
     * Fills the static insurer cache from the response's data list only while the cache is empty;
     * a null response leaves it untouched.
     */
    private void requestInsure() {
        if(FilterDataManager.InsurerCodeListByUser == null || FilterDataManager.InsurerCodeListByUser.size()==0){
            ClaimRepositoryManager.getInstance().requestInsurer(new ICallBack<String>() {
                @Override
                public void onSuccess(BaseResponse response, String data) {
                    if(response != null) {
                        FilterDataManager.InsurerCodeListByUser = response.getDataList();
                    }
                }
            });
        }
    }

    /**
     * Both pickers share one OptionPickViewManager; viewId decides whether the choice sets the
     * insurer code and text or the clue status code and text.
     */
    private void showPickViewManager(List<CodeValueBean> data,int viewId){
        if(optionPickViewManager == null){
            optionPickViewManager  = new OptionPickViewManager(this);
        }
        optionPickViewManager.showRenewOpatorsView(data, new OptionPickViewManager.OnClickTypeItemListener() {
            @Override
            public void onSelect(String s, String code, boolean isSelected) {
                if(viewId == R.id.insure_txt) {
                    mSelectInsureCode = code;
                    mInsuerTxt.setText(s);
                }else if(viewId == R.id.clue_status_txt){
                    mSelectClueStatus = code;
                    mClueStatusTxt.setText(s);
                }
            }
            @Override
            public void onDissmiss() {

            }
        }).show();
    }

    /**
     * Writes the picked date into the given field as yyyy-MM-dd, the format isCanSearch parses
     * back.
     */
    private void onShowTimePickView(TextView view){
        if(optionPickViewManager == null){
            optionPickViewManager  = new OptionPickViewManager(this);
        }
        optionPickViewManager.showTimeOptionsOnEndCurrentTime(this, "选择时间", new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View v) {
                view.setText(TimeUtil.date2String(date, "yyyy-MM-dd"));
            }
        });
    }

    /**
     * Chooses the allowed span: a date-only search may cover 30 days, one with a plate or report
     * number may cover a year.
     */
    private boolean isCanSearch(String startTime,String endTime,String lisceNo,String reportNo) {
        if(StringUtil.isEmpty(lisceNo) && StringUtil.isEmpty(reportNo)){
            return isCanSearch(startTime,endTime,false);

        }else {
            return isCanSearch(startTime,endTime,true);

        }
    }

    /**
     * Empty start or end skips all checks and allows the search. Example for a date-only search
     * ending on day 30: minTime is day 1 and the cutoff is day 0, so a start on day 1 passes and a
     * start on day 0 shows the 近30天 toast; a start after the end fails first.
     */
    private boolean isCanSearch(String startTime, String endTime,boolean isSearchByYear) {
        boolean isCanSearch = true;
        if (StringUtil.isEmpty(startTime) || StringUtil.isEmpty(endTime)) {
            return isCanSearch;
        }

        //前提是填了起始时间，跳转到搜索界面才需要判断

        String showTitle = "近30天";
        long starttime = TimeUtil.string2Long(startTime, "yyyy-MM-dd");
        long endtime = TimeUtil.string2Long(endTime, "yyyy-MM-dd");
        long minTime = TimeUtil.addDay(endtime, -29);
        if(isSearchByYear){
            minTime = TimeUtil.addYear(endtime,-1);
            showTitle = "1年";

        }
        if (starttime > endtime) {
            ToastUtil.show(SearchRepairTaskActivity.this, "请选择正确的起始时间");
            isCanSearch = false;
        }else if(starttime <= minTime - 24 * 60 * 60 * 1000){
            ToastUtil.show(SearchRepairTaskActivity.this, "请选择"+showTitle+"内的推修时间");
            isCanSearch = false;
        }
        return isCanSearch;
    }

    /**
     * Returns when all four fields are empty; otherwise inserts a row only if no stored row
     * matches all four values, and appends the new row to the end of the on-screen list.
     */
    private void saveHistory(String lisceNo,String reportNo,String startTime,String endTime){
        if( StringUtil.isEmpty(lisceNo) &&
                StringUtil.isEmpty(reportNo) &&
                StringUtil.isEmpty(startTime) &&
                StringUtil.isEmpty(endTime)){
            return;
        }
       if(dbMannager == null){
           dbMannager = new RepairClaimHistoryDb();
        }
        ClaimSearchHistory history = dbMannager.queryHistoryByTitle(lisceNo,reportNo,startTime,endTime);
        ClaimSearchHistory historyBean = new ClaimSearchHistory();
        historyBean.setEndTime(endTime);
        historyBean.setStartTime(startTime);
        historyBean.setLisecNo(lisceNo);
        historyBean.setReportNo(reportNo);
        if(history == null){
            dbMannager.saveHistory(historyBean);
            mSearchHistoryAdapter.addData(historyBean);
        }

    }

    private void clearHistory(){
        if(dbMannager == null){
            dbMannager = new RepairClaimHistoryDb();
        }
        dbMannager.deleteAll();
    }

    /**
     * Reverses the stored rows before display; an empty result leaves the adapter's initial empty
     * list.
     */
    private void queryAllHistory() {
        if(dbMannager == null){
            dbMannager = new RepairClaimHistoryDb();
        }
        List<ClaimSearchHistory> beans = dbMannager.loadHistoryAll();
        if(beans != null && beans.size() > 0){
            Collections.reverse(beans);
            mSearchHistoryAdapter.setNewData(beans);
        }
    }


    /**
     * Forwards permission results to the call and OCR helpers only when they were created.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (ocrMananger != null) {
            ocrMananger.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 扫码回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // 200 matches the request code passed to HomeOCROpen, and a result code of 200 is also
        // required. When both a plate and a VIN are present, the VIN is written last and replaces
        // the plate in the field.
        if (requestCode == 200 && resultCode == 200) {
            OcrScanResultResponse dataBean = (OcrScanResultResponse) data.getSerializableExtra("bean");
            if (dataBean != null) {
                OcrScanResultResponse.LicensePlateBean licensePlateBean =
                        dataBean.getLicensePlate();
                OcrScanResultResponse.VecileIdCardBean vecileIdCardBean = dataBean.getVecileIdCard();
                if(licensePlateBean!= null) {
                    String code = StringUtil.getTextStr(licensePlateBean.getLicenseNo());
                    if (!StringUtil.isEmpty(code)) {
                        mLisecNoEdit.setText(code);
                    }
                }
                if(vecileIdCardBean!= null) {
                    String vin = StringUtil.getTextStr(vecileIdCardBean.getVin());
                    if (!StringUtil.isEmpty(vin)) {
                        mLisecNoEdit.setText(vin);
                    }
                }
            }
        }

    }



    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match mInitView and drops the history, call and OCR
        // helpers.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dbMannager = null;
        if (manager != null) {
            manager = null;
        }
        if (ocrMananger != null) {
            ocrMananger = null;
        }
    }
}
