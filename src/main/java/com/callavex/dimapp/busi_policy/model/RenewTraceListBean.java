/*
 * Holds one follow-up record for a task: its result, its content, when it was created, the next
 * follow-up date and a category. Times and dates are kept as strings with no parsing or checks,
 * and taskId is a primitive int that reads 0 when unset.
 */
package com.callavex.dimapp.busi_policy.model;

public class RenewTraceListBean {

    private int taskId;
    private String trackResult;
    private String trackContent;
    private String createTime;
    /**
     * Stored as given; nothing here compares it to createTime or checks that it is later.
     */
    private String nextTrackDate;
    private String trackingCategory;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTrackResult() {
        return trackResult;
    }

    public void setTrackResult(String trackResult) {
        this.trackResult = trackResult;
    }

    public String getTrackContent() {
        return trackContent;
    }

    public void setTrackContent(String trackContent) {
        this.trackContent = trackContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNextTrackDate() {
        return nextTrackDate;
    }

    public void setNextTrackDate(String nextTrackDate) {
        this.nextTrackDate = nextTrackDate;
    }

    public String getTrackingCategory() {
        return trackingCategory;
    }

    public void setTrackingCategory(String trackingCategory) {
        this.trackingCategory = trackingCategory;
    }
}
