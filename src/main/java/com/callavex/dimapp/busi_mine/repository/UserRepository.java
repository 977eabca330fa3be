/*
 * Sends the account requests of the sign-in, bind, unbind and password screens. Each method packs
 * its arguments into a new map keyed by the server's field names and hands it to the
 * NetworkManager singleton with a fixed path. The result reaches the caller only through its
 * ICallBack. The class keeps no state of its own. The image captcha and the SMS code are fetched
 * first, and their values are then carried by the login, bind and unbind calls.
 */
package com.callavex.dimapp.busi_mine.repository;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 登录、绑定、修改密码等账号接口。
 * Every call goes through the FUNC_USER_APP module, the one whose requests keep the session
 * cookies, so the captcha, the SMS code and the login that checks them share one session.
 * Passwords travel as their MD5 string: the login and bind screens hash them before calling, and
 * the change-password screen hands them over as typed, so they are hashed here.
 */
public class UserRepository {

    /**
     * Paths under the FUNC_USER_APP module. All of them are posted with parameters, except the
     * image captcha, which is fetched with getData.
     */
    private static final String URL_IMAGE_CODE = "app/entry/imageCode";//图形验证码
    private static final String URL_SEND_SMS_CODE = "app/entry/sendSmsCode";//短信验证码
    private static final String URL_MOBILE_LOGIN = "app/entry/mobileLogin";//手机号验证码登录
    private static final String URL_LOGIN = "app/entry/login";//账号密码登录
    private static final String URL_BIND_ACCOUNT = "app/entry/bindAccount";//账号绑定手机号
    private static final String URL_CHANGE_PASSWORD = "app/entry/changePassword";//修改密码
    private static final String URL_UNBIND_MOBILE = "app/entry/unbindMobile";//解绑手机号

    /**
     * With no state to share, each screen can create its own instance, as UnBindActivity does.
     */
    public UserRepository() {
    }

    /**
     * 获取图形验证码，返回图片的原始数据
     */
    public void getImageVerfyCode(ICallBack<ResponseBody> callBack) {
        // This is a GET without parameters. The callback gets the untouched ResponseBody, which
        // UnBindActivity reads as image bytes and decodes to a Bitmap.
        NetworkManager.getInstance().getData(ModuleConfig.ModuleType.FUNC_USER_APP, URL_IMAGE_CODE, callBack);
    }

    /**
     * 发送短信验证码
     *
     * @param mobile 手机号
     */
    public void requestOptCode(String mobile, ICallBack<String> callBack) {
        // The key is the server's field name, so renaming it changes the request.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.FUNC_USER_APP, URL_SEND_SMS_CODE, params, callBack);
    }

    /**
     * 手机号 + 短信验证码 + 图形验证码登录
     */
    public void requestMobileLogin(String mobile, String smsCode, String imageCode, ICallBack<UserInfo> callBack) {
        // imageCode is the text the user reads off the getImageVerfyCode picture, and smsCode is
        // the one sent after requestOptCode.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("imageCode", imageCode);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.FUNC_USER_APP, URL_MOBILE_LOGIN, params, callBack);
    }

    /**
     * 账号密码登录
     *
     * @param userCode 账号
     * @param password 密码的 MD5
     */
    public void requestLogin(String userCode, String password, ICallBack<UserInfo> callBack) {
        // No hashing here: the password goes out exactly as given, and AccountLoginActivity passes
        // the MD5 of the typed text.
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", userCode);
        params.put("password", password);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.FUNC_USER_APP, URL_LOGIN, params, callBack);
    }

    /**
     * 绑定账号与手机号。
     * The bind screen passes the phone first and the account second (LoginViewModel.bindAccount
     * names them the other way round), so the values are sent by that order.
     *
     * @param mobile    手机号
     * @param userCode  账号
     * @param password  密码的 MD5（账号登录后绑定手机号时为登录用的密码）
     * @param smsCode   短信验证码
     * @param imageCode 图形验证码
     */
    public void requestBindAccount(String mobile, String userCode, String password, String smsCode, String imageCode, ICallBack<String> callBack) {
        // All five fields go into every bind request, whichever of the two directions the bind is
        // made in.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("userCode", userCode);
        params.put("password", password);
        params.put("smsCode", smsCode);
        params.put("imageCode", imageCode);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.FUNC_USER_APP, URL_BIND_ACCOUNT, params, callBack);
    }

    /**
     * 修改密码
     *
     * @param userCode    账号
     * @param oldPassword 原密码（明文）
     * @param newPassword 新密码（明文）
     */
    public void requestChangePassword(String userCode, String oldPassword, String newPassword, ICallBack<String> callBack) {
        // Unlike requestLogin, the hashing happens here, so a caller that passed an already hashed
        // value would have it hashed twice.
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", userCode);
        params.put("oldPassword", DigestUtil.getMD5String(oldPassword));
        params.put("newPassword", DigestUtil.getMD5String(newPassword));
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.FUNC_USER_APP, URL_CHANGE_PASSWORD, params, callBack);
    }

    /**
     * 解绑账号的手机号
     *
     * @param userCode  账号
     * @param mobile    当前绑定的手机号
     * @param smsCode   短信验证码
     * @param imageCode 图形验证码
     */
    public void requestUnbindMobile(String userCode, String mobile, String smsCode, String imageCode, ICallBack<String> callBack) {
        // UnBindActivity passes the signed-in account from UserManager and the mobile it read when
        // it opened.
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", userCode);
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("imageCode", imageCode);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.FUNC_USER_APP, URL_UNBIND_MOBILE, params, callBack);
    }
}
