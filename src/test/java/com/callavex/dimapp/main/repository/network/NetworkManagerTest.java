/*
 * Drives NetworkManager.postData against a local BackendServer through four states. A stored token
 * the server refuses ends as NO_LOGIN_TIMEOUT. After a real login, with the cookie store emptied,
 * the request still succeeds. A wrong password passes the server's own error code through. A
 * stopped server yields the network code -10000. unreadCount turns each outcome into one string,
 * so every state is checked with a single assertEquals.
 */
package com.callavex.dimapp.main.repository.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.repository.network.util.HttpClient;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.DigestUtil;
import com.callavex.lib_core.util.JsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        // Kept so that the test can read recorded requests and stop the server later.
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void anExpiredSessionIsRenewedBySilentLoginAndTheRequestReplayed() throws Exception {
        // A stored token the server refuses: the request ends as a login timeout.
        UserManager.getInstance().saveUserInfo(JsonUtil.stringToObject(
                "{\"user\":{\"userCode\":\"demo01\",\"loginMobile\":\"13800000000\",\"accessToken\":\"stale\"}}", UserInfo.class));
        assertEquals("failure NO_LOGIN_TIMEOUT", unreadCount());

        // A real login stores the user with its token; then the session cookie is lost.
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        await(user);
        UserManager.getInstance().saveUserInfo(user.get());
        // Emptying the stored cookies under HttpClient.COOKIES_SP removes the session while the
        // saved user stays valid. The success that follows shows the client recovers without the
        // cookie.
        SPManager.synPut(RuntimeEnvironment.getApplication(), HttpClient.COOKIES_SP, "");

        assertEquals("count 2.0", unreadCount());
        // Every request carries the app's global block.
        assertEquals("4110101", backend.getRequests("app/pushMessage/unReadCount").get(0)
                .getAsJsonObject("global").get("version").getAsString());

        // A business error reaches the caller with the server's code; a dead server as a network error.
        AtomicReference<String> refused = new AtomicReference<>();
        // An MD5 of a wrong password gets a business refusal, and its code LOGIN_FAIL must reach
        // onFailure unchanged.
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("wrong"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                refused.set("success");
            }

            @Override
            public void onFailure(String code, String msg) {
                refused.set(code);
            }
        });
        await(refused);
        assertEquals("LOGIN_FAIL", refused.get());
        // Once the server is stopped, connecting fails, and the failure code becomes -10000
        // instead of a server code.
        backend.stop();
        assertEquals("failure -10000", unreadCount());
    }

    private static String unreadCount() throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        // Posts an empty parameter map. The outcome lands in result from whichever callback runs.
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_MINE_APP, "app/pushMessage/unReadCount",
                new HashMap<>(), new ICallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response, BaseResponse data) {
                        result.set("count " + response.getResponseBody());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        result.set("failure " + code);
                    }
                });
        await(result);
        // Returns null if neither callback ran within about 10 s, which then fails the caller's
        // assertEquals.
        return result.get();
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        // Each round sleeps 100 ms and drains the main looper, so callbacks posted there can run.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
