/*
 * Binds one row per insurance company in the output-ratio table. Each field is converted with
 * String.valueOf; money figures get a 万 suffix and the ratio gets a %.
 */
package com.callavex.dimapp.busi_report.adapter;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.RepairReportBean;

import java.util.List;

public class ProductRatiosAdapter extends BaseQuickAdapter<RepairReportBean.ProductionRatiosBean, BaseViewHolder> {
    public ProductRatiosAdapter(List<RepairReportBean.ProductionRatiosBean> data) {
        super(R.layout.product_ratios_item_layout, data);
    }

    /**
     * For example, a new-insurance premium of 12.5 shows as "12.5万" and a ratio of 30 shows as
     * "30%".
     */
    @Override
    protected void convert(BaseViewHolder helper, RepairReportBean.ProductionRatiosBean item) {
        // An empty item skips all binding, so a recycled view keeps its previous texts.
        if (ObjectUtils.isNotEmpty(item)){
            //保险公司
            helper.setText(R.id.tv_push_repair_data1,String.valueOf(item.getInsCompany()));
            //新保 保费
            helper.setText(R.id.tv_push_repair_data2,String.valueOf(item.getNewInsPremium())+"万");
            //续保 保费
            helper.setText(R.id.tv_push_repair_data3,String.valueOf(item.getRenewInsPremium())+"万");
            //延保产值
            helper.setText(R.id.tv_push_repair_data4,String.valueOf(item.getRepairValue())+"万");
            //送修产值
            helper.setText(R.id.tv_push_repair_data5,String.valueOf(item.getSendRepairValue())+"万");
            //产值占比
            helper.setText(R.id.tv_push_repair_data6,String.valueOf(item.getProductRatio())+"%");
        }
    }
}
