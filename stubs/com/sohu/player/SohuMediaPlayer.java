// Stand-in for the Sohu player SDK's native player entry (com.sohu.player.SohuMediaPlayer): only
// the screenshot writer. An I420 picture (type 0) is turned into a JPEG file; other types (an
// encoded key frame) cannot be decoded without the native library and fail.
package com.sohu.player;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class SohuMediaPlayer {

    public static void onSaveJpg(int type, ByteBuffer buffer, int width, int height, String path, SohuScrotListener listener) {
        if (type != 0 || buffer == null) {
            if (listener != null) listener.ScrotFailed();
            return;
        }
        try {
            int ySize = width * height;
            int cSize = ySize / 4;
            byte[] i420 = new byte[ySize + 2 * cSize];
            ByteBuffer b = buffer.duplicate();
            b.rewind();
            b.get(i420, 0, Math.min(i420.length, b.remaining()));
            byte[] nv21 = new byte[i420.length];
            System.arraycopy(i420, 0, nv21, 0, ySize);
            for (int i = 0; i < cSize; i++) {
                nv21[ySize + 2 * i] = i420[ySize + cSize + i];
                nv21[ySize + 2 * i + 1] = i420[ySize + i];
            }
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            try (FileOutputStream out = new FileOutputStream(path)) {
                image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
            }
            if (listener != null) listener.ScrotSuccessed(path);
        } catch (Exception e) {
            if (listener != null) listener.ScrotFailed();
        }
    }
}
