/*
 * Takes a single screenshot of a GL texture by encoding it on a dedicated looper thread and saving
 * the resulting key frame as a JPEG. The constructor starts that thread and blocks until its
 * Handler and SohuVideoEncoder exist; scrot then stores the capture settings in fields and posts
 * MSG_GET_SCROT. The handler initialises the encoder on the shared EGL context, feeds the texture
 * until a key frame comes out, hands it to SohuMediaPlayer.onSaveJpg, then posts MSG_QUIT, which
 * releases the encoder and stops the looper, ending the thread. Each instance serves one capture.
 */
package com.sohu.player;

import android.opengl.EGLContext;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

public class SohuScrotHandler implements Runnable {
    private static final String TAG = SohuScrotHandler.class.getSimpleName();

    private static final int MSG_GET_SCROT = 0;
    private static final int MSG_FRAME_AVAILABLE = 1;
    private static final int MSG_QUIT = 4;
    private static final int MSG_UNINIT_EGLCONTEXT = 3;

    private static final String MSG_DATA_TEXTUREID = "texture_id";
    private static final String MSG_DATA_TRANSFORM = "transform";

    private boolean mReady;
    /**
     * Guards mReady and mHandler between the calling thread and the scrot thread.
     */
    private Object mReadyLock;
    private int mScrotWidth;
    private int mScrotHeight;
    private int mBitRate;
    private SohuEncoderHandler mHandler;
    private GlRectDrawer mDrawer;
    private SohuVideoEncoder mEncoder;
    private SohuScrotListener mListener;
    private String mPath;

    public SohuScrotHandler() {
        mReady = false;
        mReadyLock = new Object();
        mHandler = null;
        mScrotWidth = 0;
        mScrotHeight = 0;
        mBitRate = 0;
        mDrawer = null;
        mListener = null;
        mPath = null;

        DLog.v(TAG, "share egl context from render thread");
        // Waiting here means mHandler is non-null by the time the constructor returns, so scrot
        // can post to it right away.
        synchronized (mReadyLock) {
            if (mReady) {
                DLog.w(TAG, "SohuScrot thread is alreay running");
                return;
            }
            DLog.w(TAG, "SohuScrot Thread setup");
            new Thread(this, "SohuScrotThread").start();
            while (!mReady) {
                try {
                    // Loops on mReady so a spurious wake-up or an interrupt does not end the wait
                    // early.
                    mReadyLock.wait();
                } catch (InterruptedException ie) {
                    /* not expected */
                }
            }
        }
    }

    @Override
    public void run() {
        // The looper must be prepared on this thread before the Handler is created, so the Handler
        // binds to it.
        Looper.prepare();

        synchronized (mReadyLock) {
            mHandler = new SohuEncoderHandler();
            mEncoder = new SohuVideoEncoder();
            mReady = true;
            mReadyLock.notifyAll();
        }
        Looper.loop();

        DLog.v(TAG, "SohuScrot Thread exiting");
        // Reached only after MSG_QUIT stops the loop.
        synchronized (mReadyLock) {
            mHandler = null;
        }
    }

