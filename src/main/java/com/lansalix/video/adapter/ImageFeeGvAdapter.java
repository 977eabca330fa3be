/*
 * Feeds a grid of images from a folder for batch upload. Each row shows the image at an item's
 * firstImagePath plus a selection icon. The icon's visibility follows the item's isShow flag and
 * its picture follows the isSelect flag. Rows reuse ImageSelectAdapter's holder and the shared row
 * layout. mSetList replaces the list and asks the view to redraw.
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
import com.lansalix.video.R;
import com.lansalix.video.bean.ImageFloder;

import java.util.List;

/**
 * 批量上传文件夹下的图片的adapter
 */
public class ImageFeeGvAdapter extends BaseAdapter {

    List<ImageFloder.ItemImage> imgs;
    Context cxt;
    LayoutInflater inflater;
    public ImageFeeGvAdapter(Context cxt, List<ImageFloder.ItemImage> imgs){
        this.imgs = imgs;
        this.cxt = cxt;
        inflater = LayoutInflater.from(cxt);
    }

    public void mSetList(List<ImageFloder.ItemImage> imgs) {
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        ImageFloder.ItemImage image = imgs.get(position);
        // Both flags are applied on every bind, in both branches, because a recycled row still
        // carries the icon state of the item it showed before.
        if (image.isShow){
            holder.isSelectImg.setVisibility(View.VISIBLE);
        }else{
            holder.isSelectImg.setVisibility(View.GONE);
        }

        if (image.isSelect){
            holder.isSelectImg.setImageResource(R.mipmap.selectyesicon);
        }else {
            holder.isSelectImg.setImageResource(R.mipmap.selectnoicon);
        }
        // Glide cancels any earlier load on the same ImageView when a new one targets it, so a
        // recycled row does not keep a stale image. A failed load shows the error image.
        Glide.with(cxt).load(image.firstImagePath).error(R.mipmap.errorfu).into(holder.imageShowImg);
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
