/*
 * Inflates writeoff_attatch_item_layout for each WriteoffAttachBean in the given list. Its convert
 * binds nothing, so every row shows the layout exactly as inflated.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffAttachBean;

import java.util.List;

/**
 * 附件图片上传
 */
public class ArriveImageAttachAdapter extends BaseQuickAdapter<WriteoffAttachBean, BaseViewHolder> {

    public ArriveImageAttachAdapter(List<WriteoffAttachBean> data) {
        super(R.layout.writeoff_attatch_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WriteoffAttachBean item) {

    }











}
