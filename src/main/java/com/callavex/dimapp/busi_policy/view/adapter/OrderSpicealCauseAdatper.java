/*
 * Binds read-only special clauses: each row shows the clause code and, unless the clause type is
 * 1, its content as plain text.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.OrderDetailBean;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

public class OrderSpicealCauseAdatper extends BaseQuickAdapter<OrderDetailBean.ResultBean.SpecialClause, BaseViewHolder> {


    public OrderSpicealCauseAdatper(List<OrderDetailBean.ResultBean.SpecialClause> data) {
        super(R.layout.order_spiceal_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean.ResultBean.SpecialClause item) {
        TextView codeTxt = helper.getView(R.id.code_txt);
        TextView contentTxt = helper.getView(R.id.content_txt);
        // Type 1 hides the content; any other type shows it.
        if (item.getType() == 1) {
            contentTxt.setVisibility(View.GONE);
        } else {
            contentTxt.setVisibility(View.VISIBLE);
        }
        codeTxt.setText(StringUtil.getTextStr(item.getClauseCode()));
        // The content is set even when hidden, and it is not parsed as HTML here.
        contentTxt.setText(StringUtil.getTextStr(item.getClauseContent()));
    }
}
