// Stand-in for the WebRTC media stream (org.webrtc.MediaStream): an id and the audio/video flags.
package org.webrtc;

public class MediaStream {
    private final String label;
    public final boolean hasVideo;

    public MediaStream(String label, boolean hasVideo) {
        this.label = label;
        this.hasVideo = hasVideo;
    }

    public String label() {
        return label;
    }

    @Override
    public String toString() {
        // WebRTC prints track counts, as "[id:A=n:V=n]", rather than this flag.
        return "[" + label + (hasVideo ? ":video" : ":audio") + "]";
    }
}
