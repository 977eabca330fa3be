/*
 * Keeps one video source's renderers and its last state. Subclasses attach or detach the actual
 * frame feed through three hooks, which run when a renderer is added, on each state change and
 * when a renderer is removed. A renderer that joins late gets the last state at once, so a view
 * does not wait for the next change to show it.
 */
package com.lansalix.video.video.multiVideo.videoView;

import org.webrtc.VideoRenderer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频数据的被观察者: one source of video (a room member) and the renderers that show it.
 * A renderer subscribes with addVideoObserver and leaves with removeVideoObserver; every state
 * change of the source goes to each renderer through onObserverChanged, and to the renderers that
 * are also NBMVideoStateObserver (the video views) as a state they can show.
 */
public abstract class NBMVideoRendererObservable {

    /** A renderer that also wants to know the state of the video it shows. */
    public interface NBMVideoStateObserver extends VideoRenderer.Callbacks {
        void onVideoStateChanged(NBMVideoRendererObservable source, NBMVideoView.NBMVideoState state);
    }

    /**
     * Copy-on-write: loops run over a snapshot, so renderers can be added or removed during a loop
     * or from another thread without disturbing it.
     */
    private final CopyOnWriteArrayList<VideoRenderer.Callbacks> observers = new CopyOnWriteArrayList<>();
    /** The last state sent; null before the first one. */
    private NBMVideoView.NBMVideoState videoState;

    /** Adds a renderer; one that is already there is not added twice. */
    public void addVideoObserver(VideoRenderer.Callbacks sink) {
        // addIfAbsent returns false for a duplicate, so the add hook runs once per renderer.
        if (sink == null || !observers.addIfAbsent(sink)) {
            return;
        }
        onVideoObserverAdded(sink);
        if (videoState != null && sink instanceof NBMVideoStateObserver) {
            ((NBMVideoStateObserver) sink).onVideoStateChanged(this, videoState);
        }
    }

    public void removeVideoObserver(VideoRenderer.Callbacks sink) {
        if (sink != null && observers.remove(sink)) {
            onVideoObserverRemoved(sink);
        }
    }

    public boolean hasVideoObserver(VideoRenderer.Callbacks sink) {
        return observers.contains(sink);
    }

    public int getVideoObserverCount() {
        return observers.size();
    }

    public NBMVideoView.NBMVideoState getVideoState() {
        return videoState;
    }

    /** Sends a new state to every renderer. */
    public void changedNotifyObserver(NBMVideoView.NBMVideoState state) {
        videoState = state;
        // For each renderer the subclass hook runs before the view's own state callback.
        for (VideoRenderer.Callbacks sink : observers) {
            onObserverChanged(sink, state);
            if (sink instanceof NBMVideoStateObserver) {
                ((NBMVideoStateObserver) sink).onVideoStateChanged(this, state);
            }
        }
    }

    /** Lets go of every renderer. */
    public void clearObserver() {
        for (VideoRenderer.Callbacks sink : observers) {
            // Removing inside the loop is allowed because the loop reads a snapshot; each renderer
            // gets the removal hook.
            observers.remove(sink);
            onVideoObserverRemoved(sink);
        }
    }

    public abstract void onVideoObserverAdded(VideoRenderer.Callbacks sink);

    public abstract void onObserverChanged(VideoRenderer.Callbacks sink, NBMVideoView.NBMVideoState state);

    public abstract void onVideoObserverRemoved(VideoRenderer.Callbacks sink);
}
