/*
 * Drives a Flutter knowledge-base selection through to PdfActivity. The test starts the local
 * backend, signs in, and starts the Flutter engine. A DartSide then sends the selection message
 * the Dart page would send, and the test captures the PdfActivity intent that results. Robolectric
 * cannot render the PDF, so the test expects setup to throw inside openRender. It then checks the
 * downloaded file, the progress bar, the raised read count and the refresh message sent back to
 * Flutter.
 */
package com.callavex.dimapp.busi_mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.main.MainScreens;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.dart.DartSide;

/**
 * A PDF of the insurance college chosen on the Flutter knowledge base: PdfActivity downloads it
 * from the backend and hands it to the page renderer, and the content is counted as read by this
 * user.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {

    @Test
    public void aCollegePdfIsDownloadedHandedToTheRendererAndCountedRead() throws Exception {
        MainScreens.startBackend();
        MainScreens.signIn();
        // The activity setup creates the engine that FlutterManager hands out. DartSide wraps it
        // so the test can post channel messages and read the ones sent back.
        Robolectric.buildActivity(FlutterEngineActivity.class).setup();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        Map<String, Object> lesson = contents().get(0);
        // The count comes back as a double in the untyped map, so 12 is compared as 12.0.
        assertEquals(12.0, lesson.get("readCount"));

        dart.sendMessage(FlutterManager.MessageChannel, new JSONObject().put("method", "insuranceCollegeSelect")
                .put("content", new JSONObject(lesson)));
        // peek leaves the intent queued, so the get that follows still returns it once it has
        // arrived.
        ClaimScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric has no PDF engine (PdfRenderer's native side and ParcelFileDescriptor's file
        // descriptors are not there), so opening the renderer throws: the test checks that the
        // downloaded file is whole and is what PdfActivity hands to the renderer.
        ActivityController<PdfActivity> screen = Robolectric.buildActivity(PdfActivity.class, intent);
        // Stays null if setup gets past the renderer without throwing. The assertion below treats
        // that as the file never reaching it.
        String handOver = null;
        try {
            PdfActivity pdf = screen.setup().get();
            ContentLoadingProgressBar progress = pdf.findViewById(R.id.progress);
            // A positive max with the bar gone means the download finished. If the renderer throws
            // first, control jumps to the catch.
            ClaimScreens.waitFor(() -> progress.getMax() > 0 && progress.getVisibility() == View.GONE);
        } catch (RuntimeException | LinkageError e) {
            handOver = Log.getStackTraceString(e);
        }
        // The controller still holds the activity after setup has thrown, so its views can be
        // inspected.
        PdfActivity pdf = screen.get();
        assertEquals("车险理赔流程入门", ((CustomActionBar) pdf.findViewById(R.id.topNavBar)).getTitle());
        // The test expects the download under the activity's external pdf directory with this file
        // name.
        File file = new File(pdf.getExternalFilesDir("pdf"), "101.pdf");
        ContentLoadingProgressBar progress = pdf.findViewById(R.id.progress);
        assertNotNull("the downloaded PDF did not reach the renderer", handOver);
        // The trace must pass through PdfActivity.openRender, which shows the failure came from
        // handing the file over and not from an earlier step.
        assertTrue(handOver, handOver.contains("PdfActivity.openRender"));
        // ISO-8859-1 maps each byte to exactly one char, so content.length() equals the file's
        // byte count, which the progress max is compared with below.
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // A whole file starts with the PDF header, declares three pages, and ends with the
        // end-of-file marker and a newline, so a truncated download fails.
        assertTrue(content.startsWith("%PDF-1.4") && content.contains("/Count 3") && content.endsWith("%%EOF\n"));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(content.length(), progress.getMax());

        Map<String, Object> read = contents().get(0);
        // Opening the PDF is reported as a read: the count rises from 12.0 to 13.0, and the item
        // is flagged read for this user.
        assertEquals(13.0, read.get("readCount"));
        assertEquals(true, read.get("read"));
        assertTrue(dart.messages(FlutterManager.MessageChannel).toString().contains("refreshTaskPage"));
    }

    /** The college's contents, as the knowledge-base page asks for them. */
    static List<Map<String, Object>> contents() throws Exception {
        // Posts an empty parameter map to the content-list endpoint of the BUSI_MINE_APP module
        // and waits for the callback to fill the reference.
        AtomicReference<List<Map<String, Object>>> list = new AtomicReference<>();
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_MINE_APP, "app/insuranceCollege/contentList",
                new HashMap<>(), new ICallBack<List<Map<String, Object>>>() {
                    @Override
                    public void onSuccess(BaseResponse response, List<Map<String, Object>> data) {
                        list.set(data);
                    }
                });
        ClaimScreens.waitFor(() -> list.get() != null);
        assertNotNull(list.get());
        return list.get();
    }
}
