/*
 * Binds each MessageBean to a row of title, content, creation time and unread mark, and lets the
 * list screen switch a row to read after a click. convert draws a row from its bean.
 * onReadItemNotifyData changes that bean's readFlag in place and asks for the row to be redrawn,
 * and convert then hides the mark.
 */
package com.callavex.dimapp.busi_mine.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.MessageCenterResponse;
import com.callavex.lib_core.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息中心列表。
 * A message counts as read when its readFlag is "YES" or "ALL" (the same test as
 * MessageCenterItemClickListenerImp); unread ones show the red mark. The whole row is the child
 * view whose click the list screen handles.
 */
public class MessageCenterAdapter extends BaseQuickAdapter<MessageCenterResponse.MessageBean, BaseViewHolder> {

    public MessageCenterAdapter(List<MessageCenterResponse.MessageBean> data) {
        super(R.layout.message_center_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageCenterResponse.MessageBean item) {
        // The listener is registered before the null check, so even a row with no bean still
        // reports clicks.
        helper.addOnClickListener(R.id.message_center_item_view);
        if (item == null) return;
        helper.setText(R.id.message_center_item_title, StringUtil.getTextStr(item.getTitle()));
        helper.setText(R.id.message_center_item_content, StringUtil.getTextStr(item.getContent()));
        // createTime is taken as epoch milliseconds and shown to the minute. A value of 0 or less
        // shows an empty time.
        helper.setText(R.id.message_center_item_time, item.getCreateTime() > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.getCreateTime()))
                : "");
        // setGone with true hides the view, so the mark shows only for unread messages.
        helper.setGone(R.id.message_center_item_unread, !isRead(item));
    }

    private static boolean isRead(MessageCenterResponse.MessageBean item) {
        String readFlag = StringUtil.getTextStr(item.getReadFlag());
        return "YES".equals(readFlag) || "ALL".equals(readFlag);
    }

    /**
     * 点击后将该条消息标记为已读并刷新该行
     *
     * @param position 数据中的位置
     */
    public void onReadItemNotifyData(int position) {
        List<MessageCenterResponse.MessageBean> data = getData();
        // A position outside the data is ignored.
        if (position < 0 || position >= data.size()) return;
        MessageCenterResponse.MessageBean item = data.get(position);
        // A message that is already read keeps its own flag, so "ALL" is not overwritten with
        // "YES".
        if (item != null && !isRead(item)) {
            item.setReadFlag("YES");
        }
        // Adapter positions include the headers; for example, with one header, data position 2
        // refreshes adapter row 3.
        notifyItemChanged(position + getHeaderLayoutCount());
    }
}
