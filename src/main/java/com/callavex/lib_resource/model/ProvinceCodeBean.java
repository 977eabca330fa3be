/*
 * Plain value holder that pairs a province code with its short name; both are set once in the
 * constructor, no setters exist, and being Serializable it can travel in Intent extras or Bundles.
 */
package com.callavex.lib_resource.model;

import java.io.Serializable;

/**
 * 省份代码: a province's administrative code (e.g. "310000") and its one-character short name as
 * used on licence plates (e.g. "沪").
 */
public class ProvinceCodeBean implements Serializable {
    private String code;
    private String shortName;

    public ProvinceCodeBean(String code, String shortName) {
        this.code = code;
        this.shortName = shortName;
    }

    public String getCode() {
        return code;
    }

    public String getShortName() {
        return shortName;
    }
}
