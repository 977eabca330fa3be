/*
 * Collects the vehicle details for a new-policy quote: plate, VIN, engine number, model,
 * registration date and usage nature. It checks them and passes a QuetoParams to the owner-info
 * screen. Params from the intent prefill the form, and the model picker returns its choice through
 * onActivityResult with request code 100. An EventBus subscription, registered in mInitView and
 * removed in onDestroy, replaces the held params when another screen posts back-input data.
 * getQuetoParams writes into that same held object, so each submit builds on whatever it holds at
 * that moment.
 */
package com.callavex.dimapp.busi_policy.view.newQueto;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.KeyboardLicenseUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车辆信息录入 （新保报价）
 */
public class NewQuoteCareInfoActivity extends BaseActivity {
    /**
     * Quote response read from the intent extra "bulleryResponse". When it is present, its
     * coverages and its biz and ctp start dates are copied into the params on submit.
     */
    private QuoteResponse mBulleryQuoteResponse;

    private TextView mCarModelNameTxt;
    private TextView mCarModelDetailTxt;
    private TextView mRegitime;
    private TextView mInfoTxt;
    // 使用性质 代码
    private String userCode = "PERSON";

    /**
     * Custom keyboard shared by the engine, plate and VIN fields; it is attached in
     * initKeybordView.
     */
    private KeyboardLicenseUtil keyboardUtil;
    /**
     * Params passed between screens. They come from the intent, may be replaced by an EventBus
     * post, are filled by getQuetoParams, and the same instance is sent on to the next screen.
     */
    private QuetoParams mCurrentQuetoParams;
    // 车型选择返回
    private String mResCarModelName, mVehicleAlias, mCarCanYear, mCarModelCode; // 车型编号
    private int mSeatCount;      // 座位数
    private OptionPickViewManager mOptionViewManger;
    // 注册日期
    private Date mRegistDate;
    /**
     * These three inputs suppress the system keyboard and use keyboardUtil instead.
     */
    private ClearEditText mLisceNo, mVinNo, engineNo;


    @Override
    protected int getLayoutResId() {
        return R.layout.new_quote_car_info_activity;
    }


    /**
     * 初始化View 控件
     */
    @Override
    protected void mInitView() {
        CustomActionBar mCustomActionBar = findViewById(R.id.topNavBar);
        mCustomActionBar.setTitle("车辆信息");

        setStaticsPageTitle(false, "车辆信息-新保");
        // eventBus 注册
        EventBus.getDefault().register(this);
        // If the "params" extra is absent this is null, and getQuetoParams then creates a fresh
        // QuetoParams.
        mCurrentQuetoParams = (QuetoParams) getIntent().getSerializableExtra("params");
        mBulleryQuoteResponse = (QuoteResponse) getIntent().getSerializableExtra("bulleryResponse");

        mLisceNo = findViewById(R.id.mLisceNo);
        mVinNo = findViewById(R.id.mVin);
        mCarModelNameTxt = findViewById(R.id.car_brand);
        mCarModelDetailTxt = findViewById(R.id.car_model);
        engineNo = findViewById(R.id.engineNo);

        mRegitime = findViewById(R.id.vehicle_info_ctp_start_time);
        mInfoTxt = findViewById(R.id.vehicle_info_vin);
        initListener();
        initKeybordView();
        // Prefills the VIN and model labels from the incoming params.
        onResponseData(mCurrentQuetoParams);
    }

    /**
     * 设置点击
     */
    private void initListener() {
        // Each of the four clicks goes to onClick, which dispatches on the view id.
        findViewById(R.id.select_car_type).setOnClickListener(this::onClick);
        findViewById(R.id.regist_time_view).setOnClickListener(this::onClick);
        findViewById(R.id.vehicle_info_view).setOnClickListener(this::onClick);
        findViewById(R.id.vehicle_info_quote_commit).setOnClickListener(this::onClick);

    }

    /**
     * 绑定键盘
     */
    private void initKeybordView() {
        // The system keyboard is switched off on each field before it is attached to the custom
        // keyboard.
        keyboardUtil = new KeyboardLicenseUtil(this, 1);
        AppUtil.editNoKeyboard(this, engineNo);
        AppUtil.editNoKeyboard(this, mLisceNo);
        AppUtil.editNoKeyboard(this, mVinNo);
        keyboardUtil.addEditClick(engineNo); // 引擎号
        keyboardUtil.addEditClick(mLisceNo); // 车牌号
        keyboardUtil.addEditClick(mVinNo);   // 车架号
    }

