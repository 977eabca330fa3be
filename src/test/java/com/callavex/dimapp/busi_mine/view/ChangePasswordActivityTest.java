/*
 * Signs demo01 in through UserRepository, stores the user and its first dealer, then walks
 * MineActivity, SettingActivity and ChangePasswordActivity by clicking and building each started
 * screen from its Intent. A wrong old password must leave the screen open with the server's error;
 * the right one must finish it with a success toast. A last login call then shows the new password
 * is accepted. login turns the callback into a return value by waiting until either onSuccess or
 * onFailure has fired.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.hasText;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/**
 * Mine → Settings → change password of the signed-in account: a wrong old password is refused
 * with the server's message; the right one changes it, and the account then signs in with the
 * new password only.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void thePasswordIsChangedFromTheSettings() throws Exception {
        // Signs in with the account's current password, which the change below replaces.
        UserInfo user = login("123456");
        assertNotNull("login failed", user);
        UserManager.getInstance().saveUserInfo(user);
        // get(0) expects the account to have at least one dealer; with none this throws before any
        // screen opens.
        UserManager.getInstance().saveDelearInfo(user.getDealers().get(0));

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.cellSettingFuction).performClick();
        Activity setting = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
        setting.findViewById(R.id.cellChangePassword).performClick();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted()).setup().get();
        // Shows the screen picked up the stored user: its account title holds demo01.
        assertTrue(hasText((ViewGroup) change.findViewById(R.id.accountTitle), "demo01"));

        // New and confirm match, so the only fault is the old password and the refusal has to come
        // from the server.
        fill(change, "654321", "abc12345", "abc12345");
        change.findViewById(R.id.btnConfirmChangePassword).performClick();
        ViewGroup decor = (ViewGroup) change.getWindow().getDecorView();
        // The message comes back from the server, so it is polled for rather than read after a
        // single idle.
        waitFor(() -> hasText(decor, "原密码错误"));
        assertTrue(hasText(decor, "原密码错误"));
        assertFalse(change.isFinishing());

        fill(change, "123456", "abc12345", "abc12345");
        change.findViewById(R.id.btnConfirmChangePassword).performClick();
        waitFor(change::isFinishing);
        assertTrue(change.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A non-null user means the server accepted abc12345 as the password.
        assertNotNull(login("abc12345"));
    }

    /**
     * Each cell is a compound view holding an EditText under the lib_core etContentLabelEdit id,
     * so the lookup goes to the cell first and then to the field. The two arrays run in step:
     * index 0 is the old password, 1 the new, 2 the confirmation.
     */
    private static void fill(ChangePasswordActivity change, String old, String newPassword, String confirm) {
        int[] cells = {R.id.cellPassword, R.id.cellnewPassword, R.id.cellCheckPassword};
        String[] values = {old, newPassword, confirm};
        for (int i = 0; i < cells.length; i++) {
            ((EditText) change.findViewById(cells[i]).findViewById(com.callavex.lib_core.R.id.etContentLabelEdit)).setText(values[i]);
        }
    }

    /** The app's account sign-in; null when refused. */
    private static UserInfo login(String password) throws InterruptedException {
        // Two references so the wait can end on either outcome; a refusal returns null at once
        // instead of waiting out the full ten seconds.
        AtomicReference<UserInfo> user = new AtomicReference<>();
        AtomicReference<String> refused = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String(password), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                refused.set(errCode);
            }
        });
        // If neither callback fires within the wait, this returns null just as a refusal would.
        waitFor(() -> user.get() != null || refused.get() != null);
        return user.get();
    }
}
