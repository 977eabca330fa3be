/*
 * Renders a case's trace entries as a timeline. Each row shows its update time as date above clock
 * time, the mapped status title and, for the two loss statuses, an amount. The first adapter
 * position gets a highlighted dot and distinct title and date colours.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;

public class CaseDetailAdapter extends BaseQuickAdapter<ResultCaseListBean.CaseTraceMOListBean, BaseViewHolder> {
    public CaseDetailAdapter(List<ResultCaseListBean.CaseTraceMOListBean> data) {
        super(R.layout.case_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultCaseListBean.CaseTraceMOListBean caseTraceMOListBean) {
        if (caseTraceMOListBean != null) {
            // The same timestamp is formatted twice and joined by a newline, so month-day sits
            // above hour:minute.
            helper.setText(R.id.case_detail_item_date, TimeUtil.long2String(caseTraceMOListBean.getUpdateTime(), "MM-dd")
                    + "\n" + TimeUtil.long2String(caseTraceMOListBean.getUpdateTime(), "HH:mm"));
            // The status map value is cast to text; a status missing from the map gives null from
            // Map.get.
            helper.setText(R.id.case_detail_item_title, (CharSequence) ResourceUtil.getCaseStatus().get(caseTraceMOListBean.getCaseStatus()));

            // A null status shows no amount. Only the loss-assessment and loss-check statuses
            // show an amount; the other branches leave the content text as it was.
            if(caseTraceMOListBean.getCaseStatus() != null && !caseTraceMOListBean.getCaseStatus().equals("SURVEY")) { //勘估
                if (caseTraceMOListBean.getCaseStatus().equals("ASSESSMENT_LOSS")) {
                    // The amount is passed through CodeUtil.getOne before the yuan label is
                    // prefixed; CHECK_LOSS below builds its label the same way.
                    helper.setText(R.id.case_detail_item_content, "估损金额：¥" + CodeUtil.getOne(caseTraceMOListBean.getPricingAmount()));

                } else if (caseTraceMOListBean.getCaseStatus().equals("CHECK_LOSS")) {
                    helper.setText(R.id.case_detail_item_content, "核损金额：¥" + CodeUtil.getOne(caseTraceMOListBean.getPricingAmount()));

                } else if (caseTraceMOListBean.getCaseStatus().equals("DOCUMENT_COLLECTION")) {

                } else if (caseTraceMOListBean.getCaseStatus().equals("COMPENSATE")) {

                } else if (caseTraceMOListBean.getCaseStatus().equals("END_CASE")) {

                }
            }

            // Only position 0 gets the blue dot, orange title and dark date colours.
            if (helper.getAdapterPosition() == 0) {
                helper.setBackgroundRes(R.id.image_dian, R.drawable.shape_blue_dot);
                helper.setTextColor(R.id.case_detail_item_title, Color.parseColor("#ff6f33"));
                helper.setTextColor(R.id.case_detail_item_date, Color.parseColor("#333333"));
            }


        }
    }
}
