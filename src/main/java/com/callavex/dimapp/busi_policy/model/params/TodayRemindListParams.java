/*
 * List-query parameters that add three string filters to what BaseListParams supplies. None of the
 * filters are checked or defaulted here.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.main.base.model.BaseListParams;

public class TodayRemindListParams extends BaseListParams {

    /**
     * Carries the same note as shopType, but it is a separate field, and each can be set
     * independently of the other.
     */
    private String recordType;//招牌筛选
    private String shopType;//招牌筛选
    private String remindType;//详情筛选类型

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }
}
