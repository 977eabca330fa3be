/*
 * Walks from the account link on LoginActivity to AccountLoginActivity and signs in there against
 * a local BackendServer. The first confirm has a user code but no password and must show the error
 * without starting any screen; the second, with the password, must open MainConfigActivity, store
 * demo01 with dealer D001 in UserManager and finish the sign-in screen. hasText, nextStarted and
 * waitFor come from ClaimScreens.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.hasText;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.view.MainConfigActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.backend.BackendServer;

/**
 * Account sign-in, opened from the mobile sign-in screen: an empty password is refused on the
 * spot, demo01/123456 signs in and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void accountSignInFromTheLoginScreenOpensTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Under Robolectric the click only records the start Intent; the test builds the next
        // activity itself from that Intent.
        login.findViewById(R.id.tvAccountLogin).performClick();
        Intent next = nextStarted();
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());

        AccountLoginActivity account = Robolectric.buildActivity(AccountLoginActivity.class, next).setup().get();
        ((EditText) account.findViewById(R.id.etAccountLogin)).setText("demo01");
        account.findViewById(R.id.btnConfirmAccountLogin).performClick();
        // The empty-password check is made on the spot, without a request, so one idle of the main
        // looper is enough for its message to show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText((ViewGroup) account.getWindow().getDecorView(), "密码不能为空"));
        // peek rather than nextStarted: nothing may have been started here, and peek leaves the
        // queue as it is.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ((EditText) account.findViewById(R.id.etPasswordLogin)).setText("123456");
        account.findViewById(R.id.btnConfirmAccountLogin).performClick();
        next = nextStarted();
        assertEquals(MainConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo01", UserManager.getInstance().getUserCode());
        // D001 is the dealer the backend gives demo01; the sign-in must have stored it as the
        // current dealer.
        assertEquals("D001", UserManager.getInstance().getDelearInfo().getDealerCode());
        assertTrue(account.isFinishing());
    }
}
