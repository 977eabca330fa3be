/*
 * A user who holds only the accident-vehicle view right is sent by the post-login jump to
 * MainSingleWebActivity. The test opens that intent and checks two things. The web view must load
 * the accident page, built from the h5 base URL system property and the current access token. The
 * action bar's back icon must be visible and must start MineActivity when clicked.
 */
package com.callavex.dimapp.main.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.view.MineActivity;
import com.callavex.dimapp.main.MainScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An accident-vehicle user signs in to the single H5 screen, whose left icon opens Mine. */
@RunWith(RobolectricTestRunner.class)
public class MainSingleWebActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        MainScreens.startBackend();
    }

    @Test
    public void anAccidentVehicleUserGetsTheAccidentPageWithItsToken() throws Exception {
        UserInfo user = MainScreens.signIn("+accidentVehicleView");
        // The destination of this jump depends on the rights granted by the signIn above.
        UserManager.getInstance().onJumpMainActivity(user, true, UserManager.getInstance().getIsAllReportManage(user));
        Intent next = ClaimScreens.nextStarted();
        assertEquals(MainSingleWebActivity.class.getName(), next.getComponent().getClassName());
        MainSingleWebActivity single = (MainSingleWebActivity) ClaimScreens.open(next);

        WebView web = single.findViewById(R.id.singe_web_app);
        // The token is read after sign-in, so it is the same one the screen appended as the token
        // query parameter.
        assertEquals(System.getProperty("dimapp.h5BaseUrl") + "honeycomb/svwCarAccident/index?token="
                + UserManager.getInstance().getUserAsscessToken(), shadowOf(web).getLastLoadedUrl());
        // The icon is looked up inside the custom action bar, because the same ID could exist
        // elsewhere in the layout.
        ImageView mine = single.findViewById(R.id.mCustomActionBar).findViewById(R.id.mIvActionBarBack);
        assertEquals(View.VISIBLE, mine.getVisibility());
        mine.performClick();
        // nextStarted now returns the intent that the click started.
        assertEquals(MineActivity.class.getName(), ClaimScreens.nextStarted().getComponent().getClassName());
    }
}
