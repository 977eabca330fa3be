/*
 * Dispatches Dart calls on the push channel either to YKPushDelegate or to vendor push
 * registration. requestNotificationPermission and HANDLE_PUSHDATA go straight to the delegate.
 * REGISTER_PUSHKIT picks one push handler by device brand and passes it the context and delegate,
 * so tokens and opened notifications come back through the delegate. Replies go through
 * MethodResultWrapper, and the EventChannel stream hooks do nothing.
 */
package com.callavex.yk_push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.callavex.yk_push.ali_push.AliPushHandler;
import com.callavex.yk_push.honor.HonorPushHandler;
import com.callavex.yk_push.hw_push.HWPushHandler;
import com.callavex.yk_push.mi_push.MIPushHandler;
import com.callavex.yk_push.oppo_push.OPPOPushHandler;
import com.callavex.yk_push.vivo_push.VIVOPushHandler;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MethodCallHandlerImpl implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    /**
     * This receives tokens, opened notifications and permission requests, and in the shown plugin
     * it is YkPushPlugin itself.
     */
    private final YKPushDelegate delegate;
    private final Context context;
    private static final String METHOD_REQUEST_NOTIFICATION_PERMISSION = "requestNotificationPermission";
    private static final String METHOD_CALL_REGISTER_PUSHKIT = "REGISTER_PUSHKIT";
    private static final String METHOD_CALL_HANDLE_PUSHDATA = "HANDLE_PUSHDATA";
    private static final String TAG = "MethodCallHandlerImpl";

    MethodCallHandlerImpl(Context context, YKPushDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    /**
     * No events are ever emitted, and listening and cancelling are accepted but ignored.
     */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {

    }

    @Override
    public void onCancel(Object arguments) {

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d(TAG,"收到lib的消息: "+call.method);
        // Wraps result so replies are posted to the main thread; every handled method is answered
        // once after the switch.
        MethodChannel.Result linkResult = new MethodResultWrapper(result);
        // Each handled method replies success(null) as soon as its delegate or registration call
        // returns. Dart therefore learns only that the call was dispatched. Tokens and permission
        // outcomes arrive later as separate channel calls.
        switch (call.method) {
            case METHOD_REQUEST_NOTIFICATION_PERMISSION:
                delegate.requestNotificationPermission();
                break;
            case METHOD_CALL_HANDLE_PUSHDATA:
                delegate.handlePushData();
                break;
            case METHOD_CALL_REGISTER_PUSHKIT:
                mRegister();
                break;
            default:;
                // An unrecognised name throws out of onMethodCall before any reply is posted.
                throw new IllegalArgumentException("Unknown method " + call.method);
        }
        linkResult.success(null);
    }

    /**
     * The brand checks run in order and the first match wins. HonorPushHandler is tested before
     * HWPushHandler, then OPPOPushHandler, MIPushHandler and VIVOPushHandler, and AliPushHandler
     * covers every other device. The Honor and Huawei branches reuse a shared getInstance()
     * handler, while the other branches build a new handler on each registration call.
     */
    private void mRegister(){
        Log.e("xxx", "vvvvvvvvvvvvvv");
        Log.e("xxx", "flag = " + VIVOPushHandler.isVIVOPhone());
        if(HonorPushHandler.isHonorBrand()){
            Log.d("HonorPushHandler","---- honor -----"+HonorPushHandler.getInstance());
            HonorPushHandler.getInstance().initHonorHandler(context,delegate);
        } else if(HWPushHandler.isHuaweiPhone()){
            Log.d("HWPushHandler ","xx 1 : "+HWPushHandler.getInstance());
            Log.d("HWPushHandler ","xx 2 : "+HWPushHandler.getInstance());
            Log.d("HWPushHandler ","xx 3 : "+(HWPushHandler.getInstance() == HWPushHandler.getInstance()));
            HWPushHandler.getInstance().initHUAWEI(context,delegate);
        }else if(OPPOPushHandler.isOPPOPhone()){
            OPPOPushHandler oppoPushHandler = new OPPOPushHandler();
            oppoPushHandler.initOPPO(context,delegate);
        }else if(MIPushHandler.isXiaoMiPhone()){
            MIPushHandler miPushHandler = new MIPushHandler();
            miPushHandler.initXIAOMI(context,delegate);
        }else if(VIVOPushHandler.isVIVOPhone()){
            Log.e("xxx", "VIVO 去注册token");
            VIVOPushHandler vivoPushHandler = new VIVOPushHandler();
            vivoPushHandler.initVIVO(context, delegate);
        }else{
            AliPushHandler aliPushHandler = new AliPushHandler();
            // Only this branch passes context.getApplicationContext() instead of the context as
            // given.
            aliPushHandler.initAliPush(context.getApplicationContext(),delegate);
        }
    }

    /**
     * Creates one main-looper Handler per wrapper and posts every success, error or notImplemented
     * call to it. The underlying result is therefore always answered on the main thread, whichever
     * thread called the wrapper.
     */
    private class MethodResultWrapper implements MethodChannel.Result {
        private MethodChannel.Result methodResult;
        private Handler handler;

        MethodResultWrapper(MethodChannel.Result result) {
            methodResult = result;
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void success(final Object result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    methodResult.success(result);
                }
            });
        }

        @Override
        public void error(final String errorCode, final String errorMessage, final Object errorDetails) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    methodResult.error(errorCode, errorMessage, errorDetails);
                }
            });
        }

        @Override
        public void notImplemented() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    methodResult.notImplemented();
                }
            });
        }
    }

}
