/*
 * Pairs a payload of type T with a BaseGlobalBean header that each instance receives on creation;
 * initGlobalBean rebuilds the header with another app code.
 */
package com.callavex.dimapp.main.base.model;

public abstract class BaseParam<T> {

    public T body;
    public BaseGlobalBean global;

    {
        global = new BaseGlobalBean();
    }

    public void initGlobalBean(String appCode){
        global = new BaseGlobalBean();
        global.setAppCode(appCode);
    }

}
