/*
 * Carries one child-area lookup: the parent area code and its level, both plain strings, with
 * nothing here checking that the code actually belongs to the given level.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.main.base.model.BaseParam;

/**
 * 查询下级地址（app/renew/getDistrict）：areaCode 为上级地址码，areaType 为 PROVINCE / CITY / COUNTY
 */
public class DistrictParams extends BaseParam {
    private String areaCode;
    public String getAreaCode() {
        return areaCode;
    }
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
    private String areaType;
    public String getAreaType() {
        return areaType;
    }
    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }
}

