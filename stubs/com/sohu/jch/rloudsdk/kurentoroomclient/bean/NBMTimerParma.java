// Stand-in for the Sohu room SDK's reconnect timing (com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMTimerParma).
package com.sohu.jch.rloudsdk.kurentoroomclient.bean;

public class NBMTimerParma {
    public final int retryCount;
    public final int connectTimeoutMs;
    public final int retryIntervalMs;
    public final int pingTimeoutMs;
    public final int maxRetryMs;

    public NBMTimerParma(int retryCount, int connectTimeoutMs, int retryIntervalMs, int pingTimeoutMs, int maxRetryMs) {
        this.retryCount = retryCount;
        this.connectTimeoutMs = connectTimeoutMs;
        this.retryIntervalMs = retryIntervalMs;
        this.pingTimeoutMs = pingTimeoutMs;
        this.maxRetryMs = maxRetryMs;
    }
}
