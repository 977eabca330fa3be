/*
 * Confirmation screen for an insurance quote: it collects owner, applicant and insured details for
 * the quote passed in through the intent, then submits the order through RenewQuetoViewModel.
 * mInitView binds the views, initData fills the form from the loaded quote and attaches the
 * LiveData observers, and onClick and onCheckedChanged send every tap and toggle on by view id. On
 * submit, canInsure checks the form, an optional coupon check runs, and getCurrentParams rebuilds
 * mCurrentParams from the form before the view model posts it. The submit response either opens a
 * captcha dialog, which resubmits with the typed answers, or routes to the success page. Special
 * clauses come back from a Flutter page over EventBus and are held in two adapters whose contents
 * go into the submission.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.idcard.TengineID;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.CouponResponse;
import com.callavex.dimapp.busi_policy.model.HandlersResponse;
import com.callavex.dimapp.busi_policy.model.InsureSubmitReponseBean;
import com.callavex.dimapp.busi_policy.model.OrderDetailBean;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.adapter.CouponAdapter;
import com.callavex.dimapp.busi_policy.view.adapter.InsureSpecicalItemAdapter;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.busi_policy.view.filter.SelectAddressManager;
import com.callavex.dimapp.busi_policy.viewmodel.RenewQuetoViewModel;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.OCRPermissionManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.flutter.model.FlutterResponseSpecical;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.KeyboardUtilMultifunction;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.AndroidBugWorkbackount;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.CommonAlertDialog;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SureInsureActvity extends BaseActivity {
    /**
     * Delivery region chosen in SelectAddressManager. These values are copied into the delivery
     * block only when a recipient name is entered, and they stay null if no address was ever
     * picked.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String countyCode;
    private String countyName;
    /**
     * Custom number keyboard attached to the three certificate-number inputs in initKeybordView,
     * replacing the system keyboard on them.
     */
    private KeyboardUtilMultifunction keyboardUtil;
    /**
     * Mirrors the insured-applicant switch. True means applicant and insured are copied from the
     * owner fields. It decides which party builder, which validation branch and which change
     * comparison run at submit.
     */
    private boolean applicanterOwnerIsSame = true;
    private ImageView mInserSmIcon;
    private ClearEditText mInerName;
    private ClearEditText mInserCardId;
    private ClearEditText mInserPhone;
    private ClearEditText mInserAddress;
    private View mInserOrgView;
    private ClearEditText mInserOrg;
    private ClearEditText mInserOrgPhone;
    private View mInserIsApplicantView;
    private TextView mInserCardTitle;
    private AppCompatCheckBox mInserCardCheck;
    private TextView mInserCardStartDate;
    private TextView mInserCardEndDate;
    private TextView mInserCertTypeTxt;
    private View mInserCertType;
    private TextView mInserEmail;
    private View mInserCardDate;
    private OCRPermissionManager mOcrManager;
    /**
     * Id of the scan icon last tapped. onActivityResult reads it to know which party's name,
     * number and address fields receive the OCR result.
     */
    private int mClickScanId;
    private RenewQuetoViewModel mViewModle;
    /**
     * Quote loaded from the "bean" extra. It is the source for prefilling, coupon and handler
     * requests, and the "old" parties in the isUpdate comparison. Most methods return early when
     * it is null.
     */
    private QuoteResponse mCurrenInfo;
    /**
     * Parameters from the "params" extra. getCurrentParams creates them when absent, then
     * overwrites them in place on each submit, so the last built request stays here.
     */
    private QuetoParams mCurrentParams;
    private TextView mOwnerNameTitle;
    private TextView mApplicantNameTitle;
    private TextView mApplicantCardTitle;
    private TextView mInserNameTitle;
    private TextView mOwnerCardTitle;
    private View mOwnerCardDate;
    private TextView mPayerRelation;
    private TextView mHanderTxt;
    /**
     * Payer relation code sent when the payer section is visible and its switch is off. The picker
     * replaces this default.
     */
    private String payerRelationValue = "HEAD_BRANCH";
    private ClearEditText mPayerName;
    private ClearEditText mPayRemark;
    private View mOwnerIsApplicantView;
    private View mRemarkView;
    private View mOwnerIsApplicantDetailView;
    private Switch mOwnerIsApplicantSwitch;
    private View mOwnerCerType;
    private View mApplicantCertType;
    private View mInsuredSexView;
    private View mOwnerSexView;
    private TextView mInsuredSexTxt;
    private TextView mOwnerSexTxt;
    private View mOwnerNationView;
    private TextView mOwnerNationTxt;
    private TextView mApplicantCardStartDate;
    private TextView mApplicantCardEndDate;
    private TextView mOwnerCardStareDate;
    private TextView mOwnerCardEndDate;
    /**
     * Organization-type codes for the three parties. They are sent only for non-personal usage.
     * Prefill or the certificate-type picker replaces the default, and for personal usage
     * onResponseOrgType sets them to "".
     */
    private String mOwnerOrgnType = "ENTERPRISE_LEGAL_PERSON";
    private String mApplOrgnType = "ENTERPRISE_LEGAL_PERSON";
    private String mInserOrgnType = "ENTERPRISE_LEGAL_PERSON";
    private TextView mApplicantNationTxt;
    private View mApplicantNationView;
    private View mInsurerNationView;
    private TextView mInsuerNationTxt;
    private ClearEditText mOwnerIssuerEdt;
    private View mOwnerIssuerView;
    private View mApplicantIssuerView;
    private ClearEditText mApplicantIssuerEdt;
    private View mInsuerIssuerView;
    private ClearEditText mInsuerIssuerEdt;
    private View mApplicantSexView;
    private TextView mApplicantSexTxt;
    private View mInsuredBirthDayView;
    private View mOwnerBirthDayView;
    private TextView mOwnerBirthDayTxt;
    private View mApplicantBirthDayView;
    private TextView mApplicantBirthDayTxt;
    private TextView mInsuredBirthDayTxt;
    private View mApplicantCardDate;
    private AppCompatCheckBox mAplantCardCheck;
    private ClearEditText mApplicantOrg;
    private ClearEditText mApplicantOrgPhone;
    private TextView mApplicantCerTypeTxt;
    private View mApplicantOrgView;
    private TextView mApplicantEmail;
    private ClearEditText mApplicantAddress;
    private ClearEditText mApplicantPhone;
    private ClearEditText mApplicantCardId;
    private ClearEditText mApplicantName;
    private ImageView mApplicantSmIcon;
    private ClearEditText mOwnerCardId;
    private ClearEditText mOwnerName;
    private ClearEditText mOwnerPhone;
    private ClearEditText mOwnerAddres;
    private ClearEditText mOwnerOrg;
    private ClearEditText mOwnerOrgPhone;
    private TextView mOwnerCerTypeTxt;
    private View mOwerOrgView;
    private TextView mOwnerEmail;
    private AppCompatCheckBox mOwnerCardCheck;
    private ImageView mOwenerSmIcon;
    private CommonAlertDialog mCaptchDialog;
    private View mCounponView;
    private RecyclerView mCouponRecyView;
    private CouponAdapter mCouponAdapter;
    private ClearEditText mPostName;
    private ClearEditText mPostPhone;
    private ClearEditText mPostAddress;
    private TextView mPostCity;
    private OptionPickViewManager mPickViewManager;
    private SelectAddressManager mSelectAddressManager;
    private Switch mInsuredApplicantSwitch;
    /**
     * Handler picked in the handler list, or preselected from the quote's handler code. When set,
     * it both fills the handler fields and forces isUpdate to "1".
     */
    private  HandlersResponse.HandlerBean mSelectHanderCodBean;
    /**
     * Clause adapters stay null until the first clause batch arrives in setSpecicalCause. Null
     * means "no clauses", which lets the clause checks in canInsure pass.
     */
    private InsureSpecicalItemAdapter mBizSpecialAdater;
    private RecyclerView mBizSpecialCauseView;
    private RecyclerView mCtpSpecicalCauseView;
    private InsureSpecicalItemAdapter mCtipSpecialAdapter;
    /**是否展示经办人信息*/
    private boolean isShowHandler;
    /**是否是商业用途*/
    private boolean isBuness;
    /**
     * Certificate-type codes per party. They are set from the loaded quote or the card-type
     * picker, choose which OCR engine a scan opens, and are sent as each party's certificate type.
     */
    private String mInserCardTypeCode;
    private String mOwnerCardTypeCode;
    private String mApplicantCardTypeCode;

    /**
     * Binds the views and fetches the view model and intent extras that the other methods use. It
     * ends by wiring listeners and the keyboard, after all views exist.
     */
    @Override
    protected void mInitView() {
        AndroidBugWorkbackount.assistActivity(this);
        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id_2.topNavBar);
        actionBar.setTitle("信息补充");
        // Registered so that special-clause results from Flutter reach
        // onResponseFlutterSpecicalClauseEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mViewModle = ViewModelProviders.of(this).get(RenewQuetoViewModel.class);
        // Either extra may be missing, so callers of mCurrenInfo and mCurrentParams guard against
        // null.
        mCurrenInfo = (QuoteResponse) getIntent().getSerializableExtra("bean");
        mCurrentParams = (QuetoParams) getIntent().getSerializableExtra("params");
        mOwenerSmIcon = (ImageView)findViewById(R.id_2.insured_sure_owner_sm);
        mOwnerName = (ClearEditText)findViewById(R.id_2.insured_sure_owner_name);
        mOwnerCardId = (ClearEditText)findViewById(R.id_2.insured_sure_owner_id_card);
        mOwnerPhone = (ClearEditText)findViewById(R.id_2.insured_sure_owner_phone);
        mOwnerAddres = (ClearEditText)findViewById(R.id_2.insured_sure_owner_address);
        mOwnerOrg = (ClearEditText)findViewById(R.id_2.insured_sure_owner_org_name);
        mOwnerOrgPhone = (ClearEditText)findViewById(R.id_2.insured_sure_owner_org_phone);
        mOwerOrgView = findViewById(R.id_2.ower_org_view);
        mOwnerCerType = findViewById(R.id_2.owner_cer_view);
        mOwnerCardDate = findViewById(R.id_2.owner_card_date);
        mOwnerIsApplicantView = findViewById(R.id_2.insured_sure_owner_account_is_applicant_layout);
        mOwnerIsApplicantDetailView = findViewById(R.id_2.insured_sure_owner_account_details);
        mOwnerIsApplicantSwitch = (Switch)findViewById(R.id_2.insured_sure_owner_account_is_applicant);
        mOwnerNameTitle = (TextView)findViewById(R.id_2.insured_sure_owner_name_title);
        mOwnerCardTitle = (TextView)findViewById(R.id_2.insured_sure_owner_id_card_title);
        mOwnerCerTypeTxt = (TextView)findViewById(R.id_2.insured_sure_owner_certificate_type);
        mInserIsApplicantView = findViewById(R.id_2.insured_applicant_layout);

        mOwnerCardCheck = (AppCompatCheckBox)findViewById(R.id_2.insured_sure_owner_id_card_date_switch);
        mOwnerEmail = (TextView)findViewById(R.id_2.insured_sure_owner_email);

        mApplicantSmIcon = (ImageView)findViewById(R.id_2.applicant_people_sm);
        mApplicantName = (ClearEditText)findViewById(R.id_2.applicant_people_name);
        mApplicantCardId = (ClearEditText)findViewById(R.id_2.applicant_people_id_card);
        mApplicantPhone= (ClearEditText)findViewById(R.id_2.applicant_people_mobile);
        mApplicantAddress = (ClearEditText)findViewById(R.id_2.applicant_people_address);
        mApplicantOrg = (ClearEditText)findViewById(R.id_2.insured_sure_applicant_org_name);
        mApplicantOrgPhone = (ClearEditText)findViewById(R.id_2.insured_sure_applicant_org_phone);
        mApplicantOrgView = findViewById(R.id_2.applicant_org_view);
        mApplicantCertType = findViewById(R.id_2.applicant_cer_view);
        mApplicantCardDate = findViewById(R.id_2.applcant_card_date);
        mApplicantNameTitle = (TextView)findViewById(R.id_2.applicant_people_name_title);
        mApplicantCardTitle = (TextView)findViewById(R.id_2.applicant_people_id_card_title);
        mApplicantCerTypeTxt = (TextView)findViewById(R.id_2.applicant_people_certificate_type);
        mAplantCardCheck = (AppCompatCheckBox)findViewById(R.id_2.applicant_people_id_card_date_switch);
        mApplicantEmail = (TextView)findViewById(R.id_2.applicant_people_email);

        mInserSmIcon= (ImageView)findViewById(R.id_2.insured_people_sm);
        mInerName= (ClearEditText)findViewById(R.id_2.insured_people_name);
        mInserCardId= (ClearEditText)findViewById(R.id_2.insured_people_id_card);
        mInserPhone = (ClearEditText)findViewById(R.id_2.insured_people_mobile);
        mInserAddress= (ClearEditText)findViewById(R.id_2.insured_people_address);
        mInserOrg = (ClearEditText)findViewById(R.id_2.insured_sure_insured_org_name);
        mInserOrgPhone = (ClearEditText)findViewById(R.id_2.insured_sure_insured_org_phone);
        mInserOrgView =findViewById(R.id_2.inser_org_view);
        mInserCertType = findViewById(R.id_2.insured_people_certificate_layout);
        mInserCardDate = findViewById(R.id_2.insured_people_id_card_date_layout);
        mInserNameTitle = (TextView)findViewById(R.id_2.insured_people_name_title);
        mInserCardTitle = (TextView)findViewById(R.id_2.insured_people_id_card_title);
        mInserCertTypeTxt = (TextView)findViewById(R.id_2.insured_people_certificate_type);
        mInsuredApplicantSwitch = (Switch)findViewById(R.id_2.insured_applicant_switch);
        mInserCardCheck= (AppCompatCheckBox)findViewById(R.id_2.insured_people_id_card_date_switch);
        mInserEmail = (TextView)findViewById(R.id_2.insured_people_email);

        mPostName = (ClearEditText)findViewById(R.id_2.insured_sure_post_name);
        mPostCity = (TextView)findViewById(R.id_2.insured_sure_post_address);
        mPostAddress = (ClearEditText)findViewById(R.id_2.insured_sure_post_address_detail);
        mPostPhone = (ClearEditText)findViewById(R.id_2.insured_sure_post_mobile);

        mPayerName = (ClearEditText)findViewById(R.id_2.insured_sure_owner_account_name);
        mPayerRelation = (TextView)findViewById(R.id_2.insured_sure_owner_paler_relation_type);
        mPayRemark = (ClearEditText)findViewById(R.id_2.insured_sure_owner_remark);
        mRemarkView = findViewById(R.id_2.remark_view);

        mOwnerCardStareDate = (TextView)findViewById(R.id_2.insured_sure_owner_id_card_date_start);
        mOwnerCardEndDate= (TextView)findViewById(R.id_2.insured_sure_owner_id_card_date_end);

        mApplicantCardStartDate= (TextView)findViewById(R.id_2.applicant_people_id_card_date_start);
        mApplicantCardEndDate = (TextView)findViewById(R.id_2.applicant_people_id_card_date_end);

        mInserCardStartDate= (TextView)findViewById(R.id_2.insured_people_id_card_date_start);
        mInserCardEndDate = (TextView)findViewById(R.id_2.insured_people_id_card_date_end);
        mCounponView = findViewById(R.id_2.adjust_plan_coupon_view);
        mCouponRecyView = (RecyclerView)findViewById(R.id_2.coupon_recyclerView);
        // The coupon list starts empty. The coupon observer in requestCoupon fills it and shows
        // the section only when coupons come back.
        mCouponAdapter = new CouponAdapter(new ArrayList<>());
        mCouponRecyView.setLayoutManager(new LinearLayoutManager(this));
        mCouponRecyView.setAdapter(mCouponAdapter);

        mOwnerNationView = findViewById(R.id_2.owner_nation_view);
        mOwnerNationTxt =(TextView)findViewById(R.id_2.insured_sure_owner_nation);

        mApplicantNationView = findViewById(R.id_2.applcant_nation_view);
        mApplicantNationTxt =(TextView)findViewById(R.id_2.insured_sure_applicant_nation);

        mInsurerNationView = findViewById(R.id_2.insured_nation_view);
        mInsuerNationTxt =(TextView)findViewById(R.id_2.insured_sure_insured_nation);

        mOwnerIssuerView = findViewById(R.id_2.owner_issuer_view);
        mOwnerIssuerEdt =(ClearEditText)findViewById(R.id_2.insured_sure_owner_issuer);

        mApplicantIssuerView = findViewById(R.id_2.applcant_issuer_view);
        mApplicantIssuerEdt =(ClearEditText)findViewById(R.id_2.insured_sure_applicant_issuer);

        mInsuerIssuerView = findViewById(R.id_2.insured_issuer_view);
        mInsuerIssuerEdt =(ClearEditText)findViewById(R.id_2.insured_sure_insured_issuer);

        // Both clause rows open the Flutter clause picker through onClick, with the clause type
        // chosen by which row was tapped.
        findViewById(R.id_2.biz_specical_view).setOnClickListener(this::onClick);
        findViewById(R.id_2.ctp_specical_view).setOnClickListener(this::onClick);

        mBizSpecialCauseView = (RecyclerView)findViewById(R.id_2.biz_specical_recyclerView);
        mCtpSpecicalCauseView =(RecyclerView)findViewById(R.id_2.ctp_specical_recyclerView);
        // Only layout managers are set here. Adapters are attached lazily in setSpecicalCause,
        // when the first clauses of that type arrive.
        mBizSpecialCauseView.setLayoutManager(new LinearLayoutManager(this));
        mCtpSpecicalCauseView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id_2.upload_image).setOnClickListener(this::onClick);
        // The sex and birthday views must be bound before initLisener, which attaches click
        // listeners to them.
        initSexView();
        initBirthDateView();
        initLisener();
        initKeybordView();
    }

    private void initSexView(){
        mOwnerSexView = findViewById(R.id_2.owner_sex_view);
        mApplicantSexView = findViewById(R.id_2.applcant_sex_view);
        mInsuredSexView = findViewById(R.id_2.insured_sex_view);
        mOwnerSexTxt = (TextView)findViewById(R.id_2.insured_sure_owener_sex);
        mApplicantSexTxt = (TextView)findViewById(R.id_2.applcant_sure_sex);
        mInsuredSexTxt = (TextView)findViewById(R.id_2.insured_sure_sex);
    }

    private void initBirthDateView(){
        mOwnerBirthDayView =findViewById(R.id_2.owner_birthday_view);
        mApplicantBirthDayView = findViewById(R.id_2.applicant_birthday_view);
        mInsuredBirthDayView = findViewById(R.id_2.insured_birthday_view);
        mOwnerBirthDayTxt = (TextView)findViewById(R.id_2.owener_birthday_txt);
        mApplicantBirthDayTxt = (TextView)findViewById(R.id_2.applicant_birthday_txt);
        mInsuredBirthDayTxt = (TextView)findViewById(R.id_2.insured_birthday_txt);
    }

    /**
     * Fills the form from the quote first, then observes errors and submit results. Both observers
     * dismiss the progress shown by the submit paths.
     */
    @Override
    protected void initData() {
        onResonseData();
        // Any view model error ends the spinner and shows the message as a toast.
        mViewModle.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                //结束
                dismissProgress();
                ToastUtil.show(SureInsureActvity.this,s);
            }
        });
        mViewModle.getmQuoteSumitResponse().observe(this, new Observer<InsureSubmitReponseBean>() {
            @Override
            public void onChanged(InsureSubmitReponseBean insureSubmitReponseBean) {
                //结束
                dismissProgress();
                // The insurer asks for a captcha when either check code comes back non-empty. The
                // dialog resubmits, and this observer runs again for that response.
                if(ObjectUtils.isNotEmpty(insureSubmitReponseBean.getBizCheckCode())||
                        ObjectUtils.isNotEmpty(insureSubmitReponseBean.getCtpCheckCode())){
                    showCaptchDialog(insureSubmitReponseBean);
                }else {
                    // With no captcha, the quote and the order response both go to the success
                    // page.
                    ARouter.getInstance().build("/policy/InsureSucessResultActivity")
                            .withSerializable("info", mCurrenInfo)
                            .withSerializable("orderInfo",insureSubmitReponseBean)
                            .navigation();
                }
            }
        });
    }

    /**
     * Every clickable field goes to onClick, and every switch or check box goes to
     * onCheckedChanged. Both dispatch on the view id.
     */
    private void initLisener() {
        findViewById(R.id_2.look_quote_insured).setOnClickListener(this::onClick);
        mOwenerSmIcon.setOnClickListener(this::onClick);
        mApplicantSmIcon.setOnClickListener(this::onClick);
        mInserSmIcon.setOnClickListener(this::onClick);
        mOwnerCerTypeTxt.setOnClickListener(this::onClick);
        mOwnerCardTitle.setOnClickListener(this::onClick);
        mApplicantCerTypeTxt.setOnClickListener(this::onClick);
        mInserCertTypeTxt.setOnClickListener(this::onClick);
        mPostCity.setOnClickListener(this::onClick);
        mInsuredApplicantSwitch.setOnCheckedChangeListener(this::onCheckedChanged);
        mOwnerIsApplicantSwitch.setOnCheckedChangeListener(this::onCheckedChanged);
        mPayerRelation.setOnClickListener(this::onClick);

        mOwnerCardStareDate.setOnClickListener(this::onClick);
        mOwnerCardEndDate.setOnClickListener(this::onClick);
        mApplicantCardStartDate.setOnClickListener(this::onClick);
        mApplicantCardEndDate.setOnClickListener(this::onClick);
        mApplicantCardTitle.setOnClickListener(this::onClick);
        mInserCardStartDate.setOnClickListener(this::onClick);
        mInserCardEndDate.setOnClickListener(this::onClick);
        mInserCardTitle.setOnClickListener(this::onClick);

        mOwnerCardCheck.setOnCheckedChangeListener(this::onCheckedChanged);
        mAplantCardCheck.setOnCheckedChangeListener(this::onCheckedChanged);
        mInserCardCheck.setOnCheckedChangeListener(this::onCheckedChanged);

        mOwnerNationTxt.setOnClickListener(this::onClick);
        mApplicantNationTxt.setOnClickListener(this::onClick);
        mInsuerNationTxt.setOnClickListener(this::onClick);

        mOwnerSexTxt.setOnClickListener(this::onClick);
        mApplicantSexTxt.setOnClickListener(this::onClick);
        mInsuredSexTxt.setOnClickListener(this::onClick);

        mOwnerBirthDayTxt.setOnClickListener(this::onClick);
        mApplicantBirthDayTxt.setOnClickListener(this::onClick);
        mInsuredBirthDayTxt.setOnClickListener(this::onClick);

    }


    /**
     * Single click handler for the whole screen. It dispatches on the view id and tracks every
     * click with the analytics helper.
     */
    public void onClick(View v) {
        // Rapid repeat taps are still tracked for analytics but otherwise ignored.
        if(ClickUtil.isFastClick(v)){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The soft keyboard is hidden before any picker or dialog opens, so it does not cover
        // them.
        KeyboardUtils.hideSoftInput(this);
        int id = v.getId();
        if(id == R.id_2.look_quote_insured){
            TextView submitView = (TextView)v;
            // Submit runs only when the button text is exactly "投保" and canInsure passes.
            // canInsure toasts the first missing item and stops there.
            if(submitView.getText().equals("投保") && canInsure()){
                // When at least one coupon is selected, the server validates the coupons first,
                // and the submission only goes out from the validation success callback.
                if(isValidCouponByCondition()){
                    validCoupon();
                }else {
                    ruqeustQuetoInsured();
                }
            }
        }else if(id == R.id_2.insured_sure_owner_sm){
            // Each scan icon passes its own party's certificate type, which decides between the
            // ID-card and business-licence OCR engines.
            onScanCard(mOwnerCardTypeCode,id);
        }else if(id == R.id_2.applicant_people_sm){
            onScanCard(mApplicantCardTypeCode,id);
        }else if(id == R.id_2.insured_people_sm){
            onScanCard(mInserCardTypeCode,id);
        }else if(id == R.id_2.insured_sure_owner_certificate_type||
                id ==R.id_2.applicant_people_certificate_type ||
                id ==R.id_2.insured_people_certificate_type ||
                id ==R.id_2.insured_sure_owner_paler_relation_type){
            // One picker serves the three organization-type fields and the payer-relation field.
            // The id chooses the data list and which field receives the code.
            showRenewOpartorsPickView(id);
        }else if(id == R.id_2.insured_sure_post_address){
            // The selector is created once and reused. The callback is set again on each tap.
            if(mSelectAddressManager == null){
                mSelectAddressManager = new SelectAddressManager(this);
            }
            mSelectAddressManager.setCallback(new SelectAddressManager.SelectCallback() {
                @Override
                public void callback(String selectprovince, String prvinceCode, String selectCity, String cityCode, String selectArea, String areaCode) {
                    provinceCode = prvinceCode;
                    provinceName = selectprovince;
                    SureInsureActvity.this.cityCode = cityCode;
                    SureInsureActvity.this.cityName = selectCity;
                    countyCode = areaCode;
                    countyName = selectArea;
                    // Builds the shown text as province + city + area. Only the area goes through
                    // getTxtString, while the codes and names go into the delivery block at
                    // submit.
                    mPostCity.setText(selectprovince + SureInsureActvity.this.cityName + StringUtil.getTxtString(selectArea));
                }
            });
            mSelectAddressManager.show(findViewById(R.id_2.insured_sure_post_address));
        }else if(id == R.id_2.insured_sure_owner_id_card_date_start ||id == R.id_2.insured_sure_owner_id_card_date_end||
                id == R.id_2.applicant_people_id_card_date_start || id == R.id_2.applicant_people_id_card_date_end||
                id == R.id_2.insured_people_id_card_date_start || id == R.id_2.insured_people_id_card_date_end||
                id == R.id_2.owener_birthday_txt || id == R.id_2.applicant_birthday_txt || id == R.id_2.insured_birthday_txt){
            // Certificate start and end dates and the three birthdays share one date picker, which
            // writes yyyy-MM-dd into the tapped field.
            showTimePickView(id);
        }else if(id ==R.id_2.insured_people_id_card_title || id == R.id_2.insured_sure_owner_id_card_title||
                id == R.id_2.applicant_people_id_card_title){
            onSelectCardType(id);
        }else if(id == R.id_2.insured_sure_owner_nation||id ==R.id_2.insured_sure_applicant_nation||
                id == R.id_2.insured_sure_insured_nation){
            onSelectCardNation(id);
        }else if(id == R.id_2.insured_sure_owener_sex||
                id == R.id_2.insured_sure_sex ||id ==R.id_2.applcant_sure_sex){
            onSelectSexType(id);
        }else if(id ==R.id_2.biz_specical_view){
            jumpSpecicalCausesView("AUTO_BIZ");
        }else if(id == R.id_2.ctp_specical_view){
            jumpSpecicalCausesView("AUTO_CTP");
        }else if(id == R.id_2.upload_image && mCurrenInfo != null){
            HashMap<String,Object> params = new HashMap<>();
            params.put("orderNo",StringUtil.getTextStr(mCurrenInfo.getOrderNo()));
            params.put("insurer",StringUtil.getTextStr(mCurrenInfo.getInsurer()));
            params.put("dealerCode",StringUtil.getTextStr(mCurrenInfo.getDealerCode()));
            FlutterManager.getInstance().onJumpFlutterAcitivy("orderUploadImages",params);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the sex list and writes only the display name into the tapped party's field.
     * getSexCode turns that name back into a code when parameters are built.
     */
    private void onSelectSexType(int id){
        if(mPickViewManager == null){
            mPickViewManager = new OptionPickViewManager(this);
        }
        mPickViewManager.showRenewOpatorsView(FilterDataManager.getInstance().getSexData(),new OptionPickViewManager.OnClickTypeItemListener() {
            @Override
            public void onSelect(String name, String code,boolean is) {
                if(id == R.id_2.insured_sure_owener_sex){
                    mOwnerSexTxt.setText(name);
                }else if(id == R.id_2.insured_sure_sex){
                    mInsuredSexTxt.setText(name);
                }else if(id == R.id_2.applcant_sure_sex){
                    mApplicantSexTxt.setText(name);
                }

            }

            @Override
            public void onDissmiss() {

            }
        }).show();
    }

    /**
     * Stores the picked certificate type for the tapped party, then recomputes the dependent rows.
     * isCheckCardTime runs before isCheckCardOnBeijing because both set the same date rows, and
     * the second one wins when its region applies. Both affect all three parties' date rows, not
     * just the edited one.
     */
    private void onSelectCardType(int id){
        if(mPickViewManager==null){
            mPickViewManager= new OptionPickViewManager(this);
        }
        mPickViewManager.showRenewOpatorsView(FilterDataManager.getInstance().getCerType(), new OptionPickViewManager.OnClickTypeItemListener() {
            @Override
            public void onSelect(String name,String code,boolean is) {
                if(id ==R.id_2.insured_people_id_card_title){
                    mInserCardTitle.setText(name);
                    mInserCardTypeCode = code;
                }else if(id == R.id_2.insured_sure_owner_id_card_title){
                    mOwnerCardTypeCode = code;
                    mOwnerCardTitle.setText(name);
                }else if(id == R.id_2.applicant_people_id_card_title){
                    mApplicantCardTypeCode = code;
                    mApplicantCardTitle.setText(name);
                }
                isCheckCardTime(code);
                isCheckCardOnBeijing(code);
                onSelectCardTypeToChangeSexViewState(id,code);
            }

            @Override
            public void onDissmiss() {

            }
        }).show();
    }

    /**判断是否是护照 或者 港澳台证件或者军官证等*/
    private boolean isShowSex(String cardType){
        // Sex and birthday rows apply only to these three certificate types. An ID card or an
        // organization code hides them.
        if(cardType.equals("PASSPORT")||cardType.equals("HK_MAC_PASS")||
                cardType.equals("MILITARY")){
            return true;
        }
       return false;
    }

    /**
     * Shows or hides the tapped party's sex and birthday rows. Hiding also clears both texts, so a
     * later submit sends "" for gender and birth date instead of stale values.
     */
    private void onSelectCardTypeToChangeSexViewState(int id,String cardType){
        boolean  isShow = isShowSex(cardType);
        if(id ==R.id_2.insured_people_id_card_title){
            mInsuredSexView.setVisibility(isShow?View.VISIBLE:View.GONE);
            mInsuredBirthDayView.setVisibility(isShow?View.VISIBLE:View.GONE);
            if(!isShow){
                mInsuredSexTxt.setText("");
                mInsuredBirthDayTxt.setText("");
            }
        }else if(id == R.id_2.insured_sure_owner_id_card_title){
            mOwnerSexView.setVisibility(isShow?View.VISIBLE:View.GONE);
            mOwnerBirthDayView.setVisibility(isShow?View.VISIBLE:View.GONE);
            if(!isShow){
                mOwnerSexTxt.setText("");
                mOwnerBirthDayTxt.setText("");
            }
        }else if(id == R.id_2.applicant_people_id_card_title){
            mApplicantSexView.setVisibility(isShow?View.VISIBLE:View.GONE);
            mApplicantBirthDayView.setVisibility(isShow?View.VISIBLE:View.GONE);
            if(!isShow){
                mApplicantSexTxt.setText("");
                mApplicantBirthDayTxt.setText("");
            }

        }
    }

    /**
     * The nation list comes from the string array resource. Only the chosen string is stored in
     * the party's nation text, which is sent as is.
     */
    private void onSelectCardNation(int id){
        if(mPickViewManager==null){
            mPickViewManager= new OptionPickViewManager(this);
        }
        Resources res=AppUtil.getTopActivityOrApp().getResources();
        String[] strs = res.getStringArray(R.array.filter_nation_strs);
        List<String> nationList = Arrays.asList(strs);
        mPickViewManager.showStringOptionView(nationList,new OptionPickViewManager.OnClickTypeItemListener() {
            @Override
            public void onSelect(String nation, String c, boolean is) {
                if(id ==R.id_2.insured_sure_owner_nation){
                    mOwnerNationTxt.setText(nation);
                }else if(id == R.id_2.insured_sure_applicant_nation){
                    mApplicantNationTxt.setText(nation);
                }else if(id == R.id_2.insured_sure_insured_nation){
                    mInsuerNationTxt.setText(nation);
                }
            }

            @Override
            public void onDissmiss() {

            }
        }).show();
    }

    /**
     * Handles all five toggles by id. Rapid repeat toggles are tracked but skip the state update.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(ClickUtil.isFastClick(buttonView)){
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        int id = buttonView.getId();
        if(id == R.id_2.insured_applicant_switch){
            // Checked means the applicant and insured match the owner, so their separate sections
            // are hidden and getCurrentParamsOnSame copies the owner.
            applicanterOwnerIsSame = isChecked;
            if(!isChecked){
                mInserIsApplicantView.setVisibility(View.VISIBLE);
            }else {
                mInserIsApplicantView.setVisibility(View.GONE);
            }
        }else if(id == R.id_2.insured_sure_owner_account_is_applicant){
            // Checked hides the payer-detail inputs, and the payer name is then taken from the
            // owner or applicant name at submit.
            if(isChecked){
                mOwnerIsApplicantDetailView.setVisibility(View.GONE);
            }else {
                mOwnerIsApplicantDetailView.setVisibility(View.VISIBLE);
            }
        }else if(id == R.id_2.insured_sure_owner_id_card_date_switch){
            onCheckCardLongCheck(isChecked,mOwnerCardEndDate);
        }else if(id == R.id_2.applicant_people_id_card_date_switch){
            onCheckCardLongCheck(isChecked,mApplicantCardEndDate);
        }else if(id == R.id_2.insured_people_id_card_date_switch){
            onCheckCardLongCheck(isChecked,mInserCardEndDate);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }


    /**
     * Checking "long-term" writes a fixed far-future end date and makes the end field not
     * clickable. Unchecking clears it and lets the date picker open again.
     */
    private void onCheckCardLongCheck(boolean isChecked,TextView endDateView){
        endDateView.setClickable(!isChecked);
        if(isChecked){
            endDateView.setText("2099-01-01");
        }else {
            endDateView.setText("");
        }
    }

    /**
     * Fills the form from the quote and adjusts field visibility by vehicle usage. It returns
     * early without a quote. Without a vehicle it still requests coupons and handlers but leaves
     * the form as laid out.
     */
    private void onResonseData(){
       if(mCurrenInfo == null){
           return;
       }
        // These two requests start before the vehicle check, so they run whenever a quote exists.
        requestCoupon();
        requestInsureHandlers();
       QuetoVehicleBean vinBean = mCurrenInfo.getVehicleMO();
       if(vinBean == null){
           return;
       }
       String carUse = vinBean.getUsage();
       // Personal usage hides the organization fields and type pickers. The owner's loaded
       // certificate type, or "ID_CARD" when it is missing, drives the date and region rows.
       if("PERSON".equals(carUse)){
            mOwerOrgView.setVisibility(View.GONE);
            mApplicantOrgView.setVisibility(View.GONE);
            mInserOrgView.setVisibility(View.GONE);
            mOwnerCerType.setVisibility(View.GONE);
            mApplicantCertType.setVisibility(View.GONE);
            mInserCertType.setVisibility(View.GONE);
            QuetoParams.PartiesBean.OwnerBean loadedOwner = mCurrenInfo.getParties() != null ? mCurrenInfo.getParties().getOwner() : null;
            String loadedOwnerCardType = loadedOwner != null && !StringUtil.isEmpty(loadedOwner.getCertificateType()) ? loadedOwner.getCertificateType() : "ID_CARD";
            isCheckCardTime(loadedOwnerCardType);
            mOwnerCardId.setTag("idcard");
            mApplicantCardId.setTag("idcard");
            mInserCardId.setTag("idcard");
            isCheckCardOnBeijing(loadedOwnerCardType);
        }else {
           // Any non-"PERSON" usage counts as business. Name titles change to a company label, the
           // certificate date rows are hidden, and canInsure then also requires organization
           // fields.
           isBuness = true;
          String proCode = UserManager.getInstance().getProvince(mCurrenInfo.getDealerCode());
          // The payer section is shown only when the dealer's province code contains this fixed
          // code. It stays hidden otherwise, which turns off every payer check and payer field.
          if(proCode.contains("320000")){
              mOwnerIsApplicantView.setVisibility(View.VISIBLE);
          }
          mInserNameTitle.setText("公司名称");
          mOwnerNameTitle.setText("公司名称");
          mApplicantNameTitle.setText("公司名称");
          mOwnerCardId.setTag("business");
          mApplicantCardId.setTag("business");
          mInserCardId.setTag("business");

          mInserCardDate.setVisibility(View.GONE);
          mOwnerCardDate.setVisibility(View.GONE);
          mApplicantCardDate.setVisibility(View.GONE);

       }

        QuetoParams.PartiesBean partiesBean = mCurrenInfo.getParties();
       // With no saved parties, each party gets the default certificate type for the usage. For
       // example, "PERSON" gives "ID_CARD" and any other usage gives "UNIFORM_SOCIAL_CREDIT".
       // Nothing else is filled.
       if(partiesBean == null){
           mOwnerCardTypeCode = onResponsCardType(mOwnerCardTitle,"",carUse);
           mApplicantCardTypeCode = onResponsCardType(mApplicantCardTitle,"",carUse);
           mInserCardTypeCode = onResponsCardType(mInserCardTitle,"",carUse);
           return;
       }

       //车主信息
        QuetoParams.PartiesBean.OwnerBean owner = partiesBean.getOwner();
       if(owner !=null){
           mOwnerName.setText(StringUtil.getTxtString(owner.getName()));
           mOwnerCardId.setText(StringUtil.getTxtString(owner.getCertificateNo()));
           String ownerCardType = StringUtil.getTextStr(owner.getCertificateType());
           mOwnerCardTypeCode = onResponsCardType(mOwnerCardTitle,ownerCardType,carUse);
           mOwnerPhone.setText(StringUtil.getTextStr(owner.getMobile()));
           mOwnerAddres.setText(StringUtil.getTxtString(owner.getAddress()));
           mOwnerOrg.setText(StringUtil.getTxtString(owner.getContactName()));
           mOwnerOrgPhone.setText(StringUtil.getTxtString(owner.getOrganizationPhone()));
           mOwnerNationTxt.setText(StringUtil.getTxtString(owner.getNation()));
           mOwnerIssuerEdt.setText(StringUtil.getTextStr(owner.getIssuer()));
           // Sex and birthday are shown and filled only for the types that isShowSex accepts. They
           // are checked against the resolved code, so an empty loaded type that defaulted to
           // "ID_CARD" keeps them hidden.
           if(isShowSex(mOwnerCardTypeCode)){
               mOwnerSexView.setVisibility(View.VISIBLE);
               mOwnerSexTxt.setText(FilterDataManager.getInstance().getSexName(owner.getGender()));
               mOwnerBirthDayView.setVisibility(View.VISIBLE);
               mOwnerBirthDayTxt.setText(StringUtil.getTextStr(owner.getBirthDate()));
           }

           String orgType = owner.getOrganizationType();
           // An empty loaded organization type keeps the "ENTERPRISE_LEGAL_PERSON" default. A
           // non-empty one shows its label, except for personal usage, where the code becomes "".
           if(!StringUtil.isEmpty(orgType)){
               mOwnerOrgnType = onResponseOrgType(mOwnerCerTypeTxt,orgType,carUse);
           }
       }else {
           mOwnerCardTypeCode = onResponsCardType(mOwnerCardTitle,"",carUse);
       }

       //投保人 信息
        QuetoParams.PartiesBean.ApplicantBean applicantBean = partiesBean.getApplicant();
        if(applicantBean !=null){
            mApplicantName.setText(StringUtil.getTxtString(applicantBean.getName()));
            mApplicantCardId.setText(StringUtil.getTxtString(applicantBean.getCertificateNo()));
            String applicantCardType = StringUtil.getTextStr(applicantBean.getCertificateType());
            mApplicantCardTypeCode = onResponsCardType(mApplicantCardTitle,applicantCardType,carUse);
            mApplicantPhone.setText(StringUtil.getTxtString(applicantBean.getMobile()));
            mApplicantAddress.setText(StringUtil.getTxtString(applicantBean.getAddress()));
            mApplicantOrg.setText(StringUtil.getTxtString(applicantBean.getContactName()));
            mApplicantOrgPhone.setText(StringUtil.getTxtString(applicantBean.getOrganizationPhone()));
            mApplicantNationTxt.setText(StringUtil.getTxtString(applicantBean.getNation()));
            mApplicantIssuerEdt.setText(StringUtil.getTextStr(applicantBean.getIssuer()));
            if(isShowSex(mApplicantCardTypeCode)){
                mApplicantSexView.setVisibility(View.VISIBLE);
                mApplicantSexTxt.setText(FilterDataManager.getInstance().getSexName(applicantBean.getGender()));
                mApplicantBirthDayView.setVisibility(View.VISIBLE);
                mApplicantBirthDayTxt.setText(StringUtil.getTextStr(applicantBean.getBirthDate()));
            }
            String applicantOrgType = applicantBean.getOrganizationType();
            if(!StringUtil.isEmpty(applicantOrgType)){
                mApplOrgnType = onResponseOrgType(mApplicantCerTypeTxt,applicantOrgType,carUse);
            }
        }else {
            mApplicantCardTypeCode = onResponsCardType(mApplicantCardTitle,"",carUse);
        }

        //被投保人 信息
        QuetoParams.PartiesBean.InsuredBean inserBean = partiesBean.getInsured();
        if(inserBean !=null){
            mInerName.setText(StringUtil.getTxtString(inserBean.getName()));
            mInserCardId.setText(StringUtil.getTxtString(inserBean.getCertificateNo()));
            String inserCardType = StringUtil.getTextStr(inserBean.getCertificateType());
            mInserCardTypeCode = onResponsCardType(mInserCardTitle,inserCardType,carUse);
            mInserPhone.setText(StringUtil.getTxtString(inserBean.getMobile()));
            mInserAddress.setText(StringUtil.getTxtString(inserBean.getAddress()));
            mInserOrg.setText(StringUtil.getTxtString(inserBean.getContactName()));
            mInserOrgPhone.setText(StringUtil.getTxtString(inserBean.getOrganizationPhone()));
            mInsuerNationTxt.setText(StringUtil.getTxtString(inserBean.getNation()));
            mInsuerIssuerEdt.setText(StringUtil.getTextStr(inserBean.getIssuer()));
            if(isShowSex(mInserCardTypeCode)){
                mInsuredSexView.setVisibility(View.VISIBLE);
                mInsuredSexTxt.setText(FilterDataManager.getInstance().getSexName(inserBean.getGender()));
                mInsuredBirthDayView.setVisibility(View.VISIBLE);
                mInsuredBirthDayTxt.setText(StringUtil.getTextStr(inserBean.getBirthDate()));
            }
            String inserOrgType = inserBean.getOrganizationType();
            if(!StringUtil.isEmpty(inserOrgType)){
                mInserOrgnType = onResponseOrgType(mInserCertTypeTxt,inserOrgType,carUse);
            }
        }else {

            mInserCardTypeCode = onResponsCardType(mInserCardTitle,"",carUse);
        }

        // The same-person switch follows the params flag: "1" turns it on and any other non-empty
        // value turns it off. With no flag, it is on only when all three parties exist and match
        // by name and number. setChecked fires onCheckedChanged only on a real change, and that is
        // how applicanterOwnerIsSame and the section visibility follow.
        if(mCurrentParams!=null){
            String isSame =StringUtil.getTextStr(mCurrentParams.getIsSameOfCarOwnerMessage());
            if(!StringUtil.isEmpty(isSame)){
                if("1".equals(isSame)){
                    mInsuredApplicantSwitch.setChecked(true);
                }else {
                    mInsuredApplicantSwitch.setChecked(false);
                }
            }else {
                boolean isTrue = owner != null && applicantBean != null && inserBean != null
                        && isSameOwner(owner, applicantBean, inserBean);
                mInsuredApplicantSwitch.setChecked(isTrue);
            }
        }

    }

    /**
     * True only when owner, applicant and insured share the same name and the same certificate
     * number. Nulls compare through getTextStr, so two parties that both lack a number match on
     * that field.
     */
    private boolean isSameOwner(QuetoParams.PartiesBean.OwnerBean mOwner, QuetoParams.PartiesBean.ApplicantBean appBean, QuetoParams.PartiesBean.InsuredBean insBean) {
        String ownerName = StringUtil.getTextStr(mOwner.getName());
        String ownerperNo = StringUtil.getTextStr(mOwner.getCertificateNo());
        String applicanterName =StringUtil.getTextStr(appBean.getName());
        String applicanterCard =StringUtil.getTextStr(appBean.getCertificateNo());
        String inserName =StringUtil.getTextStr(insBean.getName());
        String inserCardNo =StringUtil.getTextStr(insBean.getCertificateNo());

        boolean flag = ownerName.equals(applicanterName) && ownerName.equals(inserName)
                && ownerperNo.equals(applicanterCard) && ownerperNo.equals(inserCardNo);
        return flag;
    }


    /**
     * Shows the certificate date rows for all three parties only when the insurer equals this one
     * code, the type is "ID_CARD" and usage is "PERSON". Any other combination hides them.
     */
    private void isCheckCardTime(String cardType){
        if(mCurrenInfo == null) return;
        QuetoVehicleBean vinBean = mCurrenInfo.getVehicleMO();
        if(vinBean == null) return;
        String carUse = vinBean.getUsage();
        String parts = mCurrenInfo.getInsurer();
        if(!StringUtil.isEmpty(parts)&&"picc".equals(parts)&&"ID_CARD".equals(cardType)
        &&"PERSON".equals(carUse)){
            mOwnerCardDate.setVisibility(View.VISIBLE);
            mApplicantCardDate.setVisibility(View.VISIBLE);
            mInserCardDate.setVisibility(View.VISIBLE);
        }else {
            mOwnerCardDate.setVisibility(View.GONE);
            mApplicantCardDate.setVisibility(View.GONE);
            mInserCardDate.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the dealer's province code contains this fixed code. For "ID_CARD" with
     * personal usage it shows the date, nation and issuer rows for all three parties, otherwise it
     * hides them. Outside that region nothing changes, so the result of isCheckCardTime stands.
     */
    private void isCheckCardOnBeijing(String carType){
        if(mCurrenInfo == null) return;
        String dealerCode = mCurrenInfo.getDealerCode();
        /**判断北京区域录入个人信息的时候多一个选项*/
       String code = UserManager.getInstance().getProvince(dealerCode);
       if(StringUtil.isEmpty(code)) return;
       if(code.contains("110000")){
           if(mCurrenInfo == null) return;
           QuetoVehicleBean vinBean = mCurrenInfo.getVehicleMO();
           if(vinBean == null) return;
           String carUse = vinBean.getUsage();
           if("ID_CARD".equals(carType) && "PERSON".equals(carUse)){
               mOwnerCardDate.setVisibility(View.VISIBLE);
               mApplicantCardDate.setVisibility(View.VISIBLE);
               mInserCardDate.setVisibility(View.VISIBLE);
               mOwnerNationView.setVisibility(View.VISIBLE);
               mApplicantNationView.setVisibility(View.VISIBLE);
               mInsurerNationView.setVisibility(View.VISIBLE);

               mOwnerIssuerView.setVisibility(View.VISIBLE);
               mApplicantIssuerView.setVisibility(View.VISIBLE);
               mInsuerIssuerView.setVisibility(View.VISIBLE);
           }else {
               mOwnerCardDate.setVisibility(View.GONE);
               mApplicantCardDate.setVisibility(View.GONE);
               mInserCardDate.setVisibility(View.GONE);
               mOwnerNationView.setVisibility(View.GONE);
               mApplicantNationView.setVisibility(View.GONE);
               mInsurerNationView.setVisibility(View.GONE);
               mOwnerIssuerView.setVisibility(View.GONE);
               mApplicantIssuerView.setVisibility(View.GONE);
               mInsuerIssuerView.setVisibility(View.GONE);
           }
       }
    }

    /**
     * Returns the certificate code to keep and sets the title text. An empty code takes the usage
     * default, for example "" with "PERSON" gives "ID_CARD" and the ID-card label. A given code is
     * kept and its label is looked up in the resource map.
     */
    private String onResponsCardType(TextView textView,String carType,String useType){
        if(StringUtil.isEmpty(carType)){
            if("PERSON".equals(useType)){
                carType ="ID_CARD";
                textView.setText("身份证");
            }else {
                carType ="UNIFORM_SOCIAL_CREDIT";
                textView.setText("统一社会信用代码");
            }

        }else {

            textView.setText((CharSequence) ResourceUtil.getcerTypeMapMap().get(carType));
        }
       return carType;
    }

    /**
     * For personal usage it returns "" and leaves the label alone. Otherwise it returns the given
     * type and shows its label from the resource map. An empty type returns "" without touching
     * the label.
     */
    private String onResponseOrgType(TextView orgTxt,String orgType,String actType){
        String typeCode;
        if(actType.equals("PERSON")){
            typeCode = "";
        }else {
            if(StringUtil.isEmpty(orgType)){
                typeCode = "";
            }else {
                typeCode = orgType;
                orgTxt.setText((CharSequence) ResourceUtil.getOrgTypeMapMap().get(typeCode));
            }
        }
        return typeCode;
    }


    /**
     * Each certificate-number input gets the number layout keyboard, and the system keyboard is
     * turned off for it, so only the custom keys type there.
     */
    private void initKeybordView(){
        keyboardUtil = new KeyboardUtilMultifunction(this, R.xml.number);
        keyboardUtil.addEditClick(this, mOwnerCardId);
        AppUtil.editNoKeyboard(this, mOwnerCardId);
        keyboardUtil.addEditClick(this, mApplicantCardId);
        AppUtil.editNoKeyboard(this, mApplicantCardId);
        keyboardUtil.addEditClick(this, mInserCardId);
        AppUtil.editNoKeyboard(this, mInserCardId);
    }

    /**
     * The organization-type list is the default. The payer-relation id swaps in the relation list.
     * The picked code is stored in the matching field, and "OTHER" later adds the remark to the
     * applicant.
     */
    private void showRenewOpartorsPickView(int id) {
        if(mPickViewManager==null){
            mPickViewManager= new OptionPickViewManager(this);
        }
        List<CodeValueBean> data = FilterDataManager.getInstance().getCertificateData();
        if(id == R.id_2.insured_sure_owner_paler_relation_type){
            data = FilterDataManager.getInstance().getPayerRelationData();
        }

        mPickViewManager.showRenewOpatorsView(data, new OptionPickViewManager.OnClickTypeItemListener() {
            @Override
            public void onSelect(String name,String code,boolean is) {
                if(id == R.id_2.insured_sure_owner_certificate_type){
                    mOwnerCerTypeTxt.setText(name);
                    mOwnerOrgnType = code;
                }else if(id == R.id_2.applicant_people_certificate_type){
                    mApplicantCerTypeTxt.setText(name);
                    mApplOrgnType = code;
                }else if(id ==R.id_2.insured_people_certificate_type){
                    mInserCertTypeTxt.setText(name);
                    mInserOrgnType = code;
                }else if(id ==R.id_2.insured_sure_owner_paler_relation_type){
                    mPayerRelation.setText(name);
                    payerRelationValue = code;
                }
            }

            @Override
            public void onDissmiss() {

            }
        }).show();
    }

    /**
     * Formats the picked date as yyyy-MM-dd. A tapped id matches at most one branch across the two
     * chains, so exactly one field, or none, is written.
     */
    private void showTimePickView(int id){
        if(mPickViewManager==null){
            mPickViewManager= new OptionPickViewManager(this);
        }
        mPickViewManager.showTimeOptions(this, null, "选择日期", new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String currentTime =TimeUtils.date2String(date,simpleDateFormat);
                if(id == R.id_2.insured_sure_owner_id_card_date_start){
                    mOwnerCardStareDate.setText(currentTime);
                }else if(id ==R.id_2.insured_sure_owner_id_card_date_end){
                    mOwnerCardEndDate.setText(currentTime);
                }else if(id == R.id_2.applicant_people_id_card_date_start){
                    mApplicantCardStartDate.setText(currentTime);
                }else if(id == R.id_2.applicant_people_id_card_date_end){
                    mApplicantCardEndDate.setText(currentTime);
                }else if(id == R.id_2.insured_people_id_card_date_start){
                    mInserCardStartDate.setText(currentTime);
                }else if(id == R.id_2.insured_people_id_card_date_end){
                    mInserCardEndDate.setText(currentTime);
                }
                if(id == R.id_2.owener_birthday_txt){
                    mOwnerBirthDayTxt.setText(currentTime);
                }else if(id == R.id_2.applicant_birthday_txt){
                    mApplicantBirthDayTxt.setText(currentTime);
                }else if(id ==R.id_2.insured_birthday_txt){
                    mInsuredBirthDayTxt.setText(currentTime);
                }
            }
        });
    }

    /**
     * Builds the full submit request from the quote and the current form. The four arguments are
     * captcha answers and query codes, all null on the first submit. It returns null without a
     * quote, which makes ruqeustQuetoInsured skip the submit.
     */
    public QuetoParams getCurrentParams(String ctpcode,String bizCode,String ctpCode,String bizCtpCode){
        if(mCurrenInfo == null) return null;
        if(mCurrentParams == null){
           mCurrentParams = new QuetoParams();
        }
        // An insurer already present in the params is kept, and the quote's insurer only fills an
        // empty one.
        if(StringUtil.isEmpty(mCurrentParams.getInsurer())){
            mCurrentParams.setInsurer(mCurrenInfo.getInsurer());
        }
        mCurrentParams.setOrderNo(mCurrenInfo.getOrderNo());
        mCurrentParams.setCoverages(mViewModle.getCoverages(mCurrenInfo.getCoverages()));
        mCurrentParams.setNewEquipmentMOs(mCurrenInfo.getNewEquipmentMOs());
        //车辆信息
        QuetoVehicleBean quetoVehicleBean= mCurrenInfo.getVehicleMO();
        if(quetoVehicleBean!=null){
            mCurrentParams.setVehicle(quetoVehicleBean);
        }
        // Usage may be null when the quote has no vehicle. getOwnerBean then leaves the owner
        // nature unset, and the non-"PERSON" branches add organization fields.
        String usage = quetoVehicleBean != null ? quetoVehicleBean.getUsage() : null;

        // The chosen builder replaces the parties on mCurrentParams and returns the same object,
        // so every setter below writes to it.
        if(applicanterOwnerIsSame){
            mCurrentParams = getCurrentParamsOnSame(usage);
        }else {
           mCurrentParams = getCurrentParamsOnNotSame(usage);
        }
        String bizStartTime = mCurrenInfo.getBizStartDate();
        // Commercial cover counts as selected when the premium is non-empty and parses above zero.
        // For example, "0" gives "0", while "120.5" gives "1" and an end date one year after the
        // start in "yyyy-MM-dd HH:mm". A non-numeric premium makes parseDouble throw.
        if(!ObjectUtils.isEmpty(mCurrenInfo.getBizTotalPremium())&& !(Double.parseDouble(mCurrenInfo.getBizTotalPremium())<=0)){
            mCurrentParams.setIsSelectedBiz("1");
            mCurrentParams.setBizStartDate(bizStartTime);
            mCurrentParams.setBizEndDate(TimeUtil.addYear(bizStartTime,1,"yyyy-MM-dd HH:mm"));
        }else{
            mCurrentParams.setIsSelectedBiz("0");
        }
        // Same rule for compulsory cover, using the compulsory premium and start date.
        String ctpStartTime = mCurrenInfo.getCtpStartDate();
        if(!ObjectUtils.isEmpty(mCurrenInfo.getCtpTotalPremium())&& !(Double.parseDouble(mCurrenInfo.getCtpTotalPremium())<=0)){
            mCurrentParams.setIsSelectedCTP("1");
            mCurrentParams.setCtpStartDate(ctpStartTime);
            mCurrentParams.setCtpEndDate(TimeUtil.addYear(ctpStartTime,1,"yyyy-MM-dd HH:mm"));
        }else {
            mCurrentParams.setIsSelectedCTP("0");
        }

        // The delivery block is added only when a recipient name is typed. Address and phone may
        // still be empty, and the region fields are null if no region was picked.
        String postName = StringUtil.getEditTextStr(mPostName);
        if(!StringUtil.isEmpty(postName)){
            QuetoParams.DeliveryBean deliveryBean = new QuetoParams.DeliveryBean();
            deliveryBean.setName(postName);
            deliveryBean.setDetails(StringUtil.getEditTextStr(mPostAddress));
            deliveryBean.setMobile(StringUtil.getEditTextStr(mPostPhone));
            deliveryBean.setProvinceCode(provinceCode);
            deliveryBean.setProvinceName(provinceName);
            deliveryBean.setCityCode(cityCode);
            deliveryBean.setCityName(cityName);
            deliveryBean.setTownCode(countyCode);
            deliveryBean.setTownName(countyName);
            mCurrentParams.setDelivery(deliveryBean);
        }
        // These four are set on every call, with nulls from the first submit and values from the
        // captcha dialog.
        mCurrentParams.setCtpAnswer(ctpcode);
        mCurrentParams.setBizAnswer(bizCode);
        mCurrentParams.setCtpInsuranceQueryCode(ctpCode);
        mCurrentParams.setBizInsuranceQueryCode(bizCtpCode);
        // Coupons are sent only when the adapter returns a non-null selection. The full coupon set
        // goes alongside as the premium-deduction map.
        if(mCouponAdapter!=null){
         List<CouponResponse> responses =  mCouponAdapter.getmSelectCouponse();
         if(responses!=null){
             mCurrentParams.setDeductions(responses);
             mCurrentParams.setPremiumDeductedResultMap(mCouponAdapter.getAllCoupons());
         }
        }
        // Handler fields are sent only when the insurer asked to show handlers and one is
        // selected.
        if(isShowHandler){
            if(mSelectHanderCodBean!=null){
                mCurrentParams.setHanderName(mSelectHanderCodBean.getHanderName());
                mCurrentParams.setHandlerCode(mSelectHanderCodBean.getHandlerCode());
                mCurrentParams.setComCode(mSelectHanderCodBean.getComCode());
            }
        }
        if(mBizSpecialAdater!=null){
            mCurrentParams.setBizSpecialClauses(mBizSpecialAdater.getSpecialClause());
        }
        if(mCtipSpecialAdapter!=null){
            mCurrentParams.setCtpSpecialClauses(mCtipSpecialAdapter.getSpecialClause());
        }


        // Must run after the parties are rebuilt. It compares the quote's loaded parties with the
        // newly built ones and sends "1" or "0".
        mCurrentParams.setIsUpdate(getIsUpdate(mCurrenInfo.getParties(),mCurrentParams.getParties()));

        return mCurrentParams;
    }

    /**
     * Builds the owner from the form, then copies the owner's values into the applicant and the
     * insured, so all three carry the same name, certificate type, number and dates. Both copies
     * use relationship "OWNER".
     */
    private QuetoParams getCurrentParamsOnSame(String usage){
        if(mCurrentParams == null){
            mCurrentParams = new QuetoParams();
        }
        QuetoParams.PartiesBean partiesBean = getOwnerBean(usage);
        QuetoParams.PartiesBean.OwnerBean ownerBean = partiesBean.getOwner();
        // Values are read back from the owner bean just built, so the copies get the owner number
        // after toBigLitter and the gender code rather than the display text.
        String ownerName = ownerBean.getName();
        String cardNo = ownerBean.getCertificateNo();
        String ownerPhone = ownerBean.getMobile();
        String address = ownerBean.getAddress();
        String startDate = ownerBean.getCertiStartDate();
        String endDate = ownerBean.getCertiEndDate();
        String orgPhone = ownerBean.getOrganizationPhone();
        String orgName = ownerBean.getContactName();
        String email = ownerBean.getEmail();
        String nation = ownerBean.getNation();
        String issuer = ownerBean.getIssuer();
        String gender = ownerBean.getGender();
        String birthDate = ownerBean.getBirthDate();
        String cardType = ownerBean.getCertificateType();
        //投保人
        QuetoParams.PartiesBean.ApplicantBean applicantBean = new QuetoParams.PartiesBean.ApplicantBean(ownerName,"APPLICANT",cardType,cardNo,ownerPhone);
        applicantBean.setVehicleRelationship("OWNER");
        applicantBean.setAddress(address);
        applicantBean.setCertiStartDate(startDate);
        applicantBean.setCertiEndDate(endDate);
        applicantBean.setEmail(email);
        applicantBean.setNation(nation);
        applicantBean.setIssuer(issuer);
        applicantBean.setGender(gender);
        applicantBean.setBirthDate(birthDate);


        //被投保人
        QuetoParams.PartiesBean.InsuredBean insuredBean  = new QuetoParams.PartiesBean.InsuredBean(ownerName,"INSURED",cardType,cardNo,ownerPhone);
        insuredBean.setVehicleRelationship("OWNER");
        insuredBean.setAddress(address);
        insuredBean.setCertiStartDate(startDate);
        insuredBean.setCertiEndDate(endDate);
        insuredBean.setEmail(email);
        insuredBean.setNation(nation);
        insuredBean.setIssuer(issuer);
        insuredBean.setGender(gender);
        insuredBean.setBirthDate(birthDate);
        //公司或者个人
        if(!"PERSON".equals(usage)){
            applicantBean.setOrganizationType(mOwnerOrgnType);
            applicantBean.setOrganizationPhone(orgPhone);
            applicantBean.setContactName(orgName);

            insuredBean.setOrganizationType(mOwnerOrgnType);
            insuredBean.setOrganizationPhone(orgPhone);
            insuredBean.setContactName(orgName);
        }

        // Payer data goes on the applicant only while the payer section is visible. With the
        // switch on, the payer name is the owner's name. Otherwise the typed payer name and
        // relation are used, plus the remark when the relation is "OTHER".
        if(mOwnerIsApplicantView.getVisibility() == View.VISIBLE){
            if(mOwnerIsApplicantSwitch.isChecked()){
                applicantBean.setPayerAccountName(StringUtil.getEditTextStr(mOwnerName));
            }else {
                applicantBean.setPayerAccountName(StringUtil.getEditTextStr(mPayerName));
                applicantBean.setPayerRelation(payerRelationValue);
                if("OTHER".equals(payerRelationValue)){
                    applicantBean.setRemark(StringUtil.getEditTextStr(mPayRemark));
                }
            }
        }

        partiesBean.setApplicant(applicantBean);
        partiesBean.setInsured(insuredBean);
        mCurrentParams.setParties(partiesBean);
        return mCurrentParams;
    }

    /**
     * Builds the applicant and insured from their own sections, with relationship "MANAGER", and
     * the owner through getOwnerBean. It writes into mCurrentParams, which getCurrentParams has
     * already made non-null.
     */
    private QuetoParams getCurrentParamsOnNotSame(String usage){
        QuetoParams.PartiesBean partiesBean = getOwnerBean(usage);
        QuetoParams.PartiesBean.ApplicantBean applicantBean = new QuetoParams.PartiesBean.ApplicantBean(
                StringUtil.getEditTextStr(mApplicantName),
                "APPLICANT",
                mApplicantCardTypeCode,
                CodeUtil.toBigLitter(mApplicantCardId),
                StringUtil.getEditTextStr(mApplicantPhone)
        );
        // Certificate numbers go through CodeUtil.toBigLitter, gender through getSexCode, and the
        // rest is sent as typed.
        applicantBean.setVehicleRelationship("MANAGER");
        applicantBean.setAddress(StringUtil.getEditTextStr(mApplicantAddress));
        applicantBean.setEmail(StringUtil.getEditTextStr(mApplicantEmail));
        applicantBean.setCertiStartDate(StringUtil.getEditTextStr(mApplicantCardStartDate));
        applicantBean.setCertiEndDate(StringUtil.getEditTextStr(mApplicantCardEndDate));
        applicantBean.setIssuer(StringUtil.getEditTextStr(mApplicantIssuerEdt));
        applicantBean.setNation(StringUtil.getEditTextStr(mApplicantNationTxt));
        applicantBean.setGender(getSexCode(mApplicantSexTxt));
        applicantBean.setBirthDate(StringUtil.getEditTextStr(mApplicantBirthDayTxt));

        if(!"PERSON".equals(usage)){
            applicantBean.setOrganizationType(mApplOrgnType);
            applicantBean.setOrganizationPhone(StringUtil.getEditTextStr(mApplicantOrgPhone));
            applicantBean.setContactName(StringUtil.getEditTextStr(mApplicantOrg));
        }

        QuetoParams.PartiesBean.InsuredBean insuredBean  = new QuetoParams.PartiesBean.InsuredBean(
                StringUtil.getEditTextStr(mInerName),
                "INSURED",
                mInserCardTypeCode,
                CodeUtil.toBigLitter(mInserCardId),
                StringUtil.getEditTextStr(mInserPhone)
        );
        insuredBean.setVehicleRelationship("MANAGER");
        insuredBean.setAddress(StringUtil.getEditTextStr(mInserAddress));
        insuredBean.setEmail(StringUtil.getEditTextStr(mInserEmail));
        insuredBean.setCertiStartDate(StringUtil.getEditTextStr(mInserCardStartDate));
        insuredBean.setCertiEndDate(StringUtil.getEditTextStr(mInserCardEndDate));
        insuredBean.setIssuer(StringUtil.getEditTextStr(mInsuerIssuerEdt));
        insuredBean.setNation(StringUtil.getEditTextStr(mInsuerNationTxt));
        insuredBean.setGender(getSexCode(mInsuredSexTxt));
        insuredBean.setBirthDate(StringUtil.getEditTextStr(mInsuredBirthDayTxt));

        if(!"PERSON".equals(usage)){
            insuredBean.setOrganizationType(mInserOrgnType);
            insuredBean.setOrganizationPhone(StringUtil.getEditTextStr(mInserOrgPhone));
            insuredBean.setContactName(StringUtil.getEditTextStr(mInserOrg));
        }

        // Same payer rule as the shared case, except that with the switch on the payer name comes
        // from the applicant name field.
        if(mOwnerIsApplicantView.getVisibility() == View.VISIBLE){
            if(mOwnerIsApplicantSwitch.isChecked()){
                applicantBean.setPayerAccountName(StringUtil.getEditTextStr(mApplicantName));
            }else {
                applicantBean.setPayerAccountName(StringUtil.getEditTextStr(mPayerName));
                applicantBean.setPayerRelation(payerRelationValue);
                if("OTHER".equals(payerRelationValue)){
                    applicantBean.setRemark(StringUtil.getEditTextStr(mPayRemark));
                }
            }
        }

        partiesBean.setInsured(insuredBean);
        partiesBean.setApplicant(applicantBean);
        mCurrentParams.setParties(partiesBean);
        return mCurrentParams;
    }


    /**
     * Checks the selected coupons with the server before submitting. The VIN comes from the
     * quote's vehicle, and the channel falls back to the user's dealer code when the quote has
     * none.
     */
    private void validCoupon(){
        String vin ="";
        String channelCode ="";
        if(mCurrenInfo!=null){
            vin= mCurrenInfo.getVehicleMO().getVin();
            channelCode = mCurrenInfo.getDealerCode();
            if(StringUtil.isEmpty(channelCode)){
                channelCode = UserManager.getInstance().getDealersCode();
            }
        }

        // An empty VIN stops here with a toast, before any progress is shown.
        if(StringUtil.isEmpty(vin)){
            ToastUtil.show(this,"车架号不能为空");
            return;
        }

        showProgress();
        PolicyRepositoryManager.getInstance().validSelectCouponList(mCouponAdapter.getValidCoupParams(vin,channelCode), new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String data) {
                // On success the spinner stays up, because the submit observer in initData
                // dismisses it after the order response.
                ruqeustQuetoInsured();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                //结束
                dismissProgress();
                ToastUtil.show(SureInsureActvity.this,"卡券检验失败请联系运维");
            }
        });

    }

    /**
     * First submit, with no captcha data. A null from getCurrentParams skips both the spinner and
     * the request.
     */
    private void ruqeustQuetoInsured(){
        QuetoParams params = getCurrentParams(null,null,null,null);
        if(params != null){
            showProgress();
            mViewModle.quetoInsuredSubmit(params);
        }
    }

    /**
     * Builds a parties object that holds only the owner, and the drawer for non-personal usage,
     * from the owner fields. Both builders then add the applicant and insured.
     */
    private QuetoParams.PartiesBean getOwnerBean(String useTag){
        QuetoParams.PartiesBean partiesBean = new QuetoParams.PartiesBean();
        String ownerName = StringUtil.getEditTextStr(mOwnerName);
        String ownerCardId = CodeUtil.toBigLitter(mOwnerCardId);
        String ownerPhone = StringUtil.getEditTextStr(mOwnerPhone);
        String ownerAddress =StringUtil.getEditTextStr(mOwnerAddres);
        String ownerCardStartDate =StringUtil.getEditTextStr(mOwnerCardStareDate);
        String ownerCardEndDate = StringUtil.getEditTextStr(mOwnerCardEndDate);
        String ownerOrgPhone = StringUtil.getEditTextStr(mOwnerOrgPhone);
        String ownerOrgName = StringUtil.getEditTextStr(mOwnerOrg);
        String ownerEmail =StringUtil.getEditTextStr(mOwnerEmail);
        String ownerNation = StringUtil.getEditTextStr(mOwnerNationTxt);
        String ownerIssuer = StringUtil.getEditTextStr(mOwnerIssuerEdt);
        String ownerSex = getSexCode(mOwnerSexTxt);
        String ownerBirthTime = StringUtil.getEditTextStr(mOwnerBirthDayTxt);


        QuetoParams.PartiesBean.OwnerBean ownerBean = new QuetoParams.PartiesBean.OwnerBean(ownerName,"OWNER",mOwnerCardTypeCode,ownerCardId,ownerPhone);
        //设置车辆所有性质
        if(!StringUtil.isEmpty(useTag)){
            String carOwerType;
            if("PERSON".equals(useTag)){
                carOwerType = "PERSON";
            }else if("GOVERNMENT".equals(useTag)){
                carOwerType = "GOVORG";
            }else {
                carOwerType = "COMPANY";
            }
            ownerBean.setVehicleOwnerNature(carOwerType);
        }

        ownerBean.setAddress(ownerAddress);
        ownerBean.setVehicleRelationship("OWNER");
        ownerBean.setCertiStartDate(ownerCardStartDate);
        ownerBean.setCertiEndDate(ownerCardEndDate);
        ownerBean.setEmail(ownerEmail);
        ownerBean.setNation(ownerNation);
        ownerBean.setIssuer(ownerIssuer);
        ownerBean.setGender(ownerSex);
        ownerBean.setBirthDate(ownerBirthTime);
        // The drawer is built from the owner certificate-type code passed through toBigLitter, but
        // it is attached only for non-"PERSON" usage, together with the owner organization fields.
        QuetoParams.PartiesBean.DrawerBean drawerBean = new QuetoParams.PartiesBean.DrawerBean(CodeUtil.toBigLitter(mOwnerCardTypeCode));
        if(!"PERSON".equals(useTag)){
            partiesBean.setDrawer(drawerBean);
            ownerBean.setOrganizationType(mOwnerOrgnType);
            ownerBean.setOrganizationPhone(ownerOrgPhone);
            ownerBean.setContactName(ownerOrgName);
        }

        partiesBean.setOwner(ownerBean);
        return partiesBean;
    }

    /**
     * Shows one dialog for both captchas. A section whose check code is empty is hidden, and a
     * present code is turned into an image with CodeUtil.stringtoBitmap.
     */
    private void showCaptchDialog(InsureSubmitReponseBean bean){
        if(bean == null) return;
        View view = View.inflate(this, R.layout.insured_captcha_dialog_layout,null);
        mCaptchDialog = DialogUtil.showAlertDialogView(this,view);
        ImageView captchCtpImg = view.findViewById(R.id_2.captcha_ctp_img);
        ImageView captchBizImg = view.findViewById(R.id_2.captcha_biz_img);
        EditText captchCtpInput = view.findViewById(R.id_2.captcha_ctp_input);
        EditText captchBizInput = view.findViewById(R.id_2.captcha_biz_input);
        TextView submitCaptchBtn = view.findViewById(R.id_2.captcha_dialog_btn);
        LinearLayout ctpInputLayout = view.findViewById(R.id_2.captcha_ctp_input_layout);
        LinearLayout bizInputLayout = view.findViewById(R.id_2.captcha_biz_input_layout);
        LinearLayout ctpImgLayout = view.findViewById(R.id_2.captcha_ctp_img_layout);
        LinearLayout bizImgLayout = view.findViewById(R.id_2.captcha_biz_img_layout);
        String ctpImgCode = bean.getCtpCheckCode();
        if(ObjectUtils.isEmpty(bean.getCtpCheckCode())){
            ctpInputLayout.setVisibility(View.GONE);
            ctpImgLayout.setVisibility(View.GONE);
        }else {
            Bitmap ctpbitmap = CodeUtil.stringtoBitmap(ctpImgCode);
            captchCtpImg.setImageBitmap(ctpbitmap);
        }
        String bizImgCode = bean.getBizCheckCode();
        if(ObjectUtils.isEmpty(bizImgCode)){
            bizInputLayout.setVisibility(View.GONE);
            bizImgLayout.setVisibility(View.GONE);
        }else {
            Bitmap bizbitmap = CodeUtil.stringtoBitmap(bizImgCode);
            captchBizImg.setImageBitmap(bizbitmap);
        }
        //确定
        submitCaptchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unless tapped too fast, it resubmits through getCurrentParams with the typed
                // answers and the query codes from this response. The dialog is closed either way.
                if(!ClickUtil.isFastClick(v)){
                    String ctpCode = StringUtil.getEditTextStr(captchCtpInput);
                    String bizCode = StringUtil.getEditTextStr(captchBizInput);
                    /**再次传递调用接口*/
                    showProgress();
                    mViewModle.quetoInsuredSubmit(getCurrentParams(ctpCode,bizCode,StringUtil.getTxtString(bean.getCtpInsuranceQueryCode()),StringUtil.getTxtString(bean.getBizInsuranceQueryCode())));
                }
                mCaptchDialog.cancle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sure_insure_layout;
    }

    /**
     * Unregistering here balances the registration in mInitView, so events stop reaching a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUploadCardEvent(String activity){

    }

    /**
     * Runs on the main thread. Only non-empty clause lists are passed on, and the clause type
     * chooses the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseFlutterSpecicalClauseEvent(FlutterResponseSpecical specical){
        if(specical !=null){
         List<OrderDetailBean.ResultBean.SpecialClause> clauses = specical.getSpecialClauseList();
            if(clauses != null && clauses.size() >0){
                setSpecicalCause(clauses,specical.getClauseType());
            }
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which has already shown its
     * toast. In same-person mode only the owner is checked, with the owner organization added for
     * business use. Otherwise all three parties are checked, plus all three organizations for
     * business use. Payer and clause checks follow in both modes.
     */
    public boolean canInsure(){
        if(applicanterOwnerIsSame){
            if(!isCanQuetoByOwner()) return false;
            if(isBuness){
                if(!isCanQuetoByOwenerOrg()) return false;
            }
        }else {
            if(!isCanQuetoByOwner()) return false;
            if(!isCanQuetoByApplicant())return false;
            if(!isCanQuetoByInser())return false;
            if(isBuness){
                if(!isCanQuetoByOwenerOrg()) return false;
                if(!isCanQuetoByApplicantOrg())return false;
                if(!isCanQuetoByInserOrg())return false;
            }
        }
        if(!isCanQuetoByPayerInfo()) return false;

        if(!isCanBizQuetoSpecialClause()){
            return false;
        }

        if(!isCanCtpQuetoSpecialClause()){
           return false;
        }
        return true;
    }

    /**
     * Passes when no commercial clauses were added. With an adapter present, a null
     * getSpecialClause means some clause is incomplete.
     */
    private boolean isCanBizQuetoSpecialClause(){
        if(mBizSpecialAdater!=null){
            if(mBizSpecialAdater.getSpecialClause() == null){
                ToastUtil.show(this,"请完善商业险特约信息");
                return false;
            }
        }
        return true;
    }
    /**
     * Same rule for compulsory-cover clauses.
     */
    private boolean isCanCtpQuetoSpecialClause(){
        if(mCtipSpecialAdapter!=null){
            if(mCtipSpecialAdapter.getSpecialClause() == null){
                ToastUtil.show(this,"请完善交强险特约信息");
                return false;
            }
        }
        return true;
    }

    /**
     * Owner name, certificate number, phone and address must all be non-empty. Format is not
     * checked here.
     */
    private boolean isCanQuetoByOwner(){
        if(ObjectUtils.isEmpty(StringUtil.getEditTextStr(mOwnerName))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mOwnerCardId))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mOwnerPhone))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mOwnerAddres))){
            ToastUtil.show(this,"请完善车主信息");
            return false;
        }
        return true;
    }

    private boolean isCanQuetoByApplicant(){
        if(ObjectUtils.isEmpty(StringUtil.getEditTextStr(mApplicantName))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mApplicantCardId))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mApplicantPhone))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mApplicantAddress))){
            ToastUtil.show(this,"请完善投保人信息");
            return false;
        }
        return true;
    }

    private boolean isCanQuetoByInser(){
        if(ObjectUtils.isEmpty(StringUtil.getEditTextStr(mInerName))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mInserCardId))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mInserPhone))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mInserAddress))){
            ToastUtil.show(this,"请完善被投保人信息");
            return false;
        }
        return true;
    }

    /**
     * Applies only while the payer section is visible and its switch is off. It fails when payer
     * name and relation text are both empty, and when the remark row is visible but empty.
     */
    private boolean isCanQuetoByPayerInfo(){
        if(mOwnerIsApplicantView.getVisibility() == View.VISIBLE){
            if(!mOwnerIsApplicantSwitch.isChecked()){
                if(ObjectUtils.isEmpty(StringUtil.getEditTextStr(mPayerName))&&
                        ObjectUtils.isEmpty(StringUtil.getEditTextStr(mPayerRelation))){
                    ToastUtil.show(this,"请完善付款人信息");
                    return false;
                }
                if(mRemarkView .getVisibility() == View.VISIBLE){
                    if(ObjectUtils.isEmpty(StringUtil.getEditTextStr(mPayRemark))){
                        ToastUtil.show(this,"请填写付款人关系备注信息");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Business checks need both organization contact and organization phone for the party.
     */
    private boolean isCanQuetoByOwenerOrg(){
        if(ObjectUtils.isEmpty(StringUtil.getEditTextStr(mOwnerOrgPhone))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mOwnerOrg))){
            ToastUtil.show(this,"请完善车主单位信息");
            return false;
        }
        return true;
    }

    private boolean isCanQuetoByApplicantOrg(){
        if(ObjectUtils.isEmpty(StringUtil.getEditTextStr(mApplicantOrg))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mApplicantOrgPhone))){
            ToastUtil.show(this,"请完善投保人单位信息");
            return false;
        }
        return true;
    }

    private boolean isCanQuetoByInserOrg(){
        if(ObjectUtils.isEmpty(StringUtil.getEditTextStr(mInserOrg))||
                ObjectUtils.isEmpty(StringUtil.getEditTextStr(mInserOrgPhone))){
            ToastUtil.show(this,"请完善被投保人单位信息");
            return false;
        }
        return true;
    }

    /**
     * Turns the shown sex text into a code: "男" gives "MALE", any other non-empty text gives
     * "FEMALE", and empty text gives "". Hidden rows are cleared, so they send "".
     */
    private String getSexCode(TextView txt){
       String name = txt.getText().toString();
       String code;
       if(!StringUtil.isEmpty(name)){
           if(name.equals("男")){
               code ="MALE";
           }else {
               code ="FEMALE";
           }
       }else {
          code ="";
       }
       return code;
    }

    /**
     * True only when the adapter exists and returns a non-empty selection. That choice decides
     * whether submit goes through validCoupon first.
     */
    private boolean isValidCouponByCondition(){
        if(mCouponAdapter!=null){
            List<CouponResponse> responses =  mCouponAdapter.getmSelectCouponse();
            if(responses == null || responses.size() ==0) return false;
        }else {
            return false;
        }
        return true;
    }

    /**
     * Asks for coupons for the quote's VIN, channel and insurer. VIN and insurer stay "" without a
     * quote or vehicle. The observer ends the spinner and shows the coupon section only for a
     * non-empty list.
     */
    private void requestCoupon(){
        String vin ="";
        String insuer = "";
        String channelCode = "";
        if(mCurrenInfo!=null){
            insuer =mCurrenInfo.getInsurer();
            if(mCurrenInfo.getVehicleMO() != null){
                vin= mCurrenInfo.getVehicleMO().getVin();
            }
            channelCode = mCurrenInfo.getDealerCode();
            if(StringUtil.isEmpty(channelCode)){
                channelCode = UserManager.getInstance().getDealersCode();
            }
        }
        showProgress();
        mViewModle.requestQuetoCouponInfo(vin,channelCode,insuer);
        // This observer is added each time the method runs, and each added observer receives later
        // list updates.
        mViewModle.getCounponList().observe(this, new Observer<List<CouponResponse>>() {
            @Override
            public void onChanged(List<CouponResponse> couponResponses) {
                //结束
                dismissProgress();
                if(couponResponses!=null&&couponResponses.size()>0){
                    mCounponView.setVisibility(View.VISIBLE);
                    if(mCouponAdapter!=null){
                       mCouponAdapter.setNewData(couponResponses);
                    }
                }else {
                    mCounponView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 判断是否展示经办人信息
     */
    private void requestInsureHandlers(){
        // Asks whether this insurer needs a handler. It is skipped when no insurer is known. The
        // dealer code falls back to the user's dealer code.
        String insurer ="";
        String dealerCode = "";
        if(mCurrenInfo!=null){
            insurer =mCurrenInfo.getInsurer();
            dealerCode= mCurrenInfo.getDealerCode();
            if(StringUtil.isEmpty(dealerCode)){
                dealerCode = UserManager.getInstance().getDealersCode();
            }
        }
        if(StringUtil.isEmpty(insurer)) return;
        showProgress();
        PolicyRepositoryManager.getInstance().requestInsuerHandler(dealerCode, insurer, new ICallBack<HandlersResponse>() {
            @Override
            public void onSuccess(BaseResponse response, HandlersResponse repose) {
                //结束
                dismissProgress();
                if(repose!=null){
                    // With the handler flag on, the row is shown and the handler matching the
                    // quote's handler code is preselected. If several share that code, the last
                    // one in the list wins.
                    isShowHandler =repose.isShowHandler();
                    if(isShowHandler){
                     findViewById(R.id_2.handler_view).setVisibility(View.VISIBLE);
                     mHanderTxt = (TextView)findViewById(R.id_2.insured_handler);
                        List<HandlersResponse.HandlerBean> list = repose.getHandlers();
                        if(list !=null&&list.size()>0){
                            if(mCurrenInfo !=null){
                                String firstCode =StringUtil.getTextStr(mCurrenInfo.getHandlerCode());
                                if(!StringUtil.isEmpty(firstCode)){
                                    for(HandlersResponse.HandlerBean bean:list){
                                        String hadnercode = StringUtil.getTextStr(bean.getHandlerCode());
                                        if(hadnercode.equals(firstCode)){
                                            mSelectHanderCodBean = bean;
                                            mHanderTxt.setText(StringUtil.getTextStr(bean.getHanderName()));
                                        }
                                    }
                                }
                            }
                        }
                        // Tapping opens the handler names from the same list, and the chosen
                        // position picks the bean stored for submit.
                        mHanderTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(list!=null&&list.size()>0){
                                    if(mPickViewManager==null){
                                        mPickViewManager= new OptionPickViewManager(SureInsureActvity.this);
                                    }
                                    mPickViewManager.showRenewOpatorsViewByPosition(FilterDataManager.getInstance().getQuetoHandlerList(list), new OptionPickViewManager.OnClickItemPostionListener() {
                                        @Override
                                        public void onSelect(String name, int position) {
                                            mHanderTxt.setText(name);
                                            mSelectHanderCodBean = list.get(position);
                                        }
                                    }).show();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                //结束
                dismissProgress();
                ToastUtil.show(SureInsureActvity.this,msg);
            }
        });
    }

    /**
     * Remembers which party asked, then opens OCR by certificate type. "ID_CARD" uses request code
     * 300, the three organization types use 400, and any other type shows an unsupported toast
     * without scanning.
     */
    private void onScanCard(String cardType, int id){
        if(mOcrManager == null){
            mOcrManager = new OCRPermissionManager();
        }
        mClickScanId = id;
        if("ID_CARD".equals(cardType)){
            StatisticsManager.eventStatistic("Insurered_ScanIdCard");
            mOcrManager.OCROpen(TengineID.TIDCARD2,300);
        }else if("ORG_CODE".equals(cardType)||"UNIFORM_SOCIAL_CREDIT".equals(cardType)||
                "BUSINESS_LICENSE".equals(cardType)){
            StatisticsManager.eventStatistic("Insurered_ScanBusinessLicense");
            mOcrManager.OCROpen(TengineID.TIDBIZLIC,400);
        }else {
            ToastUtil.show(this,"暂不支持此证件扫描识别");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is read only when data is present and the result code is 200. The request code
        // then picks the ID-card or business-licence payload.
        if(data == null)return;
        OcrScanResultResponse res = null;
        if(resultCode == 200){
            res = (OcrScanResultResponse) data.getSerializableExtra("bean");
        }
        if(res==null) return;
        if(requestCode == 300){
            //身份证
            OcrScanResultResponse.IdCardBean idCardBean = res.getIdCard();
            if(idCardBean == null)return;
            onActivityIdCard(idCardBean);
        }else if(requestCode == 400){
            //营业执照 组织架构代码
            OcrScanResultResponse.BunessLiscess res2 =res.getBunessLiscess();
            if(res2 ==null) return;
            onActivityBuniessLisces(res2);
        }
    }

    /**
     * Writes scanned name, address and number into the party whose scan icon was tapped. Missing
     * values become whatever getTextStr returns for null.
     */
    private void onActivityIdCard(OcrScanResultResponse.IdCardBean idCardBean){
        String name = StringUtil.getTextStr(idCardBean.getName());
        String address = StringUtil.getTextStr(idCardBean.getAddress());
        String idNo = StringUtil.getTextStr(idCardBean.getIdNo());
        if(mClickScanId == R.id_2.insured_sure_owner_sm){
            mOwnerName.setText(name);
            mOwnerAddres.setText(address);
            mOwnerCardId.setText(idNo);
        }else if(mClickScanId == R.id_2.applicant_people_sm){
            mApplicantName.setText(name);
            mApplicantAddress.setText(address);
            mApplicantCardId.setText(idNo);
        }else if(mClickScanId == R.id_2.insured_people_sm){
            mInerName.setText(name);
            mInserAddress.setText(address);
            mInserCardId.setText(idNo);
        }
    }

    /**
     * A business licence fills only name and number. The address is left as it was.
     */
    private void onActivityBuniessLisces(OcrScanResultResponse.BunessLiscess res2){
        String name = StringUtil.getTextStr(res2.getName());
        String code = StringUtil.getTextStr(res2.getCode());
        if(mClickScanId == R.id_2.insured_sure_owner_sm){
            mOwnerName.setText(name);
            mOwnerCardId.setText(code);
        }else if(mClickScanId == R.id_2.applicant_people_sm){
            mApplicantName.setText(name);
            mApplicantCardId.setText(code);
        }else if(mClickScanId == R.id_2.insured_people_sm){
            mInerName.setText(name);
            mInserCardId.setText(code);
        }
    }

    /**
     * Adds clauses to the adapter for their type, creating and attaching it on the first batch.
     * Later batches are appended to the existing list.
     */
    public void setSpecicalCause(List<OrderDetailBean.ResultBean.SpecialClause> clause,String type){
        if(clause!=null && clause.size()>0){
            if("AUTO_BIZ".equals(type)){
                if(mBizSpecialAdater==null){
                    mBizSpecialAdater = new InsureSpecicalItemAdapter(new ArrayList<>());
                    mBizSpecialCauseView.setAdapter(mBizSpecialAdater);
                }
                mBizSpecialAdater.addData(clause);
            }else if("AUTO_CTP".equals(type)){
                if(mCtipSpecialAdapter == null){
                    mCtipSpecialAdapter = new InsureSpecicalItemAdapter(new ArrayList<>());
                    mCtpSpecicalCauseView.setAdapter(mCtipSpecialAdapter);
                }
                mCtipSpecialAdapter.addData(clause);
            }
        }
    }

    /**
     * Opens the Flutter clause picker. It stops when the names required by
     * isCanSelectSpecicalInsure are missing. Insurer and agreement code fall back to
     * mCurrentParams when the quote lacks them.
     */
    private void jumpSpecicalCausesView(String type) {
        Map<String, Object> optionalParams = isCanSelectSpecicalInsure();
        if(optionalParams == null) return;
        HashMap<String,Object> jumpParams = new HashMap<>();
        jumpParams.put("dealerCode",mCurrenInfo.getDealerCode());
        jumpParams.put("clauseType",type);
        String insurer = mCurrenInfo.getInsurer();
        if(StringUtil.isEmpty(insurer)){
            if(mCurrentParams!=null){
                insurer = mCurrentParams.getInsurer();
            }
        }
        jumpParams.put("insurer",insurer);
        String agreementCode = mCurrenInfo.getAgreementCode();
        if(StringUtil.isEmpty(agreementCode)){
            if(mCurrentParams!=null){
                agreementCode = mCurrentParams.getAgreementCode();
            }
        }
        jumpParams.put("agreementCode",agreementCode);
        jumpParams.put("specialClauseParams",optionalParams);
        // Already added clause codes are sent as "selectCodes" only when there are any, so the
        // picker can mark them.
        if(getSpecialCode(type).size()!=0){
            jumpParams.put("selectCodes",getSpecialCode(type));
        }
        FlutterManager.getInstance().onJumpFlutterAcitivy("specialClauses",jumpParams);
    }

    /**
     * Collects the clause codes of one type from its adapter, in list order. It gives an empty
     * list for an unknown type or a missing adapter.
     */
    public List<String> getSpecialCode(String type){
        List<String> codes = new ArrayList<>();
        if("AUTO_BIZ".equals(type)){
            if(mBizSpecialAdater!=null){
               List<OrderDetailBean.ResultBean.SpecialClause> list = mBizSpecialAdater.getData();
               if(list!=null&&list.size()>0){
                   String code = null;
                   for(OrderDetailBean.ResultBean.SpecialClause clause:list){
                       code =StringUtil.getTextStr(clause.getClauseCode());
                       codes.add(code);
                   }
               }
            }
        }else if("AUTO_CTP".equals(type)){
            if(mCtipSpecialAdapter!=null){
                List<OrderDetailBean.ResultBean.SpecialClause> list = mCtipSpecialAdapter.getData();
                if(list!=null&&list.size()>0){
                    String code = null;
                    for(OrderDetailBean.ResultBean.SpecialClause clause:list){
                        code =StringUtil.getTextStr(clause.getClauseCode());
                        codes.add(code);
                    }
                }
            }
        }
        return codes;
    }

    /**
     * Collects the names the clause picker needs. The label in the toast depends on isBuness. In
     * same-person mode the owner name fills all three keys. Otherwise owner, applicant and insured
     * names come from their own fields.
     */
    public Map<String,Object> isCanSelectSpecicalInsure(){
        Map<String,Object> params = new HashMap<>();
        String buniessName = StringUtil.getEditTextStr(mOwnerName);
        String claimerName ;
        if(isBuness){
            claimerName ="公司名称";
        }else {
            claimerName ="车主姓名";
        }
        if(applicanterOwnerIsSame){
            //投保人 被投保人车辆所有人一样的
            if(ObjectUtils.isEmpty(buniessName)){
                ToastUtil.show(this,"请输入"+claimerName);
                return null;
            }
            params.put("claimerName",buniessName);
            params.put("insuredName",buniessName);
            params.put("ownerName",buniessName);
        }else {
            //不一样的 需要录入 投保人 和 被投保人 录入车主姓名
            if(ObjectUtils.isEmpty(buniessName)){
                ToastUtil.show(this,"请输入"+claimerName);
                return null;
            }
            params.put("ownerName",buniessName);
            //投保人姓名
            String insuresName = StringUtil.getEditTextStr(mApplicantName);
            if(ObjectUtils.isEmpty(insuresName)){
                ToastUtil.show(this,"请输入投保人姓名");
            }
            params.put("insuredName",insuresName);

            String inserName = StringUtil.getEditTextStr(mInerName);
            if(ObjectUtils.isEmpty(inserName)){
                ToastUtil.show(this,"请输入被投保人姓名");
                return null;
            }
            params.put("claimerName",inserName);
        }
        // The compulsory start date is added in both modes and comes straight from the quote.
        params.put("ctpStartDate",mCurrenInfo.getCtpStartDate());
        return params;
    }

    /**
     * When the order carries a supplement flag of "Y" (in any case) or came without parties, the
     * request is always marked as updated, and no party fields are compared. Otherwise the
     * comparison follows the same-person switch, so only the parties that were actually built from
     * the form are checked.
     */
    private String getIsUpdate(QuetoParams.PartiesBean oldParam,QuetoParams.PartiesBean newParam){
        String publishKey = StringUtil.getTextStr(mCurrenInfo.getSupplementFlag());
        if("Y".equalsIgnoreCase(publishKey) || oldParam == null){
            return "1";
        }
        if(applicanterOwnerIsSame){
            return getIsUpdateOnIsSame(oldParam,newParam);
        }else {
            return getIsUpdateOnNotIsSame(oldParam,newParam);
        }
    }

    /**
     * Compares the loaded owner with the rebuilt owner field by field, then the payer name and
     * relation on the applicant. The first difference returns "1". For example, a new mobile alone
     * returns at the mobile step.
     */
    private String getIsUpdateOnIsSame(QuetoParams.PartiesBean oldParam,QuetoParams.PartiesBean newParam){
        QuetoParams.PartiesBean.OwnerBean oldOwner = oldParam.getOwner();
        QuetoParams.PartiesBean.OwnerBean newOwner = newParam.getOwner();

        QuetoParams.PartiesBean.ApplicantBean oldApplicant = oldParam.getApplicant();
        QuetoParams.PartiesBean.ApplicantBean newApplicant = newParam.getApplicant();

        // If any of the four beans is missing, the request counts as updated.
        if(oldOwner!=null && newOwner!=null && oldApplicant!=null && newApplicant!=null){
            //姓名
            String preName = oldOwner.getName();
            String newName = newOwner.getName();
            if(!StringUtil.isEquals(preName,newName)){
                return "1";
            }
            //身份证
            String preIdCard = oldOwner.getCertificateNo();
            String newIdCard = newOwner.getCertificateNo();
            if(!StringUtil.isEquals(preIdCard,newIdCard)){
                return "1";
            }
            //身份证类型
            String preCardType = oldOwner.getCertificateType();
            String newCardType = newOwner.getCertificateType();
            if(!StringUtil.isEquals(preCardType,newCardType)){
                return "1";
            }
            //手机号
            String preTele = oldOwner.getMobile();
            String newTel = newOwner.getMobile();
            if(!StringUtil.isEquals(preTele,newTel)){
                return "1";
            }
            //单位性质
            String preorgType = oldOwner.getOrganizationType();
            String newNorgType = newOwner.getOrganizationType();
            if(!StringUtil.isEquals(preorgType,newNorgType)){
                return "1";
            }
            //地址
            String preaddres = oldOwner.getAddress();
            String newaddres = newOwner.getAddress();
            if(!StringUtil.isEquals(preaddres,newaddres)){
                return "1";
            }

            //证件有效期
            String preStartTime = oldOwner.getCertiStartDate();
            String newStartTime = newOwner.getCertiStartDate();
            if(!StringUtil.isEquals(preStartTime,newStartTime)){
                return "1";
            }
            String preEndTime = oldOwner.getCertiEndDate();
            String newEndTime = newOwner.getCertiEndDate();
            if(!StringUtil.isEquals(preEndTime,newEndTime)){
                return "1";
            }

            String preEmail = oldOwner.getEmail();
            String newEmail = newOwner.getEmail();
            if(!StringUtil.isEquals(preEmail,newEmail)){
                return "1";
            }

            String preNation = oldOwner.getNation();
            String newNation = newOwner.getNation();
            if(!StringUtil.isEquals(preNation,newNation)){
                return "1";
            }

            String preIssuser = oldOwner.getIssuer();
            String newIssuser = newOwner.getIssuer();
            if(!StringUtil.isEquals(preIssuser,newIssuser)){
                return "1";
            }
            String preConName = oldOwner.getContactName();
            String newConName = newOwner.getContactName();
            if(!StringUtil.isEquals(preConName,newConName)){
                return "1";
            }
            String preKeyPhone = oldOwner.getOrganizationPhone();
            String newKeyPhone = newOwner.getOrganizationPhone();
            if(!StringUtil.isEquals(preKeyPhone,newKeyPhone)){
                return "1";
            }

            //付款人姓名
            String prePayerName = oldApplicant.getPayerAccountName();
            String newPayerName = newApplicant.getPayerAccountName();
            if(!StringUtil.isEquals(prePayerName,newPayerName)){
                return "1";
            }

            String prePayerRelation = oldApplicant.getPayerRelation();
            String newPayerRelation = newApplicant.getPayerRelation();
            if(!StringUtil.isEquals(prePayerRelation,newPayerRelation)){
                return "1";
            }
            // A selected handler forces "1" even when every field matches, and
            // requestInsureHandlers can preselect one from the quote.
            if(mSelectHanderCodBean!=null){
                return "1";
            }
        }else {
            return "1";
        }
        return "0";
    }

    /**
     * Like the same-person comparison, but it also checks the insured and the full applicant field
     * by field before the payer fields. Any missing bean gives "1".
     */
    private String getIsUpdateOnNotIsSame(QuetoParams.PartiesBean oldParam,QuetoParams.PartiesBean newParam){
        QuetoParams.PartiesBean.OwnerBean oldOwner = oldParam.getOwner();
        QuetoParams.PartiesBean.OwnerBean newOwner = newParam.getOwner();

        QuetoParams.PartiesBean.InsuredBean oldinsureOwner = oldParam.getInsured();
        QuetoParams.PartiesBean.InsuredBean newInsuerOwner = newParam.getInsured();

        QuetoParams.PartiesBean.ApplicantBean oldApplicant = oldParam.getApplicant();
        QuetoParams.PartiesBean.ApplicantBean newApplicant = newParam.getApplicant();

        if(oldOwner!=null && newOwner!=null && oldApplicant!=null && newApplicant!=null
        && oldinsureOwner!=null && newInsuerOwner!=null){
            //姓名
            String preName = oldOwner.getName();
            String newName = newOwner.getName();
            if(!StringUtil.isEquals(preName,newName)){
                return "1";
            }
            //身份证
            String preIdCard = oldOwner.getCertificateNo();
            String newIdCard = newOwner.getCertificateNo();
            if(!StringUtil.isEquals(preIdCard,newIdCard)){
                return "1";
            }
            //身份证类型
            String preCardType = oldOwner.getCertificateType();
            String newCardType = newOwner.getCertificateType();
            if(!StringUtil.isEquals(preCardType,newCardType)){
                return "1";
            }
            //手机号
            String preTele = oldOwner.getMobile();
            String newTel = newOwner.getMobile();
            if(!StringUtil.isEquals(preTele,newTel)){
                return "1";
            }
            //单位性质
            String preorgType = oldOwner.getOrganizationType();
            String newNorgType = newOwner.getOrganizationType();
            if(!StringUtil.isEquals(preorgType,newNorgType)){
                return "1";
            }
            //地址
            String preaddres = oldOwner.getAddress();
            String newaddres = newOwner.getAddress();
            if(!StringUtil.isEquals(preaddres,newaddres)){
                return "1";
            }

            //证件有效期
            String preStartTime = oldOwner.getCertiStartDate();
            String newStartTime = newOwner.getCertiStartDate();
            if(!StringUtil.isEquals(preStartTime,newStartTime)){
                return "1";
            }
            String preEndTime = oldOwner.getCertiEndDate();
            String newEndTime = newOwner.getCertiEndDate();
            if(!StringUtil.isEquals(preEndTime,newEndTime)){
                return "1";
            }

            String preEmail = oldOwner.getEmail();
            String newEmail = newOwner.getEmail();
            if(!StringUtil.isEquals(preEmail,newEmail)){
                return "1";
            }

            String preNation = oldOwner.getNation();
            String newNation = newOwner.getNation();
            if(!StringUtil.isEquals(preNation,newNation)){
                return "1";
            }

            String preIssuser = oldOwner.getIssuer();
            String newIssuser = newOwner.getIssuer();
            if(!StringUtil.isEquals(preIssuser,newIssuser)){
                return "1";
            }
            String preConName = oldOwner.getContactName();
            String newConName = newOwner.getContactName();
            if(!StringUtil.isEquals(preConName,newConName)){
                return "1";
            }
            String preKeyPhone = oldOwner.getOrganizationPhone();
            String newKeyPhone = newOwner.getOrganizationPhone();
            if(!StringUtil.isEquals(preKeyPhone,newKeyPhone)){
                return "1";
            }

            //被投保人
            String preInserName = oldinsureOwner.getName();
            String newInserName = newInsuerOwner.getName();
            if(!StringUtil.isEquals(preInserName,newInserName)){
                return "1";
            }
            String preinserNo = oldinsureOwner.getCertificateNo();
            String newinserNo = newInsuerOwner.getCertificateNo();
            if(!StringUtil.isEquals(preinserNo,newinserNo)){
                return "1";
            }

            String preinserCardType = oldinsureOwner.getCertificateType();
            String newInserCardType = newInsuerOwner.getCertificateType();
            if(!StringUtil.isEquals(preinserCardType,newInserCardType)){
                return "1";
            }

            String preinserMobile = oldinsureOwner.getMobile();
            String newInserMobile = newInsuerOwner.getMobile();
            if(!StringUtil.isEquals(preinserMobile,newInserMobile)){
                return "1";
            }

            String preInserOrgType = oldinsureOwner.getOrganizationType();
            String nweInserOrgType = newInsuerOwner.getOrganizationType();
            if(!StringUtil.isEquals(preInserOrgType,nweInserOrgType)){
                return "1";
            }

            String preInserAddress = oldinsureOwner.getAddress();
            String newInserAddres = newInsuerOwner.getAddress();
            if(!StringUtil.isEquals(preInserAddress,newInserAddres)){
                return "1";
            }

            String preInserStartDate = oldinsureOwner.getCertiStartDate();
            String newInseStartDate = newInsuerOwner.getCertiStartDate();
            if(!StringUtil.isEquals(preInserStartDate,newInseStartDate)){
                return "1";
            }

            String preInserEndDate = oldinsureOwner.getCertiEndDate();
            String newInserEndDate = newInsuerOwner.getCertiEndDate();
            if(!StringUtil.isEquals(preInserEndDate,newInserEndDate)){
                return "1";
            }

            String preInserEmail = oldinsureOwner.getEmail();
            String newInserEmail = newInsuerOwner.getEmail();
            if(!StringUtil.isEquals(preInserEmail,newInserEmail)){
                return "1";
            }

            String preInserNation = oldinsureOwner.getNation();
            String newInserNation = newInsuerOwner.getNation();
            if(!StringUtil.isEquals(preInserNation,newInserNation)){
                return "1";
            }

            String preInserIssuser = oldinsureOwner.getIssuer();
            String newInserIssuser = newInsuerOwner.getIssuer();
            if(!StringUtil.isEquals(preInserIssuser,newInserIssuser)){
                return "1";
            }

            String preInserContractName = oldinsureOwner.getContactName();
            String newInserContractName = newInsuerOwner.getContactName();
            if(!StringUtil.isEquals(preInserContractName,newInserContractName)){
                return "1";
            }

            String preInserKeyphone = oldinsureOwner.getOrganizationPhone();
            String newInserkeyPhone = newInsuerOwner.getOrganizationPhone();
            if(!StringUtil.isEquals(preInserKeyphone,newInserkeyPhone)){
                return "1";
            }

            //投保人
            //姓名
            String preApplicantName = oldApplicant.getName();
            String newApplicantName = newApplicant.getName();
            if(!StringUtil.isEquals(preApplicantName,newApplicantName)){
                return "1";
            }
            //身份证
            String preApplicantNo = oldApplicant.getCertificateNo();
            String newApplicantNo = newApplicant.getCertificateNo();
            if(!StringUtil.isEquals(preApplicantNo,newApplicantNo)){
                return "1";
            }
            //身份证类型
            String preApplicantCardType = oldApplicant.getCertificateType();
            String newApplicantCardType = newApplicant.getCertificateType();
            if(!StringUtil.isEquals(preApplicantCardType,newApplicantCardType)){
                return "1";
            }
            //手机号
            String preApplicantTel = oldApplicant.getMobile();
            String newApplicantTel = newApplicant.getMobile();
            if(!StringUtil.isEquals(preApplicantTel,newApplicantTel)){
                return "1";
            }
            //单位性质
            String preApplicantOrgType = oldApplicant.getOrganizationType();
            String newApplicantOrgType = newApplicant.getOrganizationType();
            if(!StringUtil.isEquals(preApplicantOrgType,newApplicantOrgType)){
                return "1";
            }
            //地址
            String preApplicantaddres = oldApplicant.getAddress();
            String newApplicantaddres = newApplicant.getAddress();
            if(!StringUtil.isEquals(preApplicantaddres,newApplicantaddres)){
                return "1";
            }

            //证件有效期
            String preApplicantStartTime = oldApplicant.getCertiStartDate();
            String newApplicantStartTime = newApplicant.getCertiStartDate();
            if(!StringUtil.isEquals(preApplicantStartTime,newApplicantStartTime)){
                return "1";
            }
            String preApplicantEndTime = oldApplicant.getCertiEndDate();
            String newApplicantEndTime = newApplicant.getCertiEndDate();
            if(!StringUtil.isEquals(preApplicantEndTime,newApplicantEndTime)){
                return "1";
            }

            String preApplicantEmail = oldApplicant.getEmail();
            String newApplicantEmail = newApplicant.getEmail();
            if(!StringUtil.isEquals(preApplicantEmail,newApplicantEmail)){
                return "1";
            }

            String preApplicantNation = oldApplicant.getNation();
            String newApplicantNation = newApplicant.getNation();
            if(!StringUtil.isEquals(preApplicantNation,newApplicantNation)){
                return "1";
            }

            String preApplicantIssuser = oldApplicant.getIssuer();
            String newApplicantIssuser = newApplicant.getIssuer();
            if(!StringUtil.isEquals(preApplicantIssuser,newApplicantIssuser)){
                return "1";
            }
            String preApplicantConName = oldApplicant.getContactName();
            String newApplicantConName = newApplicant.getContactName();
            if(!StringUtil.isEquals(preApplicantConName,newApplicantConName)){
                return "1";
            }
            String preApplicantKeyPhone = oldApplicant.getOrganizationPhone();
            String newApplicantKeyPhone = newApplicant.getOrganizationPhone();
            if(!StringUtil.isEquals(preApplicantKeyPhone,newApplicantKeyPhone)){
                return "1";
            }

            //付款人姓名
            String prePayerName = oldApplicant.getPayerAccountName();
            String newPayerName = newApplicant.getPayerAccountName();
            if(!StringUtil.isEquals(prePayerName,newPayerName)){
                return "1";
            }

            String prePayerRelation = oldApplicant.getPayerRelation();
            String newPayerRelation = newApplicant.getPayerRelation();
            if(!StringUtil.isEquals(prePayerRelation,newPayerRelation)){
                return "1";
            }

            // A selected handler forces "1" here too, after all fields match.
            if(mSelectHanderCodBean!=null){
                return "1";
            }

        }else {
            return "1";
        }
        return "0";
    }

}
