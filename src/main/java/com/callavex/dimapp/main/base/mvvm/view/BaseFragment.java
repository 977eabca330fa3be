/*
 * Base fragment that inflates a subclass layout, then runs an optional onViewCreate hook followed
 * by initView, initData and initListener once the view exists. It keeps the host BaseActivity from
 * attach to detach. It also owns a progress dialog that is created on first use and tied to the
 * view's lifetime, and it forwards visibility changes to the analytics SDK.
 */
package com.callavex.dimapp.main.base.mvvm.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.main.base.mvvm.ProgressDialog;
import com.callavex.lib_core.statistics.StatisticsManager;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    protected BaseActivity mActivity;

    public ProgressDialog mProgeressDialog;

    /**
     * 初始化视图
     */
    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host must be a BaseActivity, or this cast throws; the reference is cleared again in
        // onDetach.
        this.mActivity = (BaseActivity) context;
    }

    /**
     * @return 布局id
     */
    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Runs before the three init hooks; it is empty by default, so subclasses override it only
        // when needed.
        onViewCreate();

        initView(rootView);
        initData();
        initListener();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, rootView, savedInstanceState);
    }

    public void onViewCreate() {
    }

    /**
     * 展示加载滚动框
     */

    public void showProgress() {
        // Created once and reused until onDestroyView drops it.
        if (mProgeressDialog == null) {
            mProgeressDialog = ProgressDialog.createDialog(mActivity, false);
        }
        if (!mProgeressDialog.isShowing()) {
            // The activity is cleared in onDetach, so showing is skipped after that.
            if (mActivity != null) {
                mProgeressDialog.show();
            }
        }
    }

    /**
     * 关闭加载滚动框。
     */

    public void dismissProgress() {

        // Has no effect when no dialog exists or the dialog is not showing.
        if (mProgeressDialog != null && mProgeressDialog.isShowing()) {
            mProgeressDialog.cancel();
        }
    }

    /**
     * 发送统计事件
     */
    public void statisticsAction(String itemCode) {
        StatisticsManager.eventStatistic(itemCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The dialog is hidden and dropped with the view, so a recreated view builds a fresh
        // dialog bound to the current activity.
        dismissProgress();
        mProgeressDialog = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards hidden changes to the analytics SDK, as onResume and setUserVisibleHint do
        // below.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
