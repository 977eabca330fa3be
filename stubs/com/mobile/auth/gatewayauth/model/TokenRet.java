// Stand-in for Ali's phone-number sign-in SDK (com.mobile.auth.gatewayauth, a device and carrier
// service no registry serves): the JSON result of a sign-in step, e.g.
// {"code":"600008","msg":"..."}; "600000" carries a token, other codes are failures or events.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only code, msg and token; the SDK's own TokenRet has more fields, such as the vendor name,
 * and this one drops them when parsing.
 */
public class TokenRet {

    private String code;
    private String msg;
    private String token;

    /** Parses a result string; missing fields stay null. */
    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        TokenRet ret = new TokenRet();
        ret.code = object.optString("code", null);
        ret.msg = object.optString("msg", null);
        ret.token = object.optString("token", null);
        return ret;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("code", code);
            object.putOpt("msg", msg);
            object.putOpt("token", token);
        } catch (JSONException e) {
            // Plain strings cannot fail.
        }
        return object.toString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
