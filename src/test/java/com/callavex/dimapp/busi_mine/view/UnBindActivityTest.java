/*
 * Signs in demo01 and opens the unbind screen by route through ARouter. The test waits for the
 * captcha and asks the server for an SMS code, then reads both codes back from the server. It
 * first submits a code that must be wrong, and expects a refusal and a new captcha while the user
 * stays signed in. With the right codes, it expects the stored user to be cleared and the login
 * screen to open. A fresh login for demo01 is then refused with ERROR_MOBILE_BIND.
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
 * Unbinding the mobile (route /mine/UnBindActivity): a wrong SMS code is refused; with the right
 * one the account loses its mobile, the user is signed out to the login screen, and the account
 * must bind a mobile before it signs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class UnBindActivityTest {

    /**
     * The number the unbind screen shows for demo01, and the key under which the server records
     * the SMS code.
     */
    private static final String MOBILE = "13800000000";
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void unbindingTheMobileSignsOutAndTheMobileNoLongerSignsIn() throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        // Only the user is stored. This flow does not need a dealer.
        UserManager.getInstance().saveUserInfo(user.get());

        ARouter.getInstance().build("/mine/UnBindActivity").navigation();
        Intent next = nextStarted();
        assertEquals(UnBindActivity.class.getName(), next.getComponent().getClassName());
        UnBindActivity unbind = Robolectric.buildActivity(UnBindActivity.class, next).setup().get();
        assertEquals("当前绑定手机号：" + MOBILE, ((TextView) unbind.findViewById(R.id.unbind_mobile_txt)).getText().toString());
        // The screen fetches a captcha when it opens, and the SMS request waits for that to happen
        // first.
        waitFor(() -> backend.lastImageCode() != null);
        unbind.findViewById(R.id.unbind_require_code).performClick();
        waitFor(() -> backend.lastSmsCode(MOBILE) != null);
        String sms = backend.lastSmsCode(MOBILE);
        assertNotNull("no SMS code was sent", sms);

        // Kept so the wait below can tell when the refusal has fetched a new one.
        String firstCaptcha = backend.lastImageCode();
        ((EditText) unbind.findViewById(R.id.unbind_img_code_edit)).setText(firstCaptcha);
        ((EditText) unbind.findViewById(R.id.unbind_sms_code_edit)).setText(sms.equals("000000") ? "111111" : "000000");
        unbind.findViewById(R.id.unbind_confirm_btn).performClick();
        ViewGroup decor = (ViewGroup) unbind.getWindow().getDecorView();
        // The refusal also fetches a new captcha.
        waitFor(() -> hasText(decor, "短信验证码错误") && !firstCaptcha.equals(backend.lastImageCode()));
        assertTrue(hasText(decor, "短信验证码错误"));
        // A refused code must leave the user signed in.
        assertNotNull(UserManager.getInstance().getUserInfo());

        ((EditText) unbind.findViewById(R.id.unbind_img_code_edit)).setText(backend.lastImageCode());
        ((EditText) unbind.findViewById(R.id.unbind_sms_code_edit)).setText(sms);
        // Runs main-looper tasks due within the next second before the second confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        unbind.findViewById(R.id.unbind_confirm_btn).performClick();
        next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(UserManager.getInstance().getUserInfo());

        // Success stores a marker string instead of a code, so the assertion fails with a clear
        // value if the login is accepted.
        AtomicReference<String> refused = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                refused.set("signed in");
            }

            @Override
            public void onFailure(String code, String message) {
                refused.set(code);
            }
        });
        waitFor(() -> refused.get() != null);
        // The server now refuses demo01 until a mobile is bound again.
        assertEquals("ERROR_MOBILE_BIND", refused.get());
    }
}
