/*
 * Base for dialog fragments. Subclasses supply a layout and the initView, initData and
 * initListener hooks, which run in that order once the view exists, and may override the style,
 * cancel behaviour and a top offset. The window is centered or pinned to the top each time the
 * dialog starts. showDialog and dismissDialog add or remove the fragment through transactions that
 * tolerate an already saved state.
 */
package com.callavex.dimapp.main.base.mvvm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;

/**
 * 全局弹出Dialog
 */
public abstract class BaseDialog extends DialogFragment {
    protected View mRootView;
    /**
     * Optional callback run from onDismiss; it is set through the chaining setter below.
     */
    private OnDismissListener mOnDismissListener;
    protected Context mContext;

    private String mSimpleName;
    protected Window mWindow;
    protected AppCompatActivity mActivity;

    /**
     * @return 布局id
     */
    protected abstract int getLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract void initListener();

    protected int setDialogStyle() {
        return com.callavex.dimapp.R.style.dialog_fragment_style;
    }

    protected boolean setCancelable() {
        return true;
    }

    protected boolean setCanceledOnTouchOutside() {
        return true;
    }

    // 设置显示位置距离顶部高度,单位dp
    protected int setTopMargin() {
        return 0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        mContext = context;
        // The host must be an AppCompatActivity; otherwise this cast throws.
        this.mActivity = (AppCompatActivity) context;
        // The style is set on attach, before the dialog is created, so the subclass theme applies.
        setStyle(DialogFragment.STYLE_NO_TITLE, setDialogStyle());
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        dialog.setCancelable(setCancelable());
        dialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside());
        mWindow = dialog.getWindow();
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A value of 0 or less centers the dialog; a positive value pins it to the top, e.g. 40 dp
        // at density 2 gives a y offset of 80 px.
        int topMargin = setTopMargin();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        if (topMargin <= 0) {
            mWindow.setGravity(Gravity.CENTER);
        } else {
            mWindow.setGravity(Gravity.TOP);
            params.y = dp2px(topMargin);
        }
        // Both dimensions wrap content, so the inflated layout decides the dialog size.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(params);
        mSimpleName = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = LayoutInflater.from(mContext).inflate(getLayoutResId(), container, false);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();
        initListener();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void showDialog(FragmentActivity activity) {
        // The fragment is added only when the activity is alive and the fragment is not already
        // added, so repeated calls do not show a second copy. Committing with state loss avoids
        // the exception thrown after onSaveInstanceState.
        if (activity != null && !activity.isFinishing() && !isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(this, mSimpleName).commitAllowingStateLoss();
        }
    }

    public void dismissDialog() {
        FragmentActivity activity = getActivity();
        // Removal is skipped when the fragment is detached or no dialog has been built.
        if (activity != null && getDialog() != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are dropped with the view, so the activity is not held after the view
        // is gone.
        mContext = null;
        mActivity = null;
    }

    protected int dp2px(int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mOnDismissListener != null) mOnDismissListener.onDismiss();
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public BaseDialog setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This override and the two below forward fragment visibility changes to the analytics
        // SDK.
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
