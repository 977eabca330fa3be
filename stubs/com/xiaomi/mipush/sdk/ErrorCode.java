// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.ErrorCode (a push service that can't be
// had here): the result codes of a command's answer.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_INVALID_PAYLOAD = 70000001;
}
