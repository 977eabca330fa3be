/*
 * Logs in, then starts SmsService and checks two things. The service calls startForeground, so a
 * foreground notification exists. It also posts exactly one "hasNewMessage" String event on the
 * default EventBus. The test object itself is the subscriber. It is registered only around the
 * service's lifetime and unregistered in the finally block, so it cannot stay registered after the
 * test.
 */
package com.callavex.dimapp.main.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SmsServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Test
    public void runsInTheForegroundAndReportsUnreadMessages() throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        UserManager.getInstance().saveUserInfo(user.get());

        EventBus.getDefault().register(this);
        try {
            // create() then startCommand with flags 0 and startId 1, as the system does for a
            // started service.
            ServiceController<SmsService> controller = Robolectric.buildService(SmsService.class).create().startCommand(0, 1);
            Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
            assertNotNull("startForegroundService needs startForeground", notification);

            // demo01 has one unread message on the backend stand-in.
            waitFor(() -> events.contains("hasNewMessage"));
            // Exactly one String event is expected, so any other String posted on the default bus
            // in the meantime also fails this check.
            assertEquals(1, events.size());

            controller.destroy();
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Unlike the other test files' helpers, this one sleeps 50 ms per round, about 5 s in all, and
     * asserts at the end. A timeout therefore fails right at the wait.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.getAsBoolean());
    }
}
