/*
 * Bridges a Flutter method channel named "onekey_login" to the phone-number auth helper and offers
 * two flows: one-key login and phone-number verification. Each channel call is answered at once
 * with null, and any token reaches Flutter later when a listener callback invokes
 * "getTokenSuccess" or "getPhoneVerifyTokenSuccess". The helper field, the attached Activity and
 * the sdkAvailable flag are shared by both flows, and each init path replaces the helper. Calls
 * must come in order: initOneKeyLogin before getOneKeyLoginToken, phoneVerifyInit before
 * getPhoneVerifyToken, and each while an Activity is attached.
 */
package com.example.onekey_login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.example.onekey_login.config.BaseUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.Map;

public class OnekeyLoginPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    private MethodChannel channel;
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private static final String TAG = "OnekeyLoginPlugin";
    /**
     * Starts true and is only set to false, by a failed environment check in sdkInit. Nothing
     * resets it, so once the check fails, getOneKeyLoginToken is refused for the life of this
     * instance.
     */
    private boolean sdkAvailable = true;
    private BaseUIConfig mUIConfig;
    private int mUIType;
    /**
     * Each listener is rebuilt by its own setup method. The helper holds only the one last passed
     * to setAuthListener, and callbacks clear it with null when a flow ends.
     */
    private TokenResultListener mTokenResultListener, mCheckListener, mVerifyListener;
    private ProgressDialog mProgressDialog;
    private Activity activity;
    /**
     * Holds the last login token taken from a success callback. It is kept after being sent to
     * Flutter, and the verify flow never writes it.
     */
    private String token;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one the Dart side opens, or no call reaches
        // onMethodCall.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "onekey_login");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("initOneKeyLogin")) {
            String secret = "YOUR_AUTH_SDK_SECRET";
            // sdkInit assigns mPhoneNumberAuthHelper, and the next line passes that helper into
            // the UI config, so the two lines must stay in this order.
            sdkInit(secret);
        mUIConfig = BaseUIConfig.init(4, activity, mPhoneNumberAuthHelper);
            result.success(null);
        } else if (call.method.equals("getOneKeyLoginToken")) {
            if (sdkAvailable) {
                // The token is not returned on this call. It reaches Flutter later as a
                // separate "getTokenSuccess" invocation.
                getLoginToken(5000);
                result.success(null);
            } else {
                // When the environment check has failed, the user sees a toast and any auth
                // listener is detached. Flutter still gets a plain null success, so Dart cannot
                // tell this case from a started login.
                Toast.makeText(activity, "移动网络检测失败！", Toast.LENGTH_SHORT).show();
                mPhoneNumberAuthHelper.setAuthListener(null);
                result.success(null);
            }
        } else if (call.method.equals("phoneVerifyInit")) {
            // sdkPhoneNumberVerifyInit swaps in a new helper instance, and accelerateVerify then
            // runs on that one. Reversing these calls would accelerate the old helper.
            sdkPhoneNumberVerifyInit();
            accelerateVerify(5000);
            result.success(null);
        } else if (call.method.equals("getPhoneVerifyToken")) {
            // Relies on mVerifyListener from phoneVerifyInit; the result comes back through that
            // listener, not through this Result.
            numberAuth(5000);
            result.success(null);
        }
        else {
            result.notImplemented();
        }
    }
    /**
     * 开始登录授权
     */
    public void getLoginToken(int timeOut) {
        // Styles the auth page through mUIConfig, so initOneKeyLogin must have run first. It then
        // installs a fresh listener and starts the token request with the given timeout in
        // milliseconds.
        Log.d(TAG, "getLoginToken");
        mUIConfig.configAuthPage();
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 600001 is only logged and the page stays open. Codes other than 600001
                    // and 600000 are ignored in this callback.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i(TAG, "唤起授权页成功：" + s);
                    }
                    // Only code 600000 takes the token and closes the flow: the listener is
                    // detached, the loading view hidden and the login page quit.
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i(TAG, "获取token成功");
                        token = tokenRet.getToken();
                        Log.e(TAG, " 获取 token 成功");
                        // An empty token skips the Flutter call, but the page is still closed
                        // below, so Dart gets no event in that case.
                        if (!TextUtils.isEmpty(token)) {
                            final Map<String, Object> map = new HashMap<String, Object>(4);
                            map.put("token", token);
                            // 将token抛给flutter
                            channel.invokeMethod("getTokenSuccess",map);
                        }
                        mPhoneNumberAuthHelper.setAuthListener(null);
                        mPhoneNumberAuthHelper.hideLoginLoading();
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // The toast is shown for any code except 700000. If parsing throws, the catch
                    // skips the toast, and the page is still quit and the listener cleared below.
                    if (!"700000".equals(tokenRet.getCode())) {
                        Toast.makeText(activity.getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        // The listener must be set before the request starts so that its callbacks go to this
        // flow.
        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener);
        mPhoneNumberAuthHelper.getLoginToken(activity, timeOut);
    }

    /**
     * 获取Token 前 显示dialog
     */
    public void showLoadingDialog(String message) {
        // The dialog is built once with the current activity and reused on later calls, where only
        // its message changes.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * 获取Token 后 取消显示dialog
     */
    public void hideLoadingDialog() {
        // Safe to call before any show: it does nothing while the dialog has not been built.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * 初始化sdk
     *
     * @param secret 秘钥
     */
    public void sdkInit(String secret) {
        //初始化鉴权监听器
        mCheckListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    Log.i(TAG, "onTokenSuccess checkEnvAvailable：" + s);
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Only code 600024 starts preloading the login page; any other success result
                    // is just logged.
                    if ("600024".equals(tokenRet.getCode())) {
                        accelerateLoginPage(5000);//提速，提高点击登录按钮后授权页弹出速度
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // A failed check disables one-key login for this instance and shows the raw result
                // string as a toast.
                sdkAvailable = false;
                Log.e(TAG, "onTokenFailed checkEnvAvailable：" + s);
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }
        };
        // The check result arrives at mCheckListener, which is passed here and triggered by
        // checkEnvAvailable below. getOneKeyLoginToken later replaces it through setAuthListener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity.getApplicationContext(), mCheckListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);//打开日志
        //设置秘钥
        mPhoneNumberAuthHelper.setAuthSDKInfo(secret);
        //检查环境是否支持
        mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }


    /**
     * 加速授权页弹起：可选接口
     */
    public void accelerateLoginPage(int timeout) {
        // Both outcomes are only logged; a failed preload does not change sdkAvailable or stop a
        // later login.
        mPhoneNumberAuthHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String accessCode) {
                Log.e(TAG, "预取号成功: " + accessCode);
            }

            @Override
            public void onTokenFailed(String accessCode, String error) {
                Log.e(TAG, "预取号失败：, " + error);
            }
        });
    }

    /**
     * 手机号验证sdk初始化
     */
    private void sdkPhoneNumberVerifyInit() {
        mVerifyListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                Log.i(TAG, "手机号验证 获取token成功");
                try {
                    final TokenRet tokenRet = TokenRet.fromJson(ret);
                    if ("600000".equals(tokenRet.getCode())) {
                        if (!TextUtils.isEmpty(tokenRet.getToken())) {
                            String token = tokenRet.getToken();
                            Log.e(TAG, " 手机号验证 token 成功");
                            if (!TextUtils.isEmpty(token)) {
                                final Map<String, Object> map = new HashMap<String, Object>(4);
                                map.put("token", token);
                                // 将token抛给flutter
                                channel.invokeMethod("getPhoneVerifyTokenSuccess", map);
                            }
                        }
                    }
                    // Runs after any parsed success result, not only after 600000, so each token
                    // request needs numberAuth to set the listener again.
                    mPhoneNumberAuthHelper.setAuthListener(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(final String ret) {
                Log.i(TAG, "手机号验证 获取token失败：" + ret);
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        // Overwrites the shared helper field, so later login calls also use this instance.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity.getApplicationContext(), mVerifyListener);
        //设置日志开关
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
    }

    /**
     * 号码认证加速：可选接口
     */
    public void accelerateVerify(int timeOut) {
        // Results are only logged; getVerifyToken works whether or not this preload succeeded.
        mPhoneNumberAuthHelper.accelerateVerify(timeOut, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Log.i(TAG, "accelerateVerify：" + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Log.e(TAG, "accelerateVerify：" + vendor + "， " + ret);
            }
        });

    }

    /**
     * 获取token
     */
    public void numberAuth(int timeOut) {
        // The listener is set again on every request because both of its callbacks clear it.
        mPhoneNumberAuthHelper.setAuthListener(mVerifyListener);
        mPhoneNumberAuthHelper.getVerifyToken(timeOut);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Stops channel dispatch after the engine detaches; the helper and listeners are left as
        // they are.
        channel.setMethodCallHandler(null);
    }
    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Between this and the reattach callback, activity is null, so channel calls that use it
        // would throw a NullPointerException.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }
}
