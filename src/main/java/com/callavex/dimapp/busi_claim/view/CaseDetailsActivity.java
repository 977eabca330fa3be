/*
 * Shows one claim case. initData reads the "caseId" extra from the launching intent, shows
 * progress and queries that case's details. The reply fills the licence, owner and vehicle texts,
 * picks an insurer name and round icon from the insurer code, and passes the case trace list to a
 * recycler adapter. The adapter starts out empty.
 */
package com.callavex.dimapp.busi_claim.view;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean.CaseDetailBean;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean.CaseTraceMOListBean;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.CaseDetailAdapter;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 案件详情
 */
public class CaseDetailsActivity extends BaseActivity {
    private RecyclerView mCaseDetailList;
    private TextView mLiceseTxt;
    private TextView mOwnerName;
    private TextView mVerchName;
    private TextView mInserName;
    private ImageView mInserImg;
    private CaseDetailAdapter mAdapter;
    @Override
    protected int getLayoutResId() {
        return R.layout.case_details_activity;
    }

    @Override
    protected void mInitView() {
        mLiceseTxt = findViewById(R.id.case_detail_license);
        mOwnerName = findViewById(R.id.case_detail_owner_name);
        mVerchName = findViewById(R.id.case_detail_vehicle_model);
        mInserName = findViewById(R.id.case_detail_insure_name);
        mInserImg = findViewById(R.id.case_detail_insure_pic);
        mCaseDetailList = findViewById(R.id.case_list);
        mCaseDetailList.setLayoutManager(new LinearLayoutManager(this));
        List<CaseTraceMOListBean> list = new ArrayList<>();
        // The adapter is attached with an empty list so the list already exists when the reply
        // arrives and replaces its data.
        mAdapter = new CaseDetailAdapter(list);
        mCaseDetailList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // This is the same key the case list screen passes when it navigates here.
        String caseId = getIntent().getStringExtra("caseId");
        showProgress();
        ClaimRepositoryManager.getInstance().queryCaseDetails(caseId, new ICallBack<CaseDetailBean>() {
            @Override
            public void onSuccess(BaseResponse response, CaseDetailBean result) {
                dismissProgress();
                // A null result only closes the dialog, so the views keep their layout defaults.
                if(result != null){
                    onResponse(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                dismissProgress();
                ToastUtil.show(CaseDetailsActivity.this,errorMsg);
            }
        });
    }

    private void onResponse(CaseDetailBean data) {
        mLiceseTxt.setText(StringUtil.getTxtString(data.getLicenseNo()));
        mOwnerName.setText(StringUtil.getTxtString(data.getVehContactor()));
        mVerchName.setText(StringUtil.getTxtString(data.getVehicledetName()));
        String insureCode = StringUtil.getTextStr(data.getInsureCode());
        // An empty insurer code skips the whole insurer block, leaving both insurer views
        // untouched.
        if(!StringUtil.isEmpty(insureCode)){
            Map<String, Integer> insurNameMap = ResourceUtil.getInsurerNameByCode();
            // A known code takes its name and icon from two ResourceUtil maps keyed by the same
            // code, so the icon map is expected to hold every code in the name map. Any other code
            // shows "其他" with the generic round icon.
            if(insurNameMap.containsKey(insureCode)){
                mInserName.setText(insurNameMap.get(insureCode));
                mInserImg.setImageResource((Integer) ResourceUtil.getResInsurerRoundPic().get(insureCode));
            }else{
                mInserName.setText("其他");
                mInserImg.setImageResource(R.drawable.round_other);
            }
        }
        List<CaseTraceMOListBean> traceList = data.getCaseTraceMOList();
        // A null or empty trace list leaves the adapter with its current data, which at first is
        // empty.
        if(traceList != null && traceList.size() > 0){
            mAdapter.setNewData(traceList);
        }
    }
}
