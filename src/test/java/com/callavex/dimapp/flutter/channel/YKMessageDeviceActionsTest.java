/*
 * Exercises the channel messages that reach the phone's hardware and services, using Robolectric
 * shadows instead of real devices. Permissions are granted first so the handler goes straight to
 * the action. Activities started for a result are answered through ShadowActivity.receiveResult,
 * and the app's replies are read back from DartSide's record of the messages sent to Dart. SMS
 * sending depends on the PhoneSms shadow, which supplies message splitting.
 */
package com.callavex.dimapp.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartSide;
import standin.backend.BackendServer;

/**
 * Messages that use the phone: a scan opens the scanner for the field named by its position and
 * the recognised plate goes back to Dart; the picture picker's album choice goes back with its
 * position; an SMS list is sent to the customers; a customer call is dialled after confirming.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YKMessageDeviceActionsTest.PhoneSms.class)
public class YKMessageDeviceActionsTest {

    /**
     * The same channel name the handler listens on; replies to Dart are read from this channel
     * too.
     */
    private static final String MESSAGE = "com.callavex.dimapp/message";

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void scanPicturesSmsAndCallsReachThePhoneAndDart() throws Exception {
        // Every permission the four actions need is granted up front, so no runtime permission
        // request interrupts them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        FlutterEngineActivity page = Robolectric.buildActivity(FlutterEngineActivity.class).setup().get();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        // The shadow records the activities the page starts and delivers results back to it.
        ShadowActivity shadow = shadowOf(page);

        // The field name in position is what the scanner is started with, and it comes back in the
        // reply to Dart.
        send(dart, "scan", "{\"position\":\"licenseNo\"}");
        ShadowActivity.IntentForResult scanner = shadow.getNextStartedActivityForResult();
        // The result is delivered back with this request code, which is how the page matches it to
        // the scan.
        assertEquals(400, scanner.requestCode);
        assertEquals("licenseNo", scanner.intent.getStringExtra("resultParams"));
        // The scanner's result bean is built from JSON; its resultParams matches the position that
        // was sent.
        OcrScanResultResponse plate = new Gson().fromJson("{\"resultParams\":\"licenseNo\",\"filePath\":\"/sdcard/ocr.jpg\","
                + "\"licensePlate\":{\"licenseNo\":\"沪A12345\"}}", OcrScanResultResponse.class);
        // The recorded messages are cleared so lastMessage cannot pick up a reply from before the
        // scan.
        dart.clear();
        // The page reads the scanner's result from the "bean" extra.
        shadow.receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("bean", plate));
        JSONObject scan = lastMessage(dart, "scanMessage");
        assertEquals("沪A12345", scan.getString("licenseNo"));
        assertEquals("licenseNo", scan.getString("position"));

        // The position array must come back to Dart unchanged; an empty httpPath goes with a new
        // picture, and the message opens a choice dialog.
        send(dart, "imagePicker", "{\"position\":[2,0],\"httpPath\":\"\"}");
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.mPhotoSelect).performClick();
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(102, album.requestCode);
        // A real file is created in the cache directory so the returned Uri points at an existing
        // path.
        File picture = new File(page.getCacheDir(), "coupon.jpg");
        picture.createNewFile();
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        JSONObject image = lastMessage(dart, "getImagePath");
        assertEquals(picture.getPath(), image.getString("filePath"));
        // The array comes back in its compact JSON form, "[2,0]".
        assertEquals("[2,0]", image.getJSONArray("position").toString());

        // The second entry has an empty number. The check below expects the last text sent to be
        // the first entry's, so the empty-number entry must send nothing.
        JSONArray sms = new JSONArray().put(new JSONObject().put("customerMobile", "13900000001").put("content", "您的保单已续保"))
                .put(new JSONObject().put("customerMobile", "").put("content", "无号码"));
        // smsList travels as a JSON string inside content, not as a nested array.
        send(dart, "sendSms", new JSONObject().put("smsList", sms.toString()).toString());
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13900000001", sent.getDestinationAddress());
        // The seven-character text stays one part under PhoneSms's 70-character split.
        assertEquals(List.of("您的保单已续保"), sent.getParts());
        // After the list is sent, Dart must get a goBack message; lastMessage throws if none
        // arrives.
        lastMessage(dart, "goBack");

        send(dart, "userCustomersSearchTelephoneCall", "{\"customerMobile\":\"13900000002\"}");
        // The call first shows a confirmation dialog whose message contains the number.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("拨打 13900000002 吗?", ((TextView) confirm.findViewById(R.id.lib_core_dialog_message)).getText().toString());
        confirm.findViewById(R.id.lib_core_dialog_confirm).performClick();
        // ACTION_CALL, rather than a dialler, needs the CALL_PHONE permission granted at the
        // start.
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
    }

    /** The host has no SMS service: the phone's splitting of a text into 70-character parts. */
    @Implements(SmsManager.class)
    public static class PhoneSms extends ShadowSmsManager {
        /**
         * Multipart sending splits the text through divideMessage. Here a 150-character text gives
         * parts of 70, 70 and 10, and an empty text gives an empty list.
         */
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            ArrayList<String> parts = new ArrayList<>();
            for (int i = 0; i < text.length(); i += 70) {
                parts.add(text.substring(i, Math.min(text.length(), i + 70)));
            }
            return parts;
        }
    }

    private static void send(DartSide dart, String method, String content) throws Exception {
        // content is parsed into a JSONObject so the handler receives an object; the looper is
        // then idled once so main-thread work posted by the handler runs.
        dart.sendMessage(MESSAGE, new JSONObject().put("method", method).put("content", new JSONObject(content)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the last message of that method the app sent to Dart. */
    private static JSONObject lastMessage(DartSide dart, String method) throws Exception {
        // Up to 50 rounds of 100 ms, about five seconds. Each round scans the recorded messages
        // newest first, so the latest reply of that method wins.
        for (int i = 0; i < 50; i++) {
            List<Object> sent = dart.messages(MESSAGE);
            for (int j = sent.size() - 1; j >= 0; j--) {
                JSONObject m = (JSONObject) sent.get(j);
                if (method.equals(m.optString("method"))) {
                    return m.optJSONObject("content");
                }
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message lists everything that was sent, to show which replies did arrive.
        throw new AssertionError("Dart got no " + method + ": " + dart.messages(MESSAGE));
    }
}
