/*
 * Shows each string as the text of one row, after StringUtil.getTextStr; a null entry leaves the
 * row's text as it was.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

public class CouponItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CouponItemAdapter(List<String> data){
        super(R.layout.policy_equity_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if(item==null) return;

        helper.setText(R.id.equity_name, StringUtil.getTextStr(item));
    }
}
