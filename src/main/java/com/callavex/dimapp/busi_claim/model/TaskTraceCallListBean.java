/*
 * Details of one call: start time, duration kept both as text and as seconds, a call id, the
 * callee and where the recording is.
 */
package com.callavex.dimapp.busi_claim.model;

/**
 * 一次通话记录（随任务状态和通话记录上传）
 */
public class TaskTraceCallListBean {

    /**
     * 通话开始时间
     */
    private String callBackDateTime;
    /**
     * 通话时长文字
     */
    private String callTime;
    /**
     * The same duration as callTime in whole seconds, e.g. 125 for two minutes five; nothing here
     * keeps the two in step.
     */
    private int callTimeInSecond;
    /**
     * Stored as given; nothing here generates it or checks that it is unique.
     */
    private String callUUID;
    /**
     * 被叫号码
     */
    private String callee;
    /**
     * 录音地址
     */
    private String recordUrl;

    public String getCallBackDateTime() {
        return callBackDateTime;
    }

    public void setCallBackDateTime(String callBackDateTime) {
        this.callBackDateTime = callBackDateTime;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public int getCallTimeInSecond() {
        return callTimeInSecond;
    }

    public void setCallTimeInSecond(int callTimeInSecond) {
        this.callTimeInSecond = callTimeInSecond;
    }

    public String getCallUUID() {
        return callUUID;
    }

    public void setCallUUID(String callUUID) {
        this.callUUID = callUUID;
    }

    public String getCallee() {
        return callee;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }
}
