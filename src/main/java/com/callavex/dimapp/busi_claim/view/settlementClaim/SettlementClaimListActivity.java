/*
 * Lists assessment tasks with paging, pull-to-refresh, a status radio group and a horizontal
 * time-sort bar. All filters write into the one mParams object. Each change then calls
 * request(true), and the view model turns the response into adapter, refresh and empty-state
 * updates through the LiveData observed in initData. Row buttons open pages, make calls, submit
 * tasks or start video assessment. applyTask and submitTask events reload the list.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.params.SettlementClaimParams;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.repository.VideoAssessmentManager;
import com.callavex.dimapp.busi_claim.view.adapter.SettlementClaimItemAdapter;
import com.callavex.dimapp.busi_claim.view.adapter.SortAdatper;
import com.callavex.dimapp.busi_claim.viewmodel.SettlementCliamViewModel;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.callphone.CallPhonePermiManager;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 定损任务列表：按状态（全部、待处理 1、处理中 2、已提交 4）和时间排序（出险/报案/退回时间）查看任务。
 * 进入时的状态由 "status"（状态列表，空为全部）指定。行内操作与首页相同。
 */
public class SettlementClaimListActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private SettlementCliamViewModel mViewModel;
    private SettlementClaimItemAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private SortAdatper mSortAdapter;
    /**
     * The single request state shared by refresh and load-more, holding order type, sort direction
     * and task status. Changing a filter here and then calling request(true) reloads from the
     * start with it.
     */
    private final SettlementClaimParams mParams = new SettlementClaimParams();
    /**
     * Created on the first call and reused; permission results are forwarded to it only once it
     * exists.
     */
    private CallPhonePermiManager mCallPhoneManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.settlement_claim_list_layout;
    }

    @Override
    protected void mInitView() {
        mViewModel = ViewModelProviders.of(this).get(SettlementCliamViewModel.class);
        EventBus.getDefault().register(this);
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("定损任务");
        setStaticsPageTitle(false, "定损-任务列表");
        mRefreshLayout = findViewById(R.id.refrshLayout);
        mStateLayout = findViewById(R.id.statelayout);
        mRecyclerView = findViewById(R.id.recyleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettlementClaimItemAdapter(new ArrayList<>());
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(() -> request(true));

        RecyclerView sortView = findViewById(R.id.sort_recyclerview);
        sortView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new SortAdatper(new ArrayList<>());
        sortView.setAdapter(mSortAdapter);
        // resetAdaper(position) marks the tapped sort as the selected one before the list reloads
        // with its code.
        mSortAdapter.setOnItemClickListener((adapter, view, position) -> {
            CodeValueBean bean = mSortAdapter.getData().get(position);
            mSortAdapter.resetAdaper(position);
            mParams.setOrderByType(bean.getCode());
            showProgress();
            request(true);
        });
    }

    @Override
    protected void initData() {
        List<CodeValueBean> sortList = FilterDataManager.getInstance().getSettlementClaimTimeSortList();
        mSortAdapter.setNewData(sortList);
        // The selection comes from the isSelect flags in the shared list. If several are flagged,
        // the last one wins; if none are, no order type is set.
        for (int i = 0; i < sortList.size(); i++) {
            if (sortList.get(i).isSelect()) {
                mParams.setOrderByType(sortList.get(i).getCode());
                mSortAdapter.resetAdaper(i);
            }
        }
        // The sort direction is always descending; the UI offers no control to change it.
        mParams.setSortType("DESC");

        ArrayList<String> status = getIntent().getStringArrayListExtra("status");
        // Only the first entry of the "status" extra is used. A missing or empty list means all
        // statuses, given as "".
        String taskStatus = status == null || status.isEmpty() ? "" : StringUtil.getTextStr(status.get(0));
        RadioGroup statusGroup = findViewById(R.id.status_group);
        if ("1".equals(taskStatus)) {
            statusGroup.check(R.id.status_new);
        } else if ("2".equals(taskStatus)) {
            statusGroup.check(R.id.status_processing);
        } else if ("4".equals(taskStatus)) {
            statusGroup.check(R.id.status_submit);
        } else {
            statusGroup.check(R.id.status_all);
        }
        mParams.setTaskStatus(taskStatus);
        // The listener is attached after the initial check(...) above. Otherwise that check would
        // fire it and send a second request on top of the one at the end of initData.
        statusGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.status_new) {
                mParams.setTaskStatus("1");
            } else if (checkedId == R.id.status_processing) {
                mParams.setTaskStatus("2");
            } else if (checkedId == R.id.status_submit) {
                mParams.setTaskStatus("4");
            } else {
                mParams.setTaskStatus("");
            }
            showProgress();
            request(true);
        });

        // Observers are registered before the first request, so the first response is not missed.
        mViewModel.getSettleListData().observe(this, bean -> {
            dismissProgress();
            mViewModel.onRequestResponse(mRefreshLayout, bean, mAdapter, mStateLayout);
        });
        mViewModel.getErrorData().observe(this, msg -> {
            dismissProgress();
            // After an error, the refresh spinner and load-more state are both reset, so pulling
            // again or scrolling to the end can retry.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            mAdapter.loadMoreComplete();
            ToastUtil.show(SettlementClaimListActivity.this, msg);
        });
        showProgress();
        request(true);
    }

    /**
     * true reloads from the start with the current mParams. false asks the view model for the next
     * page.
     */
    private void request(boolean isRefresh) {
        mViewModel.requestSettlemetnClaimList(isRefresh, mParams);
    }

    @Override
    public void onLoadMoreRequested() {
        request(false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions outside the current data, for example a click that arrives while the
        // list is being replaced.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        SettlementClaimListBean.SettlementClaimDetailsBean bean =
                (SettlementClaimListBean.SettlementClaimDetailsBean) adapter.getData().get(position);
        int id = view.getId();
        // Fast-click protection covers the buttons but not a tap on the whole row, so opening
        // details is never held back.
        if (id != R.id.item_view && ClickUtil.isFastClick(view)) {
            return;
        }
        if (id == R.id.upload_pic) {
            ARouter.getInstance().build("/claim/SeletctImagesActivity").withSerializable("bean", bean).navigation();
        } else if (id == R.id.settlment_person_view) {
            requestHandlerPhone(bean.getHandlerTel(), bean.getBusinessNo());
        } else if (id == R.id.item_view) {
            ARouter.getInstance().build("/claim/SettlementDetailsWebViewActivity").withSerializable("bean", bean).navigation();
        } else if (id == R.id.submit_task) {
            showProgress();
            SettlementClaimRepositoryManager.getInstance().submitTask(bean, new ICallBack<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response, BaseResponse data) {
                    ToastUtil.show("任务提交成功");
                    request(true);
                }

                @Override
                public void onFailure(String code, String msg) {
                    dismissProgress();
                    ToastUtil.show(SettlementClaimListActivity.this, msg);
                }
            });
        } else if (id == R.id.go_video_activity) {
            // The manager is set up and given a location context before the call that uses the
            // business number.
            VideoAssessmentManager manager = VideoAssessmentManager.getInstance();
            manager.initManager();
            manager.initLocation(getApplicationContext());
            manager.callBusinessClaimApp(bean.getBusinessNo());
        }
    }

    /**
     * 处理人电话：以后台查到的为准，查不到时用列表里的
     */
    private void requestHandlerPhone(String handlerTel, String businessNo) {
        showProgress();
        SettlementClaimRepositoryManager.getInstance().requestSettlementHandlerPhone(businessNo, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String result) {
                dismissProgress();
                callPhone(StringUtil.isEmpty(result) ? handlerTel : result);
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                // A failed lookup falls back to the number from the list row, so the call still
                // goes ahead when the server is unreachable.
                callPhone(handlerTel);
            }
        });
    }

    private void callPhone(String phone) {
        // An empty number only shows a prompt; no permission request or call is made.
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.show(this, "暂无处理人电话");
            return;
        }
        if (mCallPhoneManager == null) {
            mCallPhoneManager = new CallPhonePermiManager(this);
        }
        mCallPhoneManager.callPhone(phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCallPhoneManager != null) {
            mCallPhoneManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 申领、提交或上传影像后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChanged(String event) {
        if ("applyTask".equals(event) || "submitTask".equals(event)) {
            request(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
