// Stand-in for the Sohu room SDK's stream error (com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMStreamError).
package com.sohu.jch.rloudsdk.kurentoroomclient.bean.model;

public class NBMStreamError {
    private final String error;

    public NBMStreamError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
