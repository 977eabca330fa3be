/*
 * The jump goes through the FlutterManager singleton, which starts the container activity; the
 * recorded intent is then used to build that container. Just before building, the recorded
 * messages are cleared, so the single message counted is the one the page sends on creation,
 * carrying the route, the page parameters and a domain name. Pressing back then sends a second
 * message to Dart instead of finishing the page.
 */
package com.callavex.dimapp.flutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callavex.dimapp.flutter.channel.FlutterManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import io.flutter.embedding.engine.dart.DartSide;
import standin.backend.BackendServer;

/**
 * A jump to a Flutter page opens the shared-engine container, which hands the Dart side the route
 * and its parameters; the back key is passed to Dart instead of closing the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterEngineActivityTest {

    /**
     * Channel on which the container sends its messages to Dart.
     */
    private static final String MESSAGE = "com.callavex.dimapp/message";

    @BeforeClass
    public static void startBackend() throws Exception {
        // Set once for the class, so requests made during the test reach this backend.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void aJumpOpensTheContainerThatSendsItsRouteToDart() throws Exception {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderNo", "PO20260001");
        // The parameter map goes into the started intent and comes back to Dart under pageParam.
        FlutterManager.getInstance().onJumpFlutterAcitivy("sgmDetail", param);
        // The start may follow asynchronous work, so it is polled for up to about ten seconds with
        // main looper idling.
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(FlutterEngineActivity.class.getName(), intent.getComponent().getClassName());

        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        // Clears what was sent before, so the count of one below covers only the page built next.
        dart.clear();
        // Building the container from the recorded intent is what makes it read the route and
        // parameters the jump gave it.
        FlutterEngineActivity page = Robolectric.buildActivity(FlutterEngineActivity.class, intent).setup().get();
        List<Object> sent = dart.messages(MESSAGE);
        assertEquals(1, sent.size());
        JSONObject init = (JSONObject) sent.get(0);
        assertEquals("initParams", init.getString("method"));
        JSONObject content = init.getJSONObject("content");
        assertEquals("sgmDetail", content.getString("route"));
        assertEquals("PO20260001", content.getJSONObject("pageParam").getString("orderNo"));
        // Only checked for being non-empty, since the domain name comes from app configuration,
        // not from the jump.
        assertFalse(content.getString("domainName").isEmpty());

        page.onBackPressed();
        // Index 1 follows the initParams message, so back sends exactly one further message.
        assertEquals("nativeBack", ((JSONObject) dart.messages(MESSAGE).get(1)).getString("method"));
        // Back does not finish the page; closing it is left to the Dart side.
        assertFalse(page.isFinishing());
    }
}
