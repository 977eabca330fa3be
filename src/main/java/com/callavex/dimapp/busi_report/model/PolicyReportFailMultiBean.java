/*
 * Row model for the failure summary list: item type 0 marks the title row and 1 a detail row, and
 * the FailInfo set through setFailInfo holds the detail data.
 */
package com.callavex.dimapp.busi_report.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;

/**
 * 失败汇总头和详细内容
 */
public class PolicyReportFailMultiBean implements MultiItemEntity {
    public static final int ITEM_FAIL_TITLE = 0;
    public static final int ITEM_FAIL_INFO = 1;

    private int itemType;
    private PolicyReportDetailResponse.FailInfo failInfo;

    /**
     * The type cannot change after construction; failInfo stays null until set.
     */
    public PolicyReportFailMultiBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public PolicyReportDetailResponse.FailInfo getFailInfo() {
        return failInfo;
    }

    public void setFailInfo(PolicyReportDetailResponse.FailInfo failInfo) {
        this.failInfo = failInfo;
    }
}
