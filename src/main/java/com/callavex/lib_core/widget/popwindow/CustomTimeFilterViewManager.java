/*
 * Drives a time-range filter panel inside a supplied view. It wires clicks for the quick ranges
 * (today, 7, 30, 60 and 90 days, all) and for a custom start/end section, marks the chosen item
 * with a check image, and reports each choice to a popup listener as begin date, end date, display
 * text, label and a numeric code. Codes are 0 all, 1 today, 2 seven days, 3 thirty days, 4 custom,
 * 5 sixty days and 6 ninety days, and onClickFilterItem uses the same codes to move the marks.
 * Custom dates come from a date picker and are checked on confirm: a 30-day cap applies when the
 * unpush flag is set, a one-year cap otherwise. Constructors store their flags before calling
 * initData, which reads them.
 */
package com.callavex.lib_core.widget.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.lib_core.R;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * desc     : 时间筛选视图管理
 */

public class CustomTimeFilterViewManager implements View.OnClickListener {

    /**
     * Today as yyyy-MM-dd, captured once in initData and used as the end date of every quick
     * range; nothing refreshes it afterwards.
     */
    private String mCurrentTime;
    /**
     * Begin date of the latest range, overwritten by each quick-range click and by a confirmed
     * custom range.
     */
    private String queryBeginTime="";
    private String queryEndTime="";
    /**
     * Today as month and day, used as the right half of every quick-range display text.
     */
    private String mCurrentStrTime;
    private Context mContext;
    private PopwindowCustomFilter.OnClickPopWindowItemListener mListener;

    ImageView reportDateTodayImg;
    ImageView reportSixtyImg;
    ImageView reportNinetyImg;
    ImageView reportDateWeekImg;
    ImageView reportDateMonthImg;
    ImageView reportDateAllImg;
    //筛选项
    TextView reportDateCustomBtn;
    TextView reportDateCustomStartTv;
    TextView reportDateCustomEndTv;

    private TextView view_line;
    private TextView seven_line;
    private View mCutomTimeView;


    /**
     * Initial check-mark flags read by initData; constructors only ever set the week and month
     * flags, so the others stay false.
     */
    private boolean isDefaultSelect = false;
    private boolean isDefaultSelectServen = false;
    private boolean isDefaultSelectMonth = false;
    private boolean isDefaultSixtyDay = false;
    private boolean isDefaultNinetyDay = false;
    private boolean isDefaultSelectAll = false;
    private boolean mIsHideAllItem = false; //全部项是否隐藏
    private boolean mIsHideTodayItem = false; //今天项是否隐藏
    private boolean mIsHideCustomItem = false; //筛选项是否隐藏

    private View mTodayTimeItemView;//今日
    private View mMouthTimeItemView;//月
    private View mSixDayItemView;//60天
    private View mNineDayItemView;//90天
    private View mAllTimeItemView;//全部
    //筛选时间选择器
    private OptionPickViewManager optionPickViewManager;

    /**
     * When true, the confirm button applies the 30-day cap, and it only validates when the start
     * text is not empty; when false, the one-year cap applies.
     */
    private boolean isUnPush;
    /**
     * Checks the 7-day item at start. The context must be an AppCompatActivity because the date
     * picker is built from that cast, and every constructor ends with initData, so flags must be
     * assigned before it.
     */
    public CustomTimeFilterViewManager(Context context, View filterView, PopwindowCustomFilter.OnClickPopWindowItemListener listener,
                                       boolean isDefaultSelect) {
        this.isDefaultSelectServen = isDefaultSelect;
        mContext = context;
        mListener = listener;
        if (optionPickViewManager == null) {
            optionPickViewManager = new OptionPickViewManager((AppCompatActivity) mContext);
        }
        initData(filterView);
    }

    /**
     * Checks the 30-day item at start and can hide the all item.
     */
    public CustomTimeFilterViewManager(Context context, View filterView, PopwindowCustomFilter.OnClickPopWindowItemListener listener,
                                       boolean isChangeSelect, boolean isHideAllItem) {
        this.isDefaultSelectMonth = isChangeSelect;
        this.mIsHideAllItem = isHideAllItem;
        mContext = context;
        mListener = listener;
        if (optionPickViewManager == null) {
            optionPickViewManager = new OptionPickViewManager((AppCompatActivity) mContext);
        }
        initData(filterView);
    }

