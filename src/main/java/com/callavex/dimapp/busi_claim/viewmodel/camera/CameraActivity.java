/*
 * Opens the system camera as soon as the activity is created, sending its output to a new JPEG in
 * the app's external pictures directory through a FileProvider URI. When the camera returns a
 * non-empty file, the photo's sha1 is checked against the unqieCodes extra. A duplicate only gets
 * a toast. Any other photo is announced to the media scanner and posted on EventBus with type
 * "photo". The target path survives recreation through the saved state, so a recreated activity
 * does not launch the camera again. The activity finishes after every camera result and when the
 * camera cannot be opened.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.EventBusEntry;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementUniqueCodeManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 拍照：交给系统相机拍一张，存到应用的图片目录，再以 EventBusEntry("photo") 发给上传页面。
 * MODE 为 2 时只拍照片；unqieCodes 为当前任务已有照片的唯一码，拍到相同照片时不再发送。
 */
public class CameraActivity extends BaseActivity {

    /**
     * onActivityResult compares against this code so that unrelated results are ignored.
     */
    private static final int REQUEST_TAKE_PHOTO = 301;
    private static final String KEY_FILE = "camera_file";

    private File mPhotoFile;
    private ArrayList<String> mUnqieCodes;

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_activity_layout;
    }

    @Override
    protected void mInitView() {
    }

    @Override
    protected void initData() {
        setStaticsPageTitle(false, "影像上传-拍照");
        // An unchecked cast; it is null when the caller passed no codes, which turns the duplicate
        // check off.
        mUnqieCodes = (ArrayList<String>) getIntent().getSerializableExtra("unqieCodes");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A saved path means the camera is already open for this activity. Launching again would
        // start a second capture and lose the first target file.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_FILE) != null) {
            mPhotoFile = new File(savedInstanceState.getString(KEY_FILE));
            return;
        }
        startCamera();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString(KEY_FILE, mPhotoFile.getPath());
        }
    }

    private void startCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir can return null when shared storage is unavailable, so the
            // internal cache directory is used instead.
            dir = getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamped name gives each capture its own file.
        mPhotoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The authority has to match the provider declared as package name plus
            // ".fileprovider". A mismatch, or a file outside its configured paths, throws
            // IllegalArgumentException, which is handled below.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the photo into the URI it was handed.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            ToastUtil.show(this, "无法打开相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        // The length check treats a file the camera created but never filled the same as a cancel.
        if (resultCode == RESULT_OK && mPhotoFile != null && mPhotoFile.exists() && mPhotoFile.length() > 0) {
            onPhotoTaken(mPhotoFile);
        } else if (mPhotoFile != null && mPhotoFile.exists()) {
            // A cancelled or empty capture leaves no file behind.
            mPhotoFile.delete();
        }
        finish();
    }

    private void onPhotoTaken(File file) {
        PhotoEntry entry = new PhotoEntry(file.getName(), file.getPath(), 0);
        entry.setSha1(SettlementUniqueCodeManager.sha1(file.getPath()));
        // A duplicate is neither scanned nor posted; its file stays in the pictures directory.
        if (mUnqieCodes != null && entry.getSha1() != null && mUnqieCodes.contains(entry.getSha1())) {
            ToastUtil.show(this, "该照片已上传，请勿重复上传");
            return;
        }
        // 通知媒体库，照片出现在相册里
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(file));
        sendBroadcast(scan);
        EventBusEntry eventBusEntry = new EventBusEntry();
        // Receivers tell camera results apart from other EventBus entries by this type string.
        eventBusEntry.setType("photo");
        eventBusEntry.setSelectPhotos(new ArrayList<>(Collections.singletonList(entry)));
        EventBus.getDefault().post(eventBusEntry);
    }
}
