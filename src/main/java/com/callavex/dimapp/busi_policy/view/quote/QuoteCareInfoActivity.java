/*
 * Collects vehicle and cover details for a renewal quote. initData fills plate and vin from the
 * intent and, if either is non-empty, queries car info; onCarInfo merges that result into the form
 * and keeps the task id and owner-change fields in member state. All taps go through onClick.
 * Model choice round-trips through a picker screen whose result arrives in onActivityResult, while
 * dates and usage use option pickers. On "next", getInserListParams validates the form and builds
 * the parameters, and only a non-null result navigates onward.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.QuetoCarInfoBean;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.params.InserListParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 车辆信息录入（续保报价）：按车牌/车架号查出车辆信息，补全后选择起保日期，进入选择保司
 * （/policy/SelectRenewInserList）。
 * 入参：lisce 车牌号，vin 车架号（可为空）。
 */
public class QuoteCareInfoActivity extends BaseActivity {

    /**
     * Ties the model-picker launch to onActivityResult, which only reads results carrying this
     * code.
     */
    private static final int REQUEST_CAR_BRAND = 100;
    /**
     * One pattern is used both to write and to read dates, so the picker can only preselect text
     * that matches it.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private ClearEditText mLisceNoEdt, mVinEdt, mEngineNoEdt, mOwnerEdt;
    private TextView mModelNameTxt, mModelDetailTxt, mRegisterTxt, mUsageTxt, mBizDateTxt, mCtpDateTxt;
    private Switch mBizSwitch, mCtpSwitch;
    private View mBizDateView, mCtpDateView;
    /**
     * Created lazily on the first accepted click and then reused; pickDate and the usage picker
     * are only reached from onClick after that point.
     */
    private OptionPickViewManager mOptionViewManger;

    /**
     * Filled only by setCarModel, either from the query or from the picker; validation checks only
     * mModelName.
     */
    private String mModelCode, mModelName, mVehicleAlias, mCarYear;
    private int mSeatCount;
    /**
     * Defaults to PERSON until the query or the usage picker replaces it; the code is sent as-is
     * in the vehicle.
     */
    private String mUsageCode = "PERSON";
    /**
     * Copied from the query result and passed through to the request unchanged; never shown or
     * edited.
     */
    private String mChgOwnerFlag, mChgOwnerDate;
    /**
     * Zero means the query gave no task; getInserListParams sends the id only when it is non-zero.
     */
    private int mTaskId;

    @Override
    protected int getLayoutResId() {
        return R.layout.quote_car_info_activity;
    }

    @Override
    protected void mInitView() {
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("车辆信息");
        setStaticsPageTitle(false, "车辆信息-续保");

        mLisceNoEdt = findViewById(R.id.quote_care_license);
        mVinEdt = findViewById(R.id.quote_care_vin);
        mEngineNoEdt = findViewById(R.id.quote_care_engine);
        mOwnerEdt = findViewById(R.id.quote_care_owner);
        mModelNameTxt = findViewById(R.id.quote_care_model_name);
        mModelDetailTxt = findViewById(R.id.quote_care_model_detail);
        mRegisterTxt = findViewById(R.id.quote_care_register);
        mUsageTxt = findViewById(R.id.quote_care_usage);
        mBizSwitch = findViewById(R.id.quote_care_biz_switch);
        mCtpSwitch = findViewById(R.id.quote_care_ctp_switch);
        mBizDateTxt = findViewById(R.id.quote_care_biz_date);
        mCtpDateTxt = findViewById(R.id.quote_care_ctp_date);
        mBizDateView = findViewById(R.id.quote_care_biz_date_view);
        mCtpDateView = findViewById(R.id.quote_care_ctp_date_view);

        findViewById(R.id.quote_care_model_view).setOnClickListener(this::onClick);
        findViewById(R.id.quote_care_register_view).setOnClickListener(this::onClick);
        findViewById(R.id.quote_care_usage_view).setOnClickListener(this::onClick);
        mBizDateView.setOnClickListener(this::onClick);
        mCtpDateView.setOnClickListener(this::onClick);
        findViewById(R.id.quote_care_next).setOnClickListener(this::onClick);
        // The switches only show or hide the date rows; whether a start date is sent is decided
        // from isChecked at submit time.
        mBizSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> mBizDateView.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        mCtpSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> mCtpDateView.setVisibility(isChecked ? View.VISIBLE : View.GONE));

