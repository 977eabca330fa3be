/*
 * Holds one saved search from the repair-push clue search form as a row in the ClaimSearchHistory
 * table, using xUtils database annotations. Each field maps to a column of the same name. Every
 * search value is a plain string, so an untouched form field is stored as null.
 */
package com.callavex.dimapp.busi_claim.model.db.table;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 推修线索搜索历史：搜索表单的一组条件
 */
@Table(name = "ClaimSearchHistory")
public class ClaimSearchHistory {
    /**
     * Primary key that the database generates on insert (autoGen), so new records should not set
     * it themselves.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * 车牌号或车架号（输入框的关键字）
     */
    @Column(name = "lisecNo")
    private String lisecNo;
    /**
     * The VIN and report number have their own columns, separate from the free-text keyword above.
     */
    @Column(name = "vinNum")
    private String vinNum;
    @Column(name = "reportNo")
    private String reportNo;
    /**
     * 推修开始日期
     */
    @Column(name = "startTime")
    private String startTime;
    /**
     * 推修结束日期
     */
    @Column(name = "endTime")
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLisecNo() {
        return lisecNo;
    }

    public void setLisecNo(String lisecNo) {
        this.lisecNo = lisecNo;
    }

    public String getVinNum() {
        return vinNum;
    }

    public void setVinNum(String vinNum) {
        this.vinNum = vinNum;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
