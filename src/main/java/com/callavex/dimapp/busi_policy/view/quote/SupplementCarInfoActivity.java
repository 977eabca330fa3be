/*
 * Lets the user correct the owner details and policy start dates after a failed quote, then asks
 * for a new quote. The failed request's QuetoParams arrive in the intent. initData restores the
 * CTP and BIZ switches and start dates from it and fetches the vehicle details by task id. The
 * vehicle's usage value decides whether the person form or the organisation form is inflated into
 * the content container, and that form is prefilled from the owner party. On submit,
 * getQuetoParams writes the form, email and start dates back into the same params object, which
 * goes to renewQueto and, on success, to the quote detail page. ID card and business licence scans
 * go through the OCR manager and come back in onActivityResult.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.idcard.TengineID;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.VehicleInfoBean;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.OCRPermissionManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.KeyboardUtilMultifunction;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

/**
 * 重新报价
 */
public class SupplementCarInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Created on the first scan in onScanCard and reused after that.
     */
    private OCRPermissionManager mOcrManager;
    /**
     * Replaced by the vehicle's usage in onResponse. getQuetoParams, onSeletctCerType and both OCR
     * handlers check whether it equals "PERSON" to choose which form's fields to use.
     */
    private String mUsageCode = "PERSON"; //默认为个人
    /**
     * Read from the intent in mInitView. getQuetoParams changes and returns this same object, so
     * the resubmitted request keeps every field the form does not overwrite, such as the task id.
     */
    private QuetoParams mFailQuetoParams; //上一次请求失败的报价参数

    private TextView mBizStartTime, mOrgType, mCtpStartTime;
    private TextView mErrorTxt, mOwnerCerType, mOrgCerType;
    /**
     * mCtpCurrentTime and mBizCurrentTime keep each start date while its switch is off, so it can
     * be restored on re-enable. mSnsuredCertiType holds the certificate type code that is sent
     * with the owner and that picks the OCR mode. mOrgTypeCode holds the organisation type code
     * behind the text shown in mOrgType.
     */
    private String mCtpCurrentTime, mBizCurrentTime, mSnsuredCertiType, mOrgTypeCode;
    /**
     * Numeric keypad built from R.xml.number and attached to the certificate number field of
     * whichever form is inflated.
     */
    private KeyboardUtilMultifunction keyboardUtil;
    private Switch mCtpSwitch, mBizSwitch;
    /**
     * Created on first use by either picker click and shared by the organisation type picker and
     * the certificate type picker.
     */
    private OptionPickViewManager mPickViewManager;
    /**
     * Container that onUserage empties and refills with the person form or the organisation form.
     */
    private RelativeLayout mContentView;
    //个人参数
    private ClearEditText mOwnerName, mOwnerCardId, mOwnerPhone;
    //单位投保参数
    private ClearEditText mOrgName, mOrgIndetionNo, mOrgContanct, mOrgPhone, mOrgInPhone;
    private TextView mEmailTxt ;

    @Override
    protected int getLayoutResId() {
        return R.layout.supplement_carinfo_layout;
    }


    @Override
    protected void mInitView() {
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("重新报价");
        mContentView = findViewById(R.id.content_view);
        mErrorTxt = findViewById(R.id.error_msg);
        mBizStartTime = findViewById(R.id.biz_start_time);
        mCtpStartTime = findViewById(R.id.ctp_start_time);
        // Null when the intent lacks the extra, in which case initData skips the detail request
        // and the date restore.
        mFailQuetoParams = (QuetoParams) getIntent().getSerializableExtra("quetoParams");
        keyboardUtil = new KeyboardUtilMultifunction(this, R.xml.number);
        mEmailTxt = findViewById(R.id.email);
    }


    @Override
    protected void initData() {
        findViewById(R.id.vehicle_info_quote_commit).setOnClickListener(this::onClick);
        mBizSwitch = findViewById(R.id.biz_switch);
        mCtpSwitch = findViewById(R.id.ctp_switch);
        findViewById(R.id.scan_ocr_img).setOnClickListener(this::onClick);
        mBizSwitch.setOnCheckedChangeListener(this);
        mCtpSwitch.setOnCheckedChangeListener(this);
        // An empty or missing message leaves the error text as the layout defines it.
        String errorMsg = getIntent().getStringExtra("errorMsg");
        if (!StringUtil.isEmpty(errorMsg)) {
            mErrorTxt.setText(errorMsg);
        }

        // Without the previous params nothing is fetched, so no owner form is inflated and both
        // date fields keep their layout state.
        if (mFailQuetoParams != null) {
            requestCarDetails();
            // The fallback start is midnight of the next day: the current time plus one day,
            // formatted as yyyy-MM-dd, with " 00:00" appended.
            String startDay = TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(), 1), "yyyy-MM-dd") + " 00:00";
            // Only "0" means not selected. Because the switch listener is already registered,
            // setChecked here can also fire onCheckedChanged before the explicit date calls below.
            if (mFailQuetoParams.getIsSelectedCTP().equals("0")) {
                mCtpSwitch.setChecked(false);
            } else {
                mCtpSwitch.setChecked(true);
                mCtpCurrentTime = mFailQuetoParams.getCtpStartDate();
                if (StringUtil.isEmpty(mCtpCurrentTime)) {
                    mCtpCurrentTime = startDay;
                }
            }
            if (mFailQuetoParams.getIsSelectedBIZ().equals("0")) {
                mBizSwitch.setChecked(false);
            } else {
                mBizSwitch.setChecked(true);
                mBizCurrentTime = mFailQuetoParams.getBizStartDate();
                if (StringUtil.isEmpty(mBizCurrentTime)) {
                    mBizCurrentTime = startDay;
                }
            }
            //初始化开始日期
            setInserStartTime(mBizStartTime, mBizCurrentTime, true);
            // For a policy that is not selected, the stored time is still null here, so the field
            // ends up empty, and getQuetoParams later reads that as not selected.
            setInserStartTime(mCtpStartTime, mCtpCurrentTime, true);
        }

    }

    /**
     * 通过TaskId 查询车辆信息,OwerAge车主车辆类型
     */
    private void requestCarDetails() {
        showProgress();
        // The spinner stays up until one of the callbacks dismisses it. A null body and a failure
        // both still inflate the person form, so every outcome leaves an owner form on screen.
        PolicyRepositoryManager.getInstance()
                .requestVehicleDetails(mFailQuetoParams.getTaskId(), new ICallBack<VehicleInfoBean>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse, VehicleInfoBean vehicleInfoBean) {
                        dismissProgress();
                        if (vehicleInfoBean == null) {
                           onUserage("PERSON",vehicleInfoBean);
                        } else {
                            onResponse(vehicleInfoBean);
                        }

                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        onUserage("PERSON",null);
                        dismissProgress();
                        ToastUtil.show(SupplementCarInfoActivity.this, errMsg);
                    }
                });
    }

    /**
     * 车辆信息请求成功
     */
    private void onResponse(VehicleInfoBean vehicleInfoBean) {
        if (vehicleInfoBean == null) return;
        QuetoVehicleBean quetoVehicleBean = vehicleInfoBean.getVehicle();
        // A vehicle bean without a vehicle falls back to the person form.
        if (quetoVehicleBean != null) {
            // Usage is stored before inflating so that submit, the picker and OCR take the same
            // branch as the layout. Any value other than "PERSON" leads to the organisation form.
            mUsageCode = StringUtil.getTxtString(quetoVehicleBean.getUsage());//获取车辆使用属性
            onUserage(mUsageCode, vehicleInfoBean);//根据车辆使用属性加载布局
        } else {
            onUserage("PERSON", vehicleInfoBean);
        }
    }


    /**
     * 根据usage重置布局
     *
     * @param usageCode 车辆使用属性
     */
    private void onUserage(String usageCode,VehicleInfoBean vehicleInfoBean) {
        // Removing the earlier views keeps a single form in the container when this runs more than
        // once.
        mContentView.removeAllViews();
        if ("PERSON".equals(usageCode)) {
            View personview = LayoutInflater.from(this).inflate(R.layout.supplement_person_layout, null);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the form takes the full width and
            // its own height.
            mContentView.addView(personview, new RelativeLayout.LayoutParams(-1, -2));
            initPersonView(vehicleInfoBean,personview);
        } else {
            View orgview = LayoutInflater.from(this).inflate(R.layout.supplement_organtion_layout, null);
            mContentView.addView(orgview, new RelativeLayout.LayoutParams(-1, -2));
            initOrgView(vehicleInfoBean,orgview);

        }
    }

    /**
     * 初始化车主单位投保view
     */
    private void initOrgView(VehicleInfoBean vehicleInfoBean,View orgview) {
        mOrgName = orgview.findViewById(R.id.org_name);
        mOrgCerType = orgview.findViewById(R.id.org_cerCard_type);
        mOrgType = orgview.findViewById(R.id.org_type);
        mOrgIndetionNo = orgview.findViewById(R.id.indentifion_no);

        mOrgIndetionNo.setTag("business");
        // The certificate number field gets the "business" tag first, then is handed to the custom
        // keypad and to AppUtil.editNoKeyboard.
        keyboardUtil.addEditClick(this, mOrgIndetionNo);
        AppUtil.editNoKeyboard(this, mOrgIndetionNo);
        mOrgPhone = orgview.findViewById(R.id.owner_phoneNo);
        mOrgContanct = orgview.findViewById(R.id.conctant);
        mOrgInPhone = orgview.findViewById(R.id.org_phoneNo);
        //设置监听
        mOrgType.setOnClickListener(this::onClick);
        mOrgCerType.setOnClickListener(this::onClick);

        // Defaults are set before the null check, so even a failed or empty detail request leaves
        // a certificate type and label in place until the owner record or the picker replaces
        // them.
        mSnsuredCertiType = "UNIFORM_SOCIAL_CREDIT";
        mOrgCerType.setText("统一信用代码");
        if (vehicleInfoBean == null) return;
        VehicleInfoBean.PartiesBean parties = vehicleInfoBean.getParties();
        if (parties != null) {
            VehicleInfoBean.PartiesBean.OwnerBean owner = parties.getOwner();
            if (owner != null) {
                mOrgName.setText(StringUtil.getTxtString(owner.getName()));
                mOrgTypeCode = StringUtil.getTxtString(owner.getOrganizationType());
                if (!StringUtil.isEmpty(mOrgTypeCode))
                    mOrgType.setText(ResourceUtil.getOrgTypeMapMap().get(mOrgTypeCode));
                String certificateType = owner.getCertificateType();
                if (!StringUtil.isEmpty(certificateType)) {
                    // The owner's type replaces the default in both the value sent and the label
                    // shown.
                    mSnsuredCertiType= certificateType;
                    mOrgCerType.setText(ResourceUtil.getcerTypeMapMap().get(certificateType));
                }
                mOrgIndetionNo.setText(StringUtil.getTxtString(owner.getCertificateNo()));
                mOrgPhone.setText(StringUtil.getTxtString(owner.getMobile()));
                mOrgContanct.setText(StringUtil.getTxtString(owner.getContactName()));
                mOrgInPhone.setText(StringUtil.getTxtString(owner.getOrganizationPhone()));

            }
        }

    }

    /**
     * 初始化车主个人view
     */
    private void initPersonView(VehicleInfoBean vehicleInfoBean,View personview) {
        mOwnerName = personview.findViewById(R.id.owner_name);
        mOwnerCardId = personview.findViewById(R.id.card_no);
        mOwnerCerType = personview.findViewById(R.id.cerCard_type);
        mOwnerCardId.setTag("idcard");
        keyboardUtil.addEditClick(this, mOwnerCardId);
        AppUtil.editNoKeyboard(this, mOwnerCardId);
        mOwnerPhone = personview.findViewById(R.id.phoneNo);
        mOwnerCerType.setOnClickListener(this::onClick);
        // Defaults to "ID_CARD", which also makes the scan button open ID card recognition until
        // the owner record or the picker changes it.
        mSnsuredCertiType="ID_CARD";
        mOwnerCerType.setText("身份证");
        if (vehicleInfoBean == null) return;
        VehicleInfoBean.PartiesBean parties = vehicleInfoBean.getParties();
        if (parties != null) {
            VehicleInfoBean.PartiesBean.OwnerBean owner = parties.getOwner();
            if (owner != null) {
                mOwnerName.setText(StringUtil.getTxtString(owner.getName()));
                mOwnerCardId.setText(StringUtil.getTxtString(owner.getCertificateNo()));
                mOwnerPhone.setText(StringUtil.getTxtString(owner.getMobile()));
                String certificateType = owner.getCertificateType();
                if (!StringUtil.isEmpty(certificateType)) {
                    mSnsuredCertiType = certificateType;
                    mOwnerCerType.setText(ResourceUtil.getcerTypeMapMap().get(certificateType));
                }
            }
        }
    }


    /**
     * 重新点击事件
     */
    private void onClick(View view) {
        // The keyboard is hidden before the fast-click check, so even an ignored tap closes it.
        KeyboardUtils.hideSoftInput(this);
        // Repeated taps are reported to the analytics tracker but otherwise ignored. Every other
        // path reports at the end of the method.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int viewID = view.getId();
        if (viewID == R.id.vehicle_info_quote_commit) {   //重新报价
            // getQuetoParams fills the previous request in place, so the object sent here is
            // mFailQuetoParams itself.
            QuetoParams quetoParams = getQuetoParams();
            if (quetoParams != null) {
                showProgress();
                PolicyRepositoryManager.getInstance().renewQueto(quetoParams,
                        new ICallBack<QuoteResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse, QuoteResponse quoteResponse) {
                                dismissProgress();
                                // The new order number is copied onto the same params before they
                                // are passed to the detail screen as POLICE_QUOTE.
                                quetoParams.setOrderNo(StringUtil.getTxtString(quoteResponse.getOrderNo()));
                                ARouter.getInstance().build("/policy/QuetoDetailActivity")
                                        .withSerializable("quetoType", QuetoType.POLICE_QUOTE)
                                        .withSerializable("params",
                                                quetoParams).navigation();

                            }

                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                dismissProgress();
                                ToastUtil.show(SupplementCarInfoActivity.this, errMsg);
                            }
                        });
            }
        } else if (viewID == R.id.org_type) {
            // The list shown is FilterDataManager's getCertificateData. The chosen name goes to
            // the label and its code to mOrgTypeCode for submit.
            if (mPickViewManager == null) mPickViewManager = new OptionPickViewManager(this);
            mPickViewManager.showRenewOpatorsView(FilterDataManager.getInstance().getCertificateData(),
                    new OptionPickViewManager.OnClickTypeItemListener() {
                        @Override
                        public void onSelect(String optionName, String optionCode, boolean isCity) {
                            mOrgType.setText(optionName);
                            mOrgTypeCode = optionCode;
                        }

                        @Override
                        public void onDissmiss() {

                        }
                    })
                    .show();
        } else if (viewID == R.id.cerCard_type || viewID == R.id.org_cerCard_type) {
            if (mPickViewManager == null) mPickViewManager = new OptionPickViewManager(this);
            mPickViewManager.showRenewOpatorsView(FilterDataManager.getInstance().getCerType(),
                    new OptionPickViewManager.OnClickTypeItemListener() {
                        @Override
                        public void onSelect(String optionName, String optionCode, boolean isCity) {
                            onSeletctCerType(optionName,optionCode);
                        }

                        @Override
                        public void onDissmiss() {

                        }
                    })
                    .show();
        }
        else if(viewID==R.id.scan_ocr_img){
            // The scan mode follows the certificate type currently chosen, not which form is
            // shown.
            onScanCard(mSnsuredCertiType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 选择车主证件类型
     * @param optionName  证件名称
     * @param optionCode 证件类型
     */
    private void onSeletctCerType(String optionName, String optionCode) {
        // The label to update is chosen by mUsageCode, which onResponse sets to match the inflated
        // form.
        if("PERSON".equals(mUsageCode)){
            mOwnerCerType.setText(optionName);
        }else{
            mOrgCerType.setText(optionName);
        }
        mSnsuredCertiType=optionCode;
    }


    /**
     * 获取报价参数
     *
     * @return QuetoParams
     */
    private QuetoParams getQuetoParams() {
        // Each call builds a fresh owner from the visible form and replaces the parties of the
        // previous request. Owner data from the vehicle details therefore reaches the server only
        // through the prefilled fields.
        QuetoParams.PartiesBean partiesBean = new QuetoParams.PartiesBean();
        QuetoParams.PartiesBean.OwnerBean ownerbean = new QuetoParams.PartiesBean.OwnerBean();

        if (mUsageCode.equals("PERSON")) {
            ownerbean.setName(mOwnerName.getText().toString());
            String cardNo = StringUtil.getEditTextStr(mOwnerCardId);
            // Type and number are sent together or not at all: with an empty number both stay
            // unset on the new owner, even if a type was chosen.
            if (!StringUtil.isEmpty(cardNo)) {
                ownerbean.setCertificateType(mSnsuredCertiType);
                ownerbean.setCertificateNo(cardNo);
            }
            ownerbean.setMobile(StringUtil.getEditTextStr(mOwnerPhone));
        } else {
            ownerbean.setName(mOrgName.getText().toString());
            String orgType = mOrgType.getText().toString();
            // The code is sent, not the displayed label. It is whatever initOrgView or the picker
            // last stored.
            ownerbean.setOrganizationType(mOrgTypeCode);
            String looseNumber = mOrgIndetionNo.getText().toString();
            if (!StringUtil.isEmpty(looseNumber)) {
                ownerbean.setCertificateType(mSnsuredCertiType);
                ownerbean.setCertificateNo(looseNumber);
            }
            ownerbean.setMobile(mOrgPhone.getText().toString());
            ownerbean.setContactName(StringUtil.getEditTextStr(mOrgContanct));
            ownerbean.setOrganizationPhone(StringUtil.getEditTextStr(mOrgInPhone));
        }
        // Email is read from the same field for both usages.
        ownerbean.setEmail(mEmailTxt.getText().toString());
        partiesBean.setOwner(ownerbean);
        mFailQuetoParams.setParties(partiesBean);
        //根据起保日期设置险种是否选中
        String bizTime = mBizStartTime.getText().toString();
        // The date text alone decides selection. A field emptied by switching its policy off sends
        // "0" and leaves the earlier start date on the params unchanged.
        if (StringUtil.isEmpty(bizTime)) {
            mFailQuetoParams.setIsSelectedBiz("0");
        } else {
            mFailQuetoParams.setIsSelectedBiz("1");
            mFailQuetoParams.setBizStartDate(bizTime);
        }
        String ctpTime = mCtpStartTime.getText().toString();
        if (StringUtil.isEmpty(ctpTime)) {
            mFailQuetoParams.setIsSelectedCTP("0");
        } else {
            mFailQuetoParams.setIsSelectedCTP("1");
            mFailQuetoParams.setCtpStartDate(ctpTime);
        }
        // The shared instance is returned, so a second submit reuses it and overwrites it again.
        return mFailQuetoParams;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Fast toggles are reported and ignored. The switch still flips, but the date field is not
        // updated to match.
        if (ClickUtil.isFastClick(compoundButton)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            return;
        }
        int viewID = compoundButton.getId();
        if (viewID == R.id.ctp_switch) {   //交强险
            // On re-enable (either policy), the stored time is restored. If none is stored yet,
            // midnight of the next day is used.
            if (b && StringUtil.isEmpty(mCtpCurrentTime)) {
                mCtpCurrentTime = TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(), 1), "yyyy-MM-dd") + " 00:00";
            }
            setInserStartTime(mCtpStartTime, mCtpCurrentTime, b);
        } else if (viewID == R.id.biz_switch) {         //商业险
            if (b && StringUtil.isEmpty(mBizCurrentTime)) {
                mBizCurrentTime = TimeUtil.long2String(TimeUtil.addDay(System.currentTimeMillis(), 1), "yyyy-MM-dd") + " 00:00";
            }
            setInserStartTime(mBizStartTime, mBizCurrentTime, b);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    /**
     * 设置时间
     */

    private void setInserStartTime(TextView textView1, String currentTime, boolean isChecked) {
        // getQuetoParams treats empty text as not selected, so the text set here decides what is
        // submitted.
        if (isChecked) {
            textView1.setEnabled(true);
            textView1.setText(currentTime);
        } else {
            textView1.setEnabled(false);
            textView1.setText("");
        }
    }


    /**
     * 扫描证件
     */
    private void onScanCard(String CerTyoe) {
        if (mOcrManager == null) mOcrManager = new OCRPermissionManager();
        // Request code 300 marks an ID card scan and 400 a business licence scan, and
        // onActivityResult dispatches on these.
        if ("ID_CARD".equals(CerTyoe)) {
            StatisticsManager.eventStatistic("ReQuote_ScanIdCard");
            mOcrManager.OCROpen(TengineID.TIDCARD2, 300);
        } else if ("ORG_CODE".equals(CerTyoe) || "UNIFORM_SOCIAL_CREDIT".equals(CerTyoe)
                ||"BUSINESS_LICENSE".equals(CerTyoe)) {
            StatisticsManager.eventStatistic("ReQuote_ScanBusinessLicense");
            mOcrManager.OCROpen(TengineID.TIDBIZLIC, 400);
        } else {
            // Any other certificate type, including null before a form is inflated, only shows a
            // toast.
            ToastUtil.show(this, "暂不支持此证件扫描识别");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 with a non-null "bean" extra is used. Any other result is ignored.
        if (data == null) return;
        OcrScanResultResponse bean = null;
        if (resultCode == 200) {
            bean = (OcrScanResultResponse) data.getSerializableExtra("bean");
        }
        if (bean == null) return;
        // The request code, not the content of the result, decides which part of the response is
        // read.
        if (requestCode == 300) {
            OcrScanResultResponse.IdCardBean idCardBean = bean.getIdCard();
            if (idCardBean == null) return;
            onActivityIdCard(idCardBean);
        } else if (requestCode == 400) {
            OcrScanResultResponse.BunessLiscess bunessLiscess = bean.getBunessLiscess();
            if (bunessLiscess == null) return;
            onActivityBuniessLisces(bunessLiscess);
        }

    }

    /**
     * 个人身份证
     */
    private void onActivityIdCard(OcrScanResultResponse.IdCardBean bean) {
        String userName = StringUtil.getTextStr(bean.getName());
        String idCardNo = StringUtil.getTextStr(bean.getIdNo());
        // The result is applied only to the person form. While the organisation form is shown, an
        // ID card scan changes nothing.
        if ("PERSON".equals(mUsageCode)) {
            mOwnerName.setText(userName);
            mOwnerCardId.setText(idCardNo);
        }
    }

    /**
     * 营业执照，统一信用代码
     */
    private void onActivityBuniessLisces(OcrScanResultResponse.BunessLiscess liscese) {
        String organName = StringUtil.getTextStr(liscese.getName());
        String uniformCreditCode = StringUtil.getTextStr(liscese.getCode());
        // The result is applied only to the organisation form. On the person form a licence scan
        // is ignored.
        if (!"PERSON".equals(mUsageCode)) {
            mOrgName.setText(organName);
            mOrgIndetionNo.setText(uniformCreditCode);
        }
    }


}
