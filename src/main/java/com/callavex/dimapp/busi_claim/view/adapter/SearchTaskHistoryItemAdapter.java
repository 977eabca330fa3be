/*
 * Binds saved repair-task search keywords into single-text rows and registers each text view as a
 * child-click target, so a tap reaches the adapter's child-click listener with that row's
 * position.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.db.table.RepairTaskHistory;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

public class SearchTaskHistoryItemAdapter extends BaseQuickAdapter<RepairTaskHistory, BaseViewHolder> {
    public SearchTaskHistoryItemAdapter(@Nullable List<RepairTaskHistory> data) {
        super(R.layout.search_histroy_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairTaskHistory item) {
        // A null entry returns before the text or click registration, so the row keeps what an
        // earlier bind set.
        if (item == null) {
            return;
        }
        helper.setText(R.id.search_repair_history_item_tv, StringUtil.getTextStr(item.getKeyStr()));
        helper.addOnClickListener(R.id.search_repair_history_item_tv);

    }
}
