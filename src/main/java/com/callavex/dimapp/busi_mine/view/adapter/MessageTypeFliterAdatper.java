/*
 * Gives the message type filter its own class name but keeps all of SettImageTimeFliterAdatper's
 * behaviour, since it adds no members of its own.
 */
package com.callavex.dimapp.busi_mine.view.adapter;

import androidx.annotation.Nullable;

import com.callavex.dimapp.busi_claim.view.adapter.SettImageTimeFliterAdatper;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.List;

/**
 * 消息中心的消息类型筛选。
 * The same single-choice code/name list as the claim image time filter (setSettlementTimeSort,
 * resetAdaper, row click on time_sort_item_view), so it is that adapter.
 */
public class MessageTypeFliterAdatper extends SettImageTimeFliterAdatper {
    /**
     * Passes the CodeValueBean list straight to the parent adapter.
     */
    public MessageTypeFliterAdatper(@Nullable List<CodeValueBean> data) {
        super(data);
    }
}
