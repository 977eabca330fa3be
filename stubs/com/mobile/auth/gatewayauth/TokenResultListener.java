// Stand-in for Ali's phone-number sign-in SDK (com.mobile.auth.gatewayauth, a device and carrier
// service no registry serves): receives the JSON result of a sign-in step (see TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
