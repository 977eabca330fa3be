/*
 * Bottom action bar for the image viewer that shows a page counter and three buttons, which call
 * into Transferee and report results to an onRateFinishListener. attach must run first, because it
 * creates the view that onShow, onHide and onRemove use. onShow stores the Transferee and hooks
 * the ViewPager, so the counter and mCurrentPositon follow the selected page. The button callbacks
 * record mCurrentDegress, mCurrentAttmentId and mEditedPositon, and the save button passes these
 * on only once mCurrentAttmentId is non-zero.
 */
package com.image.tilibrary.style;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.image.tilibrary.transfer.Transferee;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.lib_core.R;
import com.callavex.lib_core.util.ToastUtil;

import java.util.Locale;

public class ActionImagesIndicator implements IActionIndicator{
    /**
     * Index of the selected ViewPager page, set by onPageSelected; every button acts on this page.
     */
    private int mCurrentPositon = 0;
    private int mCurrentDegress;
    /**
     * Id from the last roateImage completion; zero means none has been seen, and save then refuses
     * to report.
     */
    private int mCurrentAttmentId;
    /**
     * Page that was current when roateImage last completed, so save reports it even after the user
     * pages elsewhere.
     */
    private int mEditedPositon;
    private View mActionView;
    private ViewPager mViewPager;
    TextView mNumsTxt;
    private View view;
    private TextView mResetImg;
    /**
     * Filled as current/total, e.g. 3 and 5 give "3/5".
     */
    private final static String STR_NUM_FORMAT = "%s/%s";

    private Transferee transferee;
    private onRateFinishListener mListenr;

    public ActionImagesIndicator(onRateFinishListener listener) {
        mListenr = listener;
    }

    @Override
    public void attach(FrameLayout parent) {
        // Inflated with a null root, so the layout params come from addView below rather than the
        // XML root.
        view = View.inflate(parent.getContext(), R.layout.images_action_bar_layout, null);
        mNumsTxt = (TextView) view.findViewById(R.id.title_txt);
        mActionView = view.findViewById(R.id.action_view);
        ImageView roateImg = (ImageView) view.findViewById(R.id.roate_image);
        // All three buttons go through the single onClick, which branches on the view id.
        roateImg.setOnClickListener(view -> onClick(view));
        mResetImg = (TextView) view.findViewById(R.id.reset_image);
        mResetImg.setOnClickListener(view -> onClick(view));
        View ratioTxt = view.findViewById(R.id.save_edit_config);
        ratioTxt.setOnClickListener(view -> onClick(view));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        parent.addView(view, lp);
    }

    private void onClick(View v) {
        int id = v.getId();
        if(id == R.id.roate_image){
            // Needs transferee, which only onShow sets; the callback records the degress, the
            // reported id and the page it was started on.
            transferee.roateImage(mCurrentPositon,new OnRoateImageCommpleteListener(){

                @Override
                public void onRoateCommplete(int position, int degress, Drawable draw) {
                    mCurrentDegress = degress;
                    mCurrentAttmentId = position;
                    mEditedPositon = mCurrentPositon;
                }
            });
        }else if(id == R.id.reset_image){
            // Only the degress is refreshed here; the id and mEditedPositon keep their values from
            // the last roateImage completion.
            transferee.roateImageByDegress(mCurrentPositon,new OnRoateImageCommpleteListener(){
                @Override
                public void onRoateCommplete(int position, int degress, Drawable draw) {
                    mCurrentDegress = degress;
                }
            });
        }else if(id == R.id.save_edit_config){
            // A zero id means no roateImage completion yet, so a toast saying the image has not
            // been edited replaces the report.
            if(mCurrentAttmentId == 0){
                ToastUtil.show("图片还没有被编辑");
            }else{
                if(mListenr != null){
                    // Argument order is edited id, degrees, then the edited page's position.
                    mListenr.onRateFinish(mCurrentAttmentId,mCurrentDegress,mEditedPositon);
                }
            }
        }
        // Every tap, matched or not, goes to the analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onShow(ViewPager mPager, Transferee transferee) {
        // Needs attach to have run, because view is created there.
        view.setVisibility(View.VISIBLE);
        this.transferee = transferee;
        setViewPager(mPager);
    }

    @Override
    public void onHide() {
        if (view == null) return;
        view.setVisibility(View.GONE);
    }

    @Override
    public void onShowAction(boolean showActionBar) {
        // Toggles only the action_view child, not the whole bar.
        if(mActionView == null){
            return;
        }
        if(showActionBar){
            mActionView.setVisibility(View.VISIBLE);
        }else{
            mActionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRemove() {
        if (view == null) return;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    private final OnPageChangeListener mInternalPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // With no adapter or no pages, mCurrentPositon and the counter keep their previous
            // values.
            if (mViewPager.getAdapter() == null) return;
            if (mViewPager.getAdapter().getCount() <= 0) return;
            mCurrentPositon = i;
            // Shows the page one-based, e.g. i = 0 with 4 pages gives "1/4".
            mNumsTxt.setText(String.format(Locale.getDefault(), STR_NUM_FORMAT, i+1, mViewPager.getAdapter().getCount()));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public void setViewPager(ViewPager mViewPager) {
        // A pager without an adapter is ignored, and any earlier pager stays hooked.
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            this.mViewPager = mViewPager;
            // Removing before adding keeps a single registration when onShow runs again on the
            // same pager.
            this.mViewPager.removeOnPageChangeListener(mInternalPageChangeListener);
            this.mViewPager.addOnPageChangeListener(mInternalPageChangeListener);
            // Calls the handler once by hand so the counter matches the page already showing; the
            // listener only fires on later changes.
            mInternalPageChangeListener.onPageSelected(this.mViewPager.getCurrentItem());
        }
    }

    /**
     *  旋转图片
     * @param degrees
     * @param bitmap
     * @return
     */
    public Bitmap roateImageView(int degrees,Bitmap bitmap){
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The matrix rotates the whole source rectangle, so for 90 degrees a 200x100 bitmap comes
        // back as 100x200; filter true smooths the result.
        bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        return bitmap;
    }

    public interface onRateFinishListener{
        /**
         * Gets the last completion's id, its degress, and the page index that was current then.
         */
        void onRateFinish(int position,int degress, int currentPos);
    }
}
