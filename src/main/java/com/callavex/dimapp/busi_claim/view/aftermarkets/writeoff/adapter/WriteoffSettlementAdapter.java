/*
 * Lists settlement bills with submit time, order count and total amount, plus a to-bill button
 * whose text, background and clickability follow the bill status. Taps on a PENDING_CONFIRM row go
 * to OnItemClickApplyBillListener, and onApplyBillSucess then moves that row to PENDING_PAYMENT
 * and rebinds it.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.BillListResonse;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

/**
 * 售后服务
 */
public class WriteoffSettlementAdapter extends BaseQuickAdapter<BillListResonse.BillBean, BaseViewHolder> {
    private OnItemClickApplyBillListener mLisener;


    public WriteoffSettlementAdapter(List data, OnItemClickApplyBillListener listener) {
        super(R.layout.new_aftermarket_settlement_service_item, data);
        mLisener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillListResonse.BillBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.name, StringUtil.getTextStr(item.getVouchersName()));
        helper.setText(R.id.time, "提交时间：" + StringUtil.getTextStr(item.getCreateTime()));
        // Zero totals hide the amount with INVISIBLE, which keeps its layout space, and other
        // totals make it visible again on recycled rows.
        helper.setText(R.id.order_nums, "订单数：" + item.getTotalNum());
        // Zero totals hide the amount with INVISIBLE, which keeps its layout space, and other
        // totals make it visible again on recycled rows.
        if (CodeUtil.getDouble(item.getTotalAmount()).equals("0.00")) {
            helper.getView(R.id.amount).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.amount).setVisibility(View.VISIBLE);
            helper.setText(R.id.amount, "¥" + CodeUtil.getDouble(item.getTotalAmount()));
        }

        TextView toBillButton = helper.getView(R.id.to_bill_btn);
        String status = item.getStatus();
        // Bills that are awaiting payment or being paid get a plain label that cannot be tapped; a
        // background resource of 0 removes the button background.
        if ("PENDING_PAYMENT".equals(status) || "PAYING".equals(status)) {
            toBillButton.setClickable(false);
            toBillButton.setText("已申请待支付");
            toBillButton.setBackgroundResource(0);
        } else {
            // Only this status installs the click listener. A status outside these four leaves the
            // button's text, background and clickability as they were last bound.
            if ("PENDING_CONFIRM".equals(status)) {
                toBillButton.setClickable(true);
                toBillButton.setText("申请结算");
                toBillButton.setBackgroundResource(R.drawable.red_nosolide_round_bg);
                toBillButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLisener != null) {
                            // The position is read at tap time, so it matches the row's current
                            // index for onApplyBillSucess.
                            mLisener.onClickAppBill(item, helper.getAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if ("PAID".equals(status)) {
                toBillButton.setClickable(false);
                toBillButton.setText("已支付");
                toBillButton.setBackgroundResource(0);
            }
        }

        // Taps on the invoice info and the whole row go to the host's item-child click listener.
        helper.addOnClickListener(R.id.invoice_info_txt);
        helper.addOnClickListener(R.id.item_view);
    }

    /**
     * 申请结算
     */
    public void onApplyBillSucess(int pos) {
        List<BillListResonse.BillBean> datas = getData();
        // Out-of-range positions are ignored. setData rebinds the row, so its button shows the
        // pending-payment label and cannot be tapped.
        if (datas.size() > pos) {
            BillListResonse.BillBean bean = datas.get(pos);
            if (bean != null) {
                bean.setStatus("PENDING_PAYMENT");
            }
            setData(pos, bean);
        }
    }

    /**
     * Called when a PENDING_CONFIRM row's settle button is tapped, with that bill and its current
     * position.
     */
    public interface OnItemClickApplyBillListener {
        void onClickAppBill(BillListResonse.BillBean item, int pos);
    }
}
