/*
 * Renders the fixed left column of the staff table: a header at position 0 followed by one
 * specialist name per row. Backgrounds follow the same even/odd rule as the right-hand detail
 * rows, so both halves of a row share one colour.
 */
package com.callavex.dimapp.busi_report.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

/**
 * PolicyReportDetailLeftAdater
 * 续保专员
 */
public class PolicyReportDetailLeftAdater extends BaseQuickAdapter<String, BaseViewHolder> {

    public PolicyReportDetailLeftAdater(List<String> data) {
        super(R.layout.policy_report_left_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Position 0 is the header and uses the split-line colour. After that, even positions are
        // grey and odd positions are white; for example, position 1 is white and position 2 is
        // grey.
        int postion =  helper.getAdapterPosition();
        View leftView = helper.getView(R.id.left_item_view);
        if(postion==0){
            leftView.setBackgroundColor(mContext.getResources().getColor(R.color.colorSplitLine));
        }else{
            if(postion%2==0){
                leftView.setBackgroundColor(mContext.getResources().getColor(R.color.ListViewBackground));
            }else{
                leftView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        // Empty names clear the old text of a recycled view.
        if(StringUtil.isEmpty(item)){
            helper.setText(R.id.left_txt, "");
            return;
        }
        helper.setText(R.id.left_txt, item);
    }
}
