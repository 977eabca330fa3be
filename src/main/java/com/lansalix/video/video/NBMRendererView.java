/*
 * Contract through which render code obtains, shows, hides and clears the big and small video
 * surfaces, each addressed by the call id of the stream it carries.
 */
package com.lansalix.video.video;

import org.webrtc.VideoRenderer;

/**
 * A call screen's two picture places, as RenderUtil hands them out: getX gives the renderer to
 * draw a stream into, updateX shows or hides it, removeX empties it.
 */
public interface NBMRendererView {

    VideoRenderer.Callbacks getBigRenderer(String callID);

    VideoRenderer.Callbacks getSmallRenderer(String callID);

    void updateBigRenderer(String callID, boolean show);

    void updateSmallRenderer(String callID, boolean show);

    void removeBigRenderer(String callID);

    void removeSmallRenderer(String callID);
}
