// Stand-in for the WebRTC media engine's EglBase (org.webrtc, Sohu fork): a plain holder of a
// rendering context, so call screens can set up and release their renderers. No EGL is created.
package org.webrtc;

public class EglBase {

    /** The context renderers share. */
    public interface Context {
    }

    private Context context = new Context() {
    };
    private boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        released = true;
        context = null;
    }

    public boolean isReleased() {
        return released;
    }
}
