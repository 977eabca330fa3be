/*
 * Shows one member's video by subscribing this view as a renderer of that member's NBMVideoPeer.
 * Frames arrive in renderFrame and go to a SurfaceViewRenderer. State changes arrive in
 * onVideoStateChanged and become the centered state line. initVideoContext sets the renderer up on
 * the shared EGL context, and release undoes that. Text updates go through runOnMain, because
 * names and states may be set from other threads.
 */
package com.lansalix.video.video.multiVideo.videoView;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lansalix.video.bean.NBMVideoPeer;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

/**
 * 多人视频的视频窗口: a renderer for one room member's video, with the member's name at the bottom
 * and a line that tells when there is no picture (waiting, paused, stopped, left). It shows at
 * most one member at a time: subScribe moves it from the member it showed to the new one.
 */
public class NBMVideoView extends FrameLayout implements NBMVideoRendererObservable.NBMVideoStateObserver {

    /** The states of a member's video, as NBMVideoPeer sends them. */
    public enum NBMVideoState {
        CREATE, PLAY, RESUME, PAUSE, STOP, DESTROY
    }

    private SurfaceViewRenderer renderer;
    private TextView nameTv;
    private TextView stateTv;
    private NBMVideoPeer videoPeer;
    private String name;
    /**
     * True between initVideoContext and release, so the renderer is never released twice or set up
     * over a live context.
     */
    private boolean inited;

    public NBMVideoView(Context context) {
        super(context);
        initView(context);
    }

    public NBMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NBMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.BLACK);
        renderer = new SurfaceViewRenderer(context);
        addView(renderer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        stateTv = new TextView(context);
        stateTv.setTextColor(Color.WHITE);
        stateTv.setGravity(Gravity.CENTER);
        stateTv.setVisibility(View.GONE);
        addView(stateTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        nameTv = new TextView(context);
        nameTv.setTextColor(Color.WHITE);
        // Half-transparent black behind the name keeps it readable over any picture.
        nameTv.setBackgroundColor(0x80000000);
        nameTv.setPadding(8, 4, 8, 4);
        nameTv.setSingleLine(true);
        nameTv.setVisibility(View.GONE);
        addView(nameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    /**
     * Sets the renderer up on the shared EGL context. overlay puts the picture above another video
     * surface (the small windows over the big one).
     */
    public void initVideoContext(EglBase eglBase, boolean overlay) {
        // A second call releases the old setup first, so the view can move to a new EGL context.
        if (inited) {
            renderer.release();
        }
        renderer.init(eglBase.getEglBaseContext(), null);
        // Fills the window and crops what overflows, so a window shows no black bars.
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        renderer.setZOrderMediaOverlay(overlay);
        inited = true;
    }

    /** Shows the given member's video instead of the one shown so far. */
    public void subScribe(NBMVideoPeer peer) {
        // The same peer means no change, which avoids removing and re-adding the observer.
        if (peer == videoPeer) {
            return;
        }
        // Leaving the old member first stops its frames and states from reaching this view.
        unSubScribe();
        videoPeer = peer;
        if (peer != null) {
            // The state is shown before subscribing. addVideoObserver sends the last state again
            // if there is one; with no state yet, stateText shows the waiting line, because
            // videoPeer is already set.
            showState(peer.getVideoState());
            peer.addVideoObserver(this);
        }
    }

    /** Stops showing the member's video. */
    public void unSubScribe() {
        NBMVideoPeer peer = videoPeer;
        // The field is cleared first, so showState(null) below gives no text and the state line
        // hides.
        videoPeer = null;
        if (peer != null) {
            peer.removeVideoObserver(this);
        }
        showState(null);
    }

    public NBMVideoPeer getVideoPeer() {
        return videoPeer;
    }

    public void setName(String name) {
        this.name = name;
        runOnMain(() -> {
            nameTv.setText(name);
            nameTv.setVisibility(name == null || name.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }

    public String getName() {
        return name;
    }

    /** The line shown over the picture, or null when the picture is playing. */
    public CharSequence getStateText() {
        return stateTv.getVisibility() == View.VISIBLE ? stateTv.getText() : null;
    }

    public int getFramesRendered() {
        return renderer.getFramesRendered();
    }

    /** Lets go of the member and of the renderer's context; initVideoContext sets it up again. */
    public void release() {
        unSubScribe();
        if (inited) {
            renderer.release();
            inited = false;
        }
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        renderer.renderFrame(frame);
    }

    @Override
    public void onVideoStateChanged(NBMVideoRendererObservable source, NBMVideoState state) {
        // Ignores a member this view no longer shows, for instance a state that arrives just after
        // subScribe moved on.
        if (source != videoPeer) {
            return;
        }
        if (state == NBMVideoState.DESTROY) {
            // The member is gone: its observers are cleared right after this.
            videoPeer = null;
        }
        showState(state);
    }

    private void showState(final NBMVideoState state) {
        // stateText reads videoPeer when the runnable runs, not when it was queued.
        runOnMain(() -> {
            String text = stateText(state);
            stateTv.setText(text);
            stateTv.setVisibility(text == null ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * PLAY and RESUME give null, which hides the line so only the picture shows. A null state
     * means waiting when a member is set and nothing when none is.
     */
    private String stateText(NBMVideoState state) {
        if (state == null) {
            return videoPeer == null ? null : "等待视频…";
        }
        switch (state) {
            case CREATE:
                return "等待视频…";
            case PAUSE:
                return "视频已暂停";
            case STOP:
                return "视频已停止";
            case DESTROY:
                return "已离开";
            default:
                return null;
        }
    }

    private void runOnMain(Runnable r) {
        // Runs at once on the main thread; from another thread, View.post queues it for the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }
}
