/*
 * Drives the today's-records screen against the started backend: it signs in, opens the screen by
 * its route, waits until the pager's tab titles carry their counts, then reads the renewal list on
 * tab 0 and, after switching, the quote list on tab 1. The list helper finds each tab's
 * RecyclerView by looking up its fragment type in the activity's fragment manager. Because of
 * that, it can only be used once that fragment is attached.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.record;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Today's records: counts of today's renewals, quotes and follows, today's renewal and quotes listed. */
@RunWith(RobolectricTestRunner.class)
public class RecordMainActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void todaysRenewalsQuotesAndFollowsAreCountedAndListed() throws Exception {
        signIn();
        RecordMainActivity record = open(route("/policy/RecordMainActivity"));
        ViewPager pager = record.findViewById(R.id_2.viewPager);
        // The titles gain their "(n)" count only once the backend's reply has been applied, so the
        // wait keys on the parenthesis before the exact titles are compared.
        waitFor(() -> String.valueOf(pager.getAdapter().getPageTitle(0)).contains("("));
        assertEquals("今日续保(1)", String.valueOf(pager.getAdapter().getPageTitle(0)));
        assertEquals("今日报价(2)", String.valueOf(pager.getAdapter().getPageTitle(1)));
        assertEquals("今日跟进(1)", String.valueOf(pager.getAdapter().getPageTitle(2)));

        RecyclerView renew = list(record, 0);
        waitFor(() -> renew.getAdapter().getItemCount() > 0);
        // column reads the given TextView id from every row, so a second renewal row or a
        // different plate would fail the single-element comparison.
        assertEquals(Collections.singletonList("沪E97531"), column(renew, R.id_2.oder_list_license));
        assertEquals(Collections.singletonList("订单编号：QT202612005"), column(renew, R.id_2.order_list_order_no));

        pager.setCurrentItem(1);
        // The fragment count is checked first because list returns null until a matching fragment
        // is attached, and the short-circuiting && keeps the adapter call from running on that
        // null.
        waitFor(() -> record.getSupportFragmentManager().getFragments().size() > 1
                && list(record, 1).getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("沪A12345", "沪B67890"), column(list(record, 1), R.id_2.store_license_txt));
    }

    private static RecyclerView list(RecordMainActivity record, int tab) {
        for (Fragment fragment : record.getSupportFragmentManager().getFragments()) {
            // && binds tighter than ||, so tab 0 pairs with the renewal fragment and tab 1 with
            // the quote fragment; any other tab value matches nothing.
            if (tab == 0 && fragment instanceof RecordRenewListFargment || tab == 1 && fragment instanceof RecordQuetoListFargment) {
                return fragment.getView().findViewById(R.id_2.recyleview);
            }
        }
        // Callers dereference the result directly, so they must only ask for a tab whose fragment
        // already exists.
        return null;
    }
}
