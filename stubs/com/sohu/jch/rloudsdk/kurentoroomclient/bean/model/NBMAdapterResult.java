// Stand-in for the Sohu room SDK's echo-cancel advice (com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMAdapterResult).
package com.sohu.jch.rloudsdk.kurentoroomclient.bean.model;

public class NBMAdapterResult {
    private int option;

    public int getOption() {
        return option;
    }
}
