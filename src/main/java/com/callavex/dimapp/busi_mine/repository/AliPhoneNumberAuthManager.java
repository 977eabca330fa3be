/*
 * Runs the one-tap login in two stages. getLoginToken opens the auth SDK's page and reports its
 * outcome through onGetAlicomPhoneTokenListenr; the caller then passes the token to aliyunLogin,
 * which posts it to the server and goes on to the main screen, the account choice or the login
 * screen. Every listener call is posted to the main thread. On the token-ready and failure paths
 * quitAuth closes the page and detaches the SDK listener before the answer is sent. The class is a
 * lazy singleton that keeps the helper of the latest request.
 */
package com.callavex.dimapp.busi_mine.repository;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.view.SelectUserDialogManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.exception.BaseApiException;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本机号码一键登录。
 * Opens the phone-number auth page, reports its result codes to the caller, and logs in with the
 * token it returns. The codes are those the onekey_login plugin handles: 600001 the auth page is
 * shown, 600000 the token is ready, 700000 the user left for another login type; any other failure
 * sends the caller to its fallback.
 */
public class AliPhoneNumberAuthManager {

    private static final String TAG = "AliPhoneNumberAuth";
    /**
     * Placeholder secret, as in the onekey_login plugin; until the real one is set the SDK answers
     * with a failure and callers fall back to the login screen.
     */
    private static final String AUTH_SDK_SECRET = "YOUR_AUTH_SDK_SECRET";
    /**
     * Time limit handed to the SDK's getLoginToken.
     */
    private static final int TIME_OUT = 5000;
    private static final String CODE_AUTH_PAGE_SUCCESS = "600001";//唤起授权页成功
    private static final String CODE_GET_TOKEN_SUCCESS = "600000";//获取token成功
    private static final String CODE_SWITCH_OTHER_LOGIN = "700000";//切换其他登录方式
    private static final String URL_ONE_KEY_LOGIN = "app/entry/oneKeyLogin";//一键登录

    /**
     * Created on the first getInstance call and kept for the process; it holds no Activity.
     */
    private static AliPhoneNumberAuthManager mInstance;

