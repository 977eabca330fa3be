/*
 * A user with a stored access token is saved, then Dart's silent login is called and the backend
 * refuses it. The test waits for two things that can finish in either order, the reply to Dart and
 * the start of the sign-in screen, and then checks that the stored user was cleared.
 */
package com.callavex.dimapp.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.view.LoginActivity;
import com.callavex.lib_core.util.JsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.dart.DartSide;
import standin.backend.BackendServer;

/**
 * When the server refuses the silent login Dart asks for, the user is signed out and sent to the
 * sign-in screen, and Dart still gets its answer instead of waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class YKMethodsLoginRefusedTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void aRefusedSilentLoginSignsTheUserOut() throws Exception {
        // The user is parsed from JSON into UserInfo and saved, so the silent login has a stored
        // user and token to send.
        UserManager.getInstance().saveUserInfo(JsonUtil.stringToObject(
                "{\"user\":{\"userCode\":\"demo01\",\"loginMobile\":\"13800000000\",\"accessToken\":\"stale\"}}", UserInfo.class));
        DartSide.MethodReply login = DartSide.of(FlutterManager.getInstance().getFlutterEngine())
                .invokeMethod("com.callavex.dimapp/methods", "toAccountLogin", null);
        // Both the reply and the screen start are awaited, because either can come first.
        waitFor(() -> login.isAnswered() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Even on refusal Dart gets the plain "sucess" answer rather than a cookie object.
        assertEquals("sucess", login.value());
        assertNull(UserManager.getInstance().getUserInfo());
        // Taking the recorded start confirms that only the sign-in screen was opened.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        // The full class name is compared, so only LoginActivity itself passes.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Up to 100 polls at 100 ms with main looper idling; when time runs out it returns quietly and
     * the assertions report.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
