// Stand-in for the Sohu player SDK's encoder interface (com.sohu.player.SohuEncoder), which
// SohuMediaEncoder implements.
package com.sohu.player;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

interface SohuEncoder {
    boolean startMediaRecord(int width, int height, int bitRate, int fps, String path, EGLContext context);

    void encodePicture(SohuMediaEncoder.EncodeDataType dataType, ByteBuffer buffer, int width, int height, long timestamp);

    void encodePcm(ByteBuffer buffer, long timestamp);

    void stopMediaRecord();
}
