/*
 * Runs a QR scan round trip on the app's shared engine: Dart's SCANQR makes the page start the
 * scanner, and the scanner's result returns to Dart as a SCANQR_RESULT call. One scan with text
 * and one empty scan are made. Both results are read at the end from the calls recorded on the
 * channel, in order.
 */
package com.callavex.yk_ocr.yk_ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.common.MethodCall;
import standin.backend.BackendServer;

/**
 * SCANQR from the Flutter page opens the plug-in's scanner; the decoded text comes back to Dart as
 * SCANQR_RESULT, an empty scan as a failure (null).
 */
@RunWith(RobolectricTestRunner.class)
public class YkOcrScanTest {

    private static final String OCR = "plugins.callavex.com/yk_ocr";

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend's base URL is set as a system property before any activity is built.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void aScanComesBackToDart() {
        FlutterEngineActivity page = Robolectric.buildActivity(FlutterEngineActivity.class).setup().get();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());

        // SCANQR answers at once with success and no value; the scanned text reaches Dart later as
        // its own call.
        assertEquals("success(null)", dart.invokeMethod(OCR, "SCANQR", null).toString());
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        scan.checkResult("https://h5.example/coupon?writeCode=WO202612000001");
        assertTrue(scan.isFinishing());

        dart.invokeMethod(OCR, "SCANQR", null);
        Intent again = shadowOf(page).getNextStartedActivity();
        // An empty string is a scan that found nothing, and it must come back to Dart as a null
        // argument.
        Robolectric.buildActivity(QRScanActivity.class, again).setup().get().checkResult("");
        // Idling the main looper delivers both results before the recorded calls are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<MethodCall> calls = dart.methodCalls(OCR);
        assertEquals(2, calls.size());
        assertEquals("SCANQR_RESULT", calls.get(0).method);
        assertEquals("https://h5.example/coupon?writeCode=WO202612000001", calls.get(0).arguments);
        assertEquals("SCANQR_RESULT", calls.get(1).method);
        assertNull(calls.get(1).arguments);
    }
}
