/*
 * Lists group console users for selection, one row per user with nickname and id. Online users are
 * drawn in red and all others in gray. Rows reuse a ButterKnife-filled ViewHolder stored as the
 * row's tag. setList swaps the data and redraws the widget.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalix.video.R;
import com.lansalix.video.R2;
import com.lansalix.video.bean.GroupConsoleListBean;

import java.util.List;

public class ZXselectAdapter extends BaseAdapter {
    private Context cxt;
    private List<GroupConsoleListBean.UserListBean> list;
    private LayoutInflater inflater;

    public ZXselectAdapter(Context cxt, List<GroupConsoleListBean.UserListBean> list) {
        this.cxt = cxt;
        this.list = list;
        inflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift whenever setList changes the data.
        return i;
    }

    public void setList(List<GroupConsoleListBean.UserListBean> list) {
        // After the swap, notifyDataSetChanged makes the widget rebuild its rows from the new
        // list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            // This uses the same row layout as SelectBrandDrageAdapter, so both holders bind the
            // ids zxId_TV and zxName_TV.
            view = inflater.inflate(R.layout.item_video_zxselctadapter, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        GroupConsoleListBean.UserListBean bean = list.get(i);
        // 1 在线 0 离线
        if ("1".equals(bean.isOnline)) {
            // Only the exact string "1" counts as online. A null or any other value falls to gray.
            vh.zxIdTV.setTextColor(Color.RED);
            vh.zxNameTV.setTextColor(Color.RED);
        } else {
            // Both branches set both colours, because a recycled row would otherwise keep the
            // previous user's colour.
            vh.zxIdTV.setTextColor(Color.GRAY);
            vh.zxNameTV.setTextColor(Color.GRAY);
        }
        vh.zxNameTV.setText(bean.userNickName);
        vh.zxIdTV.setText(bean.userId);
        return view;
    }

    class ViewHolder {
        @BindView(R2.id.zxId_TV)
        TextView zxIdTV;//账号
        @BindView(R2.id.zxName_TV)
        TextView zxNameTV;//昵称

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