        // 起保日期默认次日
        Calendar tomorrow = Calendar.getInstance();
        // Calendar rolls over month ends, so on the last day of a month the default becomes the
        // 1st of the next month.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrowStr = formatDate(tomorrow.getTime());
        mBizDateTxt.setText(tomorrowStr);
        mCtpDateTxt.setText(tomorrowStr);
        // Shows the label for the default code, or the code itself if the usage list has no match.
        mUsageTxt.setText(usageName(mUsageCode));
    }

    @Override
    protected void initData() {
        String lisce = StringUtil.getTextStr(getIntent().getStringExtra("lisce"));
        String vin = StringUtil.getTextStr(getIntent().getStringExtra("vin"));
        mLisceNoEdt.setText(lisce);
        mVinEdt.setText(vin);
        // With neither plate nor vin there is nothing to look up, so the form keeps only its
        // defaults.
        if (StringUtil.isEmpty(lisce) && StringUtil.isEmpty(vin)) {
            return;
        }
        // Both callbacks dismiss the progress, so it closes on every query outcome.
        showProgress();
        PolicyRepositoryManager.getInstance().queryCarInfo(lisce, vin, new ICallBack<QuetoCarInfoBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, QuetoCarInfoBean response) {
                dismissProgress();
                onCarInfo(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                // On failure the form keeps the intent values, and the user can still complete it
                // by hand.
                ToastUtil.show(QuoteCareInfoActivity.this, msg);
            }
        });
    }

    /**
     * 用查到的车辆信息填表；空项保持用户输入
     */
    private void onCarInfo(QuetoCarInfoBean response) {
        if (response == null) {
            return;
        }
        // The task id is kept even when the result has no vehicle, so a later submit can still
        // carry it.
        mTaskId = response.getTaskId();
        // Empty owner, plate and vin in the result leave the user's input in place.
        if (!StringUtil.isEmpty(response.getVehicleOwner())) {
            mOwnerEdt.setText(response.getVehicleOwner());
        }
        QuetoVehicleBean vehicle = response.getVehicle();
        if (vehicle == null) {
            return;
        }
        if (!StringUtil.isEmpty(vehicle.getLicenseNo())) {
            mLisceNoEdt.setText(vehicle.getLicenseNo());
        }
        if (!StringUtil.isEmpty(vehicle.getVin())) {
            mVinEdt.setText(vehicle.getVin());
        }
        // Unlike plate and vin, engine number and register date are always overwritten, even by an
        // empty result.
        mEngineNoEdt.setText(StringUtil.getTextStr(vehicle.getEngineNo()));
        mRegisterTxt.setText(StringUtil.getTextStr(vehicle.getRegisterDate()));
        if (!StringUtil.isEmpty(vehicle.getUsage())) {
            mUsageCode = vehicle.getUsage();
            mUsageTxt.setText(usageName(mUsageCode));
        }
        // Overwritten on every result, including with null, and later copied into the request.
        mChgOwnerFlag = vehicle.getChgOwnerFlag();
        mChgOwnerDate = vehicle.getChgOwnerDate();
        setCarModel(vehicle.getModelCode(), vehicle.getModelName(), vehicle.getVehicleAlias(), vehicle.getCarYear(), vehicle.getSeatCount());
    }

    /**
     * Stores the model values for the request and renders them; the detail line is the alias
     * followed directly by carYear and "款", or the alias alone when carYear is empty.
     */
    private void setCarModel(String modelCode, String modelName, String alias, String carYear, int seatCount) {
        mModelCode = StringUtil.getTxtString(modelCode);
        mModelName = StringUtil.getTxtString(modelName);
        mVehicleAlias = StringUtil.getTxtString(alias);
        mCarYear = StringUtil.getTxtString(carYear);
        mSeatCount = seatCount;
        mModelNameTxt.setText(StringUtil.getTextStr(modelName));
        String detail = StringUtil.getTextStr(alias);
        if (!StringUtil.isEmpty(carYear)) {
            detail = detail + carYear + "款";
        }
        mModelDetailTxt.setText(detail);
    }

    private void onClick(View v) {
        // A fast repeat tap is still reported to tracking but otherwise ignored.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Hides the soft keyboard first so the pickers are not drawn beneath it.
        KeyboardUtils.hideSoftInput(this);
        if (mOptionViewManger == null) {
            mOptionViewManger = new OptionPickViewManager(this);
        }
        int id = v.getId();
        if (id == R.id.quote_care_model_view) {
            // Passes the current model name into the picker; the choice comes back through
            // onActivityResult under REQUEST_CAR_BRAND.
            ARouter.getInstance().build("/policy/SelectCarBrandActivity")
                    .withString("modelName", StringUtil.getTextStr(mModelName))
                    .withSerializable("quetoType", QuetoType.POLICE_QUOTE)
                    .navigation(this, REQUEST_CAR_BRAND);
        } else if (id == R.id.quote_care_register_view) {
            pickDate(mRegisterTxt, "注册日期");
        } else if (id == R.id.quote_care_biz_date_view) {
            pickDate(mBizDateTxt, "商业险起保日期");
        } else if (id == R.id.quote_care_ctp_date_view) {
            pickDate(mCtpDateTxt, "交强险起保日期");
        } else if (id == R.id.quote_care_usage_view) {
            mOptionViewManger.showRenewOpatorsView(FilterDataManager.getInstance().getCarUserNature(),
                    new OptionPickViewManager.OnClickTypeItemListener() {
                        @Override
                        public void onSelect(String text, String code, boolean isData) {
                            // The chosen code and label are stored together; dismissing without a
                            // choice keeps the previous usage.
                            mUsageCode = code;
                            mUsageTxt.setText(text);
                        }

                        @Override
                        public void onDissmiss() {
                        }
                    }).show();
        } else if (id == R.id.quote_care_next) {
            InserListParams params = getInserListParams();
            // A null result means validation failed and has already shown a toast, so navigation
            // happens only for a complete form.
            if (params != null) {
                ARouter.getInstance().build("/policy/SelectRenewInserList")
                        .withSerializable("params", params)
                        .navigation();
            }
        }
        // Each accepted tap is reported once, after its action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void pickDate(TextView target, String title) {
        // Preselects the date currently shown; empty or unparseable text falls back to now.
        Date current = parseDate(target.getText().toString());
        mOptionViewManger.showTimeOptions(this, current == null ? new Date() : current, title,
                (date, view) -> target.setText(formatDate(date)));
    }

    /**
     * 校验并组装选择保司的参数；不合格时提示并返回 null
     */
    InserListParams getInserListParams() {
        String lisceNo = mLisceNoEdt.getText().toString().trim();
        String vin = mVinEdt.getText().toString().trim();
        // An empty plate is allowed, so only a non-empty plate under 7 characters is rejected; for
        // example a 5-character plate fails while an empty one passes, and the vin then has to
        // identify the car.
        if (lisceNo.length() > 0 && lisceNo.length() < 7) {
            ToastUtil.show(this, "请输入正确的车牌号");
            return null;
        }
        // The trimmed vin must be exactly 17 characters, so 16 or 18 both fail.
        if (TextUtils.isEmpty(vin) || vin.length() != 17) {
            ToastUtil.show(this, "请输入正确的车架号");
            return null;
        }
        String engineNo = mEngineNoEdt.getText().toString().trim();
        if (TextUtils.isEmpty(engineNo)) {
            ToastUtil.show(this, "请输入正确的发动机号");
            return null;
        }
        // A model counts as chosen when its name is non-empty; mModelCode is not checked.
        if (StringUtil.isEmpty(mModelName)) {
            ToastUtil.show(this, "请选择车型号");
            return null;
        }
        String registerDate = mRegisterTxt.getText().toString();
        if (TextUtils.isEmpty(registerDate)) {
            ToastUtil.show(this, "请输入注册日期");
            return null;
        }
        // At least one of the two covers has to be switched on.
        if (!mBizSwitch.isChecked() && !mCtpSwitch.isChecked()) {
            ToastUtil.show(this, "请至少选择商业险或交强险");
            return null;
        }

        QuetoVehicleBean vehicle = new QuetoVehicleBean();
        vehicle.setLicenseNo(lisceNo);
        vehicle.setVin(vin);
        vehicle.setEngineNo(engineNo);
        vehicle.setModelCode(mModelCode);
        vehicle.setModelName(mModelName);
        vehicle.setVehicleAlias(mVehicleAlias);
        vehicle.setCarYear(mCarYear);
        vehicle.setSeatCount(mSeatCount);
        vehicle.setRegisterDate(registerDate);
        vehicle.setUsage(mUsageCode);
        vehicle.setChgOwnerFlag(mChgOwnerFlag);
        vehicle.setChgOwnerDate(mChgOwnerDate);

        InserListParams params = new InserListParams();
        params.setVehicle(vehicle);
        params.setVehicleOwner(mOwnerEdt.getText().toString().trim());
        params.setDealerCode(UserManager.getInstance().getDealersCode());
        // Each cover flag is "1" for selected and "2" otherwise, and a start date is added only
        // for a selected cover.
        params.setIsSelectedBIZ(mBizSwitch.isChecked() ? "1" : "2");
        params.setIsSelectedCTP(mCtpSwitch.isChecked() ? "1" : "2");
        if (mBizSwitch.isChecked()) {
            params.setBizStartDate(mBizDateTxt.getText().toString());
        }
        if (mCtpSwitch.isChecked()) {
            params.setCtpStartDate(mCtpDateTxt.getText().toString());
        }
        if (mTaskId != 0) {
            params.setTaskId(String.valueOf(mTaskId));
        }
        return params;
    }

    /**
     * 选择车型返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips results without data and results for other request codes; the result code itself
        // is not examined.
        if (data == null || requestCode != REQUEST_CAR_BRAND) {
            return;
        }
        // The picker returns its chosen row in the "bean" extra; a missing bean keeps the current
        // model.
        CarBrandModelBean.PageBean.RowsBean bean = (CarBrandModelBean.PageBean.RowsBean) data.getSerializableExtra("bean");
        if (bean != null) {
            setCarModel(bean.getModelCode(), bean.getModelName(), bean.getVehicleAlias(), bean.getCarYear(), bean.getSeatCount());
        }
    }

    /**
     * Maps a usage code to its label in the filter data's usage list; an unknown code is shown as
     * the code itself.
     */
    private static String usageName(String code) {
        for (CodeValueBean bean : FilterDataManager.getInstance().getCarUserNature()) {
            if (bean.getCode().equals(code)) {
                return bean.getName();
            }
        }
        return StringUtil.getTextStr(code);
    }

    private static String formatDate(Date date) {
        // A fixed locale keeps the written text independent of the device locale, so parseDate can
        // read it back.
        return TimeUtils.date2String(date, new SimpleDateFormat(DATE_FORMAT, Locale.CHINA));
    }

    /**
     * Returns null for empty or unparseable text so pickDate can fall back to now;
     * SimpleDateFormat is lenient by default, so an out-of-range value such as month 13 rolls into
     * the next year rather than failing.
     */
    private static Date parseDate(String text) {
        if (StringUtil.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
