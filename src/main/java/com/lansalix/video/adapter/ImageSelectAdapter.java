/*
 * Feeds the image-picking grid for batch upload. For each item it inflates or recycles the shared
 * row layout. It sets the selection icon to the chosen or unchosen picture from the item's
 * isSelect flag and loads the image at firstImagePath. The icon's visibility is never changed
 * here, so it stays as the layout declares it. mSetList swaps the list and redraws.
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
 * 批量上传图片类选择的adapter
 */
public class ImageSelectAdapter extends BaseAdapter {

    List<ImageFloder.ItemImage> imgs;
    Context cxt;
    LayoutInflater inflater;
    public ImageSelectAdapter(Context cxt,List<ImageFloder.ItemImage> imgs){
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
        // Throws if the list is null or the position is out of range, so callers must stay below
        // getCount.
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_video_imageselectadapter,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        ImageFloder.ItemImage image = imgs.get(position);
        // Both branches set the icon so a recycled row never keeps the previous item's selection
        // picture. For example, a row that showed a chosen item and is reused for an unchosen one
        // switches to the no icon.
        if (image.isSelect){
            holder.isSelectImg.setImageResource(R.mipmap.selectyesicon);
        }else {
            holder.isSelectImg.setImageResource(R.mipmap.selectnoicon);
        }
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
