/*
 * Drives the order list screen against a local backend, from sign-in through routing to the screen
 * and reading each tab's list. signIn stores the logged-in user and their first dealer before any
 * screen opens, and every wait goes through waitFor, which polls a condition while draining the
 * main looper. plates switches the pager to a tab and collects the licence plates of its loaded
 * rows. spinnerStopsOnFailedRefresh is shared with other tests. After the lists are checked, the
 * backend is stopped, then its port is bound by a socket that never answers, to test failed and
 * hanging requests.
 */
package com.callavex.dimapp.busi_policy.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.dimapp.busi_policy.view.adapter.OrderItemAdapter;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * My orders, opened by its route: each tab lists dealer D001's orders of today in its states,
 * newest first, also when the tabs are paged back and forth.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /**
     * Shared by every test in the class; started once and stopped in the middle of the test, so
     * only one test can use it live.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        // Publishes the server's base URL as a system property; its port is read again below to
        // reopen the same address.
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void tabsShowTheOrdersOfEachState() throws Exception {
        signIn();
        ARouter.getInstance().build("/policy/OrderListActivity1").navigation();
        // Robolectric records started activities instead of launching them, so the routed intent
        // is polled for here and then taken off the queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // asSubclass throws ClassCastException if the route resolves to something other than an
        // OrderListActivity.
        OrderListActivity activity = (OrderListActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(OrderListActivity.class), intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.order_list_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("待支付", tabs.getTabAt(1).getText().toString());

        // 全部 -> 已生效 -> 全部 -> 待支付 -> 已失效: pages shown again keep working.
        assertEquals(Arrays.asList("沪A12345", "沪B67890", "沪C24680", "沪D13579", "沪E11223"), plates(activity, 0));
        assertEquals(Arrays.asList("沪D13579"), plates(activity, 2));
        assertEquals(Arrays.asList("沪A12345", "沪B67890", "沪C24680", "沪D13579", "沪E11223"), plates(activity, 0));
        assertEquals(Arrays.asList("沪A12345", "沪B67890"), plates(activity, 1));
        assertEquals(Arrays.asList("沪E11223"), plates(activity, 3));

        // Offline, a pull to refresh fails on each tab: its spinner stops.
        int port = URI.create(backend.getBaseUrl()).getPort();
        backend.stop();
        for (int tab = 0; tab < 4; tab++) {
            assertTrue(spinnerStopsOnFailedRefresh(((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(tab)));
        }

        // On a network that does not answer, the screen is closed while its lists load: their
        // loading dialogs close with it.
        try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            // A second copy of the screen from the same intent, destroyed while its loads still
            // hang.
            Robolectric.buildActivity(activity.getClass(), intent).setup().pause().stop().destroy();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing());
            }
        }
    }

    /** Pulls the tab's list to refresh and tells whether its spinner stops once the request is over. */
    static boolean spinnerStopsOnFailedRefresh(Fragment tab) throws InterruptedException {
        SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.SwipeRefreshLayout);
        // Calling onRefresh directly does not start the spinner, so it is turned on first, as a
        // pull would.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // waitFor gives up silently after about 10 s, so the state is read again: false means the
        // spinner never stopped.
        return !swipe.isRefreshing();
    }

    /** Shows the tab and reads the plates its list holds once loaded. */
    static List<String> plates(OrderListActivity activity, int tab) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        // Runs the pending fragment transactions so the chosen page gets its view.
        shadowOf(Looper.getMainLooper()).idle();
        AtomicReference<OrderItemAdapter> adapter = new AtomicReference<>();
        waitFor(() -> {
            // The page view is null until the fragment is created, and the adapter is null until
            // it is set, so both are checked on each poll.
            android.view.View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            RecyclerView list = page == null ? null : page.findViewById(R.id.recyleview);
            adapter.set(list == null ? null : (OrderItemAdapter) list.getAdapter());
            // Waits for at least one row, so a tab with no orders would time out and then give an
            // empty list.
            return adapter.get() != null && !adapter.get().getData().isEmpty();
        });
        List<String> plates = new ArrayList<>();
        for (OrderListBean.ResultBean.PolicyBean order : adapter.get().getData()) {
            plates.add(order.getLicenseNo());
        }
        return plates;
    }

    public static void signIn() throws InterruptedException {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        // The password is sent as the MD5 digest of the plain text; only success is handled, so a
        // failed login leaves user null.
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        // Turns a silent timeout of waitFor into a failure with a message.
        assertNotNull("login failed", user.get());
        UserManager.getInstance().saveUserInfo(user.get());
        // The user's first dealer becomes the current one; a user with no dealers throws here.
        UserManager.getInstance().saveDelearInfo(user.get().getDealers().get(0));
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms, so about 10 s. The condition is checked before each sleep,
        // so one that is already true costs no wait. After each sleep, the main looper is drained
        // so posted callbacks run. A timeout returns without any error.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
