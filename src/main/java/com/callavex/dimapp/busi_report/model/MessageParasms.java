/*
 * Adds a businessSystem string to the list request parameters inherited from BaseListParams; it
 * stays null until set.
 */
package com.callavex.dimapp.busi_report.model;

import com.callavex.dimapp.main.base.model.BaseListParams;

public class MessageParasms extends BaseListParams {
    private String businessSystem;

    public String getBusinessSystem() {
        return businessSystem;
    }

    public void setBusinessSystem(String businessSystem) {
        this.businessSystem = businessSystem;
    }

}
