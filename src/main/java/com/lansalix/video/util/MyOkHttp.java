/*
 * Sends form POSTs through OkHttpUtils with the token header. The first overload adapts
 * MyOkCallBack to the library's StringCallback and passes it to the second. The token is cached in
 * a static field after it is first read from the saved settings, so later changes to the file are
 * seen only while that field is empty.
 */
package com.lansalix.video.util;

import android.text.TextUtils;

import com.lansalix.video.VideoOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * Form POSTs to the module's server. The login token goes along in the "token" header; it is set
 * at login and, after a restart, read back from the saved "userToken".
 */
public class MyOkHttp {

    public static String token;

    /** Answer of one request: the body text, or the failure. */
    public abstract static class MyOkCallBack {
        public abstract void error(Exception e);

        public abstract void successful(String response);
    }

    private static String token() {
        if (TextUtils.isEmpty(token) && VideoOptions.getAppInstance() != null) {
            // SpUtils gives "" for a missing key, so this lookup repeats on every request until a
            // token is saved.
            token = SpUtils.getString(VideoOptions.getAppInstance(), "userToken");
        }
        return token == null ? "" : token;
    }

    public static void postString(String url, Map<String, String> params, final MyOkCallBack callBack) {
        postString(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.error(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.successful(response);
            }
        });
    }

    public static void postString(String url, Map<String, String> params, StringCallback callback) {
        try {
            OkHttpUtils.post().url(url).params(params).addHeader("token", token()).build().execute(callback);
        } catch (IllegalArgumentException e) {
            // An address that is not a URL (no server set yet) fails like a network error.
            callback.onError(null, e, 0);
        }
    }
}
