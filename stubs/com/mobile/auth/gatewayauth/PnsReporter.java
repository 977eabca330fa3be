// Stand-in for Ali's phone-number sign-in SDK (com.mobile.auth.gatewayauth, a device and carrier
// service no registry serves): the SDK's logging switch.
package com.mobile.auth.gatewayauth;

public final class PnsReporter {

    private volatile boolean loggerEnable;

    PnsReporter() {
    }

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    boolean isLoggerEnable() {
        return loggerEnable;
    }
}
