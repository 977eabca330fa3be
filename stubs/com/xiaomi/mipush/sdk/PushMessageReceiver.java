// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.PushMessageReceiver (a push service that
// can't be had here): the receiver the SDK answers through. This stand-in's broadcast (action and
// extras below are its own) carries a command's answer, and onReceive hands it to the callback the
// app overrides.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_ARGUMENTS = "commandArguments";
    static final String EXTRA_RESULT_CODE = "resultCode";
    static final String EXTRA_REASON = "reason";

    @Override
    public final void onReceive(Context context, Intent intent) {
        MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                intent.getStringArrayListExtra(EXTRA_ARGUMENTS),
                intent.getLongExtra(EXTRA_RESULT_CODE, ErrorCode.SUCCESS), intent.getStringExtra(EXTRA_REASON));
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            onReceiveRegisterResult(context, message);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
