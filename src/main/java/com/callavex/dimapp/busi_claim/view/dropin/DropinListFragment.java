/*
 * Shows the pick-up notice list with pull-to-refresh and load-more, with the data coming from
 * ClaimTaskViewModel. initData creates the adapter, starts the first load and observes the error
 * and list LiveData. initListener then wires refresh, load-more and item clicks onto that adapter,
 * so it depends on initData having run first. Every request goes through requestList to the view
 * model. Each list response is applied to the swipe layout, adapter and state layout in one view
 * model call. Posting the string "dropList" on EventBus reloads the list from the start.
 */
package com.callavex.dimapp.busi_claim.view.dropin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.ResultRepairListBean;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.busi_claim.view.adapter.DropInNoticeAdapter;
import com.callavex.dimapp.busi_claim.viewmodel.ClaimTaskViewModel;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DropinListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bundle key that carries the flag deciding whether the toolbar user icon opens the mine
     * screen.
     */
    private static final String KEY_SHOW_LEFT_MINE = "showLeftMine";

    private CustomActionBar mToolbar;
    private ClaimTaskViewModel mTaskViewModel;
    private RecyclerView mRecyclerView;

    private StateLayout mStateLayout;
    private SwipeRefreshLayout mSwipeRefreshView;
    private DropInNoticeAdapter mDropAdapter;
    private boolean mIsShowLeftMine;


    /**
     * 供系统重建时使用
     */
    public DropinListFragment() {
        // Used when the system re-creates the fragment; the real flag then comes back from the
        // saved arguments.
        this(false);
    }

    /**
     * The flag is also put into the arguments so it survives re-creation, where only the no-arg
     * constructor runs.
     */
    public DropinListFragment(boolean mIsShowLeftMine) {
        this.mIsShowLeftMine = mIsShowLeftMine;
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_LEFT_MINE, mIsShowLeftMine);
        setArguments(args);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dropin_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        StatisticsManager.pageStatistic("接车首页");
        // Read back from the arguments rather than trusting the field, which is false after
        // re-creation.
        mIsShowLeftMine = getArguments().getBoolean(KEY_SHOW_LEFT_MINE);
        // Paired with the unregister in onDestroyView; each view creation registers once and each
        // view destruction removes it.
        EventBus.getDefault().register(this);
        mToolbar = view.findViewById(R.id.mCustomActionBar);
        View viewStatusBar = mToolbar.findViewById(R.id.mViewStatusBar);
        // The status bar spacer is optional in the layout; when present, its height is set to the
        // real status bar height so the toolbar sits below it.
        if (viewStatusBar != null) {
            ViewGroup.LayoutParams params = viewStatusBar.getLayoutParams();
            params.height = AppUtil.getStateBarHeight();
            viewStatusBar.setLayoutParams(params);
        }
        mTaskViewModel = ViewModelProviders.of(this).get(ClaimTaskViewModel.class);
        mRecyclerView = view.findViewById(R.id.recyleview);
        mStateLayout = view.findViewById(R.id.statelayout);
        mSwipeRefreshView = view.findViewById(R.id.swipe_refresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected void initData() {
        mDropAdapter = new DropInNoticeAdapter(new ArrayList());
        mRecyclerView.setAdapter(mDropAdapter);
        showProgress();
        requestList(true);
        // LiveData hands the latest value to an observer when it becomes active, so a response to
        // the request above is still delivered.
        mTaskViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtil.show(DropinListFragment.this.mActivity, s);
            }
        });

        mTaskViewModel.getClaimTaskListData().observe(this, new Observer<ResultRepairListBean>() {
            @Override
            public void onChanged(ResultRepairListBean mRepairListBean) {
                // Any list response, empty or not, ends the progress shown before the first
                // request.
                dismissProgress();
                mTaskViewModel.onRequestResponse(mSwipeRefreshView, mRepairListBean, mDropAdapter, mStateLayout);
            }
        });
    }

    @Override
    protected void initListener() {
        mDropAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mSwipeRefreshView.setOnRefreshListener(this);
        // Without the flag no click listener is set, so the user icon does nothing.
        if (mIsShowLeftMine) {
            mToolbar.setOnUserClickListener(new CustomActionBar.OnUserClickListener() {
                @Override
                public void onUserClick(View view) {
                    ARouter.getInstance().build("/mine/MineActivity").navigation();
                }
            });
        }
        mDropAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<TaskDetailBean> data = adapter.getData();
                // Positions outside the adapter's current data are ignored.
                if (data != null && data.size() > position) {
                    TaskDetailBean bean = data.get(position);
                    H5UrlManager.JumpWebViewActiviy(H5UrlManager.URL.PICK_DETAILS, StringUtil.getTxtString(bean.getId()));
                }
            }
        });
    }


    /**
     * Delivered on the main thread because it reloads UI-bound data; any other string posted is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String entity) {
        if (entity.equals("dropList")) {
            requestList(true);
        }
    }

    @Override
    public void onRefresh() {
        requestList(true);
    }

    @Override
    public void onLoadMoreRequested() {
        requestList(false);
    }


    /**
     * true comes from the first load, pull-to-refresh and the reload event, and false only from
     * load-more.
     */
    private void requestList(boolean isRefresh) {
        mTaskViewModel.requestDropList(isRefresh);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
