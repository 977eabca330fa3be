// Stand-in for the Sohu WebRTC fork's FaceUnity helper (org.webrtc.GPUImage.FUUtil): reads an
// effect bundle from the app's assets.
package org.webrtc.GPUImage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FUUtil {

    /** The asset's bytes, or null when the asset is missing. */
    public static byte[] getData(Context context, String assetPath) {
        if (context == null || assetPath == null) return null;
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
