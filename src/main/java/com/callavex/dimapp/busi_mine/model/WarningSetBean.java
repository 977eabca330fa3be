/*
 * Carries a string code and two int settings, with plain getters and setters.
 */
package com.callavex.dimapp.busi_mine.model;

public class WarningSetBean {
    private String dealerCode;// 编码
    /**
     * Units are not fixed here, and both int fields read as 0 until set.
     */
    private int overtime;// 超时参数
    private int pollingInterval;// 轮询间隔

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public int getOvertime() {
        return overtime;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    public void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
    }
}
