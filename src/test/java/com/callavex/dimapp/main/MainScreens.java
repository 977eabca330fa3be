/*
 * Shared setup for the main screens' Robolectric tests: it starts a local backend and points the
 * app's base addresses at it through system properties, then signs demo01 in through the app's own
 * login call and rewrites the stored user's function list before saving it. Every test class here
 * calls startBackend in its @BeforeClass and signIn inside its test, so each test runs against
 * this server.
 */
package com.callavex.dimapp.main;

import static org.junit.Assert.assertNotNull;

import android.webkit.CookieSyncManager;

import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/** Start of the main screens' tests: the backend with its H5 bases, and demo01 signed in with the functions a test gives. */
public final class MainScreens {

    private MainScreens() {
    }

    /** The backend stand-in; the H5 pages are served under the same host (/h5/, /h5-report/). */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
        // Both H5 addresses come from the backend base by swapping its /dim-app/ segment. For
        // example, a base ending in /dim-app/ gives the same host with /h5/ and with /h5-report/.
        // If the base had no /dim-app/, replace would leave it unchanged and all three properties
        // would hold one address.
        System.setProperty("dimapp.h5BaseUrl", backend.getBaseUrl().replace("/dim-app/", "/h5/"));
        System.setProperty("dimapp.h5MainReportUrl", backend.getBaseUrl().replace("/dim-app/", "/h5-report/"));
        return backend;
    }

    /**
     * Signs demo01 in through the app's login and stores the user with the functions given added
     * ("+name") or taken away ("-name"), as another account's functions would come.
     */
    public static UserInfo signIn(String... functionChanges) throws Exception {
        // The anonymous callback can only write through a final holder, and AtomicReference also
        // keeps the value visible if the callback runs on another thread than the one that polls
        // it.
        AtomicReference<UserInfo> user = new AtomicReference<>();
        // requestLogin is given the MD5 digest of the password, not the plain text.
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        ClaimScreens.waitFor(() -> user.get() != null);
        // If waitFor returns while the holder is still empty, this assertion reports a failed
        // login instead of the NullPointerException the next line would throw.
        assertNotNull("login failed", user.get());
        // The user is edited as a Gson tree, so the functions array under "user" can be changed
        // without setters on UserInfo; this relies on that JSON shape.
        JsonObject json = new Gson().toJsonTree(user.get()).getAsJsonObject();
        JsonArray functions = json.getAsJsonObject("user").getAsJsonArray("functions");
        for (String change : functionChanges) {
            // Each change removes the name first, so "+name" never leaves a duplicate and "-name"
            // on an absent name does nothing. For example, "+globalSearchNew" on a list that
            // already holds it still ends with one copy. Any prefix other than "+" only removes.
            functions.remove(new com.google.gson.JsonPrimitive(change.substring(1)));
            if (change.startsWith("+")) {
                functions.add(change.substring(1));
            }
        }
        UserInfo info = new Gson().fromJson(json, UserInfo.class);
        UserManager.getInstance().saveUserInfo(info);
        // The first dealer becomes the current one, so the user must have at least one dealer or
        // get(0) throws.
        UserManager.getInstance().saveDelearInfo(info.getDealers().get(0));
        // On a device a WebView's constructor allows CookieSyncManager.getInstance(); Robolectric's does not.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        return info;
    }
}
