/*
 * Collects photos of an ID card and a vehicle licence for one order and submits them. Each image
 * view opens a TakePhotoManager dialog and records which view was tapped in mCurrentClickId, and
 * onActivityResult later uses it to decide which slot the chosen or captured picture fills. Each
 * accepted bitmap is shown and saved to a local JPEG, and the two local files stand for "ready to
 * submit". Images already stored for the order are downloaded on start and fill the same slots.
 * Submitting uploads both files under date-based remote names and then saves those names against
 * the order, finishing the screen on success.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.QueryImgBean;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.TakePhotoManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.FileUtils;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传证件
 *
 */
public class PostCardsActivity extends BaseActivity {

    ImageView postCardIdCard;//上传身份证
    ImageView postCardDrivingLicense;//上传行驶证
    private TextView mBtnTxt;
    /**
     * Local JPEG copies of the two images; a non-null value is what the submit button checks
     * before uploading.
     */
    private File mCardIdFile;
    private File mVehLisceFile;
    private String orderNo;
    /**
     * Local directory for the saved copies, always ending in a slash so a file name can be
     * appended directly.
     */
    private String mSaveRootPath;
    TakePhotoManager dialog;
    /**
     * Fixed once per screen, so retaking a photo overwrites the same local file and keeps the same
     * remote name.
     */
    private long timestamp;
    /**
     * Remote names sent with the upload and later saved to the order; they must stay paired with
     * the files at the same list index.
     */
    String mUploadCardPath;
    String mUploadCPath;
    private int mCurrentClickId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_cards;
    }

    @Override
    protected void mInitView() {
        CustomActionBar actionBar = findViewById(R.id_2.topNavBar);
        actionBar.setTitle("上传两证");
        // Uses the external cache directory, or the external storage root when that path string is
        // empty.
        mSaveRootPath = getExternalCacheDir().getPath();
        if (StringUtil.isEmpty(mSaveRootPath)) {
            mSaveRootPath = Environment.getExternalStorageDirectory().getPath();
        }
        mSaveRootPath = mSaveRootPath + "/";
        //初始化控件
        postCardIdCard = findViewById(R.id_2.post_card_id_card);
        postCardDrivingLicense = findViewById(R.id_2.post_card_driving_license);
        mBtnTxt = findViewById(R.id_2.post_card_btn);
        mBtnTxt.setOnClickListener(this::onClick);
        postCardDrivingLicense.setOnClickListener(this::onClick);
        postCardIdCard.setOnClickListener(this::onClick);
        timestamp = System.currentTimeMillis();
        // The remote name is the timestamp formatted as a year/month/day folder followed by
        // "idCard_" plus the millisecond value and ".jpg"; the licence name below differs only in
        // its prefix.
        mUploadCardPath = TimeUtil.long2String(timestamp, "yyyy/MM/dd/") + "idCard_" + timestamp + ".jpg";
        mUploadCPath = TimeUtil.long2String(timestamp, "yyyy/MM/dd/") + "vehicleLicense_" + timestamp + ".jpg";
    }

    private void onClick(View v) {
        // A fast repeat click is dropped, but it is still reported to the analytics helper, as is
        // every other exit from this method.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id_2.post_card_btn) {
            // The ID card is checked before the licence, so with both missing only the ID card
            // prompt appears.
            if (mCardIdFile == null) {
                ToastUtil.show(PostCardsActivity.this, "请上传身份证");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (mVehLisceFile == null) {
                ToastUtil.show(PostCardsActivity.this, "请上传行驶证");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            uploadImage();
        } else if (viewId == R.id_2.post_card_id_card || viewId == R.id_2.post_card_driving_license) {
            // Remembered so showImageAndUpload knows which slot the result belongs to once
            // onActivityResult returns.
            mCurrentClickId = viewId;
            // The dialog is created once and reused; it also holds the camera output file that
            // getCameraPhotoPath reads.
            if (dialog == null) {
                dialog = new TakePhotoManager(false, "", null, null);
            }
            dialog.showDialog(PostCardsActivity.this);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initData() {
        // orderNo must be present in the launching intent's extras; it is used for both the
        // initial query and the final save.
        orderNo = getIntent().getExtras().getString("orderNo");
        queryImgByOrderNo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The submit button is re-enabled after any returning activity, even a cancelled one.
        mBtnTxt.setEnabled(true);
        if (requestCode == 102 && null != data) {//图片
            String filePath = FileUtils.getRealPathFromUri(PostCardsActivity.this, data.getData());
            showImageAndUpload(filePath);
        }
        // The dialog null check matters because getCameraPhotoPath reads the capture target from
        // the dialog.
        if (requestCode == 101 && null != dialog) {//拍照
            String filePath = getCameraPhotoPath();
            showImageAndUpload(filePath);
        }
    }

    /**
     * Returns an empty string when no captured file exists, which showImageAndUpload treats as
     * nothing to do. From Android N on, the dialog's File is used; on older versions the encoded
     * path of its Uri is read as a filesystem path and accepted only if that file exists.
     */
    public String getCameraPhotoPath() {
        String filePath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            File file = dialog.getmFile();
            if (file != null && file.exists()) {
                filePath = file.getPath();
            }
        } else {
            Uri uri = dialog.getmTakeUri();
            if (uri != null) {
                String path = uri.getEncodedPath();
                if (!StringUtil.isEmpty(path)) {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        filePath = path;
                    }
                }
            }
        }
        return filePath;
    }


    /**
     * Despite the name, nothing is uploaded here: the bitmap is decoded, saved locally and shown,
     * and the network upload waits for the submit button. A bitmap that fails to decode leaves the
     * slot unchanged.
     */
    public void showImageAndUpload(String filePath) {
        if (StringUtil.isEmpty(filePath)) return;
        Bitmap resultBitmap = FileUtils.decodeBitmapFromResponse(PostCardsActivity.this, filePath);
        if (resultBitmap != null) {
            if (mCurrentClickId == R.id_2.post_card_id_card) {
                mCardIdFile = getCardFile(0, resultBitmap);
                postCardIdCard.setImageBitmap(resultBitmap);
            } else if (mCurrentClickId == R.id_2.post_card_driving_license) {
                mVehLisceFile = getCardFile(1, resultBitmap);
                postCardDrivingLicense.setImageBitmap(resultBitmap);
            }
        }
    }

    /**
     * Type 1 produces "vehicleLicense_" plus the timestamp and any other value produces "idCard_";
     * for example, with timestamp 1234 a type 0 call writes mSaveRootPath + "idCard_1234.jpg". The
     * result is whatever saveBitmapFile returns for that file.
     */
    private File getCardFile(int type, Bitmap resultBitmap) {
        String filePath = mSaveRootPath + "idCard_" + timestamp + ".jpg";
        if (type == 1) {
            filePath = mSaveRootPath + "vehicleLicense_" + timestamp + ".jpg";
        }
        return FileUtils.saveBitmapFile(resultBitmap, new File(filePath));
    }

    /**
     * The progress indicator stays up through the follow-up save call and is dismissed by
     * whichever step ends the chain.
     */
    public void uploadImage() {
        showProgress();
        List<File> fileLists = new ArrayList<>();
        fileLists.add(mCardIdFile);
        fileLists.add(mVehLisceFile);
        List<String> fileNames = new ArrayList<>();
        fileNames.add(mUploadCardPath);
        fileNames.add(mUploadCPath);
        PolicyRepositoryManager.getInstance().uploadFile(fileLists, fileNames, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse basePageResponse, String stringBasePageResponse) {
                saveImgByOrderNo();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                dismissProgress();
                ToastUtil.show(PostCardsActivity.this, errorMessage);
            }
        });
    }

    private void queryImgByOrderNo() {
        PolicyRepositoryManager.getInstance().queryImgByOrderNo(orderNo, new ICallBack<QueryImgBean>() {
            @Override
            public void onSuccess(BaseResponse basePageResponse, QueryImgBean queryImgBean) {
                dismissProgress();
                if (queryImgBean == null) {
                    return;
                }
                // Both URLs share the image endpoint under the API base URL, with the stored path
                // appended as the fileName query value.
                String imgUrl = ApiPath.BASE_URL + "getImage.do?fileName=";
                String imgIdPath = imgUrl + queryImgBean.getIdcardImgPath();
                String imgLicensePath = imgUrl + queryImgBean.getLicenseImgPath();
                //显示图片
                Glide.with(PostCardsActivity.this).asBitmap().load(imgIdPath).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        postCardIdCard.setImageBitmap(resource);
                        mCardIdFile = getCardFile(0, resource);
                    }
                });
                Glide.with(PostCardsActivity.this).asBitmap().load(imgLicensePath).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        postCardDrivingLicense.setImageBitmap(resource);
                        mVehLisceFile = getCardFile(1, resource);
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                dismissProgress();
            }
        });
    }

    private void saveImgByOrderNo() {
        // Links the two remote names used in the upload to the order; on success an EventBus
        // string event is posted for listening screens before this one closes.
        PolicyRepositoryManager.getInstance().saveImgByOrderNo(orderNo, mUploadCardPath, mUploadCPath, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse basePageResponse, String stringBasePageResponse) {
                dismissProgress();
                ToastUtil.show("上传成功");
                EventBus.getDefault().post("refreh_sure");
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                dismissProgress();
                ToastUtil.show(PostCardsActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the dialog can continue the camera or gallery action
        // it asked permission for.
        if (dialog != null)
            dialog.onRequestPermissionsResult(PostCardsActivity.this, requestCode, permissions, grantResults);
    }

}
