/*
 * Connects a Flutter app to native push services over the static method channel
 * "plugins.callavex.com/yk_push". Engine attach creates the channel with a MethodCallHandlerImpl
 * that calls back into this plugin as its YKPushDelegate. Activity attach supplies the activity
 * and the "default" SharedPreferences, and registers a listener for the notification permission
 * request. Tokens, opened-notification payloads and permission outcomes go to Dart as
 * REGISTER_SUCCESS, NOTIFICATION_OPEN and onPermissionResult.
 */
package com.callavex.yk_push;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/** YKPushPlugin */
public class YkPushPlugin implements FlutterPlugin, ActivityAware, YKPushDelegate {

  /**
   * This is public and static so code outside this instance can call into Dart. It is null after
   * engine detach and reassigned on each engine attach.
   */
  public static MethodChannel methodChannel;
  private Activity activity;
  private static final String METHOD_INVOKE_REGISTER_SUCCESS = "REGISTER_SUCCESS";
  public static final String METHOD_INVOKE_NOTIFICATION_OPEN = "NOTIFICATION_OPEN";

  SharedPreferences sharedPreferences;
  private static final String TAG = "YkPushPlugin";

  /**
   * Links the permission result callback to the request made in requestNotificationPermissions.
   */
  private static final int REQUEST_CODE_POST_NOTIFICATIONS = 10010;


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
    Log.d(TAG, "onAttachedToActivity");
    sharedPreferences = binding.getActivity().getSharedPreferences("default", Context.MODE_PRIVATE);
      activity = binding.getActivity();
    // Returns true only for REQUEST_CODE_POST_NOTIFICATIONS, so unrelated permission results still
    // reach other listeners.
    binding.addRequestPermissionsResultListener(new PluginRegistry.RequestPermissionsResultListener() {
        @Override
        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
          if (REQUEST_CODE_POST_NOTIFICATIONS == requestCode) {
              if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  methodChannel.invokeMethod("onPermissionResult", "granted");
                  android.util.Log.e("devuser", "--------- onAttachedToActivity -------- granted --");
              } else {
                  // 申请失败
                  android.util.Log.e("devuser", "--------- onAttachedToActivity -------- denied --");
                  // A denial while the system still offers a rationale sends nothing to Dart. Only
                  // a denial with no rationale reports always_denied.
                  boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
                  Log.e("devuser", "--------- onAttachedToActivity -------- showRationale --" + showRationale);
                  if (!showRationale) {
                      methodChannel.invokeMethod("onPermissionResult", "always_denied");
                  }
              }
              return true;
          }
          return false;
        }
    });
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    Log.d("sss","");
    this.activity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges( ActivityPluginBinding binding) {
    Log.d("sss","");
    // Re-runs the full activity setup, which re-reads the preferences and registers a permission
    // listener on the new binding.
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    Log.d("sss","");
    // Clears the activity, so a later permission request needs a new attach first.
    this.activity = null;
  }

  @Override
  public void registerSucess(String token) {
      Log.d(TAG, "nativeToflutter pushToken: "+token);
    Handler handler = new Handler(Looper.getMainLooper());
    // Posting makes the channel call run on the main thread, whichever thread the push handler
    // reports the token from.
    handler.post(() -> methodChannel.invokeMethod(METHOD_INVOKE_REGISTER_SUCCESS, token));

  }

  @Override
  public void notificationOpen(String data) {
      Log.d(TAG, "delegate,触发notificationOpen: "+methodChannel);
      // Unlike registerSucess, this calls the channel directly, so callers must already be on the
      // main thread.
      methodChannel.invokeMethod(YkPushPlugin.METHOD_INVOKE_NOTIFICATION_OPEN,data);
  }

  @Override
  public void handlePushData() {
      // sharedPreferences is set only in onAttachedToActivity, so this method needs an activity to
      // have attached first.
      String pushData = sharedPreferences.getString("pushData", null);
      Log.d(TAG, "handlePushData "+pushData);
      Log.d(TAG, "sharedPreferences: "+sharedPreferences);
      if (pushData != null) {
          notificationOpen(pushData);
          // Clearing the stored payload after forwarding it means each saved notification is
          // delivered once, and commit writes it synchronously.
          sharedPreferences.edit().putString("pushData", null).commit();
      }
  }

  @Override
  public void requestNotificationPermission() {
      int currentSdk = Build.VERSION.SDK_INT;
      // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). On older versions
      // nothing is requested and no onPermissionResult is sent.
      if (currentSdk >= Build.VERSION_CODES.TIRAMISU) {
          requestNotificationPermissions();
      }
  }

  private void requestNotificationPermissions() {
      // If the permission is already granted, no dialog appears and no result is sent to Dart.
      if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
              != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(activity,
                  new String[]{Manifest.permission.POST_NOTIFICATIONS},
                  REQUEST_CODE_POST_NOTIFICATIONS);
      }
  }

  private void mSetupChannels(BinaryMessenger messenger, Context context){
    MethodCallHandlerImpl callHandler = new MethodCallHandlerImpl(context, this);
    methodChannel = new MethodChannel(messenger,"plugins.callavex.com/yk_push");
    methodChannel.setMethodCallHandler(callHandler);
  }

}
