// Stand-in for the Sohu WebRTC fork's video track (org.webrtc.jch.NBMVideoTrack): keeps the
// renderers a stream is shown in and hands each frame to all of them; the stream's sound goes the
// same way to its audio observers (a recorder).
package org.webrtc.jch;

import org.webrtc.AudioDataPipe;
import org.webrtc.VideoRenderer;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

public class NBMVideoTrack {

    private final String id;
    private final CopyOnWriteArrayList<VideoRenderer.Callbacks> renderers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AudioDataPipe.Callbacks> audioObservers = new CopyOnWriteArrayList<>();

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

    public void addAudioObserver(AudioDataPipe.Callbacks observer) {
        if (observer != null && !audioObservers.contains(observer)) audioObservers.add(observer);
    }

    public void removeAudioObserver(AudioDataPipe.Callbacks observer) {
        audioObservers.remove(observer);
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

    /** Sends one frame of silence (16-bit PCM) to every audio observer. */
    public void deliverAudio(int sampleRate, int channels, int samples) {
        for (AudioDataPipe.Callbacks o : audioObservers) {
            o.audioData(new AudioDataPipe.AudioFrame(channels, sampleRate, samples, ByteBuffer.allocateDirect(samples * channels * 2)));
        }
    }
}
