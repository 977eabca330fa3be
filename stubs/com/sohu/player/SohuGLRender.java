// Stand-in for the Sohu player SDK's GL renderer (com.sohu.player.SohuGLRender): keeps the
// render settings; draws nothing (no GL context in the stand-in).
package com.sohu.player;

public class SohuGLRender {
    private boolean defisheye;
    private float[] matrix;
    private int pixFormat, width, height;
    private boolean overall, hardware;
    private int frames;

    public void setDefisheye(boolean flag) { defisheye = flag; }

    public void setRenderMatrix(float[] matrix) { this.matrix = matrix; }

    public void setRenderMode(int pixFormat, int width, int height, boolean overall, boolean hardware) {
        this.pixFormat = pixFormat;
        this.width = width;
        this.height = height;
        this.overall = overall;
        this.hardware = hardware;
    }

    public void render(int surfaceWidth, int surfaceHeight, byte[] picture, Sohu360Surface surface) {
        frames++;
    }

    public int getFrames() { return frames; }

    public void release() { frames = 0; }
}
