/*
 * Edits the vehicle and vessel tax for a vehicle, starting from an optional VehicleTaxBean in the
 * "tax" extra or a new bean with type PAYING. The visible tax-type label, not the stored code,
 * decides which extra sections are shown and which fields canNext requires. Pickers write their
 * chosen codes into mCurrentTaxBean at once, while the free-text fields are copied into it only at
 * submit by getParams_2. On a valid submit the bean is returned under "vehicleTax" and the screen
 * closes.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.VehicleTaxBean;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>名称：VehicleTaxActivity.java</p>
 * <p>描述：车辆信息-车船税</p>
 */
public class VehicleTaxActivity extends BaseActivity {

    /**
     * Created lazily on first use and shared by the option pickers and the date pickers.
     */
    private OptionPickViewManager mPickViewManager;

    private TextView mTaxType;

    private TextView mTaxStartDate;

    private TextView mTaxEndDate;

    private TextView mTaxAbateReason;

    private TextView  mTaxAbatType;

    /**
     * Shared state: picker callbacks set codes and dates here, and getParams_2 adds the typed text
     * before it is returned.
     */
    private VehicleTaxBean mCurrentTaxBean;

    private ClearEditText mTaxAbatAmount;

    private ClearEditText mTaxAbateProportion;

    private ClearEditText mTaxCertificateCode;

    private ClearEditText mTaxComCode;

    private ClearEditText mTaxComName;

    /**
     * Abatement section, shown only for the labels "免税" and "减税".
     */
    private View mTaxAbountView;

    /**
     * Certificate-number section, shown for "免税", "减税" and "完税".
     */
    private View mCerCodeVeiw;

