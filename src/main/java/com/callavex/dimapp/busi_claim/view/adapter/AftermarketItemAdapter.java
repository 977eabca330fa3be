/*
 * Binds AftermarkItemBean entries to a single TextView each, with the entry's name as text and its
 * icon resource drawn at the end side. Row taps on item_view go to the adapter's child-click
 * listener.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.AftermarkItemBean;

import java.util.List;

public class AftermarketItemAdapter extends BaseQuickAdapter<AftermarkItemBean, BaseViewHolder> {

    public AftermarketItemAdapter(@Nullable List<AftermarkItemBean> data) {
        super(R.layout.aftermark_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AftermarkItemBean item) {
        if (null == item) {
            return;
        }
        TextView item_tv = helper.getView(R.id.item);
        item_tv.setText(item.getName());
        // Uses the relative variant, so the icon sits after the text: on the right in
        // left-to-right layouts and on the left in right-to-left ones.
        item_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,item.getIcon(),0);
        helper.addOnClickListener(R.id.item_view);
    }

}
