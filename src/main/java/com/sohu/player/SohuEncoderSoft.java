/*
 * Software variant of the native media encoder: it accepts raw YUV420P video frames and PCM audio,
 * passes them to the base class only while the isEncoding gate is open, and reports start success
 * or failure to the listener. Texture input always throws. Once stopMediaRecord closes the gate,
 * this instance ignores further frames and refuses to start again.
 */
package com.sohu.player;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

class SohuEncoderSoft extends SohuMediaEncoder {
    /**
     * Starts true and only stopMediaRecord clears it; nothing sets it back, so it gates every call
     * after a stop.
     */
    private boolean isEncoding;

    SohuEncoderSoft(SohuEncodeListener listener) {
        super.type = EncodeType.ENCODE_SOFT;
        super.listener = listener;
        this.isEncoding = true;
    }

    @Override
    public boolean startMediaRecord(int width, int height, int bitRate, int fps, String path, EGLContext context) {
        if (!isEncoding)
            return false;
        boolean status;

        status = super.startMediaRecord(width, height, bitRate, fps, path, context);
        if (status) {
            if (null != listener) {
                listener.onEncoderStart();
            }
            isEncoding = true;
        } else {
            if (null != listener) {
                // -1 is the only error code this class reports.
                listener.onEncoderError(-1);
            }
            return false;
        }
        return true;
    }

    @Override
    public void encodeTexture(int textureId, float[] matrix, int width, int height, EGLContext context, long timestamp) {
        throw new RuntimeException("encodeTexture failed: Software encoding does not support this function!");
    }

    @Override
    public void encodeYuv420p(ByteBuffer buffer, int width, int height, long timestamp) {
        if (!isEncoding)
            return;
        super.encodePicture(EncodeDataType.ENCODE_YUV420P, buffer, width, height, timestamp);
    }

    @Override
    public void encodePcm(ByteBuffer buffer, long timestamp) {
        if (!isEncoding)
            return;
        super.encodePcm(buffer, timestamp);
    }

    @Override
    public void stopMediaRecord() {
        if (!isEncoding)
            return;

        isEncoding = false;
        super.stopMediaRecord();
    }
}
