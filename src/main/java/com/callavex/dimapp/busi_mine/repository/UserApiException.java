package com.callavex.dimapp.busi_mine.repository;

/**
 * errCode values of the login answers that the login screens handle themselves.
 */
public class UserApiException {

    /**
     * 账号与手机号未绑定：手机号登录时需绑定账号，账号登录时需绑定手机号
     */
    public static final String REQUEST_MOBILE_BIND_EXCEPTION = "ERROR_MOBILE_BIND";

}