    // 最后一个参数不参与任何设置
    public CustomTimeFilterViewManager(Context context, View filterView, PopwindowCustomFilter.OnClickPopWindowItemListener listener,
                                       boolean isSelectServen, boolean isHideAllItem, boolean flag) {
        this.isDefaultSelectServen = isSelectServen;
        this.mIsHideAllItem = isHideAllItem;
        mContext = context;
        mListener = listener;
        if (optionPickViewManager == null) {
            optionPickViewManager = new OptionPickViewManager((AppCompatActivity) mContext);
        }
        initData(filterView);
    }

    /**
     * The isDefaultSelect argument here hides the today item rather than checking it;
     * isHideCustomItem is stored for initData to read.
     */
    public CustomTimeFilterViewManager(Context context,boolean isUnpush, View filterView, PopwindowCustomFilter.OnClickPopWindowItemListener listener,
                                       boolean isDefaultSelect,boolean isSelectServen, boolean isHideAllItem,boolean isHideCustomItem) {
        this.mIsHideTodayItem = isDefaultSelect;
        this.isUnPush=isUnpush;
        this.isDefaultSelectServen = isSelectServen;
        this.mIsHideAllItem = isHideAllItem;
        this.mIsHideCustomItem = isHideCustomItem;
        mContext = context;
        mListener = listener;
        if (optionPickViewManager == null) {
            optionPickViewManager = new OptionPickViewManager((AppCompatActivity) mContext);
        }
        initData(filterView);
    }



