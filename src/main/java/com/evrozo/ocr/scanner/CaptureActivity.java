/*
 * Runs a camera scan screen for a recognition engine; subclasses supply the layouts, the scan box,
 * the preview surface and the result callback. onCreate reads the engine, engine ID and mode from
 * the launching intent. Each onResume builds a fresh CameraManager and opens the camera either at
 * once or when surfaceCreated fires. initCamera then creates the CaptureActivityHandler, whose
 * decoded results arrive through handleDecode and go on to resultCallBack. onPause tears this down
 * in the reverse order. setScanMode and setTakeMode reconfigure the shared engine, and a one-shot
 * light sensor reading may switch the torch on.
 */
package com.evrozo.ocr.scanner;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TengineID;
import com.evrozo.ocr.scanner.camera.CameraManager;
import com.evrozo.ocr.scanner.common.WztUtils;
import com.evrozo.ocr.scanner.decode.CaptureActivityHandler;
import com.evrozo.ocr.scanner.engine.InfoCollection;
import com.evrozo.ocr.scanner.view.ScanBoxView;
import com.callavex.lib_core.R;

import java.io.IOException;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly,
 * shows feedback as the image processing is happening, and then overlays the
 * results when a scan is successful.
 */
public abstract class CaptureActivity extends AppCompatActivity implements
        SurfaceHolder.Callback {
    private static final int REQUEST_CODE = 100;
    private static final int PARSE_BARCODE_SUC = 200;
    private static final int PARSE_BARCODE_FAIL = 300;
    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * These are static, so every instance of this activity shares the same two bitmap slots.
     */
    public static Bitmap takeBitmap = null;
    public static Bitmap smallBitmap = null;

    //聚焦模式
    public final static int SCAN_MODE = 1;
    //拍照模式
    public final static int TAKE_MODE = 2;
    //边拍边扫模式
    public final static int SCAN_AND_TAKE_MODE = 3;

    public CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private InfoCollection lastResult;
    /**
     * surfaceCreated sets this and surfaceDestroyed clears it; onResume and onPause read it to
     * choose between opening the camera directly and waiting on the surface callback.
     */
    private boolean hasSurface;
    private IntentSource source;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    private ScanBoxView scanBoxView;
    /**
     * setScanMode and setTakeMode call this without a null check, so it must come from the intent
     * or from setEngine before either one runs.
     */
    private TRECAPI engine = null;
    private TengineID tengineID = TengineID.TIDBANK;

    // 是否处于拍照状态
    public int mode = SCAN_MODE;
    // 是否在扫框中解码
    public boolean isDecodeInRect = false;
    // 是否将图片保存到本地
    public boolean isSaveToData = false;
    // 闪光灯是否打开
    public boolean isFlashlightOpen = false;
    // 加速器是否注册
    private boolean isSensorRegister = true;
    /**
     * This is the pending one-shot light listener, or null once it has had its reading. onResume
     * re-registers it and onPause unregisters it.
     */
    private SensorEventListener lightListener;


    /**
     * 获取自定义布局的id(竖屏模式)
     */
    protected abstract int getPortraitContentViewIDByCustom();

    /**
     * 获取自定义布局的id(横屏模式)
     */
    protected abstract int getLandscapeContentViewIDByCustom();

    /**
     * 获取自定义的ScanBoxView控件
     */
    protected abstract ScanBoxView getScanBoxViewByCustom();

    /**
     * 获取自定义的SurfaceView控件
     */
    protected abstract SurfaceView getSurfaceViewByCustom();

    protected abstract void resultCallBack(InfoCollection result, Bitmap bitmap);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Keeps the display on while scanning, because the user may hold the phone still for a
        // long time without touching it.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮

        // The layout is chosen from the orientation at creation time, so each subclass must
        // provide both a portrait and a landscape layout.
        if (WztUtils.getScreenOrientation(this) == Configuration.ORIENTATION_PORTRAIT)
            setContentView(getPortraitContentViewIDByCustom());
        else
            setContentView(getLandscapeContentViewIDByCustom());

        hasSurface = false;
        // These helpers are created once per instance; onResume and onPause only start and stop
        // them.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);

        engine = (TRECAPI) getIntent().getSerializableExtra(
                TRECAPI.class.getSimpleName());
        // This replaces the TIDBANK default. If the extra is absent it becomes null, and every
        // engine comparison in this class then takes its final else branch.
        tengineID = (TengineID) getIntent().getSerializableExtra(
                TengineID.class.getSimpleName());
        // The cast unboxes an Integer, so a launching intent without a "MODE" extra throws a
        // NullPointerException here.
        mode = (int) getIntent().getSerializableExtra("MODE");

        // isDecodeInRect is read from the intent only in take mode; in the other modes it keeps
        // its false default.
        if (mode == TAKE_MODE) {
            isDecodeInRect = getIntent().getBooleanExtra("IS_DECODE_IN_RECT",
                    false);
        }
        // The default for saving differs by mode: it is true when taking pictures and false when
        // scanning or doing both, unless the intent says otherwise.
        if (mode == TAKE_MODE) {
            isSaveToData = getIntent()
                    .getBooleanExtra("IS_SAVE_TO_DATA", true);
        } else {
            isSaveToData = getIntent().getBooleanExtra("IS_SAVE_TO_DATA",
                    false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is built on every resume because onPause closes the driver. The scan
        // box is then rebound to this new instance.
        cameraManager = new CameraManager(this);

        scanBoxView = getScanBoxViewByCustom();
        scanBoxView.setCameraManager(cameraManager);

        // Clearing the handler lets initCamera create a fresh one for this resume.
        handler = null;
        lastResult = null;

        SurfaceHolder surfaceHolder = getSurfaceViewByCustom().getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Once registered, surfaceCreated calls initCamera when the surface becomes ready.
            surfaceHolder.addCallback(this);
        }

        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();
        // A listener that has not yet received a reading is re-registered after a pause, so the
        // torch decision still gets made.
        if (lightListener != null) {
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            sm.registerListener(lightListener, sm.getDefaultSensor(Sensor.TYPE_LIGHT),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        // With source set to NONE, the back key can restart the preview instead of leaving the
        // screen while a result is shown.
        source = IntentSource.NONE;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped and dropped before the camera is closed.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        if (lightListener != null) {
            ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(lightListener);
        }
        ambientLightManager.stop();
        beepManager.close();
        cameraManager.closeDriver();
        // When no surface exists, the callback added in onResume is removed so it cannot open a
        // camera for a paused activity. When the surface survives, the next onResume opens the
        // camera directly.
        if (!hasSurface) {
            SurfaceView surfaceView = getSurfaceViewByCustom();
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The inactivity timer is only paused in onPause, so it is shut down here for good.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed only while a result is held; in that case it restarts
                // the preview at once instead of finishing the activity.
                if (source == IntentSource.NONE && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app
                return true;
            // Volume keys control the zoom
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.zoomIn();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.zoomOut();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            DebugLog
                    .e("*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag guard stops a repeated callback from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * A valid result has been found, so give an indication of success and
     * pass on the results.
     *
     * @param infoCollection The recognized contents.
     * @param bitmap         The bitmap of the camera data which was decoded.
     */
    public void handleDecode(InfoCollection infoCollection, Bitmap bitmap,
                             float scaleFactor) {
        // Resets the inactivity countdown and gives audible and haptic feedback before handing the
        // result to the subclass.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        resultCallBack(infoCollection, bitmap);
    }

    /**
     * Only the restart_preview message is delayed. The status reset and startPreview run right
     * away, and they also run when no handler exists.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id_2.restart_preview, delayMS);
        }
        resetStatusView();
        getCameraManager().startPreview();
    }

    /**
     * This behaves the same as the overload above, with a fixed 300 ms delay.
     */
    public void restartPreviewAfterDelay() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id_2.restart_preview, 300L);
        }
        resetStatusView();
        getCameraManager().startPreview();
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void setScanBoxView(ScanBoxView scanBoxView) {
        this.scanBoxView = scanBoxView;
    }

    public void showTip() {

    }

    public TRECAPI getEngine() {
        return engine;
    }

    public void setEngine(TRECAPI engine) {
        this.engine = engine;
    }

    public TengineID getTengineID() {
        return tengineID;
    }

    public void setTengineID(TengineID tengineID) {
        this.tengineID = tengineID;
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    private void resetStatusView() {
        scanBoxView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    public void drawViewfinder() {
        scanBoxView.drawViewfinder();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // If the camera is already open, the method returns early so that a late surface callback
        // cannot reopen the driver or build a second handler.
        if (cameraManager.isOpen()) {
            DebugLog
                    .w("initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (handler == null) {
                // The handler needs an open camera, so it is created only after openDriver
                // succeeds, and only if none exists yet.
                handler = new CaptureActivityHandler(this, characterSet,
                        cameraManager);
            }

        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            DebugLog.w("Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        } catch (Exception e) {
            displayFrameworkBugMessageAndExit();
        }
    }

    private void decodeOrStoreSavedBitmap(Bitmap bitmap) {
        Message message = Message.obtain(handler,
                R.id_2.decode_succeeded, null);
        handler.sendMessage(message);
    }

    /**
     * FinishListener is attached to both the OK button and cancellation, so any way of dismissing
     * the dialog closes the activity.
     */
    public void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.msg_title));
        builder.setMessage("        "
                + getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok,
                new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**********************************************************
     * 方法定义
     ***********************************************************/
    /**
     * 打开闪光灯
     */
    protected void openFlashLight() {
        // cameraManager is first assigned in onResume, so the null check covers calls made before
        // the first resume.
        if (cameraManager != null) {
            cameraManager.setTorch(true);
        }
    }

    /**
     * 关闭闪光灯
     */
    protected void closeFlashLight() {
        if (cameraManager != null) {
            cameraManager.setTorch(false);
        }
    }

    /**
     * 设置屏幕方向
     *
     * @param orientation 屏幕方向
     *
     *                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE(横向)
     *                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT(竖轴)
     */
    protected void setScreenOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    /**
     * 横竖屏切换
     */
    protected void changeScreenOrientation() {
        // The target orientation is the opposite of the current one: portrait requests landscape,
        // and anything else requests portrait.
        if (WztUtils.getScreenOrientation(CaptureActivity.this) == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            //切换成横屏
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {//横屏
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 拍照
     */
    protected void takePicture() {
        // As with the torch methods, nothing happens before the first onResume has created
        // cameraManager.
        if (cameraManager != null) {
            cameraManager.startTakePicture();
        }
    }

    /**
     * 设置为聚焦模式
     */
    protected void setScanMode() {
        // Double-checked switch: a cheap check without the lock, then a second check inside the
        // lock, so that concurrent callers reconfigure the engine only once.
        if (mode == SCAN_MODE)
            return;
        synchronized (this) {
            if (mode == SCAN_MODE)
                return;
            mode = SCAN_MODE;
            // Scan mode passes 1 as the support flag, while setTakeMode passes 0.
            engine.TR_SetSupportEngine(tengineID, 1);

            // TIDBANK gets the opposite T_SET_RECMODE values from the other engines. In scan mode
            // TIDBANK uses (0, 1) and the others use (1, 1); in take mode TIDBANK uses (1, 0) and
            // the others use (0, 0).
            if (tengineID == TengineID.TIDBANK) {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 0, 1);
            } else {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 1, 1);
            }
            getCameraManager().setFramingRectInPreviewNull();
            Handler handler = getHandler();
            // This posts decode_failed to the handler, the same message restartPictureAfterDelay
            // sends after restarting the preview.
            if (handler != null) {
                Message.obtain(handler, R.id_2.decode_failed)
                        .sendToTarget();
            }
        }
    }

    /**
     * 设置为拍照模式
     */
    protected void setTakeMode() {
        if (mode == TAKE_MODE)
            return;
        synchronized (this) {
            if (mode == TAKE_MODE)
                return;
            mode = TAKE_MODE;
            engine.TR_SetSupportEngine(tengineID, 0);
            if (tengineID == TengineID.TIDBANK) {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 1, 0);
            } else {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 0, 0);
            }

            getCameraManager().setFramingRectInPreviewNull();
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the UI thread. After 300 ms the alignment line and
            // point progress in the scan box are cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanBoxView.setAlignmentLine(0);
                    scanBoxView.clearPointProgress();
                }
            }, 300);
        }
    }

    public void restartPictureAfterDelay(long delayMS) {

        // Unlike restartPreviewAfterDelay, every step here waits for the delay: the preview
        // restarts, decode_failed is posted, and the scan box reappears. A delay of 0 still defers
        // these steps to a later turn of the Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCameraManager().startPreview();
                if (handler != null) {
                    Message.obtain(handler, R.id_2.decode_failed).sendToTarget();
                }
                scanBoxView.setVisibility(View.VISIBLE);
            }
        }, delayMS);
    }


    /**
     * 根据tengine引擎,设置扫描框的宽和高
     */
    public ScanBoxView setWidthHeight(ScanBoxView scanBoxView) {
        // Sizes by engine: PTVIN gets 85 by 35; TIDLPR, TIDJSZCARD, TIDXSZCARD, TIDCARD2 and
        // TIDCARDBACK get 85 by 67; TIDVEHICLE_CERTIFICAT and TIDBIZLIC get 85 by 100. Any other
        // engine, including null, hides the box. The same view is returned so calls can be
        // chained.
        if (getTengineID() == TengineID.PTVIN) {
            scanBoxView.setVisibility(View.VISIBLE);
            scanBoxView.setmBarcodeRectWidth(85);
            scanBoxView.setBarcodeRectHeight(35);
        } else if (getTengineID() == TengineID.TIDLPR||getTengineID() == TengineID.TIDJSZCARD||getTengineID() == TengineID.TIDXSZCARD||getTengineID() == TengineID.TIDCARD2||getTengineID() == TengineID.TIDCARDBACK) {
            scanBoxView.setVisibility(View.VISIBLE);
            scanBoxView.setmBarcodeRectWidth(85);
            scanBoxView.setBarcodeRectHeight(67);
        }else if (getTengineID() == TengineID.TIDVEHICLE_CERTIFICAT||getTengineID() == TengineID.TIDBIZLIC) {
            scanBoxView.setVisibility(View.VISIBLE);
            scanBoxView.setmBarcodeRectWidth(85);
            scanBoxView.setBarcodeRectHeight(100);
        }  else {
            scanBoxView.setVisibility(View.GONE);
        }
        return scanBoxView;
    }

    /**
     * 根据tengine引擎,设置对应的MaskDrawable示例图片
     */
    public ScanBoxView setMaskDrawable(ScanBoxView scanBoxView) {
        // getDimension converts the dp resource to pixels, and the cast truncates it. TIDJSZCARD
        // and TIDBIZLIC have no example image of their own, so they fall to the else branch, which
        // passes resource 0 with 30.
        if (getTengineID() == TengineID.TIDLPR) {
            scanBoxView.setMaskDrawable(R.drawable.scan_example_lisceno, (int) getResources().getDimension(R.dimen.dp60));
        } else if (getTengineID() == TengineID.TIDXSZCARD) {
            scanBoxView.setMaskDrawable(R.drawable.scan_example_vechile, (int) getResources().getDimension(R.dimen.dp30));
        } else if (getTengineID() == TengineID.TIDVEHICLE_CERTIFICAT) {
            scanBoxView.setMaskDrawable(R.drawable.scan_example_verfy, (int) getResources().getDimension(R.dimen.dp80));
        } else if (getTengineID() == TengineID.TIDCARD2) {
            scanBoxView.setMaskDrawable(R.drawable.sacn_example_card_front, (int) getResources().getDimension(R.dimen.dp40));
        }else if (getTengineID() == TengineID.TIDCARDBACK) {
            scanBoxView.setMaskDrawable(R.drawable.scan_example_card_back, (int) getResources().getDimension(R.dimen.dp40));
        } else {
            scanBoxView.setMaskDrawable(0, 30);
        }
        return scanBoxView;
    }

    /**
     * 根据tengine引擎,设置拍摄中的提示文字scanBoxView.setMyTipText
     */
    public ScanBoxView setTipText(ScanBoxView scanBoxView) {
        // Each tip asks the user to place the named item (plate, ID front, ID back, vehicle
        // licence, driving licence, certificate, business licence) in the frame at a suitable
        // angle. Other engines get an empty tip.
        if(getTengineID() == TengineID.TIDLPR) {
            scanBoxView.setMyTipText("请将车牌置于拍摄框内，确保拍摄角度合适");
        }else if(getTengineID() == TengineID.TIDCARD2) {
            scanBoxView.setMyTipText("请将身份证正面置于拍摄框内，确保拍摄角度合适");
        }else if(getTengineID() == TengineID.TIDCARDBACK) {
            scanBoxView.setMyTipText("请将身份证背面置于拍摄框内，确保拍摄角度合适");
        }else if(getTengineID() == TengineID.TIDXSZCARD) {
            scanBoxView.setMyTipText("请将行驶证置于拍摄框内，确保拍摄角度合适");
        }else if(getTengineID() == TengineID.TIDJSZCARD) {
            scanBoxView.setMyTipText("请将驾驶证置于拍摄框内，确保拍摄角度合适");
        } else if(getTengineID() == TengineID.TIDVEHICLE_CERTIFICAT) {
            scanBoxView.setMyTipText("请将合格证置于拍摄框内，确保拍摄角度合适");
        } else if(getTengineID() == TengineID.TIDBIZLIC) {
            scanBoxView.setMyTipText("请将营业执照置于拍摄框内，确保拍摄角度合适");
        } else {
            scanBoxView.setMyTipText("");
        }
        return scanBoxView;
    }

    /**
     * 判断是否需要打开闪光灯
     */
    public void lightSensors() {
        // Each call replaces any earlier listener, and the listener unregisters itself once a
        // reading has arrived.
        final SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (lightListener != null) {
            sm.unregisterListener(lightListener);
        }
        // Each call registers a new listener for the default light sensor at normal delay and
        // stores it in lightListener, so onResume and onPause can manage it.
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        SensorEventListener lsn = new SensorEventListener() {
            public void onSensorChanged(SensorEvent e) {
                sm.unregisterListener(this);
                // The field is cleared only if it still refers to this listener, so a newer
                // listener stored by a later call is not lost.
                if (lightListener == this) {
                    lightListener = null;
                }
                // Once one reading has been handled, later listeners stop here without looking at
                // the value.
                if (!isSensorRegister) {
                    return;
                }
                float li = e.values[0];
                // TYPE_LIGHT reports lux in values[0]. For example, a reading of 50 turns the
                // torch on, while a reading of 120 leaves it off. In both cases isSensorRegister
                // becomes false, so no later reading is acted on.
                if (li < 80) {
                    if (!isFlashlightOpen) {
                        openFlashLight();
                        isFlashlightOpen = true;
                    }
                }
                isSensorRegister = false;
            }

            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        lightListener = lsn;
        sm.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
