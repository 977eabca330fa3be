/*
 * Bridges a Flutter app to native QR scanning over the method channel
 * "plugins.callavex.com/yk_ocr". The channel is built when the engine attaches. When an activity
 * attaches, the plugin registers itself as QRScanActivity's static delegate and installs a call
 * handler that holds that activity. Scan outcomes return through the delegate methods and go to
 * Dart as SCANQR_RESULT.
 */
package com.callavex.yk_ocr.yk_ocr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/** YkOcrPlugin */
public class YkOcrPlugin implements FlutterPlugin, ActivityAware,YKOCRDelegate {
  
  private MethodChannel methodChannel;
  private Context context;
  private Activity activity;
  /**
   * Both outcomes use this one method name, and Dart tells them apart by whether the argument is
   * null.
   */
  private static final String METHOD_INVOKE_SCANQR_RESULT = "SCANQR_RESULT";
  
  @Override
  public void onAttachedToEngine( FlutterPluginBinding binding) {
    mSetupChannels(binding.getBinaryMessenger(), binding.getApplicationContext());
  }

  
  @Override
  public void onDetachedFromEngine( FlutterPluginBinding binding) {
    methodChannel.setMethodCallHandler(null);
    methodChannel = null;
  }

  @Override
  public void onAttachedToActivity( ActivityPluginBinding binding) {
    activity = binding.getActivity();
    // This is a static field, so whichever plugin instance attached last receives the scan
    // results.
    QRScanActivity.delegate = this;
    MethodCallHandlerImpl callHandler = new MethodCallHandlerImpl(context,activity);
    methodChannel.setMethodCallHandler(callHandler);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    Log.d("sss","");
  }

  @Override
  public void onReattachedToActivityForConfigChanges( ActivityPluginBinding binding) {
    Log.d("sss","");
  }

  @Override
  public void onDetachedFromActivity() {
    Log.d("sss","");
  }

  @Override
  public void scanQRSucess(String url) {
    // Posting to the main looper makes the channel call run on the main thread, whatever thread
    // the scan reports from.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(() -> {
      methodChannel.invokeMethod(METHOD_INVOKE_SCANQR_RESULT, url);
    });

  }

  @Override
  public void scanQRFailure() {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(() -> {
      methodChannel.invokeMethod(METHOD_INVOKE_SCANQR_RESULT, null);
    });
  }


  private void mSetupChannels(BinaryMessenger messenger,Context context){
    // At engine attach the activity field is not yet set, so this first handler gets null.
    // onAttachedToActivity later replaces it with a handler that has the activity.
    MethodCallHandlerImpl callHandler = new MethodCallHandlerImpl(context, activity);
    methodChannel = new MethodChannel(messenger,"plugins.callavex.com/yk_ocr");
    methodChannel.setMethodCallHandler(callHandler);
  }


}
