/*
 * Builds and runs the right-hand filter drawer for the policy order search. The constructor
 * inflates the filter layout into the given drawer container, and initView wires five choice
 * grids, four text fields and two date fields to one shared OrderSearchParams. Choice taps write
 * keys and positions straight into that params object, and setParams restores the widgets from it.
 * The confirm button checks the text fields and the date range, then hands the same object to the
 * OnClickOrderSearchFilterSureListener. Typing in a text field clears the time choice and both
 * dates, and recycle drops the picker and Activity references.
 */
package com.callavex.dimapp.busi_policy.view.order;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.QuetoCarInfoBean;
import com.callavex.dimapp.busi_policy.model.params.OrderSearchParams;
import com.callavex.dimapp.busi_policy.view.adapter.FilterAdatper;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.lib_core.util.KeyboardLicenseUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderSearchDrawlayerViewManager {

    private RecyclerView mOrderStatusRecyclerView;
    private RecyclerView mTimeRecyclerView;
    private RecyclerView mInsurerRecyView;
    private RecyclerView mBunessTypeRecyView;
    private RecyclerView mDelearRecyView;
    private ClearEditText mMobileEditTxt;
    private ClearEditText mLisecNoText;
    private ClearEditText mInsueredEditText;
    private TextView mIssesStartTimeText;
    private TextView mIssesEndTimeTxt;
    private TextView mResetTxt;
    private TextView mSureTxt;
    private ClearEditText mVinTxt;

    /**
     * Index of the order list tab that opened the drawer; onReset reuses it as the order-status
     * grid position to select.
     */
    private int mCurrentFragmentIndex = 0;

    private FilterAdatper mOrderStatusAdapter;
    private FilterAdatper mTimeAdapter;
    private FilterAdatper mInsuerAdapter;
    private FilterAdatper mBunessTypeAdapter;
    private FilterAdatper mDelearAdapter;

    private OptionPickViewManager optionPickViewManager;
    /**
     * The filter state shared with the caller: item callbacks, onTabSelect and the confirm button
     * all read or write this one object, and it is the object passed back in onClickFilterSure.
     */
    private OrderSearchParams params;

    private KeyboardLicenseUtil keyboardUtil;
    /**
     * Kept from setInsureCodeList; the insurer grid is built from it through FilterDataManager.
     */
    private List<QuetoCarInfoBean.InsurerMOListBean> mInsureCodeList;


    /**
     * May stay null; the confirm button then validates and fills params but notifies no one.
     */
    private OnClickOrderSearchFilterSureListener listener;

    private Activity mContext;


    /**
     * The drawer is 5/6 of the screen width, using integer division first: a 1080-pixel screen
     * gives 1080 / 6 = 180, times 5 = 900; a 1000-pixel screen gives 166 * 5 = 830.
     */
    public OrderSearchDrawlayerViewManager(Activity context, LinearLayout contentView) {
        mContext = context;
        // Inflated with attachToRoot false so the container's own children can be cleared before
        // the view is added by hand below.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.order_search_filter_layout, contentView, false);

        int screenWidth = DeviceUtil.getScreenWidth(mContext);
        int drawLayoutWidth = (screenWidth / 6) * 5;

        // Gravity.RIGHT on the layout params makes DrawerLayout open this container from the right
        // edge, at full height.
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(new DrawerLayout.LayoutParams(
                drawLayoutWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        contentView.setLayoutParams(layoutParams);
        contentView.removeAllViews();
        contentView.addView(rootView);
        initView(rootView);
    }

    public void setListener(OnClickOrderSearchFilterSureListener listener) {
        this.listener = listener;
    }

    /**
     * Call each time the drawer is shown for a tab: it replaces the shared params object and
     * repaints every grid and field from it.
     */
    public void setParams(int fragmentIndex, OrderSearchParams params) {
        this.mCurrentFragmentIndex = fragmentIndex;
        this.params = params;

        onTabSelect(params);
    }

    private void initView(View rootView) {

        mMobileEditTxt = rootView.findViewById(R.id.mobile_txt);
        mLisecNoText = rootView.findViewById(R.id.lisceNo_txt);
        mVinTxt = rootView.findViewById(R.id.vin_txt);
        mInsueredEditText = rootView.findViewById(R.id.insured_txt);
        mIssesStartTimeText = rootView.findViewById(R.id.start_time_txt);
        mIssesEndTimeTxt = rootView.findViewById(R.id.end_time_txt);
        mResetTxt = rootView.findViewById(R.id.reset_btn);
        mSureTxt = rootView.findViewById(R.id.sure_btn);

        // The start and end date fields get no click handler here; onSetTimeData attaches one only
        // when the custom range is chosen.
        mResetTxt.setOnClickListener((view) -> {
            onClick(view);
        });
        mSureTxt.setOnClickListener((view) -> {
            onClick(view);
        });

        initKeybordView();


        mOrderStatusRecyclerView = rootView.findViewById(R.id.order_status_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mOrderStatusRecyclerView.setLayoutManager(gridLayoutManager);
        // Each grid callback stores both the item key (sent to the server) and its position (used
        // by onTabSelect to restore the highlight) in params.
        mOrderStatusAdapter = new FilterAdatper(FilterDataManager.getInstance().getPolicyOrderStatusList(),
                new onItemClickListenr() {
            @Override
            public void onClickFilterItem(String key, String value, int position) {
                params.setOrderStatus(key);
                params.setSelectStatusPostion(position);
            }
        });
        mOrderStatusRecyclerView.setAdapter(mOrderStatusAdapter);


        mTimeRecyclerView = rootView.findViewById(R.id.time_recyview);
        GridLayoutManager gridTimeLayoutManager = new GridLayoutManager(mContext, 4);
        mTimeRecyclerView.setLayoutManager(gridTimeLayoutManager);
        // The position is saved before onSetTimeData runs, so the confirm button later sees the
        // same choice that set the date fields.
        mTimeAdapter = new FilterAdatper(FilterDataManager.getInstance().getPolicyOrderTimeList(), new onItemClickListenr() {
            @Override
            public void onClickFilterItem(String key, String value, int position) {
                params.setSeleectTimePostion(position);
                onSetTimeData(key);
            }
        });
        mTimeRecyclerView.setAdapter(mTimeAdapter);

        mInsurerRecyView = rootView.findViewById(R.id.insure_view);
        GridLayoutManager gridInsurerLayoutManager = new GridLayoutManager(mContext, 3);
        mInsurerRecyView.setLayoutManager(gridInsurerLayoutManager);
        // Starts with an empty list and the "insurer" mode; setInsureCodeList fills it once the
        // insurer codes are known.
        mInsuerAdapter = new FilterAdatper(new ArrayList(), new onItemClickListenr() {
            @Override
            public void onClickFilterItem(String key, String value, int position) {
                params.setInsurerCode(key);
                params.setSelectinsurerPostion(position);
            }
        }, "insurer");
        mInsurerRecyView.setAdapter(mInsuerAdapter);

        mBunessTypeRecyView = rootView.findViewById(R.id.buniessType_view);
        GridLayoutManager gridBuniessLayoutManager = new GridLayoutManager(mContext, 4);
        mBunessTypeRecyView.setLayoutManager(gridBuniessLayoutManager);
        mBunessTypeAdapter = new FilterAdatper(FilterDataManager.getInstance().getPolicyOrderBunessTypeList(), new onItemClickListenr() {
            @Override
            public void onClickFilterItem(String key, String value, int position) {
                params.setBusinessType(key);
                params.setSelectbusinessTypePostion(position);
            }
        });
        mBunessTypeRecyView.setAdapter(mBunessTypeAdapter);

        // Dealer names vary in length, so they flow in wrapping rows instead of a fixed
        // four-column grid.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);

        mDelearRecyView = rootView.findViewById(R.id.dealears_view);
        mDelearRecyView.setLayoutManager(flexboxLayoutManager);
        mDelearAdapter = new FilterAdatper(FilterDataManager.getInstance().getPolicyOrderDelearsList(), new onItemClickListenr() {
            @Override
            public void onClickFilterItem(String key, String value, int position) {
                params.setDealerCode(key);
                params.setSelectdealerCodeTypePostion(position);
            }
        });
        mDelearRecyView.setAdapter(mDelearAdapter);
        // All four text fields get the same watcher, so typing in any of them affects the time
        // grid and date fields.
        setTextChangeListener(mInsueredEditText);
        setTextChangeListener(mMobileEditTxt);
        setTextChangeListener(mLisecNoText);
        setTextChangeListener(mVinTxt);

    }

    /**
     * Non-empty text deselects every time choice and blanks both dates. When a field becomes
     * empty, the time grid goes back to the position stored in params, but the dates are not
     * refilled.
     */
    private void setTextChangeListener(ClearEditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != s && s.length() > 0) {
                    //清空其他筛选项
                    mTimeAdapter.resetAdaper(-1);
                    mIssesStartTimeText.setText("");
                    mIssesEndTimeTxt.setText("");
                } else {
                    mTimeAdapter.onReset(params.getSeleectTimePostion());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 处理键盘初始化
     */
    private void initKeybordView() {
        // Only the license plate and VIN fields are handed to KeyboardLicenseUtil; mobile and
        // insured name keep their default input.
        keyboardUtil = new KeyboardLicenseUtil(mContext, 1);
        AppUtil.editNoKeyboard(mContext, mLisecNoText);
        AppUtil.editNoKeyboard(mContext, mVinTxt);
        keyboardUtil.addEditClick(mLisecNoText);
        keyboardUtil.addEditClickOnKey(mVinTxt, 1);
    }

    /**
     * Handles the reset, confirm and date-field taps. The soft keyboard is hidden first so it does
     * not cover the picker or the toasts. Each exit path, early returns included, records the
     * click with SensorsDataAutoTrackHelper exactly once.
     */
    private void onClick(View v) {
        int id = v.getId();
        KeyboardUtils.hideSoftInput(mContext);
        if (id == R.id.start_time_txt) {
            onShowTimePickView(mIssesStartTimeText);
        } else if (id == R.id.end_time_txt) {
            onShowTimePickView(mIssesEndTimeTxt);

        } else if (id == R.id.reset_btn) {

            onReset();

        } else if (id == R.id.sure_btn) {
            // Guards the confirm path when setParams was never called; a fresh object is filled
            // and passed on.
            if (null == params) {
                params = new OrderSearchParams();

            }

            String mobile = mMobileEditTxt.getText().toString();

            // An empty field writes null rather than an empty string, so an earlier value from
            // params is cleared.
            if (!StringUtil.isEmpty(mobile)) {
                // Only the length is checked: exactly 11 characters passes, 10 or 12 stops with a
                // toast and the search is not sent.
                if (mobile.length() != 11) {
                    ToastUtil.show(mContext, "请输入正确的手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                params.setMobile(mobile);
            }
            else {
                params.setMobile(null);
            }


            String liresNo = mLisecNoText.getText().toString();
            if (!StringUtil.isEmpty(liresNo)) {

                // Plates of 7 or 8 characters pass; 6 or 9 stop with a toast.
                if (liresNo.length() < 7 || liresNo.length() > 8) {
                    ToastUtil.show(mContext, "请输入正确的车牌号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                params.setLicenseNo(liresNo);
            }
            else {
                params.setLicenseNo(null);
            }


            String vinCode = mVinTxt.getText().toString();

            if (!StringUtil.isEmpty(vinCode)) {
                // A VIN must be exactly 17 characters.
                if (vinCode.length() != 17) {
                    ToastUtil.show(mContext, "请输入正确的车架号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                params.setVin(vinCode);
            }
            else {
                params.setVin(null);
            }

            // Unlike the other fields, the insured name is stored as typed, so an empty field
            // stores an empty string, not null.
            params.setAssuredName(mInsueredEditText.getText().toString());

            String startTime = mIssesStartTimeText.getText().toString();
            String endTime = mIssesEndTimeTxt.getText().toString();

            // Position 3 is the custom-range choice, the only one whose dates are typed by the
            // user, so only it goes through the range check unless a text filter has cleared both
            // dates; the preset ranges fill both fields themselves.
            boolean hasTextFilter = !StringUtil.isEmpty(mobile) || !StringUtil.isEmpty(liresNo)
                    || !StringUtil.isEmpty(vinCode) || !StringUtil.isEmpty(params.getAssuredName());
            // Example: with a custom range chosen, a typed mobile number and both dates empty,
            // datesCleared is true and the range check is skipped.
            boolean datesCleared = hasTextFilter && StringUtil.isEmpty(startTime) && StringUtil.isEmpty(endTime);
            if (params.getSeleectTimePostion() == 3 && !datesCleared) {
                if (isCanSearch(startTime, endTime)) {
                    params.setIssueStartTime(startTime);
                    params.setIssueEndTime(endTime);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

            } else {
                // Preset choices copy whatever the date fields show, including empty strings when
                // a text field or the "All" choice has cleared them.
                params.setIssueStartTime(startTime);
                params.setIssueEndTime(endTime);
            }

            if (null != listener) {
                listener.onClickFilterSure(params);
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The picker manager is created once and reused. The chosen date is written as "yyyy-MM-dd",
     * the format isCanSearch parses.
     */
    private void onShowTimePickView(TextView view) {
        if (null == optionPickViewManager) {
            optionPickViewManager = new OptionPickViewManager(mContext);
        }
        optionPickViewManager.showTimeOptionsOnEndCurrentTime(mContext, "选择时间", new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View v) {
                view.setText(TimeUtil.date2String(date, "yyyy-MM-dd"));
            }
        });
    }

    private void onSetTimeData(String key) {

        /**
         * 今天:  取消日期选择，日期控件显示当天日期"yyyy-MM-dd"
         * 本周： 取消日期选择，日期控件显示本周第一天日期"yyyy-MM-dd"和当天日期
         * 本月:  取消日期选择，日期控件显示本月第一天和当天日期
         * 自定义时间:  选择日期
         */
        String nowTime = TimeUtil.getFormatTime(System.currentTimeMillis());
        // Maps the time grid's key to a preset. The second switch then sets the date fields and
        // decides whether they can be tapped.
        int startPostion = -1;
        // Unrecognised keys leave the position at -1 and change neither the date fields nor their
        // listeners; "All" clears the date fields.
        switch (key) {
            case "All":
                startPostion = -1;
                mIssesStartTimeText.setText("");
                mIssesEndTimeTxt.setText("");
                break;
            case "Today":
                startPostion = 0;
                break;
            case "Week":
                startPostion = 1;
                break;
            case "Mounth":
                startPostion = 2;
                break;
            case "Custom":
                startPostion = 3;
                break;
        }

        // Presets show their dates in textColorPrimary and cannot be tapped. Custom only switches
        // to textColorAccent and enables the pickers, so dates left by an earlier preset stay
        // shown until the user picks new ones.
        switch (startPostion) {
            case 0:
                mIssesStartTimeText.setOnClickListener(null);
                mIssesEndTimeTxt.setOnClickListener(null);
                setTimeTextStyle(mIssesStartTimeText, nowTime, R.color.textColorPrimary);
                setTimeTextStyle(mIssesEndTimeTxt, nowTime, R.color.textColorPrimary);
                break;
            case 1:
                mIssesStartTimeText.setOnClickListener(null);
                mIssesEndTimeTxt.setOnClickListener(null);
                String weekTime = TimeUtil.long2String(TimeUtil.getBeginDayOfWeek(), "yyyy-MM-dd");
                setTimeTextStyle(mIssesStartTimeText, weekTime, R.color.textColorPrimary);
                setTimeTextStyle(mIssesEndTimeTxt, nowTime, R.color.textColorPrimary);
                break;
            case 2:
                mIssesStartTimeText.setOnClickListener(null);
                mIssesEndTimeTxt.setOnClickListener(null);
                String mounthTime = TimeUtil.long2String(TimeUtil.getBeginDayOfMonth(), "yyyy-MM-dd");
                setTimeTextStyle(mIssesStartTimeText, mounthTime, R.color.textColorPrimary);
                setTimeTextStyle(mIssesEndTimeTxt, nowTime, R.color.textColorPrimary);

                break;
            case 3:
                // Old handlers are dropped before new ones are attached, so both fields route taps
                // back to onClick, which opens the picker for the tapped field.
                mIssesStartTimeText.setOnClickListener(null);
                mIssesEndTimeTxt.setOnClickListener(null);
                mIssesStartTimeText.setOnClickListener((view) -> {
                    onClick(view);
                });
                mIssesEndTimeTxt.setOnClickListener((view) -> {
                    onClick(view);
                });
                mIssesStartTimeText.setTextColor(mContext.getResources().getColor(R.color.textColorAccent));
                mIssesEndTimeTxt.setTextColor(mContext.getResources().getColor(R.color.textColorAccent));
                break;
        }


    }

    /**
     * Reads the colour through getResources().getColor, so resId must be a colour resource.
     */
    private void setTimeTextStyle(TextView view, String time, int resId) {
        view.setText(time);
        view.setTextColor(mContext.getResources().getColor(resId));
    }

    /**
     * Restores the grids from the saved positions and fills text fields and dates only from
     * non-empty values. An empty value in params leaves whatever the widget already shows. The VIN
     * field is not refilled here.
     */
    private void onTabSelect(OrderSearchParams tempParams) {

        // A null params leaves every widget as it was.
        if (null == tempParams) {
            return;
        }

        if (null != mOrderStatusAdapter) {
            mOrderStatusAdapter.resetAdaper(tempParams.getSelectStatusPostion());
        }
        if (null != mTimeAdapter) {
            mTimeAdapter.resetAdaper(tempParams.getSeleectTimePostion());
        }
        if (null != mInsuerAdapter) {
            mInsuerAdapter.resetAdaper(tempParams.getSelectinsurerPostion());
        }
        if (null != mBunessTypeAdapter) {
            mBunessTypeAdapter.resetAdaper(tempParams.getSelectbusinessTypePostion());
        }
        if (null != mDelearAdapter) {
            mDelearAdapter.resetAdaper(tempParams.getSelectdealerCodeTypePostion());
        }
        String mobile = StringUtil.getTextStr(tempParams.getMobile());
        if (!StringUtil.isEmpty(mobile)) {
            mMobileEditTxt.setText(mobile);
        }
        String lisNo = StringUtil.getTextStr(tempParams.getLicenseNo());
        if (!StringUtil.isEmpty(lisNo)) {
            mLisecNoText.setText(lisNo);
        }

        String assuredName = StringUtil.getTextStr(tempParams.getAssuredName());
        if (!StringUtil.isEmpty(assuredName)) {
            mInsueredEditText.setText(assuredName);
        }
        String startTime = StringUtil.getTextStr(tempParams.getIssueStartTime());
        if (!StringUtil.isEmpty(startTime)) {
            mIssesStartTimeText.setText(startTime);
        }

        String endTime = StringUtil.getTextStr(tempParams.getIssueEndTime());
        if (!StringUtil.isEmpty(endTime)) {
            mIssesEndTimeTxt.setText(endTime);
        }


    }

    /**
     * Restores the widgets only, not params. The order-status grid returns to the tab's own
     * position, and the other grids return to position 0. Clearing the four text fields fires
     * their watchers, which set the time grid from params.
     */
    private void onReset() {

        if (null == params) {
            return;
        }
        //恢复状态为切换Fragment的状态
        if (null != mOrderStatusAdapter) {
            mOrderStatusAdapter.onReset(mCurrentFragmentIndex);
        }
        if (null != mTimeAdapter) {
            mTimeAdapter.onReset(0);
        }

        if (null != mInsuerAdapter) {
            mInsuerAdapter.onReset(0);
        }

        if (null != mBunessTypeAdapter) {
            mBunessTypeAdapter.onReset(0);
        }

        if (null != mDelearAdapter) {
            mDelearAdapter.onReset(0);
        }

        mMobileEditTxt.setText("");
        mLisecNoText.setText("");
        mInsueredEditText.setText("");
        mVinTxt.setText("");
    }

    /**
     * Returns true only when both dates are set, start is not after end, and start is no more than
     * 30 days before end. If exactly one date is empty, a toast names the missing one; if both are
     * empty, it returns false with no toast.
     */
    private boolean isCanSearch(String startTime, String endTime) {
        if (StringUtil.isEmpty(startTime) || StringUtil.isEmpty(endTime)) {
            if (!StringUtil.isEmpty(startTime) && StringUtil.isEmpty(endTime)) {
                //选择开始时间
                ToastUtil.show(mContext, "请选择正确的止期时间");
            } else {
                if (StringUtil.isEmpty(startTime) && !StringUtil.isEmpty(endTime)) {
                    ToastUtil.show(mContext, "请选择正确的起期时间");
                }
            }
            return false;
        } else {
            long startLongTime = TimeUtil.string2Long(startTime, "yyyy-MM-dd");
            long endLongTime = TimeUtil.string2Long(endTime, "yyyy-MM-dd");
            // Example: for an end day D, the cutoff is D minus 30 days, so a start of D-30 passes
            // and D-31 is rejected.
            long bestFiveDayLongTime = TimeUtil.addDay(endLongTime, -30);
            if (startLongTime > endLongTime) {
                ToastUtil.show(mContext, "请选择正确的起始时间");
                return false;
            }

            if (startLongTime < bestFiveDayLongTime) {
                ToastUtil.show(mContext,
                        "请选择" + String.valueOf(30 +1) + "天内的签单时间");
                return false;
            }
        }
        return true;
    }

    /**
     * Callback each FilterAdatper fires on an item tap, with the item's key, display value and
     * adapter position.
     */
    public interface onItemClickListenr {
        void onClickFilterItem(String key, String value, int position);
    }

    /**
     * Receives the filled params when the confirm button passes every check.
     */
    public interface OnClickOrderSearchFilterSureListener {
        void onClickFilterSure(OrderSearchParams params);
    }

    /**
     * May come before or after the drawer is shown; the adapter check only matters if this runs
     * before initView, which the constructor already calls.
     */
    public void setInsureCodeList(List<QuetoCarInfoBean.InsurerMOListBean> codeList) {
        this.mInsureCodeList = codeList;
        if (null != mInsuerAdapter) {
            mInsuerAdapter.setNewData(FilterDataManager.getInstance().getOrderFilterInserList(mInsureCodeList));
        }
    }
    /**
     * Drops the picker manager and the Activity reference; any later tap that needs mContext would
     * then have none.
     */
    public void recycle(){
        if(optionPickViewManager!=null){
            optionPickViewManager =null;
        }
        mContext =null;
    }
}
