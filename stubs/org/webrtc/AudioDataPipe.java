// Stand-in for the Sohu WebRTC fork's audio tap (org.webrtc.AudioDataPipe): PCM frames handed to
// observers such as the recorder.
package org.webrtc;

import java.nio.ByteBuffer;

public class AudioDataPipe {

    public interface Callbacks {
        void audioData(AudioFrame frame);
    }

    public static class AudioFrame {
        public int number_of_channels;
        public int sample_rate;
        public int number_of_frames;
        public ByteBuffer data;

        public AudioFrame(int channels, int sampleRate, int frames, ByteBuffer data) {
            this.number_of_channels = channels;
            this.sample_rate = sampleRate;
            this.number_of_frames = frames;
            this.data = data;
        }
    }

    /** Hands a frame back once the observer is done with it. */
    public static void copyAudioDataDone(AudioFrame frame) {
        frame.data = null;
    }
}
