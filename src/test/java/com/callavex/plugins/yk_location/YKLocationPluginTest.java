/*
 * Drives the location plug-in over its method channel the way Dart would, then checks what comes
 * out on its event stream. The stream is listened to first, and privacy, API key, option and start
 * are then sent in that order; idling the main looper delivers the first event. A simulated GPS
 * fix must then arrive as the latest event with the caller's key, its coordinates and district.
 * Once location is stopped, a further fix must add no event.
 */
package com.callavex.plugins.yk_location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.callavex.dimapp.flutter.channel.FlutterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartSide;

/**
 * The Dart side asks for addresses and starts locating through the plug-in on the app's shared
 * engine; the first fix (the location setting's default place, the device having none) and each
 * one the device reports come back on the location stream with the address, tagged with the
 * caller's plugin key.
 */
@RunWith(RobolectricTestRunner.class)
public class YKLocationPluginTest {

    private static final String METHODS = "plugins.callavex.com/yk_location_android";
    private static final String STREAM = "plugins.callavex.com/yk_location_android_stream";

    @Test
    public void startLocationSendsTheDevicesFixToDart() throws Exception {
        // Both location permissions are granted before any call, so the plug-in runs with location
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        // Listening before the first call lets the stream record the first event, which is read at
        // index 0 below.
        dart.listen(STREAM, null);
        dart.invokeMethod(METHODS, "updatePrivacy", null);
        Map<String, Object> key = new HashMap<>();
        key.put("android", "demo-key");
        dart.invokeMethod(METHODS, "setApiKey", key);
        Map<String, Object> args = new HashMap<>();
        args.put("pluginKey", "home");
        args.put("needAddress", true);
        // The same map goes to setLocationOption and startLocation; its pluginKey "home" is what
        // each event must carry back.
        dart.invokeMethod(METHODS, "setLocationOption", args);
        dart.invokeMethod(METHODS, "startLocation", args);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海市黄浦区人民大道200号", ((Map<?, ?>) dart.events(STREAM).get(0)).get("address"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager hands this fix to the listeners registered with it, and the
        // idle after it runs the work they post.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        List<Object> events = dart.events(STREAM);
        assertTrue("no location reached Dart", events.size() > 0);
        // The last event is checked, because the first fix is already on the stream ahead of it.
        Map<?, ?> event = (Map<?, ?>) events.get(events.size() - 1);
        assertEquals("home", event.get("pluginKey"));
        assertEquals(31.2304, (Double) event.get("latitude"), 1e-6);
        assertEquals(121.4737, (Double) event.get("longitude"), 1e-6);
        assertEquals("黄浦区", event.get("district"));

        dart.invokeMethod(METHODS, "stopLocation", args);
        // The count is taken after stopping, so any event caused by the next fix would raise it.
        int before = dart.events(STREAM).size();
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, dart.events(STREAM).size());
    }
}
