// Stand-in for Ali's phone-number sign-in SDK (com.mobile.auth.gatewayauth, a device and carrier
// service no registry serves): receives the result of speeding up a later sign-in step.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
