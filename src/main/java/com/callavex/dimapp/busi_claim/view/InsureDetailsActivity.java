/*
 * Shows the policy details for the task passed in the "item" intent extra. mInitView binds the
 * views and immediately requests the policy by license number, VIN and dealer code. A successful
 * non-null reply is drawn by onResponse, and a failure shows the server's message as a toast.
 * onResponse fills the vehicle, party, insurer, commercial and compulsory policy fields one
 * section at a time, and skips any null section so its views keep their layout text. Coverage
 * entries are converted to code-value pairs and listed by the inner CoveragesAdapter.
 */
package com.callavex.dimapp.busi_claim.view;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.model.PolicyDetailsBean;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;

/**
 * 保单详情
 */
public class InsureDetailsActivity extends BaseActivity {

    private ImageView mInsureIcon;
    private TextView mInsureCodeTxt, mLisceNoText, mBizNoTxt, mVinText, mEngineNoTxt, mRegiestDateTxt, mVeclModeTxt, mBizEndTimeTxt, mCtpNoText, mCtpEndTimeTxt;
    private TextView mOwnerTxt, mInsuerNameTxt, mApplantNameTxt;
    private RecyclerView mCoverageRecycleView;
    /**
     * Task read from the intent; its license number, VIN and dealer code key the policy request.
     */
    private TaskDetailBean mCurrentTaskDetails;

    @Override
    protected int getLayoutResId() {
        return R.layout.insure_details_layout;
    }

    @Override
    protected void mInitView() {
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("保单详情");
        mCurrentTaskDetails = (TaskDetailBean) getIntent().getSerializableExtra("item");
        mLisceNoText = (TextView) findViewById(R.id.lisce_no_txt);
        mVinText = (TextView) findViewById(R.id.vin_txt);
        mEngineNoTxt = (TextView) findViewById(R.id.engine_no_txt);
        mRegiestDateTxt = (TextView) findViewById(R.id.regiest_txt);
        mVeclModeTxt = (TextView) findViewById(R.id.modename_txt);
        mOwnerTxt = (TextView) findViewById(R.id.owner_name_txt);
        mInsuerNameTxt = (TextView) findViewById(R.id.insure_owner_name_txt);
        mApplantNameTxt = (TextView) findViewById(R.id.applant_owner_name_txt);
        mInsureCodeTxt = (TextView) findViewById(R.id.insure_name);
        mBizEndTimeTxt = (TextView) findViewById(R.id.bizendtime_txt);
        mCtpEndTimeTxt = (TextView) findViewById(R.id.ctpendtime_txt);
        mBizNoTxt = (TextView) findViewById(R.id.bizno_txt);
        mCtpNoText = (TextView) findViewById(R.id.ctpno_txt);
        mInsureIcon = (ImageView) findViewById(R.id.insuce_icon);
        mCoverageRecycleView = (RecyclerView) findViewById(R.id.recyclerView);
        // Called last, after every view is bound, because the reply writes into those views.
        reqeustData();
    }

    @Override
    protected void initData() {

    }

