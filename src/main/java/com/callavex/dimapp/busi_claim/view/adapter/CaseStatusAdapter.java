/*
 * Fills each case card in a case list: insurer logo and name from code lookup maps, plate,
 * contact, vehicle name, last update time, status tag and, for the two loss statuses, the priced
 * amount. Optional fields are hidden with setGone when empty. Clicks on the phone button and on
 * the whole card go to the adapter's item-child click listener.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

public class CaseStatusAdapter extends BaseQuickAdapter<ResultCaseListBean.CaseDetailBean, BaseViewHolder> {

    public CaseStatusAdapter(List<ResultCaseListBean.CaseDetailBean> data) {
        super(R.layout.case_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultCaseListBean.CaseDetailBean item) {

        if (item != null) {
            String insureCode = StringUtil.getTextStr(item.getInsureCode());
            // An empty insurer code leaves the logo and name views as they are.
            if(ObjectUtils.isNotEmpty(insureCode)){
                Map<String, Integer> mapRealName =  ResourceUtil.getInsurerNameByCode();

                // Known codes take the logo from the round-picture map and the name from
                // mapRealName. Its values are Integer string resource ids, so setText resolves
                // them as resources.
                if(mapRealName.containsKey(insureCode)){
                    helper.setImageResource(R.id.case_task_item_insure_img, (Integer) ResourceUtil.getResInsurerRoundPic().get(insureCode));
                    helper.setText(R.id.case_task_item_insure_name, mapRealName.get(insureCode));

                }else{
                    helper.setImageResource(R.id.case_task_item_insure_img, R.drawable.round_other);//其他未适配的默认显示其他
                    helper.setText(R.id.case_task_item_insure_name, "其他");

                }
            }

            helper.setText(R.id.txt_licenseNo, StringUtil.getTextStr(item.getLicenseNo()));
            helper.setText(R.id.txt_vehContactor, StringUtil.getTextStr(item.getVehContactor()));
            if(ObjectUtils.isNotEmpty(item.getVehicledetName())){
                helper.setText(R.id.txt_vehicledetName, item.getVehicledetName());
                helper.setGone(R.id.txt_vehicledetName, true);

            }else{
                helper.setGone(R.id.txt_vehicledetName, false);

            }

            // A time of 0 or less counts as absent and hides the label.
            if(item.getUpdateTime() > 0){
                helper.setText(R.id.update_time, "更新时间：" + TimeUtil.long2String(item.getUpdateTime(), "MM-dd HH:mm"));
                helper.setGone(R.id.update_time, true);

            }else{
                helper.setGone(R.id.update_time, false);

            }

            String caseStatus = StringUtil.getTextStr(item.getCaseStatus());
            if (StringUtil.isEmpty(caseStatus)) {
                helper.setGone(R.id.repair_home_item_tag, false);
            } else {
                helper.setGone(R.id.repair_home_item_tag, true);
                // Known status codes show their mapped label; unknown ones show the raw code.
                if (ResourceUtil.getCaseStatus().containsKey(caseStatus)) {
                    helper.setText(R.id.repair_home_item_tag, (CharSequence) ResourceUtil.getCaseStatus().get(caseStatus));
                } else {
                    helper.setText(R.id.repair_home_item_tag, caseStatus);
                }
            }

            View mPhone = helper.getView(R.id.call_phone);
            TextView mAmount = helper.getView(R.id.amount_txt);

            // Only ASSESSMENT_LOSS and CHECK_LOSS show the amount, printed unformatted after the ¥
            // sign. The phone view is hidden in each branch.
            if (caseStatus.equals("ASSESSMENT_LOSS")) {
                mPhone.setVisibility(View.GONE);
                mAmount.setVisibility(View.VISIBLE);
                mAmount.setText("估损金额：¥" + item.getPricingAmount());

            } else if (caseStatus.equals("CHECK_LOSS")) {
                mPhone.setVisibility(View.GONE);
                mAmount.setVisibility(View.VISIBLE);
                mAmount.setText("核损金额：¥" + item.getPricingAmount());

            } else {
                mPhone.setVisibility(View.GONE);
                mAmount.setVisibility(View.GONE);

            }


        }

        // These listeners are registered for every row, even when item is null.
        helper.addOnClickListener(R.id.call_phone);
        helper.addOnClickListener(R.id.item_view);


    }


}
