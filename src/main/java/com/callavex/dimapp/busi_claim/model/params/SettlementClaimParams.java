/*
 * Query parameters for the claim task list and its home page. SettlementClaimRepositoryManager
 * passes this object whole, together with the inherited paging fields, in both
 * requestSettlementClaimHome and requestSettlementClaimList. Every filter is a String, so an unset
 * filter is null rather than a default value.
 */
package com.callavex.dimapp.busi_claim.model.params;

import com.callavex.dimapp.main.base.model.BaseListParams;

/**
 * 理赔任务列表查询参数
 */
public class SettlementClaimParams extends BaseListParams {

    private String keyword;
    /**
     * The application date bounds are kept as text, and nothing here parses or checks their
     * format.
     */
    private String applyDateStart;
    private String applyDateEnd;
    private String pageSource;
    private String taskStatus;
    /**
     * Same sort pair as in CliamHomeParams: a sort field name plus an ASC or DESC string.
     */
    private String orderByType;
    private String sortType;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getApplyDateStart() {
        return applyDateStart;
    }

    public void setApplyDateStart(String applyDateStart) {
        this.applyDateStart = applyDateStart;
    }

    public String getApplyDateEnd() {
        return applyDateEnd;
    }

    public void setApplyDateEnd(String applyDateEnd) {
        this.applyDateEnd = applyDateEnd;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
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
}