    public void scrot(GlRectDrawer drawer,int textureId, float[] matrix,
                      int width, int height, EGLContext context, String path, SohuScrotListener listener) {
        // Invalid input is reported as ScrotFailed and the thread is told to quit.
        if (TextUtils.isEmpty(path) || width <= 0 || height <= 0) {
            DLog.e(TAG, "scrot parameters is invalid!!!");
            if (null != listener) {
                listener.ScrotFailed();
            }
            mHandler.sendEmptyMessage(MSG_QUIT);
            return;
        }
        // These fields are written before the message is posted and read back by the handler on
        // the scrot thread.
        mPath = path;
        mListener = listener;
        mScrotWidth = width;
        mScrotHeight = height;
        // Fixed bit rate handed to initEncode; callers cannot change it.
        mBitRate = 1200;

        mDrawer = drawer;

        // Width and height travel in arg1/arg2 and the EGL context in obj, though the handler
        // reads the size from the fields; the texture id and matrix go in the Bundle.
        Message msg = mHandler.obtainMessage(MSG_GET_SCROT, mScrotWidth, mScrotHeight, context);
        Bundle data = new Bundle();
        data.putFloatArray(MSG_DATA_TRANSFORM, matrix);
        data.putInt(MSG_DATA_TEXTUREID, textureId);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    private class SohuEncoderHandler extends Handler {
        public SohuEncoderHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Captured first so the catch block can still report failure.
            SohuScrotListener listener = mListener;
            try {
                int msgWhat = msg.what;
                SohuVideoEncoder encoder = mEncoder;
                if (null == encoder) {
                    DLog.e(TAG, "handler can not get SohuVideoEncoder handle");
                    return;
                }

                switch (msgWhat) {
                    case MSG_GET_SCROT: {
                        DLog.e(TAG, "init SohuVideoEncoder : " + encoder);
                        int width = mScrotWidth;
                        int height = mScrotHeight;
                        int bitRate = mBitRate;
                        int mineIndex = 0;
                        GlRectDrawer drawer = mDrawer;
                        String path = mPath;
                        Object context = msg.obj;
                        // The caller's EGLContext is wrapped in an EglBase14.Context so the
                        // encoder shares the render thread's context; a false result is reported
                        // as ScrotFailed.
                        boolean success = encoder.initEncode(drawer, width, height, bitRate, mineIndex, new EglBase14.Context((EGLContext) context));
                        if (success) {
                            DLog.e(TAG, "encodeTexture SohuVideoEncoder : " + encoder);
                            Bundle data = msg.getData();
                            int textureId = data.getInt(SohuScrotHandler.MSG_DATA_TEXTUREID);
                            float[] matrix = data.getFloatArray(SohuScrotHandler.MSG_DATA_TRANSFORM);
                            long timeout = 20;
                            // The first call passes true and every retry passes false.
                            encoder.encodeTexture(true, textureId, matrix, timeout);
                            DLog.e(TAG, "encodeTexture 1 SohuVideoEncoder");
                            DLog.e(TAG, "dequeueOutputBuffer SohuVideoEncoder : " + encoder);
                            SohuVideoEncoder.OutputBufferInfo bufferInfo = encoder.dequeueOutputBuffer();
                            // Keep feeding the frame until the encoder emits a key frame.
                            while (null == bufferInfo || !bufferInfo.isKeyFrame) {
                                // The timeout grows by 60 per retry, so successive calls pass 20,
                                // 80, 140 and so on, with no retry limit.
                                timeout += 60;
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException ie) { /* not expected */
                                    DLog.e(TAG, "Thread.sleep SohuVideoEncoder");
                                }
                                DLog.e(TAG, "encodeTexture SohuVideoEncoder again");
                                encoder.encodeTexture(false, textureId, matrix, timeout);
                                bufferInfo = encoder.dequeueOutputBuffer();
                            }
                            // The loop exits only on a key frame, so this branch fails only when
                            // the buffer itself is null.
                            if (null != bufferInfo.buffer && bufferInfo.isKeyFrame) {
                                DLog.e(TAG, "writeToFile SohuVideoEncoder");
                                // The first argument is 4 here, while the raw YUV path in
                                // SohuScrotHelper passes 0.
                                SohuMediaPlayer.onSaveJpg(4, bufferInfo.buffer, width, height, path, listener);
                                DLog.e(TAG, "writeToFile SohuVideoEncoder done");
                                // The output buffer goes back to the encoder only after onSaveJpg
                                // returns.
                                encoder.releaseOutputBuffer(bufferInfo.index);
                                DLog.e(TAG, "releaseOutputBuffer SohuVideoEncoder done");
                            } else {
                                DLog.e(TAG, "ScrotFailed SohuVideoEncoder bufferInfo.isKeyFrame : " + bufferInfo.isKeyFrame);
                                if (null != listener) {
                                    listener.ScrotFailed();
                                }
                            }
                        } else {
                            if (null != listener) {
                                listener.ScrotFailed();
                            }
                        }
                        // Posted on every outcome of a capture, so the thread shuts down whether
                        // or not the screenshot was saved.
                        sendEmptyMessage(MSG_QUIT);
                    }
                    break;
                    case MSG_QUIT:
                        DLog.e(TAG, "release SohuVideoEncoder : " + mEncoder);
                        // The encoder is released before the looper quits; mEncoder is then null,
                        // so any later message returns early at the null check.
                        mEncoder.release();
                        mEncoder = null;
                        DLog.e(TAG, "release SohuVideoEncoder success");

                        Looper.myLooper().quit();
                        break;
                    default:
                        // Unknown codes land in the catch block, which reports ScrotFailed but
                        // does not post MSG_QUIT.
                        throw new RuntimeException("Unhandled msg what=" + msgWhat);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != listener) {
                    listener.ScrotFailed();
                }
                // Only a failed capture queues MSG_QUIT, so the thread still stops after an
                // exception during capture.
                if (msg.what == MSG_GET_SCROT) {
                    sendEmptyMessage(MSG_QUIT);
                }
            }
        }
    }
}
