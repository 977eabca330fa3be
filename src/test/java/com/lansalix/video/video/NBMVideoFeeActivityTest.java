/*
 * Builds the one-to-one call screen from the intent that
 * VideoFeeCallWatingActivityTest.waitForASeat yields, and plays the seat's side through an
 * NBMRoomServer remote peer that joins, publishes, sends frames and sound, and leaves. Clicks on
 * the screen are checked against the state of the room SDK singleton and against files in
 * Constants.getRecordPath(). The same intent builds the screen a second time after the first is
 * destroyed, while the seat stays in the room, so the test runs as one ordered script and not as
 * independent cases.
 */
package com.lansalix.video.video;

import static com.lansalix.video.activity.VideoFeeCallWatingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lansalix.video.R;
import com.lansalix.video.activity.VideoFeeCallWatingActivityTest;
import com.lansalix.video.util.Constants;
import com.sohu.jch.rloudsdk.kurentoroomclient.NBMRoomAPI;
import com.sohu.jch.rloudsdk.kurentoroomclient.NBMRoomServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The one-to-one call with the seat: the screen shows the room, the seat joining and its picture;
 * the panel's microphone, camera switch and snapshot reach the room SDK, its 录制 records the
 * seat's stream to a file until switched off; hanging up leaves the room; the seat leaving a call
 * closes it with a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class NBMVideoFeeActivityTest {

    /**
     * The first assertion shows this is the room the call intent leads to. The seat joins this
     * room, and its members are read from it.
     */
    private static final String ROOM = "auditor-S01";

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void theCallControlsReachTheRoom() throws Exception {
        Intent call = VideoFeeCallWatingActivityTest.waitForASeat();
        ActivityController<NBMVideoFeeActivity> controller = Robolectric.buildActivity(NBMVideoFeeActivity.class, call).setup();
        NBMVideoFeeActivity screen = controller.get();
        // Lets work queued on the main looper during setup run before the labels are read.
        idle();
        assertEquals(ROOM, text(screen, R.id.roomTv));
        assertEquals("T1", text(screen, R.id.local_nameTv));

        // The seat joins and publishes: its name and its picture are shown.
        NBMRoomServer.RemotePeer seat = NBMRoomServer.getInstance().joinRemotePeer(ROOM, "S01");
        idle();
        assertEquals("坐席张三", text(screen, R.id.remote_nameTv));
        seat.publish();
        idle();
        seat.sendFrame(640, 480);
        // Both renderers are summed because the test does not fix which one shows the seat. One
        // frame sent must mean exactly one frame rendered in all.
        assertEquals(1, screen.smallRender.getFramesRendered() + screen.bigRender.getFramesRendered());

        NBMRoomAPI sdk = (NBMRoomAPI) NBMRoomAPI.getInstance();
        // Two clicks turn the microphone off and back on, leaving it as it began.
        screen.findViewById(R.id.audio_able_cb).performClick();
        assertFalse(sdk.isAudioEnabled());
        screen.findViewById(R.id.audio_able_cb).performClick();
        assertTrue(sdk.isAudioEnabled());

        // Only a flip is checked, since the starting camera is not fixed here.
        boolean front = sdk.isFrontCamera();
        screen.findViewById(R.id.camera_switch_btn).performClick();
        assertEquals(!front, sdk.isFrontCamera());

        // The video call offers no hands-free button (the audio call does).
        assertEquals(View.GONE, screen.findViewById(R.id.mianti_img).getVisibility());

        // The count is taken before and after because the folder may already hold pictures. The
        // snapshot must add exactly one.
        int pictures = jpgs();
        screen.findViewById(R.id.snapshot_cb).performClick();
        idle();
        assertEquals(pictures + 1, jpgs());

        CheckBox record = screen.findViewById(R.id.recorder_cb);
        record.performClick();
        seat.sendSound(48000, 1, 480);
        seat.sendFrame(640, 480);
        // Waits for exactly one S01_webcam_*.mp4 of at least 640*480*3/2 = 460800 bytes, which is
        // one and a half bytes per pixel of the 640×480 frame just sent.
        File recording = await(() -> {
            File[] files = new File(Constants.getRecordPath()).listFiles((d, n) -> n.startsWith("S01_webcam_") && n.endsWith(".mp4"));
            return files != null && files.length == 1 && files[0].length() >= 640 * 480 * 3 / 2 ? files[0] : null;
        });
        record.performClick();
        idle();
        // With recording switched off, the size taken after idling must be the same 300 ms later,
        // which shows nothing more is written.
        long recorded = recording.length();
        Thread.sleep(300);
        assertEquals(recorded, recording.length());

        // Hanging up: the screen closes and the seat sees the caller leave the room.
        screen.findViewById(R.id.close_btn).performClick();
        assertTrue(screen.isFinishing());
        // Drives the screen down to destroyed, and only then is the room checked for the caller's
        // leaving.
        controller.pause().stop().destroy();
        idle();
        assertEquals(List.of("S01"), NBMRoomServer.getInstance().peersIn(ROOM));
        assertTrue(seat.events().contains("left:T1"));

        // Called again, the seat is already in the room; its leaving ends the call with a notice.
        NBMVideoFeeActivity again = Robolectric.buildActivity(NBMVideoFeeActivity.class, call).setup().get();
        idle();
        assertEquals("坐席张三", text(again, R.id.remote_nameTv));
        seat.leave();
        idle();
        assertEquals("对方退出房间", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    private static int jpgs() {
        File[] files = new File(Constants.getRecordPath()).listFiles((d, n) -> n.endsWith(".jpg"));
        // listFiles gives null when the folder does not exist, which counts as no pictures.
        return files == null ? 0 : files.length;
    }

    private static String text(NBMVideoFeeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
