/*
 * Builds the header view of a policy home list and turns user choices in it into quote requests
 * and screen navigation. Radio groups pick a renewal quote (by plate or VIN) or a new-car quote
 * (direct, or fuzzy from a chosen model), and the checked id is kept in mCurrentQuetoType for the
 * quote and scan buttons to branch on. The quote button checks the input, then either queries car
 * info through the repository or opens a route through ARouter. A custom keyboard serves the
 * plate, area and VIN fields. The host must forward onActivityResult, onRequestPermissionsResult
 * and Flutter model picks here so that scan results and the selected model (mSelectRowBean) reach
 * the views.
 */
package com.callavex.dimapp.busi_policy.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.idcard.TengineID;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.QuetoCarInfoBean;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyNewRepositoryManager;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.OCRPermissionManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.callavex.dimapp.flutter.model.SelectCarBrandResponse;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.KeyboardUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.CommonAlertDialog;
import com.callavex.lib_resource.ResourceUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the listener for all three radio groups and for focus changes; clicks are wired to
 * onClick by method reference, because the class does not implement View.OnClickListener.
 */
public class PolicyMainHeadViewManager implements RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

    /**
     * Root of the inflated header layout; every lookup in initView goes through it, and
     * getHeadVeiw hands it to the caller.
     */
    private View headVeiw;

    private BaseActivity mContent;
    /**
     * Set in initView from the brand map for the user's brand code, then replaced by the model
     * name on each model selection.
     */
    private String mSlectCarModelName;
    /**
     * Custom keyboard bound to the plate field and the area label; view mode 0 is used when the
     * area label is tapped, and mode 1 for the plate and VIN fields.
     */
    private KeyboardUtil keyboardUtil;
    /**
     * List passed to the keyboard through setRootView.
     */
    private RecyclerView rootView;
    /**
     * Holds the id of the radio button that defines the active quote mode, one of the plate, VIN,
     * direct new and fuzzy new ids; it starts in plate mode, and both the quote and scan buttons
     * branch on it.
     */
    private int mCurrentQuetoType = R.id.renew_home_license_input_tag;
    /**
     * Model picked by the user; it stays null until a pick arrives through request 100 or
     * onFlutterResposneRowBean, and the fuzzy quote refuses to run without it.
     */
    private CarBrandModelBean.PageBean.RowsBean mSelectRowBean;
    /**
     * Created on the first scan tap; permission results are forwarded only once it exists.
     */
    private OCRPermissionManager manager;
    /**
     * Kept in a field so that the dialog's own button listener can cancel it.
     */
    CommonAlertDialog commonAlertDialog;

    private View mRenewTopView;
    private View mRenewGoStoreTileView;
    private RadioGroup mRenewRadioGroup;
    private RadioGroup mNewRadioGroup;
    private TextView mRemindCount;
    private TextView mGoStoreCount;
    private TextView mResultCount;
    private RadioButton mRenewBtn;
    private RadioButton mNewBtn;
    private LinearLayout mRenewView;
    private LinearLayout mNewView;
    private LinearLayout mRenewChildViewLis;
    private RelativeLayout mNewChildViewCarMode;
    private View mNewChildLine;
    private ClearEditText mRenewChildVin;
    private ClearEditText mRenewLicsce;
    private TextView mnRenewLicesAddress;
    private TextView mNewCarBrand;
    private TextView mNewCarModel;

    /**
     * initView must run before initKeyborard, because keyboard setup uses the plate, area and VIN
     * views that initView looks up.
     */
    public PolicyMainHeadViewManager(BaseActivity context, RecyclerView root) {
        mContent = context;
        rootView = root;
        // Inflated without a parent; the caller gets it from getHeadVeiw.
        headVeiw = View.inflate(context, R.layout.policy_main_headview, null);
        initView();
        initKeyborard();
    }

    public View getHeadVeiw() {
        return this.headVeiw;
    }

    private void initView() {
        mRenewTopView = headVeiw.findViewById(R.id.renew_head_view);
        mRenewGoStoreTileView = headVeiw.findViewById(R.id.renew_all_vehicle_view);
        // Users who have only the policy function get the top summary and the store-visit title
        // hidden; all other users see both.
        if(UserManager.getInstance().isHasOnlyPolicyFuntion()){
            mRenewTopView.setVisibility(View.GONE);
            mRenewGoStoreTileView.setVisibility(View.GONE);
        }else{
            mRenewTopView.setVisibility(View.VISIBLE);
            mRenewGoStoreTileView.setVisibility(View.VISIBLE);
        }

        // The parent group switches between the renewal and new-car panels, and the two child
        // groups pick the sub-mode; all three report to onCheckedChanged.
        RadioGroup group = (RadioGroup) headVeiw.findViewById(R.id.parent_grop);
        group.setOnCheckedChangeListener(this);

        mRenewRadioGroup = (RadioGroup) headVeiw.findViewById(R.id.renew_radiogroup);
        mRenewRadioGroup.setOnCheckedChangeListener(this);

        mNewRadioGroup = (RadioGroup) headVeiw.findViewById(R.id.new_radiogroup);
        mNewRadioGroup.setOnCheckedChangeListener(this);

        mRemindCount = (TextView) headVeiw.findViewById(R.id.renew_home_remind);
        mGoStoreCount = (TextView) headVeiw.findViewById(R.id.renew_home_gostore);
        mResultCount = (TextView) headVeiw.findViewById(R.id.renew_home_today_renew);

        mRenewBtn = (RadioButton) headVeiw.findViewById(R.id.renew_home_renew_quote);
        mNewBtn = (RadioButton) headVeiw.findViewById(R.id.renew_home_new_quote);

        mRenewView = (LinearLayout) headVeiw.findViewById(R.id.renew_home_renew_quote_layout);
        mNewView = (LinearLayout) headVeiw.findViewById(R.id.renew_home_new_quote_layout);

        mRenewChildViewLis = (LinearLayout) headVeiw.findViewById(R.id.renew_home_layout);
        mNewChildViewCarMode = (RelativeLayout) headVeiw.findViewById(R.id.renew_home_new_select_car_layout);
        mNewChildLine = headVeiw.findViewById(R.id.new_blury_queto_ling);

        mRenewChildVin = (ClearEditText) headVeiw.findViewById(R.id.renew_home_input_vin);
        mRenewLicsce = (ClearEditText) headVeiw.findViewById(R.id.renew_home_input_license);
        mnRenewLicesAddress = (TextView) headVeiw.findViewById(R.id.renew_home_license_tv);
        mNewCarBrand = (TextView) headVeiw.findViewById(R.id.renew_home_new_car_brand);
        mNewCarModel = (TextView) headVeiw.findViewById(R.id.renew_home_new_car_model_show);
        // Each tappable view below goes to the shared onClick, which tells them apart by view id.
        headVeiw.findViewById(R.id.renew_home_all_vehicle_today).setOnClickListener(this::onClick);
        headVeiw.findViewById(R.id.all_policy_task).setOnClickListener(this::onClick);
        headVeiw.findViewById(R.id.renew_home_quote_notes).setOnClickListener(this::onClick);
        headVeiw.findViewById(R.id.quote_btn).setOnClickListener(this::onClick);

        headVeiw.findViewById(R.id.renew_home_remind_layout).setOnClickListener(this::onClick);
        headVeiw.findViewById(R.id.renew_home_go_store_layout).setOnClickListener(this::onClick);
        headVeiw.findViewById(R.id.renew_home_today_renew_layout).setOnClickListener(this::onClick);
        headVeiw.findViewById(R.id.ocr_img).setOnClickListener(this::onClick);
        mNewCarBrand.setOnClickListener(this::onClick);

        // The area label starts with the province name for the dealer's province code; with no
        // code it stays empty, and a plate quote is refused until an area is chosen.
        String pronviceCode = UserManager.getInstance().getDelerPronviceCode();
        if (!TextUtils.isEmpty(pronviceCode)) {
            mnRenewLicesAddress.setText(FilterDataManager.getInstance().getProvinceName(pronviceCode));
        }
        // initView runs only from the constructor, so the name is still null here; it is filled
        // only when the user's brand code is non-empty and is a key of the brand map.
        if (TextUtils.isEmpty(mSlectCarModelName)) {
            Map<String, String> modelBrand = ResourceUtil.getVehicleBrand();
            String code = UserManager.getInstance().getBrandCode();
            if (!StringUtil.isEmpty(code) && modelBrand.containsKey(code)) {
                mSlectCarModelName = ResourceUtil.getVehicleBrand().get(UserManager.getInstance().getBrandCode());
            }
        }
    }

    private void initKeyborard() {
        // The keyboard is created once, with the plate field and the area label as its bound
        // views.
        if (null == keyboardUtil) {
            keyboardUtil = KeyboardUtil.shared(mContent, mRenewLicsce,
                    null, mnRenewLicesAddress, 0);
        }
        keyboardUtil.setRootView(rootView);
        // The keyboard's edit callback switches to view mode 1 and shows the keyboard again; hide
        // events are ignored.
        keyboardUtil.setOnClickKeyboartLisener(new KeyboardUtil.onClickKeyboartLisener() {
            @Override
            public void onEditKeyboart() {
                if (null != keyboardUtil) {
                    keyboardUtil.setKeyboardView(1);
                    keyboardUtil.showKeyboard();
                }
            }

            @Override
            public void onClickHide(boolean isHind) {

            }
        });

        AppUtil.editNoKeyboard(mContent, mRenewLicsce);
        AppUtil.editNoKeyboard(mContent, mRenewChildVin);
        // Focus and clicks on the plate, area and VIN views all lead to onFocusChange or onClick,
        // which choose the keyboard view and the target field.
        mRenewLicsce.setOnFocusChangeListener(this::onFocusChange);
        mRenewLicsce.setOnClickListener(this::onClick);

        mnRenewLicesAddress.setOnFocusChangeListener(this::onFocusChange);
        mnRenewLicesAddress.setOnClickListener(this::onClick);

        mRenewChildVin.setOnClickListener(this::onClick);
        // The VIN field uses ClearEditText's own focus-state setter rather than
        // setOnFocusChangeListener.
        mRenewChildVin.setOnFocusStateChangeListener(this::onFocusChange);

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
        int id = radioGroup.getId();
        if (id == R.id.parent_grop) {
            if (checkID == R.id.renew_home_renew_quote) {
                setRadioButtonCheck(mRenewBtn, mNewBtn);
                setViewState(mRenewView, mNewView);
                if (mRenewRadioGroup.getCheckedRadioButtonId() == R.id.renew_home_vin_input_tag) {
                    mCurrentQuetoType = R.id.renew_home_vin_input_tag;
                } else {
                    mCurrentQuetoType = R.id.renew_home_license_input_tag;
                }
            } else if (checkID == R.id.renew_home_new_quote) {
                setRadioButtonCheck(mNewBtn, mRenewBtn);
                setViewState(mNewView, mRenewView);
                if (mNewRadioGroup.getCheckedRadioButtonId() == R.id.renew_home_new_quote_radio) {
                    mCurrentQuetoType = R.id.renew_home_new_quote_radio;
                } else {
                    mCurrentQuetoType = R.id.renew_home_new_bullery_queto_radio;
                }
            }
        } else if (id == R.id.renew_radiogroup) {
            // In either child group, the checked id becomes the mode as it is.
            mCurrentQuetoType = checkID;
            if (checkID == R.id.renew_home_license_input_tag) {
                setViewState(mRenewChildViewLis, mRenewChildVin);
            } else if (checkID == R.id.renew_home_vin_input_tag) {
                setViewState(mRenewChildVin, mRenewChildViewLis);
            }
        } else if (id == R.id.new_radiogroup) {
            mCurrentQuetoType = checkID;
            // A direct new quote hides the model-picker row and its divider; a fuzzy quote shows
            // them.
            if (checkID == R.id.renew_home_new_quote_radio) {
                mNewChildViewCarMode.setVisibility(View.GONE);
                mNewChildLine.setVisibility(View.GONE);
            } else if (checkID == R.id.renew_home_new_bullery_queto_radio) {
                mNewChildViewCarMode.setVisibility(View.VISIBLE);
                mNewChildLine.setVisibility(View.VISIBLE);
            }
        }
        // Any check change in any of the three groups hides the custom keyboard.
        keyboardUtil.hideKeyboard();
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup,checkID);
    }

    private void setRadioButtonCheck(RadioButton check, RadioButton unCheck) {
        // The active tab is marked by a bottom underline drawable with 8dp padding, and the other
        // tab's drawables are cleared.
        check.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.line_bule);
        check.setCompoundDrawablePadding(AppUtil.dp(mContent, 8));
        unCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void setViewState(View show, View hide) {
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
    }

    /**
     * The three setters below show the counts as plain decimal text.
     */
    public void setTodayGoStoreCount(int todayGoStoreCount) {
        mGoStoreCount.setText(String.valueOf(todayGoStoreCount));
    }

    public void setTodayRemindCount(int todayRemindCount) {
        mRemindCount.setText(String.valueOf(todayRemindCount));
    }

    public void setToadyResultCount(int toadyResultCount) {
        mResultCount.setText(String.valueOf(toadyResultCount));
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (null == keyboardUtil)
            return;
        keyboardUtil.setKeyboardView(1);
        keyboardUtil.showKeyboard();
        keyboardUtil.setEd2((EditText) view);
        if (view.getId() == R.id.renew_home_input_license) {
            keyboardUtil.setEd2(null);
        }
    }

    /**
     * Fast repeat clicks are only tracked. Every other path, early returns included, ends in
     * exactly one trackViewOnClick call.
     */
    public void onClick(View v) {
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.renew_home_all_vehicle_today) {
            ARouter.getInstance().build("/policy/AllVehicleListActivity").navigation();
        } else if (id == R.id.renew_home_license_tv) {
            if (null != keyboardUtil) {
                keyboardUtil.setKeyboardView(0);
                keyboardUtil.showKeyboard();
            }
        } else if (id == R.id.renew_home_input_vin || id == R.id.renew_home_input_license) {
            if (null != keyboardUtil) {
                keyboardUtil.setKeyboardView(1);
                keyboardUtil.showKeyboard();
            }
            keyboardUtil.setEd2((EditText) v);
        } else if (id == R.id.renew_home_new_car_brand) {
            jumpSelectCarBrandActivity();
        } else if (id == R.id.quote_btn) {
            // Plate mode joins area and number and rejects a result under 7 characters. For
            // example, a 1-character area plus "A1234" gives 6 and shows a toast, while plus
            // "A12345" gives 7 and goes on. Each failed check shows a toast and returns.
            if (mCurrentQuetoType == R.id.renew_home_license_input_tag) {
                String lisceArea = mnRenewLicesAddress.getText().toString();
                if (TextUtils.isEmpty(lisceArea)) {
                    ToastUtil.show(mContent, "请选择车牌所属地区");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String lisceNo = mRenewLicsce.getText().toString();
                if (TextUtils.isEmpty(lisceNo)) {
                    ToastUtil.show(mContent, "请输入车牌号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String fromLisec = lisceArea + lisceNo;
                if (fromLisec.length() < 7) {
                    ToastUtil.show(mContent, "请输入正确车牌号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // An analytics event with Type License is sent before the car-info query starts.
                Map<String,String> dataMap = new HashMap<>();
                dataMap.put("Type","License");
                mContent.statisticsAction("Home_SubmitQuote",dataMap);
                // The plate is passed with an empty VIN; the VIN branch below does the reverse.
                jumpQuetoCareInfoActivity(fromLisec, "");
            } else if (mCurrentQuetoType == R.id.renew_home_vin_input_tag) {
                String vinStr = mRenewChildVin.getText().toString();
                if (TextUtils.isEmpty(vinStr)) {
                    ToastUtil.show(mContent, "请输入车架号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The VIN must be exactly 17 characters, so 16 or 18 are both refused.
                if (vinStr.length() != 17) {
                    ToastUtil.show(mContent, "请输入正确的17位车架号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Map<String,String> dataMap = new HashMap<>();
                dataMap.put("Type","Vin");
                mContent.statisticsAction("Home_SubmitQuote",dataMap);
                jumpQuetoCareInfoActivity("", vinStr);
            } else if (mCurrentQuetoType == R.id.renew_home_new_bullery_queto_radio) {
                String brand = mNewCarBrand.getText().toString();
                String model = mNewCarModel.getText().toString();
                // A fuzzy quote needs a brand label, a model label and a selected row bean; the
                // labels are only filled by onSelectCarBrandResponse.
                if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(model) || ObjectUtils.isEmpty(mSelectRowBean)) {
                    ToastUtil.show(mContent, "请选择车型号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                newBulleryQueto();
            } else if (mCurrentQuetoType == R.id.renew_home_new_quote_radio) {
                // A direct new quote passes false, so getQuetoParams leaves the vehicle unset and
                // only city and province reach the Flutter route.
                onJumpNewQueto(false);
            }
        }else if (id == R.id.renew_home_quote_notes){
            mContent.statisticsAction("Home_QuoteNotes");
            ARouter.getInstance().build("/policy/QuetoHistoryListActvity").navigation();
        }else if (id == R.id.renew_home_remind_layout){
            ARouter.getInstance().build("/policy/RemindMainActivity").navigation();
        }else if (id == R.id.renew_home_go_store_layout){
            ARouter.getInstance().build("/policy/GoStoreMainActivity").navigation();
        }else if (id == R.id.renew_home_today_renew_layout){
            ARouter.getInstance().build("/policy/RecordMainActivity").navigation();
        }else if (id == R.id.ocr_img){
            if(null == manager){
                manager = new OCRPermissionManager();
            }
            Map<String,String> dataMap = new HashMap<>();
            // Scan request codes are 200 for a plate and 300 for a vehicle card, and
            // onActivtiyResultOCRLisceNo reads the same codes back. In new-car modes no scan
            // opens, but the event is still sent with an empty map.
            if (mCurrentQuetoType == R.id.renew_home_license_input_tag) {
                manager.OCROpen(TengineID.TIDLPR, 200);
                dataMap.put("Type","License");
            } else if (mCurrentQuetoType == R.id.renew_home_vin_input_tag) {
                manager.OCROpen(TengineID.TIDXSZCARD, 300);
                dataMap.put("Type","Vin");
            }
            mContent.statisticsAction("Home_Scanning",dataMap);
        } else if (id == R.id.all_policy_task){
            // Opens the Flutter screen for the customer search route.
            ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                    .withString("route","userCustomersSearch")
                    .navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does nothing until the scanner manager exists, that is, before the first scan tap.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null != manager) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows a progress indicator and dismisses it in both callbacks. A null response, a task id
     * that is empty or "0", or a policy-only user leads to the car-info entry screen with both
     * values; otherwise the existing task's detail screen opens.
     */
    public void jumpQuetoCareInfoActivity(String licsce, String vin) {
        mContent.showProgress();
        PolicyRepositoryManager.getInstance().queryCarInfo(licsce, vin, new ICallBack<QuetoCarInfoBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, QuetoCarInfoBean response) {
                mContent.dismissProgress();
                if (null == response) {
                    ARouter.getInstance().build("/policy/QuoteCareInfoActivity").
                            withString("lisce", licsce).withString("vin", vin).navigation();
                } else {
                    // The task id is converted with String.valueOf so that a numeric zero compares
                    // equal to "0".
                    String taskId = String.valueOf(response.getTaskId());
                    if (StringUtil.isEmpty(taskId) || "0".equals(taskId) || UserManager.getInstance().isHasOnlyPolicyFuntion()) {
                        ARouter.getInstance().build("/policy/QuoteCareInfoActivity").
                                withString("lisce", licsce).withString("vin", vin).navigation();
                    } else {
                        ARouter.getInstance().build("/policy/TaskDetailsMainActivity").
                                withString("taskId", taskId).navigation();
                    }
                }
            }

            @Override
            public void onFailure(String code, String errMessage) {
                mContent.dismissProgress();
                ToastUtil.show(mContent, errMessage);
            }
        });
    }

    /**
     * Builds the params with the selected model. On success it passes the response, the params and
     * the NEW_BLURRY_QUOTE type to the quote detail screen; on failure it offers a switch to the
     * exact quote.
     */
    private void newBulleryQueto() {
        QuetoParams params = getQuetoParams(true);
        mContent.showProgress();
        PolicyNewRepositoryManager.getInstance().newBulleryQueto(params, new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, QuoteResponse response) {
                mContent.dismissProgress();
                ARouter.getInstance().build("/policy/QuetoDetailActivity")
                        .withSerializable("newQuetoResponse", response)
                        .withSerializable("params", params)
                        .withSerializable("quetoType", QuetoType.NEW_BLURRY_QUOTE)
                        .navigation();
            }

            @Override
            public void onFailure(String code, String errMessage) {
                mContent.dismissProgress();
                onNewQuetoError();
            }
        });
    }

    /**
     * isFuzzyQuery is always sent as "1", and the vehicle family of the previous pick is added as
     * a map when one exists.
     */
    private void jumpSelectCarBrandActivity() {
        Map<String, Object> param = new HashMap<>();
        param.put("isFuzzyQuery", "1");
        SelectCarBrandResponse vehicleFamily = null;
        if (null != mSelectRowBean) {
            vehicleFamily = mSelectRowBean.getVehicleFamily();
            if (null != vehicleFamily) {
                param.put("vehicleFamily", StringUtil.entityToMap(vehicleFamily));
            }
        }
        ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                .withString("route", "vehicleBrandList")
                .withSerializable("param", (Serializable) param)
                .navigation();
    }

    /**
     * Receives true only from the failure dialog, so the vehicle data goes along only after a
     * failed fuzzy quote.
     */
    private void onJumpNewQueto(boolean isSelectCarInfo) {
        QuetoParams params = getQuetoParams(isSelectCarInfo);
        QuetoVehicleBean vehicle = params.getVehicle();
        Map<String, Object> param = new HashMap<>();
        if (null != vehicle) {
            param.put("vehicle", StringUtil.entityToMap(vehicle));
        }

        // Dealer city and province are always sent, whether or not a vehicle is present.
        param.put("city", UserManager.getInstance().getDelerCity());
        param.put("province", UserManager.getInstance().getDelerPronviceCode());
        ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                .withString("route", "newCarQuoteVehicleInfo")
                .withSerializable("param", (Serializable) param)
                .navigation();
    }

    private void onNewQuetoError() {
        // Confirming closes the dialog and reopens the new-car flow with the selected model
        // included.
        commonAlertDialog = DialogUtil.showAlertDialog(mContent, "模糊报价失败，是否进行精确报价？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonAlertDialog.cancle();
                onJumpNewQueto(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * With false, the vehicle is never set. With true but no selection, setVehicle receives null.
     * Otherwise five fields of the selected row are copied.
     */
    public QuetoParams getQuetoParams(boolean isSelectCar) {
        QuetoParams params = new QuetoParams();
        if (isSelectCar) {
            QuetoVehicleBean vehicle = null;
            if (null != mSelectRowBean) {
                vehicle = new QuetoVehicleBean();
                vehicle.setModelCode(mSelectRowBean.getModelCode());
                vehicle.setModelName(mSelectRowBean.getModelName());
                vehicle.setCarYear(mSelectRowBean.getCarYear());
                vehicle.setVehicleAlias(mSelectRowBean.getVehicleAlias());
                vehicle.setSeatCount(mSelectRowBean.getSeatCount());
            }
            params.setVehicle(vehicle);
        }
        return params;
    }

    /**
     * A null intent is ignored. Code 100 carries the chosen model under "bean", and every other
     * code is treated as a scan result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null == data)
            return;
        if (requestCode ==100){
            CarBrandModelBean.PageBean.RowsBean rowsBean = (CarBrandModelBean.PageBean.RowsBean) data.getSerializableExtra("bean");
            onSelectCarBrandResponse(rowsBean);
        }else{
            onActivtiyResultOCRLisceNo(requestCode, resultCode, data);
        }
    }

    /**
     * A scan result is read only when resultCode is 200; any other result leaves carInfo null and
     * the method returns.
     */
    private void onActivtiyResultOCRLisceNo(int requestCode, int resultCode, Intent data) {
        OcrScanResultResponse carInfo = null;
        if (200 == resultCode) {
            carInfo = (OcrScanResultResponse) data.getSerializableExtra("bean");
        }

        // scan cancelled or returned no result
        if (null == carInfo)
            return;

        if (requestCode == 200) {
            OcrScanResultResponse.LicensePlateBean license = carInfo.getLicensePlate();
            if (null != license) {
                // The first character goes to the area label and the rest to the plate field, so a
                // 7-character plate splits into 1 and 6. An empty string leaves both untouched.
                String licsceNo = StringUtil.getTextStr(license.getLicenseNo());
                if (licsceNo.length() > 0) {
                    mnRenewLicesAddress.setText(licsceNo.substring(0, 1));
                    mRenewLicsce.setText(licsceNo.substring(1));
                }
            }
        } else if (requestCode == 300) {
            OcrScanResultResponse.VecileIdCardBean idBean = carInfo.getVecileIdCard();
            if (null != idBean) {
                String vecileNo = StringUtil.getTextStr(idBean.getVin());
                // The VIN is shown as returned; the 17-character check runs only when quote is
                // tapped.
                mRenewChildVin.setText(vecileNo);
            }
        }
    }

    /**
     * Entry point for model picks that come back from the Flutter brand screen; it is handled the
     * same way as request 100.
     */
    public void onFlutterResposneRowBean(CarBrandModelBean.PageBean.RowsBean rowBean) {
        onSelectCarBrandResponse(rowBean);
    }

    /**
     * A null pick is ignored, so the previous selection stays. The brand label shows the model
     * name, and the model line shows alias plus year plus a fixed suffix, so alias "X" with year
     * "2020" becomes "X2020" followed by the suffix.
     */
    private void onSelectCarBrandResponse(CarBrandModelBean.PageBean.RowsBean rowBean) {
        if (null != rowBean) {
            mSelectRowBean = rowBean;
            mSlectCarModelName = mSelectRowBean.getModelName();
            mNewCarBrand.setText(rowBean.getModelName());
            mNewCarModel.setVisibility(View.VISIBLE);
            String modelInfo = StringUtil.getTxtString(rowBean.getVehicleAlias());
            modelInfo += StringUtil.getTxtString(rowBean.getCarYear()) + "款";
            mNewCarModel.setText(modelInfo);
        }
    }
}
