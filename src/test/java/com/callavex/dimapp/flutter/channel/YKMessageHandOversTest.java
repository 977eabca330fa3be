/*
 * Checks the channel messages that pass Dart's data on to native code. A test subscriber
 * registered on the default EventBus catches the quote and clause events. The H5 template check
 * goes through the shadow WebView of the Flutter page. The message detail check reads the recorded
 * activity start. A separate FlutterCustomViewActivity with its own engine must answer the
 * channelSuccess handshake with an initParams message carrying its route and params.
 */
package com.callavex.dimapp.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.flutter.model.FlutterResponseSpecical;
import com.callavex.dimapp.flutter.view.FlutterCustomViewActivity;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.flutter.embedding.engine.dart.DartSide;
import standin.backend.BackendServer;

/**
 * Messages that hand Dart's data to native pages: an adjusted quote and chosen special clauses go
 * over EventBus to the quote pages, the safety inspection template goes into the page's H5 view,
 * a message's detail opens its page, and a custom Flutter page's channel handshake gets its
 * start parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class YKMessageHandOversTest {

    private static final String MESSAGE = "com.callavex.dimapp/message";

    /** Receives what the quote pages (QuetoDetailActivity, SureInsureActvity) subscribe to. */
    public static class QuotePages {
        /**
         * Events are kept in arrival order: index 0 is the quote and index 1 the clauses.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onQuote(EventBusParam e) {
            events.add(e);
        }

        @Subscribe
        public void onClauses(FlutterResponseSpecical e) {
            events.add(e);
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void messagesHandTheirDataToNativePages() throws Exception {
        FlutterEngineActivity page = Robolectric.buildActivity(FlutterEngineActivity.class).setup().get();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        QuotePages quotePages = new QuotePages();
        // The subscriber is registered before the first message and unregistered after the
        // clauses, so later messages cannot add events.
        EventBus.getDefault().register(quotePages);

        // With isNewQuote true, the params are expected to carry the response's order number, not
        // the one sent in params.
        send(dart, "adjustmentCoveagesQuoteSucess", "{\"isNewQuote\":true,\"responseBody\":{\"orderNo\":\"Q20260002\"},"
                + "\"params\":{\"orderNo\":\"Q20260001\"}}");
        // The event is read right after send with no waiting, so it must already have been posted
        // when the looper went idle.
        EventBusParam quote = (EventBusParam) quotePages.events.get(0);
        assertTrue(quote.isNewQuote());
        assertEquals("Q20260002", quote.getQuoteResoponse().getOrderNo());
        assertEquals("Q20260002", quote.getParams().getOrderNo());

        send(dart, "specialClauseSelect", "{\"clauseType\":\"1\",\"specialClauseList\":"
                + "[{\"clauseCode\":\"T01\",\"clauseContent\":\"指定驾驶人\"},{\"clauseCode\":\"T02\",\"clauseContent\":\"指定区域\"}]}");
        FlutterResponseSpecical clauses = (FlutterResponseSpecical) quotePages.events.get(1);
        assertEquals("1", clauses.getClauseType());
        assertEquals(2, clauses.getSpecialClauseList().size());
        assertEquals("T02", clauses.getSpecialClauseList().get(1).getClauseCode());
        EventBus.getDefault().unregister(quotePages);

        // templateJson is itself a JSON string escaped inside the content; the page is expected to
        // load its bundled vue page in the H5 view.
        send(dart, "safetyInspectionH5", "{\"templateJson\":\"{\\\"plateNo\\\":\\\"沪A12345\\\"}\"}");
        WebView h5 = page.findViewById(R.id.flutter_web_view);
        ShadowWebView shadowH5 = shadowOf(h5);
        assertEquals("file:///android_asset/vue/index.html", shadowH5.getLastLoadedUrl());
        // The shadow WebView loads nothing, so the test calls the client's onPageFinished itself;
        // only then is the template passed to getDataFromNative.
        shadowH5.getWebViewClient().onPageFinished(h5, shadowH5.getLastLoadedUrl());
        assertEquals("getDataFromNative({\"plateNo\":\"沪A12345\"})", shadowH5.getLastEvaluatedJavascript());

        send(dart, "toMessageDetail", "{\"messsageDetail\":{\"id\":7,\"readFlag\":\"YES\","
                + "\"businessType\":\"MSG_POLICY_ORDER_PAY\",\"businessNo\":\"PO20260009\"}}");
        // There is no polling here, so this start has to be recorded by the time send returns.
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the simple class name is compared; the regex drops everything up to the last dot.
        assertEquals("OrderDetailsActivity", order.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("PO20260009", order.getStringExtra("orderNo"));

        // A custom Flutter page: its engine's handshake is answered with the page's route and params.
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", "C01");
        // The route and a serializable HashMap of params go in as extras; they are what the page
        // sends back in initParams.
        Intent custom = new Intent(RuntimeEnvironment.getApplication(), FlutterCustomViewActivity.class)
                .putExtra("route", "clauseDetail").putExtra("param", param);
        FlutterCustomViewActivity customPage = Robolectric.buildActivity(FlutterCustomViewActivity.class, custom).setup().get();
        // The custom page has its own engine, separate from the one FlutterManager holds, so its
        // messages are read from that engine.
        DartSide customDart = DartSide.of(customPage.flutterEngine);
        send(customDart, "channelSuccess", "{}");
        List<Object> sent = customDart.messages(MESSAGE);
        // The reply is taken as the last message sent after the handshake; its content carries the
        // route and the params under pageParam.
        JSONObject init = (JSONObject) sent.get(sent.size() - 1);
        assertEquals("initParams", init.getString("method"));
        assertEquals("clauseDetail", init.getJSONObject("content").getString("route"));
        assertEquals("C01", init.getJSONObject("content").getJSONObject("pageParam").getString("id"));
    }

    private static void send(DartSide dart, String method, String content) throws Exception {
        // The looper is idled once after each message so main-thread work posted by the handler
        // has run before the checks.
        dart.sendMessage(MESSAGE, new JSONObject().put("method", method).put("content", new JSONObject(content)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
