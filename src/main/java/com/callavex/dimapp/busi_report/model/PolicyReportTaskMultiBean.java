/*
 * Row model for the task summary list read by PolicyReportDetailsTaskAdapter: type 0 marks the
 * title row and type 1 an information row carrying TaskInfo.
 */
package com.callavex.dimapp.busi_report.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;

/**
 * 任务汇总头和详细内容
 */
public class PolicyReportTaskMultiBean implements MultiItemEntity {
    public static final int ITEM_TASK_TITLE = 0;
    public static final int ITEM_TASK_INFO = 1;

    private int itemType;
    private PolicyReportDetailResponse.TaskInfo taskInfo;

    public PolicyReportTaskMultiBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Null until setTaskInfo is called, and in that case the adapter leaves the row unfilled.
     */
    public PolicyReportDetailResponse.TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(PolicyReportDetailResponse.TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
