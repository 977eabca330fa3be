/*
 * Logs in, then saves the user with appSkipConfig removed, so the app sees a user without a screen
 * configuration. A ThirdPopupPushActivity built with a vendor ext map must then start
 * MainActivity, not a configured main screen. The push rides along as a JSON string extra named
 * pushData, from which the test reads businessNo back.
 */
package com.callavex.dimapp.main.push.aliPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.view.MainActivity;
import com.callavex.lib_core.util.DigestUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * A vendor notification opened while no screen of the app is up, for a user without a screen
 * configuration: the plain main screen is opened carrying the push, so it can open the push's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushToPlainMainScreenTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Publishes a free-port BackendServer URL before the login request.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void thePlainMainScreenReceivesThePush() throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        // Round-trips the UserInfo through a Gson JsonObject so that one field can be dropped.
        // Gson leaves the removed field unset in the rebuilt object.
        JsonObject plain = new Gson().toJsonTree(user.get()).getAsJsonObject();
        plain.remove("appSkipConfig");
        UserManager.getInstance().saveUserInfo(new Gson().fromJson(plain, UserInfo.class));

        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("businessType", "MSG_POLICY_ORDER_PAY");
        extMap.put("businessNo", "PO20260001");
        // Only the intent the popup starts matters, so the controller and activity are not kept.
        Robolectric.buildActivity(ThirdPopupPushActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThirdPopupPushActivity.class)
                .putExtra(AndroidPopupActivity.EXTRA_TITLE, "车险订单待支付")
                .putExtra(AndroidPopupActivity.EXTRA_EXT_MAP, extMap)).setup();
        // The start is recorded on the application shadow and may arrive after setup() returns,
        // hence the poll.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull("the push did not travel with the main screen", home.getStringExtra("pushData"));
        // pushData holds JSON text. A missing businessNo key would make get() return null and
        // getAsString throw.
        assertEquals("PO20260001", new Gson().fromJson(home.getStringExtra("pushData"), JsonObject.class).get("businessNo").getAsString());
    }

    /**
     * Polls with 100 ms sleeps for at most 100 rounds and never fails by itself.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
