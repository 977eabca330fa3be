/*
 * Opens BindAccountActivity through ARouter with bindType 0, the refused mobile and an empty
 * account and password, then drives the screen against a local BackendServer. The backend exposes
 * the captcha and SMS codes it issued through lastImageCode and lastSmsCode, so the test can type
 * them back. After an empty-password refusal the full binding must open MainConfigActivity, show
 * the success toast, and send exactly one bindAccount request carrying the mobile, the user code
 * and the MD5 of the password.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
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
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.lib_core.util.DigestUtil;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.BackendServer;

/**
 * Binding an account to the mobile a mobile sign-in was refused for (the route and extras
 * LoginViewModel opens on ERROR_MOBILE_BIND): an empty password is refused on the spot; with the
 * captcha, the SMS code and the account's password the binding is made and the account signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest {

    private static final String MOBILE = "13800000000";
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void anAccountIsBoundToTheMobileAndSignsIn() throws Exception {
        // navigation starts the activity through the application, which Robolectric records as an
        // Intent; nextStarted picks it up so the screen is built with these extras.
        ARouter.getInstance().build("/user/BindAccountActivity").withInt("bindType", 0)
                .withString("bind_mobile", MOBILE).withString("bind_account", "").withString("bind_password", "").navigation();
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, nextStarted()).setup().get();
        // Waits both for the backend to issue a captcha and for its view to show, since that
        // captcha is typed in later.
        waitFor(() -> backend.lastImageCode() != null && bind.findViewById(R.id.tvImageCodeLogin).getVisibility() == View.VISIBLE);
        assertEquals(MOBILE, text(bind, R.id.etPhoneLogin));
        // For bindType 0 the password field is shown; typing into etPasswordBind later depends on
        // it.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tilPasswordBind).getVisibility());

        type(bind, R.id.etAccountBind, "demo01");
        bind.findViewById(R.id.btnConfirmBind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText((ViewGroup) bind.getWindow().getDecorView(), "密码不能为空"));

        type(bind, R.id.etPasswordBind, "123456");
        // The SMS request goes for the mobile filled in from bind_mobile; the code is read back
        // from the backend, not from any message on screen.
        bind.findViewById(R.id.tvRequireLogin).performClick();
        waitFor(() -> backend.lastSmsCode(MOBILE) != null);
        type(bind, R.id.etVerifyCodeLogin, backend.lastSmsCode(MOBILE));
        type(bind, R.id.etImgVerifyCodeLogin, backend.lastImageCode());
        // All four inputs are set before this click: account, password, SMS code and captcha.
        bind.findViewById(R.id.btnConfirmBind).performClick();

        Intent main = nextStarted();
        assertEquals(MainConfigActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> binds = backend.getRequests("app/entry/bindAccount");
        // Exactly one request: the earlier empty-password click must never have reached the
        // server.
        assertEquals(1, binds.size());
        assertEquals(MOBILE, binds.get(0).get("mobile").getAsString());
        assertEquals("demo01", binds.get(0).get("userCode").getAsString());
        // The server receives the MD5 hex of the password, not the plain text.
        assertEquals(DigestUtil.getMD5String("123456"), binds.get(0).get("password").getAsString());
        assertEquals("demo01", UserManager.getInstance().getUserCode());
        // The stored user now carries the bound mobile as its login mobile.
        assertEquals(MOBILE, UserManager.getInstance().getUserInfo().getUser().getLoginMobile());
    }

    private static void type(BindAccountActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(BindAccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
