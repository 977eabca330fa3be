/*
 * Shows a three-page image pager, with a skip/next bar that changes from page to page and a close
 * button on the last page; skip and close route to /claim/ClaimMainListActivity. mInitView builds
 * one ImageView per entry in drawableRes and hands the list to the inner adapter, which adds and
 * removes those same instances by position. onPageSelected chooses which of the two bars or the
 * close button is visible. onClick either moves the pager to a fixed page or navigates away.
 */
package com.callavex.dimapp.busi_launch.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager mViewPager;
    private Button mBtnClose;
    private RelativeLayout mRlJumpAndNext,mRlJumpAndNextBottom;
    private TextView mTvJumpOver,mTvNext,mTvJumpOverBottom,mTvNextBottom;
    private List<ImageView> mImageViews;
    /**
     * Page order and page count come from this array; getCount and the end-relative branches in
     * onPageSelected both derive from its length.
     */
    private int[] drawableRes = {R.drawable.ic_guide_one, R.drawable.ic_guide_two, R.drawable.ic_guide_three};
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guide;
    }

    /**
     * Nothing to load here; every page comes from the fixed drawableRes array.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void mInitView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        mBtnClose = (Button) findViewById(R.id.btn_close);
        mRlJumpAndNext = (RelativeLayout)findViewById(R.id.rl_jump_and_next);
        mTvJumpOver = (TextView) findViewById(R.id.tv_jump_over);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvJumpOverBottom = (TextView) findViewById(R.id.tv_jump_over_bottom);
        mTvNextBottom = (TextView) findViewById(R.id.tv_next_bottom);
        mRlJumpAndNextBottom = (RelativeLayout)findViewById(R.id.rl_jump_and_next_bottom);
        mTvNextBottom = (TextView) findViewById(R.id.tv_next_bottom);
        // The pager starts on page 0 and does not report that first selection through
        // onPageSelected, so the page-0 state (top bar only) is set here by hand.
        mRlJumpAndNext.setVisibility(View.VISIBLE);
        mRlJumpAndNextBottom.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.GONE);
        mImageViews = new ArrayList<ImageView>();
        for (int i = 0; i < drawableRes.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // The drawable is set as the background, so it fills the view's bounds; the CENTER
            // scale type applies only to a source image.
            imageView.setBackgroundResource(drawableRes[i]);
            mImageViews.add(imageView);
        }
        GuideAdapter mGuideAdapter = new GuideAdapter();
        mViewPager.setAdapter(mGuideAdapter);
        mViewPager.setOnPageChangeListener(this);
        mBtnClose.setOnClickListener(this);
        mTvJumpOver.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvNextBottom.setOnClickListener(this);
        mTvJumpOverBottom.setOnClickListener(this);

    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The views live in mImageViews for the activity's whole life, so leaving a page only
            // detaches its view, and the same instance is re-added when the page returns.
            container.removeView(mImageViews.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(mImageViews.get(position));
            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity.
            return mImageViews.get(position);
        }

        @Override
        public int getCount() {
            return drawableRes.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are counted from the end: with three drawables, index 2 shows only the close
        // button, index 1 only the bottom bar and index 0 only the top bar; with more drawables,
        // earlier pages match no branch and keep the previous visibility.
        if ((position == mImageViews.size() - 1)) {
            mRlJumpAndNextBottom.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.VISIBLE);
            mRlJumpAndNext.setVisibility(View.GONE);
        }else if(position == mImageViews.size() - 2){
            mRlJumpAndNextBottom.setVisibility(View.VISIBLE);
            mRlJumpAndNext.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.GONE);
        } else if (position == mImageViews.size() - 3) {
            mRlJumpAndNextBottom.setVisibility(View.GONE);
            mRlJumpAndNext.setVisibility(View.VISIBLE);
            mBtnClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip on either bar and the close button all take the same route, passing position 0
            // and a fromPage tag as extras.
            case R.id.tv_jump_over:
            case R.id.btn_close:
            case R.id.tv_jump_over_bottom:
                ARouter.getInstance().build("/claim/ClaimMainListActivity").withInt("position", 0).withString("fromPage", "首页").navigation();
                break;
            case R.id.tv_next:
                // The targets are fixed: the top bar shows on page 0, so its next goes to 1, and
                // the bottom bar shows on page 1, so its next goes to 2.
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_next_bottom:
                mViewPager.setCurrentItem(2);
                break;
        }
        // Reports every click to Sensors analytics, including ids that the switch does not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
