/*
 * Shows the list of tasks not yet pushed to repair, with pull-to-refresh, paging and a right-side
 * filter drawer. requestData sends the current filter parameters and a refresh flag to the view
 * model. The view model's LiveData delivers the result, and the observer passes it back to the
 * view model to fill the adapter, swipe layout and state layout. A pull, a confirmed filter and an
 * "updateTask" EventBus message each reload from the start, and load-more continues with the same
 * parameters. Tapping a row opens its details; tapping its phone button starts a call, which may
 * first fetch a fresh virtual number and otherwise falls back to the stored number.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.model.PaicMobleResponse;
import com.callavex.dimapp.busi_claim.model.ResultRepairListBean;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.ClaimItemAdapter;
import com.callavex.dimapp.busi_claim.view.inteface.OnClickFilterSureListener;
import com.callavex.dimapp.busi_claim.viewmodel.ClaimTaskViewModel;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.ClaimCallPhonePermiManager;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.PingAnCallPhoneManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CustomDrawerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc:   理赔 任务未推修的列表页
 */
@Route(path = "/claim/ClaimTaskListActivity")
public class ClaimTaskListActivity extends BaseActivity implements OnClickFilterSureListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created in onInitDrawerView, and recycled and cleared in onDestroy.
     */
    private TaskListDrawLayerViewManager mFilterViewManager; // 任务列表 新的筛选框

    private ClaimTaskViewModel mTaskViewModel;

    private CustomActionBar mToolbar;
    private TextView mToolBarRightTxt; //筛选
    private SwipeRefreshLayout mSwipeRefresh;  //下拉框
    private StateLayout mStateLayout; // 状态
    private RecyclerView mRecyclerView; //列表view
    private CustomDrawerLayout mDrawLayer; //筛选view
    private ClaimItemAdapter mAdapter;

    // 当前筛选参数
    private CliamHomeParams mCurrentParams;

    /**
     * Created lazily by the first call and kept so permission results can be forwarded to it.
     */
    private ClaimCallPhonePermiManager manager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void mInitView() {
        // Paired with unregister in onDestroy; without it onResponseUpdateTaskEvent never receives
        // events.
        EventBus.getDefault().register(this);
        mToolbar = findViewById(R.id_2.mCustomActionBar);
        mToolBarRightTxt = mToolbar.setRightTxt("筛选");

        mSwipeRefresh = findViewById(R.id_2.SwipeRefreshLayout);
        mStateLayout = findViewById(R.id_2.mFilterContentView);
        mRecyclerView = findViewById(R.id_2.recyleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here with the "noPush" type but attached to the RecyclerView in
        // initData.
        mAdapter = new ClaimItemAdapter(new ArrayList<>(), "noPush");
        mDrawLayer = findViewById(R.id_2.drawerLayout);
        mToolBarRightTxt.setOnClickListener(View -> onClick(View));

        mToolbar.setTitle("未推修线索");
    }

    @Override
    protected void initData() {
        // initData relies on the views looked up in mInitView (swipe layout, adapter,
        // RecyclerView, state layout).
        mTaskViewModel = ViewModelProviders.of(this).get(ClaimTaskViewModel.class);

        // 设置下拉刷新
        mSwipeRefresh.setOnRefreshListener(this);

        // 初始化筛选框
        onInitDrawerView();

        // 首次进入自动请求数据
        showProgress();
        // The progress shown just before this is dismissed by either observer below, whichever
        // fires.
        requestData(true);

        // 列表
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Rows report child clicks to onItemClick, which tells the row body apart from the call
        // button.
        mAdapter.setOnItemChildClickListener(this::onItemClick);
        mRecyclerView.setAdapter(mAdapter);

        // An error only dismisses progress and shows a toast; the list keeps what it already
        // showed.
        mTaskViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                dismissProgress();
                ToastUtil.show(ClaimTaskListActivity.this, msg);
            }
        });

        mTaskViewModel.getClaimTaskListData().observe(this, new Observer<ResultRepairListBean>() {
            @Override
            public void onChanged(ResultRepairListBean bean) {
                dismissProgress();
                // The view model, not this activity, decides how the response updates the swipe
                // state, adapter and state layout.
                mTaskViewModel.onRequestResponse(mSwipeRefresh, bean, mAdapter, mStateLayout);
            }
        });
    }

    /**
     * Only the toolbar's right text is handled; it toggles the right drawer open or closed.
     */
    private void onClick(View view) {
        // 防快速点击
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id_2.right_txt) { //筛选
            if (mDrawLayer.isDrawerOpen(Gravity.RIGHT)) {
                mDrawLayer.closeDrawer(Gravity.RIGHT);
            } else {
                mDrawLayer.openDrawer(Gravity.RIGHT);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Holds the bean of the last tapped row; the call callbacks and callPhone read it, and a later
     * tap on another row replaces it.
     */
    TaskDetailBean detailBean = null; //电话号码等信息

    //recycleItem 的点击事件
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null) {
            return;
        }
        List<TaskDetailBean> data = adapter.getData();
        // Updated only when the position is within the data; otherwise the earlier bean is kept.
        if (data.size() > position) {
            detailBean = data.get(position);
        }
        if (view.getId() == R.id_2.item_view) {
            if (detailBean != null) {
                // The row's lossId is what is sent as the "taskId" extra, together with the type
                // "noPush" and the dealer code.
                int taskId = detailBean.getLossId();
                ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity")
                        .withString("taskId", String.valueOf(taskId))
                        .withString("type", "noPush")
                        .withString("delearCode", detailBean.getDealerCode())
                        .navigation();
            }
        } else if (view.getId() == R.id_2.call_phone) { //拨打电话

            // This fast-click check is separate from onClick's, because row children are not
            // routed through onClick.
            if (ClickUtil.isFastClick(view)) {
                return;
            }
            // The original number is captured now so every fallback below can dial it.
            String oldMobile = StringUtil.getTextStr(detailBean.getMobile());
            // The call manager gets the insure code, original number, refresh time and loss time,
            // and answers through one of two callbacks: a request to refresh the virtual number,
            // or a number to dial.
            PingAnCallPhoneManager.getInstance()
                    .call(StringUtil.getTxtString(detailBean.getInsureCode()), oldMobile,
                            detailBean.getPaicRefreshTime(), detailBean.getLossTime(),
                            new PingAnCallPhoneManager.onCallPhoneListener() {
                                @Override
                                public void onRefrshCurrentTask() {
                                    // 刷新虚拟号
                                    showProgress();
                                    // The query uses the bean's taskId rather than the lossId used
                                    // for the details page.
                                    ClaimRepositoryManager.getInstance().queryPaicModle(detailBean.getTaskId(), new ICallBack<PaicMobleResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse response, PaicMobleResponse data) {
                                            dismissProgress();

                                            // When data is null, progress is dismissed but nothing
                                            // is dialed and no message is shown.
                                            if (data != null) {
                                                String newPhone = data.getSecurityPhoneNumber();
                                                if (!StringUtil.isEmpty(newPhone)) {
                                                    ToastUtil.show("虚拟电话获取成功");

                                                    // 修改holder 当前的虚拟号
                                                    if (mAdapter != null) {
                                                        // Writes the new number into the adapter row at this
                                                        // position before dialing.
                                                        mAdapter.setPaicMobile(position, data);
                                                    }
                                                    // 拨打虚拟号

                                                    callPhone(newPhone);
                                                } else {
                                                    // 获取不到平安虚拟号
                                                    ToastUtil.show(ClaimTaskListActivity.this, "未获取到平安虚拟电话，可使用原号码拨打");
                                                    // A response without a number falls back to the
                                                    // original mobile with a notice.
                                                    callPhone(oldMobile);
                                                }
                                            }

                                        }

                                        @Override
                                        public void onFailure(String code, String msg) {
                                            dismissProgress();
                                            ToastUtil.show(ClaimTaskListActivity.this, msg + "可使用原号码拨打");

                                            // A failed query shows the server message with a hint
                                            // and then also dials the original number.
                                            callPhone(oldMobile);
                                        }
                                    });
                                }

                                @Override
                                public void onCallMobile(String mobile) {
                                    callPhone(mobile);
                                }
                            });
        }
    }


    /**
     * An empty number stops with a toast; otherwise the permission manager dials, and an analytics
     * event records the task id and the toolbar title followed by "列表".
     */
    private void callPhone(String mobile) {
        if (StringUtil.isEmpty(mobile)) {
            ToastUtil.show(this, "手机号为空不可拨打，可编辑任务填写手机号");
            return;
        }
        if (manager == null) {
            manager = new ClaimCallPhonePermiManager(this);
        }
        String taskId = StringUtil.getTxtString(detailBean.getTaskId());
        manager.callPhone(mobile, detailBean);

        Map<String, String> events = new HashMap<>();
        events.put("TaskId", taskId);
        events.put("Type", mToolbar.getTitle() + "列表");
        statisticsAction("PushRepair_TelephoneCall", events);
    }


    // 默认请求,下拉加载更多
    private void requestData(boolean isRefresh) {
        // The default parameters are built once and reused for refreshes and load-more until a
        // filter replaces them.
        if (mCurrentParams == null) {
            mCurrentParams = new CliamHomeParams(-6);
        }
        // true asks for the first page again and false for the next page; the paging state lives
        // in the view model.
        mTaskViewModel.requestNoPushTaskList(isRefresh, mCurrentParams);
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        requestData(true);
    }

    // 上拉加载更多
    @Override
    public void onLoadMoreRequested() {
        requestData(false);
    }

    // 点击筛选
    @Override
    public void onClickFilterSure(CliamHomeParams filterParams) {
        // Kept so that later pulls and load-more requests use the same filter.
        mCurrentParams = filterParams;
        showProgress();
        requestData(true);
        // The drawer closes after the request is sent; the progress shown above stays until an
        // observer fires.
        mDrawLayer.closeDrawer(Gravity.RIGHT);

        // 事件跟踪
        Map<String, String> events = new HashMap<>();
        // Five filter fields are sent as properties of one analytics event.
        events.put("EndDate", filterParams.getLossEndDate());
        events.put("RemainStatus", filterParams.getTaskStatus());
        events.put("TaskResult", filterParams.getTaskResult());
        events.put("StartDate", filterParams.getLossStartDate());
        events.put("OrderByType", filterParams.getOrderByType());
        statisticsAction("PushRepair_PushRepairListFilter", events);
    }

    // 接收更新任务列表通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdateTaskEvent(String msg) {
        // Only the exact string "updateTask" triggers a reload; other String events are ignored.
        if ("updateTask".equals(msg)) {
            showProgress();
            requestData(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the call that asked for a permission can go on once the user answers.
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mFilterViewManager != null) {
            // Releases the drawer helper before the reference is cleared.
            mFilterViewManager.recycler();
        }
        mFilterViewManager = null;
        if (manager != null) {
            manager = null;
        }

        // Clears the shared filter data kept in FilterDataManager when this screen is destroyed.
        FilterDataManager.recycle();
    }


    private void onInitDrawerView() {
        LinearLayout filterView = findViewById(R.id_2.filter_view);
        // 初始化筛选view
        mFilterViewManager = new TaskListDrawLayerViewManager(this, filterView, "noPush", true);
        mFilterViewManager.setmClickSureListener(this);
    }

}
