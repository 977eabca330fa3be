/*
 * Dispatches calls on the yk_ocr Flutter method channel: SCANQR launches the plug-in's scanner
 * screen from the attached activity, and every other method is reported as not implemented.
 */
package com.callavex.yk_ocr.yk_ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * yk_ocr 通道的 Dart 调用：SCANQR 打开插件的扫码页（需要已附着的 Activity），结果经 YKOCRDelegate 回传
 */
public class MethodCallHandlerImpl implements MethodChannel.MethodCallHandler {

    private static final String METHOD_CALL_SCANQR = "SCANQR";

    private final Context context;
    private final Activity activity;

    MethodCallHandlerImpl(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (METHOD_CALL_SCANQR.equals(call.method)) {
            // Without an activity there is nothing to start the scanner from, so Dart receives a
            // NO_ACTIVITY error instead of a silent no-op.
            if (activity == null) {
                result.error("NO_ACTIVITY", "yk_ocr needs an attached activity to scan", null);
                return;
            }
            activity.startActivity(new Intent(activity, QRScanActivity.class));
            // Success here only means the scanner was launched; the decoded text arrives later
            // through the scanner's delegate, not through this result.
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
