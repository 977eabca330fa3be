/*
 * Calls come from Dart on the methods channel, while the keyboard's answers go back on the message
 * channel. The keyboard part shows the keyboard, presses a key through the keyboard view's
 * listener and hides it again. The statistics part clears the analytics SDK's recorded events, so
 * the two calls that follow sit at index 0 and 1. Finally the sort id is read, moved on and read
 * again to check it grew by one.
 */
package com.callavex.dimapp.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;

import com.callavex.dimapp.R;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import io.flutter.embedding.engine.dart.DartSide;
import standin.backend.BackendServer;

/**
 * The licence-plate keyboard the Dart side opens on the Flutter page: each key's province goes
 * back to Dart as a message, and Dart closes it again; page and event statistics the Dart side
 * reports are tracked, and each page step moves the statistics sort id on.
 */
@RunWith(RobolectricTestRunner.class)
public class YKMethodsKeyboardStatisticsTest {

    /**
     * Channel for Dart's method calls.
     */
    private static final String METHODS = "com.callavex.dimapp/methods";
    /**
     * Channel on which the native side sends messages back to Dart.
     */
    private static final String MESSAGE = "com.callavex.dimapp/message";

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void theProvinceKeyboardAnswersDartAndStatisticsAreTracked() throws Exception {
        FlutterEngineActivity page = Robolectric.buildActivity(FlutterEngineActivity.class).setup().get();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        // Clears what the page sent while being set up, so the province read later is the key's
        // own message.
        dart.clear();

        dart.invokeMethod(METHODS, "getProvinceKeyboard", null);
        View keyboard = page.findViewById(R.id.keyboard_layout);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // KeyboardView declares getOnKeyboardActionListener as protected, so reflection is used to
        // get the listener and call it as a key press would.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(
                page.findViewById(R.id.keyboard_view), "getOnKeyboardActionListener");
        // A text key sends the province to Dart straight away; the last recorded message is that
        // answer.
        keys.onText("沪");
        List<Object> sent = dart.messages(MESSAGE);
        JSONObject province = (JSONObject) sent.get(sent.size() - 1);
        assertEquals("getProvince", province.getString("method"));
        assertEquals("沪", province.getJSONObject("content").getString("province"));
        assertEquals("sucess", dart.invokeMethod(METHODS, "turnOffKeyboard", null).value());
        // turnOffKeyboard hides the keyboard's layout with GONE, not INVISIBLE.
        assertEquals(View.GONE, keyboard.getVisibility());

        // With the recorded events cleared, the page event is index 0 and the custom event index
        // 1.
        SensorsDataAPI.sharedInstance().clear();
        // A page report is tracked under the fixed event name PageBurialPoint, with pageName
        // renamed to Page and sprint_version passed through.
        dart.invokeMethod(METHODS, "pageStatistics", new JSONObject().put("pageName", "报价首页").put("sprint_version", "S12"));
        // The event is tracked under its own eventName with the content's fields as properties;
        // the empty plate is replaced by the marker 没值-Android.
        dart.invokeMethod(METHODS, "eventStatistics", new JSONObject().put("eventName", "点击报价")
                .put("content", new JSONObject().put("insurer", "PICC").put("plate", "")));
        List<SensorsDataAPI.TrackedEvent> events = SensorsDataAPI.sharedInstance().getTrackedEvents();
        assertEquals("PageBurialPoint", events.get(0).name);
        assertEquals("报价首页", events.get(0).properties.getString("Page"));
        assertEquals("S12", events.get(0).properties.getString("sprint_version"));
        assertEquals("点击报价", events.get(1).name);
        assertEquals("PICC", events.get(1).properties.getString("insurer"));
        assertEquals("没值-Android", events.get(1).properties.getString("plate"));

        // The sort id is read before and after the update, so for example 3 becomes 4; only the
        // step of one is checked, not a starting value.
        int sort = ((JSONObject) dart.invokeMethod(METHODS, "getStatisticsParams", null).value()).getInt("sort");
        assertEquals("sucess", dart.invokeMethod(METHODS, "updateStatisticsSortId", null).value());
        JSONObject params = (JSONObject) dart.invokeMethod(METHODS, "getStatisticsParams", null).value();
        assertEquals(sort + 1, params.getInt("sort"));
        assertEquals("sucess", dart.invokeMethod(METHODS, "refreshPage", null).value());
        // Runs anything refreshPage queued on the main looper, so it runs inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