    /**
     * Replaced on each getLoginToken call; quitAuth acts on the most recent one.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * The SDK may answer on a worker thread; callers touch views and dialogs, so every result is
     * handed to them on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static AliPhoneNumberAuthManager getInstance() {
        if (mInstance == null) {
            synchronized (AliPhoneNumberAuthManager.class) {
                if (mInstance == null) {
                    mInstance = new AliPhoneNumberAuthManager();
                }
            }
        }
        return mInstance;
    }

    private AliPhoneNumberAuthManager() {
    }

    /**
     * 唤起授权页获取登录token
     */
    public void getLoginToken(Activity activity, final onGetAlicomPhoneTokenListenr listener) {
        // Without an activity the page cannot open, but a failure is still posted so the caller
        // gets an answer.
        if (activity == null) {
            notifyTokenFail(listener, "");
            return;
        }
        TokenResultListener tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // Both SDK callbacks carry a JSON string; one that cannot be parsed counts as a
                // failure.
                TokenRet tokenRet = parseTokenRet(s);
                if (tokenRet == null) {
                    Log.e(TAG, "获取token结果解析失败：" + s);
                    quitAuth();
                    notifyTokenFail(listener, s);
                    return;
                }
                // A success code other than 600001 or 600000 is dropped, and the caller hears
                // nothing from it.
                if (CODE_AUTH_PAGE_SUCCESS.equals(tokenRet.getCode())) {
                    // The page is up; the listener stays set to receive the token.
                    Log.i(TAG, "唤起授权页成功：" + s);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAliAuthPageSucess(tokenRet);
                            }
                        }
                    });
                } else if (CODE_GET_TOKEN_SUCCESS.equals(tokenRet.getCode())) {
                    Log.i(TAG, "获取token成功");
                    // The page is closed before the token is checked, so an empty token ends as a
                    // failure carrying the code.
                    quitAuth();
                    if (TextUtils.isEmpty(tokenRet.getToken())) {
                        notifyTokenFail(listener, tokenRet.getCode());
                        return;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAliGetLoginTokenSucess(tokenRet);
                            }
                        }
                    });
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                // Every failure closes the page first; code 700000 then goes to the switch
                // callback without a toast.
                quitAuth();
                TokenRet tokenRet = parseTokenRet(s);
                if (tokenRet != null && CODE_SWITCH_OTHER_LOGIN.equals(tokenRet.getCode())) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAliClikToJumpOtherLoginType();
                            }
                        }
                    });
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("一键登录失败切换到其他登录方式");
                        }
                    });
                    // Passes the parsed code when there is one, else the raw SDK string.
                    notifyTokenFail(listener, tokenRet != null ? tokenRet.getCode() : s);
                }
            }
        };
        try {
            // The listener is also set through setAuthListener, because quitAuth clears it on the
            // helper. The listener and secret are in place before getLoginToken opens the page.
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity.getApplicationContext(), tokenResultListener);
            mPhoneNumberAuthHelper.setAuthListener(tokenResultListener);
            mPhoneNumberAuthHelper.setAuthSDKInfo(AUTH_SDK_SECRET);
            mPhoneNumberAuthHelper.getLoginToken(activity, TIME_OUT);
        } catch (Exception e) {
            // An SDK that cannot start is one more failure: the caller opens the login screen.
            Log.e(TAG, "一键登录初始化失败", e);
            quitAuth();
            notifyTokenFail(listener, e.getMessage());
        }
    }

    /**
     * 用一键登录的token登录
     */
    public void aliyunLogin(String token) {
        // The token is the only request field, and each outcome navigates by itself instead of
        // answering a caller.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.FUNC_USER_APP, URL_ONE_KEY_LOGIN, params, new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, UserInfo data) {
                // A non-success error code is a failure even when the network call succeeded; a
                // null response with data goes on to the checks below.
                if (baseResponse != null && !BaseApiException.ResponseSuccess.equals(baseResponse.getErrCode())) {
                    onLoginFail(baseResponse.getErrMsg());
                    return;
                }
                if (data == null) {
                    onLoginFail("");
                    return;
                }
                List<UserInfo.ResponseObjectBean> accounts = data.getResponseObject();
                // Checks run in this order: accounts, then dealers, then success; for example, two
                // accounts and three dealers still open the account choice.
                if (accounts != null && accounts.size() > 0) {
                    // 手机号关联多个账号，选择账号后用账号登录
                    onLoginMoreAccount(accounts);
                } else if (data.getDealers() == null || data.getDealers().isEmpty()) {
                    // Without a dealer no current dealer can be chosen, so the login fails.
                    onLoginFail("");
                } else {
                    onLoginSucess(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                onLoginFail(msg);
            }
        });
    }

    /**
     * Same steps as a mobile or account login that succeeded.
     */
    private void onLoginSucess(UserInfo data) {
        // The user is saved first and dealer 0 becomes the current dealer, both before navigation.
        UserManager.getInstance().saveUserInfo(data);
        UserManager.getInstance().saveDelearInfo(data.getDealers().get(0));
        Map<String, Object> appSkipConfig = data.getAppSkipConfig();
        // An absent map and an empty map both mean the plain home screen.
        boolean isAppConfig = appSkipConfig != null && appSkipConfig.size() > 0;
        // Navigation receives the config flag and a report-manage flag computed from the same
        // data.
        UserManager.getInstance().onJumpMainActivity(data, isAppConfig, UserManager.getInstance().getIsAllReportManage(data));
        // The screen that started the one-tap login is closed behind the main screen.
        Activity topActivity = AppUtil.getTopActivity();
        if (topActivity != null) {
            topActivity.finish();
        }
        // Bound after the save, so getStaticUser reads the new login.
        StatisticsManager.bindUser(UserManager.getInstance().getStaticUser());
    }

    /**
     * Offers the accounts of the phone number as a mobile login does; with no screen left to
     * hold the dialog, the login screen opens instead.
     */
    private void onLoginMoreAccount(List<UserInfo.ResponseObjectBean> accounts) {
        Activity topActivity = AppUtil.getTopActivity();
        // The dialog needs a live activity window to attach to.
        if (topActivity == null || topActivity.isFinishing()) {
            ARouter.getInstance().build("/user/LoginActivity").navigation();
            return;
        }
        new SelectUserDialogManager(topActivity, accounts, new SelectUserDialogManager.OnSelectUserListener() {
            @Override
            public void OnSelectUserItem(UserInfo.ResponseObjectBean object) {
                // Only a chosen entry leads on; nothing happens here when the dialog is dismissed.
                ARouter.getInstance().build("/user/AccountLoginActivity").withSerializable("selectUser", object)
                        .navigation();
            }
        });
    }

    /**
     * The screens that started the one-tap login are gone by now, so a failed login always
     * continues on the login screen.
     */
    private void onLoginFail(String msg) {
        // Uses a fixed message when the server or SDK gave none.
        ToastUtil.show(StringUtil.isEmpty(msg) ? "一键登录失败，请使用其他方式登录" : msg);
        ARouter.getInstance().build("/user/LoginActivity").navigation();
    }

    /**
     * Any parse error yields null, and callers treat null as failure.
     */
    private TokenRet parseTokenRet(String s) {
        try {
            return TokenRet.fromJson(s);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Closes the auth page and drops the listener, so one request gets one final answer.
     */
    private void quitAuth() {
        // Does nothing before the first request has created a helper.
        if (mPhoneNumberAuthHelper != null) {
            try {
                mPhoneNumberAuthHelper.hideLoginLoading();
                mPhoneNumberAuthHelper.quitLoginPage();
                mPhoneNumberAuthHelper.setAuthListener(null);
            } catch (Exception e) {
                Log.e(TAG, "关闭授权页失败", e);
            }
        }
    }

    /**
     * Always posts, even on the main thread, so failures arrive the same way as the success
     * callbacks.
     */
    private void notifyTokenFail(final onGetAlicomPhoneTokenListenr listener, final String code) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAliGetLoginTokenFail(code);
                }
            }
        });
    }

    /**
     * Implemented by the caller of getLoginToken, and all four methods run on the main thread. The
     * first only reports that the page is shown; each of the other three is a final answer.
     */
    public interface onGetAlicomPhoneTokenListenr {
        /**
         * 唤起授权页成功（600001）
         */
        void onAliAuthPageSucess(TokenRet tokenRet);

        /**
         * 获取登录token成功（600000）
         */
        void onAliGetLoginTokenSucess(TokenRet tokenRet);

        /**
         * 获取token失败，需使用其他登录方式
         */
        void onAliGetLoginTokenFail(String code);

        /**
         * 用户选择其他登录方式（700000）
         */
        void onAliClikToJumpOtherLoginType();
    }
}
