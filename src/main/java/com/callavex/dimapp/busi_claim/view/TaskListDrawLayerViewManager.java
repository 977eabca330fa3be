/*
 * Builds the filter drawer for the claim task list: it puts the inflated filter layout into the
 * given LinearLayout and sizes it as a right-hand drawer. It then keeps one CliamHomeParams that
 * the time picker's callback fills with loss start and end dates. Reset swaps in fresh params and
 * resets the picker, and confirm hands the current params to the registered
 * OnClickFilterSureListener. The click handler reports each of its handled clicks to the Sensors
 * Data tracker. recycler() releases the time picker manager when the owning screen is done with
 * the drawer.
 */
package com.callavex.dimapp.busi_claim.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.dimapp.busi_claim.view.inteface.OnClickFilterSureListener;
import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.lib_core.widget.popwindow.CustomTimeFilterViewManager;
import com.callavex.lib_core.widget.popwindow.PopwindowCustomFilter;

public class TaskListDrawLayerViewManager {
    private Context mContext;
    private CliamHomeParams mParams;
    private LinearLayout mInserTimeView;
    private CustomTimeFilterViewManager mInserTimeViewManager;
    private OnClickFilterSureListener mClickSureListener;
    private boolean isUnPush;
    private String mCurrentType;

    /**
     * Inflates with attachToRoot false so the view can be added by hand after the old children are
     * cleared; the currentType and isUnPush fields are set before initView runs because the picker
     * choice reads them.
     */
    public TaskListDrawLayerViewManager(Context context, LinearLayout draw_layer_view,String currentType,boolean isUnPush) {
        this.mContext = context;
        this.isUnPush = isUnPush;
        this.mCurrentType = currentType;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.tasklist_filter_view_layout,draw_layer_view,false);
        // Divides before multiplying, so the width is rounded down to a multiple of 5: a 1080 px
        // screen gives 180 * 5 = 900, and 1081 px also gives 900.
        int w = (DeviceUtil.getScreenWidth(mContext)/6)*5;
        //抽屉Layout宽度设置 5/6
        @SuppressLint("WrongConstant") DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                new DrawerLayout.LayoutParams(w,
                        DrawerLayout.LayoutParams.MATCH_PARENT,
                        Gravity.RIGHT));

        draw_layer_view.setLayoutParams(params);
        // Clearing first keeps a second manager built on the same container from stacking a second
        // panel on top of the first.
        draw_layer_view.removeAllViews();
        draw_layer_view.addView(contentView);

        initView(contentView);
    }

    public void setmClickSureListener(OnClickFilterSureListener clickSureListener) {
        this.mClickSureListener = clickSureListener;
    }

    private void initView(View view) {
        // mParams is only created here when still null, with the same -6 argument that reset uses.
        if(null == mParams){
            mParams = new CliamHomeParams(-6);
        }

        mInserTimeView = view.findViewById(R.id.time_view);
        if(null == mInserTimeViewManager){
            // "noPush" picks the picker constructor that also takes isUnPush and four flags, while
            // every other type uses the three-flag form; both callbacks do the same work.
            if ("noPush".equals(mCurrentType)) {
                //各种入时间选择器
                mInserTimeViewManager = new CustomTimeFilterViewManager(mContext, isUnPush, mInserTimeView, new PopwindowCustomFilter.OnClickPopWindowItemListener() {
                    @Override
                    public void onInflterTime(String startDate, String endDate, String levelFilterName, String intent, int timeId) {
                        // The callback reads mParams through the enclosing instance on every call,
                        // so after a reset the dates go into the new params object, not the
                        // discarded one.
                        mParams.setLossStartDate(startDate);
                        //终损时间
                        mParams.setLossEndDate(endDate);
                    }
                },true,true,true,true);
            }else{
                //各种入时间选择器
                mInserTimeViewManager = new CustomTimeFilterViewManager(mContext, mInserTimeView, new PopwindowCustomFilter.OnClickPopWindowItemListener() {
                    @Override
                    public void onInflterTime(String startDate, String endDate, String levelFilterName, String intent, int timeId) {
                        mParams.setLossStartDate(startDate);
                        //终损时间
                        mParams.setLossEndDate(endDate);
                    }
                },true,false,false);
            }
        }

        initListener(view);
    }

    private void initListener(View view) {
        view.findViewById(R.id.reset_btn).setOnClickListener(this::onClick);
        view.findViewById(R.id.sure_btn).setOnClickListener(this::onClick);
        view.findViewById(R.id.tv_white_area).setOnClickListener(this::onClick);
        view.findViewById(R.id.tv_customize_date).setOnClickListener(this::onClick);
        view.findViewById(R.id.tv_risk_time).setOnClickListener(this::onClick);
    }

    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset_btn) {
            // Dropping the old object clears any chosen loss dates; the picker is then reset too,
            // so its display matches the empty params.
            mParams = new CliamHomeParams(-6);
            //重置
            if(mInserTimeViewManager!=null){
                mInserTimeViewManager.onClickFilterItem(2);
            }


        } else if (id == R.id.sure_btn) {
            //确定
            if (mClickSureListener != null) {
                // Passes the live object, not a copy: later picker callbacks change this same
                // instance until a reset replaces it.
                mClickSureListener.onClickFilterSure(mParams);
            }


        } else if(id==R.id.tv_white_area){

        } else if(id==R.id.tv_customize_date){

        }else if(id==R.id.tv_risk_time){

        }
        //此处新增埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void recycler(){
        if(mInserTimeViewManager!=null){
            mInserTimeViewManager.recycle();
        }
        // Nulled so the released manager is not used again; initView is not rerun, so the picker
        // stays gone for this instance.
        mInserTimeViewManager = null;
    }
}
