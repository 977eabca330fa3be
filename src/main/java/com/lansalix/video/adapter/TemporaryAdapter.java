/*
 * Shows case image thumbnails in a RecyclerView. Each holder's image loads the entry's thumbUrl
 * through Glide. Tapping it passes the entry's fileUrl to the MyOnItemClickListener given to the
 * constructor, then reports the click to the analytics helper.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lansalix.video.R;
import com.lansalix.video.bean.CaseDateilsBean;
import com.lansalix.video.mycallback.MyOnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class TemporaryAdapter extends RecyclerView.Adapter<TemporaryAdapter.ViewHolder> {

    private Context cxt;
    private MyOnItemClickListener call;
    private List<CaseDateilsBean.ImageListBean> imgs;

    public TemporaryAdapter(Context cxt, List<CaseDateilsBean.ImageListBean> imgs, MyOnItemClickListener call) {
        this.imgs = imgs;
        this.cxt = cxt;
        this.call = call;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_video_temporaryadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide loads asynchronously and ties the request to cxt, so the image appears after the
        // bind returns.
        Glide.with(cxt).load(imgs.get(position).thumbUrl).into(holder.imageShowImg);

        // A new listener is set on each bind and replaces the one from the holder's previous item.
        // A recycled holder therefore reports the entry it now shows.
        holder.imageShowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onItemClick(imgs.get(position).fileUrl);
                // The analytics report runs after the callback, once per tap.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so nothing is bound.
        return imgs == null ? 0 : imgs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageShowImg;

        ViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, not on every bind.
            imageShowImg = itemView.findViewById(R.id.item_image);
        }
    }
}
