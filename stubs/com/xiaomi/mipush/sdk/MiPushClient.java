// Stand-in for the Xiaomi push SDK (a push service that can't be had here): it keeps what the app
// registers, and no push arrives through it. A registration is answered as the SDK answers it: a
// broadcast to the app's PushMessageReceiver (declared in its manifest for RECEIVE_MESSAGE) with
// the push id of this app install for the app id, kept in the app's preferences; without an app id
// or key the answer is a failure.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static final String PREFS = "mipush_stand_in";

    private static String appId;
    private static String alias;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        ArrayList<String> arguments = new ArrayList<>();
        long resultCode = ErrorCode.SUCCESS;
        String reason = null;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            resultCode = ErrorCode.ERROR_INVALID_PAYLOAD;
            reason = "app id or app key is empty";
        } else {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String regId = prefs.getString("regId_" + id, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("regId_" + id, regId).commit();
            }
            arguments.add(regId);
        }
        Intent answer = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER)
                .putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, arguments)
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, resultCode)
                .putExtra(PushMessageReceiver.EXTRA_REASON, reason);
        context.sendBroadcast(answer);
    }

    public static void setAlias(Context context, String newAlias, String category) {
        // The alias and category only update local state here and no answer is broadcast, unlike
        // the SDK, which sends the alias to its service and reports the set-alias result to the
        // receiver's onCommandResult.
        alias = newAlias;
    }

    /** The push id of this app install for the app id last registered (null before an answer). */
    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId_" + appId, null);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAlias() {
        return alias;
    }
}
