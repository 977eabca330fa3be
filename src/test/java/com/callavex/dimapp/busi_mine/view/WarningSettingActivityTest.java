/*
 * Checks the warning-settings screen against the backend. A real login through UserRepository
 * fills UserManager with the user and its first dealer before the screen is routed to. The screen
 * is built from the intent ARouter started, and its fields are polled until the backend's stored
 * values arrive. A zero and then a valid value are saved in turn. Building a second activity from
 * the same intent shows the saved value coming back from the backend rather than from the first
 * screen.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.hasText;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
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

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/**
 * The dealer's map warning settings (route /mine/WarningSettingActivity): the stored values show,
 * a zero is refused on the spot, a new value is saved and shows when the screen is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningSettingActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        // Set before any test builds a screen, so the base address is in place for the first
        // request.
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void warningSettingsShowTheDealersValuesAndKeepAChange() throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        // The password goes out as its MD5 digest; only onSuccess is overridden, so a failed login
        // leaves the reference empty.
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        // Stores the login answer and its first dealer as the current ones before the screen is
        // opened.
        UserManager.getInstance().saveUserInfo(user.get());
        UserManager.getInstance().saveDelearInfo(user.get().getDealers().get(0));

        ARouter.getInstance().build("/mine/WarningSettingActivity").navigation();
        Intent next = nextStarted();
        WarningSettingActivity warning = Robolectric.buildActivity(WarningSettingActivity.class, next).setup().get();
        EditText overtime = warning.findViewById(R.id.warning_overtime_edit);
        EditText polling = warning.findViewById(R.id.warning_polling_edit);
        // The fields fill in asynchronously, so the overtime value is polled for before either
        // field is read.
        waitFor(() -> "30".equals(overtime.getText().toString()));
        assertEquals("30", overtime.getText().toString());
        assertEquals("5", polling.getText().toString());
        assertEquals("上海演示汽车销售服务有限公司", ((TextView) warning.findViewById(R.id.warning_dealer_name)).getText().toString());

        overtime.setText("0");
        warning.findViewById(R.id.warning_save_btn).performClick();
        // Running the main looper's queued work lets the refusal message reach the view tree
        // before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText((ViewGroup) warning.getWindow().getDecorView(), "请输入大于0的超时时间"));
        // A refused value must leave the screen open.
        assertFalse(warning.isFinishing());

        overtime.setText("45");
        // The screen ignores a second tap on the same button within its fast-click window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        warning.findViewById(R.id.warning_save_btn).performClick();
        waitFor(warning::isFinishing);
        assertTrue("saving did not close the screen", warning.isFinishing());

        // Same intent, new activity: the first screen's views are not reused, so the 45 must come
        // from the saved settings.
        WarningSettingActivity again = Robolectric.buildActivity(WarningSettingActivity.class, next).setup().get();
        EditText overtimeAgain = again.findViewById(R.id.warning_overtime_edit);
        waitFor(() -> "45".equals(overtimeAgain.getText().toString()));
        assertEquals("45", overtimeAgain.getText().toString());
        assertEquals("5", ((EditText) again.findViewById(R.id.warning_polling_edit)).getText().toString());
    }

    /**
     * Waits until a started activity is recorded, then consumes it: peek leaves it queued and
     * getNext removes it, so a later call sees the next one. Fails unless the started screen is
     * the warning screen.
     */
    private static Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(WarningSettingActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
