/*
 * Drives the scan screen's capture loop through messages on the main thread, using three states.
 * PREVIEW means frames are being requested, SUCCESS follows a result or picture, and DONE follows
 * quitSynchronously and drops every later message. In focus mode each preview frame returns as
 * PREVIEW_FRAME and goes to the decoder for the current card type. A miss posts decode_failed,
 * which requests the next frame, so frames are recognised one at a time. Every outcome ends in
 * activity.handleDecode, with null info when nothing was recognised.
 */
package com.evrozo.ocr.scanner.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.idcard.TRECAPI;
import com.idcard.TengineID;
import com.evrozo.ocr.scanner.CaptureActivity;
import com.evrozo.ocr.scanner.DebugLog;
import com.evrozo.ocr.scanner.camera.CameraManager;
import com.evrozo.ocr.scanner.engine.IEngineDecodeType;
import com.evrozo.ocr.scanner.engine.InfoCollection;
import com.evrozo.ocr.scanner.engine.type.BankDecode;
import com.evrozo.ocr.scanner.engine.type.BlicDecode;
import com.evrozo.ocr.scanner.engine.type.DriveDecode;
import com.evrozo.ocr.scanner.engine.type.IDCardDecode;
import com.evrozo.ocr.scanner.engine.type.LPRDecode;
import com.evrozo.ocr.scanner.engine.type.TravelDecode;
import com.callavex.lib_core.R;

/**
 * 扫描页的消息处理：开启预览；聚焦模式下逐帧交给识别引擎，拍照模式下把照片交给识别引擎
 * （没有引擎时直接把照片交回扫描页），识别到结果后回调 CaptureActivity.handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

    /** 一帧预览画面到达（obj 为 NV21 数据，arg1/arg2 为宽高） */
    private static final int PREVIEW_FRAME = 0x7e0c0001;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final String characterSet;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, String characterSet, CameraManager cameraManager) {
        // The handler is bound to the main looper, so all handling runs on the UI thread,
        // including engine recognition of each frame.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.characterSet = characterSet;
        this.cameraManager = cameraManager;
        // Starting in SUCCESS lets the restartPreviewAndDecode call below move to PREVIEW.
        // startPreview must run before that first frame request.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    /**
     * 各证件类型对应的识别方式；没有对应方式时返回 null
     */
    public static IEngineDecodeType decoderFor(TengineID tengineID) {
        if (tengineID == null) {
            return null;
        }
        // A new decoder instance is built on every call, which means once per frame in focus mode.
        // TIDCARD2 and TIDCARDBACK share IDCardDecode.
        switch (tengineID) {
            case TIDLPR:
                return new LPRDecode();
            case TIDCARD2:
            case TIDCARDBACK:
                return new IDCardDecode();
            case TIDXSZCARD:
                return new TravelDecode();
            case TIDJSZCARD:
                return new DriveDecode();
            case TIDBANK:
                return new BankDecode();
            case TIDBIZLIC:
                return new BlicDecode();
            default:
                return null;
        }
    }

    @Override
    public void handleMessage(Message message) {
        // After quit, no message is handled, including frames delivered after the preview has
        // stopped.
        if (state == State.DONE) {
            return;
        }
        if (message.what == R.id_2.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id_2.decode_succeeded) {
            state = State.SUCCESS;
            onPicture(message.obj);
        } else if (message.what == R.id_2.decode_failed) {
            // 聚焦模式下继续取下一帧
            state = State.PREVIEW;
            requestFrame();
        } else if (message.what == PREVIEW_FRAME) {
            onPreviewFrame((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void onPicture(Object obj) {
        Bitmap bitmap = null;
        InfoCollection info = null;
        // A JPEG is decoded to a bitmap for its size and for display, then recognised from the raw
        // bytes. Without an engine, a decoder or a decodable bitmap, info stays null.
        if (obj instanceof byte[]) {
            byte[] jpeg = (byte[]) obj;
            bitmap = CameraManager.decodeJpeg(jpeg);
            TRECAPI engine = activity.getEngine();
            IEngineDecodeType decoder = decoderFor(activity.getTengineID());
            if (engine != null && decoder != null && bitmap != null) {
                info = decoder.decodeByPicture(jpeg, bitmap.getWidth(), bitmap.getHeight(), activity, engine);
            }
        } else if (obj instanceof Bitmap) {
            bitmap = (Bitmap) obj;
        } else if (obj instanceof InfoCollection) {
            info = (InfoCollection) obj;
            bitmap = CaptureActivity.takeBitmap;
        } else {
            bitmap = CaptureActivity.takeBitmap;
        }
        activity.handleDecode(info, bitmap, 1f);
    }

    private void onPreviewFrame(byte[] data, int width, int height) {
        TRECAPI engine = activity.getEngine();
        IEngineDecodeType decoder = decoderFor(activity.getTengineID());
        // Returning here posts nothing, so the frame loop stops until a restart_preview or
        // decode_failed message arrives.
        if (engine == null || decoder == null || data == null) {
            return;
        }
        InfoCollection info = decoder.decodeByBitmap(data, width, height, activity, engine);
        if (info != null) {
            state = State.SUCCESS;
            activity.handleDecode(info, CaptureActivity.takeBitmap, 1f);
        } else {
            // The failure goes through the queue instead of calling requestFrame directly, so
            // other pending messages, such as a restart, are handled between frames.
            sendEmptyMessage(R.id_2.decode_failed);
        }
    }

    private void requestFrame() {
        // 只有聚焦模式并且有识别引擎时才逐帧识别，拍照模式等用户按快门
        if (activity.mode != CaptureActivity.TAKE_MODE && activity.getEngine() != null) {
            cameraManager.requestPreviewFrame(this, PREVIEW_FRAME);
        }
    }

    private void restartPreviewAndDecode() {
        // Only a SUCCESS state restarts, so a restart_preview that arrives while already in
        // PREVIEW doesn't add a second frame request.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            requestFrame();
            activity.drawViewfinder();
        }
    }

    public void quitSynchronously() {
        // DONE is set first so handleMessage drops anything posted later, while the removals clear
        // what is queued now. characterSet is used only in the log line.
        state = State.DONE;
        cameraManager.stopPreview();
        removeMessages(R.id_2.decode_succeeded);
        removeMessages(R.id_2.decode_failed);
        removeMessages(R.id_2.restart_preview);
        removeMessages(PREVIEW_FRAME);
        DebugLog.i("capture handler quit" + (characterSet == null ? "" : " " + characterSet));
    }
}
