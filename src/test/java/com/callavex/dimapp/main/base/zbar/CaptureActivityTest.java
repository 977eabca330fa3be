/*
 * Runs a CaptureActivity subclass under Robolectric through one scan cycle: the camera opens on
 * resume, the preview starts when the surface is reported, a frame with no code reports nothing,
 * and a handed result stops the preview until restartPreview is called. The subclass keeps every
 * result that reaches checkResult. The test reads the private mCamera field by reflection so it
 * can check the preview state through ShadowCamera.
 */
package com.callavex.dimapp.main.base.zbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.callavex.dimapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A scan screen as ScanQrActivity builds one: the camera starts on resume, results are kept. */
    public static class RecordingCaptureActivity extends CaptureActivity {
        /**
         * Filled only after super.checkResult returns, so a result the base class throws on is
         * never recorded.
         */
        final List<String> results = new ArrayList<>();

        @Override
        protected void onResume() {
            super.onResume();
            // Runs after super.onResume, so mCamera is already set when setup() returns;
            // openedCamera depends on that.
            startCamera();
        }

        @Override
        public void checkResult(String result) {
            super.checkResult(result);
            results.add(result);
        }
    }

    @Test
    public void scansFramesUntilAResultThenWaitsForRestart() {
        // The permission and the camera entry must exist before the activity is built, because
        // setup() runs onResume and that opens the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        RecordingCaptureActivity activity = Robolectric.buildActivity(RecordingCaptureActivity.class).setup().get();

        Camera camera = openedCamera(activity);
        assertTrue("camera opened on resume", camera != null);
        ShadowCamera shadowCamera = shadowOf(camera);
        // The preview starts once the platform reports the preview surface.
        SurfaceView preview = activity.findViewById(R.id.capture_preview);
        activity.surfaceCreated(preview.getHolder());
        assertTrue(shadowCamera.isPreviewing());

        // A frame without a code: nothing is reported and scanning goes on.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One YUV 4:2:0 frame is a full-size luma plane plus half as much chroma. For a 640x480
        // preview that is 307200 + 153600 = 460800 bytes. The zero-filled array holds no code, so
        // results stays empty.
        shadowCamera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertEquals(0, activity.results.size());

        // The decoder hands over a code: scanning stops until the screen restarts it.
        activity.checkResult("WO-0001");
        assertEquals(1, activity.results.size());
        assertFalse(shadowCamera.isPreviewing());
        activity.restartPreview();
        assertTrue(shadowCamera.isPreviewing());
    }

    private static Camera openedCamera(CaptureActivity activity) {
        try {
            // Looks the field up by the exact name mCamera. If the field is renamed,
            // NoSuchFieldException is raised and surfaces as the AssertionError below.
            java.lang.reflect.Field field = CaptureActivity.class.getDeclaredField("mCamera");
            field.setAccessible(true);
            return (Camera) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
