/*
 * With the guide marked shown and no stored user, runs SplashActivity and follows the started
 * Intent to LoginActivity, then signs in by mobile against a local BackendServer. The backend
 * exposes the captcha and SMS codes it issued, so the test types them back. First it uses a wrong
 * SMS code, which must show the error, clear the code field, fetch a new captcha and store no
 * user. Then it uses the right one, which must open MainConfigActivity with demo01 stored. Polling
 * comes from ClaimScreens.waitFor and nextStarted.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.hasText;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_launch.view.SplashActivity;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.lib_core.sharedpreferences.SPManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.backend.BackendServer;

/**
 * No stored user past the guide: one-tap sign-in fails over to the mobile sign-in screen, where
 * the captcha and SMS code lead to the main screen, and a wrong SMS code is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String MOBILE = "13800000000";
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void withoutAStoredUserTheSplashLeadsToMobileSignInAndOnToTheMainScreen() throws Exception {
        backend.publishVersion("4.11.01", 4110101, 4000000, "", "dimapp-4.11.01.apk", new byte[0]);
        // No user is saved here, so the splash must take the sign-in path, and the guide flag
        // keeps it off the guide.
        SPManager.synPut(RuntimeEnvironment.getApplication(), UserManager.IS_SHOW_GUIDEPAGE, true);

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Waits both for the captcha on the backend and for its view on screen, since that captcha
        // is typed in later.
        waitFor(() -> backend.lastImageCode() != null
                && login.findViewById(R.id.tvImageCodeLogin).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvImageCodeLogin).getVisibility());

        type(login, R.id.etPhoneLogin, MOBILE);
        // The click sends the SMS request for the typed mobile; the code is then read from the
        // backend.
        login.findViewById(R.id.tvRequireLogin).performClick();
        waitFor(() -> backend.lastSmsCode(MOBILE) != null);
        String sms = backend.lastSmsCode(MOBILE);
        assertNotNull("no SMS code was sent", sms);
        TextView require = login.findViewById(R.id.tvRequireLogin);
        // Once a code is sent, the button shows a countdown starting with this text and stops
        // being clickable, so a second request cannot be made at once.
        waitFor(() -> require.getText().toString().startsWith("重新获取("));
        assertTrue(require.getText().toString(), require.getText().toString().startsWith("重新获取("));
        assertFalse(require.isClickable());

        // A wrong SMS code: the error is shown, the codes are cleared and a new captcha is fetched.
        String firstCaptcha = backend.lastImageCode();
        // Kept so the wait below can tell when the backend has issued a different captcha.
        type(login, R.id.etImgVerifyCodeLogin, firstCaptcha);
        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(login, R.id.etVerifyCodeLogin, sms.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btnConfirmLogin).performClick();
        ViewGroup decor = (ViewGroup) login.getWindow().getDecorView();
        // Waits for both the error and a new captcha, since the screen fetches one after the
        // refusal.
        waitFor(() -> hasText(decor, "短信验证码错误") && !firstCaptcha.equals(backend.lastImageCode()));
        assertTrue(hasText(decor, "短信验证码错误"));
        assertEquals("", ((EditText) login.findViewById(R.id.etVerifyCodeLogin)).getText().toString());
        // The refused sign-in must not have stored a user.
        assertNull(UserManager.getInstance().getUserInfo());

        // The new captcha has to be typed, since the first one was replaced after the refusal.
        type(login, R.id.etImgVerifyCodeLogin, backend.lastImageCode());
        type(login, R.id.etVerifyCodeLogin, sms);
        login.findViewById(R.id.btnConfirmLogin).performClick();
        next = nextStarted();
        assertEquals(MainConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo01", UserManager.getInstance().getUserCode());
        assertTrue(login.isFinishing());
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
