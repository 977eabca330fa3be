/*
 * Supplies brand entries to a list widget, one row per entry, showing the brand name and setting
 * the brand id on a hidden view. Each row is inflated once and then reused: its ViewHolder, filled
 * by ButterKnife, is kept as the row's tag, so a recycled row skips the view lookups. setList
 * swaps the backing list and asks the widget to redraw.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalix.video.R;
import com.lansalix.video.R2;
import com.lansalix.video.bean.BrandDrageBean;

import java.util.List;

public class SelectBrandDrageAdapter extends BaseAdapter {
    private Context cxt;
    private List<BrandDrageBean.BrandNameListBean> list;
    private LayoutInflater inflater;

    public SelectBrandDrageAdapter(Context cxt, List<BrandDrageBean.BrandNameListBean> list) {
        this.cxt = cxt;
        this.list = list;
        inflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget shows an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow an entry when setList reorders or
        // replaces the data.
        return i;
    }

    public void setList(List<BrandDrageBean.BrandNameListBean> list) {
        this.list = list;
        // notifyDataSetChanged makes the widget call getCount and getView again against the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            view = inflater.inflate(R.layout.item_video_zxselctadapter, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            // A recycled row carries the holder that was set as its tag when it was first
            // inflated.
            vh = (ViewHolder) view.getTag();
        }
        BrandDrageBean.BrandNameListBean bean = list.get(i);
        vh.zxNameTV.setText(bean.brandName);
        vh.zxIdTV.setText(bean.brandId);
        // The id text is still written each time so the holder holds the current brand id, but the
        // view is hidden on every bind.
        vh.zxIdTV.setVisibility(View.GONE);
        return view;
    }

    class ViewHolder {
        @BindView(R2.id.zxId_TV)
        TextView zxIdTV;
        @BindView(R2.id.zxName_TV)
        TextView zxNameTV;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
