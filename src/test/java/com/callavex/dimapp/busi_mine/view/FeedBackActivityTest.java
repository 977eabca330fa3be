/*
 * Signs demo01 in and stores the user, then opens FeedBackActivity through its ARouter route and
 * builds it from the started Intent. Content shorter than the minimum must show the length error
 * at once; longer content must be saved, close the screen and show the success toast. This class
 * keeps its own nextStarted, which also checks that the started screen is FeedBackActivity.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/**
 * Feedback from Settings (route /user/FeedBackActivity): a too short description is refused, a
 * full one is saved through app/suggestion/save and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void feedbackRefusesAShortDescriptionAndSavesAFullOne() throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        waitFor(() -> user.get() != null);
        UserManager.getInstance().saveUserInfo(user.get());

        // The user is saved before the route is opened, so the screen starts signed in.
        ARouter.getInstance().build("/user/FeedBackActivity").navigation();
        Intent next = nextStarted();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
        ((EditText) feedback.findViewById(R.id_2.title)).setText("报表加载慢");
        ((EditText) feedback.findViewById(R.id_2.content)).setText("报表打开很慢");
        // These views live in R.id_2, not R.id; the content typed here is six characters, under
        // the fifteen the error message asks for.
        feedback.findViewById(R.id_2.feedback_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The length check needs no request, so one idle of the main looper is enough for the
        // error to show.
        assertTrue(hasText((ViewGroup) feedback.getWindow().getDecorView(), "反馈内容不少于15字"));

        ((EditText) feedback.findViewById(R.id_2.content)).setText("续保报表在早上打开时要等十几秒才能显示出来");
        // Advances the main looper's clock by one second before the second click, so anything the
        // first click scheduled within that second has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        feedback.findViewById(R.id_2.feedback_btn).performClick();
        // Polled, since the screen closes only after saving has gone through the backend.
        waitFor(feedback::isFinishing);
        assertTrue("saving did not close the screen", feedback.isFinishing());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Also asserts the Intent targets FeedBackActivity, so a route that opens another screen fails
     * here rather than later.
     */
    private static Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
