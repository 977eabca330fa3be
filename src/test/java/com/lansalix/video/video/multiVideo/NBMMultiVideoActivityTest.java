/*
 * Each test builds NBMMultiVideoActivity from a LoginParam carried in the intent, and plays other
 * members through the NBMRoomServer singleton. That singleton is reset before and after every
 * test, so rooms and peers never carry over. The row of windows is a RecyclerView that the test
 * measures and lays out itself before it looks up a member's window by name. Window state is read
 * from NBMVideoView: getStateText is null while video plays, and getFramesRendered counts frames.
 * The fragment's peer list and selected name show what the panel points at.
 */
package com.lansalix.video.video.multiVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalix.video.R;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.bean.NBMVideoPeer;
import com.lansalix.video.video.multiVideo.videoView.NBMVideoView;
import com.sohu.jch.rloudsdk.kurentoroomclient.NBMRoomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The multi-party call: joining shows the own camera big and in the row, a member who joins and
 * publishes gets a window showing its pictures, a tap puts it in the big window and points the
 * panel at it, its leaving takes the window away and the big window back to the own camera, and
 * hanging up leaves the room.
 */
@RunWith(RobolectricTestRunner.class)
public class NBMMultiVideoActivityTest {

    private static final String ROOM = "room-42";
    private static final String ME = "demo0000001";

    private ActivityController<NBMMultiVideoActivity> controller;
    private NBMMultiVideoActivity activity;

    @Before
    public void setUp() {
        NBMRoomServer.getInstance().reset();
    }

    @After
    public void tearDown() {
        // Resetting afterwards as well leaves the shared server empty for tests elsewhere that use
        // it.
        NBMRoomServer.getInstance().reset();
    }

    /**
     * Fills in every LoginParam value the activity gets: room, own name, server URL, 640×480,
     * setCamerFps 15, start bitrate 800, H264, and video able, published and received. It then
     * builds the activity through setup and idles, so joining has already run when assertions
     * begin.
     */
    private void start() {
        LoginParam param = new LoginParam();
        param.setRoomName(ROOM);
        param.setUserName(ME);
        param.setUrl("wss://127.0.0.1:8443/room");
        param.setVideoWidth(640);
        param.setVideoHeight(480);
        param.setCamerFps(15);
        param.setVideoStartBitrate(800);
        param.setVideoCodec("H264");
        param.setVideoAble(true);
        param.setPublishVideo(true);
        param.setReceiveVideo(true);
        Intent intent = new Intent();
        intent.putExtra("login_param_key", param);
        controller = Robolectric.buildActivity(NBMMultiVideoActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NBMVideoView big() {
        return activity.findViewById(R.id.big_video_renderer);
    }

    private RecyclerView row() {
        return activity.findViewById(R.id.video_recycle_view);
    }

    /**
     * Robolectric does not lay out views by itself, so the row is measured and laid out at
     * 1080×400 here. Without that, the RecyclerView would have no child views to search. Returns
     * null when no window carries the name. Every child is cast to NBMVideoView, so the row must
     * hold nothing else.
     */
    private NBMVideoView tile(String name) {
        RecyclerView row = row();
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 400);
        for (int i = 0; i < row.getChildCount(); i++) {
            NBMVideoView v = (NBMVideoView) row.getChildAt(i);
            if (name.equals(v.getName())) return v;
        }
        return null;
    }

    private NBMListVideoFragment list() {
        // Reads the activity's videoFragment field directly, which works because the test shares
        // its package.
        return activity.videoFragment;
    }

    @Test
    public void joinsTheRoomAndShowsTheOwnCamera() {
        start();
        assertEquals(List.of(ME), NBMRoomServer.getInstance().peersIn(ROOM));
        assertEquals(ME, big().getName());
        assertNull("own camera playing", big().getStateText());
        // Before anyone else joins, the list holds only the caller.
        assertEquals(1, list().getVideoPeers().size());
        assertEquals(ROOM, ((TextView) activity.findViewById(R.id.roomTv)).getText().toString());
        assertEquals(ME, ((TextView) activity.findViewById(R.id.local_nameTv)).getText().toString());
        // While the big window shows the own camera, the remote-name label reads 本人 and the camera
        // switch is visible.
        assertEquals("本人", ((TextView) activity.findViewById(R.id.remote_nameTv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_switch_btn).getVisibility());
    }

    @Test
    public void aMemberJoinsIsShownChosenAndLeaves() {
        start();
        NBMRoomServer.RemotePeer seat = NBMRoomServer.getInstance().joinRemotePeer(ROOM, "auditor-7");
        idle();
        assertEquals(2, list().getVideoPeers().size());
        NBMVideoView seatTile = tile("auditor-7");
        // The member has joined but does not publish yet, so its window shows the waiting text.
        assertEquals("等待视频…", seatTile.getStateText().toString());

        seat.publish();
        idle();
        assertNull("seat's video playing", seatTile.getStateText());
        seat.sendFrame(320, 240);
        // The frame reaches the member's row window and is counted once.
        assertEquals(1, seatTile.getFramesRendered());

        // A tap shows the seat in the big window and points the panel at it.
        seatTile.performClick();
        idle();
        assertEquals("auditor-7", big().getName());
        assertEquals("auditor-7", list().getSelectedName());
        seat.sendFrame(320, 240);
        // One frame sent after the tap reaches the big window, whose count is then 1.
        assertEquals(1, big().getFramesRendered());
        assertEquals("auditor-7", ((TextView) activity.findViewById(R.id.local_nameTv)).getText().toString());
        assertEquals("对方", ((TextView) activity.findViewById(R.id.remote_nameTv)).getText().toString());
        // With a member chosen, the labels name it and read 对方, and the camera switch is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.camera_switch_btn).getVisibility());

        // The seat leaves: its window goes, the big window shows the own camera again.
        seat.leave();
        idle();
        List<NBMVideoPeer> peers = list().getVideoPeers();
        // Only the caller is left, so the list falls back to one peer, and the big window and the
        // label return to the own name.
        assertEquals(1, peers.size());
        assertEquals(ME, peers.get(0).getPeerName());
        assertEquals(ME, big().getName());
        assertEquals(ME, ((TextView) activity.findViewById(R.id.local_nameTv)).getText().toString());
    }

    @Test
    public void hangingUpLeavesTheRoom() {
        start();
        NBMRoomServer.RemotePeer seat = NBMRoomServer.getInstance().joinRemotePeer(ROOM, "auditor-7");
        idle();
        activity.findViewById(R.id.close_btn).performClick();
        assertTrue(activity.isFinishing());
        // isFinishing alone runs no teardown under Robolectric. The lifecycle is driven to destroy
        // before the room is checked.
        controller.pause().stop().destroy();
        idle();
        assertFalse(NBMRoomServer.getInstance().peersIn(ROOM).contains(ME));
        // The member still in the room sees the caller leave, recorded as left:<name>.
        assertTrue(seat.events().contains("left:" + ME));
    }
}
