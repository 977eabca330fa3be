/*
 * Interface whose defaults return DEV, do nothing on creation and return a null Application, for
 * implementers to override.
 */
package com.callavex.dimapp.application;

import android.app.Application;

public interface IComponentApplication {

    default EnvType getEnvType() {
        return EnvType.DEV;
    }

    default void onCreate(BaseApplication context) {

    }

    default Application getAppliaction() {
        return null;
    }
}
