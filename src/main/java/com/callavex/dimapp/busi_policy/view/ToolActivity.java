/*
 * Offers a scan button that starts OCR through OCRPermissionManager, asking for the ID-card
 * recognition mode with a code of 100. Permission results are handed to that manager, which is
 * created lazily on the first scan click and is absent before then.
 */
package com.callavex.dimapp.busi_policy.view;

import android.view.View;

import com.idcard.TengineID;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.OCRPermissionManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.util.ClickUtil;

public class ToolActivity extends BaseActivity {

    private OCRPermissionManager manager;

    @Override
    protected void initData() {
        findViewById(R.id.scan_qr).setOnClickListener(this::onClick);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.policytool_layout;
    }

    @Override
    protected void mInitView() {

    }

    public void onClick(View view) {
        // A fast repeat click is still reported to analytics but starts no scan.
        if(ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.scan_qr) {
            // Created on first use and reused after that, so the permission callback reaches the
            // manager that made the request.
            if(manager == null) {
                manager = new OCRPermissionManager();
            }
            manager.OCROpen(TengineID.TIDCARD2,100);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }
    }
}
