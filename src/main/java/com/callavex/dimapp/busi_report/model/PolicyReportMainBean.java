/*
 * Row model for the main policy report list. The type fixed in the constructor separates the top
 * title row (0) from detail rows (1). Two ContentBean references of the same type hold the totals
 * item and the details item.
 */
package com.callavex.dimapp.busi_report.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callavex.dimapp.busi_report.model.response.PolicyReportResponse;

/**
 * 出单报表：主要
 */
public class PolicyReportMainBean implements MultiItemEntity {
    public static final int ITEM_TOP_TITLES = 0;
    public static final int ITEM_DETAILS_DATA = 1;

    /**
     * 团队或个人的数据
     */
    private PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean mTotalItem;
    /**
     * 团队或个人的数据下面的子列表
     */
    private PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean mDetailsItem;
    /**
     * There is no setter, so the row type cannot change after construction.
     */
    private int itemType;

    public PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean getmTotalItem() {
        return mTotalItem;
    }

    public void setmTotalItem(PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean mTotalItem) {
        this.mTotalItem = mTotalItem;
    }

    /**
     * Both fields share one type, so callers must use the matching accessor; nothing here stops
     * the same bean from being set in both.
     */
    public PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean getmDetailsItem() {
        return mDetailsItem;
    }

    public void setmDetailsItem(PolicyReportResponse.PolicyReportBean.RenewReportInfoBean.StaffDetailVOBean.ContentBean mDetailsItem) {
        this.mDetailsItem = mDetailsItem;
    }

    public PolicyReportMainBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
