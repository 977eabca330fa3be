/*
 * Subclass of the shared zbar capture screen that starts the camera on every resume and sends each
 * scan result through a static delegate before closing.
 */
package com.callavex.yk_ocr.yk_ocr;

import android.text.TextUtils;

import com.callavex.dimapp.main.base.zbar.CaptureActivity;

/**
 * The plug-in's QR scanner (SCANQR): the decoded text goes to the plug-in's delegate as it is, an
 * empty one as a failure, and the screen closes.
 */
public class QRScanActivity extends CaptureActivity {

    /** The plug-in attached to the activity that opens the scanner. */
    static YKOCRDelegate delegate;

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    public void checkResult(String result) {
        // The base handling runs first. A null result counts as empty, and finish runs in both
        // branches, so each result produces exactly one delegate call.
        super.checkResult(result);
        if (TextUtils.isEmpty(result)) {
            delegate.scanQRFailure();
        } else {
            delegate.scanQRSucess(result);
        }
        finish();
    }
}