    /**
     * 隐藏筛选
     */
    public void setCustomItemVisiable(boolean isShow){
        this.mIsHideCustomItem=isShow;
        // The argument is also stored in mIsHideCustomItem. The section is shown when the argument
        // is true and hidden when it is false, and this must run after initData has looked up the
        // view.
        if (isShow) {
            mCutomTimeView.setVisibility(View.VISIBLE);

        } else {
            mCutomTimeView.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化
     *
     * @param filterView
     */
    private void initData(View filterView) {
        //今天
        mTodayTimeItemView = filterView.findViewById(R.id.report_date_today_layout);
        mTodayTimeItemView.setOnClickListener(this);

        filterView.findViewById(R.id.report_date_week_layout).setOnClickListener(this);//周
        //月
        mMouthTimeItemView = filterView.findViewById(R.id.report_date_month_layout);
        mMouthTimeItemView.setOnClickListener(this);
        //60天
        mSixDayItemView = filterView.findViewById(R.id.rl_report_sixty_day_layout);
        mSixDayItemView.setOnClickListener(this);
        //90天
        mNineDayItemView = filterView.findViewById(R.id.rl_report_ninety_day_layout);
        mNineDayItemView.setOnClickListener(this);

        filterView.findViewById(R.id.report_date_custom_start_layout).setOnClickListener(this);//开始
        filterView.findViewById(R.id.report_date_custom_end_layout).setOnClickListener(this);//结束
        filterView.findViewById(R.id.report_date_custom_btn).setOnClickListener(this);
        reportDateCustomBtn = filterView.findViewById(R.id.report_date_custom_btn);
        reportDateTodayImg = filterView.findViewById(R.id.report_date_today_img);//今天
        reportDateWeekImg = filterView.findViewById(R.id.report_date_week_img);//周
        reportSixtyImg = filterView.findViewById(R.id.report_sixty_day_img);//60天
        reportNinetyImg = filterView.findViewById(R.id.report_ninety_day_img);//90天
        mAllTimeItemView = filterView.findViewById(R.id.report_date_all_layout);
        // A method reference to onClick, so the all item goes through the same dispatcher as the
        // others.
        mAllTimeItemView.setOnClickListener(this::onClick);

        reportDateAllImg = filterView.findViewById(R.id.report_date_all_img);

        reportDateMonthImg = filterView.findViewById(R.id.report_date_month_img);
        reportDateCustomStartTv = filterView.findViewById(R.id.report_date_custom_start_tv);
        reportDateCustomEndTv = filterView.findViewById(R.id.report_date_custom_end_tv);

        view_line = filterView.findViewById(R.id.view_line);
        seven_line = filterView.findViewById(R.id.seven_line);
        mCutomTimeView = filterView.findViewById(R.id.custom_view);
        // Applies the initial check marks from the constructor flags; nothing here clears the
        // other marks, so more than one could be shown at once.
        if (isDefaultSelect) {
            reportDateTodayImg.setVisibility(View.VISIBLE);
        } else {
            reportDateTodayImg.setVisibility(View.GONE);
        }
        if(isDefaultSelectServen){
            reportDateWeekImg.setVisibility(View.VISIBLE);
        }else {
            reportDateWeekImg.setVisibility(View.GONE);
        }
        if (isDefaultSelectMonth) {
            reportDateMonthImg.setVisibility(View.VISIBLE);
        } else {
            reportDateMonthImg.setVisibility(View.GONE);
        }
        if (isDefaultSixtyDay) {
            reportSixtyImg.setVisibility(View.VISIBLE);
        } else {
            reportSixtyImg.setVisibility(View.GONE);
        }
        if (isDefaultNinetyDay) {
            reportNinetyImg.setVisibility(View.VISIBLE);
        } else {
            reportNinetyImg.setVisibility(View.GONE);
        }
        if (isDefaultSelectAll) {
            reportDateAllImg.setVisibility(View.VISIBLE);
        } else {
            reportDateAllImg.setVisibility(View.GONE);
        }
        if (mIsHideAllItem) {//隐藏全部
            mAllTimeItemView.setVisibility(View.GONE);
        } else {
            mAllTimeItemView.setVisibility(View.VISIBLE);
        }
        // The custom section ends up visible in both branches; the flag only decides whether the
        // two divider lines are hidden.
        if(mIsHideCustomItem){
            view_line.setVisibility(View.GONE);
            seven_line.setVisibility(View.GONE);
            mCutomTimeView.setVisibility(View.VISIBLE);
        }else {
            mCutomTimeView.setVisibility(View.VISIBLE);
        }
        if (mIsHideTodayItem) {
            mTodayTimeItemView.setVisibility(View.GONE);
        } else {
            mTodayTimeItemView.setVisibility(View.VISIBLE);
        }
        // Both strings are taken at construction time, so a panel kept alive past midnight still
        // reports the earlier day.
        mCurrentTime = TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM-dd");
        mCurrentStrTime = TimeUtil.long2String(System.currentTimeMillis(), "MM月dd日");
    }


    @Override
    public void onClick(View v) {
        // Each quick range computes its begin date, marks its item, then calls the listener; for
        // today, begin and end are both the construction day, with code 1.
        if (v.getId() == R.id.report_date_today_layout) {//今天
            onClickFilterItem(1);
            if(mListener!=null){
                mListener.onInflterTime(mCurrentTime, mCurrentTime, mCurrentStrTime, "今天", 1);
            }

        } else if (v.getId() == R.id.report_date_week_layout) {//周
            // Going back 6 days makes the range count today, giving 7 days in all; the later items
            // use -29, -59 and -89 for 30, 60 and 90 days.
            queryBeginTime = TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(), -6), "yyyy-MM-dd");
            onClickFilterItem(2);
            if (mListener != null) {
                // The display text is the begin date reformatted to month and day, then two
                // spaces, a dash and two spaces, then today's month and day.
                mListener.onInflterTime(queryBeginTime, mCurrentTime, TimeUtil.long2String(TimeUtil.string2Long(queryBeginTime, "yyyy-MM-dd"), "MM月dd日") + "  -  " + mCurrentStrTime, "近7天", 2);
            }
        } else if (v.getId() == R.id.report_date_month_layout) {//月
            queryBeginTime = TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(), -29), "yyyy-MM-dd");
            onClickFilterItem(3);
            if (mListener != null) {
                mListener.onInflterTime(queryBeginTime, mCurrentTime, TimeUtil.long2String(TimeUtil.string2Long(queryBeginTime, "yyyy-MM-dd"), "MM月dd日") + "  -  " + mCurrentStrTime, "近30天", 3);
            }
        }else if (v.getId() == R.id.rl_report_sixty_day_layout) {//60天
            queryBeginTime = TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(), -59), "yyyy-MM-dd");
            onClickFilterItem(5);
            if (mListener != null) {
                mListener.onInflterTime(queryBeginTime, mCurrentTime, TimeUtil.long2String(TimeUtil.string2Long(queryBeginTime, "yyyy-MM-dd"), "MM月dd日") + "  -  " + mCurrentStrTime, "近60天", 5);
            }
        }else if (v.getId() == R.id.rl_report_ninety_day_layout) {//90天
            queryBeginTime = TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(), -89), "yyyy-MM-dd");
            onClickFilterItem(6);
            if (mListener != null) {
                mListener.onInflterTime(queryBeginTime, mCurrentTime, TimeUtil.long2String(TimeUtil.string2Long(queryBeginTime, "yyyy-MM-dd"), "MM月dd日") + "  -  " + mCurrentStrTime, "近90天", 6);
            }
        } else if (v.getId() == R.id.report_date_custom_start_layout) {//开始时间
            // The start picker opens at a date about a month back, as the inline note says; the
            // end picker passes null instead.
            long unPushStartTime=System.currentTimeMillis()-2626560000l; //约一个月前
            Date date=new Date(unPushStartTime);
            optionPickViewManager.showTimeOptions(mContext,date, "开始时间", new OptionPickViewManager.OnClickTimeItemListener() {
                @Override
                public void onSelectTime(Date date, View v) {
                    // Picking either date turns the confirm button blue and clickable, which
                    // onClickFilterItem undoes for any code other than 4.
                    reportDateCustomStartTv.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                    reportDateCustomBtn.setBackgroundResource(R.drawable.round_blue);
                    reportDateCustomBtn.setClickable(true);
                }
            });
        } else if (v.getId() == R.id.report_date_custom_end_layout) {//结束时间
            optionPickViewManager.showTimeOptions(mContext, null, "结束时间", new OptionPickViewManager.OnClickTimeItemListener() {
                @Override
                public void onSelectTime(Date date, View v) {
                    reportDateCustomEndTv.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                    reportDateCustomBtn.setBackgroundResource(R.drawable.round_blue);
                    reportDateCustomBtn.setClickable(true);
                }
            });
        } else if (v.getId() == R.id.report_date_custom_btn) {//确定筛选
            //未决界面
            if(isUnPush){
                // With an empty start text the whole unpush validation is skipped and the code
                // goes straight to applying the range. The one-month end is computed before the
                // placeholder check, from whatever text is shown.
                if(!TextUtils.isEmpty(reportDateCustomStartTv.getText())){
                    String unPushEndTime=TimeUtil.addMonth(reportDateCustomStartTv.getText().toString(),1,"yyyy-MM-dd");
                    // The placeholder texts set by onClickFilterItem mean no date was picked yet.
                    // Each rejection shows a toast and tracks the click itself, because the return
                    // skips the tracking call at the end of onClick.
                    if(reportDateCustomStartTv.getText().toString().contains("开始时间")){
                        ToastUtils.showShort("请输入开始时间");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if(reportDateCustomEndTv.getText().toString().contains("结束时间")){
                        ToastUtils.showShort("请输入结束时间");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if(TimeUtil.string2Long(reportDateCustomStartTv.getText().toString())>TimeUtil.string2Long(reportDateCustomEndTv.getText().toString())){
                        ToastUtils.showShort("开始时间不能大于结束时间");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // Rejects when end is after start plus one month: a start on the 10th allows
                    // an end up to the 10th of the next month, while the 11th fails.
                    if((TimeUtil.string2Long(unPushEndTime,"yyyy-MM-dd")< TimeUtil.string2Long(reportDateCustomEndTv.getText().toString(),"yyyy-MM-dd"))){
                        ToastUtils.showShort("时间范围最多为30天");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
            }else {
                // In non-unpush mode the picked dates are checked here; a range counts as over a
                // year when begin plus one year falls before end.
                if(reportDateCustomStartTv.getText().toString().contains("开始时间")){
                    ToastUtils.showShort("请输入开始时间");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(reportDateCustomEndTv.getText().toString().contains("结束时间")){
                    ToastUtils.showShort("请输入结束时间");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Same rule with one year: a start on the 10th of a month allows an end up to the
                // same day one year later, and any later end is rejected.
                if(TimeUtil.string2Long(TimeUtil.addYear(reportDateCustomStartTv.getText().toString(),1,"yyyy-MM-dd"),"yyyy-MM-dd")<TimeUtil.string2Long(reportDateCustomEndTv.getText().toString(),"yyyy-MM-dd")) {
                    ToastUtils.showShort("时间范围最多为一年");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }

            // Only reached once validation passes; the shown texts become the query range.
            queryBeginTime = StringUtil.getEditTextStr(reportDateCustomStartTv);
            queryEndTime = StringUtil.getEditTextStr(reportDateCustomEndTv);

            reportDateTodayImg.setVisibility(View.GONE);
            reportDateWeekImg.setVisibility(View.GONE);
            reportDateMonthImg.setVisibility(View.GONE);
            reportSixtyImg.setVisibility(View.GONE);
            reportNinetyImg.setVisibility(View.GONE);

            // Code 4 leaves the custom texts in place, since the placeholder reset in
            // onClickFilterItem only runs for other codes.
            onClickFilterItem(4);
            if (mListener != null) {
                String timeStr = TimeUtil.long2String(TimeUtil.string2Long(queryBeginTime, "yyyy-MM-dd"), "MM月dd日") + "  -  " + TimeUtil.long2String(TimeUtil.string2Long(queryEndTime, "yyyy-MM-dd"), "MM月dd日");
                // The custom range sends the same month-and-day text as both display text and
                // label.
                mListener.onInflterTime(queryBeginTime, queryEndTime, timeStr, timeStr, 4);
            }
        } else if (v.getId() == R.id.report_date_all_layout) {//全部
            // All sends an empty begin date with today as the end date.
            onClickFilterItem(0);
            if (mListener != null) {
                mListener.onInflterTime("", mCurrentTime, "全部", "全部", 0);
            }
        }

        // Tracks every click that reaches this point, including clicks whose id matches no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 外部调用模拟 点击快捷筛选
     *
     * @param currentCheck 根据需要传入当前checked的itemId
     * @param startTime    开始时间
     * @param entTime      结束时间
     */
    public void onCheckItem(int currentCheck, String startTime, String entTime) {
        // Lets a caller restore a previous choice without calling the listener. For code 4 the
        // given dates replace the texts and the confirm button becomes active again, so a later
        // confirm sends them.
        onClickFilterItem(currentCheck);
        if (currentCheck == 4) {
            reportDateCustomBtn.setBackgroundResource(R.drawable.round_blue);
            reportDateCustomBtn.setClickable(true);

            reportDateCustomStartTv.setText(startTime);
            reportDateCustomEndTv.setText(entTime);
        }
    }

    /**
     * 点击某项
     *
     * @param currentCheck 点击的一项
     */
    public void onClickFilterItem(int currentCheck) {
        // Hides all six marks first, so exactly one is left showing, or none for code 4 or an
        // unknown code. The button is greyed for every code but made unclickable only for codes
        // other than 4.
        reportDateCustomBtn.setBackgroundResource(R.drawable.round_gray4);
        reportDateTodayImg.setVisibility(View.GONE);
        reportDateWeekImg.setVisibility(View.GONE);
        reportDateMonthImg.setVisibility(View.GONE);
        reportSixtyImg.setVisibility(View.GONE);
        reportNinetyImg.setVisibility(View.GONE);
        reportDateAllImg.setVisibility(View.GONE);
        switch (currentCheck) {
            case 0:
                reportDateAllImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                reportDateTodayImg.setVisibility(View.VISIBLE);
                break;
            case 2:
                reportDateWeekImg.setVisibility(View.VISIBLE);
                break;
            case 3:
                reportDateMonthImg.setVisibility(View.VISIBLE);
                break;
            case 5:
                reportSixtyImg.setVisibility(View.VISIBLE);
                break;
            case 6:
                reportNinetyImg.setVisibility(View.VISIBLE);
                break;
            case 4:
                break;
        }


        // The placeholders written here are what the confirm validation detects as no date picked.
        if (currentCheck != 4) {
            reportDateCustomBtn.setClickable(false);
            reportDateCustomStartTv.setText("开始时间");
            reportDateCustomEndTv.setText("结束时间");
        }

    }

    /**
     * Drops the picker. Call it only when the panel is finished, because the start and end
     * handlers use the picker without a null check.
     */
    public void recycle() {

        if (optionPickViewManager != null) {
            optionPickViewManager = null;
        }
    }

}