    /**
     * Tax-authority section, shown for the same three labels as the certificate section.
     */
    private View mCompleteView;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vehicle_tax;
    }

    @Override
    protected void mInitView() {
        CustomActionBar mCustomActionBar=findViewById(R.id.topNavBar);
        mCustomActionBar.setTitle("车船税");
        mTaxType=findViewById(R.id.vehicle_tax_type);
        mTaxAbountView=findViewById(R.id.vehicle_tax_abate_layout);
        mCerCodeVeiw=findViewById(R.id.vehicle_tax_certificate_code_layout);
        mCompleteView=findViewById(R.id.vehicle_tax_complete_layout);
        mTaxStartDate=findViewById(R.id.vehicle_tax_start_date);
         mTaxEndDate=findViewById(R.id.vehicle_tax_end_date);
         mTaxAbatType=findViewById(R.id.vehicle_tax_abate_type);
        mTaxAbatAmount=findViewById(R.id.vehicle_tax_abate_amount);
          mTaxAbateProportion=findViewById(R.id.vehicle_tax_abate_proportion);
          mTaxAbateReason=findViewById(R.id.vehicle_tax_abate_reason);
          mTaxCertificateCode=findViewById(R.id.vehicle_tax_certificate_code);
          mTaxComCode=findViewById(R.id.vehicle_tax_com_code);
          mTaxComName=findViewById(R.id.vehicle_tax_com_name);
        // Must run after every findViewById above, because it attaches listeners to those fields.
        initListener();
    }

    @SuppressLint("NonConstantResourceId")
    private void initListener() {
        VehicleTaxActivity mVehicleTaxActivity = VehicleTaxActivity.this;
        mTaxType.setOnClickListener(v->{
            mVehicleTaxActivity.onClick(v);
        });
        mTaxStartDate.setOnClickListener(v->{
            mVehicleTaxActivity.onClick(v);
        });
        mTaxEndDate.setOnClickListener(v->{
            mVehicleTaxActivity.onClick(v);
        });
        mTaxAbateReason.setOnClickListener(v->{
            mVehicleTaxActivity.onClick(v);
        });
        mTaxAbatType.setOnClickListener(v->{
            mVehicleTaxActivity.onClick(v);
        });
        findViewById(R.id.vehicle_tax_btn).setOnClickListener(v->{
            mVehicleTaxActivity.onClick(v);
        });
    }

    @Override
    protected void initData() {
     mCurrentTaxBean= (VehicleTaxBean) getIntent().getSerializableExtra("tax");
     if (mCurrentTaxBean!=null){
         String  taxType = mCurrentTaxBean.getTaxType();
         // An empty type code is shown as "纳税"; any other code is mapped to its label, and that
         // label then drives initOtherView.
         mTaxType.setText(TextUtils.isEmpty(taxType)?"纳税": ResourceUtil.getTaxStatusListStr().get(taxType));
         initOtherView(mTaxType.getText().toString());

         mTaxStartDate.setText(StringUtil.getTxtString(mCurrentTaxBean.getPayStartDate()));
         mTaxEndDate.setText(StringUtil.getTxtString(mCurrentTaxBean.getPayEndDate()));
     }else{
         // With no incoming bean the type code defaults to PAYING, and section visibility is left
         // as the layout defines it.
         mCurrentTaxBean=new VehicleTaxBean();
         mCurrentTaxBean.setTaxType("PAYING");
     }

    }

    @SuppressLint("NonConstantResourceId")
    private void onClick(View view) {
        // A fast repeat tap is only reported to the tracker.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        switch (id){
            case  R.id.vehicle_tax_type://车船 类型
                // The argument picks the list: 0 for tax types, 1 for abatement types and 2 for
                // abatement reasons, matching the fields filled below.
                showOptionView(id,FilterDataManager.getInstance().getFilterTaxType(0));
                break;
            case  R.id.vehicle_tax_start_date://车船 起期
                showDataOptionView(id,"车船税起期");
                break;
            case  R.id.vehicle_tax_end_date://车船 止期
                showDataOptionView(id,"车船税止期");
                break;
            case  R.id.vehicle_tax_abate_reason://车船 减免原因
                showOptionView(id,FilterDataManager.getInstance().getFilterTaxType(2));
                break;
            case  R.id.vehicle_tax_abate_type://减免税款类型
                showOptionView(id,FilterDataManager.getInstance().getFilterTaxType(1));
                break;
            case R.id.vehicle_tax_btn:
                // If validation fails, canNext has already shown a toast and the screen stays
                // open.
                if (canNext()) {
                    //返回bean
                    Intent intent=new Intent();
                    intent.putExtra("vehicleTax",getParams_2());
                    // Returns the updated bean with result code 0 under the key "vehicleTax".
                    setResult(0,intent);
                    finish();
                }
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Copies the five text fields into the bean, including fields in hidden sections, then returns
     * that same bean instance.
     */
    private VehicleTaxBean getParams_2() {
        mCurrentTaxBean.setTaxAbateAmount(StringUtil.getEditTextStr(mTaxAbatAmount));
        mCurrentTaxBean.setTaxAbateProportion(StringUtil.getEditTextStr(mTaxAbateProportion));
        mCurrentTaxBean.setTaxComCode(StringUtil.getEditTextStr(mTaxComCode));
        mCurrentTaxBean.setTaxComName(StringUtil.getEditTextStr(mTaxComName));
        mCurrentTaxBean.setDutyPaidProofNo(StringUtil.getEditTextStr(mTaxCertificateCode));
        return  mCurrentTaxBean;
    }


    /**
     * 显示车船税的Option 选择框
     * @param listData
     */
    private void showOptionView(int id, List<CodeValueBean> listData){
        if (mPickViewManager==null){
            mPickViewManager=new OptionPickViewManager(this);
        }
        mPickViewManager.showRenewOpatorsView(listData, new OptionPickViewManager.OnClickTypeItemListener() {
            @Override
            public void onDissmiss() {

            }

            @Override
            public void onSelect(String nameText, String itemCode, boolean isChecked) {
                // The caller's view id decides which field and bean code are filled; choosing a
                // tax type also re-runs initOtherView with the new label.
                if (id==R.id.vehicle_tax_type){
                    mTaxType.setText(nameText);
                    mCurrentTaxBean.setTaxType(itemCode);
                    initOtherView(nameText);
                }else if (id==R.id.vehicle_tax_abate_reason){
                    mTaxAbateReason.setText(nameText);
                    mCurrentTaxBean.setTaxAbateReason(itemCode);
                }else if (id==R.id.vehicle_tax_abate_type){
                    mTaxAbatType.setText(nameText);
                    mCurrentTaxBean.setTaxAbateType(itemCode);
                }
            }
        }).show();
    }

    /**
     * 显示车船税数据选择框
     */
    private void showDataOptionView(int id,String title){
        if (mPickViewManager==null){
            mPickViewManager=new OptionPickViewManager(this);
        }
        mPickViewManager.showTimeOptions(this, null, title, new OptionPickViewManager.OnClickTimeItemListener() {
            @Override
            public void onSelectTime(Date date, View v) {
                // The chosen date is stored as yyyy-MM-dd, in the same form in both the label and
                // the bean.
                String strDate = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
                if (id==R.id.vehicle_tax_start_date){
                    mTaxStartDate.setText(strDate);
                    mCurrentTaxBean.setPayStartDate(strDate);
                }else if (id==R.id.vehicle_tax_end_date){
                    mTaxEndDate.setText(strDate);
                    mCurrentTaxBean.setPayEndDate(strDate);
                }
            }
        });

    }

    /**
     *  初始化view
     * @param strText
     */
    private void initOtherView(String strText){
        // The labels "纳税" and "拒缴" hide all three sections. Showing sections refills them from the
        // bean, so text typed but not yet submitted is replaced by the bean's values. Any other
        // label leaves visibility unchanged.
        if ("纳税".equals(strText)||"拒缴".equals(strText)){
            mTaxAbountView.setVisibility(View.GONE);//减免税款
            mCompleteView.setVisibility(View.GONE);// 完税证明单
            mCerCodeVeiw.setVisibility(View.GONE);//减免/完税凭证号
        }else if ("免税".equals(strText)||"减税".equals(strText)){
            mTaxAbountView.setVisibility(View.VISIBLE);//减免税款
            mCompleteView.setVisibility(View.VISIBLE);// 完税证明单
            mCerCodeVeiw.setVisibility(View.VISIBLE);//减免/完税凭证号
            setAbatData();
            setCerData();
            setCompletData();
        }else if ("完税".equals(strText)){
            mCerCodeVeiw.setVisibility(View.VISIBLE);//减免/完税凭证号
            mCompleteView.setVisibility(View.VISIBLE);
            mTaxAbountView.setVisibility(View.GONE);//减免税款
            setCerData();
            setCompletData();
        }
    }

    /**
     *  设置免税数据
     */
    private void setAbatData(){
        // Abatement codes are turned back into display labels through the lookup maps; the text
        // fields take the bean's values directly.
        if(mCurrentTaxBean==null)return;
        mTaxAbatType.setText(ResourceUtil.getTaxAbateByCode().get(mCurrentTaxBean.getTaxAbateType()));
        mTaxAbatAmount.setText(mCurrentTaxBean.getTaxAbateAmount());
        mTaxAbateProportion.setText(mCurrentTaxBean.getTaxAbateProportion());
        mTaxAbateReason.setText(ResourceUtil.getTaxReasonByCode().get(mCurrentTaxBean.getTaxAbateReason()));
    }

    private void setCerData(){
        if(mCurrentTaxBean==null)return;
        mTaxCertificateCode.setText(mCurrentTaxBean.getDutyPaidProofNo());
    }

    private void setCompletData(){
        if(mCurrentTaxBean==null)return;
        mTaxComCode.setText(mCurrentTaxBean.getTaxComCode());
        mTaxComName.setText(mCurrentTaxBean.getTaxComName());
    }

    private boolean canNext() {
        // The type and both dates are checked for every tax type. Then "免税"/"减税" also need the
        // abatement, authority and certificate fields, and "完税" needs the authority and
        // certificate fields. The first failure toasts and stops, so "纳税" and "拒缴" need only the
        // dates.
        if (!isTaxDateIsEmpty()) {
            ToastUtil.show(this, "车船税日期不可为空");
            return false;
        }
        String taxStr = mTaxType.getText().toString();

        if ("免税".equals(taxStr)||"减税".equals(taxStr)) {
            if (!isAbatIsEmpty()) {
                ToastUtil.show(this, "请完善减免信息");
                return false;
            }
            if (!isComIsEmpty()){
                ToastUtil.show(this, "请完善税务机关信息");
                return false;
            }
            if (!isCertificateIsEmpty()){
                ToastUtil.show(this, "减免/完税凭证号不可为空");
                return false;
            }
        }else if ("完税".equals(taxStr)){
            if (!isComIsEmpty()){
                ToastUtil.show(this, "请完善税务机关信息");
                return false;
            }
            if (!isCertificateIsEmpty()){
                ToastUtil.show(this, "减免/完税凭证号不可为空");
                return false;
            }
        }

        return true;
    }


    /**
     * True only when the type and both dates are non-empty; callers negate it to detect a missing
     * value.
     */
    private boolean isTaxDateIsEmpty() {
        return !StringUtil.isEmptyByTextView(mTaxType)&&!StringUtil.isEmptyByTextView(mTaxEndDate)
                &&!StringUtil.isEmptyByTextView(mTaxStartDate);
    }
    /**
     * True only when all four abatement fields (type, reason, proportion and amount) hold text.
     */
    private boolean isAbatIsEmpty() {
        return !StringUtil.isEmptyByTextView(mTaxAbatType)&&!StringUtil.isEmptyByTextView(mTaxAbateReason)
                &&!StringUtil.isEmptyByTextView(mTaxAbateProportion)&&!StringUtil.isEmptyByTextView(mTaxAbatAmount);
    }
    private boolean isComIsEmpty() {
        // True only when both the authority code and the authority name are filled.
        return !StringUtil.isEmptyByTextView(mTaxComCode)&&!StringUtil.isEmptyByTextView(mTaxComName);
    }

    private boolean isCertificateIsEmpty() {
        // True only when the certificate number is filled.
        return !StringUtil.isEmptyByTextView(mTaxCertificateCode);
    }
}
