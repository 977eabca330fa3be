/*
 * Pages through images given as URL strings. One CaseTypeImageView is built per string and cached
 * in mPhoto at the same index, then added to and removed from the pager as pages come and go.
 * Inside ImageAssessmentActivity, the activity's page-change callback records the current
 * position. When a non-empty image list is given, it also sets that page's text to the item's
 * damageType, or 未标记 if none. A plain tap reports the page's string to the listener, a flag tap
 * reports its index, and clickResult sets the text of the page last recorded.
 */
package com.lansalix.video.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lansalix.video.activity.ImageAssessmentActivity;
import com.lansalix.video.bean.ImageFloder;
import com.lansalix.video.mycallback.MyOnItemClickListener;
import com.lansalix.video.view.CaseTypeImageView;
import com.lansalix.video.view.dialog.CaseTabDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPager extends PagerAdapter implements CaseTabDialog.CallBack {

    private MyOnItemClickListener call;
    private Activity mContext;
    private List<CaseTypeImageView> mPhoto = new ArrayList<>();
    /**
     * Last page index reported by the page-change callback. It stays 0 until the first report, so
     * clickResult targets page 0 before then.
     */
    private int mPosition = 0;
    private List<String> mList;
    private boolean isSelect = false;
    private List<ImageFloder.ItemImage> listImage;

    public ImageViewPager(Activity mContext, List<String> mList, MyOnItemClickListener call) {
        this.mContext = mContext;
        this.mList = mList;
        this.call = call;
        initPhoto();
    }

    public ImageViewPager(Activity mContext, List<String> mList, MyOnItemClickListener call, List<ImageFloder.ItemImage> listImage) {
        this.mContext = mContext;
        this.mList = mList;
        this.call = call;
        this.listImage = listImage;
        initPhoto();
    }

    private void initPhoto() {
        if (mContext != null && !mContext.isDestroyed()) {
            List<CaseTypeImageView> listZhong = new ArrayList<>();
            // Starts at the number of views already built, so a repeat call only builds views for
            // new entries. With 3 cached views and 5 strings it builds indices 3 and 4. A shorter
            // list builds nothing and keeps all cached views.
            for (int i = mPhoto.size(); i < mList.size(); i++) {
                CaseTypeImageView caseTypeImageView = new CaseTypeImageView(mContext);

                // Passes true only when listImage is non-null.
                caseTypeImageView.setSelect(listImage == null ? false : true);
                caseTypeImageView.enable();
                caseTypeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                listZhong.add(caseTypeImageView);
                Glide.with(mContext).load(mList.get(i)).into(caseTypeImageView);
            }
            mPhoto.addAll(listZhong);
            // The callback is registered again on every call, including each notifyDataSetChanged.
            if (mContext instanceof ImageAssessmentActivity) {
                ((ImageAssessmentActivity) mContext).setOnPageChangeListener(position -> {
                    this.mPosition = position;
                    if (listImage != null&&listImage.size()>0) {
                        if (listImage.get(mPosition).damageType == null
                                || listImage.get(mPosition).damageType.isEmpty()) {
                            mPhoto.get(mPosition).setTextContent("未标记");
                        } else {
                            mPhoto.get(mPosition).setTextContent(listImage.get(mPosition).damageType);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        initPhoto();
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Listeners are set on each instantiation. A plain tap and onOtherClick both report the
        // page's string, while onFlagClick reports its index.
        mPhoto.get(position).setOnClickListener(v -> {

                    call.onItemClick(mList.get(position));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

        );
        mPhoto.get(position).setOnCaseClickListener(new CaseTypeImageView.OnCaseClickListener() {
            @Override
            public void onFlagClick() {
                call.onCaseFlagClick(position);
            }

            @Override
            public void onOtherClick() {
                call.onItemClick(mList.get(position));
            }
        });
        container.addView(mPhoto.get(position));
        Log.i("TAG", "instantiateItem: " + mPhoto.get(position).getScaleType());
        // The view itself is the page key, which isViewFromObject matches by identity.
        return mPhoto.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is only detached; it stays cached in mPhoto and is added again when the page
        // returns.
        container.removeView(mPhoto.get(position));
    }

    /**
     * 单案件点击后弹框标签选择回调
     *
     * @param name
     */
    @Override
    public void clickResult(String name) {
        mPhoto.get(mPosition).setTextContent(name);
    }
}
