/*
 * Holds pending screenshot requests and the GL drawers they use. Callers queue a path and listener
 * with addScrotEvent, later pop them in FIFO order with getScrotEvent, and call one of the event's
 * scrot methods. The texture version reuses one GlRectDrawer per EGL context and starts a new
 * SohuScrotHandler thread, while the ByteBuffer version saves a raw frame directly. release frees
 * the drawer cached for a context.
 */
package com.sohu.player;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class SohuScrotHelper {
    private static final String TAG = SohuScrotHelper.class.getSimpleName();

    public static class ScrotEvent {
        private final String path;
        private final SohuScrotListener listener;

        public ScrotEvent(String path, SohuScrotListener listener) {
            this.path = path;
            this.listener = listener;
        }

        void scrot(int textureId, float[] matrix,int width, int height, EGLContext context) {
            GlRectDrawer drawer;
            synchronized (drawerLock) {
                if (!glRectDrawers.containsKey(context)) {
                    drawer = new GlRectDrawer();
                    glRectDrawers.put(context, drawer);
                } else {
                    drawer = glRectDrawers.get(context);
                }
            }
            // Each texture capture creates its own handler thread; the drawer is shared through
            // the cache, not owned by that thread.
            new SohuScrotHandler().scrot(drawer,textureId, matrix, width, height, context, path, listener);
        }

        public void scrot(ByteBuffer framePtr, int width, int height) {
            // The buffer must hold at least width*height*3/2 bytes, the YUV420 frame size; for
            // example, 1280x720 needs 1382400.
            if (null == framePtr || width <= 0 || height <= 0 || framePtr.capacity() < (width * height * 3 / 2)) {
                if (null != listener) {
                    listener.ScrotFailed();
                }
                return;
            }
            SohuMediaPlayer.onSaveJpg(0, framePtr, width, height, path, listener);
        }
    }

    private static final Queue<ScrotEvent> dequeuedScrotEvents = new LinkedList<ScrotEvent>();
    /**
     * Keyed by reference identity, so only the same EGLContext object finds its cached drawer.
     */
    private static final Map<EGLContext, GlRectDrawer> glRectDrawers = new IdentityHashMap<EGLContext, GlRectDrawer>();
    private static final Object drawerLock = new Object();

    private SohuScrotHelper() {
    }

    public static void release(EGLContext context) {
        synchronized (drawerLock) {
            if (context != null && glRectDrawers.containsKey(context)) {
                glRectDrawers.remove(context).release();
                DLog.e(TAG, "release SohuVideoEncoder success");
            }
        }
    }

    public static void addScrotEvent(String path, SohuScrotListener listener) {
        dequeuedScrotEvents.add(new ScrotEvent(path, listener));
    }

    public static ScrotEvent getScrotEvent() {
        // Returns null when nothing is queued, where remove alone would throw.
        if (dequeuedScrotEvents.isEmpty())
            return null;
        return dequeuedScrotEvents.remove();
    }
}
