/*
 * Binds one TodayBean per row into a single layout. It copies the license number, owner, policy
 * type, VIN, premium, issue time and source as text, and picks an insurer icon from a resource
 * map.
 */
package com.callavex.dimapp.busi_report.adapter.policy_details;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.response.PolicyTodayDetailBean;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;

public class PolicyReportTodayDetailsAdapter extends BaseQuickAdapter<PolicyTodayDetailBean.TodayBean, BaseViewHolder> {

    public PolicyReportTodayDetailsAdapter(List<PolicyTodayDetailBean.TodayBean> data) {
        super(R.layout.policy_report_today_details_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyTodayDetailBean.TodayBean item) {
        helper.setText(R.id.txt_licenseNo, StringUtil.getTextStr(item.getLicenseNo()));
        // The insurer is normalized with getTxtString rather than getTextStr, and this exact
        // string is the key used in the round picture map.
        String insure = StringUtil.getTxtString(item.getInsurer());
        // The icon is set only when the insurer has a round picture in the map. Otherwise the
        // icon is left empty.
        helper.setImageResource(R.id.insure_icon, 0);
        if (ResourceUtil.getResInsurerRoundPic().containsKey(insure)) {
            int drawableId = ResourceUtil.getResInsurerRoundPic().get(insure);
            if (ObjectUtils.isNotEmpty(drawableId)) {
                helper.setImageResource(R.id.insure_icon, drawableId);
            }
        }
        helper.setText(R.id.taskOwner, StringUtil.getTextStr(item.getTaskOwner()));
        helper.setText(R.id.policyType, StringUtil.getTextStr(item.getPolicyType()));
        helper.setText(R.id.vin, StringUtil.getTextStr(item.getVin()));
        // The currency sign is a fixed prefix added to whatever getTextStr returns.
        helper.setText(R.id.amount_txt, "￥" + StringUtil.getTextStr(item.getPremium()));
        helper.setText(R.id.time, StringUtil.getTextStr(item.getIssueTime()));
        helper.setText(R.id.source, StringUtil.getTextStr(item.getPolicySource()));

    }
}
