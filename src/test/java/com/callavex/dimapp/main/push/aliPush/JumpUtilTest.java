/*
 * Checks JumpUtil's routing against a local BackendServer. A push is first sent while no user is
 * saved. Then a real login through UserRepository saves a UserInfo in the UserManager singleton,
 * and further pushes of several business types follow. Each push is checked by the Intent that
 * Robolectric records. The order matters, because the saved user decides between the login
 * redirect and the business pages. waitFor polls and drains the main looper, because both the
 * login answer and the redirect arrive asynchronously.
 */
package com.callavex.dimapp.main.push.aliPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.callavex.dimapp.busi_claim.view.claim.ClaimMainListActivity;
import com.callavex.dimapp.busi_claim.view.ClaimTaskDetailsActivity;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.busi_mine.view.LoginActivity;
import com.callavex.dimapp.flutter.view.FlutterCustomViewActivity;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * JumpUtil's routing of a push by its business type: a signed-out user is sent to sign in first;
 * a signed-in one gets the pages the type names, native or Flutter; an unknown type opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpUtilTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets BackendServer bind any free port. Its URL is published under dimapp.baseUrl
        // before any request in the test is made.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void aPushOpensThePagesOfItsBusinessType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app routes pushes from an activity: the notification's or the main screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before any user is saved, so this push must end at LoginActivity.
        JumpUtil.jump(from, JumpUtil.CHANNEL.toPush, "{\"businessType\":\"MSG_PUSH_TASK\",\"businessNo\":\"T1001\"}");
        // The redirect is recorded on the application's shadow, not on the from activity's shadow,
        // and it may arrive later, hence the poll.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AtomicReference<UserInfo> user = new AtomicReference<>();
        // The password goes over as its MD5 digest, the same way the app's login calls it.
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        // waitFor gives up after 100 rounds of 100 ms, about 10 s, without failing. A login that
        // never answers therefore shows up at the assertions after it.
        waitFor(() -> user.get() != null);
        // From here on UserManager holds a signed-in user, so the same push type opens business
        // pages instead of login.
        UserManager.getInstance().saveUserInfo(user.get());

        // This one push starts two activities, so two intents are drained from the from shadow.
        JumpUtil.jump(from, JumpUtil.CHANNEL.toPush, "{\"businessType\":\"MSG_PUSH_TASK\",\"businessNo\":\"T1001\",\"messageId\":3}");
        // The task's details over the claim list (the order Robolectric records them in is its own).
        Intent first = next(from);
        Intent second = next(from);
        // Decides which intent is the task page by checking the other one against
        // ClaimMainListActivity. This works whichever order the two were recorded in.
        Intent task = first.getComponent().getClassName().equals(ClaimMainListActivity.class.getName()) ? second : first;
        Intent list = task == first ? second : first;
        assertEquals(ClaimMainListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(ClaimTaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("T1001", task.getStringExtra("taskId"));
        // The default is true, so a missing isStore extra also fails this check.
        assertFalse(task.getBooleanExtra("isStore", true));

        // businessData is itself a JSON string nested inside the push JSON, hence the escaped
        // quotes. Its approvalTime comes back as sendTime in the param map, and content is copied
        // under the same key.
        JumpUtil.jumpPush(from, "{\"businessType\":\"MSG_ASSESSMENT_REJECT\",\"content\":\"照片不清晰\","
                + "\"businessData\":\"{\\\"approvalTime\\\":\\\"2026-12-01 10:00\\\"}\"}");
        Intent reject = next(from);
        assertEquals(FlutterEngineActivity.class.getName(), reject.getComponent().getClassName());
        assertEquals("loosAssessment", reject.getStringExtra("route"));
        HashMap<?, ?> param = (HashMap<?, ?>) reject.getSerializableExtra("param");
        assertEquals("照片不清晰", param.get("content"));
        assertEquals("2026-12-01 10:00", param.get("sendTime"));

        // For this type businessNo becomes the id entry of the Flutter param map.
        JumpUtil.jumpPush(from, "{\"businessType\":\"MSG_SHC_CLUE_TIP\",\"businessNo\":\"C77\"}");
        Intent clue = next(from);
        assertEquals(FlutterCustomViewActivity.class.getName(), clue.getComponent().getClassName());
        assertEquals("clauseDetail", clue.getStringExtra("route"));
        assertEquals("C77", ((HashMap<?, ?>) clue.getSerializableExtra("param")).get("id"));

        // A verify-pass push that carries no business data opens nothing either.
        JumpUtil.jumpPush(from, "{\"businessType\":\"MSG_ASSESSMENT_VERIFY_PASS\",\"businessNo\":\"S1\"}");
        JumpUtil.jumpPush(from, "{\"businessType\":\"MSG_UNKNOWN\",\"businessNo\":\"X\"}");
        // Drains the main looper, so any start these two pushes posted is recorded before the
        // assertNull checks that none was.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Consumes the intent, so each call returns the next started page in turn.
     */
    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no page was opened", intent);
        return intent;
    }

    /**
     * Stops as soon as the condition holds, or after 100 rounds of 100 ms. It never fails on its
     * own.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
