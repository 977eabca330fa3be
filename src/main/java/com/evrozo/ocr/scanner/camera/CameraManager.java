/*
 * Owns one Camera instance and the scan-frame geometry. openDriver opens the camera and binds it
 * to a surface. startPreview and stopPreview toggle the previewing flag, which gates frame
 * requests and picture taking. closeDriver releases everything. The frame rectangle and screen
 * size are static and shared by all instances: the newest instance sets the screen size,
 * setFramingPercent changes the proportions, and the rectangle is computed lazily and cached until
 * a call clears it. Instance methods lock the object, while the static frame methods lock the
 * class.
 */
package com.evrozo.ocr.scanner.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.evrozo.ocr.scanner.CaptureActivity;
import com.evrozo.ocr.scanner.DebugLog;
import com.evrozo.ocr.scanner.common.WztUtils;
import com.callavex.lib_core.R;

import java.io.IOException;

/**
 * 相机的打开、预览、拍照、闪光灯、缩放，以及扫描框在预览中的位置。
 * 扫描框的宽高以屏幕宽度的百分比给出（ScanBoxView 设置），框居中。
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final int DEFAULT_WIDTH_PERCENT = 85;
    private static final int DEFAULT_HEIGHT_PERCENT = 67;

    /**
     * Cached frame; null means it is recomputed on the next read. It is cleared by
     * setFramingPercent, getNewFramingRect, setFramingRectInPreviewNull and closeDriver.
     */
    private static Rect framingRectInPreview;
    /**
     * Set by each constructor, so the most recently created instance decides the screen size used
     * for the frame.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Frame width as a percentage of screen width. heightPercent is a percentage of that frame
     * width, not of the screen height.
     */
    private static int widthPercent = DEFAULT_WIDTH_PERCENT;
    private static int heightPercent = DEFAULT_HEIGHT_PERCENT;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private boolean torchOn;

    public CameraManager(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * 设置扫描框的宽（屏幕宽度的百分比）和高（框宽的百分比），下次取框时按新值计算
     */
    public static synchronized void setFramingPercent(int width, int height) {
        // Zero or negative values keep the previous setting, but the cache is cleared in every
        // case.
        if (width > 0) {
            widthPercent = width;
        }
        if (height > 0) {
            heightPercent = height;
        }
        framingRectInPreview = null;
    }

    /**
     * 当前扫描框；屏幕尺寸未知（还没有 CameraManager）时为 null
     */
    public static synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null && screenWidth > 0 && screenHeight > 0) {
            // Example on a 1080x1920 screen with the defaults: width 1080*85/100 = 918, height
            // 918*67/100 = 615, left (1080-918)/2 = 81, top (1920-615)/2 = 652, giving Rect(81,
            // 652, 999, 1267). Integer division rounds down, and the height is capped at the
            // screen height.
            int width = screenWidth * widthPercent / 100;
            int height = Math.min(width * heightPercent / 100, screenHeight);
            int left = (screenWidth - width) / 2;
            int top = (screenHeight - height) / 2;
            framingRectInPreview = new Rect(left, top, left + width, top + height);
        }
        return framingRectInPreview;
    }

    /**
     * 按当前宽高比例重新计算扫描框
     */
    public static synchronized Rect getNewFramingRect() {
        framingRectInPreview = null;
        return getFramingRectInPreview();
    }

    public synchronized void setFramingRectInPreviewNull() {
        framingRectInPreview = null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A camera that is already open is reused, so calling openDriver again only reapplies the
        // orientation and the surface.
        Camera theCamera = camera;
        if (theCamera == null) {
            try {
                // Camera.open opens the first back-facing camera and returns null when there is
                // none. Both failure paths become an IOException, so callers handle a single type.
                theCamera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("camera can not be opened", e);
            }
            if (theCamera == null) {
                throw new IOException("no camera");
            }
            camera = theCamera;
        }
        // 竖屏时相机画面需旋转 90 度
        WztUtils.currentOri = WztUtils.getScreenOrientation(context)
                == android.content.res.Configuration.ORIENTATION_PORTRAIT ? 90 : 0;
        // The rotation is stored in WztUtils.currentOri before it is applied, where other code can
        // read it.
        theCamera.setDisplayOrientation(WztUtils.currentOri);
        theCamera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Preview is stopped before release, so the flag never reports a running preview on a
            // released camera. The cached frame is dropped as well.
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        // Because of the flag check, repeated calls do nothing, and a call made before openDriver
        // does nothing too.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取一帧预览画面（NV21），交给 handler 的 message what
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        // Nothing is requested unless the preview is running, so in that case the handler never
        // receives the message.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    // The preview size is read when the frame arrives. The message carries the
                    // width in arg1, the height in arg2 and the frame bytes in obj.
                    Point size = previewSize(cam);
                    if (handler != null && data != null && size != null) {
                        handler.obtainMessage(message, size.x, size.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * 拍照，得到的 JPEG 交给扫描页的 handler（decode_succeeded 或按引擎识别）
     */
    public synchronized void startTakePicture() {
        // takePicture needs a running preview. Without one, only a warning is logged and no
        // picture is delivered.
        if (camera == null || !previewing) {
            DebugLog.w("takePicture without preview");
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                synchronized (CameraManager.this) {
                    // The camera stops its preview after taking a picture, so the flag is reset
                    // here. startPreview must be called again before the next frame request or
                    // picture.
                    previewing = false;
                }
                // The JPEG reaches a handler only when the context is the scanner's
                // CaptureActivity and that activity has a handler; otherwise it is dropped.
                Handler handler = context instanceof CaptureActivity ? ((CaptureActivity) context).getHandler() : null;
                if (handler == null || data == null) {
                    return;
                }
                Message message = handler.obtainMessage(R.id_2.decode_succeeded, data);
                message.sendToTarget();
            }
        });
    }

    public synchronized void setTorch(boolean newSetting) {
        // Skips the parameter round trip when no camera is open or the requested state equals the
        // remembered one.
        if (camera == null || newSetting == torchOn) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        torchOn = newSetting;
    }

    public synchronized void zoomIn() {
        zoomBy(1);
    }

    public synchronized void zoomOut() {
        zoomBy(-1);
    }

    /**
     * Not synchronized itself; it is only called from the synchronized zoomIn and zoomOut.
     */
    private void zoomBy(int step) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // The result is clamped to 0..maxZoom: zooming out at 0 stays at 0, and zooming in at the
        // maximum stays at the maximum.
        int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + step));
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    private static Point previewSize(Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        return size == null ? null : new Point(size.width, size.height);
    }

    /**
     * JPEG 数据转图片
     */
    public static Bitmap decodeJpeg(byte[] data) {
        // Returns null for null input, and BitmapFactory also returns null for bytes it cannot
        // decode.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
