/*
 * Binds one row per dealer in the platform warning list. It shows a display name and five
 * counters, and registers a tap on the whole row for the owner to handle.
 */
package com.callavex.dimapp.busi_report.adapter;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.RepairReportBean;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

/**
 * ReportDealerAdapter
 * 平台预警 经销商
 */
public class ReportDealerAdapter extends BaseQuickAdapter<RepairReportBean.DealerInfosBean, BaseViewHolder> {
    public ReportDealerAdapter(List<RepairReportBean.DealerInfosBean> data) {
        super(R.layout.report_delear_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairReportBean.DealerInfosBean item) {
        // An empty item is left unbound, and no click is registered for it.
        if (ObjectUtils.isNotEmpty(item)) {
            // Only two fallback steps are used here: short name, then full name. There is no
            // fallback to the dealer code, unlike PolicyReportAdapter.
            String dealerName = item.getShortName();
            if (StringUtil.isEmpty(dealerName)) {
                dealerName = StringUtil.getTextStr(item.getDealerName());
            }
            //缩写经销商名称
            helper.setText(R.id.report_dealer_name, dealerName);
            //今日目标
            helper.setText(R.id.report_dealer_data1, String.valueOf(item.getRepairCount()));
            //未及时跟进
            helper.setText(R.id.report_dealer_data2, String.valueOf(item.getNoFollowedUp()));
            //预约待到店
            helper.setText(R.id.report_dealer_data3, String.valueOf(item.getWaitForStore()));
            //到店未接车
            helper.setText(R.id.report_dealer_data4, String.valueOf(item.getArrivedStore()));
            //延保未回访
            helper.setText(R.id.report_dealer_data5, String.valueOf(item.getRepairFailure()));
            // Row taps reach the OnItemChildClickListener set by the owner. Only non-empty items
            // register this click.
            helper.addOnClickListener(R.id.item_view);
        }
    }
}
