/*
 * Builds OkHttp request bodies: JSON from an object serialized by JsonUtil, or form-encoded text
 * sent unchanged.
 */
package com.callavex.dimapp.main.repository.network.request;

import com.callavex.lib_core.util.JsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求体构建
 */
public class RequestHelper {

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * 参数（Map 或 BaseParam）转成 JSON 请求体
     */
    public static RequestBody requestBody(Object params) {
        // JsonUtil does the serialization, and the charset in the media type tells the server to
        // read the bytes as UTF-8.
        return RequestBody.create(JSON, JsonUtil.objectToString(params));
    }

    /**
     * 第三方接口的表单请求体，params 为已拼好的 "key=value&..." 文本，原样发送
     */
    public static RequestBody requestThirdUrlBody(String params) {
        // A null string becomes an empty body instead of an error.
        return RequestBody.create(FORM, params == null ? "" : params);
    }
}
