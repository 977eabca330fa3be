/*
 * Pairs one follow-up operator's code with a display name; both are plain strings that stay null
 * until set, and nothing here checks that key is unique across a list.
 */
package com.callavex.dimapp.busi_policy.model;

import java.io.Serializable;

/**
 * 续保跟进人（app/renew/listRenewOperators 的 dataList 元素）：key 为用户编码，value 为姓名
 */
public class RenewOperatorsBean implements Serializable {
    private String key;
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    private String value;
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
}

