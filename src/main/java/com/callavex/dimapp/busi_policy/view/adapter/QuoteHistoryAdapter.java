/*
 * Binds one quote record per list row, turning the record's codes into display text: the plate (or
 * VIN), the owner, an insurer name looked up from a code-to-resource map, the business type, a
 * coloured status, and the premium and time. Row taps go through the adapter's child-click
 * listener on item_view, so the hosting screen must register that listener to react.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.QuoteListResponse;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * 报价记录列表：车牌、车主、保险公司、报价状态、保费和报价时间，整行可点
 */
public class QuoteHistoryAdapter extends BaseQuickAdapter<QuoteListResponse.ContentBean, BaseViewHolder> {

    public QuoteHistoryAdapter(List<QuoteListResponse.ContentBean> data) {
        super(R.layout.quote_history_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuoteListResponse.ContentBean item) {
        if (item == null) {
            return;
        }
        String licenseNo = StringUtil.getTextStr(item.getLicenseNo());
        // Records without a plate number fall back to showing the VIN in the same slot.
        helper.setText(R.id.quote_history_license, licenseNo.length() > 0 ? licenseNo : StringUtil.getTextStr(item.getVin()));
        helper.setText(R.id.quote_history_owner, "车主：" + StringUtil.getTextStr(item.getOwnerName()));

        Map<String, Integer> insurerNames = ResourceUtil.getInsurerNameByCode();
        String insurer = StringUtil.getTextStr(item.getInsurer());
        // Known insurer codes show the localized name from the resource map; unknown codes are
        // shown as the raw code rather than left blank.
        String insurerName = insurerNames.containsKey(insurer) ? mContext.getString(insurerNames.get(insurer)) : insurer;
        helper.setText(R.id.quote_history_insurer, "保险公司：" + insurerName);
        // Any business type other than AUTO_RENEW, including a missing one, is labelled 新车.
        helper.setText(R.id.quote_history_type, "AUTO_RENEW".equals(item.getBusinessType()) ? "续保" : "新车");

        TextView statusTxt = helper.getView(R.id.quote_history_status);
        // Upper-casing lets "fail" or "temp" match too; every other status, empty included, falls
        // through to 报价成功.
        String status = StringUtil.getTextStr(item.getQuoteStatus()).toUpperCase();
        if ("FAIL".equals(status)) {
            statusTxt.setText("报价失败");
            statusTxt.setTextColor(mContext.getResources().getColor(R.color.quote_fail));
        } else if ("TEMP".equals(status)) {
            statusTxt.setText("暂存");
            statusTxt.setTextColor(mContext.getResources().getColor(R.color.quote_text_secondary));
        } else {
            statusTxt.setText("报价成功");
            statusTxt.setTextColor(mContext.getResources().getColor(R.color.quote_success));
        }
        String premium = StringUtil.getTextStr(item.getTotalPremium());
        // The price view is shown only for quotes that did not fail and have a premium; its text
        // is still set on the next line, so a hidden view keeps a value.
        helper.setGone(R.id.quote_history_price, !"FAIL".equals(status) && premium.length() > 0);
        helper.setText(R.id.quote_history_price, "¥ " + CodeUtil.getDouble(premium));
        // A quote time of 0 or less leaves the time line empty instead of printing a formatted
        // zero timestamp.
        helper.setText(R.id.quote_history_time, item.getQuoteTime() > 0 ? "报价时间：" + TimeUtil.long2String(item.getQuoteTime(), "yyyy-MM-dd HH:mm") : "");
        helper.addOnClickListener(R.id.item_view);
    }
}
