/*
 * Drives the knowledge-base path end to end: with the backend up and a user signed in, a Flutter
 * engine screen is built and a DartSide sends the select message for the third lesson, and the
 * intent that message starts is opened as the player. The VideoView is read through its
 * Robolectric shadow. A playback failure and a successful prepare are simulated by calling the
 * listeners the player registered, so no media is decoded. The lesson's read count and the refresh
 * message sent back to Dart are checked last, after playing has been recorded.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.main.MainScreens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartSide;

/**
 * A video of the insurance college chosen on the Flutter knowledge base: VideoPlayerActivity shows
 * its title, plays its address, offers a retry when playing fails, and the content is counted read.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void aCollegeVideoPlaysItsAddressAndIsCountedRead() throws Exception {
        MainScreens.startBackend();
        MainScreens.signIn();
        Robolectric.buildActivity(FlutterEngineActivity.class).setup();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        // Index 2 of the shared content list; the next line guards that it is a video, so a change
        // in the backend's order fails here rather than later.
        Map<String, Object> lesson = PdfActivityTest.contents().get(2);
        assertEquals("VIDEO", lesson.get("contentType"));

        dart.sendMessage(FlutterManager.MessageChannel, new JSONObject().put("method", "insuranceCollegeSelect")
                .put("content", new JSONObject(lesson)));
        Intent intent = ClaimScreens.nextStarted();
        VideoPlayerActivity player = (VideoPlayerActivity) ClaimScreens.open(intent);
        assertEquals("事故车定损拍照规范", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(lesson.get("contentUrl"), video.getVideoURIString());
        // START means the shadow saw start() called; the loading view stays shown until a prepare
        // is reported.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_loading).getVisibility());

        // Playing fails: the error row offers a retry, which starts the same address again.
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_error_view).getVisibility());
        player.findViewById(R.id.video_retry).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.video_error_view).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_loading).getVisibility());
        assertEquals(lesson.get("contentUrl"), video.getVideoURIString());
        // Reporting a prepare by hand, with a null player, is what hides the loading view.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.video_loading).getVisibility());

        // Compared with the Double 4.0, because assertEquals(Object, Object) uses equals and an
        // Integer 4 would not match.
        assertEquals(4.0, PdfActivityTest.contents().get(2).get("readCount"));
        assertTrue(dart.messages(FlutterManager.MessageChannel).toString().contains("refreshTaskPage"));
    }
}
