/*
 * Request body of a silent login; it has setters only, since the values are read from the fields
 * when the object is turned into JSON.
 */
package com.callavex.dimapp.busi_mine.model;

import com.callavex.dimapp.main.base.model.BaseParam;

/**
 * 静默登录参数。
 * Posted to "app/entry/silenceLogin/v2" with the stored user's values; the JSON is these fields
 * plus BaseParam's "global".
 */
public class SlienceLoginParam extends BaseParam {

    private String mobile;//登录手机号
    private String userCode;//账号
    private String accessToken;//上次登录返回的 token

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
