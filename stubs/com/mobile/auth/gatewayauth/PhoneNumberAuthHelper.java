// Stand-in for Ali's phone-number sign-in SDK (com.mobile.auth.gatewayauth, a device and carrier
// service no registry serves). It hands out no token: every step that would reach the carrier
// answers its listener at once with a failure, code "600008" (not available here), so that
// callers fall back to their other login path.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.util.Log;

import com.mobile.auth.gatewayauth.model.TokenRet;

public final class PhoneNumberAuthHelper {

    public static final int SERVICE_TYPE_LOGIN = 2;

    /** The code every step answers with: the service cannot be reached from this device. */
    public static final String CODE_NOT_AVAILABLE = "600008";

    private static final String TAG = "PhoneNumberAuthHelper";
    private static final String VENDOR = "unknown";
    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private volatile TokenResultListener authListener;

    private PhoneNumberAuthHelper() {
    }

    /** The one helper, whose result listener becomes {@code listener}. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context,
            TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** There is no service to present the secret to, so it is not kept. */
    public void setAuthSDKInfo(String secret) {
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    /** Answers the listener: this device cannot use the service. */
    public void checkEnvAvailable(int serviceType) {
        fail("checkEnvAvailable");
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        failPreLogin("accelerateLoginPage", listener);
    }

    public void accelerateVerify(int timeout, PreLoginResultListener listener) {
        failPreLogin("accelerateVerify", listener);
    }

    /** Opens no sign-in page; answers the listener with the failure. */
    public void getLoginToken(Context context, int timeout) {
        fail("getLoginToken");
    }

    public void getVerifyToken(int timeout) {
        fail("getVerifyToken");
    }

    /** No sign-in page is ever shown, so there is nothing to hide or close. */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private void fail(String step) {
        String ret = failure();
        log(step + " -> " + ret);
        TokenResultListener listener = authListener;
        if (listener != null) {
            listener.onTokenFailed(ret);
        }
    }

    private void failPreLogin(String step, PreLoginResultListener listener) {
        String ret = failure();
        log(step + " -> " + ret);
        if (listener != null) {
            listener.onTokenFailed(VENDOR, ret);
        }
    }

    private static String failure() {
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_NOT_AVAILABLE);
        ret.setMsg("phone-number sign-in is not available on this device");
        return ret.toJsonString();
    }

    private void log(String message) {
        if (reporter.isLoggerEnable()) {
            Log.d(TAG, message);
        }
    }
}
