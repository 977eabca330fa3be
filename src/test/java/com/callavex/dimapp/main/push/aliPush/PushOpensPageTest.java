/*
 * Follows one push along two delivery paths after a real login has saved the user and that user's
 * first dealer. AliMessageReceiver gets a notification-opened intent directly, and the test reads
 * the last call on the yk_push method channel of FlutterManager's engine. Next,
 * ThirdPopupPushActivity is built with a vendor ext map. It finishes itself and starts
 * MainConfigActivity. The test then builds MainConfigActivity from that same intent, so the push
 * extras reach it, and checks that it opens OrderDetailsActivity with the order number.
 */
package com.callavex.dimapp.main.push.aliPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieSyncManager;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.busi_policy.view.order.OrderDetailsActivity;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;
import com.callavex.yk_push.ali_push.AliMessageReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;
import standin.backend.BackendServer;

/**
 * A push delivered through the Ali push stand-in: a tapped notification reaches the Dart side on
 * the yk_push channel, and a vendor-channel notification opens, through the main screen, the page
 * JumpUtil picks for its business type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushOpensPageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Publishes a free-port BackendServer URL before the login request below.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void aDeliveredPushReachesDartAndOpensItsPage() throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        UserManager.getInstance().saveUserInfo(user.get());
        // Saves the first dealer of the logged-in user. get(0) throws if the login returned no
        // dealers.
        UserManager.getInstance().saveDelearInfo(user.get().getDealers().get(0));

        String extra = "{\"businessType\":\"MSG_POLICY_ORDER_PAY\",\"businessNo\":\"PO20260001\",\"messageId\":\"7\"}";
        // Calls onReceive directly with the notification-opened action. The push JSON goes in as a
        // single string under EXTRA_EXTRA_MAP.
        new AliMessageReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extra));
        // Only the last call on the channel is checked, because the engine may already have other
        // calls recorded. An empty list makes the next line throw.
        List<MethodCall> calls = DartSide.of(FlutterManager.getInstance().getFlutterEngine()).methodCalls("plugins.callavex.com/yk_push");
        assertEquals("NOTIFICATION_OPEN", calls.get(calls.size() - 1).method);
        // The receiver must pass the JSON through unchanged as the call's arguments.
        assertEquals(extra, calls.get(calls.size() - 1).arguments);

        // The vendor path carries the same fields as a map of strings instead of one JSON string.
        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("businessType", "MSG_POLICY_ORDER_PAY");
        extMap.put("businessNo", "PO20260001");
        extMap.put("messageId", "7");
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), ThirdPopupPushActivity.class)
                .putExtra(AndroidPopupActivity.EXTRA_TITLE, "车险订单待支付")
                .putExtra(AndroidPopupActivity.EXTRA_EXT_MAP, extMap);
        // setup() runs the popup through create and resume; by then it has finished itself.
        ThirdPopupPushActivity popup = Robolectric.buildActivity(ThirdPopupPushActivity.class, notice).setup().get();
        assertTrue(popup.isFinishing());
        // With no screen of the app open the push goes through the main screen, which opens it.
        Intent home = nextStarted();
        assertEquals(MainConfigActivity.class.getName(), home.getComponent().getClassName());
        // On a device the WebView this screen makes has the cookie sync manager ready; not here.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        // Building from the recorded intent instead of a fresh one gives the main screen the push
        // extras it routes from.
        MainConfigActivity main = Robolectric.buildActivity(MainConfigActivity.class, home).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("no page was opened", opened);
        assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The push's businessNo arrives as the orderNo extra of the order page.
        assertEquals("PO20260001", opened.getStringExtra("orderNo"));
    }

    /**
     * Waits up to about 10 s, then consumes the intent from the application shadow.
     */
    private static Intent nextStarted() throws InterruptedException {
        // ARouter hands the navigation to its interceptor thread first.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
