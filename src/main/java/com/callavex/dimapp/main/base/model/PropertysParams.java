/*
 * Holds a single string property behind a getter and a setter.
 */
package com.callavex.dimapp.main.base.model;

public class PropertysParams {

    private String propertys;

    public String getPropertys() {
        return propertys;
    }

    public void setPropertys(String propertys) {
        this.propertys = propertys;
    }
}
