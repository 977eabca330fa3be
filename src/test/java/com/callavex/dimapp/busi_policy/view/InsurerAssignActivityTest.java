/*
 * Signs in, routes to the insurer assignment screen and reads the user and insurer columns of its
 * list with QuoteJobSupport helpers. Tapping the second user opens an AlertDialog picker. Choosing
 * its third insurer and confirming updates that row, and a second screen built from the route
 * shows the change kept by the backend.
 */
package com.callavex.dimapp.busi_policy.view;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Insurer assignment, opened by its route: dealer D001's users are listed with the insurers each
 * handles; a user given one more insurer shows it, and the screen opened again still does.
 */
@RunWith(RobolectricTestRunner.class)
public class InsurerAssignActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void anInsurerAssignedToAUserIsShownAndKept() throws Exception {
        signIn();
        InsurerAssignActivity screen = open(route("/policy/InsurerAssignActivity"));
        RecyclerView users = screen.findViewById(R.id.recyleview);
        waitFor(() -> users.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("演示用户", "续保专员小陈"), column(users, R.id.user_insurer_list_user));
        // The second user starts with no insurer, shown as an empty string.
        assertEquals(Arrays.asList("人保,平安", ""), column(users, R.id.user_insurer_list_insurer));

        users.getChildAt(1).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView insurers = picker.getListView();
        assertEquals("太保", insurers.getAdapter().getItem(2).toString());
        // Clicks list position 2, passing the same number as its id; this is the item checked to
        // be 太保 above.
        insurers.performItemClick(null, 2, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row changes asynchronously after the save, so the new text is polled for.
        waitFor(() -> column(users, R.id.user_insurer_list_insurer).get(1).equals("太保"));
        assertEquals(Arrays.asList("人保,平安", "太保"), column(users, R.id.user_insurer_list_insurer));

        // A new activity loads the list again, so the kept assignment must come from the backend.
        InsurerAssignActivity again = open(route("/policy/InsurerAssignActivity"));
        RecyclerView reloaded = again.findViewById(R.id.recyleview);
        waitFor(() -> reloaded.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("人保,平安", "太保"), column(reloaded, R.id.user_insurer_list_insurer));
    }
}
