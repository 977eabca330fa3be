/*
 * Types one page of call records: it fixes BaseListResponse's element type to CallRecordBean. Each
 * bean holds fields read from the JSON and three transient flags that only the playback UI sets.
 * callUrl is filled by the recording request.
 */
package com.callavex.dimapp.busi_policy.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

import java.io.Serializable;

/**
 * 通话录音记录分页列表（app/call/query）
 */
public class CallRecordResponse extends BaseListResponse<CallRecordResponse.CallRecordBean> {
    /**
     * Serializable so a record can be passed between screens; the transient flags are not
     * serialized with it.
     */
    public static class CallRecordBean implements Serializable {
        private String id;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        // 业务号，即续保任务 id
        private String businessNo;
        public String getBusinessNo() {
            return businessNo;
        }
        public void setBusinessNo(String businessNo) {
            this.businessNo = businessNo;
        }
        // 拨打人（续保跟进人）编码
        private String userCode;
        public String getUserCode() {
            return userCode;
        }
        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }
        private String mobile;
        public String getMobile() {
            return mobile;
        }
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
        /**
         * createTime is a long timestamp, so it reads 0 when absent.
         */
        private long createTime;
        public long getCreateTime() {
            return createTime;
        }
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
        // 是否接通 Y/N
        private String connectFlag;
        public String getConnectFlag() {
            return connectFlag;
        }
        public void setConnectFlag(String connectFlag) {
            this.connectFlag = connectFlag;
        }
        // 录音地址（app/call/queryCallRecording 返回）
        private String callUrl;
        /**
         * The value comes from a separate request, so it is usually still null in a freshly loaded
         * page.
         */
        public String getCallUrl() {
            return callUrl;
        }
        public void setCallUrl(String callUrl) {
            this.callUrl = callUrl;
        }
        // 以下为界面状态，不来自后台
        private transient boolean playAction;
        private transient boolean bufferingUpdate;
        private transient boolean playing;
        /**
         * The three flags are independent, and nothing in the bean keeps them consistent; the code
         * that sets them must do so.
         */
        public boolean isPlayAction() { return playAction; }
        public void setPlayAction(boolean playAction) { this.playAction = playAction; }
        public boolean isBufferingUpdate() { return bufferingUpdate; }
        public void setBufferingUpdate(boolean bufferingUpdate) { this.bufferingUpdate = bufferingUpdate; }
        public boolean isPlaying() { return playing; }
        public void setPlaying(boolean playing) { this.playing = playing; }
    }

}

