/*
 * Shows a paged list of claim cases with pull-to-refresh, load-more and a right-side filter
 * drawer. Every request goes through ClaimTaskViewModel with the current filter parameters.
 * Results and errors come back through two LiveData observers, which close the progress dialog and
 * hand the page to the view model along with the views it updates. Tapping an item opens case
 * details by id, and the phone button calls the case's mobile number through a permission manager
 * that needs permission results forwarded to it. Confirming the filter replaces the parameters and
 * reloads from the start.
 */
package com.callavex.dimapp.busi_claim.view;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean.CaseDetailBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.dimapp.busi_claim.view.adapter.CaseStatusAdapter;
import com.callavex.dimapp.busi_claim.view.inteface.OnClickFilterSureListener;
import com.callavex.dimapp.busi_claim.viewmodel.ClaimTaskViewModel;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.ClaimCallPhonePermiManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CustomDrawerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClaimCaseListActivity extends BaseActivity implements  OnClickFilterSureListener,SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 数据相关
     */
    private ClaimTaskViewModel mTaskViewModel;

    /**
     * title
     */
    private CustomActionBar mToolbar;
    private TextView mToolBarRightTxt;

    /**
     * 数据层级
     */
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private StateLayout mStateLayout;
    private CaseStatusAdapter mAdapter;

    /**
     * 侧滑
     */
    private CustomDrawerLayout mDrawLayer;
    /**
     * Created in onInitDrawerView, then recycled and cleared in onDestroy.
     */
    private TaskListDrawLayerViewManager mFilterViewManager;//侧滑 view


    /**
     * Null until the first request builds the default. After that the filter drawer replaces it,
     * and load-more reuses it so paging keeps the filter.
     */
    private CliamHomeParams mCurrentParams;//当前请求的参数
    /**
     * Created on the first tap of a call button.
     */
    private ClaimCallPhonePermiManager manager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void mInitView() {
        mToolbar =  findViewById(R.id.mCustomActionBar);
        // setRightTxt returns the text view. Its clicks go through onClick, which toggles the
        // filter drawer.
        mToolBarRightTxt = mToolbar.setRightTxt("筛选");
        mToolbar.setTitle("案件");
        StatisticsManager.pageStatistic("推修-案件");

        mSwipeRefresh =  findViewById(R.id.SwipeRefreshLayout);
        mStateLayout =  findViewById(R.id.mFilterContentView);
        mRecyclerView =  findViewById(R.id.recyleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is only attached in initData, after its load-more listener is set.
        mAdapter = new CaseStatusAdapter(new ArrayList<>());

        mDrawLayer =  findViewById(R.id.drawerLayout);
        mToolBarRightTxt.setOnClickListener(view -> ClaimCaseListActivity.this.onClick(view));
    }

    @Override
    protected void initData() {
        // The view model is scoped to this activity, so both observers below read the same
        // instance that requestData uses.
        mTaskViewModel = ViewModelProviders.of(this).get(ClaimTaskViewModel.class);
        mSwipeRefresh.setOnRefreshListener(this);
        onInitDrawerView();
        showProgress();
        // The observers are registered after this first request. LiveData still delivers a value
        // set earlier once the observer becomes active.
        requestData(Boolean.TRUE);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemChildClickListener(this::onItemClick);
        mRecyclerView.setAdapter(mAdapter);
        mTaskViewModel.getErrorData().observe(ClaimCaseListActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String errMsg) {
                dismissProgress();
                ToastUtil.show(ClaimCaseListActivity.this,errMsg);
            }
        });
        mTaskViewModel.getCaseListData().observe(ClaimCaseListActivity.this, new Observer<ResultCaseListBean>() {
            @Override
            public void onChanged(ResultCaseListBean resultCaseListBean) {
                dismissProgress();
                mTaskViewModel.onRequestResponse(mSwipeRefresh, resultCaseListBean, mAdapter, mStateLayout);
            }
        });
    }

    /**
     * The last tapped item. It keeps its value between taps, and the call button reads it.
     */
    CaseDetailBean detailBean = null;

    private void onClick(View view) {
        // A fast repeat tap is dropped, but it is still reported to the click tracker, as on the
        // normal path.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.right_txt) {
            if(mDrawLayer.isDrawerOpen(Gravity.RIGHT)){
                mDrawLayer.closeDrawer(Gravity.RIGHT);
            }else {
                mDrawLayer.openDrawer(Gravity.RIGHT);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A position outside the data leaves detailBean as the item from an earlier tap. For example,
     * with 3 items and position 5, the previous selection stays.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(adapter == null) return;
        List<CaseDetailBean> list = adapter.getData();
        if(list.size() > position){
            detailBean = list.get(position);
        }
        if(view.getId() == R.id.item_view){//任务点击
            if(detailBean != null){
                String caseId = String.valueOf(detailBean.getCaseId());
                // The id is compared as text, so an id of 0 becomes "0" and is rejected with the
                // expired-task toast before any navigation.
                if(caseId.isEmpty() || caseId.equalsIgnoreCase("0")) {
                    ToastUtil.show(ClaimCaseListActivity.this, "该任务已失效");
                    return;
                }
                ARouter.getInstance().build("/claim/CaseDetailsActivity").withString("caseId", caseId).navigation();
                // The analytics event is recorded only after navigation, with the case id and the
                // list as its source.
                Map<String, String> map = new HashMap<>();
                map.put("CaseId", caseId);
                map.put("Type", "案件列表");
                statisticsAction("PushRepair_CaseDetail", map);
            }
        }else if(view.getId() == R.id.call_phone){//联系车主
            // The call button has its own fast-tap guard, because onItemClick does not go through
            // onClick.
            if (ClickUtil.isFastClick(view)) {
                return;
            }
            if(manager == null) manager = new ClaimCallPhonePermiManager(this);
            manager.callPhone(detailBean.getMobile());
        }
    }


    /**
     * true restarts from the first page (first load, refresh, filter) and false asks for the next
     * page, both with the same parameter object.
     */
    private void requestData(boolean isReset) {
        if (mCurrentParams == null) {
            mCurrentParams = new CliamHomeParams(-6);//默认参数
        }
        mTaskViewModel.requestCaseList(isReset, mCurrentParams);
    }

    @Override
    public void onRefresh() {
        requestData(Boolean.TRUE);
    }

    @Override
    public void onLoadMoreRequested() {
        requestData(Boolean.FALSE);
    }
    @Override
    public void onClickFilterSure(CliamHomeParams params) {
        // The drawer's parameters replace the current ones whole, and paging restarts with a
        // progress dialog before the drawer closes.
        mCurrentParams = params;
        showProgress();
        requestData(Boolean.TRUE);
        mDrawLayer.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the call manager can act on the result of the permission it requested.
        if(manager != null){
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFilterViewManager != null) {
            mFilterViewManager.recycler();
        }
        mFilterViewManager = null;
        if(manager != null){
            manager=null;
        }
    }
    /**
     * 加载侧滑布局
     */
    private void onInitDrawerView() {
        // The "allCase" and false arguments are passed as they stand. This activity is registered
        // as the listener for the drawer's confirm action.
        mFilterViewManager = new TaskListDrawLayerViewManager(this,
                (LinearLayout) findViewById(R.id.filter_view), "allCase",false);
        mFilterViewManager.setmClickSureListener(this);
    }
}
