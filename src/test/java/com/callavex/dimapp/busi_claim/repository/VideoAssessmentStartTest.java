package com.callavex.dimapp.busi_claim.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;
import com.lansalix.video.MainVideoActivity;
import com.lansalix.video.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import standin.backend.BackendServer;

/**
 * Starting a video assessment from a claim: the start info of the backend opens the video module's
 * first screen with the case filled in, and the module signs its user in on the video survey
 * server (the initiator's name and phone come from there).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAssessmentStartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void theStartInfoOpensTheCaseFormAndSignsIn() throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        await(user::get);
        UserManager.getInstance().saveUserInfo(user.get());
        Robolectric.buildActivity(Activity.class).setup();
        VideoAssessmentManager manager = VideoAssessmentManager.getInstance();
        manager.address = "上海市浦东新区世纪大道100号";
        manager.latitude = "31.2304";
        manager.longitude = "121.4737";

        manager.callBusinessClaimApp("VA20261213000001");
        Intent started = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(MainVideoActivity.class.getName(), started.getComponent().getClassName());

        MainVideoActivity screen = Robolectric.buildActivity(MainVideoActivity.class, started).setup().get();
        EditText name = screen.findViewById(R.id.LicensePersonName_Ed);
        await(() -> name.getText().length() > 0 ? name : null);
        assertEquals("演示定损员", name.getText().toString());
        assertEquals("13800000000", ((EditText) screen.findViewById(R.id.LicensePersonPhone_Ed)).getText().toString());
        assertEquals("RDAA2026310000000001AB", ((EditText) screen.findViewById(R.id.ReportNo_Ed)).getText().toString());
        assertEquals("沪A12345", ((EditText) screen.findViewById(R.id.LicensePlateNumber_Ed)).getText().toString());
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        for (int i = 0; i < 100 && v == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            v = value.get();
        }
        assertNotNull(v);
        return v;
    }
}
