/*
 * Signs in against a local BackendServer and starts an assessment through VideoAssessmentManager.
 * It then builds the video call screen with the extras the waiting screen would pass. A remote
 * seat peer joins the room, publishes and leaves. The test then polls VideoArea for the JSON the
 * app posted and checks its case, vehicle, dealer, seat and wait fields. await runs the main
 * looper between polls because the callbacks land there.
 */
package com.callavex.dimapp.busi_claim.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;
import com.google.gson.JsonObject;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.video.NBMVideoFeeActivity;
import com.sohu.jch.rloudsdk.kurentoroomclient.NBMRoomServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import standin.backend.BackendServer;
import standin.backend.VideoArea;

/**
 * The end of a video assessment: when the seat leaves the call, the module hands the result to the
 * host's listener, which posts it to the backend (notifyAfterStopVideoAssess).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAssessmentCompletionTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // BeforeClass sets the base URL property before any repository or activity in this class
        // reads it.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void theEndedCallIsPostedToTheBackend() throws Exception {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        // The password is sent as the MD5 digest of its plain text.
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            // Only onSuccess is overridden. On a failed login user stays null, and await fails
            // after about 10 s.
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        await(user::get);
        // Stores the signed-in user in the UserManager singleton for the calls that follow.
        UserManager.getInstance().saveUserInfo(user.get());
        Robolectric.buildActivity(Activity.class).setup();
        VideoAssessmentManager manager = VideoAssessmentManager.getInstance();
        // The location fields are set on the singleton before callBusinessClaimApp, and the case
        // below reuses the same address.
        manager.address = "上海市浦东新区世纪大道100号";
        manager.latitude = "31.2304";
        manager.longitude = "121.4737";
        manager.callBusinessClaimApp("VA20261213000001");
        // Waits until some activity start is recorded, which shows the manager reached the video
        // module. The intent itself is not used.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The call screen as the waiting screen opens it once seat S01 answered task T1.
        UnfinishedCaseListBean.CaseListBean caseBean = new UnfinishedCaseListBean.CaseListBean();
        caseBean.taskId = "T1";
        caseBean.caseNumber = "RDAA2026310000000001AB";
        caseBean.carNumber = "沪A12345";
        caseBean.caseType = "0";
        caseBean.address = manager.address;
        // incomingCallTime is 12 s before answerTime, which matches the waitSeconds of 12 that the
        // posted result must carry.
        caseBean.incomingCallTime = String.valueOf(System.currentTimeMillis() - 12000);
        caseBean.answerTime = String.valueOf(System.currentTimeMillis());
        caseBean.waitSeconds = "12";
        LoginParam param = new LoginParam();
        // The room name joins auditor- with the seat id S01, and the remote peer below joins this
        // same room.
        param.setRoomName("auditor-S01");
        param.setUserName("T1");
        param.setUrl("http://127.0.0.1:8091");
        param.setVideoWidth(640);
        param.setVideoHeight(480);
        param.setCamerFps(15);
        param.setVideoStartBitrate(800);
        param.setVideoCodec("H264");
        param.setVideoAble(true);
        param.setPublishVideo(true);
        param.setReceiveVideo(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NBMVideoFeeActivity.class);
        // These extra keys are the ones NBMVideoFeeActivity reads its case, login and seat data
        // from.
        intent.putExtra("login_param_key", param);
        intent.putExtra("caseBean", caseBean);
        intent.putExtra("zuoxiId", "S01");
        intent.putExtra("zuoxiName", "坐席张三");
        Robolectric.buildActivity(NBMVideoFeeActivity.class, intent).setup();
        // Lets the activity's posted set-up work run before the peer joins.
        shadowOf(Looper.getMainLooper()).idle();

        // Joins the room as seat S01 through the NBMRoomServer singleton. Publishing and then
        // leaving plays the seat answering and hanging up, which triggers the hand-off of the
        // result.
        NBMRoomServer.RemotePeer seat = NBMRoomServer.getInstance().joinRemotePeer("auditor-S01", "S01");
        seat.publish();
        shadowOf(Looper.getMainLooper()).idle();
        seat.leave();

        // The supplier returns null while nothing has been posted yet, so await keeps polling.
        List<JsonObject> notified = await(() -> VideoArea.latest().getNotified().isEmpty() ? null : VideoArea.latest().getNotified());
        JsonObject result = notified.get(0);
        assertEquals("RDAA2026310000000001AB", result.get("reportNo").getAsString());
        assertEquals("沪A12345", result.get("plateNo").getAsString());
        // vin and dealerCode are not set anywhere in this test, so they must come from data the
        // backend supplied.
        assertEquals("LSGKB54H8KV000001", result.get("vin").getAsString());
        assertEquals("D001", result.get("dealerCode").getAsString());
        assertEquals("S01", result.get("supportStaffWorkNo").getAsString());
        assertEquals("坐席张三", result.get("supportStaffName").getAsString());
        // The waitSeconds text from the case arrives as the number 12.
        assertEquals(12, result.get("waitSeconds").getAsInt());
    }

    /**
     * Polls up to 100 times at 100 ms intervals, about 10 s, running the main looper each time. A
     * value still null at the end fails through assertNotNull.
     */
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
