// Stand-in for the Sohu player SDK's texture surface (com.sohu.player.Sohu360Surface): no GL
// texture can be made here, so createSurface fails and the player keeps to software buffers.
package com.sohu.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class Sohu360Surface {
    public boolean createSurface() { return false; }

    public Surface getSurface() { return null; }

    public SurfaceTexture getSurfaceTexture() { return null; }

    public int getTextureid() { return 0; }

    public void onDrawFrame() { }

    public void resize(int width, int height) { }

    public void releaseSurface() { }
}
