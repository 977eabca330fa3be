// Stand-in for the Sohu player SDK's recording helper (com.sohu.player.SohuEncoderHelper). The
// real one runs a native MP4 encoder; there is no native library here, so a worker writes the
// raw I420 pictures and PCM it is given to the target file (a plain dump, not an MP4) and
// reports start, error and stop to its listener.
package com.sohu.player;

import android.opengl.EGLContext;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class SohuEncoderHelper {
    private static SohuEncoderHelper instance;

    public static synchronized SohuEncoderHelper getInstance() {
        if (instance == null) instance = new SohuEncoderHelper();
        return instance;
    }

    /** One recording. */
    public static class EncodeWorker {
        private final String path;
        private final SohuEncodeListener listener;
        private FileChannel out;

        EncodeWorker(String path, SohuEncodeListener listener) {
            this.path = path;
            this.listener = listener;
        }

        boolean open() {
            try {
                out = new FileOutputStream(path).getChannel();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        public synchronized void encodeYuv420p(ByteBuffer buffer, int width, int height, long timestamp) {
            write(buffer);
        }

        public synchronized void encodePcm(ByteBuffer buffer, long timestamp) {
            write(buffer);
        }

        private void write(ByteBuffer buffer) {
            if (out == null || buffer == null) return;
            try {
                ByteBuffer b = buffer.duplicate();
                b.rewind();
                out.write(b);
            } catch (IOException e) {
                close();
                if (listener != null) listener.onEncoderError(-2);
            }
        }

        synchronized void close() {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                out = null;
            }
        }
    }

    public EncodeWorker startMediaRecord(int width, int height, int channels, int sampleRate, String path,
                                         EGLContext context, SohuEncodeListener listener) {
        EncodeWorker worker = new EncodeWorker(path, listener);
        if (worker.open()) {
            if (listener != null) listener.onEncoderStart();
            return worker;
        }
        if (listener != null) listener.onEncoderError(-1);
        return null;
    }

    public void stopMediaRecord(EncodeWorker worker) {
        if (worker == null) return;
        worker.close();
        if (worker.listener != null) worker.listener.onEncoderStop(worker.path);
    }
}
