/*
 * Two strings that identify which claim task detail to open and from which list; both stay null
 * until set, and neither is checked for format here.
 */
package com.callavex.dimapp.busi_policy.model.params;

import java.io.Serializable;

/**
 * Flutter 打开理赔任务详情时带来的参数（JSON）：detailId 为任务 id，listType 为列表类型
 */
public class ClaimTaskDetailsParams implements Serializable {
    private String detailId;
    public String getDetailId() {
        return detailId;
    }
    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
    private String listType;
    public String getListType() {
        return listType;
    }
    public void setListType(String listType) {
        this.listType = listType;
    }
}

