/*
 * A full-width, content-height dropdown popup that shows either a generic filter layout or a
 * time-filter layout. The time-filter layout is driven by a CustomTimeFilterViewManager, which
 * reports the chosen range through OnClickPopWindowItemListener. Constructors only configure
 * window behaviour. Content is set by the listener constructor, getPopwindowView or
 * showTimePopwindowView, and recycle releases the manager.
 */
package com.callavex.lib_core.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.callavex.lib_core.R;
import com.callavex.lib_core.util.DeviceUtil;

/**
 * 自定义下拉筛选菜单
 */
public class PopwindowCustomFilter extends PopupWindow {
    private Context mContext;

    private CustomTimeFilterViewManager mCustomTiemView;//自定义时间动态控件引入

    private View mTimeParantView; // 时间筛选展开子view


    /**
     * Sets no content view, so getPopwindowView or showTimePopwindowView must be called before the
     * window is shown.
     */
    public PopwindowCustomFilter(Context context) {
        mContext = context;
        //计算窗口高度为屏幕高度的三分之一
        int popwHeight = DeviceUtil.getScreenHeight(context) / 3 * 1;
        initPopwindow(popwHeight);
    }

    public PopwindowCustomFilter(Context context, OnClickPopWindowItemListener listener) {
        mContext = context;
        initPopwindow();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwin_menu_timefilter, null);
        this.setContentView(contentView);
        this.setAnimationStyle(R.style.dialogWindowAnim);
        if (null == mCustomTiemView) {
            // The manager is bound to this constructor's freshly inflated layout and keeps the
            // listener for time selections.
            mCustomTiemView = new CustomTimeFilterViewManager(mContext, contentView, listener,true);
        }
    }

    /**
     * 加载customview布局
     *
     * @return View
     */
    public View getPopwindowView() {
        // Each call inflates a new layout and replaces any earlier content, so views from a
        // previous call are no longer shown.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.down_filter_view_layout, null);
        this.setContentView(contentView);
        this.setAnimationStyle(R.style.dialogWindowAnim);
        return contentView;
    }

    /**
     * 展示时间筛选窗口
     *
     */
    public void showTimePopwindowView(OnClickPopWindowItemListener listener) {
        // The time layout and its manager are created only on the first call and reused
        // afterwards, so a listener passed on later calls is not used.
        if (mTimeParantView == null) {
            mTimeParantView = LayoutInflater.from(mContext).inflate(R.layout.popwin_menu_timefilter, null);
            if (mCustomTiemView == null) {
                mCustomTiemView = new CustomTimeFilterViewManager(mContext, mTimeParantView, listener, true, true);
                mCustomTiemView.setCustomItemVisiable(false);
            }
        }
        setContentView(mTimeParantView);
        this.setAnimationStyle(R.style.dialogWindowAnim);
    }

    /**
     * @param popwHeight 窗口高度，当前未使用
     */
    private void initPopwindow(int popwHeight) {
        // 设置外部可点击
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A non-null background is what lets the window close on outside touches on older Android
        // versions.
        this.setBackgroundDrawable(new BitmapDrawable());
    }


    /**
     * 默认展示窗口：宽度铺满，高度自适应内容
     */
    private void initPopwindow() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    //自定义时间选择回调
    public interface OnClickPopWindowItemListener {
        /**
         * Receives the start and end times in two forms (machine value and display text) plus the
         * popup type.
         */
        void onInflterTime(String startTimeM, String endTimeM, String startTimeShow, String endTimeShow, int popType);
    }

    //回收资源
    public void recycle() {
        // Releases the manager's resources before the reference is cleared.
        if (null != mCustomTiemView) {
            mCustomTiemView.recycle();
        }
        mCustomTiemView = null;
    }

}
