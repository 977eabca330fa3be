/*
 * Signs in an investor-report user against a backend started once for the class, opens the main
 * screen and selects the report insight tab. It then finds the report fragment among the support
 * fragments and checks several things: the URL its WebView loaded (report base URL plus
 * charts/overview with the AES-encrypted user code), the action bar title, the hidden back arrow,
 * the session cookie stored for the report URL, and the token and cookie answer of the JS bridge.
 * Switching to another tab and back must reload the same URL. Recreating the activity must give a
 * fragment with the same URL and title.
 */
package com.callavex.dimapp.main.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.MainScreens;
import com.callavex.dimapp.main.base.h5.WebJsInterface;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.AESUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The report tab's H5 overview of an investor-report user: its page, title, session and bridge,
 * fresh on each return and kept when the system re-creates the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainReportViewFragmentTest {

    /**
     * Runs once before the test, so the backend is up before any sign-in.
     */
    @BeforeClass
    public static void start() throws Exception {
        MainScreens.startBackend();
    }

    @Test
    public void theInsightTabLoadsTheUsersOverviewWithTheSessionAndHandsItToThePage() throws Exception {
        // Sign-in comes before the activity is built, since the URL, cookie and token checked
        // below all come from the signed-in user.
        MainScreens.signIn("+investorReport");
        ActivityController<MainConfigActivity> screen = Robolectric.buildActivity(MainConfigActivity.class).setup();
        MainConfigActivity main = screen.get();
        main.bottomNagigation.setSelectedItemId(R.id.bottom_report_insight);
        // Lets the tab switch take effect before the fragment list is searched.
        ClaimScreens.settle();
        MainReportViewFragment overview = null;
        // The last matching fragment wins; if none is found, overview stays null and the first
        // assert on it throws a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainReportViewFragment) {
                overview = (MainReportViewFragment) f;
            }
        }

        // The expected base URL is read from this system property, so test and app must agree on
        // it; if it is unset, every expected URL begins with "null".
        String report = System.getProperty("dimapp.h5MainReportUrl");
        // The expected query value is the encrypted user code, and it must be non-empty before it
        // is built into the URL.
        String userCode = AESUtil.encrypt("demo01");
        assertTrue(userCode.length() > 0);
        assertEquals(report + "charts/overview/?userCode=" + userCode, shadowOf(overview.mWebView).getLastLoadedUrl());
        assertEquals("业务概览", ((CustomActionBar) overview.getView().findViewById(R.id.acb_web_view)).getTitle());
        assertEquals(View.GONE, overview.getView().findViewById(R.id.mIvActionBarBack).getVisibility());
        String cookie = CookieManager.getInstance().getCookie(report);
        // String.valueOf turns a null cookie into the text "null", so the matcher never gets null;
        // the group stops at the next semicolon, so "a=1; stateless_session_id=abc; b=2" captures
        // abc.
        Matcher session = Pattern.compile("stateless_session_id=([^;]+)").matcher(String.valueOf(cookie));
        // The whole cookie text is the failure message, so a missing session shows what was stored
        // instead.
        assertTrue(cookie, session.find());
        // The bridge is the object the WebView registered under jsChannel; its token must equal
        // the signed-in user's access token.
        WebJsInterface bridge = (WebJsInterface) shadowOf(overview.mWebView).getJavascriptInterface("jsChannel");
        assertEquals(UserManager.getInstance().getUserAsscessToken(), bridge.getToken());
        // The page asks for the session: it gets the session cookie's value.
        bridge.getCookie("");
        WebView page = overview.mWebView;
        // The answer reaches the page later, so the test waits until some script has been
        // evaluated before reading it.
        ClaimScreens.waitFor(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The captured session id must come back as a JSON object passed to cookieOption.
        assertEquals("javascript:cookieOption({\"stateless_session_id\":\"" + session.group(1) + "\"})", script);

        // Counts reloads so far; leaving for the mine tab and returning must raise the count while
        // keeping the same URL.
        int reloads = shadowOf(overview.mWebView).getReloadInvocations();
        main.bottomNagigation.setSelectedItemId(R.id.bottom_item_mine);
        main.bottomNagigation.setSelectedItemId(R.id.bottom_report_insight);
        ClaimScreens.settle();
        assertTrue(shadowOf(overview.mWebView).getReloadInvocations() > reloads);
        assertEquals(report + "charts/overview/?userCode=" + userCode, shadowOf(overview.mWebView).getLastLoadedUrl());

        // Re-created by the system (rotation, process restore): the restored overview keeps its page and title.
        screen.recreate();
        ClaimScreens.settle();
        // screen.get() now returns the new activity instance, so its fragments are read rather
        // than those of main.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainReportViewFragment) {
                assertEquals(report + "charts/overview/?userCode=" + userCode, shadowOf(((MainReportViewFragment) f).mWebView).getLastLoadedUrl());
                assertEquals("业务概览", ((CustomActionBar) f.getView().findViewById(R.id.acb_web_view)).getTitle());
            }
        }
    }
}
