/*
 * A single Dart side is wrapped around the FlutterManager singleton's engine, and the method calls
 * run in order, sharing app state. Search history is saved and read back, a real login through
 * UserRepository puts a user in UserManager for the user lookup, the silent login then asks the
 * backend for a session, and exit needs a container page to finish. Each call returns a reply
 * object, and the asynchronous ones are polled until they are answered.
 */
package com.callavex.dimapp.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.dart.DartSide;
import standin.backend.BackendServer;

/**
 * The Dart side's calls on the shared engine's method channel: search history kept across calls,
 * the signed-in user, the silent login that hands Dart the session cookie, and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class YKMethodsChannelHandlerTest {

    /**
     * Channel for Dart's method calls; replies come back on the same call.
     */
    private static final String METHODS = "com.callavex.dimapp/methods";

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void dartStoresHistoryReadsTheUserLogsInSilentlyAndExits() throws Exception {
        // No page is built yet; the history and user calls are answered without one.
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());

        assertEquals("sucess", dart.invokeMethod(METHODS, "saveGlobalSearchHistory", "[\"沪A12345\"]").value());
        // The history is returned as exactly the JSON string that was saved.
        assertEquals("[\"沪A12345\"]", dart.invokeMethod(METHODS, "getGlobalSearchHistory", null).value());

        // The callback may fire on another thread, so the user is passed back through an atomic
        // holder.
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        // The login result is stored explicitly, and getUserCodeAndMobile answers from this stored
        // user.
        UserManager.getInstance().saveUserInfo(user.get());
        JSONObject who = (JSONObject) dart.invokeMethod(METHODS, "getUserCodeAndMobile", null).value();
        assertEquals("demo01", who.getString("userCode"));
        assertEquals("13800000000", who.getString("mobile"));

        // The silent login answers only after a backend request, so its reply is polled below.
        DartSide.MethodReply login = dart.invokeMethod(METHODS, "toAccountLogin", null);
        waitFor(login::isAnswered);
        // The reply's toString is the failure message, showing what came back if it is not an
        // object.
        assertTrue(login.toString(), login.value() instanceof JSONObject);
        assertTrue(((JSONObject) login.value()).getString("cookie").contains("stateless_session_id="));

        // exit finishes the open container, so one is built just before calling it.
        FlutterEngineActivity page = Robolectric.buildActivity(FlutterEngineActivity.class).setup().get();
        assertEquals("sucess", dart.invokeMethod(METHODS, "exit", null).value());
        assertTrue(page.isFinishing());
        // An unknown method is answered as not implemented instead of raising an error.
        assertTrue(dart.invokeMethod(METHODS, "noSuchMethod", null).isNotImplemented());
    }

    /**
     * Polls up to 100 times at 100 ms, running the main looper's tasks between checks, and returns
     * without failing once time runs out.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
