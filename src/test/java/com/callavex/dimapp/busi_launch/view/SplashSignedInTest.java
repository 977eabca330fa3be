/*
 * Signs demo01 in through UserRepository against a local BackendServer, stores the result with
 * UserManager and marks the guide page as shown, so that SplashActivity starts from a stored user.
 * It then checks that the splash opens MainConfigActivity and finishes, builds that activity from
 * the started Intent, and checks its second navigation bar and its unread badge. waitFor and
 * nextStarted poll by sleeping and draining the main looper.
 */
package com.callavex.dimapp.busi_launch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieSyncManager;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.util.DigestUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import q.rorbin.badgeview.QBadgeView;
import standin.backend.BackendServer;

/**
 * A stored user past the guide: the splash signs in silently and opens the main screen the user's
 * appSkipConfig picks, which shows its tabs and the unread badge.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashSignedInTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void storedUserSignsInSilentlyAndReachesTheConfigMainScreenWithItsBadge() throws Exception {
        // Published first so the splash's version check finds a version on the server; the code
        // matches the one SplashActivityTest uses as the app's own.
        backend.publishVersion("4.11.01", 4110101, 4000000, "", "dimapp-4.11.01.apk", new byte[0]);
        AtomicReference<UserInfo> user = new AtomicReference<>();
        // The password is sent as its MD5 hex from DigestUtil. Only onSuccess is overridden, so a
        // refusal leaves user null, the wait below runs out and saveUserInfo is handed null.
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        UserManager.getInstance().saveUserInfo(user.get());
        // With the guide marked shown and a user saved, the splash must go to the main screen
        // rather than the guide or sign-in.
        SPManager.synPut(RuntimeEnvironment.getApplication(), UserManager.IS_SHOW_GUIDEPAGE, true);
        // On a device a WebView's constructor allows CookieSyncManager.getInstance(); Robolectric's does not.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());

        // setup runs create, start and resume in one call, which lets the launch chain run to its
        // end.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted();
        assertEquals(MainConfigActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the captured Intent so the activity gets whatever extras the splash put on
        // it.
        MainConfigActivity main = Robolectric.buildActivity(MainConfigActivity.class, next).setup().get();
        // demo01 has policy and claim reports but no investor report: the second bar.
        BottomNavigationView bar = main.findViewById(R.id.bnvNavigation2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        Menu menu = bar.getMenu();
        assertEquals(4, menu.size());
        assertEquals("首页", menu.getItem(0).getTitle().toString());
        assertEquals("消息", menu.getItem(1).getTitle().toString());
        assertEquals("报表", menu.getItem(2).getTitle().toString());
        assertEquals("我的", menu.getItem(3).getTitle().toString());

        // mQBadgeView is private, so it is read by reflection; renaming that field breaks this
        // test at getDeclaredField.
        Field field = MainConfigActivity.class.getDeclaredField("mQBadgeView");
        field.setAccessible(true);
        QBadgeView badge = (QBadgeView) field.get(main);
        // The badge only changes once the unread count has come back from the backend, so it is
        // polled for; -1 is the number QBadgeView uses for a plain dot.
        waitFor(() -> badge.getBadgeNumber() == -1);
        assertEquals("two unread messages show the dot", -1, badge.getBadgeNumber());
    }

    private static Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /**
     * Sleeps and drains the main looper up to 100 times, returning early once the condition holds
     * and silently when it never does.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
