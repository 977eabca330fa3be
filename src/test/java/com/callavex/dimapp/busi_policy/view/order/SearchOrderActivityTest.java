package com.callavex.dimapp.busi_policy.view.order;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callavex.dimapp.R;
import com.callavex.lib_core.widget.CustomDrawerLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import standin.backend.BackendServer;

/**
 * Order search, opened by its route /policy/OrderListActivity: the filter drawer is open at once,
 * an insured's name finds that person's order and a plate no order has finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = startBackend();
    }

    @Test
    public void searchByNameThenAnEmptySearch() throws Exception {
        signIn();
        SearchOrderActivity search = open(route("/policy/OrderListActivity"));
        CustomDrawerLayout drawer = search.findViewById(R.id.drawerLayout);
        for (int i = 0; i < 30; i++) { // the slide-in runs frame by frame as the screen is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        RecyclerView list = page(search).findViewById(R.id.recyleview);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        ((TextView) search.findViewById(R.id.insured_txt)).setText("赵敏");
        search.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("沪D13579"), column(list, R.id.oder_list_license));

        ((TextView) search.findViewById(R.id.insured_txt)).setText("");
        ((TextView) search.findViewById(R.id.lisceNo_txt)).setText("沪Z00000");
        Thread.sleep(1100); // a user's second tap comes after the fast-click guard
        search.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(hasText(page(search), "暂无数据"));

        // Offline, a pull to refresh fails: its spinner stops.
        backend.stop();
        ViewPager pager = search.findViewById(R.id.viewpager);
        assertTrue(OrderListActivityTest.spinnerStopsOnFailedRefresh(((FragmentPagerAdapter) pager.getAdapter()).getItem(0)));
    }

    private static View page(SearchOrderActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }
}