    @Override
    protected void initData() {
        // Only the plate number is prefilled here; the VIN and model are filled by onResponseData.
        if (mCurrentQuetoParams != null) {
            QuetoVehicleBean bean = mCurrentQuetoParams.getVehicle();
            if (bean != null) {
                mLisceNo.setText(StringUtil.getTextStr(bean.getLicenseNo()));
            }
        }
    }

    /**
     * 初始化View 显示数据
     */
    private void onResponseData(QuetoParams quetoParams) {
        if (quetoParams != null) {
            QuetoVehicleBean params = quetoParams.getVehicle();
            if (params != null) {
                mResCarModelName = StringUtil.getTxtString(params.getModelName());
                mCarModelCode = StringUtil.getTxtString(params.getModelCode());
                mVinNo.setText(StringUtil.getTextStr(params.getVin()));
                // If the code or the name is missing, the method stops after setting the VIN. The
                // model labels stay blank, so submit asks the user to choose a model.
                if (StringUtil.isEmpty(mCarModelCode) || StringUtil.isEmpty(mResCarModelName)) {
                    return;
                }
                mCarModelNameTxt.setText(mResCarModelName);
                mVehicleAlias = params.getVehicleAlias();
                mCarCanYear = StringUtil.getTxtString(params.getCarYear());
                mSeatCount = params.getSeatCount();
                // Without an alias the detail label stays empty, which also fails the model check
                // in getQuetoParams.
                if (StringUtil.isEmpty(mVehicleAlias)) {
                    return;
                }
                // Alias "X" with year "2020" gives "X2020款".
                String modeDetail = mVehicleAlias + mCarCanYear + "款";
                mCarModelDetailTxt.setText(modeDetail);
            }
        }
    }

