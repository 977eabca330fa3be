// Stand-in for the Ali cloud push SDK's com.alibaba.sdk.android.push.noonesdk.PushInitConfig (a
// push service that can't be had here).
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;

public class PushInitConfig {
    private final Application application;

    private PushInitConfig(Builder builder) {
        this.application = builder.application;
    }

    public Application getApplication() {
        return application;
    }

    public static class Builder {
        private Application application;

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public PushInitConfig build() {
            return new PushInitConfig(this);
        }
    }
}
