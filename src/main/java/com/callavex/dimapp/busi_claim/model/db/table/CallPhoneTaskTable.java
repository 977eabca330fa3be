/*
 * A plain xUtils entity mapped to the "CallPhoneTaskTable" table. RepairTaskCallPhoneDb filters
 * and sorts it by taskId, callOutTime and failNums.
 */
package com.callavex.dimapp.busi_claim.model.db.table;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @Desc 案件定时任务外呼的信息
 */
@Table(name = "CallPhoneTaskTable")
public class CallPhoneTaskTable {
    /**
     * Assigned by the database on insert. Entity-based update and delete locate the stored row by
     * this key.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    /**
     * Stored as text. RepairTaskCallPhoneDb still sorts on it and compares it with a millisecond
     * cutoff, and delete(taskId, callOutTime) needs the exact same string.
     */
    @Column(name = "callOutTime")
    private String callOutTime;
    @Column(name = "reportNo")
    private String reportNo;
    /**
     * The column name is spelled as written here; changing it changes the mapped column.
     */
    @Column(name = "lisceNo")
    private String lisceNo;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "taskId")
    private String taskId;
    @Column(name = "failNums")
    private int failNums; // 失败的次数


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFailNums() {
        return failNums;
    }

    public void setFailNums(int failNums) {
        this.failNums = failNums;
    }

    public String getCallOutTime() {
        return callOutTime;
    }

    public void setCallOutTime(String callOutTime) {
        this.callOutTime = callOutTime;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public String getLisceNo() {
        return lisceNo;
    }

    public void setLisceNo(String lisceNo) {
        this.lisceNo = lisceNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
