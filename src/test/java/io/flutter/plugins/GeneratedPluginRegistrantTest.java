/*
 * Each test builds its own FlutterEngine on the Robolectric application, which registers the app's
 * plug-ins when it is created, and destroys the engine at the end. DartSide.of plays the Dart end
 * of the engine's messenger: it checks which channels have handlers, invokes methods and sends
 * messages as Dart would, and records what Java sends back. The tests go in order from
 * registration, to plug-ins answering calls, to how the JSON codecs convert messages in both
 * directions.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.callavex.plugins.yk_location.YKLocationPlugin;
import com.callavex.yk_ocr.yk_ocr.YkOcrPlugin;
import com.callavex.yk_push.YkPushPlugin;
import com.example.android_apk_install.AndroidApkInstallPlugin;
import com.example.onekey_login.OnekeyLoginPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * A new engine registers the app's five plug-ins through the registrant, and their channels
 * answer what the Dart side sends.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratedPluginRegistrantTest {

    @Test
    public void aNewEngineRegistersTheFivePlugins() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // FlutterEngine registers plug-ins through GeneratedPluginRegistrant when it is created,
        // so the test makes no registration call.
        assertTrue(engine.getPlugins().has(YkPushPlugin.class));
        assertTrue(engine.getPlugins().has(YKLocationPlugin.class));
        assertTrue(engine.getPlugins().has(YkOcrPlugin.class));
        assertTrue(engine.getPlugins().has(OnekeyLoginPlugin.class));
        assertTrue(engine.getPlugins().has(AndroidApkInstallPlugin.class));

        DartSide dart = DartSide.of(engine);
        assertTrue(dart.hasHandler("plugins.callavex.com/yk_push"));
        // The location plug-in sets up two channels, the second with a _stream suffix, and both
        // must have handlers.
        assertTrue(dart.hasHandler("plugins.callavex.com/yk_location_android"));
        assertTrue(dart.hasHandler("plugins.callavex.com/yk_location_android_stream"));
        assertTrue(dart.hasHandler("plugins.callavex.com/yk_ocr"));
        assertTrue(dart.hasHandler("onekey_login"));
        assertTrue(dart.hasHandler("android_apk_install"));
        engine.destroy();
    }

    @Test
    public void pluginsAnswerTheDartSide() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        DartSide dart = DartSide.of(engine);

        // isAnswered is checked right after the call, so getPlatformVersion must answer at once
        // with a string starting with "Android ".
        DartSide.MethodReply version = dart.invokeMethod("onekey_login", "getPlatformVersion", null);
        assertTrue(version.isAnswered());
        assertTrue(((String) version.value()).startsWith("Android "));

        // A method the OCR plug-in does not handle must get not-implemented, not an error or
        // silence.
        assertTrue(dart.invokeMethod("plugins.callavex.com/yk_ocr", "nothing", null).isNotImplemented());

        // The push token registered through the device's push service reaches Dart.
        dart.invokeMethod("plugins.callavex.com/yk_push", "REGISTER_PUSHKIT", null);
        // Idling lets any work the plug-in queued on the main looper run before the calls sent to
        // Dart are read. Exactly one call is expected: REGISTER_SUCCESS with a non-empty token.
        shadowOf(Looper.getMainLooper()).idle();
        List<MethodCall> calls = dart.methodCalls("plugins.callavex.com/yk_push");
        assertEquals(1, calls.size());
        assertEquals("REGISTER_SUCCESS", calls.get(0).method);
        assertFalse(((String) calls.get(0).arguments).isEmpty());
        engine.destroy();
    }

    @Test
    public void jsonChannelsDecodeIntoOrgJson() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // The one-element array lets the handler lambda pass back what it received, because the
        // locals it captures must be effectively final.
        final Object[] received = new Object[1];
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(engine.getDartExecutor(), "m", JSONMessageCodec.INSTANCE);
        channel.setMessageHandler((message, reply) -> {
            received[0] = message;
            reply.reply("ok");
        });
        Map<String, Object> content = new HashMap<>();
        content.put("message", "hi");
        Map<String, Object> message = new HashMap<>();
        message.put("method", "showToast");
        message.put("content", content);
        DartSide dart = DartSide.of(engine);
        // The Map is encoded as JSON on the way in, so the Java handler gets it decoded into
        // org.json types: a JSONObject whose content is a nested JSONObject.
        DartSide.Reply reply = dart.sendMessage("m", message);
        assertTrue(received[0] instanceof JSONObject);
        assertEquals("hi", ((JSONObject) received[0]).optJSONObject("content").optString("message"));
        assertEquals("ok", reply.value());

        MethodChannel methods = new MethodChannel(engine.getDartExecutor(), "x", JSONMethodCodec.INSTANCE);
        methods.setMethodCallHandler((call, result) -> result.success(call.arguments));
        // The handler echoes the arguments, so a non-null value shows the call and its reply made
        // the round trip through JSONMethodCodec.
        assertNotNull(dart.invokeMethod("x", "echo", content).value());
        // This message goes from Java to Dart, and DartSide keeps it decoded as a JSONObject.
        channel.send(message);
        assertEquals("showToast", ((JSONObject) dart.messages("m").get(0)).optString("method"));
        engine.destroy();
    }
}
