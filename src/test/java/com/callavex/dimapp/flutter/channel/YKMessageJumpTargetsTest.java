/*
 * Each case sends one message on the message channel in the shape the Dart side uses, an object
 * with "method" and "content", then waits for the application to record a started activity. It
 * checks that the started screen's simple class name is the expected one and reads the extras the
 * screen was given. The shared open helper takes exactly one recorded start per call, so the cases
 * depend on each message starting exactly one screen, in the order they are sent.
 */
package com.callavex.dimapp.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;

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
 * The message dispatch's jump targets: each message that names a native page (quotes, policy
 * tasks, claim tasks, pictures, write-off of a one-dealer user, the knowledge base's video / PDF / H5 pages, the next Flutter page)
 * opens that page with the values the Dart side sent.
 */
@RunWith(RobolectricTestRunner.class)
public class YKMessageJumpTargetsTest {

    /**
     * Channel name both the sender and the app's handler use; a different name would reach no
     * handler.
     */
    private static final String MESSAGE = "com.callavex.dimapp/message";
    /**
     * Set at the start of the test method and used by open, so open must only be called after the
     * engine has been wrapped.
     */
    private DartSide dart;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once for the class, before any activity is built, so every request the app makes
        // during the test goes to this backend's base URL.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void eachJumpMessageOpensItsPage() throws Exception {
        // A container page is set up first; after that, messages are sent to the engine the
        // FlutterManager singleton holds, as the Dart side would send them.
        Robolectric.buildActivity(FlutterEngineActivity.class).setup();
        dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        // Shared fixtures: the quote body is reused by three quote messages and the claim by two
        // claim messages.
        String quote = "{\"orderNo\":\"Q20260001\"}";
        String claim = "{\"model\":{\"businessNo\":\"VA20261213000001\",\"plateNo\":\"沪A12345\"}}";

        // The responseBody object comes back out of the intent as a serializable QuoteResponse, so
        // its orderNo Q20260001 is read from the deserialized bean, not from raw JSON.
        Intent i = open("fuzzyQuoteSucess", "{\"responseBody\":" + quote + "}", "QuetoDetailActivity");
        assertEquals("Q20260001", ((QuoteResponse) i.getSerializableExtra("newQuetoResponse")).getOrderNo());
        assertEquals(QuetoType.NEW_BLURRY_QUOTE, i.getSerializableExtra("quetoType"));
        // Same screen as the fuzzy quote, but the type becomes NEW_QUOTE and the insureMessage
        // object arrives as a "params" extra.
        i = open("toInsure", "{\"responseBody\":" + quote + ",\"insureMessage\":{\"orderNo\":\"Q20260001\"}}", "QuetoDetailActivity");
        assertEquals(QuetoType.NEW_QUOTE, i.getSerializableExtra("quetoType"));
        assertNotNull(i.getSerializableExtra("params"));
        assertEquals("续保", open("toInsured", "{\"responseBody\":" + quote + ",\"fromPage\":\"续保\"}", "NewSureInsureActvity").getStringExtra("fromPage"));
        assertEquals("T100", open("toReQuote", "{\"taskId\":\"T100\",\"fromPage\":\"任务\"}", "TaskDetailsMainActivity").getStringExtra("taskId"));
        assertEquals("T101", open("PolicyTaskFollow", "{\"taskId\":\"T101\",\"fromPage\":\"任务\"}", "TaskFollowActivity").getStringExtra("taskId"));
        assertEquals("别克", open("SelectBrandModel", "{\"modelName\":\"别克\"}", "SelectCarBrandActivity").getStringExtra("modelName"));

