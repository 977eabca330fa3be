/*
 * Checks, for each phone brand, that the push plug-in hands the vendor token to Dart as
 * REGISTER_SUCCESS calls. Each test sets the brand through ShadowBuild, sends REGISTER_PUSHKIT,
 * then waits with the tokens helper, which polls the calls recorded on the push channel. Refreshed
 * tokens given to the message services must be appended after the first token. The Huawei test
 * also goes through the app's own push service, the device id and the signed-in backend request.
 */
package com.callavex.yk_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.BaseGlobalBean;
import com.callavex.dimapp.main.push.hwpush.HWPushManager;
import com.callavex.dimapp.main.push.hwpush.HWPushService;
import com.callavex.yk_push.honor.MyHonorMsgService;
import com.callavex.yk_push.hw_push.YkHWHmsMessageService;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.google.gson.JsonObject;
import com.huawei.hms.aaid.HmsInstanceId;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;
import standin.backend.BackendServer;

/**
 * The vendor push token reaches Dart when Dart registers on a Huawei or an Honor phone, and again
 * when the push service hands out a new one, and on a Xiaomi phone when MiPush answers the
 * registration; on Huawei the app's own service also takes the new token as the device id of its
 * requests, and reports it as the user's device once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTokenTest {

    private static final String PUSH = "plugins.callavex.com/yk_push";
    /**
     * Shared by the class so the Huawei test can read the modifyDevice requests the app sent.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ClaimScreens.startBackend();
    }

    @Test
    public void aHuaweiTokenReachesDartAndTheApp() throws Exception {
        // Both values are set to HUAWEI before registering, so the registration runs as on a
        // Huawei phone.
        ShadowBuild.setBrand("HUAWEI");
        ShadowBuild.setManufacturer("HUAWEI");
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        dart.invokeMethod(PUSH, "REGISTER_PUSHKIT", null);
        List<Object> handed = tokens(dart, 1);
        // Asked once the plug-in's worker has its token (asked at the same time, both would make one).
        String token = HmsInstanceId.getInstance(RuntimeEnvironment.getApplication()).getToken("YOUR_HUAWEI_APP_ID", "HCM");
        // Exactly one REGISTER_SUCCESS so far, and it carries the same token the HMS client gives
        // out.
        assertEquals(List.of(token), handed);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("常规推送", notifications.getNotificationChannel("default_huawei").getName().toString());

        // A refreshed token from the plug-in's message service must come after the first one
        // rather than replace it, since tokens returns every REGISTER_SUCCESS in order.
        Robolectric.setupService(YkHWHmsMessageService.class).onNewToken("hms-refreshed-01");
        assertEquals(List.of(token, "hms-refreshed-01"), tokens(dart, 2));

        // The app's own HWPushService gets the same token. It must end up in HWPushManager.hwToken
        // and as the device id of a newly made BaseGlobalBean.
        Robolectric.setupService(HWPushService.class).onNewToken("hms-refreshed-01");
        assertEquals("hms-refreshed-01", HWPushManager.hwToken);
        assertEquals("hms-refreshed-01", new BaseGlobalBean().getDeviceId());

        ClaimScreens.signIn();
        // Signing in makes the app send modifyDevice; waitFor blocks until the backend has
        // recorded one.
        ClaimScreens.waitFor(() -> !backend.getRequests("app/entry/modifyDevice").isEmpty());
        JsonObject device = backend.getRequests("app/entry/modifyDevice").get(0);
        assertEquals("demo01", device.get("userCode").getAsString());
        assertEquals("hms-refreshed-01", device.getAsJsonObject("global").get("deviceId").getAsString());
    }

    @Test
    public void anHonorTokenReachesDart() throws Exception {
        ShadowBuild.setBrand("HONOR");
        ShadowBuild.setManufacturer("HONOR");
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        dart.invokeMethod(PUSH, "REGISTER_PUSHKIT", null);
        String[] token = new String[1];
        // onSuccess stores the token in a one-element array so the anonymous callback can hand it
        // out; onFailure stores nothing and leaves it null.
        HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
            @Override
            public void onSuccess(String t) {
                token[0] = t;
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        assertEquals(List.of(token[0]), tokens(dart, 1));

        Robolectric.setupService(MyHonorMsgService.class).onNewToken("honor-refreshed-01");
        assertEquals(List.of(token[0], "honor-refreshed-01"), tokens(dart, 2));
        assertTrue(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getNotificationChannel("honor_default") != null);
    }

    @Test
    public void aXiaomiTokenReachesDart() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        dart.invokeMethod(PUSH, "REGISTER_PUSHKIT", null);
        List<Object> handed = tokens(dart, 1);
        assertEquals(List.of(MiPushClient.getRegId(RuntimeEnvironment.getApplication())), handed);
        // Guards against both sides being null, which would let the comparison above pass without
        // any token.
        assertTrue(handed.get(0) != null);
        assertEquals("常规推送", RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getNotificationChannel("102611").getName().toString());
    }

    /** The tokens the app has handed Dart so far (waiting for the first n). */
    private static List<Object> tokens(DartSide dart, int n) throws InterruptedException {
        // The list is rebuilt from scratch each round from every call recorded on the push
        // channel, so the result is all REGISTER_SUCCESS arguments so far, in order, not only the
        // new ones.
        List<Object> tokens = new ArrayList<>();
        // At most 50 rounds, each a 100 ms sleep and a looper idle, so about 5 seconds in all. For
        // n = 2, a round that finds one token simply goes on. If time runs out, the shorter list
        // is returned and the caller's assertEquals fails.
        for (int i = 0; i < 50 && tokens.size() < n; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            tokens.clear();
            for (MethodCall call : dart.methodCalls(PUSH)) {
                if ("REGISTER_SUCCESS".equals(call.method)) {
                    tokens.add(call.arguments);
                }
            }
        }
        return tokens;
    }
}
