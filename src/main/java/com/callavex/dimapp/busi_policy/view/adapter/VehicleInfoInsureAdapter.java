/*
 * Binds the quotations listed under a task's vehicle details: the insurer, quote number, total
 * premium with its commercial and compulsory split, start dates and quote time. Row taps are
 * delivered through the child-click listener on item_view.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.VehicleInfoBean;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * 任务详情里的报价记录：保险公司、报价编号、总保费（商业险/交强险）、起期和报价时间，整行可点
 */
public class VehicleInfoInsureAdapter extends BaseQuickAdapter<VehicleInfoBean.QuotationsBean, BaseViewHolder> {

    public VehicleInfoInsureAdapter(List<VehicleInfoBean.QuotationsBean> data) {
        super(R.layout.vehicle_info_insure_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VehicleInfoBean.QuotationsBean item) {
        if (item == null) {
            return;
        }
        // The commercial insurer is preferred; when it is empty, as for a compulsory-only quote,
        // the compulsory insurer is used instead.
        String insurer = StringUtil.getTextStr(item.getBizInsurer());
        if (insurer.length() == 0) {
            insurer = StringUtil.getTextStr(item.getCtpInsurer());
        }
        Map<String, Integer> insurerNames = ResourceUtil.getInsurerNameByCode();
        // Codes missing from the resource map are displayed as the raw code.
        helper.setText(R.id.vehicle_insure_name, insurerNames.containsKey(insurer) ? mContext.getString(insurerNames.get(insurer)) : insurer);
        helper.setText(R.id.vehicle_insure_price, "¥ " + CodeUtil.getDouble(item.getTotalPremium()));
        helper.setText(R.id.vehicle_insure_order_no, "报价编号：" + StringUtil.getTextStr(item.getOrderNo()));
        helper.setText(R.id.vehicle_insure_detail, "商业险：¥ " + CodeUtil.getDouble(item.getBizPremium())
                + "    交强险：¥ " + CodeUtil.getDouble(item.getCtpPremium()));
        // Each start date is added only when present; with only the compulsory date the text is
        // just "交强险起期：…", and trim drops the trailing gap when only the commercial date exists.
        StringBuilder dates = new StringBuilder();
        if (!StringUtil.isEmpty(item.getBizStartDate())) {
            dates.append("商业险起期：").append(item.getBizStartDate()).append("  ");
        }
        if (!StringUtil.isEmpty(item.getCtpStartDate())) {
            dates.append("交强险起期：").append(item.getCtpStartDate());
        }
        helper.setText(R.id.vehicle_insure_dates, dates.toString().trim());
        helper.setText(R.id.vehicle_insure_time, "报价时间：" + StringUtil.getTextStr(item.getQuotationTime()));
        helper.addOnClickListener(R.id.item_view);
    }
}
