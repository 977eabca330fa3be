/*
 * Plays a video case from the start info to a seat answering, then checks the case created on the
 * survey server and the room the call screen joins. waitForASeat holds the steps and is public so
 * that tests of the call screen can start from its intent. It advances the waiting screen's polls
 * by moving the looper clock 3 seconds at a time instead of really waiting. It uses await for
 * replies that come later.
 */
package com.lansalix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansalix.video.MainVideoActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.video.NBMVideoFeeActivity;
import com.sohu.jch.rloudsdk.kurentoroomclient.NBMRoomServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import standin.backend.BackendServer;
import standin.backend.VideoArea;
import standin.backend.VideoSurveyServer;

/**
 * A video case: the module signs in, creates the case on the video survey server, the waiting
 * screen shows the queue moving up on each poll until a seat answers, and then the call screen
 * joins the seat's room.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFeeCallWatingActivityTest {

    private static VideoSurveyServer survey;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
        survey = VideoArea.latest().survey();
    }

    @Test
    public void aCaseWaitsInTheQueueUntilASeatAnswersAndJoinsItsRoom() throws Exception {
        Intent call = waitForASeat();
        // waitForASeat must have created exactly one task, carrying the case number and plate from
        // the start info.
        List<JsonObject> tasks = survey.getTasks();
        assertEquals(1, tasks.size());
        assertEquals("RDAA2026310000000001AB", tasks.get(0).get("caseNumber").getAsString());
        assertEquals("沪A12345", tasks.get(0).get("carNumber").getAsString());
        assertEquals(NBMVideoFeeActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("坐席张三", call.getStringExtra("zuoxiName"));

        Robolectric.buildActivity(NBMVideoFeeActivity.class, call).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Only task T1 is in the room of seat S01 once the call screen is set up and its posted
        // work has run.
        assertEquals(List.of("T1"), NBMRoomServer.getInstance().peersIn("auditor-S01"));
    }

    /**
     * The steps of a case from the start info to seat S01 answering task T1 (room "auditor-S01"):
     * the intent of the call screen. Tests of the call screen start from it.
     */
    public static Intent waitForASeat() throws Exception {
        // Read here rather than from the class field, so callers outside this class get the
        // current survey server.
        VideoSurveyServer survey = VideoArea.latest().survey();
        JsonObject info = new JsonObject();
        info.addProperty("userId", "D001_video");
        info.addProperty("ip", survey.getHostPort());
        info.addProperty("videoIp", survey.getHostPort());
        info.addProperty("publicKey", survey.getPublicKey());
        info.addProperty("reportNo", "RDAA2026310000000001AB");
        info.addProperty("plateNo", "沪A12345");
        info.addProperty("address", "上海市浦东新区世纪大道100号");
        info.addProperty("latitude", "31.2304");
        info.addProperty("longitude", "121.4737");
        VideoOptions.getOptionsInstance().startVideoAssessmentByVinAndCase(info.toString());
        MainVideoActivity main = Robolectric.buildActivity(MainVideoActivity.class, nextStarted()).setup().get();
        EditText name = main.findViewById(R.id.LicensePersonName_Ed);
        await(() -> name.getText().length() > 0 ? name : null);

        main.findViewById(R.id.videoLoss_Tv).performClick();
        Intent waiting = nextStarted();
        assertEquals(VideoFeeCallWatingActivity.class.getName(), waiting.getComponent().getClassName());

        VideoFeeCallWatingActivity screen = Robolectric.buildActivity(VideoFeeCallWatingActivity.class, waiting).setup().get();
        TextView queue = screen.findViewById(R.id.peerUserName);
        // The queue text must count down from 2 people to 1 to none, each step after one poll; the
        // first wait needs no poll.
        await(() -> queue.getText().toString().contains("2人") ? queue : null);
        poll();
        await(() -> queue.getText().toString().contains("1人") ? queue : null);
        poll();
        await(() -> queue.getText().toString().contains("已无人") ? queue : null);
        // Once the queue is empty, one more poll lets the seat answer and the call screen be
        // started.
        poll();
        return nextStarted();
    }

    /** The next poll of the waiting screen (every 3 seconds). */
    private static void poll() {
        // idleFor moves the main looper's clock forward 3 seconds and runs whatever falls due, so
        // the next poll fires without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static Intent nextStarted() throws InterruptedException {
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Public so other tests can reuse it. It polls up to 100 times, 100 ms apart, with a looper
     * idle each round, and fails through assertNotNull if the value stays null.
     */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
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
