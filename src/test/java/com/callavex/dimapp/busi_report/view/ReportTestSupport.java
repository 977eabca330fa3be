/*
 * Setup shared by the report tests. startBackend points the app at a new BackendServer. signIn
 * logs in through the app's own UserRepository and stores the user and their first dealer in
 * UserManager, as the report screens expect. waitFor polls a condition while idling the main
 * looper. nextStarted takes the next recorded activity start.
 */
package com.callavex.dimapp.busi_report.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Start of the report tests: the backend stand-in, demo01 signed in the app's way, and waiting on the main looper. */
final class ReportTestSupport {

    private ReportTestSupport() {
    }

    static void startBackend() throws Exception {
        // Each call creates a new BackendServer and points the system property dimapp.baseUrl at
        // the URL that server reports.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    static void signIn() throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        // The password is sent as its MD5 digest, the form requestLogin is given here.
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        // Only onSuccess is overridden, so a failed login leaves the reference null. waitFor then
        // runs out, and assertNotNull reports "login failed".
        waitFor(() -> user.get() != null);
        assertNotNull("login failed", user.get());
        UserManager.getInstance().saveUserInfo(user.get());
        // The first dealer becomes the current one; a user with no dealers makes get(0) throw.
        UserManager.getInstance().saveDelearInfo(user.get().getDealers().get(0));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so at most 100 rounds of 100 ms, about ten
        // seconds. A timeout returns quietly, and callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen the app asked to start last (ARouter hands navigation to its own thread first). */
    static Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // peek only waits without consuming; get removes the intent, so the next call sees the
        // start after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }
}
