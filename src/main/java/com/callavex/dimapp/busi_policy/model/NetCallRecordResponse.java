/*
 * Holds the two fields of the outbound call result; a success check has to compare respCode to "0"
 * as a string.
 */
package com.callavex.dimapp.busi_policy.model;

/**
 * 平台外呼（app/call/callOut）结果，respCode 为 "0" 表示外呼成功
 */
public class NetCallRecordResponse {
    private String respCode;
    public String getRespCode() {
        return respCode;
    }
    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }
    /**
     * respMessage is usable as the text shown to the user when respCode is not "0".
     */
    private String respMessage;
    public String getRespMessage() {
        return respMessage;
    }
    public void setRespMessage(String respMessage) {
        this.respMessage = respMessage;
    }
}

