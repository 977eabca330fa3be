/*
 * Shows a paged, pull-to-refresh list of vehicles whose data comes from PolicyViewModel. initData
 * creates the view model, starts the first refresh request and observes two LiveData streams.
 * Vehicle responses go back to the view model together with the swipe layout, adapter and state
 * layout, and error strings become toasts. Tapping an item child opens a Flutter page: one that
 * creates an insurance task when the row has no task id, otherwise one that shows the existing
 * task. The tapped position is remembered so that an EventBus event reporting a successful plate
 * update can patch that row.
 */
package com.callavex.dimapp.busi_policy.view;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.AllVehicleResponse;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.busi_policy.view.adapter.AllVehicAdapter;
import com.callavex.dimapp.busi_policy.viewmodel.PolicyViewModel;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllVehicleListActivity  extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRecyclerView;
    private StateLayout mStateLayout;
    private SwipeRefreshLayout mSwipeRefresh;
    private PolicyViewModel mViewModel;
    private AllVehicAdapter mAdapter;
    /**
     * Defaults to 0 before any tap, and onResponseUpdateTaskEvent always patches this row, so a
     * plate update lands on whichever row was tapped most recently.
     */
    private int mCurrentPostion;//当前点击的位置
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vehicle_all_list;
    }

    /**
     * Registers with EventBus first so update events are received for the whole life of the
     * screen; onDestroy holds the matching unregister. The adapter is created empty here but is
     * only wired and attached in initData, once the view model exists.
     */
    @Override
    protected void mInitView() {
       //注册eventBus
        EventBus.getDefault().register(this);

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        mStateLayout = (StateLayout) findViewById(R.id.statelayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AllVehicAdapter(new ArrayList<>());
    }

    @Override
    protected void initData() {
        // The view model is scoped to this activity, so it survives configuration changes along
        // with its LiveData.
        mViewModel = ViewModelProviders.of(this).get(PolicyViewModel.class);
       
        mSwipeRefresh.setOnRefreshListener(this);

        // The progress dialog shown here is dismissed by whichever observer fires first, the data
        // one or the error one.
        showProgress();
        requestData(true);
        // Load-more is bound to the recycler view, which triggers onLoadMoreRequested and from
        // there a non-refresh request.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Only child-view clicks registered by the adapter reach onItemClick.
        mAdapter.setOnItemChildClickListener(this::onItemClick);
        mRecyclerView.setAdapter(mAdapter);
        mViewModel.getAllVehicle().observe(this, new Observer<AllVehicleResponse>() {
            @Override
            public void onChanged(AllVehicleResponse response) {
                dismissProgress();
                // The view model receives the views together with the response and applies the
                // result to them itself.
                mViewModel.onRequestResponse(mSwipeRefresh, response, mAdapter, mStateLayout);
            }
        });

        mViewModel.getErrorData().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String errorInfo) {
                dismissProgress();
                ToastUtil.show(AllVehicleListActivity.this, errorInfo);
            }
        });
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        requestData(false);
    }

    /**
     * isRefresh is true for the first load and for pull-to-refresh, and false for load-more; the
     * view model keeps the paging state.
     */
    private void requestData(boolean isRefresh) {
        mViewModel.requestAllVehicle(isRefresh);
    }


    /**
     * item点击事件
     *
     * @param adapter
     * @param view
     * @param postion
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
        // Repeated taps within the fast-click window are ignored, so only one Flutter page opens.
        if (ClickUtil.isFastClick(view)) {
            return;
        }

        // The position is stored before the bounds check, so even a rejected tap replaces the
        // remembered row.
        mCurrentPostion = postion;//保存当前点击的位置

        List<AllVehicleResponse.ContentBean> dataList = adapter.getData();
        if (dataList.size() <= postion) {
            return;
        }
        AllVehicleResponse.ContentBean contentRsBean = dataList.get(postion);
        int taskId = contentRsBean.getTaskId();
        // A task id of 0 means no task exists. For example, a row with taskId 0 opens quoteNewInfo
        // with the dealer code and name, isRequestInfo true, and a JSON string of its vin and
        // plate. A row with taskId 57 opens policyTaskInfo with taskId "57".
        if (taskId == 0) { // 投保任务未生成- 创建投保任务

            HashMap<String, Object> params = new HashMap<>();
            params.put("dealerCode", UserManager.getInstance().getDealersCode());
            params.put("dealerName", UserManager.getInstance().getDealersName());
            params.put("isRequestInfo", true);
            // The vehicle map is sent as one JSON string, not as a nested map.
            params.put("params", JsonUtil.objectToString(getCurrentVechileParams(contentRsBean)));

            FlutterManager.getInstance().onJumpFlutterAcitivy("quoteNewInfo", params);
        } else {// 有任务id--- 进入详情
            HashMap<String, Object> params = new HashMap<>();
            params.put("taskId", String.valueOf(taskId));
            FlutterManager.getInstance().onJumpFlutterAcitivy("policyTaskInfo", params);

        }
    }

    //获取当前车辆参数， 跳转报价 投保需要的参数
    private Map getCurrentVechileParams(AllVehicleResponse.ContentBean bean) {
        // The plate number is sent under the key licenseNo, which is what the quote page receives.
        HashMap<String, String> map = new HashMap<>();
        map.put("vin", bean.getVin());
        map.put("licenseNo", bean.getPlateNo());
        return map;
    }


    /**
     * EventBus通知更过车牌的号的回调
     * @param eventBusParam
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdateTaskEvent(EventBusParam eventBusParam) {
        // Only events of type updateTaskSucess are acted on. ThreadMode.MAIN delivers them on the
        // main thread, so the adapter can be changed directly.
        if (eventBusParam != null && StringUtil.getTextStr(eventBusParam.getEventType()).equals("updateTaskSucess")) {//更新车牌号成功
            //更新当前位置的车牌号
            mAdapter.onUpdateVecheLisceNo(mCurrentPostion, eventBusParam.getNewLiceseNo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from holding the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
