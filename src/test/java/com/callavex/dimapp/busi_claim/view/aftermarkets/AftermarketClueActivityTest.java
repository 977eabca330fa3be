/*
 * Creates a BackendServer once for the class and puts its base URL in the dimapp.baseUrl system
 * property. The test then logs in, builds AftermarketClueActivity, and checks its two header
 * counts and the three clue rows in order. The class also holds the login and waitFor helpers that
 * the maintenance and scan tests import statically. waitFor polls up to 100 times, sleeping 100 ms
 * and draining the main looper each round, so work posted to the main thread is delivered while
 * the test thread waits.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.AftermarketBean;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * Aftermarket clues of the last week: the header counts and the coupon cars of dealer D001.
 */
@RunWith(RobolectricTestRunner.class)
public class AftermarketClueActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Done in @BeforeClass, so the property holds the base URL before the test builds any
        // screen.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void lastWeeksCouponCarsAndCounts() throws Exception {
        login();
        AftermarketClueActivity activity = Robolectric.buildActivity(AftermarketClueActivity.class).setup().get();
        // The clue list fills asynchronously, so the assertions wait until the adapter holds data;
        // waitFor gives up silently after about ten seconds and leaves the asserts to fail.
        waitFor(() -> activity.mAdapter.getData().size() > 0);

        // The entrance of 400 hours ago and the other dealer's one are left out.
        assertEquals("3", ((TextView) activity.findViewById(R.id.coupon_count)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.go_store_count)).getText().toString());
        assertEquals(3, activity.mAdapter.getData().size());
        assertEquals("沪A12345", ((AftermarketBean) activity.mAdapter.getData().get(0)).getLicenseNo());
        assertEquals("沪C20931", ((AftermarketBean) activity.mAdapter.getData().get(1)).getLicenseNo());
        assertEquals("沪D55120", ((AftermarketBean) activity.mAdapter.getData().get(2)).getLicenseNo());
    }

    public static void login() throws InterruptedException {
        // The user reaches the test through an AtomicReference set in the callback; only onSuccess
        // is overridden, so nothing in this method reacts to a failed login.
        AtomicReference<UserInfo> user = new AtomicReference<>();
        // The password goes through DigestUtil.getMD5String before it is passed to requestLogin.
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        UserManager.getInstance().saveUserInfo(user.get());
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 100 ms, about ten seconds; the condition is checked before each
        // sleep, so one that is already true returns at once without idling. It never throws on
        // timeout, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            // Idling runs what was posted to the main looper, which Robolectric's paused looper
            // would otherwise hold while this thread sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
