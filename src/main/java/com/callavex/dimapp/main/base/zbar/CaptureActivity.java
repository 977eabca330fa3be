/*
 * Base screen for barcode scanning. It checks camera permission, opens the camera, feeds preview
 * frames one at a time to a ZBar scanner as grayscale Y800 images, and stops at the first decoded
 * symbol. The preview starts only once the camera is open and the surface exists, so startCamera
 * and surfaceCreated each start it if the other condition already holds. mScanning gates frame
 * handling: startCamera and restartPreview set it, checkResult and releaseCamera clear it. onPause
 * releases the camera, and a later startCamera or restartPreview reopens it.
 */
package com.callavex.dimapp.main.base.zbar;

import android.Manifest;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.base.zbar.utils.Config;
import com.callavex.dimapp.main.base.zbar.utils.SharePreferenceUtils;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ToastUtil;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 二维码扫描基类：相机预览，逐帧交给 ZBar 识别，识别到内容后停止扫描并回调 checkResult。
 * 子类在 onResume 里调用 startCamera，处理完结果后用 restartPreview 继续扫描。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, EasyPermissions.PermissionCallbacks {

    /**
     * EasyPermissions hands this code back to the granted and denied callbacks so the result can
     * be matched to this request.
     */
    private static final int REQUEST_CAMERA = 0x2001;
    private final String[] permissions = new String[]{Manifest.permission.CAMERA};

    private SurfaceView mPreviewView;
    private SurfaceHolder mHolder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startCamera starts the preview only
     * while it is true.
     */
    private boolean mHasSurface;
    private Camera mCamera;
    /**
     * One scanner is reused for every frame instead of being created per callback.
     */
    private final ImageScanner mScanner = new ImageScanner();
    /**
     * true 时识别下一帧；识别到结果后置 false，直到 restartPreview
     */
    private boolean mScanning;

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_capture_layout;
    }

    @Override
    protected void mInitView() {
        CustomActionBar actionBar = findViewById(R.id.mCustomActionBar);
        if (actionBar != null) {
            actionBar.setOnBackClickListener(v -> finish());
        }
        mPreviewView = findViewById(R.id.capture_preview);
        mHolder = mPreviewView.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * 打开相机开始扫描；无相机权限时先申请
     */
    protected void startCamera() {
        // Without permission the request is sent and the method returns; onPermissionsGranted
        // calls startCamera again once the user agrees.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "扫码需要使用相机权限", REQUEST_CAMERA, permissions);
            return;
        }
        // Set before the camera opens, so a surface created later sees it in surfaceCreated and
        // starts the preview.
        mScanning = true;
        if (mCamera == null) {
            try {
                // Camera.open throws RuntimeException when the camera is busy or unavailable, and
                // it returns null on devices without a back camera, so both cases end in the null
                // check below.
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                mCamera = null;
            }
            if (mCamera == null) {
                ToastUtil.show(this, "无法打开相机");
                return;
            }
            // Parameters are set only when the camera is newly opened; a camera that is already
            // open keeps its earlier settings.
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous focus is applied only if the stored preference (default true) allows it
            // and the device lists the mode; otherwise the device's default focus mode stays.
            if (SharePreferenceUtils.getBoolean(Config.KEY_AUTO_FOCUS, true)) {
                List<String> modes = parameters.getSupportedFocusModes();
                if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    mCamera.setParameters(parameters);
                }
            }
        }
        // If the surface is not ready yet, surfaceCreated starts the preview later because
        // mScanning is already true.
        if (mHasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
        } catch (Exception e) {
            // 预览画面不可用时仍可取帧识别
        }
        // A one-shot callback delivers a single frame. onPreviewFrame registers a new one after
        // each frame without a result, so frames are decoded one at a time.
        mCamera.setOneShotPreviewCallback(this);
        mCamera.startPreview();
    }

    /**
     * 继续扫描（结果处理完、或对话框取消后）
     */
    protected void restartPreview() {
        // Frame handling is re-enabled before the callback is registered again. If the camera was
        // released, for example after onPause, this goes through the full startCamera path,
        // including the permission check.
        mScanning = true;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
            mCamera.startPreview();
        } else {
            startCamera();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after a result or after release are ignored, and no new callback is
        // registered, so scanning stays stopped.
        if (!mScanning || camera == null) {
            return;
        }
        // With no preview format set, preview bytes are NV21, whose first width*height bytes are
        // the luminance plane. Declaring Y800 lets ZBar read just that grayscale plane; at 640x480
        // that is the first 307200 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Image image = new Image(size.width, size.height, "Y800");
        image.setData(data);
        String result = null;
        // scanImage returns the number of symbols found, and the first symbol with non-null data
        // is used.
        if (mScanner.scanImage(image) > 0) {
            for (Symbol symbol : mScanner.getResults()) {
                result = symbol.getData();
                if (result != null) {
                    break;
                }
            }
        }
        if (result != null) {
            checkResult(result);
        } else {
            // Nothing was decoded, so the next frame is requested to keep the loop going.
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 识别结果回调；基类停止扫描并振动提示，子类处理内容
     */
    public void checkResult(String result) {
        // Clearing the flag and stopping the preview halts the loop until restartPreview;
        // subclasses that override this should call super to keep that behavior.
        mScanning = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // A 200 ms buzz gives feedback, and it is skipped on devices without a vibrator.
            vibrator.vibrate(200);
        }
    }

    private void releaseCamera() {
        mScanning = false;
        if (mCamera != null) {
            // The callback is detached first so no frame is delivered to a camera that is being
            // released.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Nulling the field makes startCamera open the camera again next time, and
            // restartPreview goes through startCamera.
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        // Releasing before super.onPause frees the camera while this screen is in the background.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        mHasSurface = true;
        // The preview starts only when a scan was requested, so a surface that appears before
        // startCamera, or after a result, does not restart frames.
        if (mScanning) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is released in onPause.
        mHasSurface = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Calls startCamera again now that permission is granted.
        startCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Scanning stays off until startCamera or restartPreview is called again.
        ToastUtil.show(this, "请同意相机权限，否则无法扫码");
    }
}
