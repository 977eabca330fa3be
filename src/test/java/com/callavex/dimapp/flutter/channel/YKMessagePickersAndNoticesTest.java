/*
 * One activity is kept and five messages are sent in turn, each followed by a single idle of the
 * main looper. Their effects are then read from different places: the Dart side's recorded
 * messages, a second engine held by FlutterHomeMessageManager, the static badge count, the page's
 * recorded activity starts and whether the page is finishing. The page is only checked for
 * finishing in the last step, after every other message has been answered.
 */
package com.callavex.dimapp.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.main.push.aliPush.HuaweiBgadeManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.flutter.embedding.engine.dart.DartSide;
import standin.backend.BackendServer;

/**
 * Messages that answer Dart or the launcher: the date picker hands the chosen date back, a
 * message-list refresh reaches the home message engine, "all read" clears the app badge, the
 * permission settings open, and a chosen vehicle model closes the picking page.
 */
@RunWith(RobolectricTestRunner.class)
public class YKMessagePickersAndNoticesTest {

    /**
     * Name of the message channel on both engines checked here.
     */
    private static final String MESSAGE = "com.callavex.dimapp/message";

    @BeforeClass
    public static void startBackend() throws Exception {
        // Set once for the class before the page is built.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void pickersAndNoticesAnswerDartAndTheLauncher() throws Exception {
        // The page itself is kept, because the date dialog's button is searched for under its
        // window and later steps check its starts and its finishing.
        FlutterEngineActivity page = Robolectric.buildActivity(FlutterEngineActivity.class).setup().get();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());

        send(dart, "getDatePickerKeyboard", "{\"type\":\"yyyy-MM-dd\",\"startDate\":\"2026-01-01\",\"endDate\":\"2026-12-13\"}");
        // The date is confirmed without changing the selection; textView returns null when no view
        // shows 确定, which would fail here with a NullPointerException.
        textView(page.getWindow().getDecorView(), "确定").performClick();
        List<Object> sent = dart.messages(MESSAGE);
        // The answer is taken as the last recorded message, since the page may have sent others to
        // Dart while it was being set up.
        JSONObject date = (JSONObject) sent.get(sent.size() - 1);
        assertEquals("getDateFromNative", date.getString("method"));
        // The date handed back equals the endDate sent, so the dialog opens with the end of the
        // range selected.
        assertEquals("2026-12-13", date.getJSONObject("content").getString("date"));

        // The refresh goes to a different engine; index 0 assumes nothing else was sent on that
        // engine earlier in the test.
        DartSide messages = DartSide.of(FlutterHomeMessageManager.getInstance().getFlutterEngine());
        send(dart, "notifyRefreshMessage", "{}");
        assertEquals("refreshMessage", ((JSONObject) messages.messages(MESSAGE).get(0)).getString("method"));

        // The badge is set to 5 first, so reading 0 afterwards shows the message cleared it.
        HuaweiBgadeManager.getInstance().setBadgeNum(5);
        send(dart, "messagesAllReadFlag", "{}");
        assertEquals(0, HuaweiBgadeManager.BAGDE_COUNT);

        send(dart, "toSettingAppPermission", "{}");
        // Read from the page's own shadow, because the settings screen is started from that
        // activity.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        send(dart, "selectVehicleModelInfo", "{\"modelName\":\"别克GL8\"}");
        // Choosing a vehicle model finishes the page, so this check has to come after every other
        // message.
        assertTrue(page.isFinishing());
    }

    /**
     * A single idle runs only what is queued on the main looper at that moment, so each handler
     * checked here must finish there without background work.
     */
    private static void send(DartSide dart, String method, String content) throws Exception {
        dart.sendMessage(MESSAGE, new JSONObject().put("method", method).put("content", new JSONObject(content)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth first through the view tree, returning the first TextView whose text has the same
     * characters, or null when none matches.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
