/*
 * Shows a bottom sheet that offers camera capture, a gallery pick and, for push-repair tasks, a
 * skip option that reports arrival at the scene. Both photo actions go through requestPermissions,
 * which records the chosen action and either starts it at once or asks EasyPermissions for access.
 * The host must forward its permission results to onRequestPermissionsResult so that
 * onPermissionsGranted can resume the stored action. The camera writes to mFile through mTakeUri,
 * which the host reads through the getters when result 101 arrives; gallery picks come back under
 * 102.
 */
package com.callavex.dimapp.main.base.mvvm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.ResultCaseListBean;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseDialog;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class TakePhotoManager extends BaseDialog implements EasyPermissions.PermissionCallbacks {

    private TextView mTvPhoto;
    private TextView mTvTake;
    private TextView mTvCancel;
    private TextView mTvJumpOver;



    /**
     * Both permissions are required for either action, gallery selection included.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 拍照文件
    private File mFile;

    // 打开的静态页面
    private String mStaticPageTitle = "";

    /**
     * 0 means camera and 1 means gallery. requestPermissions sets it, and onPermissionsGranted
     * reads it to resume the same action.
     */
    private int mCurrentType = 0;

    private boolean fromPushRepair;

    private String mTaskId;
    private TextView mTvArriveAddress;
    private LinearLayout llNavigationArrive;

    public File getmFile() {
        return mFile;
    }

    /**
     * Set only once takePhoto has run; it is the URI that the camera writes the full image to.
     */
    public Uri getmTakeUri() {
        return mTakeUri;
    }

    private Uri mTakeUri;

    /**
     * The two views change only after a successful arrival request, and taskId decides whether
     * that request is sent.
     */
    public TakePhotoManager(boolean fromPushRepair, String taskId, TextView tvArriveAddress, LinearLayout llNavigationArrive){
        this.fromPushRepair = fromPushRepair;
        this.mTaskId = taskId;
        this.mTvArriveAddress = tvArriveAddress;
        this.llNavigationArrive = llNavigationArrive;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the window to the bottom of the screen and gives it the BottomAnim animation style.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.getAttributes().windowAnimations = R.style.BottomAnim;
    }

    @Override
    protected void initView(View view) {
        mTvPhoto = view.findViewById(R.id.mPhotoSelect);
        mTvTake = view.findViewById(R.id.mTvTake);
        mTvCancel = view.findViewById(R.id.mTvCancel);
        mTvJumpOver = view.findViewById(R.id.tv_jump_over);
        TextView mTvPhotoAndSelect = view.findViewById(R.id.tv_take_photo_and_select_image);
        // Only the skip option differs between the two modes; the combined take-or-select entry is
        // hidden in both.
        if (fromPushRepair){
            mTvPhoto.setVisibility(View.VISIBLE);
            mTvTake.setVisibility(View.VISIBLE);
            mTvJumpOver.setVisibility(View.VISIBLE);
            mTvPhotoAndSelect.setVisibility(View.GONE);
        }else{
            mTvPhoto.setVisibility(View.VISIBLE);
            mTvTake.setVisibility(View.VISIBLE);
            mTvJumpOver.setVisibility(View.GONE);
            mTvPhotoAndSelect.setVisibility(View.GONE);
        }


    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mTvPhoto.setOnClickListener(this::onClick);
        mTvTake.setOnClickListener(this::onClick);
        mTvCancel.setOnClickListener(this::onClick);
        mTvJumpOver.setOnClickListener(this::onClick);
    }

    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.mPhotoSelect){
            requestPermissions(1);
        }else if(id == R.id.mTvTake){
            // The file is created before the permission check so that a later grant callback can
            // still pass it to takePhoto. It is named after the current time in milliseconds and
            // sits in the root of external storage.
            mFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
            requestPermissions(0);
        }else if(id == R.id.mTvCancel){

        }else if(id == R.id.tv_jump_over){
            showIsArriveDialog();
        }
        // Every branch closes the sheet, cancel included. A pending permission request still
        // completes later through onRequestPermissionsResult.
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showIsArriveDialog() {
        DialogUtil.showAlertDialogOnSameAction(mContext, "确认已到达事故现场？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no task id nothing is sent, and only the click is tracked.
                if (!TextUtils.isEmpty(mTaskId)){
                    ClaimRepositoryManager.getInstance().requestArriveLocale(mTaskId, new ICallBack<ResultCaseListBean>() {
                        @Override
                        public void onSuccess(BaseResponse response, ResultCaseListBean managerModel) {
                            StatisticsManager.eventStatistic("PushRepair_arriveLocate");
                            // 到达事故现场 隐藏地址状态布局
                            mTvArriveAddress.setVisibility(View.VISIBLE);
                            llNavigationArrive.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(String errCode, String errMsg) {
                            ToastUtil.show(errMsg);
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void requestPermissions(int type){
        mCurrentType = type;
        // If the permissions are already held, the action starts at once; otherwise the type also
        // serves as the EasyPermissions request code.
        if (EasyPermissions.hasPermissions(mContext, permissions)) {
            if(type == 0){
                takePhoto(mFile);
            }else{
                selectPhoto();
            }
        } else {
            // mContext must be an Activity here, or the cast throws.
            EasyPermissions.requestPermissions((Activity) mContext, "需要获取您的相册、照相使用权限", type, permissions);
        }
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // Takes the context again from the host, because the sheet has already been dismissed by
        // the time the result arrives.
        mContext = context;
        // 交给 EasyPermissions 处理权限请求结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 权限申请成功的回调
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Resumes whichever action requestPermissions stored and ignores requestCode.
        if(mCurrentType == 0){
            takePhoto(mFile);
        }else if(mCurrentType == 1){
            selectPhoto();
        }
    }

    /**
     * 权限申请失败的回调
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.show(("请同意相机及存储相关权限，否则功能无法使用"));
    }

    /**
     * @Description 调用相机拍照
     */
    public void takePhoto(File imageFile) {
        // Page names are mStaticPageTitle plus a suffix, and nothing in this class changes the
        // title from empty.
        StatisticsManager.pageStatistic(mStaticPageTitle + "相机");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Android 7.0 及以上需通过 FileProvider 共享文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority has to match a FileProvider declared in the manifest, and the read
            // grant lets the camera app open the content URI.
            mTakeUri = FileProvider.getUriForFile(mContext, "com.insaic.func_version.fileprovider", imageFile);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 24 a plain file URI is passed as is.
            mTakeUri = Uri.fromFile(imageFile);
        }
        // With EXTRA_OUTPUT the camera writes the full image to mTakeUri, so the photo is read
        // from there rather than from the result intent. 101 marks this request in the host's
        // onActivityResult.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakeUri);
        ((AppCompatActivity) mContext).startActivityForResult(takePictureIntent, 101);
    }

    /**
     * @Description 从相册选取
     */
    public void selectPhoto() {
        StatisticsManager.pageStatistic(mStaticPageTitle + "相册");
        Intent intent = new Intent();
        // 这里选择的是图片文件
        intent.setAction(Intent.ACTION_PICK);
        // Any image MIME type is accepted, and the host receives the chosen item under request
        // code 102.
        intent.setType("image/*");
        //采用隐式意图，这样多个应用可呼起该页面
        ((AppCompatActivity) mContext).startActivityForResult(intent,102);
    }

    @Override
    protected int getLayoutResId() {
        // The sheet's layout; initView looks up its views by id.
        return R.layout.dialog_details_layout;
    }

}
