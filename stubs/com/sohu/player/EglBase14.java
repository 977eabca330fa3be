// Stand-in for the EGL 1.4 context wrapper the Sohu player SDK hands its encoder (EglBase14).
package com.sohu.player;

import android.opengl.EGLContext;

public class EglBase14 {
    public static class Context {
        private final EGLContext eglContext;

        public Context(EGLContext eglContext) {
            this.eglContext = eglContext;
        }

        public EGLContext getRawContext() {
            return eglContext;
        }
    }
}