        // Messages with empty content are only checked for the screen they open.
        open("goToVerificationCardVoucher", "{}", "ScanQrActivity");
        open("selectPlace", "{}", "MapMainActivity");
        open("toWarningSetting", "{}", "WarningSettingActivity");
        // The numeric lossId 88 arrives as the string "88" under taskId, with the fixed marker
        // "noPush" beside it.
        i = open("goToNoPushRepairDetails", "{\"lossId\":88,\"dealerCode\":\"D001\"}", "ClaimTaskDetailsActivity");
        assertEquals("88", i.getStringExtra("taskId"));
        assertEquals("noPush", i.getStringExtra("noPush"));
        // Here the values sit one level down under "params": detailId becomes taskId and listType
        // becomes type.
        i = open("goToPushRepairTaskPage", "{\"params\":{\"detailId\":\"L77\",\"listType\":\"2\"}}", "ClaimTaskDetailsActivity");
        assertEquals("L77", i.getStringExtra("taskId"));
        assertEquals("2", i.getStringExtra("type"));
        // The claim's nested model object is passed on as a SettlementClaimDetailsBean, so its
        // businessNo survives the round trip.
        assertEquals("VA20261213000001", ((SettlementClaimListBean.SettlementClaimDetailsBean) open("goToImageUploadPage", claim,
                "SeletctImagesActivity").getSerializableExtra("bean")).getBusinessNo());
        open("goToLossDeterminationPage", claim, "SettlementDetailsWebViewActivity");
        // The licenseNo key from Dart is passed on under the extra name lisceNo.
        assertEquals("沪A12345", open("repairSearchByLisceNo", "{\"licenseNo\":\"沪A12345\"}", "SearchRepairTaskActivity").getStringExtra("lisceNo"));
        open("toOrderServerList", "{}", "OrderListManagerActivity");
        open("onWriteOff", "{}", "WriteoffMainActivity");

        // Left unclosed so each call appends its own contentType and the closing brace; the
        // contentType alone picks the screen: video gives the player with videoUrl, PDF gives the
        // PDF page with the id 5 as an int contentId, HTML gives the web page with the title.
        String lesson = "{\"title\":\"理赔入门\",\"contentUrl\":\"http://127.0.0.1/a\",\"placeHolderUrl\":\"\",\"id\":5,\"contentType\":";
        assertEquals("http://127.0.0.1/a", open("insuranceCollegeSelect", lesson + "\"video\"}", "VideoPlayerActivity").getStringExtra("videoUrl"));
        assertEquals(5, open("insuranceCollegeSelect", lesson + "\"PDF\"}", "PdfActivity").getIntExtra("contentId", 0));
        assertEquals("理赔入门", open("insuranceCollegeSelect", lesson + "\"HTML\"}", "WebViewActivity").getStringExtra("title"));

        // Opening the next Flutter page starts another container activity, carrying
        // flutterRouteName as its route extra.
        assertEquals("renewListIndex", open("toNextFlutterView", "{\"flutterRouteName\":\"renewListIndex\"}", "FlutterEngineActivity").getStringExtra("route"));
    }

    /** Sends the message as Dart does and returns the screen it opened. */
    private Intent open(String method, String content, String screen) throws Exception {
        // The content string is parsed into a JSONObject first, so a malformed fixture fails here
        // rather than in the app.
        dart.sendMessage(MESSAGE, new JSONObject().put("method", method).put("content", new JSONObject(content)));
        // The start can happen after asynchronous work, so the loop polls; peek leaves the
        // recorded start in place for the next line.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Taking the start removes it, so the next open sees only its own start; a message that
        // started two screens would leave one behind for the next case.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(method + " opened no screen", intent);
        // The regex removes everything up to the last dot, so a component like
        // .busi_policy.view.QuetoDetailActivity compares as QuetoDetailActivity; the message
        // method name is the assertion message.
        assertEquals(method, screen, intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return intent;
    }

    /**
     * At most 100 rounds of 100 ms, about ten seconds; it returns quietly when time runs out,
     * leaving the caller's assertion to report the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            // Running the main looper's queued tasks each round lets callbacks posted by the
            // handler happen while waiting.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
