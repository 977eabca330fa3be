/*
 * xUtils table mapping: each instance is one row, the table name comes from @Table, and each
 * column name comes from its @Column.
 */
package com.callavex.dimapp.busi_claim.model.db.table;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 线索外呼动作：拨号时记下，上传成功后删除，失败的留待下次上传
 */
@Table(name = "CallPhoneMonitorTable")
public class CallPhoneMonitorTable {
    /**
     * With autoGen, the database assigns the id on insert, so a new row needs no id set.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "taskId")
    private String taskId;
    @Column(name = "mobile")
    private String mobile;
    /**
     * 拨号时间（毫秒，文本）
     */
    @Column(name = "callOutTime")
    private String callOutTime;
    @Column(name = "taskStatus")
    private String taskStatus;
    /**
     * 上传失败的次数
     */
    @Column(name = "failNums")
    private int failNums;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCallOutTime() {
        return callOutTime;
    }

    public void setCallOutTime(String callOutTime) {
        this.callOutTime = callOutTime;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getFailNums() {
        return failNums;
    }

    public void setFailNums(int failNums) {
        this.failNums = failNums;
    }
}