    /**
     * Expects a non-null bean, which reqeustData checks before calling. Each nested section is
     * checked on its own, so a reply that carries only vehicle data fills only the vehicle rows.
     */
    public void onResponse(PolicyDetailsBean bean) {
        PolicyDetailsBean.VehicleEOBean vehicleEOBean = bean.getVehicleEO();
        if (vehicleEOBean != null) {
            mLisceNoText.setText(StringUtil.getTextStr(vehicleEOBean.getLicenseNo()));
            mVinText.setText(StringUtil.getTextStr(vehicleEOBean.getVin()));
            mEngineNoTxt.setText(StringUtil.getTextStr(vehicleEOBean.getEngineNo()));
            // Dates go through TimeUtil instead of getTextStr, so the raw value is formatted
            // before display.
            mRegiestDateTxt.setText(TimeUtil.getFormatTime(vehicleEOBean.getRegisterDate()));
            mVeclModeTxt.setText(StringUtil.getTextStr(vehicleEOBean.getModelName()));
        }
        PolicyDetailsBean.PartyEOMapBean partyEOMapBean = bean.getPartyEOMap();
        if (partyEOMapBean != null) {
            //车主
            PolicyDetailsBean.PartyEOMapBean.OwnerBean ownerBean = partyEOMapBean.getOwner();
            if (ownerBean != null) {
                mOwnerTxt.setText(StringUtil.getTextStr(ownerBean.getName()));
            }
            //被保人
            PolicyDetailsBean.PartyEOMapBean.InsuredBean insuredBean = partyEOMapBean.getInsured();
            if (insuredBean != null) {
                mInsuerNameTxt.setText(StringUtil.getTextStr(insuredBean.getName()));
            }
            //投保人
            PolicyDetailsBean.PartyEOMapBean.ApplicantBean applicantBean = partyEOMapBean.getApplicant();
            if (applicantBean != null) {
                mApplantNameTxt.setText(StringUtil.getTextStr(applicantBean.getName()));
            }
        }
        //保险公司
        String insurCode = StringUtil.getTextStr(bean.getInsurer());
        // containsKey is checked first because the looked-up value is unboxed into int, and get
        // for a missing code would return null and throw on unboxing. An unknown insurer code
        // leaves both the name and the icon unchanged.
        if (ResourceUtil.getInsurerNameByCode().containsKey(insurCode)) {
            int res = ResourceUtil.getInsurerNameByCode().get(insurCode);
            // res is a string resource id, so setText(int) looks up the text for it.
            mInsureCodeTxt.setText(res);
        }
        if (ResourceUtil.getResInsurerSquarePic().containsKey(insurCode)) {
            int res = ResourceUtil.getResInsurerSquarePic().get(insurCode);
            mInsureIcon.setImageResource(res);
        }
        //商业险保单满期日
        PolicyDetailsBean.BizPolicyEOBean bizPolicyEOBean = bean.getBizPolicyEO();
        if (bizPolicyEOBean != null) {
            mBizEndTimeTxt.setText(TimeUtil.getFormatTime(bizPolicyEOBean.getEndDate()));
            mBizNoTxt.setText(StringUtil.getTextStr(bizPolicyEOBean.getPolicyNo()));
        }
        //交强险保单满期日
        PolicyDetailsBean.CtpPolicyEOBean ctpPolicyEOBean = bean.getCtpPolicyEO();
        if (ctpPolicyEOBean != null) {
            mCtpEndTimeTxt.setText(TimeUtil.getFormatTime(ctpPolicyEOBean.getEndDate()));
            mCtpNoText.setText(StringUtil.getTextStr(ctpPolicyEOBean.getPolicyNo()));
        }
        List<PolicyDetailsBean.CoverageEOListBean> mCoveragesList = bean.getCoverageEOList();
        // With no coverages, no adapter or layout manager is set and the list stays empty.
        if (mCoveragesList != null && mCoveragesList.size() > 0) {
            // FilterDataManager converts the coverage entries into name and code pairs for
            // display.
            List<CodeValueBean> list = FilterDataManager.getInstance().getPolicyDetailsCoveageList(mCoveragesList);
            CoveragesAdapter coveragesAdapter = new CoveragesAdapter(list);
            mCoverageRecycleView.setAdapter(coveragesAdapter);
            mCoverageRecycleView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    //请求后台
    private void reqeustData() {
        showProgress();
        ClaimRepositoryManager.getInstance().requestPolicyByLisceNo(mCurrentTaskDetails.getLicenseNo(), mCurrentTaskDetails.getVin(), mCurrentTaskDetails.getDealerCode(), new ICallBack<PolicyDetailsBean>() {
            @Override
            public void onSuccess(BaseResponse response, PolicyDetailsBean bean) {
                // Progress is dismissed first on both the success and failure paths.
                dismissProgress();
                // A successful reply with no body only hides the progress; the views keep their
                // layout text.
                if (bean != null) {
                    onResponse(bean);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                dismissProgress();
                // errorMsg is shown exactly as the callback delivers it.
                ToastUtil.show(InsureDetailsActivity.this, errorMsg);
            }
        });
    }

    //保险责任
    public class CoveragesAdapter extends BaseQuickAdapter<CodeValueBean, BaseViewHolder> {

        public CoveragesAdapter(@Nullable List<CodeValueBean> data) {
            // Every row uses the policy_details_coverage_item layout.
            super(R.layout.policy_details_coverage_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CodeValueBean item) {
            // Null entries are skipped, and nothing in that row is set.
            if (item == null) return;
            TextView nameTv = helper.getView(R.id.name);
            nameTv.setText(StringUtil.getTxtString(item.getName()));
            // The code field fills the amount column, so the converted pairs carry the amount in
            // code and the label in name.
            helper.setText(R.id.amount, StringUtil.getTextStr(item.getCode()));
        }
    }
}
