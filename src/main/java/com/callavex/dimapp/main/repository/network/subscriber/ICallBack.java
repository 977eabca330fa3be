/*
 * Typed request callback whose type argument has to be visible on the implementing class for
 * ResponseHandler to parse into it; a lambda gets raw values.
 */
package com.callavex.dimapp.main.repository.network.subscriber;

import com.callavex.dimapp.main.base.model.response.BaseResponse;

/**
 * 网络请求回调，T 为 responseBody（及 dataList 元素）要解析成的类型
 */
public interface ICallBack<T> {

    /**
     * 请求成功
     *
     * @param response 完整返回报文（原始数据请求时为 null）
     * @param data     按 T 解析后的 responseBody
     */
    void onSuccess(BaseResponse response, T data);

    /**
     * 请求失败：业务错误时为后台的 errCode/errMsg，网络错误时为本地错误码（"-10000" 为网络问题）
     */
    default void onFailure(String code, String msg) {
    }

    /**
     * 登录超时且静默登录未成功，默认按失败处理，便于调用方关闭加载框并提示
     */
    default void onLoginTimeout() {
        // Routes through onFailure with a fixed code, so callers that handle only onFailure still
        // clean up.
        onFailure("NO_LOGIN_TIMEOUT", "登录已过期,请重新登录");
    }
}
