/*
 * Calls the home WebView's JavaScript interface directly, the way the page would, and checks what
 * each call does. Effects show up on the status bar view, in messages recorded on the Dart
 * channel, in the backend request log, in tracked analytics events and in JavaScript evaluated
 * back into the page. The account switch goes through settings, the logout dialog and both login
 * screens, and ends on a new main screen whose home URL carries the new token. A final controller
 * re-creates the main screen on the messages tab.
 */
package com.callavex.dimapp.main.base.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.view.AccountLoginActivity;
import com.callavex.dimapp.busi_mine.view.LoginActivity;
import com.callavex.dimapp.busi_mine.view.MessageCenterFragment;
import com.callavex.dimapp.busi_mine.view.SettingActivity;
import com.callavex.dimapp.flutter.channel.FlutterHomeMessageManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.MainScreens;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.dimapp.main.view.custom.MainWebViewFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.dart.DartSide;
import standin.backend.BackendServer;

/**
 * The H5 home's bridge calls that reach the main screen and Dart: the status bar style, a
 * screenshot, a picture uploaded for the dealer, the stay-analysis tracking and the session cookie
 * handed to the page. After a logout
 * and another user's sign-in, the home page carries that user's token. A main screen the system
 * re-creates keeps its home page and its messages page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBridgeTest {

    /**
     * The Dart channel that the bridge writes to, read back from the recorded messages.
     */
    private static final String MESSAGE = "com.callavex.dimapp/message";
    /**
     * Kept so the upload request's body can be read after the call.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = MainScreens.startBackend();
    }

    @Test
    public void theHomePageStylesTheBarSendsScreenshotsAndPicturesTracksItsSortAndCarriesTheSignedInUser() throws Exception {
        MainScreens.signIn();
        MainConfigActivity main = Robolectric.buildActivity(MainConfigActivity.class).setup().get();
        MainWebViewFragment home = home(main);
        // The interface registered on the home WebView under the name jsChannel; its methods are
        // what the page calls.
        WebJsInterface page = (WebJsInterface) shadowOf(home.mWebView).getJavascriptInterface("jsChannel");
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        // Clearing the recorded messages lets the test read the screenshot reply at index 0.
        dart.clear();

        View statusBar = home.getView().findViewById(R.id.mViewStatusBar);
        page.setStatusBarStyle("{\"style\":\"dark\"}");
        // A dark style paints the bar with textColorAccent, and a light style paints it white.
        assertEquals(main.getResources().getColor(R.color.textColorAccent), ((ColorDrawable) statusBar.getBackground()).getColor());
        page.setStatusBarStyle("{\"style\":\"light\"}");
        assertEquals(main.getResources().getColor(R.color.white), ((ColorDrawable) statusBar.getBackground()).getColor());

        // The data URL is passed to Dart unchanged as the message content.
        page.screenshootOk("{\"data\":\"data:image/png;base64,c2hvdA==\"}");
        // Lets the posted work run, so the Dart message is recorded before it is read.
        ClaimScreens.settle();
        JSONObject shot = (JSONObject) dart.messages(MESSAGE).get(0);
        assertEquals("screenshootMessage", shot.getString("method"));
        assertEquals("data:image/png;base64,c2hvdA==", shot.getString("content"));

        // A picture from the safety inspection page: saved, uploaded to the dealer's folder, its address to Dart.
        dart.clear();
        // The upload runs asynchronously, so the test waits for the Dart message before checking
        // the request.
        page.sendBase64ToNative("{\"fileData\":\"data:image/png;base64,iVBORw0KGgo=\",\"type\":\"idCardFront\"}");
        ClaimScreens.waitFor(() -> !dart.messages(MESSAGE).isEmpty());
        // The dealer code sent with the file-path request is the signed-in user's, D001.
        assertEquals("D001", backend.getRequests("app/writeoff/getOssFilePath").get(0).get("dealerCode").getAsString());
        JSONObject sent = (JSONObject) dart.messages(MESSAGE).get(0);
        assertEquals("setOcrFileUrl", sent.getString("method"));
        JSONObject content = sent.getJSONObject("content");
        // The uploaded name is the folder writeoff/D001, then the type, digits, a dot and the type
        // again as the extension.
        assertTrue(content.getString("url"), content.getString("url").matches("writeoff/D001/idCardFront\\d+\\.idCardFront"));
        assertEquals("idCardFront", content.getString("type"));
        // The business value is safetyInspection although the call did not carry it.
        assertEquals("safetyInspection", content.getString("business"));

        // Clearing earlier events makes the bridge's event the first one recorded.
        SensorsDataAPI.sharedInstance().clear();
        // The data value becomes the stayAnalysisSort property of a Stay_Analysis_Sort event.
        page.buryingPoint("{\"data\":\"distance\"}");
        List<SensorsDataAPI.TrackedEvent> events = SensorsDataAPI.sharedInstance().getTrackedEvents();
        assertEquals("Stay_Analysis_Sort", events.get(0).name);
        assertEquals("distance", events.get(0).properties.getString("stayAnalysisSort"));

        // The page asks for the session: it gets the session cookie's value.
        Matcher session = Pattern.compile("stateless_session_id=([^;]+)").matcher(String.valueOf(
                CookieManager.getInstance().getCookie(System.getProperty("dimapp.h5BaseUrl"))));
        // The regex takes the session cookie's value up to the next semicolon. That value is the
        // expected answer below.
        assertTrue(session.find());
        // The argument is empty. The answer goes back to the page by evaluating cookieOption with
        // a JSON object that holds the session value.
        page.getCookie("");
        ClaimScreens.waitFor(() -> shadowOf(home.mWebView).getLastEvaluatedJavascript() != null);
        assertEquals("javascript:cookieOption({\"stateless_session_id\":\"" + session.group(1) + "\"})",
                shadowOf(home.mWebView).getLastEvaluatedJavascript());

        // demo01 logs out and demo06 signs in: the home page carries demo06's token.
        String first = UserManager.getInstance().getUserAsscessToken();
        // The home URL is the H5 base, then ydgj/index?token=, then the access token, then
        // &appConfig=.
        String index = System.getProperty("dimapp.h5BaseUrl") + "ydgj/index?token=";
        assertTrue(shadowOf(home.mWebView).getLastLoadedUrl().startsWith(index + first + "&appConfig="));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm).performClick();
        // After the confirmed logout, the next screen started is the login screen, which leads to
        // the account login.
        LoginActivity login = (LoginActivity) ClaimScreens.open(ClaimScreens.nextStarted());
        login.findViewById(R.id.tvAccountLogin).performClick();
        AccountLoginActivity account = (AccountLoginActivity) ClaimScreens.open(ClaimScreens.nextStarted());
        ((EditText) account.findViewById(R.id.etAccountLogin)).setText("demo06");
        ((EditText) account.findViewById(R.id.etPasswordLogin)).setText("123456");
        account.findViewById(R.id.btnConfirmAccountLogin).performClick();
        main = (MainConfigActivity) ClaimScreens.open(ClaimScreens.nextStarted());
        String second = UserManager.getInstance().getUserAsscessToken();
        // The second sign-in produces a different token, so the prefix check below cannot pass on
        // the old one.
        assertNotEquals(first, second);
        assertTrue(shadowOf(home(main).mWebView).getLastLoadedUrl().startsWith(index + second + "&appConfig="));

        // Re-created by the system (rotation, process restore) on the messages tab: the restored
        // home page loads its page again, the restored messages page shows on the message engine.
        ActivityController<MainConfigActivity> screen = Robolectric.buildActivity(MainConfigActivity.class).setup();
        // The messages tab is selected before the recreate so that both pages exist in the
        // restored fragment manager.
        screen.get().bottomNagigation.setSelectedItemId(R.id.bottom_message_policy);
        // The URL is captured before the recreate and must be loaded again by the restored home
        // page.
        String url = shadowOf(home(screen.get()).mWebView).getLastLoadedUrl();
        screen.recreate();
        ClaimScreens.settle();
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainWebViewFragment) {
                assertEquals(url, shadowOf(((MainWebViewFragment) f).mWebView).getLastLoadedUrl());
            } else if (f instanceof MessageCenterFragment) {
                // The restored messages page's FlutterView must be attached to the message engine,
                // not to another engine.
                assertEquals(FlutterHomeMessageManager.getInstance().getFlutterEngine(),
                        ((FlutterView) f.getView().findViewById(R.id.flutter_view)).getAttachedFlutterEngine());
            }
        }
    }

    /**
     * Returns the first MainWebViewFragment found in the activity's fragment manager, or null if
     * there is none.
     */
    private static MainWebViewFragment home(MainConfigActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainWebViewFragment) {
                return (MainWebViewFragment) f;
            }
        }
        return null;
    }
}
