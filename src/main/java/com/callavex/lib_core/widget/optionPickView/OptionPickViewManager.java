/*
 * Builds and shows Android-PickerView dialogs: single-wheel option pickers fed with strings or
 * code/name beans, and date pickers with different column sets and ranges. Option pickers are
 * built by setOptionsPickerView, which stores the new picker and a one-slot listener holder in
 * fields. While that picker is still showing, later showRenew calls swap the holder's listener and
 * reload the wheel instead of building a second picker. Results reach callers through the nested
 * listener interfaces, and wheel scrolling is reported as well as the confirm. Each time picker is
 * built, given a start date and shown in one call, and shares no state with the others.
 */
package com.callavex.lib_core.widget.optionPickView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ObjectUtils;
import com.callavex.lib_core.R;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OptionPickViewManager {
    /**
     * Context for every option picker; the time pickers use their own context parameter instead.
     */
    private Activity mActivity;
    /**
     * Labels shown on the wheel for the latest showRenew call; rebuilt from scratch on each call.
     */
    private ArrayList<String> mContent;
    /**
     * The option picker built most recently by either setOptionsPickerView; isShowing and the
     * reuse branches read it.
     */
    private OptionsPickerView mCurrentOptionPickView;
    /**
     * The one-slot array that the current picker's callbacks read through; replacing element 0
     * redirects them without rebuilding the picker.
     */
    private OnOptionsSelectListener[] mCurrentSelectHolder;


    public interface OnClickItemListener {
        void onSelect(String showContent,String transmitValue);
    }

    public interface OnClickItemPostionListener {
        void onSelect(String showContent,int position);
    }
    public interface OnClickTimeItemListener{
        void onSelectTime(Date date,View view);
    }
    public interface OnClickTypeItemListener {
        /**
         * isLastVisible carries the flag the picker passes with each selection; it is false for
         * the calls made while the wheel scrolls.
         */
        void onSelect(String showContent,String transmitValue,boolean isLastVisible);

        /**
         * Called when the option picker is dismissed.
         */
        void onDissmiss();
    }

    public OptionPickViewManager(Activity activity){
        this.mActivity = activity;
    }

    /**
     * Returns null for a null or empty list. Otherwise it always builds a new picker, even if one
     * is showing, and returns it with the strings loaded; nothing here calls show.
     */
    public OptionsPickerView showStringOptionView(List<String> sts, OnClickTypeItemListener listenr){
        if(sts == null || sts.size() == 0){
            return null;
        }

       OptionsPickerView pvOptions = (OptionsPickerView) setOptionsPickerView(false, mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v,boolean visible) {
                    // The same string is passed as both the shown content and the transmitted
                    // value.
                    listenr.onSelect(sts.get(options1),sts.get(options1),visible);
            }
        }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                listenr.onDissmiss();
            }
        });
        pvOptions.setPicker(sts);
        return pvOptions;
    }

    /**
     * 展示修改运营商的OptionPickView
     *
     * @param datas
     * @param listenr
     * @return OptionsPickerView
     */
    public OptionsPickerView showRenewOpatorsView(List<CodeValueBean> datas, OnClickTypeItemListener listenr) {

        // Each bean shows its name, or its code when StringUtil.isEmpty finds the name empty. One
        // label is added per bean, so wheel index i still matches datas index i.
        mContent = new ArrayList<>();
        mContent.clear();
        if (datas != null && datas.size() > 0) {
            for (CodeValueBean item : datas) {
                String name = item.getName();
                if(StringUtil.isEmpty(name)){
                    mContent.add(item.getCode());
                }else{
                    mContent.add(name);
                }
            }
        }
        OptionsPickerView pvOptions = null;
        OnOptionsSelectListener selectListener = new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v, boolean visible) {
                    // The size check keeps options1 inside datas. The callback gets the bean's own
                    // getName and not the label shown, so a bean displayed by its code reports its
                    // empty name together with its code.
                    if (datas != null && datas.size() > options1) {
                        CodeValueBean item = datas.get(options1);

                        listenr.onSelect(item.getName(), item.getCode(), visible);
                    }
                }
            };
        OnDismissListener dismissListener = new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    listenr.onDissmiss();
                }
            };
        // The new picker is returned only on this branch. When one is already showing, its holder
        // and dismiss listener are swapped, its wheel is reloaded with the new labels, and null is
        // returned.
        if (! isShowing()) {
           pvOptions = (OptionsPickerView) setOptionsPickerView(false, mActivity, selectListener).setOnDismissListener(dismissListener);
            pvOptions.setPicker(mContent);
        } else {
            // This redirect works because mCurrentSelectHolder is the same array that the showing
            // picker's callbacks read.
            mCurrentSelectHolder[0] = selectListener;
            mCurrentOptionPickView.setOnDismissListener(dismissListener);
            mCurrentOptionPickView.setPicker(mContent);
        }
        return pvOptions;
    }
    /**
     * 添加按下标选择的选择器
     * @param datas
     * @param listenr
     * @return
     */
    public OptionsPickerView showRenewOpatorsViewByPosition(List<CodeValueBean> datas, OnClickItemPostionListener listenr) {

        // Builds its labels the same way as showRenewOpatorsView, but the callback reports the
        // wheel index instead of the code.
        mContent = new ArrayList<>();
        mContent.clear();
        if (datas != null && datas.size() > 0) {
            for (CodeValueBean item : datas) {
                String name = item.getName();
                if(StringUtil.isEmpty(name)){
                    mContent.add(item.getCode());
                }else{
                    mContent.add(name);
                }
            }
        }
        OptionsPickerView pvOptions = null;
        OnOptionsSelectListener selectListener = new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v,boolean visible) {
                    // Example: with three beans, picking the third wheel row reports that bean's
                    // name and position 2.
                    if (datas != null && datas.size() > options1) {
                        CodeValueBean item = datas.get(options1);

                        listenr.onSelect(item.getName(), options1);
                    }
                }
            };
        // Dismissal is not reported to the caller. On a reused picker this empty listener still
        // replaces the earlier one.
        OnDismissListener dismissListener = new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {


                }
            };
        if (! isShowing()) {
            pvOptions = (OptionsPickerView) setOptionsPickerView(false, mActivity, selectListener).setOnDismissListener(dismissListener);
            pvOptions.setPicker(mContent);
        } else {
            mCurrentSelectHolder[0] = selectListener;
            mCurrentOptionPickView.setOnDismissListener(dismissListener);
            mCurrentOptionPickView.setPicker(mContent);
        }
        return pvOptions;
    }
    /**
     * 展示修改运营商的OptionPickView
     *
     * @param datas
     * @param listenr
     * @return OptionsPickerView
     */
    public OptionsPickerView showRenewOpatorsView(boolean visible, List<CodeValueBean> datas, OnClickTypeItemListener listenr) {

        // Same flow as the two-argument overload, except that visible sets isDialog on a newly
        // built picker. A reused picker keeps the dialog mode it was built with.
        mContent = new ArrayList<>();
        mContent.clear();
        if (datas != null && datas.size() > 0) {
            for (CodeValueBean item : datas) {
                String name = item.getName();
                if(StringUtil.isEmpty(name)){
                    mContent.add(item.getCode());
                }else{
                    mContent.add(name);
                }
            }
        }
        OptionsPickerView pvOptions = null;
        OnOptionsSelectListener selectListener = new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v,boolean visible1) {
                    if (datas != null && datas.size() > options1) {
                        CodeValueBean item = datas.get(options1);

                        listenr.onSelect(item.getName(), item.getCode(),visible1);
                    }
                }
            };
        OnDismissListener dismissListener = new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    listenr.onDissmiss();
                }
            };
        if (! isShowing()) {
            // visible is the only difference from the two-argument overload and is applied only
            // here, when the picker is built.
            pvOptions = (OptionsPickerView) setOptionsPickerView(visible, mActivity, selectListener).setOnDismissListener(dismissListener);
            pvOptions.setPicker(mContent);
        } else {
            mCurrentSelectHolder[0] = selectListener;
            mCurrentOptionPickView.setOnDismissListener(dismissListener);
            mCurrentOptionPickView.setPicker(mContent);
        }
        return pvOptions;
    }
    /**
     * 展示时间选择的TimePickerVew
     *
     * @param context
     * @param date
     */
    public  void showTimeOptions(Context context,Date date, String title,final OnClickTimeItemListener timeItemListener) {
        Calendar selectCalendar = Calendar.getInstance();
        // A null date starts the wheels at the current time.
        selectCalendar.setTimeInMillis(ObjectUtils.isEmpty(date)?System.currentTimeMillis():date.getTime());
        // Shows only the year, month and day columns, with no range limit, and is displayed
        // immediately.
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(timeItemListener!=null){
                    timeItemListener.onSelectTime(date,v);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setTitleText(title)
                .setTitleSize(17)
                .build();

        pvTime.setDate(selectCalendar);
        pvTime.show();
    }
    /**
     * 适用于Flutter的
     *
     * @param context
     * @param type
     * @param startTime
     * @param endTime
     * @param timeItemListener
     */
    public  void showTimeOptionsOnFlutter(Context context, String type,String startTime,String endTime, final OnClickTimeItemListener timeItemListener) {
        boolean mYear, mMonth, mDay, mHours, mMinute, mSecond;
        // Maps the format string to columns: "yyyy" shows year only, "yyyy-MM" adds month, and
        // "yyyy-MM-dd" adds day. Any other value, null included, shows year through minute.
        // Seconds are never shown.
        if("yyyy".equals(type)){
            mYear = true;
            mMonth = false;
            mDay = false;
            mHours = false;
            mMinute = false;
            mSecond = false;
        }else if("yyyy-MM".equals(type)){
            mYear = true;
            mMonth = true;
            mDay = false;
            mHours = false;
            mMinute = false;
            mSecond = false;
        }else if("yyyy-MM-dd".equals(type)){
            mYear = true;
            mMonth = true;
            mDay = true;
            mHours = false;
            mMinute = false;
            mSecond = false;
        }else{
            mYear = true;
            mMonth = true;
            mDay = true;
            mHours = true;
            mMinute = true;
            mSecond = false;
        }

        Calendar startCalendar = null;
        // An empty startTime leaves the lower bound null, so the range has no start. A non-empty
        // one must be in a form TimeUtil.string2Long can parse.
        if(!StringUtil.isEmpty(startTime)){
            long tempTime = TimeUtil.string2Long(startTime);
            startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(tempTime);
        }

        Calendar endCalendar = null;
        // Likewise, an empty endTime leaves the upper bound open.
        if(!StringUtil.isEmpty(endTime)){
            long tempTime = TimeUtil.string2Long(endTime);
            endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(tempTime);
        }

        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(timeItemListener!=null){
                    timeItemListener.onSelectTime(date,v);
                }
            }
        }).setType(new boolean[]{mYear, mMonth, mDay, mHours, mMinute, mSecond})
                .setLabel("年", "月", "日", "时", "分", "")
                .setRangDate(startCalendar, endCalendar)
                .setTitleText("选择时间")
                .setTitleSize(17)
                .build();

        // The wheel starts at endTime when one is given, otherwise at now. endCalendar is filled
        // in only after build, so a missing end stays open in the range.
        if(endCalendar == null){
            endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(System.currentTimeMillis());
        }
        pvTime.setDate(endCalendar);
        pvTime.show();
    }
    /**
     * 限定日期时间最大为当前时间，最小不限
     * @param context
     * @param title
     * @param timeItemListener
     */
    public void showTimeOptionsOnEndCurrentTime(Context context,String title,final OnClickTimeItemListener timeItemListener){
        // Now is both the upper bound and the starting date, so no later day can be picked.
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(System.currentTimeMillis());
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(timeItemListener!=null){
                    timeItemListener.onSelectTime(date,v);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setRangDate(null, endCalendar)
                .setTitleText(title)
                .setTitleSize(17)
                .build();

        pvTime.setDate(endCalendar);
        pvTime.show();
    }

    /**
     * 限定日期时间最小为当前时间，最大不限
     * @param context
     * @param title
     * @param timeItemListener
     */
    public void showTimeOnStartCurrentTime(Context context,String title,final OnClickTimeItemListener timeItemListener){
        // Now is both the lower bound and the starting date, so no earlier day can be picked.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(System.currentTimeMillis());
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(timeItemListener!=null){
                    timeItemListener.onSelectTime(date,v);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setRangDate(startCalendar, null)
                .setTitleText(title)
                .setTitleSize(17)
                .build();

        pvTime.setDate(startCalendar);
        pvTime.show();
    }
    /**
     * 展示时间选择的TimePickerVew
     *
     * @param context
     * @param date
     */
    public void showTimeOptions2(Context context, Date date, String title, final OnClickTimeItemListener timeItemListener) {
        Calendar selectCalendar = Calendar.getInstance();
        // A null date defaults to 24*60*60*1000 = 86,400,000 ms before now, the same time
        // yesterday. The same calendar is also the upper bound, so no day after the starting date
        // can be chosen.
        selectCalendar.setTimeInMillis(ObjectUtils.isEmpty(date) ? System.currentTimeMillis()- 24*60*60*1000 : date.getTime());
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (timeItemListener != null) {
                    timeItemListener.onSelectTime(date, v);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setTitleText(title)
                .setRangDate(null,selectCalendar)
                .setTitleSize(17)
                .build();

        pvTime.setDate(selectCalendar);
        pvTime.show();
    }


    /**
     * 起始时间选择之前之间为前一年，结束时间为加两年
     * @param context
     * @param title
     * @param timeItemListener
     */
    public  void showTimeOnRangDate(Context context, String title, final OnClickTimeItemListener timeItemListener) {
        Calendar startCalendar = Calendar.getInstance();
        // The range runs from the year offset -1 to +2 from now, as TimeUtil.addYear computes it.
        // The wheel starts at now, includes an hour column and is shown as a dialog.
        startCalendar.setTimeInMillis(TimeUtil.addYear(System.currentTimeMillis(), -1));
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(TimeUtil.addYear(System.currentTimeMillis(), 2));
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());

        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(timeItemListener!=null){
                    timeItemListener.onSelectTime(date,v);
                }
            }
        }).setType(new boolean[]{true, true, true, true, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                    .setRangDate(startCalendar, endCalendar)
                    .setTitleText(title)
                    .setTitleSize(17)
                    .isDialog(true)
                    .build();
        pvTime.setDate(currentCalendar);
        pvTime.show();
    }

    /**
     * Builds and records a new option picker. visible becomes its isDialog flag, and its colors
     * come from the colorAccent, ListViewBackground and windowBackground resources.
     */
    private OptionsPickerView setOptionsPickerView(boolean visible,Context context, OnOptionsSelectListener listener) {
        int theme = R.color.colorAccent;
        int itemTheme = R.color.ListViewBackground;
        int outSideTheme = R.color.windowBackground;
        // A one-element array, so the target listener can be swapped later. Both inner callbacks
        // read element 0 at the moment they fire.
        final OnOptionsSelectListener[] selectHolder = {listener};
        mCurrentSelectHolder = selectHolder;
        mCurrentOptionPickView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v, boolean visible1) {
                        // Confirm path: the flag the picker supplies is passed through unchanged.
                        selectHolder[0].onOptionsSelect(options1, options2, options3, v, visible1);
                    }
                })
                .setTitleText("请选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setOutSideCancelable(false)
                .setSelectOptions(1, 1)
                .setBgColor(context.getResources().getColor(outSideTheme))
                .setTitleBgColor(context.getResources().getColor(itemTheme))
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(context.getResources().getColor(theme))
                .setSubmitColor(context.getResources().getColor(theme))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(0x00000000)
                .setOutSideCancelable(true)
                .isDialog(visible)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Every wheel change also reaches the holder, with a null view and visible
                        // false, so callers' onSelect fires while the user scrolls as well as on
                        // confirm.
                        selectHolder[0].onOptionsSelect(options1,options2,options3,null,false);
                    }
                }).build();
        return mCurrentOptionPickView;
    }

    /**
     * Attaches the picker to the given container, which must be a ViewGroup for the cast to
     * succeed. The listener is wired directly rather than through a holder, so it cannot be
     * redirected later.
     */
    private  OptionsPickerView setOptionsPickerView(Context context, View contextContainerView , OnOptionsSelectListener listener) {
        int theme = R.color.colorAccent;
        int itemTheme = R.color.ListViewBackground;
        int outSideTheme = R.color.windowBackground;
        mCurrentOptionPickView = new OptionsPickerBuilder(context, listener)
                .setTitleText("请选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setOutSideCancelable(false)
                .setSelectOptions(1, 1)
                .setBgColor(context.getResources().getColor(outSideTheme))
                .setTitleBgColor(context.getResources().getColor(itemTheme))
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(context.getResources().getColor(theme))
                .setSubmitColor(context.getResources().getColor(theme))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(0x00000000)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) contextContainerView)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Scroll changes are reported to the same listener with a null view and
                        // false.
                        listener.onOptionsSelect(options1,options2,options3,null,false);
                    }
                }).build();
        return mCurrentOptionPickView;
    }
    public  boolean isShowing(){
        // Returns false until a picker has been built; afterwards it reflects the latest one only.
        if (mCurrentOptionPickView != null) {
            return mCurrentOptionPickView.isShowing();
        }
        return false;
    }
}
