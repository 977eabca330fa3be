package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import java.util.function.BooleanSupplier;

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
        login.findViewById(R.id.tvAccountLogin).performClick();
        Intent next = nextStarted();
        assertEquals(AccountLoginActivity.class.getName(), next.getComponent().getClassName());

        AccountLoginActivity account = Robolectric.buildActivity(AccountLoginActivity.class, next).setup().get();
        ((EditText) account.findViewById(R.id.etAccountLogin)).setText("demo01");
        account.findViewById(R.id.btnConfirmAccountLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText((ViewGroup) account.getWindow().getDecorView(), "密码不能为空"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ((EditText) account.findViewById(R.id.etPasswordLogin)).setText("123456");
        account.findViewById(R.id.btnConfirmAccountLogin).performClick();
        next = nextStarted();
        assertEquals(MainConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo01", UserManager.getInstance().getUserCode());
        assertEquals("D001", UserManager.getInstance().getDelearInfo().getDealerCode());
        assertTrue(account.isFinishing());
    }

    private static Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
