/*
 * A screen with no layout that hands off to the camera app. It picks a new file in the record
 * folder, grants the camera write access through the app's FileProvider, and waits for the result.
 * The target path is kept in the saved state across recreation. On success it wraps the file as
 * one ItemImage with the case number and the current Config location and returns it. In every case
 * it then finishes.
 */
package com.lansalix.video.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lansalix.video.BaseActivity;
import com.lansalix.video.bean.ImageFloder;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.Constants;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Takes one picture for a case with the phone's camera app into the case folder, and returns it
 * (result Config.RESULTCODE, extra "imgList"). Extra: "caseNumber".
 */
public class PaizhaoActivity extends BaseActivity {
    private static final int TAKE = 1;
    private File target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera was already launched; only the target path is restored, and the
        // pending result arrives in onActivityResult.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("target");
            if (path != null) target = new File(path);
            return;
        }
        // The file name comes from SystemUtils.getTimeName with a .jpg extension, inside the same
        // folder the album scans.
        target = new File(Constants.getRecordPath(), SystemUtils.getTimeName() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider"; getUriForFile throws when no
        // provider with that authority covers the path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", target);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // When no app can take the picture, the screen closes with a toast and no result.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast(this, "没有可用的相机");
            finish();
            return;
        }
        startActivityForResult(intent, TAKE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (target != null) outState.putString("target", target.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success needs RESULT_OK and a file actually written; a cancel or a missing file finishes
        // with no result set.
        if (requestCode == TAKE && resultCode == RESULT_OK && target != null && target.exists()) {
            ImageFloder.ItemImage item = new ImageFloder.ItemImage();
            item.firstImagePath = target.getPath();
            item.name = target.getName();
            // time is when the result came back, not the file's own time.
            item.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            item.caseNumber = getIntent().getStringExtra("caseNumber");
            item.address = Config.getInstance().getAddress();
            item.latitude = Config.getInstance().getLatitude();
            item.longitude = Config.getInstance().getLongitude();
            ImageFloder result = new ImageFloder();
            result.list = new ArrayList<>();
            result.list.add(item);
            Intent back = new Intent();
            back.putExtra("imgList", result);
            setResult(Config.RESULTCODE, back);
        }
        finish();
    }
}
