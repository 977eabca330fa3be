/*
 * Full-screen pager that shows attachment images with an "n/total" page counter. initData reads
 * the list and start position from intent extras and drops the first entry in edit mode, then sets
 * the adapter. The adapter inflates each page once, caches it by position and passes it back to
 * the activity through onInstantiateItemComplete. That callback loads a local file when one is
 * given. Otherwise it shows the thumbnail with a spinner and swaps in the original image once it
 * arrives. Page selections keep the counter in step.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.utils.TextUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.view.inteface.OnViewPagerInitItemViewListener;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.util.GlideUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.ZoomImageView;

import java.util.ArrayList;

public class BigImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener , OnViewPagerInitItemViewListener {
    private ViewPager mViewPager;
    private TextView mNums;
    private ArrayList<SelectImagesBean.AtachmentDTO> mDataList;

    @Override
    protected void mInitView() {
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setOnPageChangeListener(this);
        // Keeps up to four pages on each side attached, so nearby pages stay ready when swiping
        // back and forth.
        mViewPager.setOffscreenPageLimit(4);
        mNums = findViewById(R.id.image_dots);
        findViewById(R.id.mIvActionBarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Reports the click to Sensors Analytics click tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.images_viewpager;
    }

    @Override
    protected void initData() {
        mDataList = (ArrayList<SelectImagesBean.AtachmentDTO>) getIntent().getSerializableExtra("list");
        // With no images the method returns before setting an adapter, so the pager stays empty
        // and the counter keeps its layout text.
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        int mPosition = getIntent().getIntExtra("position", 0);
        boolean isEdit =  getIntent().getBooleanExtra("isEdit",false);
        // Removing the entry happens before counting and paging, so the position extra indexes the
        // shortened list: five items in edit mode page as four and show "1/4" at position 0.
        if(isEdit){
            //编辑模式下去掉第一项数据
            mDataList.remove(0);
        }
        //更新页码
        makeDots(mPosition);
        mViewPager.setAdapter(new ImageViewPagerAdapter(this));


        // The counter was set explicitly before this call, since selecting the already-current
        // page 0 does not report a page change.
        mViewPager.setCurrentItem(mPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //更新页码
        makeDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 更新页码文字
     */
    private void makeDots(int position) {
        // Positions are zero-based, so position 2 of five images reads "3/5".
        mNums.setText((position + 1) + "/" + mDataList.size());
    }

    /**
     * 图片ViewPager适配器
     */
    public class ImageViewPagerAdapter extends PagerAdapter {

        /**
         * Inflated pages by position; entries are never removed, so each position is inflated and
         * bound only once.
         */
        private SparseArray<View> containLayoutArray = new SparseArray<>();

        private OnViewPagerInitItemViewListener mlistener;

        public ImageViewPagerAdapter(OnViewPagerInitItemViewListener listener) {
            this.mlistener = listener;
        }

        @Override
        public int getCount() {
            // Counts the activity's list after any edit-mode removal.
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page is keyed by its own view, which instantiateItem returns.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            //取出位置对应的view
            View view = containLayoutArray.get(position);
            // Only the first visit to a position builds and binds the view; later visits reuse the
            // cached one.
            if (view == null) {
                //创建一个父类的view布局,放入缓存
                view = newParentLayout(container, position);
                containLayoutArray.put(position, view);
            }
            //直接将创建好的view放入容器中
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * 用来生成父布局
         *
         * @param container ViewPage容器
         * @param position  生成view对应的位置
         * @return 返回创建好的View
         */
        private View newParentLayout(ViewGroup container, int position) {
            View parent = View.inflate(container.getContext(), R.layout.viewpage_adapter_image_layout, null);
            if (mlistener != null) {
                // The listener is the activity, which binds the image data into the fresh page.
                mlistener.onInstantiateItemComplete(position, parent);
            }
            return parent;
        }
    }


    @Override
    public void onInstantiateItemComplete(int position, View parentlayout) {
        // Indexes the same list the adapter counts, so edit-mode positions line up with the
        // shortened list.
        SelectImagesBean.AtachmentDTO  dataBean = mDataList.get(position);
        if (dataBean == null) {
            return;
        }
        ZoomImageView img = (ZoomImageView) parentlayout.findViewById(R.id.img);
        ZoomImageView zoomImg = (ZoomImageView) parentlayout.findViewById(R.id.zoom_img);
        ContentLoadingProgressBar prgressBar = (ContentLoadingProgressBar) parentlayout.findViewById(R.id.progress);

        String filePath = dataBean.getFilePath();
        // A local file path wins; the thumbnail and original URLs are then ignored.
        if(!TextUtils.isEmpty(filePath)){
            //加载本地图片
            GlideUtil.setFileImage(this,filePath,img);
            return;
        }
        String imageUrlAfterZoom = dataBean.getImageUrlAfterZoom();
        String attachmentName = dataBean.getAttachmentName();
        String imageUrl = dataBean.getImageUrl();
        // The thumbnail goes into zoomImg while the spinner shows. Its cache key is "zoom_" plus
        // the attachment name, so it stays apart from the original's key.
        if (!StringUtil.isEmpty(imageUrlAfterZoom)) {
            //加载缩略图
            prgressBar.setVisibility(View.VISIBLE);
            GlideUtil.getGlideCacheDrawable(BigImageActivity.this, imageUrlAfterZoom, "zoom_" + attachmentName, zoomImg);
        }

        if (!StringUtil.isEmpty(imageUrl)) {
            //加载原图
            GlideUtil.getGlideCacheDrawable(BigImageActivity.this, imageUrl, attachmentName, new GlideUtil.OnGetGlideCacheDrawableListener() {
                @Override
                public void onCacheDrawable(Drawable drable) {
                    // Once the original arrives, it replaces the thumbnail in img and the spinner
                    // hides; a null drawable leaves the thumbnail and spinner as they are.
                    if (drable != null) {
                        zoomImg.setVisibility(View.GONE);
                        img.setImageDrawable(drable);
                        prgressBar.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onCacheFail() {
                    // On failure only the spinner hides, so any thumbnail stays visible.
                    prgressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
