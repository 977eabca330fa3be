/*
 * Checks uploading an order's two certificate pictures. pick writes a real JPEG to the cache, taps
 * the certificate view, chooses the album in the dialog that opens, and feeds the file back as the
 * album's result. Both pictures must then show as bitmaps. The upload button sends one multipart
 * request with both files and finishes the screen. The backend's recorded requests are then
 * checked: the save request must carry the same paths the upload request named, in the same order.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.open;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.route;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.callavex.dimapp.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.backend.BackendServer;

/**
 * Uploading an order's two certificates: the ID card and the driving licence are picked from the
 * album and shown, uploaded together (multipart) and saved to the order under their upload paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PostCardsActivityTest {

    /**
     * Held statically because the test reads the server's recorded requests after the screen has
     * finished.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = QuoteJobSupport.startBackend();
    }

    @Test
    public void twoCertificatesAreUploadedAndSaved() throws Exception {
        QuoteJobSupport.signIn();
        // The screen asks for camera and storage access before offering the picker, so both are
        // granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostCardsActivity screen = open(route("/policy/PostCardsActivity").withString("orderNo", "PO202612130001"));

        // The ID card is picked first, and the assertions below rely on its path coming first in
        // imgPaths.
        pick(screen, R.id_2.post_card_id_card, "id_card.jpg");
        pick(screen, R.id_2.post_card_driving_license, "licence.jpg");
        assertTrue(((ImageView) screen.findViewById(R.id_2.post_card_id_card)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) screen.findViewById(R.id_2.post_card_driving_license)).getDrawable() instanceof BitmapDrawable);

        // The upload runs asynchronously and the screen finishes once the pictures are saved, so
        // finishing is the signal to wait for.
        screen.findViewById(R.id_2.post_card_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> uploads = backend.getRequests("app/supportWorksheet/uploadCards");
        // Both pictures travel in the first upload request, so the upload is a single multipart
        // call and not one call per file.
        assertEquals(2, uploads.get(0).getAsJsonArray("files").size());
        // imgPaths is a comma-separated list; index 0 belongs to the ID card and index 1 to the
        // licence, matching the order of picking.
        String[] paths = uploads.get(0).get("imgPaths").getAsString().split(",");
        assertTrue(paths[0].endsWith(".jpg") && paths[0].contains("idCard_") && paths[1].contains("vehicleLicense_"));

        // The order keeps the uploaded pictures' paths.
        List<JsonObject> saved = backend.getRequests("app/orderImg/orderImgSave");
        // The save request must reuse exactly the paths returned by the upload, which ties the two
        // calls together.
        assertEquals(paths[0], saved.get(0).get("idcardImgPath").getAsString());
        assertEquals(paths[1], saved.get(0).get("licenseImgPath").getAsString());
    }

    /** Taps a certificate, chooses the album and returns a picture from it. */
    private static void pick(PostCardsActivity screen, int view, String name) throws Exception {
        // A real decodable JPEG is needed because the screen loads the returned picture into its
        // ImageView as a bitmap.
        File picture = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A user's next tap comes later than ClickUtil's double-tap window.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(view).performClick();
        // Idling lets the picker dialog be shown before its album option is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mPhotoSelect).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        // 102 is the request code the screen uses for the album; a different code would mean
        // another source was chosen.
        assertEquals(102, album.requestCode);
        // The result intent carries the picture's file URI as its data, the same way an album
        // returns a selection.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
