/*
 * Base class that binds the Java encoder API to a native encoder instance identified by the handle
 * field. startMediaRecord creates the native encoder, the encode calls pass that handle along with
 * each frame or audio buffer, and stopMediaRecord destroys it. Subclasses set type and listener
 * before starting.
 */
package com.sohu.player;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

abstract class SohuMediaEncoder implements SohuEncoder {
    enum EncodeType {
        ENCODE_SOFT,
        ENCODE_HW
    }

    enum EncodeDataType {
        ENCODE_YUV420P,
        ENCODE_H264
    }

    protected SohuEncodeListener listener;
    protected EncodeType type;
    /**
     * Native encoder handle; 0 means no encoder exists, and startMediaRecord reports failure when
     * the native side returns 0.
     */
    private long handle = 0;

    @Override
    public boolean startMediaRecord(int width, int height, int bitRate, int fps, String path, EGLContext context) {
        // The native side receives 0 for software and 1 for hardware, and gets the listener as a
        // plain Object.
        handle = initEncoder(type == EncodeType.ENCODE_SOFT ? 0 : 1, width, height, bitRate, fps, path, listener);
        return handle != 0;
    }

    @Override
    public void encodePicture(EncodeDataType dataType, ByteBuffer buffer, int width, int height, long timestamp) {
        // Each mode accepts one input kind: software takes YUV420P (native type 0), hardware takes
        // H.264 (native type 1), and the other kind throws.
        if (type == EncodeType.ENCODE_SOFT) {
            if (dataType == EncodeDataType.ENCODE_H264) {
                throw new RuntimeException("encodeTexture failed: Software encoding does not support this function!");
            }
            encodePicture(this.handle, 0, buffer, width, height, timestamp);
        } else {
            if (dataType == EncodeDataType.ENCODE_YUV420P) {
                throw new RuntimeException("encodeTexture failed: Hardware encoding does not support this function!");
            }
            encodePicture(this.handle, 1, buffer, width, height, timestamp);
        }
    }

    @Override
    public void encodePcm(ByteBuffer buffer, long timestamp) {
        encodePcm(this.handle, buffer, timestamp);
    }

    @Override
    public void stopMediaRecord() {
        // The field is cleared before the native release, so later encode calls pass 0 rather than
        // a freed handle.
        long handle = this.handle;
        this.handle = 0;
        uninitEncoder(handle);
    }

    public abstract void encodeTexture(int textureId, float[] matrix, int width, int height, EGLContext context, long timestamp);

    public abstract void encodeYuv420p(ByteBuffer buffer, int width, int height, long timestamp);

    private static native long initEncoder(int type, int width, int height, int bitRate, int fps, String path, Object object);

    private static native void uninitEncoder(long handle);

    private static native void encodePicture(long handle, int type, ByteBuffer buffer, int width, int height, long timestamp);

    private static native void encodePcm(long handle, ByteBuffer buffer, long timestamp);
}
