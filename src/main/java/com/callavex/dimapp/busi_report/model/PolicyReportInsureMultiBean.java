/*
 * Row model for the insurer summary list read by PolicyReportDetailsInsurerAdapter: type 0 is the
 * title row and type 1 an information row whose InsureInfo the adapter renders.
 */
package com.callavex.dimapp.busi_report.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;

/**
 * 保险公司出单汇总头和详细内容
 */
public class PolicyReportInsureMultiBean implements MultiItemEntity {
    public static final int ITEM_INSURE_TITLE = 0;
    public static final int ITEM_INSURE_INFO = 1;

    private int itemType;
    private PolicyReportDetailResponse.InsureInfo insureInfo;

    public PolicyReportInsureMultiBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Returns null until setInsureInfo is called, and in that case the adapter skips filling the
     * row.
     */
    public PolicyReportDetailResponse.InsureInfo getInsureInfo() {
        return insureInfo;
    }

    public void setInsureInfo(PolicyReportDetailResponse.InsureInfo insureInfo) {
        this.insureInfo = insureInfo;
    }
}
