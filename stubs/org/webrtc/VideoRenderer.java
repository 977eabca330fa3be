// Stand-in for the WebRTC renderer interface of the pre-M72 API (org.webrtc.VideoRenderer):
// a frame sink and the I420 frame it receives.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoRenderer {

    /** A sink of decoded frames. */
    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    /** A decoded frame in three planes (Y, U, V). */
    public static class I420Frame {
        public final int width;
        public final int height;
        public final int[] yuvStrides;
        public ByteBuffer[] yuvPlanes;
        /**
         * Always true here, whereas WebRTC's I420Frame can also carry an OES texture, in which
         * case this is false.
         */
        public final boolean yuvFrame;
        public int rotationDegree;

        public I420Frame(int width, int height, int rotationDegree, int[] yuvStrides, ByteBuffer[] yuvPlanes) {
            this.width = width;
            this.height = height;
            this.rotationDegree = rotationDegree;
            this.yuvStrides = yuvStrides;
            this.yuvPlanes = yuvPlanes;
            this.yuvFrame = true;
        }

        /** A grey frame of the given size, as the stand-in camera and peers produce. */
        public static I420Frame blank(int width, int height) {
            ByteBuffer y = ByteBuffer.allocateDirect(width * height);
            ByteBuffer u = ByteBuffer.allocateDirect(width * height / 4);
            ByteBuffer v = ByteBuffer.allocateDirect(width * height / 4);
            for (int i = 0; i < width * height; i++) y.put((byte) 0x80);
            for (int i = 0; i < width * height / 4; i++) {
                u.put((byte) 0x80);
                v.put((byte) 0x80);
            }
            y.flip();
            u.flip();
            v.flip();
            return new I420Frame(width, height, 0, new int[]{width, width / 2, width / 2}, new ByteBuffer[]{y, u, v});
        }
    }

    /** Hands a frame back once the sink is done with it. */
    public static void renderFrameDone(I420Frame frame) {
        // WebRTC also clears the texture id and frees the native frame here; this stub only drops
        // the planes.
        frame.yuvPlanes = null;
    }
}
