/*
 * Search screen for settlement claim tasks: typing a keyword asks the view model for the first
 * page of matching tasks and saves the keyword to a local history table, while an empty box shows
 * the saved history instead. Results reach the list only through the view model's LiveData
 * observers, which also end the progress indicator. Taps on child views of both the result rows
 * and the history rows go to one handler, which uploads images, calls the claim handler, opens
 * details, submits a task or starts a video assessment. The video flow posts its result to a
 * second endpoint when recording ends. A posted "submitTask" event also reloads the first page.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansalix.video.VideoListener;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.util.GsonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.db.RepairTaskHistoryDb;
import com.callavex.dimapp.busi_claim.model.db.table.RepairTaskHistory;
import com.callavex.dimapp.busi_claim.model.params.SettlementClaimParams;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.SearchTaskHistoryItemAdapter;
import com.callavex.dimapp.busi_claim.view.adapter.SettlementClaimItemAdapter;
import com.callavex.dimapp.busi_claim.viewmodel.SettlementCliamViewModel;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.exception.BaseApiException;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.callphone.CallPhonePermiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * class    定损理赔搜索界面
 */
public class SearchSettlementTaskActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 搜索框
     */
    private ClearEditText mSearchEditTxt;
    /**
     * 搜索结果列表
     */
    private RecyclerView mSearchResultRcyView;
    /**
     * 搜索历史布局
     */
    private View mHistoryView;
    /**
     * 搜索历史对象
     */
    private RepairTaskHistoryDb dbMannager;
    /**
     * 搜索历史列表
     */
    private RecyclerView mHistoryRecyView;
    /*搜索历史adapter*/
    private SearchTaskHistoryItemAdapter mSearchHistoryAdapter;
    //当前输入框的关键字
    private String mCurrentKeyWord;

    /**
     * Holds the result LiveData and the paged search call; onRequest writes to it and the
     * observers in initData read from it.
     */
    private SettlementCliamViewModel mTaskViewModel;
    private StateLayout mStateLayout;
    private SwipeRefreshLayout mSwipRefrshLayout;
    /**
     * Result rows; its child clicks share onItemClick with the history adapter.
     */
    private SettlementClaimItemAdapter mAdapter;
    /**
     * Created on the first call and kept so that permission results can be passed on to it in
     * onRequestPermissionsResult.
     */
    private CallPhonePermiManager manager;
    private SettlementClaimMainActivity.ArriveLocationListener myListener = new SettlementClaimMainActivity.ArriveLocationListener();

    @Override
    protected void mInitView() {
        // Paired with the unregister in onDestroy so that onResponseSubmitTaskEvent receives
        // events only while this activity exists.
        EventBus.getDefault().register(this);
        dbMannager = new RepairTaskHistoryDb();
        // Scoped to this activity, so the same view model instance survives a configuration
        // change.
        mTaskViewModel = ViewModelProviders.of(this).get(SettlementCliamViewModel.class);
        CustomActionBar mCustomActionBar = findViewById(R.id.mCustomActionBar);
        View seachView = mCustomActionBar.findViewById(R.id.search_view);
        seachView.setVisibility(View.VISIBLE);
        // The search icon and the history delete button both go to onClick, which acts only on the
        // delete id; a tap on the icon is just tracked.
        mCustomActionBar.setRightSearcIcon().setOnClickListener(v->onClick(v));
        mCustomActionBar.findViewById(R.id.seach_cancle).setVisibility(View.GONE);

        mSearchEditTxt = findViewById(R.id.search_edit);
        mSearchEditTxt.setHint(getResources().getString(R.string.search_settlement_str));
        mSearchResultRcyView = findViewById(R.id.recyclerView);
        mHistoryView = findViewById(R.id.search_repair_task_history_layout);
        mHistoryRecyView = findViewById(R.id.search_repair_task_history);
        mStateLayout = findViewById(R.id.statelayout);
        mSwipRefrshLayout = findViewById(R.id.swipeRefreshLayout);
        findViewById(R.id.search_repair_task_history_delete).setOnClickListener(v->onClick(v));

        mSwipRefrshLayout.setOnRefreshListener(this);
        //搜索历史
        mSearchHistoryAdapter = new SearchTaskHistoryItemAdapter(new ArrayList<>());
        // History rows share onItemClick with the result rows, and the handler tells them apart by
        // the id of the tapped child view.
        mSearchHistoryAdapter.setOnItemChildClickListener(this::onItemClick);

        mHistoryRecyView.setAdapter(mSearchHistoryAdapter);
    }

    /**
     * Chooses an action from the tapped view's id. Tapping a history entry only sets the text, and
     * the TextWatcher then runs the search. For other ids the row at position is cast to a detail
     * bean and stored in detailBean, which the network callbacks below read later.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (adapter == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.search_repair_history_item_tv) {
            RepairTaskHistory history = (RepairTaskHistory) adapter.getData().get(position);
            mSearchEditTxt.setText(history.getKeyStr());

        } else {
            List datas = adapter.getData();
            // The size check avoids an IndexOutOfBoundsException when position is past the end of
            // the data.
            if (datas.size()>position)
                detailBean = (SettlementClaimListBean.SettlementClaimDetailsBean) datas.get(position);
            Log.d("懵逼","2");
            if (id == R.id.upload_pic) {//上传图片
                //防止重复点击
                if (ClickUtil.isFastClick(view))
                    return;
                ARouter.getInstance()
                        .build("/claim/SeletctImagesActivity").
                        withSerializable("bean",detailBean).navigation();
            } else if (id == R.id.settlment_person_view) {//联系理赔定损人员
                //防止重复点击
                if (ClickUtil.isFastClick(view))
                    return;
                // The tel stored in the row is passed as the fallback, because requestHandlerPhone
                // prefers a number freshly returned by the server.
                requestHandlerPhone(detailBean.getHandlerTel(), detailBean.getBusinessNo());
            } else if (id == R.id.item_view) {
                ARouter.getInstance()
                        .build("/claim/SettlementDetailsWebViewActivity").
                        withSerializable("bean",detailBean).navigation();
            }else if (view.getId()==R.id.submit_task){//提交任务
                //防止重复点击
                if (ClickUtil.isFastClick(view))
                    return;
                // On success the progress indicator is not dismissed here; the refresh below ends
                // it once the list observer or the error observer fires.
                showProgress();
                SettlementClaimRepositoryManager.getInstance().submitTask(detailBean, new ICallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse resParser, BaseResponse responseBean) {
                        ToastUtil.show("任务提交成功");
                        onRequest(true);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dismissProgress();
                        ToastUtil.show(SearchSettlementTaskActivity.this, message);
                    }

                });
            }else if (view.getId()==R.id.go_video_activity){
                //获取视频定损启动信息
                HashMap<String,Object> params = new HashMap<>();
                // The task's business number is sent under the key assessmentNo.
                params.put("assessmentNo",detailBean.getBusinessNo());

                showProgress();
                NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, "app/videoAssess/getVideoAssessStartInfo", params, new ICallBack<HashMap>() {
                    @Override
                    public void onSuccess(BaseResponse t, HashMap map) {
                        dismissProgress();
                        // Video starts only on the success code; any other code just ends the
                        // progress indicator with no message.
                        if (t.getErrCode().equals(BaseApiException.ResponseSuccess)) {
                            callVideoAssessmentApp(map);
                        }
                    }
                    @Override
                    public void onFailure(String code, String message) {
                        dismissProgress();
                        ToastUtil.show(SearchSettlementTaskActivity.this, message);
                    }
                });
            }
        }
    }

    /**
     * The last result row that was tapped, shared by the click branches and their asynchronous
     * callbacks.
     */
    SettlementClaimListBean.SettlementClaimDetailsBean detailBean = null;

    //发起视频定损
    public void callVideoAssessmentApp(HashMap vinCodeMap){

        if(vinCodeMap == null || vinCodeMap.isEmpty())
        {
            Log.e("视频定损入参为空","");
            return ;
        }

        // Location comes from static fields on SettlementClaimMainActivity, so if any of the three
        // strings is empty the video does not start and no message is shown.
        if(SettlementClaimMainActivity.latitude.isEmpty() || SettlementClaimMainActivity.longitude.isEmpty()
                || SettlementClaimMainActivity.address.isEmpty())
        {
            return ;
        }

        Log.d("ip",vinCodeMap.get("ip").toString());

        vinCodeMap.put("address",SettlementClaimMainActivity.address);
        vinCodeMap.put("latitude",SettlementClaimMainActivity.latitude);
        vinCodeMap.put("longitude",SettlementClaimMainActivity.longitude);

        Log.d("hhhh:",vinCodeMap.toString());
        // The location keys are put into the same map the server returned, so the JSON carries the
        // server's fields plus the three location values.
        String jsonString = GsonUtil.toJson(vinCodeMap);

        //开启视频定损过程
        VideoOptions.getOptionsInstance().startVideoAssessmentByVinAndCase(jsonString);

        //视频定损结束回调Api
        VideoListener videoListener = new VideoListener(){
            @Override
            public void onVideoTaken(String videoJson) {
                super.onVideoTaken(videoJson);
                callVideoAssessmentCompletedApi(videoJson);
            }
        };
        // The listener is registered through this call, and its onVideoTaken is where the finished
        // recording's JSON arrives.
        VideoOptions.getOptionsInstance().stopVideoAssessment(videoListener);
    }


    /**
     * Parses the recording JSON into a map and takes its "videoResult" sub-map. It copies 16 named
     * fields into a new map under the same keys and posts that map to the completion endpoint. A
     * key that is absent from the result is put in as a null value.
     */
    private  void callVideoAssessmentCompletedApi(String videoJson){
        HashMap map = new HashMap();
        HashMap<String, Map> videoMap = JsonUtil.stringToObject(videoJson,HashMap.class);
        //上传定损结果接口
        Map video = videoMap.get("videoResult");
        map.put("acWorkName", video.get("acWorkName")); //查勘员姓名
        map.put("acWorkNo", video.get("acWorkNo")); //查勘员工号
        map.put("accidentLocation", video.get("accidentLocation")); //出险地点
        map.put("accidentReason", video.get("accidentReason")); //出险原因
        map.put("accidentType",  video.get("accidentType"));  //出险类别
        map.put("answerTime",  video.get("answerTime")); //接车时间
        map.put("assessmentTime",  video.get("assessmentTime")); //查勘时间
        map.put("dealerCode",  video.get("dealerCode")); //经销店代码
        map.put("incomingCallTime",  video.get("incomingCallTime")); //来电时间
        map.put("oncallSeconds",  video.get("oncallSeconds")); //进入查勘页面时间
        map.put("plateNo",  video.get("plateNo")); //车牌号
        map.put("reportNo",  video.get("reportNo")); //报案号
        map.put("supportStaffName",  video.get("supportStaffName")); //抢险员姓名
        map.put("supportStaffWorkNo",  video.get("supportStaffWorkNo")); //抢险员工号
        map.put("vin",  video.get("vin")); //车架号
        map.put("waitSeconds", video.get("waitSeconds")); //停留时间（查勘时间-进入查勘页面时间）
        Log.d("转换2",map.toString());
        //提交视频定损
        NetworkManager.getInstance().postData(
                ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                "app/videoAssess/notifyAfterStopVideoAssess",
                map,
                new ICallBack<HashMap>() {
                    @Override
                    public void onSuccess(BaseResponse resParser, HashMap responseBean) {
                        dismissProgress();
                        Log.d("发送结果","done");
                    }
                    @Override
                    public void onFailure(String code, String message) {
                        dismissProgress();
                        Log.d("发送结果","FAIL");
                        ToastUtil.show(SearchSettlementTaskActivity.this, message);
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_repair_task_layout;
    }

    @Override
    protected void initData() {
        /*搜索结果*/
        mAdapter = new SettlementClaimItemAdapter(new ArrayList<>());
        // Result rows use the same click handler as history rows.
        mAdapter.setOnItemChildClickListener(this::onItemClick);
        //查询所有历史记录
        queryAllHistory();
        // Scrolling to the end of the list calls onLoadMoreRequested, which is the only path that
        // requests a following page.
        mAdapter.setOnLoadMoreListener(SearchSettlementTaskActivity.this, mSearchResultRcyView);
        mSearchResultRcyView.setLayoutManager(new LinearLayoutManager(this));
        mHistoryRecyView.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultRcyView.setAdapter(mAdapter);
        mSearchEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCurrentKeyWord = s.toString();
                if (mCurrentKeyWord.length() > 0) {
                    showProgress();
                    onRequest(true);
                    //保存输入历史
                    saveHistory(mCurrentKeyWord);
                    //隐藏搜索历史
                    mHistoryView.setVisibility(View.GONE);
                    mStateLayout.setVisibility(View.VISIBLE);
                } else {
                    mStateLayout.setVisibility(View.GONE);
                    mHistoryView.setVisibility(View.VISIBLE);
                    mCurrentKeyWord = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each emission ends the progress indicator and lets the view model update the swipe
        // spinner, the adapter and the state layout together.
        mTaskViewModel.getSettleListData().observe(this, new Observer<SettlementClaimListBean>() {
            @Override
            public void onChanged(SettlementClaimListBean rBean) {
                dismissProgress();
                mTaskViewModel.onRequestResponse(mSwipRefrshLayout, rBean, mAdapter, mStateLayout);
            }
        });


        // Request errors also end the progress indicator, so any path that shows progress and
        // calls onRequest relies on one of these two observers to hide it.
        mTaskViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                dismissProgress();
                ToastUtil.show(SearchSettlementTaskActivity.this, s);
            }
        });
    }

    /**
     * Asks the server for the current number for claimNo. A non-empty reply is dialled. An empty
     * reply or a failed request falls back to hanlderPhone taken from the row.
     */
    private void requestHandlerPhone(String hanlderPhone, String claimNo) {
        showProgress();
        SettlementClaimRepositoryManager.getInstance().requestSettlementHandlerPhone(claimNo, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse resParser, String responseBean) {
                dismissProgress();
                if (!StringUtil.isEmpty(responseBean)) {
                    mCallHanderPhone(responseBean);

                } else {
                    mCallHanderPhone(hanlderPhone);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                mCallHanderPhone(hanlderPhone);
            }
        });
    }

    /**
     * The permission manager is reused across calls so that the pending call and the permission
     * result reach the same instance.
     */
    private void mCallHanderPhone(String phone) {
        if (manager == null) {
            manager = new CallPhonePermiManager(this);
        }
        manager.callPhone(phone);
    }

    /**
     * A fast repeat tap returns early but is still tracked. A tap on the delete button clears the
     * stored rows, empties the history adapter and hides the history panel.
     */
    private void onClick(View v) {
        //防止重复点击
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The database and the adapter rows are cleared here, and the history layout is hidden.
        if (v.getId() == R.id.search_repair_task_history_delete) {
            clearHistory();
            mSearchHistoryAdapter.setNewData(new ArrayList<>());
            mHistoryView.setVisibility(View.GONE);

        }


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
     * Builds the query from the current keyword, with the end of the apply date set to today in
     * year-month-day form. The flag goes to the view model unchanged: refresh, text changes, task
     * submission and the event pass true, and only load-more passes false.
     */
    private void onRequest(boolean isRefresh) {
        SettlementClaimParams params = new SettlementClaimParams();
        params.setKeyword(mCurrentKeyWord);
        /*结束时间为当天*/
        params.setApplyDateEnd(TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd"));

        mTaskViewModel.searchSettlemetnClaimList(isRefresh, params);

    }

    /**
     * Inserts a keyword only when no stored entry has exactly that title, so searching the same
     * word twice adds no second row. The parameter hides the field of the same name.
     */
    private void saveHistory(String mCurrentKeyWord) {
        if (dbMannager == null)
            dbMannager = new RepairTaskHistoryDb();

        RepairTaskHistory dbData = dbMannager.queryHistoryByTitle(mCurrentKeyWord);
        RepairTaskHistory inputHistory = new RepairTaskHistory();
        inputHistory.setKeyStr(mCurrentKeyWord);
        if (dbData == null) {
            dbMannager.saveHistory(inputHistory);
            // The new entry is appended to the adapter without reloading, which keeps the list in
            // step with the table without another query.
            mSearchHistoryAdapter.addData(inputHistory);
        }

    }

    /**
     * Deletes rows from the table only; the caller resets the adapter and the panel.
     */
    private void clearHistory() {
        if (dbMannager == null)
            dbMannager = new RepairTaskHistoryDb();
        //删除
        dbMannager.deleteAll();
    }

    /**
     * The history panel is shown only when at least one stored entry exists; an empty or null
     * result hides it.
     */
    private void queryAllHistory() {
        if (dbMannager == null)
            dbMannager = new RepairTaskHistoryDb();

        List<RepairTaskHistory> historyList = dbMannager.loadHistoryAll();
        if (historyList != null && historyList.size() > 0) {
            mHistoryView.setVisibility(View.VISIBLE);
            mSearchHistoryAdapter.setNewData(historyList);
        } else {
            mHistoryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passed on only if a call was attempted, since the manager is created on the first call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (manager != null)
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on the main thread for any String posted to the default bus, and only the value
     * "submitTask" triggers a reload with progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSubmitTaskEvent(String event){
        if (event.equals("submitTask")){
            showProgress();
            onRequest(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dbMannager = null;
        if (manager != null) {
            manager = null;
        }

    }
}
