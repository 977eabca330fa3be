/*
 * Drives the H5 home page's goToNative bridge call with one JSON message per native target and
 * checks which activity each message starts and with which extras. The bridge is the jsChannel
 * interface registered on the home fragment's WebView, and all steps share one session: scans
 * first, then write-off with one and then two dealers, Flutter, and last the lead list route,
 * whose guide appears only the first time. Each check reads the next started intent, so intents
 * left over from earlier steps are drained before the write-off checks.
 */
package com.callavex.dimapp.main.base.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.WriteoffMainActivity;
import com.callavex.dimapp.busi_claim.view.claim.ClaimMainListActivity;
import com.callavex.dimapp.busi_launch.view.GuideActivity;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.HomeScanImageActivity;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.ScanImageActivity;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.MainScreens;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.dimapp.main.view.custom.MainWebViewFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.idcard.TengineID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import standin.backend.BackendServer;

/** The home page's goToNative calls, as the page makes them on the bridge of the main screen's H5 tab. */
@RunWith(RobolectricTestRunner.class)
public class GoToNativeRoutingTest {

    /**
     * Kept so the write-off step can count the requests the backend received.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = MainScreens.startBackend();
    }

    @Test
    public void eachMethodOfGoToNativeOpensItsScreen() throws Exception {
        // "+globalSearchNew" adds that function to demo01's list before the main screen is built.
        UserInfo user = MainScreens.signIn("+globalSearchNew");
        // The scan and OCR calls below run with camera and storage already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainConfigActivity main = Robolectric.buildActivity(MainConfigActivity.class).setup().get();
        WebJsInterface page = null;
        // The last MainWebViewFragment found is used; if there is none, page stays null and the
        // first goToNative throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainWebViewFragment) {
                page = (WebJsInterface) shadowOf(((MainWebViewFragment) f).mWebView).getJavascriptInterface("jsChannel");
            }
        }

        // methodName selects the native action and propertys carries its arguments; here position
        // is passed through unchanged as the resultParams extra.
        page.goToNative("{\"methodName\":\"scan\",\"propertys\":{\"position\":\"globalSearchByLicenseNo\"}}");
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanImageActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The request codes tell the two scans apart: 400 for the plate scan here, 200 for the OCR
        // scan below.
        assertEquals(400, scan.requestCode);
        assertEquals(TengineID.TIDLPR, scan.intent.getSerializableExtra(TengineID.class.getSimpleName()));
        assertEquals("globalSearchByLicenseNo", scan.intent.getStringExtra("resultParams"));

        page.goToNative("{\"methodName\":\"onOCRScan\",\"propertys\":{\"buildTaskType\":\"REPAIR\"}}");
        ShadowActivity.IntentForResult ocr = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HomeScanImageActivity.class.getName(), ocr.intent.getComponent().getClassName());
        assertEquals(200, ocr.requestCode);
        assertEquals("REPAIR", ocr.intent.getStringExtra("resultParams"));
        // Empties the application's queue of started intents, so the write-off checks begin with
        // the intents their own calls cause.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the scans are read; the screens opened next are checked one by one
        }

        // demo01 works for one dealer: straight to write-off.
        page.goToNative("{\"methodName\":\"onClickWriteoff\"}");
        assertEquals(WriteoffMainActivity.class.getName(), ClaimScreens.nextStarted().getComponent().getClassName());
        // With a second dealer the user is told which dealer is current, once; the backend then learns it.
        JsonObject two = new Gson().toJsonTree(user).getAsJsonObject();
        // The second dealer is a deep copy of the first with only dealerCode changed to D002, so
        // the saved user differs from demo01 in just that dealer.
        JsonObject other = two.getAsJsonArray("dealers").get(0).getAsJsonObject().deepCopy();
        other.addProperty("dealerCode", "D002");
        two.getAsJsonArray("dealers").add(other);
        // The user is saved again so the next goToNative sees two dealers.
        UserManager.getInstance().saveUserInfo(new Gson().fromJson(two, UserInfo.class));
        page.goToNative("{\"methodName\":\"onClickWriteoff\"}");
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) told.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_message)).getText().toString()
                .startsWith("当前选择的经销商：" + UserManager.getInstance().getDealersName()));
        // Confirming the dialog, whose message begins with UserManager's current dealer name, lets
        // the write-off screen open.
        told.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm).performClick();
        assertEquals(WriteoffMainActivity.class.getName(), ClaimScreens.nextStarted().getComponent().getClassName());
        page.goToNative("{\"methodName\":\"onClickWriteoff\"}");
        assertEquals(WriteoffMainActivity.class.getName(), ClaimScreens.nextStarted().getComponent().getClassName());
        // The latest dialog is still the earlier one, which shows that the repeat call opened
        // write-off without asking again.
        assertEquals(told, ShadowDialog.getLatestDialog());
        // Across the three write-off calls the backend got two setCurrentDealer requests, and the
        // later one names D001, the original dealer, not the added D002.
        assertEquals(2, backend.getRequests("app/writeoff/setCurrentDealer").size());
        assertEquals("D001", backend.getRequests("app/writeoff/setCurrentDealer").get(1).get("dealerCode").getAsString());

        // className globalSearch maps to the route globalSearchIndexScreen.
        page.goToNative("{\"methodName\":\"goToFlutter\",\"className\":\"globalSearch\",\"propertys\":{\"buildTaskType\":\"QUOTE\"}}");
        Intent flutter = ClaimScreens.nextStarted();
        assertEquals(FlutterEngineActivity.class.getName(), flutter.getComponent().getClassName());
        assertEquals("globalSearchIndexScreen", flutter.getStringExtra("route"));
        HashMap<?, ?> param = (HashMap<?, ?>) flutter.getSerializableExtra("param");
        // The param map carries the route name as buildTaskType in place of the page's QUOTE, and
        // it names the home page in fromPage.
        assertEquals("globalSearchIndexScreen", param.get("buildTaskType"));
        assertEquals("首页", param.get("fromPage"));

        // A route: the lead lists show the guide the first time, then open at the page's tab.
        String leads = "{\"methodName\":\"toNative\",\"className\":\"/claim/ClaimMainListActivity\",\"propertys\":{\"pageCode\":\"1\"}}";
        // pageCode "1" arrives as the integer extra position 1, on the guide intent and on the
        // list intent alike.
        page.goToNative(leads);
        Intent guide = ClaimScreens.nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("position", -1));
        // The same message a second time skips the guide and opens the list itself.
        page.goToNative(leads);
        Intent list = ClaimScreens.nextStarted();
        assertEquals(ClaimMainListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("position", -1));
        assertEquals("首页", list.getStringExtra("fromPage"));
    }
}
