/*
 * Walks one image upload through the video module's screens, building each started activity by
 * hand from the intent the previous screen started. Case info with the survey server's address
 * starts the module. A JPEG written to the record path is the only picture the album lists, and
 * the album result is fed back to the assessment screen. Uploading is tried both before and after
 * choosing a seat. The await helper polls with looper idles because network answers and dialogs
 * arrive later.
 */
package com.lansalix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansalix.video.MainVideoActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.util.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import standin.backend.BackendServer;
import standin.backend.VideoArea;
import standin.backend.VideoSurveyServer;

/**
 * Image assessment from the case form: a camera shot of the case is picked in the module's album,
 * the seat is chosen from the group's seats (the upload is refused before), and the picture with
 * the case fields reaches the video survey server; the screen then closes with "isclean".
 */
@RunWith(RobolectricTestRunner.class)
public class ImageAssessmentActivityTest {

    private static VideoSurveyServer survey;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
        // The survey server of the latest video area receives the uploads that are read at the
        // end.
        survey = VideoArea.latest().survey();
    }

    @Test
    public void aPictureOfTheCaseIsUploadedToTheChosenSeat() throws Exception {
        JsonObject info = new JsonObject();
        info.addProperty("userId", "D001_video");
        // The survey server's host and port serve as both ip and videoIp, alongside its public
        // key.
        info.addProperty("ip", survey.getHostPort());
        info.addProperty("videoIp", survey.getHostPort());
        info.addProperty("publicKey", survey.getPublicKey());
        info.addProperty("reportNo", "RDAA2026310000000001AB");
        info.addProperty("plateNo", "沪A12345");
        info.addProperty("address", "上海市浦东新区世纪大道100号");
        VideoOptions.getOptionsInstance().startVideoAssessmentByVinAndCase(info.toString());
        MainVideoActivity main = Robolectric.buildActivity(MainVideoActivity.class, nextStarted()).setup().get();
        EditText name = main.findViewById(R.id.LicensePersonName_Ed);
        // The name field filling in is taken as the main screen having loaded the case.
        await(() -> name.getText().length() > 0 ? name : null);
        // Written to the module's record path so the album shows exactly one picture, as asserted
        // below; its name must come back as the uploaded file.
        File shot = new File(Constants.getRecordPath(), "20261213101500.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        main.findViewById(R.id.imgsUpLoad_Tv).performClick();
        ImageAssessmentActivity screen = Robolectric.buildActivity(ImageAssessmentActivity.class, nextStarted()).setup().get();
        assertEquals("RDAA2026310000000001AB", ((TextView) screen.findViewById(R.id.caseNumber_Tv)).getText().toString());
        assertEquals("沪A12345", ((TextView) screen.findViewById(R.id.carNumber_Tv)).getText().toString());

        screen.findViewById(R.id.PhotoAlbumSelect_Tv).performClick();
        Intent albumIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageSelectActivity album = Robolectric.buildActivity(ImageSelectActivity.class, albumIntent).setup().get();
        GridView grid = album.findViewById(R.id.imageSelect_Gv);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        album.findViewById(R.id.imageSelect_ok).performClick();
        // Activities built apart don't pass results to each other on their own, so the album's
        // result code and intent are handed to the screen by hand.
        shadowOf(screen).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(1, ((GridView) screen.findViewById(R.id.selectImages_Gv)).getAdapter().getCount());
        // Waits for a dialog to have been shown and then closed before going on.
        await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing() ? screen : null);

        screen.findViewById(R.id.imgFee_img).performClick();
        // Uploading without a seat is refused with a toast. The single upload counted later shows
        // that nothing was sent here.
        assertEquals("请选择处理坐席!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.select_Tv).performClick();
        Dialog seats = ShadowDialog.getLatestDialog();
        ListView list = seats.findViewById(R.id.item_selectLV);
        // The group's two seats are listed; the first one is picked, and its name then shows on
        // select_Tv.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("坐席张三", ((TextView) screen.findViewById(R.id.select_Tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.imgFee_img).performClick();
        // The screen finishing marks the end of the upload.
        await(() -> screen.isFinishing() ? screen : null);
        List<Map<String, String>> uploads = survey.getUploads();
        assertEquals(1, uploads.size());
        assertEquals("20261213101500.jpg", uploads.get(0).get("file"));
        assertEquals("RDAA2026310000000001AB", uploads.get(0).get("caseNumber"));
        // S01 is the seat picked above, and isLast is "1" for the only picture sent.
        assertEquals("S01", uploads.get(0).get("disposeSertId"));
        assertEquals("1", uploads.get(0).get("isLast"));
        assertEquals(1001, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isclean", false));
        assertEquals("上传完毕", ShadowToast.getTextOfLatestToast());
    }

    private static Intent nextStarted() throws InterruptedException {
        // Waits for the next activity the application starts, taking it off the shadow's queue.
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Returns the first non-null value from the supplier. It polls up to 100 times, 100 ms apart,
     * with a main-looper idle each round, about 10 seconds in all; a value still null fails the
     * test through assertNotNull. Callers turn a condition into a value, as in
     * name.getText().length() > 0 ? name : null.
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
