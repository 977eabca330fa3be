/*
 * One entry of the main detail report list. The item type fixed at construction tells a multi-item
 * adapter which section the entry is. The setters attach that section's data: renew statistics and
 * lists of task, insurer and failure rows.
 */
package com.callavex.dimapp.busi_report.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;

import java.util.List;

/**
 * 出单报表主要数据
 */
public class PolicyReportDetailsMainBean implements MultiItemEntity {
    /**
     * The four section types run from 0 to 3 and are compared with getItemType, so they must stay
     * distinct.
     */
    public static final int ITEM_RATE_ONE = 0;
    public static final int ITEM_TASK_ONE = 1;
    public static final int ITEM_INSURER_TWO = 2;
    public static final int ITEM_FAIL_REASON_THREE = 3;

    private int itemType;
    private PolicyReportDetailResponse.StatisticsRenewInfo statisticsRenewInfo;
    /**
     * Unlike the other payload fields, this list is public, so it can be read or replaced without
     * the accessors.
     */
    public List<PolicyReportDetailResponse.TaskInfo> taskInfos;
    private List<PolicyReportDetailResponse.InsureInfo> insureInfoList;
    private List<PolicyReportDetailResponse.FailInfo> failInfoList;

    /**
     * The type is set only here and has no setter, so an entry cannot change section after
     * creation.
     */
    public PolicyReportDetailsMainBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public PolicyReportDetailResponse.StatisticsRenewInfo getStatisticsRenewInfo() {
        return statisticsRenewInfo;
    }

    public void setStatisticsRenewInfo(PolicyReportDetailResponse.StatisticsRenewInfo statisticsRenewInfo) {
        this.statisticsRenewInfo = statisticsRenewInfo;
    }

    public List<PolicyReportDetailResponse.TaskInfo> getTaskInfos() {
        return taskInfos;
    }

    public void setTaskInfos(List<PolicyReportDetailResponse.TaskInfo> taskInfos) {
        this.taskInfos = taskInfos;
    }

    public List<PolicyReportDetailResponse.InsureInfo> getInsureInfoList() {
        return insureInfoList;
    }

    public void setInsureInfoList(List<PolicyReportDetailResponse.InsureInfo> insureInfoList) {
        this.insureInfoList = insureInfoList;
    }

    public List<PolicyReportDetailResponse.FailInfo> getFailInfoList() {
        return failInfoList;
    }

    public void setFailInfoList(List<PolicyReportDetailResponse.FailInfo> failInfoList) {
        this.failInfoList = failInfoList;
    }
}
