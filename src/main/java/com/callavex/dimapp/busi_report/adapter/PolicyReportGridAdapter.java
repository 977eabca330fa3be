/*
 * Renders the dealer-total grid cells, each showing a title and a value through getTextStr. In
 * today mode, cells 0 and 1 (issued count and premium in the parent's title order) register an
 * item_view child click and take the accent colour with an arrow. All other cells are reset to
 * plain styling so recycled views lose any today-mode look.
 */
package com.callavex.dimapp.busi_report.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.response.PolicyReportResponse;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

/**
 * PolicyReportGridAdapter
 *
 *          保单报表 - 经销商汇总
 */
public class PolicyReportGridAdapter extends BaseQuickAdapter<PolicyReportResponse.PolicyTotalBean,BaseViewHolder> {

    private boolean isToday;

    public PolicyReportGridAdapter(List<PolicyReportResponse.PolicyTotalBean> data,boolean isToday) {
        super(R.layout.policy_report_total_griditem_layout, data);
        this.isToday = isToday;
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyReportResponse.PolicyTotalBean item) {
        // The position decides clickability. With the parent's grid, only the first row's first
        // two cells qualify, and only when isToday was true at construction.
        int nPosition = helper.getAdapterPosition();
        TextView textView = helper.getView(R.id.title);
        if (( nPosition==0||nPosition==1)&&isToday){
            // The click is forwarded to the OnItemChildClickListener that PolicyReportAdapter sets
            // in today mode.
            helper.addOnClickListener(R.id.item_view);
            textView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right_blue,0);
        }else {
            // Restores the plain style explicitly, because a recycled cell may carry the accent
            // colour and arrow from position 0 or 1.
            textView.setTextColor(mContext.getResources().getColor(R.color.textColorPrimary));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
        }
        //名称
        helper.setText(R.id.title, StringUtil.getTextStr(item.getName()));
        //值
        helper.setText(R.id.num, StringUtil.getTextStr(item.getNum()));
    }
}
