/*
 * A plain Serializable pair of display name and code for one address level, filled from JSON.
 */
package com.callavex.dimapp.busi_policy.model;

import java.io.Serializable;

/**
 * 省/市/区县地址项（app/renew/getDistrict 返回的 dataList 元素），name 为显示名称，code 为地址码
 */
public class AddressBean implements Serializable {
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    private String code;
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
}

