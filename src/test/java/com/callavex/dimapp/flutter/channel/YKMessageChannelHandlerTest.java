/*
 * Builds the Flutter host page, then uses DartSide to send messages on the shared engine's message
 * channel as Dart would. Each message is an object with a method name and a content object. For
 * the navigation methods the test checks which activity the app starts and the extras it passes
 * on. For showToast it checks that the text appears in the page's own view tree.
 */
package com.callavex.dimapp.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callavex.dimapp.busi_claim.view.claim.ClaimMainListActivity;
import com.callavex.dimapp.busi_mine.view.WarningSettingActivity;
import com.callavex.dimapp.busi_policy.view.order.OrderDetailsActivity;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.main.base.h5.WebViewActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.dart.DartSide;
import standin.backend.BackendServer;

/**
 * Messages the Dart side sends on the shared engine's message channel open the native screens
 * they name through ARouter and show toasts over the Flutter page.
 */
@RunWith(RobolectricTestRunner.class)
public class YKMessageChannelHandlerTest {

    /**
     * Messages are matched by this channel name, so it must equal the name the handler listens on.
     */
    private static final String MESSAGE = "com.callavex.dimapp/message";

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void dartMessagesOpenNativeScreensAndShowToasts() throws Exception {
        // Setting up the page prepares the engine that FlutterManager hands out; DartSide is
        // attached to that same engine.
        FlutterEngineActivity page = Robolectric.buildActivity(FlutterEngineActivity.class).setup().get();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());

        // The native screen is named by an ARouter path in the content's androidClass field.
        dart.sendMessage(MESSAGE, message("goToNativePage", "{\"androidClass\":\"/mine/WarningSettingActivity\"}"));
        assertEquals(WarningSettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The order number in the content must come through unchanged as the orderNo extra.
        dart.sendMessage(MESSAGE, message("toOrderList", "{\"orderNo\":\"PO20260001\"}"));
        Intent order = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("PO20260001", order.getStringExtra("orderNo"));

        // Empty content is enough: the claim list is opened with a fixed fromPage extra.
        dart.sendMessage(MESSAGE, message("toClaimList", "{}"));
        Intent claims = nextStarted();
        assertEquals(ClaimMainListActivity.class.getName(), claims.getComponent().getClassName());
        assertEquals("消息列表", claims.getStringExtra("fromPage"));

        // Title and url are forwarded as extras of the same names.
        dart.sendMessage(MESSAGE, message("openNativeWebView", "{\"title\":\"保险学院\",\"url\":\"http://127.0.0.1/college.html\"}"));
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/college.html", web.getStringExtra("url"));
        assertEquals("保险学院", web.getStringExtra("title"));

        dart.sendMessage(MESSAGE, message("showToast", "{\"message\":\"报价已保存\"}"));
        // The toast is drawn on the main thread, so the looper is idled before the view tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The text is looked for inside the page's decor view, so the toast is expected to be
        // drawn over the Flutter page itself.
        assertTrue(hasText(page.getWindow().getDecorView(), "报价已保存"));
    }

    private static JSONObject message(String method, String content) throws Exception {
        // content is put in as a nested JSONObject, not as a string, so the handler receives an
        // object.
        return new JSONObject().put("method", method).put("content", new JSONObject(content));
    }

    private static Intent nextStarted() throws InterruptedException {
        // ARouter hands the navigation to its interceptor thread first.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // Searches depth-first through every child and stops at the first match.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms each, idling the main looper after every sleep; a timeout
        // returns without failing.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
