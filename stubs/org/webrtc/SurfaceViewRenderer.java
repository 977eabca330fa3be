// Stand-in for the WebRTC renderer view (org.webrtc.SurfaceViewRenderer): a SurfaceView that
// accepts frames and counts them, keeping the last frame size; it draws nothing.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {

    private EglBase.Context eglContext;
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private int framesRendered;
    private int frameWidth;
    private int frameHeight;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.eglContext = sharedContext;
        this.events = rendererEvents;
        framesRendered = 0;
    }

    public void release() {
        // Only forgets the context and listener, whereas WebRTC's release tears down its EGL
        // render thread and blocks until that is done.
        eglContext = null;
        events = null;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        if (eglContext == null) {
            VideoRenderer.renderFrameDone(frame);
            return;
        }
        boolean first = framesRendered == 0;
        // Only a size change counts here; WebRTC's renderer also reports a change when just the
        // rotation differs.
        boolean resized = frame.width != frameWidth || frame.height != frameHeight;
        framesRendered++;
        frameWidth = frame.width;
        frameHeight = frame.height;
        if (events != null) {
            if (first) events.onFirstFrameRendered();
            if (resized) events.onFrameResolutionChanged(frame.width, frame.height, frame.rotationDegree);
        }
        VideoRenderer.renderFrameDone(frame);
    }

    public int getFramesRendered() {
        return framesRendered;
    }
}
