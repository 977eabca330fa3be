/*
 * Per-service network settings. A Builder supplies the base URL and timeout, while keepCookie and
 * the global bean are set on the built object. HttpClient.create reads timeout and keepCookie when
 * it builds the client, so changes made after create do not affect that service.
 */
package com.callavex.dimapp.main.repository.network;

import com.callavex.dimapp.main.base.model.BaseGlobalBean;
import com.callavex.dimapp.main.repository.network.config.ApiPath;

/**
 * 网络配置：接口地址、超时时间、是否保存 cookie、全局参数和返回处理
 */
public class NetworkConfig {

    /**
     * 默认超时时间，单位秒
     */
    public static final int DEFAULT_TIMEOUT = 15;

    private String baseUrl;
    private int timeout;
    /**
     * False by default, so Set-Cookie headers are stored only if it is turned on before
     * HttpClient.create.
     */
    private boolean keepCookie;
    private BaseGlobalBean baseGlobalBean;
    /**
     * Each NetworkConfig gets its own handler, and the getter always returns that same instance.
     */
    private final ResponseHandler responseHandler = new ResponseHandler();

    private NetworkConfig(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.timeout = builder.timeout;
        // The Builder has no setter for this bean, so every config starts with a fresh
        // BaseGlobalBean that setBaseGlobalBean can replace.
        this.baseGlobalBean = new BaseGlobalBean();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 超时时间，单位秒
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Value in seconds, applied alike to the connect, read and write timeouts when
     * HttpClient.create builds the client.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isKeepCookie() {
        return keepCookie;
    }

    /**
     * 是否保存本次请求返回的 cookie（登录类接口）
     */
    public void setKeepCookie(boolean keepCookie) {
        this.keepCookie = keepCookie;
    }

    public BaseGlobalBean getBaseGlobalBean() {
        return baseGlobalBean;
    }

    public void setBaseGlobalBean(BaseGlobalBean baseGlobalBean) {
        this.baseGlobalBean = baseGlobalBean;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public static class Builder {
        /**
         * ApiPath.BASE_URL is read when the Builder is created, so a later change to that mutable
         * static is not seen by an existing Builder.
         */
        private String baseUrl = ApiPath.BASE_URL;
        private int timeout = DEFAULT_TIMEOUT;

        /**
         * 接口根地址，需以 "/" 结尾，默认 ApiPath.BASE_URL
         */
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * 超时时间，单位秒
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public NetworkConfig build() {
            return new NetworkConfig(this);
        }
    }
}
