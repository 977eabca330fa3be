// Stand-in for the Sohu WebRTC fork's video track (org.webrtc.jch.NBMVideoTrack): keeps the
// renderers a stream is shown in and hands each frame to all of them.
package org.webrtc.jch;

import org.webrtc.VideoRenderer;

import java.util.concurrent.CopyOnWriteArrayList;

public class NBMVideoTrack {

    private final String id;
    private final CopyOnWriteArrayList<VideoRenderer.Callbacks> renderers = new CopyOnWriteArrayList<>();

    public NBMVideoTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public void addRenderer(VideoRenderer.Callbacks renderer) {
        if (renderer != null && !renderers.contains(renderer)) renderers.add(renderer);
    }

    public void removeRender(VideoRenderer.Callbacks renderer) {
        renderers.remove(renderer);
    }

    public void clearTrack() {
        renderers.clear();
    }

    public int rendererCount() {
        return renderers.size();
    }

    /** Sends one frame of the given size to every renderer. */
    public void deliverFrame(int width, int height) {
        for (VideoRenderer.Callbacks r : renderers) {
            r.renderFrame(VideoRenderer.I420Frame.blank(width, height));
        }
    }
}
