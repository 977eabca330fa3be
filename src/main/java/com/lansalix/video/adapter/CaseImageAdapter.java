/*
 * Feeds a browse-only grid or list of case images. It holds a list of image beans and reports its
 * size to the adapter view. For each row it inflates or recycles a view, hides the selection icon,
 * and has Glide load the bean's thumbUrl. mSetList swaps in a new list and triggers a redraw.
 * getView builds its rows with ImageSelectAdapter's holder type and the shared image row layout.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansalix.video.R;
import com.lansalix.video.bean.CaseDateilsBean;

import java.util.List;

/**
 * 图片的浏览
 */
public class CaseImageAdapter extends BaseAdapter {

    private static final String TAG = "CaseImageAdapter";
    private List<CaseDateilsBean.ImageListBean> imgs;
    private Context cxt;
    private LayoutInflater inflater;
    public CaseImageAdapter(Context cxt, List<CaseDateilsBean.ImageListBean> imgs){
        this.imgs = imgs;
        this.cxt = cxt;
        inflater = LayoutInflater.from(cxt);
    }

    public void mSetList(List<CaseDateilsBean.ImageListBean> imgs) {
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter view asks for no rows.
        return (imgs == null)?0:imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageSelectAdapter.ViewHolder holder ;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_video_imageselectadapter,null);
            holder = new ImageSelectAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ImageSelectAdapter.ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind because a recycled row could otherwise keep an earlier
        // visibility; this adapter never shows the selection icon.
        holder.isSelectImg.setVisibility(View.GONE);
        // The placeholder shows while loading and the error image shows if the load fails.
        // DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(cxt).load(imgs.get(position).thumbUrl)
                .placeholder(R.mipmap.zhanweifu)
                .error(R.mipmap.errorfu)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageShowImg);

        return convertView;
    }

    static class ViewHolder{
        @BindView(R.id.imageShow_img)
        ImageView imageShowImg;
        @BindView(R.id.isSelect_img)
        ImageView isSelectImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
