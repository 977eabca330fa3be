/*
 * Opens the chat page and the insurance college page from the Mine tab of the main screen and
 * checks the URLs they load, the session cookie set for the H5 host, the user script sent once the
 * chat page finishes, and the backend request that supplies the college address. The Mine tab is
 * selected and the looper settled before its items are clicked, because those items live in that
 * tab's views.
 */
package com.callavex.dimapp.main.base.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.MainScreens;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.sharedpreferences.SPManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * H5 pages opened from the Mine tab: the chat page from the H5 base with the user's token and the
 * session cookie, and the insurance college page whose address the backend gives.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Kept to count the getSdghUrl requests and to build the college address.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = MainScreens.startBackend();
    }

    @Test
    public void mineTabOpensTheChatPageWithTokenAndCookieAndTheCollegePageTheBackendNames() throws Exception {
        MainScreens.signIn();
        MainConfigActivity main = Robolectric.buildActivity(MainConfigActivity.class).setup().get();
        main.bottomNagigation2.setSelectedItemId(R.id.bottom_item_mine2);
        // Selecting the mine item builds that tab, and settle runs the pending work so its views
        // exist before they are looked up.
        ClaimScreens.settle();

        main.findViewById(R.id.message_chat_item).performClick();
        WebViewActivity chat = (WebViewActivity) ClaimScreens.open(ClaimScreens.nextStarted());
        String h5 = System.getProperty("dimapp.h5BaseUrl");
        // ApiPath.H5_BASE_URL has to equal the property that startBackend set.
        assertEquals(h5, ApiPath.H5_BASE_URL);
        // The chat URL holds the password, the token, the chat nickname from UserManager and the
        // user name, in that order.
        assertEquals(h5 + "im/index?password=YOUR_PASSWORD&token=" + UserManager.getInstance().getUserAsscessToken()
                        + "&nickName=" + UserManager.getInstance().getChatNickName() + "&userName=demo01",
                shadowOf(chat.mWebView).getLastLoadedUrl());
        // The chat page hides its action bar.
        assertEquals(View.GONE, chat.findViewById(R.id.mCustomActionBar).getVisibility());
        String session = ((String) SPManager.get(RuntimeEnvironment.getApplication(), "cookies_sp", "")).replace("\\u003d", "=");
        String cookie = CookieManager.getInstance().getCookie(h5);
        Matcher sessionCookie = Pattern.compile("stateless_session_id=[^;]+").matcher(String.valueOf(cookie));
        // The stateless_session_id pair set for the H5 host has to appear in the saved cookies.
        assertTrue(cookie, sessionCookie.find() && session.contains(sessionCookie.group()));
        // The page finished loading: it is handed the signed-in user.
        WebView web = chat.mWebView;
        // The test calls onPageFinished itself with the last loaded URL; the client then evaluates
        // getUserInfo with demo01's data.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().startsWith("getUserInfo({")
                && shadowOf(web).getLastEvaluatedJavascript().contains("\"userCode\":\"demo01\""));

        main.findViewById(R.id.cellInFuction).performClick();
        Intent next = ClaimScreens.nextStarted();
        // The college item first asks the backend for the address, which is one getSdghUrl
        // request, and then loads it with userCode=demo01.
        WebViewActivity college = (WebViewActivity) ClaimScreens.open(next);
        assertEquals("保险学院", ((CustomActionBar) college.findViewById(R.id.mCustomActionBar)).getTitle());
        assertEquals(1, backend.getRequests("app/insuranceCollege/getSdghUrl").size());
        assertEquals(backend.getBaseUrl() + "h5/insuranceCollege/index.html?userCode=demo01", shadowOf(college.mWebView).getLastLoadedUrl());
    }
}
