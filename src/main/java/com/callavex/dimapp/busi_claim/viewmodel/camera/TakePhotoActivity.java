/*
 * Hosts the gallery picker screen: it reads the already-selected photos and unique codes from the
 * launching intent, attaches the gallery fragment, and shows a running "已选择" count in the action
 * bar. getConfiguration, getSelectPhotos and isReloadPhoto supply the gallery's settings and
 * starting selection, while onSelectedCountChanged and onChoosePhotos receive its results. A
 * confirmed non-empty choice is posted on the default EventBus as a "photo" entry, and the screen
 * then closes with result 200. The static maximum is shared across instances and is reset to zero
 * on destroy.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.EventBusEntry;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.BaseGalleryActivity;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Configuration;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TakePhotoActivity extends BaseGalleryActivity {

    private TextView mRightTitleTxt;
    /**
     * Zero means no caller-set limit; any nonzero value is shared by every instance until
     * onDestroy sets it back to zero.
     */
    public static int selectPhotoMaxNums;

    private List<PhotoEntry> mCurrentSeletctPhoto;//已选择的图片PhotoEntry
    private ArrayList<String> mCurrentUnqiueCodes;//当前图片的唯一码列表
    /**
     * Defaults to true; only onNewIntent changes it, from the "isReloadPhoto" extra.
     */
    private boolean isReloadPhoto = true;//是否重新加载图库

    @Override
    protected int getLayoutResId() {
        return R.layout.take_photo_layout;
    }

    @Override
    protected void mInitView() {
       attachFragment(R.id.gallery_root);//GalleryFragment
    }

    @Override
    protected void initData() {
        super.setStaticsPageTitle(false, "影像上传-相册");

        //获取图片列表
        getIntentData(getIntent());

        CustomActionBar actionBar = findViewById(R.id.topNavBar);

       //初始化选择完成后图片文本
        if(mCurrentSeletctPhoto != null && mCurrentSeletctPhoto.size() > 0){
            mRightTitleTxt = actionBar.setRightTxt("已选择"+mCurrentSeletctPhoto.size());
        } else {
            mRightTitleTxt = actionBar.setRightTxt("已选择"+0);
        }

        findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap is still recorded for analytics, but it does not send the
                // photos again.
                if (ClickUtil.isFastClick(v)){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                sendPhotos();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the selection and codes so a reused instance picks up the new caller's data; a
        // missing extra leaves the reload flag at true.
        getIntentData(intent);
        isReloadPhoto = intent.getBooleanExtra("isReloadPhoto", true);
    }

    private void getIntentData(Intent intent) {
        // A missing extra yields null here, and that null then flows into the count label and into
        // the unique codes passed by getConfiguration.
        mCurrentSeletctPhoto = (ArrayList<PhotoEntry>) intent.getSerializableExtra("fileNames");
        mCurrentUnqiueCodes = (ArrayList<String>) intent.getSerializableExtra("unqieCodes");
    }

    @Override
    public Configuration getConfiguration() {

        int maxNums;
        // A caller-set cap is reduced by MAX_NUMS. Otherwise the default upload limit minus
        // MAX_NUMS is used, and if that exceeds 50 it is replaced by 50 minus MAX_NUMS_CATOGORY.
        if(selectPhotoMaxNums != 0){
            maxNums = selectPhotoMaxNums - Configuration.MAX_NUMS;
        }else {
            maxNums = Configuration.MAX_UPLOAD_COUNT - Configuration.MAX_NUMS;
            if(maxNums > 50){
                maxNums = 50 - Configuration.MAX_NUMS_CATOGORY;
            }
        }

       return new Configuration.Builder().
                    hasCamera(true).setUploadFileUnqieCode(mCurrentUnqiueCodes)
                    .hasShade(true).hasPreview(true).setSpaceSize(4)
                    .setCheckBoxColor(getResources().getColor(R.color.textColorAccent))
                    .setMaximum(maxNums)
                    .build();

    }

    @Override
    public List<PhotoEntry> getSelectPhotos() {
        return mCurrentSeletctPhoto;
    }

    @Override
    public void onSelectedCountChanged(List<PhotoEntry> selectPhotos, int selecteCount) {
        // Keeps the latest list so that getSelectPhotos returns it on later calls.
        mCurrentSeletctPhoto = selectPhotos;
        mRightTitleTxt.setText("已选择"+selecteCount);
    }

    @Override
    public boolean isReloadPhoto() {
        return isReloadPhoto;
    }

    @Override
    public void onChoosePhotos(List<PhotoEntry> selectPhotos) {
        // A null or empty choice keeps the screen open and shows a prompt instead of posting.
        if(selectPhotos == null || selectPhotos.size() == 0){
            ToastUtil.show(this,"请选择图片");
        }else {
            //EventBus返回
            EventBusEntry eventBusEntry = new EventBusEntry();
            eventBusEntry.setType("photo");
            eventBusEntry.setSelectPhotos(selectPhotos);
            EventBus.getDefault().post(eventBusEntry);
            // Result code 200 accompanies the EventBus post for a caller that also waits on an
            // activity result.
            setResult(200);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the list in place, so anything else holding the same list object sees it emptied
        // too.
        if (mCurrentSeletctPhoto != null){
            mCurrentSeletctPhoto.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the default so the next instance is not limited by a cap set for this one.
        selectPhotoMaxNums = 0;
    }
}
