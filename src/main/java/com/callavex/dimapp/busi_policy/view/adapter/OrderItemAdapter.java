/*
 * Binds order list rows: a month header, license number, insurer name, order number, amount, and a
 * status whose code picks the label, the colours and which action views appear. The header
 * compares the row's issue time with the previous item's in the adapter data, so rows are grouped
 * by year and month in list order. Action views are registered as child clicks for the hosting
 * screen. Unpaid orders get delete, pay and share, and any status can get upload when the
 * image-upload flag is "Y".
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

public class OrderItemAdapter extends BaseQuickAdapter<OrderListBean.ResultBean.PolicyBean, BaseViewHolder> {

    public OrderItemAdapter(List<OrderListBean.ResultBean.PolicyBean> data) {
        super(R.layout.order_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.ResultBean.PolicyBean item) {
        if (item == null) {
            return;
        }
        // Issue time is converted to a long by TimeUtil and used both for grouping and for the
        // header text.
        long time = TimeUtil.getTime(StringUtil.getTextStr(item.getIssueTime()));
        // Stays 0 for the first row, which shows its header without comparing.
        long selectTime = 0;
        // The previous row is looked up in getData by adapter position, so grouping follows the
        // order of items in the data list.
        int lastPosition = helper.getAdapterPosition() - 1;
        if (lastPosition >= 0) {
            OrderListBean.ResultBean.PolicyBean selectPolicyBean = getData().get(lastPosition);
            selectTime = TimeUtil.getTime(StringUtil.getTextStr(selectPolicyBean.getIssueTime()));
        }
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.time, true);
        } else {
            // Two orders issued in the same month of the same year share one header: the later row
            // hides its own.
            if (TimeUtil.getMonth(time) == TimeUtil.getMonth(selectTime) && TimeUtil.getYear(time) == TimeUtil.getYear(selectTime)) {
                helper.setGone(R.id.time, false);
            } else {
                helper.setGone(R.id.time, true);
            }
        }
        // The header text is set even when hidden, formatted as year-month.
        helper.setText(R.id.time, TimeUtil.long2String(time, "yyyy-MM"));

        TextView orderStatus = helper.getView(R.id.order_list_status);
        TextView orderLisenceNo = helper.getView(R.id.oder_list_license);
        View moreAction = helper.getView(R.id.more_action);
        orderLisenceNo.setText(item.getLicenseNo());
        Map<String, Integer> entuityMap = ResourceUtil.getInsurerNameByCode();
        String inserCode = StringUtil.getTextStr(item.getInsurer());
        // An unknown insurer code leaves the insurer text as last bound.
        if (entuityMap.containsKey(inserCode)) {
            int entuityId = entuityMap.get(inserCode);
            helper.setText(R.id.order_list_insure, "保险公司：" + mContext.getResources().getText(entuityId));
        }
        helper.setText(R.id.order_list_order_no, "订单编号：" + item.getOrderNo());
        // Without a giving premium the order amount is shown; with one, the actual paid premium is
        // shown.
        if (StringUtil.isEmpty(StringUtil.getTextStr(item.getGivingPremium()))) {
            helper.setText(R.id.order_list_money, "订单金额：¥ " + CodeUtil.getDouble(item.getAmount()));
        } else {
            helper.setText(R.id.order_list_money, "订单金额：¥ " + CodeUtil.getDouble(item.getActualPayPremium()));
        }
        String orderStatusCode = item.getOrderStatus();
        View deleteLayout = helper.getView(R.id.order_list_policy_delete);
        View payLayout = helper.getView(R.id.order_list_policy_pay);
        View uploadLayout = helper.getView(R.id.order_list_policy_upload);
        // Unpaid orders always show the more-action area with delete and pay.
        if ("TOBEPAID".equals(orderStatusCode)) {
            orderStatus.setText("待支付");
            orderLisenceNo.setTextColor(mContext.getResources().getColor(R.color.textColorAccentSecondary));
            orderStatus.setTextColor(mContext.getResources().getColor(R.color.textColorAccentSecondary));
            moreAction.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            // Upload is offered only when the flag is "Y", compared case-insensitively.
            if ("Y".equalsIgnoreCase(StringUtil.getTextStr(item.getImgUploadFlag()))) {
                uploadLayout.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.order_list_policy_upload);
            } else {
                uploadLayout.setVisibility(View.GONE);
            }
            helper.addOnClickListener(R.id.order_list_policy_delete);
            helper.addOnClickListener(R.id.order_list_policy_pay);
            // Share is registered as a click only for unpaid orders.
            helper.addOnClickListener(R.id.order_list_policy_share);
        } else {
            if ("EFFECT".equals(orderStatusCode)) {
                orderStatus.setText("成功");
                orderLisenceNo.setTextColor(mContext.getResources().getColor(R.color.textColorPrimarLight));
                orderStatus.setTextColor(mContext.getResources().getColor(R.color.textColorPrimarLight));
                setImageUploadView(helper, moreAction, uploadLayout, StringUtil.getTextStr(item.getImgUploadFlag()));
            } else if ("INSURE".equals(orderStatusCode)) {
                orderStatus.setText("核保中");
                orderLisenceNo.setTextColor(mContext.getResources().getColor(R.color.textColorPrimarLight));
                orderStatus.setTextColor(mContext.getResources().getColor(R.color.textColorAccentSecondary1));
                moreAction.setVisibility(View.GONE);
                // setImageUploadView sets moreAction again from the upload flag, so its final
                // visibility follows that flag.
                setImageUploadView(helper, moreAction, uploadLayout, StringUtil.getTextStr(item.getImgUploadFlag()));
            } else {
                // Any status other than TOBEPAID, EFFECT and INSURE is shown as failed.
                orderStatus.setText("失败");
                orderLisenceNo.setTextColor(mContext.getResources().getColor(R.color.textColorPrimarLight));
                orderStatus.setTextColor(mContext.getResources().getColor(R.color.textColorAccentSecondary1));
                moreAction.setVisibility(View.GONE);
                setImageUploadView(helper, moreAction, uploadLayout, StringUtil.getTextStr(item.getImgUploadFlag()));
            }
            // Delete and pay are hidden for every status except TOBEPAID.
            deleteLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
        }
        // The whole item is registered as clickable for every status.
        helper.addOnClickListener(R.id.item_inquire_list_layout);
    }

    /**
     * Shows or hides the more-action area and the upload view together; upload clicks are
     * registered only when the flag is "Y" in any letter case.
     */
    private void setImageUploadView(BaseViewHolder helper, View moreAction, View uploadLayout, String imgUploadFlag) {
        if ("Y".equalsIgnoreCase(imgUploadFlag)) {
            moreAction.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.order_list_policy_upload);
        } else {
            moreAction.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.GONE);
        }
    }
}
