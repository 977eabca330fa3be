/*
 * Wraps one template JSON string, which is set and returned as is without parsing.
 */
package com.callavex.dimapp.busi_policy.model;

public class SafeBean {

    private String templateJson;

    public String getTemplateJson() {
        return templateJson;
    }

    public void setTemplateJson(String templateJson) {
        this.templateJson = templateJson;
    }
}
