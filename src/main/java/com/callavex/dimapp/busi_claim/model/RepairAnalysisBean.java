package com.callavex.dimapp.busi_claim.model;

import java.util.List;

/**
 * 推修分析：关键因素
 */
public class RepairAnalysisBean {

    private List<String> listKeyFactor;

    public List<String> getListKeyFactor() {
        return listKeyFactor;
    }

    public void setListKeyFactor(List<String> listKeyFactor) {
        this.listKeyFactor = listKeyFactor;
    }
}
