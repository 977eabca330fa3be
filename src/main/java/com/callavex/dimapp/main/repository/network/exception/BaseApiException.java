/*
 * Turns request outcomes into string codes and user messages: a business success code for response
 * envelopes, and local codes for failures raised before any envelope arrives. Both lookups test
 * exception types in a fixed order, and that order decides which result wins.
 */
package com.callavex.dimapp.main.repository.network.exception;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 接口返回码与网络异常信息
 */
public class BaseApiException {

    /**
     * 业务成功码：返回报文 errCode 等于该值时视为成功。
     * 源码中没有给出原值，这里取 "0000"，后台替身服务需返回同一个值。
     */
    public static final String ResponseSuccess = "0000";

    /**
     * 网络错误或超时（静默登录、统计都按这个值识别网络问题）
     */
    public static final String NETWORK_ERROR = "-10000";

    /**
     * 返回数据解析失败
     */
    public static final String PARSE_ERROR = "-10001";

    /**
     * 其它未知错误
     */
    public static final String UNKNOWN_ERROR = "-99999";

    /**
     * 网络请求异常对应的错误码：网络问题为 "-10000"，HTTP错误为状态码
     */
    public static String getHttpErrorCode(Throwable e) {
        // The HTTP status comes first; a 404 response gives the code "404".
        if (e instanceof HttpException) {
            return String.valueOf(((HttpException) e).code());
        }
        // Checked before IOException because MalformedJsonException is an IOException subclass; in
        // the other order, bad JSON would be reported as a network error.
        if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return PARSE_ERROR;
        }
        if (e instanceof IOException) {
            return NETWORK_ERROR;
        }
        return UNKNOWN_ERROR;
    }

    /**
     * 网络请求异常对应的提示文字
     */
    public static String getHttpErrorMessage(Throwable e) {
        // Tested before the generic IOException branch, since SocketTimeoutException is an
        // IOException too.
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时,请稍后再试";
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败,请检查网络设置";
        }
        if (e instanceof HttpException) {
            return "服务器异常(" + ((HttpException) e).code() + "),请稍后再试";
        }
        if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return "数据解析异常";
        }
        // Catches any other IOException, such as a connection dropped mid-read.
        if (e instanceof IOException) {
            return "当前网络有问题,请稍后再试";
        }
        return "未知错误";
    }
}
