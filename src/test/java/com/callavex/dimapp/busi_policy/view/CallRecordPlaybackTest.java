/*
 * Plays the latest call's recording from the call records screen with Robolectric's
 * ShadowMediaPlayer. The shadow does not decode audio, so decode is installed as its media-info
 * provider and reads each source's WAV header for a duration. After the play tap, the first row is
 * checked for the playing icon and the player for its state. Once the cached copy exists, the
 * looper is advanced past the recording's end and the row must show the start icon again.
 */
package com.callavex.dimapp.busi_policy.view;

import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.signIn;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.view.order.OrderDetailsActivityTest;
import com.callavex.dimapp.busi_policy.viewmodel.callrecord.mediaPlayer.AudioPlayer;
import com.callavex.dimapp.busi_policy.viewmodel.callrecord.mediaPlayer.HttpProxyCacheUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import standin.backend.BackendServer;

/**
 * Playing a call recording from the call records: the recording the backend serves for the call
 * plays, its row shows the playing icon, and once it has played to its end the row is idle again.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordPlaybackTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    /** The device's decoder: reads the WAV the player is given (a URL or a cached file) for its length. */
    private static ShadowMediaPlayer.MediaInfo decode(DataSource source) {
        try {
            // DataSource keeps its path in a private field, read by reflection; it is either the
            // http address of the recording or the path of the cached file.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String path = (String) field.get(source);
            byte[] wav;
            if (path.startsWith("http")) {
                try (InputStream in = new URL(path).openStream()) {
                    wav = in.readAllBytes();
                }
            } else {
                wav = Files.readAllBytes(new File(path).toPath());
            }
            ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
            // Bytes 8 to 11 of a RIFF file name its form; anything other than WAVE gives no media
            // info.
            if (!new String(wav, 8, 4, "US-ASCII").equals("WAVE")) {
                return null;
            }
            // Duration in ms is the data size at offset 40 over the byte rate at offset 28, both
            // little-endian as WAV stores them. For example, 24000 bytes at 16000 bytes per second
            // give 1500 ms. The 1000L keeps the product in long, so a large data size cannot
            // overflow int. The 100 is the shadow's preparation delay in ms.
            return new ShadowMediaPlayer.MediaInfo((int) (header.getInt(40) * 1000L / header.getInt(28)), 100);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void playsTheRecordingAndTheRowShowsIt() throws Exception {
        // Installed before the screen exists, so every player created afterwards gets its duration
        // from decode.
        ShadowMediaPlayer.setMediaInfoProvider(CallRecordPlaybackTest::decode);
        signIn();
        ARouter.getInstance().build("/policy/CallRecordListActivity").navigation();
        CallRecordListActivity activity = (CallRecordListActivity) OrderDetailsActivityTest.open();
        RecyclerView list = activity.findViewById(R.id.recyleview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 3 && list.getChildCount() >= 3);

        // The latest call, renew02's 1.5 s call C3.
        row(list).findViewById(R.id.play_icon).performClick();
        waitFor(() -> icon(list) == R.drawable.paying_icnon);
        assertEquals(R.drawable.paying_icnon, icon(list));
        assertEquals(View.GONE, row(list).findViewById(R.id.progress).getVisibility());
        assertTrue(AudioPlayer.getInstance().getMediaPlayer().isPlaying());
        assertEquals(1500, AudioPlayer.getInstance().getMediaPlayer().getDuration());

        File cached = new File(HttpProxyCacheUtil.getVideoCacheDir(RuntimeEnvironment.getApplication()), "C3.wav");
        waitFor(cached::isFile);
        // Two seconds of looper time passes the 1500 ms end, so the completion is delivered and
        // the row resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.start_player_icon, icon(list));
    }

    private static View row(RecyclerView list) {
        // Forces a 1080 by 1920 measure and layout so the holder for position 0 is bound; without
        // this, findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static int icon(RecyclerView list) {
        ImageView play = row(list).findViewById(R.id.play_icon);
        // The shadow drawable records the resource it was created from, which is compared with the
        // drawable ids.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }
}
