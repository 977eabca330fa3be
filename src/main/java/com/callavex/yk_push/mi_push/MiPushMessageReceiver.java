/*
 * Receives MiPush command results and passes a successful registration's id on to the push
 * delegate; no other SDK callbacks are handled here.
 */
package com.callavex.yk_push.mi_push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * MiPush receiver. It hands the registration answer's push id to the delegate that initXIAOMI set.
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        // The registration id is the first command argument. A null or empty argument list leaves
        // it null, which the check below rejects.
        String regId = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        Log.d("MIPushHandler", "onReceiveRegisterResult code = " + message.getResultCode() + ", reason = " + message.getReason());
        // All four conditions must hold: a register command, a success code, a non-empty id and a
        // delegate that is already set. Otherwise the result is only logged and then dropped.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == ErrorCode.SUCCESS
                && !TextUtils.isEmpty(regId) && MIPushHandler.delegate != null) {
            MIPushHandler.delegate.registerSucess(regId);
        }
    }
}
