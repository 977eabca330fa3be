/*
 * Walks the Mine area of a signed-in demo01 user against a local backend. Before each test, a
 * release is published and the user and first dealer are stored in UserManager. The single test
 * then runs four steps in order, and each builds its own activity. Each click is checked by taking
 * the intent it started with nextStarted, so every assertion sees the screen that click opened.
 * The last step logs out, which is why it runs after the steps that need a signed-in user.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.hasText;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/**
 * The Mine screen of a signed-in user against the backend stand-in: its header and unread dot,
 * where its cells lead, the About version check and the log out from Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * One server for the class. The release published before each test is set up on this same
     * instance.
     */
    private static BackendServer backend;

    /**
     * The base URL comes from the running server and is published as dimapp.baseUrl before any
     * request is made.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Before
    public void signIn() throws Exception {
        // Publishing the release labelled 4.11.01 gives About a version to compare against. The
        // installed build shows V4.11.01, so the check ends with the newest-version message.
        backend.publishVersion("4.11.01", 4110101, 4000000, "", "dimapp-4.11.01.apk", new byte[0]);
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        // A login that never succeeded leaves the reference null, and this check fails with a
        // readable message rather than a NullPointerException further on.
        assertNotNull("login failed", user.get());
        UserManager.getInstance().saveUserInfo(user.get());
        // Only the first dealer is saved. The Person screen later shows its name.
        UserManager.getInstance().saveDelearInfo(user.get().getDealers().get(0));
    }

    /**
     * One journey: ARouter keeps the Application of its first init, and Robolectric makes a new
     * one for every test, so the route navigations are checked within one test.
     */
    @Test
    public void mineAboutPersonAndSettingsOfASignedInUser() throws Exception {
        // Order matters: the logout step clears the stored user, so it has to come last.
        mineShowsTheUserTheUnreadDotAndOpensItsCells();
        personShowsTheAccountAndThePhoneLeadsToUnbind();
        aboutShowsTheVersionAndSaysItIsTheNewest();
        settingLogsOutToTheSignInScreen();
    }

    private void mineShowsTheUserTheUnreadDotAndOpensItsCells() throws Exception {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("演示用户", text(mine, R.id.tvUserNameMine));
        assertEquals("13800000000", text(mine, R.id.tvMobileMine));
        // The unread dot depends on a separate server call, so its visibility is awaited instead
        // of read right after setup.
        View dot = mine.findViewById(R.id.is_new_message_txt);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Each click is followed by nextStarted, which consumes that intent. Without it, the next
        // assertion would read an older intent.
        mine.findViewById(R.id.cellAboutFuction).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        mine.findViewById(R.id.cellSettingFuction).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        mine.findViewById(R.id.cellPushFuction).performClick();
        assertEquals(SetPushActivity.class.getName(), nextStarted().getComponent().getClassName());
        mine.findViewById(R.id.llUser).performClick();
        assertEquals(PersonActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void personShowsTheAccountAndThePhoneLeadsToUnbind() throws Exception {
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        assertEquals("demo01", text(person, R.id.user_center_user_name));
        assertEquals("演示用户", text(person, R.id.user_center_people_name));
        assertEquals("13800000000", text(person, R.id.user_center_phone_no));
        assertEquals("上海演示汽车销售服务有限公司", text(person, R.id.user_center_dealer_name));
        // The phone number is itself the tap target that leads to unbinding the mobile.
        person.findViewById(R.id.user_center_phone_no).performClick();
        assertEquals(UnBindActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void aboutShowsTheVersionAndSaysItIsTheNewest() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：V4.11.01", text(about, R.id.about_version_txt));
        // The check answers asynchronously with a message in the window, so the whole decor view
        // is searched for the text rather than a single view.
        about.findViewById(R.id.about_check_version).performClick();
        ViewGroup decor = (ViewGroup) about.getWindow().getDecorView();
        waitFor(() -> hasText(decor, "当前已是最新版本"));
        assertTrue(hasText(decor, "当前已是最新版本"));
    }

    private void settingLogsOutToTheSignInScreen() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.cellChangePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Logging out asks for confirmation first, so the latest dialog must exist before its
        // confirm button is pressed.
        setting.findViewById(R.id.setting_logout_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm).performClick();
        // Idling the main looper runs the work the confirm posted. Only after that is the stored
        // user cleared and the login screen started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no such view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
