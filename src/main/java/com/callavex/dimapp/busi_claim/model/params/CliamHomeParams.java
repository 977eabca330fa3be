/*
 * Query parameters for the repair-push clue, case and unpushed-clue lists, extending
 * BaseListParams with filters for status, result, sort, dates, keyword and insurers.
 * AllClaimFragment and CallContactFragment each keep one instance for their lifetime and change
 * its fields between requests instead of building a new object. The dayOffset constructor fills
 * the loss-date range from the current clock. toString prints every filter together with the
 * inherited page number for logging.
 */
package com.callavex.dimapp.busi_claim.model.params;

import com.callavex.dimapp.main.base.model.BaseListParams;
import com.callavex.lib_core.util.TimeUtil;

import java.util.List;

/**
 * 推修线索、案件、未推修线索列表的查询参数，页码从 0 开始
 */
public class CliamHomeParams extends BaseListParams {

    /**
     * 排序字段：OrderByPushTime、OrderByUpdateTime、OrderByAppointmentTime，null 为默认排序
     */
    private String orderByType;
    /**
     * ASC 或 DESC
     */
    private String sortType;
    /**
     * In AllClaimFragment these two fields are used as alternatives: FAIL or SUCCESS goes into
     * taskResult and taskStatus is cleared. Any other status goes into taskStatus and taskResult
     * is cleared.
     */
    private String taskStatus;
    private String taskResult;
    /**
     * 出险时间范围，yyyy-MM-dd
     */
    private String lossStartDate;
    private String lossEndDate;
    /**
     * 推修时间范围，yyyy-MM-dd
     */
    private String pushStartDate;
    private String pushEndDate;
    /**
     * 车牌号或车架号
     */
    private String keyword;
    private String reportNo;
    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list show up in the next request built from this object.
     */
    private List<String> insureCodeList;

    /**
     * Leaves every filter null. Both list fragments start from this constructor and then fill in
     * fields as needed.
     */
    public CliamHomeParams() {
    }

    /**
     * 出险时间取今天往前（dayOffset 为负）若干天到今天，-6 即近7天
     */
    public CliamHomeParams(int dayOffset) {
        // Reads the clock once so both bounds are computed from the same instant. For example,
        // dayOffset -6 on the 10th gives lossStartDate on the 4th and lossEndDate on the 10th, a
        // seven-day inclusive range.
        long now = System.currentTimeMillis();
        lossStartDate = TimeUtil.long2String(TimeUtil.addDay(now, dayOffset), "yyyy-MM-dd");
        lossEndDate = TimeUtil.long2String(now, "yyyy-MM-dd");
    }

    public String getOrderByType() {
        return orderByType;
    }

    public void setOrderByType(String orderByType) {
        this.orderByType = orderByType;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskResult() {
        return taskResult;
    }

    public void setTaskResult(String taskResult) {
        this.taskResult = taskResult;
    }

    public String getLossStartDate() {
        return lossStartDate;
    }

    public void setLossStartDate(String lossStartDate) {
        this.lossStartDate = lossStartDate;
    }

    public String getLossEndDate() {
        return lossEndDate;
    }

    public void setLossEndDate(String lossEndDate) {
        this.lossEndDate = lossEndDate;
    }

    public String getPushStartDate() {
        return pushStartDate;
    }

    public void setPushStartDate(String pushStartDate) {
        this.pushStartDate = pushStartDate;
    }

    public String getPushEndDate() {
        return pushEndDate;
    }

    public void setPushEndDate(String pushEndDate) {
        this.pushEndDate = pushEndDate;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public List<String> getInsureCodeList() {
        return insureCodeList;
    }

    public void setInsureCodeList(List<String> insureCodeList) {
        this.insureCodeList = insureCodeList;
    }

    @Override
    public String toString() {
        // Includes getPage() from the base class so a log line shows which page the request was
        // for. The insurer list prints through List.toString.
        return "CliamHomeParams{" +
                "page=" + getPage() +
                ", orderByType=" + orderByType +
                ", sortType=" + sortType +
                ", taskStatus=" + taskStatus +
                ", taskResult=" + taskResult +
                ", lossStartDate=" + lossStartDate +
                ", lossEndDate=" + lossEndDate +
                ", pushStartDate=" + pushStartDate +
                ", pushEndDate=" + pushEndDate +
                ", keyword=" + keyword +
                ", reportNo=" + reportNo +
                ", insureCodeList=" + insureCodeList +
                '}';
    }
}
