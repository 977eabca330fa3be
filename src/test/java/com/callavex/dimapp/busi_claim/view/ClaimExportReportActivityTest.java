/*
 * Drives the report export screen from the repair tools and checks two things: what the screen
 * tells the user, and which request body reached the export endpoint. A default send is checked
 * for its dealer code and export type. A past range with no leads must produce the no-data text.
 * The mail helper then sends the settlement and coupon reports over ranges chosen so that a known
 * case falls inside. The backend is kept in a field because every request check reads its log of
 * export calls.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.lib_core.util.TimeUtil;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.backend.BackendServer;

/**
 * Report export from the repair tools: the current dealer's claim report of the last month is
 * mailed; a range without leads is refused. The claims report and the coupon report (权益进店) hold
 * their own rows: claim cases and coupon entrances, in ranges without leads.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimExportReportActivityTest {

    /**
     * Milliseconds in a day, 86,400,000. Being a long, it makes from * DAY a long product, so 33
     * days (2,851,200,000 ms) does not overflow int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Kept from start() so that the test and mail() can read the request bodies the export screen
     * sent.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = ClaimScreens.startBackend();
    }

    @Test
    public void eachReportIsMailedWithItsOwnRows() throws Exception {
        // The tools screen works for the stored user and dealer, so sign-in comes first.
        ClaimScreens.signIn();
        Activity tools = ClaimScreens.open("/app/claim/RepairToolActivity");
        tools.findViewById(R.id.export_report).performClick();
        // The export button only starts an intent; open builds the activity from it and lets its
        // first loads arrive.
        Activity export = ClaimScreens.open(ClaimScreens.nextStarted());
        // The first dealer row must be the signed-in user's first dealer, the one whose code D001
        // is checked in the request below.
        assertEquals("上海演示汽车销售服务有限公司", ClaimScreens.rowTexts(export.findViewById(R.id.recyclerView), R.id.dealer_list_item_name).get(0));
        ((TextView) export.findViewById(R.id.post_report_mail)).setText("boss@dealer.example.com");
        export.findViewById(R.id.post_report_next).performClick();
        ClaimScreens.settle();
        assertEquals("邮件已发送，请查收", ShadowToast.getTextOfLatestToast());
        // Only the first export request is read here; later sends append to the same list, which
        // mail() reads from its end.
        List<JsonObject> sent = backend.getRequests("app/webReport/export");
        // dealerCodes is compared as JSON text, so it must be an array holding exactly this one
        // code.
        assertEquals("[\"D001\"]", sent.get(0).get("dealerCodes").toString());
        assertEquals("CLAIM", sent.get(0).get("exportType").getAsString());

        // A month a year back holds no lead.
        ((TextView) export.findViewById(R.id.post_report_start_time)).setText("2025年01月01日");
        ((TextView) export.findViewById(R.id.post_report_end_time)).setText("2025年02月01日");
        // Moves the main looper's clock two seconds ahead before the next tap, as is done again
        // before each later send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        export.findViewById(R.id.post_report_next).performClick();
        ClaimScreens.settle();
        // The refusal is looked for among the visible texts of the whole window.
        assertTrue(ClaimScreens.texts(export.getWindow().getDecorView()).contains("所选时间内没有可导出的数据"));

        // The claims report: case 303 was lost 30 days ago; no lead was pushed then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Selecting the settlement button changes the type the next send asks for.
        export.findViewById(R.id.settlement_radiobtn).performClick();
        // Days 33 to 27 back enclose the case lost 30 days back, so this range is not refused.
        assertEquals("ASSESSMENT", mail(export, 33, 27));
        assertEquals("邮件已发送，请查收", ShadowToast.getTextOfLatestToast());

        // The coupon report: entrance 505 (coupons) came about 17 days ago; no lead was pushed then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity coupons = ClaimScreens.open("/app/claim/AftermarketsExportActivity");
        // Days 19 to 14 back enclose the entrance of about 17 days back.
        assertEquals("COUPON", mail(coupons, 19, 14));
        assertEquals("邮件已发送，请查收", ShadowToast.getTextOfLatestToast());
    }

    /** Mails the screen's report of the days from `from` to `to` days back: the type it asked for. */
    private static String mail(Activity export, int from, int to) throws InterruptedException {
        // Clearing earlier toasts makes the caller's toast check see only what this send produced.
        ShadowToast.reset();
        ((TextView) export.findViewById(R.id.post_report_mail)).setText("boss@dealer.example.com");
        ((TextView) export.findViewById(R.id.post_report_start_time)).setText(TimeUtil.long2String(System.currentTimeMillis() - from * DAY, "yyyy年MM月dd日"));
        ((TextView) export.findViewById(R.id.post_report_end_time)).setText(TimeUtil.long2String(System.currentTimeMillis() - to * DAY, "yyyy年MM月dd日"));
        export.findViewById(R.id.post_report_next).performClick();
        ClaimScreens.settle();
        List<JsonObject> sent = backend.getRequests("app/webReport/export");
        // The last logged request belongs to this send, since each send appends one.
        return sent.get(sent.size() - 1).get("exportType").getAsString();
    }
}
