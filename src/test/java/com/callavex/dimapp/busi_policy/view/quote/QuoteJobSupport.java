/*
 * Holds the steps the quote tests share. startBackend runs a local server and publishes its URL,
 * and signIn logs in through the app's repository and stores the user and dealer. route and open
 * start a screen through ARouter, and nextStarted and start turn each launched intent into a built
 * activity. text, column and hasText read what the screens show, and waitFor polls while letting
 * the main looper run. Every wait is bounded at about ten seconds and fails silently, so callers
 * assert after it.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Steps the quote and renewal job tests share: the backend, sign-in, routes and reading screens. */
public final class QuoteJobSupport {

    /**
     * A private constructor keeps this class static-only.
     */
    private QuoteJobSupport() {
    }

    /**
     * Must run before the app makes any request, since the base URL is handed over through the
     * dimapp.baseUrl system property.
     */
    public static BackendServer startBackend() throws Exception {
        // Port 0 lets the system pick a free port, so parallel or repeated runs do not collide.
        BackendServer backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
        return backend;
    }

    /** Signs demo01 (dealer D001) in through the app's own login. */
    public static void signIn() throws Exception {
        // The login callback is polled through an AtomicReference; a failed login leaves it null
        // and the assert reports it.
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        assertNotNull("login failed", user.get());
        // The user and the first dealer are stored, so a user with an empty dealer list would fail
        // at get(0).
        UserManager.getInstance().saveUserInfo(user.get());
        UserManager.getInstance().saveDelearInfo(user.get().getDealers().get(0));
    }

    /** Navigates a route the way the app does and builds the screen it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(com.alibaba.android.arouter.facade.Postcard postcard) throws Exception {
        // navigation posts the start through ARouter, and nextStarted waits for it before the
        // activity is built.
        postcard.navigation();
        return (T) start(nextStarted());
    }

    public static Activity start(Intent intent) throws Exception {
        // The class is resolved from the intent's component name, so the intent must name a
        // concrete Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs the work the activity posted during setup, such as first loads, before the
        // caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static com.alibaba.android.arouter.facade.Postcard route(String path) {
        return ARouter.getInstance().build(path);
    }

    public static Intent nextStarted() throws InterruptedException {
        // ARouter hands the navigation to its interceptor thread first.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // get removes the intent from the queue, so each call consumes one started screen in
        // launch order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the given view in each shown row of a list. */
    public static java.util.List<String> column(RecyclerView list, int id) {
        // A fixed 1080 by 5000 layout makes the RecyclerView create and bind rows, so only rows
        // that fit the height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i).findViewById(id);
            // Rows whose view is missing or not a TextView are skipped, so the list can be shorter
            // than the item count.
            if (cell instanceof TextView) {
                texts.add(((TextView) cell).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Searches depth-first and matches on substring, so the text may be part of a longer label
     * anywhere under the view.
     */
    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 100 ms, each followed by idling the main looper so posted callbacks
        // can run; on timeout it simply returns.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
