/*
 * Shows a bottom dialog for a photo handed over from Flutter, offering album pick, camera capture
 * and a large-image view. The dialog view is built on the first show call, and each show variant
 * then sets the visible options and the http or local image path. Pick and capture first check
 * camera and storage permissions through EasyPermissions, and mCurrentType keeps the choice so the
 * granted callback can resume it. Results return to the host Activity under request codes 101 for
 * capture, written to mFile and mTakeUri, and 102 for pick, so mContext must be an Activity on
 * those paths.
 */
package com.callavex.dimapp.flutter.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.viewmodel.camera.SingleBigImageActivity;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * description: 处理码照片
 *              Flutter 传过来以后使用
 **/
public class TakePhotoDialogManager implements EasyPermissions.PermissionCallbacks{
    /**
     * hasPermissions needs both granted; if either is missing, both are requested together.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set in requestPermissions before asking and read back in onPermissionsGranted.
     */
    private int mCurrentType = 0;//0 拍照，1 相册选择
    private TextView mTvPhoto;
    private TextView mTvTake;
    private TextView mTvCancel;
    private TextView mTvBigPhoto;//查看大图
    private CommonAlertDialog mDialog;
    private Context mContext;
    /**
     * Capture target, created on each take click and read by the host through getmFile after
     * result 101.
     */
    private File mFile;
    private Uri mTakeUri;//拍照后的uri
    private String httpPath;//http大图链接
    private String localPath;//本地图片路径

    public TakePhotoDialogManager(Context context){
         this.mContext = context;
    }

    /**
     * The views exist only after initView, so this is reached through showDailaog; the big-image
     * option shows only for a non-empty path.
     */
    public void setHttpPath(String path) {
        this.httpPath = path;
        if(!StringUtil.isEmpty(path)) {
            mTvBigPhoto.setVisibility(View.VISIBLE);
        }else{
            mTvBigPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * isClick true means view only: pick and capture are hidden and big image is shown, even when
     * the path is empty.
     */
    public void setHttpPath2(boolean isClick,String path){
        this.httpPath = path;
        if(isClick){
            mTvPhoto.setVisibility(View.GONE);
            mTvTake.setVisibility(View.GONE);
            mTvBigPhoto.setVisibility(View.VISIBLE);
        }else
        {
            mTvPhoto.setVisibility(View.VISIBLE);
            mTvTake.setVisibility(View.VISIBLE);
            mTvBigPhoto.setVisibility(View.GONE);
        }
    }


    private void initView() {
        // Falls back to the application context when none was given.
        if(mContext==null) {
            mContext = AppUtil.getApp();
        }
        View mView = View.inflate(mContext, R.layout.dialog_details_layout, null);
        mTvPhoto = mView.findViewById(R.id.mPhotoSelect);
        mTvTake = mView.findViewById(R.id.mTvTake);
        mTvCancel = mView.findViewById(R.id.mTvCancel);
        mTvBigPhoto = mView.findViewById(R.id.big_photo);
        mDialog = DialogUtil.showAlertBootomDialog( mContext,mView);
        initListener();
    }



    protected void initListener() {
         mTvPhoto.setOnClickListener(this::onClick);
         mTvTake.setOnClickListener(this::onClick);
         mTvCancel.setOnClickListener(this::onClick);
         mTvBigPhoto.setOnClickListener(this::onClick);
    }

    public File getmFile() {
        return mFile;
    }

    public Uri getmTakeUri() {
        return mTakeUri;
    }



    /**
     * Every branch, cancel included, ends by dismissing the dialog and reporting the click to
     * Sensors analytics.
     */
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mPhotoSelect) {//相册
            requestPermissions(1);
        } else if (i == R.id.mTvTake) {//拍照
            // The name is a millisecond timestamp plus .jpg under external storage; it is set
            // before requestPermissions so a later grant captures into the same file.
            mFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
            requestPermissions(0);
        } else if (i == R.id.mTvCancel) {//取消

        } else if (i == R.id.big_photo) {//查看大图
            Intent intent = null;
            if (!StringUtil.isEmpty(httpPath)) {
                intent = new Intent(mContext, SingleBigImageActivity.class);
                intent.putExtra("httpPath", httpPath);
            }
            // Checked after httpPath, so a local path wins when both are set; when both are empty
            // the intent stays null and nothing starts.
            if (!StringUtil.isEmpty(localPath)) {
                intent = new Intent(mContext, SingleBigImageActivity.class);
                intent.putExtra("file", this.localPath);
            }
            if(intent!=null)
                mContext.startActivity(intent);
        }
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     *
     * @param path 图片链接路径
     */
    public void showDialog(boolean isClick,String path) {
        // The dialog is created on the first call only; the path setter runs after it because it
        // needs the views.
        if(mDialog!=null){
            mDialog.showDialog();
        }else{
            initView();
            mDialog.showDialog();
        }
        setHttpPath2(isClick,path);
    }

    public void showDailaog3(String path){
        if (mDialog != null) {
            mDialog.showDialog();
        } else {
            initView();
            mDialog.showDialog();
        }
        // Unlike the http variants, this records a local file path for the big-image view.
        setLocalPath(path);
    }

    private void setLocalPath(String path) {
        this.localPath = path;
        if(StringUtil.isEmpty(path)){
            mTvBigPhoto.setVisibility(View.GONE);
        }else{
            mTvBigPhoto.setVisibility(View.VISIBLE);
        }
    }


    public void showDailaog(String path) {
        if (mDialog != null) {
            mDialog.showDialog();
        } else {
            initView();
            mDialog.showDialog();
        }
        setHttpPath(path);
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.cancle();
        }
    }

    /**
     * Type 0 is capture and 1 is album; the type doubles as the permission request code.
     */
    private void requestPermissions(int type) {
        mCurrentType = type;
        if (EasyPermissions.hasPermissions(mContext, permissions)) {
            if (type == 0) {
                takePhoto(mFile);
            } else {
                selectPhoto();
            }
        } else {
            // The cast needs mContext to be an Activity.
            EasyPermissions.requestPermissions((Activity) mContext, "需要获取您的相册、照相使用权限",
                    type, permissions);
        }
    }


    /**
     * Left empty; results come in through the overload below, which also takes a Context.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions,
                                           int[] grantResults) {
        this.mContext = context;
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Resumes the action stored in mCurrentType before the permission prompt.
        if (mCurrentType == 0) {
            takePhoto(mFile);
        } else if (mCurrentType == 1) {
            selectPhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.show("请同意相机及存储相关权限，否则功能无法使用");
    }

    /**
     * 拍照开始
     */
    public void takePhoto(File outPutFile) {
        // The result comes back under request code 101, with the image written to mTakeUri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //7.0 存储权限和FileProvider修改
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 a file URI cannot be handed to another app, so a FileProvider content
            // URI with a read grant is used.
            mTakeUri = FileProvider.getUriForFile(mContext, "com.insaic.func_version.fileprovider", outPutFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mTakeUri = Uri.fromFile(outPutFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakeUri);
        ((Activity) mContext).startActivityForResult(intent, 101);
    }

    /**
     * 相册开始
     */
    public void selectPhoto() {
        // The picked image returns under request code 102.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        ((Activity) mContext).startActivityForResult(intent, 102);
    }


    public void recycle() {
        // Drops the context; onRequestPermissionsResult sets it again.
        this.mContext = null;
    }
}
