/*
 * Walks one LoginActivity, and the AccountLoginActivity it opens, through five refused sign-ins
 * against the backend. SMS sign-in uses the image and SMS codes the backend records, read back
 * from it. Account sign-in fills the fields and taps confirm through signIn. Each refusal shows a
 * CommonAlertDialog; confirm finds it among Robolectric's shown dialogs, checks it, taps it and
 * returns the intent that tap started, so its target and extras can be checked. waitFor idles the
 * main looper between tries, since answers arrive on other threads.
 */
package com.callavex.dimapp.busi_mine.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.view.AccountLoginActivity;
import com.callavex.dimapp.busi_mine.view.BindAccountActivity;
import com.callavex.dimapp.busi_mine.view.ChangePasswordActivity;
import com.callavex.dimapp.busi_mine.view.LoginActivity;
import com.callavex.lib_core.util.DigestUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * The sign-in refusals LoginViewModel handles, each from an account of the backend's data: a
 * mobile with no account and an account with no mobile lead to binding, an account that must
 * change its password and a locked one to changing it, a wrong password to a message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {

    /**
     * A mobile the backend has no account for, which is what brings up the binding refusal.
     */
    private static final String NEW_MOBILE = "13900000009";
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void eachSignInRefusalOpensWhatItAsksFor() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits until the backend has issued an image code, so it can be typed in below.
        waitFor(() -> backend.lastImageCode() != null);
        type(login, R.id.etPhoneLogin, NEW_MOBILE);
        login.findViewById(R.id.tvRequireLogin).performClick();
        // Tapping the request sends an SMS code for the typed mobile, which is read back from the
        // backend.
        waitFor(() -> backend.lastSmsCode(NEW_MOBILE) != null);
        type(login, R.id.etImgVerifyCodeLogin, backend.lastImageCode());
        type(login, R.id.etVerifyCodeLogin, backend.lastSmsCode(NEW_MOBILE));
        login.findViewById(R.id.btnConfirmLogin).performClick();
        Intent bind = confirm("绑定账号", "该手机号尚未绑定账号，请先绑定账号");
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        // bindType 0 for a mobile without an account; the account without a mobile below gets 1.
        assertEquals(0, bind.getIntExtra("bindType", -1));
        assertEquals(NEW_MOBILE, bind.getStringExtra("bind_mobile"));

        login.findViewById(R.id.tvAccountLogin).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AccountLoginActivity account = Robolectric.buildActivity(AccountLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        signIn(account, "demo01", "654321");
        ViewGroup decor = (ViewGroup) account.getWindow().getDecorView();
        waitFor(() -> hasText(decor, "账号或密码错误"));
        assertTrue(hasText(decor, "账号或密码错误"));
        // A wrong password only shows text, so no screen may have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        signIn(account, "demo02", "123456");
        bind = confirm("绑定手机号", "该账号尚未绑定手机号，请先绑定手机号");
        assertEquals(1, bind.getIntExtra("bindType", -1));
        assertEquals("demo02", bind.getStringExtra("bind_account"));
        // The typed password is passed on as its MD5 digest, not as typed.
        assertEquals(DigestUtil.getMD5String("123456"), bind.getStringExtra("bind_password"));
        BindAccountActivity bindPhone = Robolectric.buildActivity(BindAccountActivity.class, bind).setup().get();
        assertEquals("demo02", ((EditText) bindPhone.findViewById(R.id.etAccountBind)).getText().toString());
        // With the password already carried in the intent, the bind screen hides its password
        // field.
        assertEquals(View.GONE, bindPhone.findViewById(R.id.tilPasswordBind).getVisibility());

        // An expired password and a locked account give the same dialog, and both lead to
        // ChangePasswordActivity with the user code.
        for (String userCode : new String[]{"demo03", "demo04"}) {
            signIn(account, userCode, "123456");
            Intent change = confirm("修改密码", "密码已过期或账号已被锁定，请修改密码");
            assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
            assertEquals(userCode, change.getStringExtra("userCode"));
        }
    }

    private static void signIn(AccountLoginActivity account, String userCode, String password) {
        // Clears Robolectric's record of shown dialogs, so alert() cannot return the previous
        // refusal's dialog.
        ShadowDialog.reset();
        type(account, R.id.etAccountLogin, userCode);
        type(account, R.id.etPasswordLogin, password);
        account.findViewById(R.id.btnConfirmAccountLogin).performClick();
    }

    /** Waits for the refusal's dialog, checks its message and taps its button; returns the screen it opens. */
    private static Intent confirm(String button, String message) throws InterruptedException {
        waitFor(() -> alert() != null);
        Dialog dialog = alert();
        assertEquals(message, ((TextView) dialog.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_message)).getText().toString());
        TextView confirm = dialog.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm);
        assertEquals(button, confirm.getText().toString());
        confirm.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The tapped dialog must have closed by the time the next screen is recorded.
        assertTrue(!dialog.isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns the first recorded CommonAlertDialog that is still showing, or null; dialogs of
     * other types are passed over.
     */
    private static Dialog alert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommonAlertDialog && dialog.isShowing()) return dialog;
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; contentEquals compares the CharSequence without converting it.
     */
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

    /**
     * Polls up to 100 times, 100 ms apart, idling the main looper each time: about ten seconds at
     * most. It returns quietly on timeout, leaving the assertions after it to fail.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
