/*
 * Binds one dealer row of the renewal report list, putting a display name and four counts from a
 * RenewInfoBean into the row layout.
 */
package com.callavex.dimapp.busi_report.adapter;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.response.ReportIndexResponse;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

public class ReportPolicyDealerAdapter extends BaseQuickAdapter<ReportIndexResponse.RenewInfoBean, BaseViewHolder> {
    public ReportPolicyDealerAdapter(List<ReportIndexResponse.RenewInfoBean> data) {
        super(R.layout.report_policy_delear_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportIndexResponse.RenewInfoBean item) {
        // When the item is empty nothing is set, so the recycled row keeps whatever text it showed
        // before.
        if (ObjectUtils.isNotEmpty(item)) {
            final String shortName = item.getShortName();
            // The short name wins when it is present; otherwise the full dealer name is shown,
            // passed through getTextStr.
            helper.setText(R.id.report_dealer_name, StringUtil.isEmpty(shortName) ? StringUtil.getTextStr(item.getDealerName())
                    : shortName);
            // Each count is shown as a plain number through String.valueOf, with no grouping or
            // units.
            helper.setText(R.id.report_dealer_data1, String.valueOf(item.getTotalIntoStoreCnt()));
            helper.setText(R.id.report_dealer_data2, String.valueOf(item.getRenewalPeriodCnt()));
            helper.setText(R.id.report_dealer_data3, String.valueOf(item.getFollowUpCnt()));
            helper.setText(R.id.report_dealer_data4, String.valueOf(item.getOrderCnt()));
        }
    }
}
