/*
 * Shows one full-screen image taken from the intent extras, preferring a local path over a URL,
 * and closes when tapped.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera;

import android.widget.ImageView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.util.GlideUtil;
import com.callavex.lib_core.util.StringUtil;

/**
 * 查看一张大图：本地文件（"file"）优先，没有时显示网络图片（"httpPath"）
 */
public class SingleBigImageActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.single_big_image_layout;
    }

    @Override
    protected void mInitView() {
        // Tapping the image is the only close action set here, besides the system back.
        findViewById(R.id.single_big_image).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        ImageView imageView = findViewById(R.id.single_big_image);
        String file = getIntent().getStringExtra("file");
        String httpPath = getIntent().getStringExtra("httpPath");
        // When both extras are set the file wins; when neither is, the error drawable is shown.
        if (!StringUtil.isEmpty(file)) {
            GlideUtil.setFileImage(this, file, imageView);
        } else if (!StringUtil.isEmpty(httpPath)) {
            GlideUtil.setImageUrl(this, httpPath, imageView);
        } else {
            GlideUtil.setErrorDrawableImage(this, imageView);
        }
    }
}
