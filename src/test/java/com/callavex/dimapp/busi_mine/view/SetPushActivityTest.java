/*
 * Signs in demo01 on the local backend, opens push settings from the Mine screen, and checks the
 * loaded quiet hours and switches. It then changes two switches, saves, and expects the screen to
 * finish. It reopens the screen with the same intent and checks that the changes came back from
 * the server. The local nextStarted also asserts that the opened screen is SetPushActivity.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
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

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/**
 * Push settings opened from Mine: the user's stored switches and quiet hours show, a change is
 * saved to the server and shows again when the screen is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPushActivityTest {

    private static BackendServer backend;

    /**
     * The base URL must be set before the login below makes the first request.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void pushSettingsShowTheUsersChoicesAndKeepAChange() throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        // Only onSuccess is overridden, so a failed login leaves the reference null.
        waitFor(() -> user.get() != null);
        UserManager.getInstance().saveUserInfo(user.get());
        // get(0) requires the user to have at least one dealer.
        UserManager.getInstance().saveDelearInfo(user.get().getDealers().get(0));

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.cellPushFuction).performClick();
        Intent next = nextStarted();

        SetPushActivity push = Robolectric.buildActivity(SetPushActivity.class, next).setup().get();
        TextView start = push.findViewById(R.id.push_sound_start_time);
        // The settings arrive asynchronously, so the start time of 08:00 is awaited before
        // anything else is read. The other fields are checked on the assumption that they were
        // filled in by the same response.
        waitFor(() -> "08:00".equals(start.getText().toString()));
        assertEquals("20:00", ((TextView) push.findViewById(R.id.push_sound_end_time)).getText().toString());
        assertTrue(((CompoundButton) push.findViewById(R.id.push_repair_switch)).isChecked());
        CompoundButton verifyPass = push.findViewById(R.id.push_verify_pass_switch);
        assertFalse(verifyPass.isChecked());

        // One switch is turned on and another off, so the reload has to show changes in both
        // directions.
        verifyPass.setChecked(true);
        ((CompoundButton) push.findViewById(R.id.push_policy_switch)).setChecked(false);
        push.findViewById(R.id.push_save_btn).performClick();
        // Saving closes the screen only after it has finished, so finishing is the sign that the
        // save completed.
        waitFor(push::isFinishing);
        assertTrue("saving did not close the screen", push.isFinishing());

        // Reopened with the same intent, the screen loads again from the server. Waiting for the
        // changed switch shows the stored values were read back.
        SetPushActivity again = Robolectric.buildActivity(SetPushActivity.class, next).setup().get();
        CompoundButton verifyPassAgain = again.findViewById(R.id.push_verify_pass_switch);
        waitFor(verifyPassAgain::isChecked);
        assertTrue(verifyPassAgain.isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.push_policy_switch)).isChecked());
        // The quiet hours were not touched, so they must come back unchanged.
        assertEquals("08:00", ((TextView) again.findViewById(R.id.push_sound_start_time)).getText().toString());
    }

    /**
     * Unlike the ClaimScreens helper, this version also fails unless the started screen is
     * SetPushActivity, so it only fits the push-settings click.
     */
    private static Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(SetPushActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
