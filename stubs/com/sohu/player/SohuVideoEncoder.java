// Stand-in for the Sohu player SDK's hardware texture encoder (com.sohu.player.SohuVideoEncoder).
// There is no codec here: initEncode reports failure, so screenshots from textures fail cleanly.
package com.sohu.player;

import java.nio.ByteBuffer;

public class SohuVideoEncoder {

    public static class OutputBufferInfo {
        public final int index;
        public final ByteBuffer buffer;
        public final boolean isKeyFrame;

        public OutputBufferInfo(int index, ByteBuffer buffer, boolean isKeyFrame) {
            this.index = index;
            this.buffer = buffer;
            this.isKeyFrame = isKeyFrame;
        }
    }

    public boolean initEncode(GlRectDrawer drawer, int width, int height, int bitRate, int mimeIndex, EglBase14.Context context) {
        return false;
    }

    public boolean encodeTexture(boolean keyFrame, int textureId, float[] matrix, long timeout) {
        return false;
    }

    public OutputBufferInfo dequeueOutputBuffer() {
        return null;
    }

    public void releaseOutputBuffer(int index) {
    }

    public void release() {
    }
}
