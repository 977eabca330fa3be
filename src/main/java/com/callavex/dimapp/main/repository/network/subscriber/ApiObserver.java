/*
 * Base Rx observer for requests: each emitted item goes to response, and a stream error is turned
 * by BaseApiException into a code, a message and a detail string for failure.
 */
package com.callavex.dimapp.main.repository.network.subscriber;

import com.callavex.dimapp.main.repository.network.exception.BaseApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * 网络请求观察者：把返回交给 response，把网络异常转成错误码交给 failure
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        response(t);
    }

    @Override
    public void onError(Throwable e) {
        // String.valueOf(e) gives the class name plus message, such as
        // "java.net.SocketTimeoutException: timeout", as the detail string.
        failure(BaseApiException.getHttpErrorCode(e), BaseApiException.getHttpErrorMessage(e), String.valueOf(e));
    }

    /**
     * Nothing to do here; results have already been handled in onNext.
     */
    @Override
    public void onComplete() {

    }

    /**
     * 收到返回报文
     */
    protected abstract void response(T t);

    /**
     * 请求失败
     *
     * @param errCode       错误码，网络问题或超时为 "-10000"，HTTP错误为状态码
     * @param errMsg        提示文字
     * @param errCodeResult 异常详情，用于统计上报
     */
    protected abstract void failure(String errCode, String errMsg, String errCodeResult);
}