    /**
     * 点击事件
     */
    private void onClick(View v) {
        // A rapid repeat click is still tracked, but nothing else happens.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        // Created on first click and reused for every later picker.
        if (mOptionViewManger == null) {
            mOptionViewManger = new OptionPickViewManager(this);
        }
        int id = v.getId();
        if (id == R.id.select_car_type) { // 车辆选择
            // When no model is chosen yet, the brand name is looked up by the current user's brand
            // code and passed to the picker as its starting value.
            if (TextUtils.isEmpty(mResCarModelName)) {
                mResCarModelName = ResourceUtil.getVehicleBrand().get(UserManager.getInstance().getBrandCode());
            }
            // Request code 100 must match the check in onActivityResult.
            ARouter.getInstance().build("/policy/SelectCarBrandActivity")
                    .withString("modelName", mResCarModelName)
                    .withSerializable("quetoType", QuetoType.NEW_QUOTE)
                    .navigation(this, 100);
        } else if (id == R.id.regist_time_view) {     // 注册时间
            // The date picker ends at the current time. The chosen date is shown as yyyy-MM-dd,
            // and that label text is what submit sends.
            mOptionViewManger.showTimeOptionsOnEndCurrentTime(this,
                    "注册日期",
                    new OptionPickViewManager.OnClickTimeItemListener() {
                        @Override
                        public void onSelectTime(Date date, View v) {
                            mRegistDate = date;
                            mRegitime.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                        }
                    });
        } else if (id == R.id.vehicle_info_view) {  // 行驶证车主
            // The usage-nature code picked here replaces the default "PERSON" sent as the usage.
            mOptionViewManger.showRenewOpatorsView(FilterDataManager.getInstance().getCarUserNature(),
                    new OptionPickViewManager.OnClickTypeItemListener() {
                        @Override
                        public void onSelect(String text, String code, boolean isData) {
                            userCode = code;
                            mInfoTxt.setText(text);
                        }

                        @Override
                        public void onDissmiss() {
                        }
                    }).show();
        } else if (id == R.id.vehicle_info_quote_commit) {         // 下一步
            // A null result means a check failed and a toast has already been shown, so the app
            // does not navigate.
            QuetoParams mQuetoParams = getQuetoParams();
            if (mQuetoParams != null) {
                ARouter.getInstance().build("/policy/NewCarOwnerInfoActivity")
                        .withSerializable("vehicleParams", mQuetoParams)
                        .navigation();
            }
        }
        // The click is tracked after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 获取车辆数据及车辆投保信息
     */
    private QuetoParams getQuetoParams() {
        // Existing params are reused so that earlier data, such as parties, is kept.
        if (mCurrentQuetoParams == null) {
            mCurrentQuetoParams = new QuetoParams();
        } else {
            mCurrentQuetoParams.setParties(mCurrentQuetoParams.getParties());
        }
        QuetoVehicleBean bean = new QuetoVehicleBean();

        // The plate is optional. An empty value passes, 1 to 6 characters are rejected, and 7 or
        // more pass; for example "AB12345" passes but "AB1234" fails.
        String lisceStr = mLisceNo.getText().toString();
        if (lisceStr.length() > 0 && lisceStr.length() < 7) {
            ToastUtil.show(this, "请输入正确的车牌号");
            return null;
        }
        bean.setLicenseNo(lisceStr);
        String vinNo = mVinNo.getText().toString();
        // The VIN must be exactly 17 characters.
        if (TextUtils.isEmpty(vinNo) || vinNo.length() != 17) {
            ToastUtil.show(this, "请输入正确的车架号");
            return null;
        }
        bean.setVin(vinNo);
        String engineNoStr = engineNo.getText().toString();
        // Any non-empty engine number is accepted.
        if (TextUtils.isEmpty(engineNoStr)) {
            ToastUtil.show(this, "请输入正确的发动机号");
            return null;
        }
        bean.setEngineNo(engineNoStr);
        // The model is checked through the visible labels, so both labels must have been set by
        // onResponseData or onActivityResult.
        String carModeDetail = mCarModelDetailTxt.getText().toString();
        String carModeName = mCarModelNameTxt.getText().toString();
        if (TextUtils.isEmpty(carModeName) || TextUtils.isEmpty(carModeDetail)) {
            ToastUtil.show(this, "请选择车型号");
            return null;
        }
        bean.setModelCode(mCarModelCode);
        bean.setModelName(carModeName);
        bean.setVehicleAlias(mVehicleAlias);
        bean.setCarYear(mCarCanYear);
        bean.setSeatCount(mSeatCount);
        // The registration date is sent as the label text; mRegistDate is not read here.
        String useTime = mRegitime.getText().toString();
        if (TextUtils.isEmpty(useTime)) {
            ToastUtil.show(this, "请输入注册日期");
            return null;
        }
        bean.setRegisterDate(useTime);
        bean.setUsage(userCode);

        mCurrentQuetoParams.setVehicle(bean);

        // Coverage and start dates from an earlier quote response override any values already in
        // the params.
        if (mBulleryQuoteResponse != null) {
            mCurrentQuetoParams.setCoverages(mBulleryQuoteResponse.getCoverages());
            mCurrentQuetoParams.setBizStartDate(mBulleryQuoteResponse.getBizStartDate());
            mCurrentQuetoParams.setCtpStartDate(mBulleryQuoteResponse.getCtpStartDate());
        }
        // Returns the held instance itself, so later changes to it also affect what was passed on.
        return mCurrentQuetoParams;
    }

    /**
     * 选择车型
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Handles only the model picker launched with request code 100; other requests are
        // ignored.
        if (requestCode == 100) {
            CarBrandModelBean.PageBean.RowsBean bean = (CarBrandModelBean.PageBean.RowsBean) data.getSerializableExtra("bean");
            if (bean != null) {
                mCarModelNameTxt.setText(bean.getModelName());
                mVehicleAlias = StringUtil.getTxtString(bean.getVehicleAlias());
                mCarCanYear = StringUtil.getTxtString(bean.getCarYear());
                mSeatCount = Integer.valueOf(bean.getSeatCount());
                String modeDetail = mVehicleAlias + mCarCanYear + "款";
                mCarModelDetailTxt.setText(modeDetail);
                // The code from the picker replaces any code that came from the intent params.
                mCarModelCode = bean.getModelCode();
            }
        }
    }

    /**
     * eventBUs 传值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseQuetoDetailsBackInput(EventBusParam eventBusParam) {
        // Params are replaced only when the back-input flag is set. The next submit then writes
        // vehicle data into these replaced params.
        if (eventBusParam.isBackInputData() && eventBusParam != null) {
            mCurrentQuetoParams = eventBusParam.getParams();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the registration in mInitView.
        EventBus.getDefault().unregister(this);
    }

}
