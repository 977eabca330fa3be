/*
 * Helpers shared by the claim screen tests: starting the backend and pointing the app at it,
 * signing in a demo user, opening activities the way the router does, and reading or tapping what
 * a screen shows. Work posted to the main looper runs only when the test idles it, so answers from
 * network threads surface only through settle or waitFor, which alternate sleeping and idling.
 * Opening a screen always takes two steps. Something starts an intent, nextStarted takes that
 * intent, and open(Intent) builds the activity from it.
 */
package com.callavex.dimapp.busi_claim.view;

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
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.view.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** What the claim screens' tests share: the backend, the demo user's sign-in, opening routes and reading screens. */
public final class ClaimScreens {

    private ClaimScreens() {
    }

    public static BackendServer startBackend() throws Exception {
        BackendServer backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
        return backend;
    }

    /**
     * Defaults to demo01, whose first dealer is the D001 that the export test expects.
     */
    public static void signIn() throws Exception {
        signIn("demo01");
    }

    /** Signs in a user of the data (password 123456), working for its first dealer. */
    public static void signIn(String userCode) throws Exception {
        // An AtomicReference carries the user out of the callback, which may run on a thread other
        // than the test's.
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin(userCode, DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        // Waits up to about ten seconds. On timeout it returns quietly, and the assertion below
        // reports the failed login.
        waitFor(() -> user.get() != null);
        assertNotNull("login failed", user.get());
        // Both the user and its first dealer are stored, so a later signIn with another code
        // replaces the current user and dealer.
        UserManager.getInstance().saveUserInfo(user.get());
        // get(0) throws if the user has no dealers.
        UserManager.getInstance().saveDelearInfo(user.get().getDealers().get(0));
    }

    /** The main screen's claim tab (售后首页), then one of its entries: the screen the entry opened. */
    public static Activity openFromClaimTab(int entryId) throws Exception {
        // setup() takes the main screen through create, start and resume before the tab is
        // switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((BottomNavigationView) main.findViewById(R.id.bnvNavigation)).setSelectedItemId(R.id.bottom_item_claim_trouble);
        // Settling after the tab switch lets the claim tab load before its entry is tapped.
        settle();
        main.findViewById(entryId).performClick();
        return open(nextStarted());
    }

    /** Opens a route as the app does, then the activity it started. */
    public static Activity open(String route) throws Exception {
        // navigation() does not produce the intent at once; nextStarted waits for it.
        ARouter.getInstance().build(route).navigation();
        return open(nextStarted());
    }

    public static Activity open(Intent intent) throws Exception {
        // The class named by the intent's component is loaded and built directly, because
        // Robolectric only records started intents and does not launch them.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the intent keeps its extras, such as taskId or item, readable by the
        // activity.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Each call consumes one started intent. Every navigation must be followed by exactly one
     * call, or a later call returns an older screen's intent.
     */
    public static Intent nextStarted() throws InterruptedException {
        // ARouter hands the navigation to its interceptor thread first.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // peek leaves the intent in place while polling; get then removes it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /** Lets the answers in flight arrive. */
    public static void settle() throws InterruptedException {
        // Fifteen rounds of 100 ms give about 1.5 s of real time, with the main looper idled after
        // each round so that answers posted to it run.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Polls every 100 ms for at most 100 rounds, about ten seconds. It returns without failing if
     * the condition never holds, so callers assert afterwards.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The visible texts of a view and its children, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank fields add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Whether the view or one of its children is a text view with this text. */
    public static boolean hasText(View view, String text) {
        // Unlike texts, this ignores visibility and also matches hidden views.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the shown view with this text (a dialog's or picker's button). */
    public static boolean clickText(View view, String text) {
        // isShown requires the view and all its ancestors to be visible. The first shown match in
        // depth-first order is clicked, and performClick's result is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The plates the list's rows show (its items bound one by one). */
    public static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each position gets a freshly created and bound holder, so off-screen rows are read too
        // and the list's laid-out views are left untouched.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, type);
            adapter.bindViewHolder(holder, i);
            // Rows whose layout lacks textId, such as other view types, add nothing, so the result
            // can be shorter than the item count.
            TextView text = holder.itemView.findViewById(textId);
            if (text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }
}
