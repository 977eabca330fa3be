/*
 * Signs in demo05 on the local backend, opens the role list from the Person screen, and checks its
 * title and the role names in row order.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.lib_core.actionbar.CustomActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The Person screen's "岗位权限" lists the roles the backend gave the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class RolePermisionListActivityTest {

    @Test
    public void thePersonScreenOpensTheUsersRoles() throws Exception {
        ClaimScreens.startBackend();
        ClaimScreens.signIn("demo05");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();

        person.findViewById(R.id.user_center_post_permission).performClick();
        // ClaimScreens.open builds the activity from the captured intent, so the list gets the
        // extras Person sent.
        RolePermisionListActivity roles = (RolePermisionListActivity) ClaimScreens.open(ClaimScreens.nextStarted());
        assertEquals("岗位权限", ((CustomActionBar) roles.findViewById(R.id.topNavBar)).getTitle());
        // The order is checked as well as the names: exactly these two rows, in this order.
        assertEquals(Arrays.asList("店端管理员", "续保专员"),
                ClaimScreens.rowTexts((RecyclerView) roles.findViewById(R.id.recycler_view), R.id.job_permission_name));
    }
}
