/*
 * One shared instance owns two tone generators. The ring generator is made on start and released
 * on stop, so isRinging reports whether it exists, while the shutter generator is made once and
 * kept. All methods are synchronized, so starts and stops from different threads do not
 * interleave.
 */
package com.lansalix.video.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Sounds of the call screens: the ring-back tone while waiting for a seat (repeated until it is
 * switched off) and the shutter click of a snapshot. The phone's tone generator plays them, so no
 * sound files are needed.
 */
public class SoundPoolUtils {
    private static SoundPoolUtils instance;
    private ToneGenerator ringTone;
    private ToneGenerator shutter;

    public static synchronized SoundPoolUtils getInstance() {
        if (instance == null) {
            instance = new SoundPoolUtils();
        }
        return instance;
    }

    /** Starts (true) or stops (false) the waiting tone. */
    public synchronized void soundShow(boolean play) throws Exception {
        if (play) {
            if (ringTone == null) {
                ringTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            }
            // Starting again while the tone is ringing reuses the same generator.
            ringTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
        } else if (ringTone != null) {
            ringTone.stopTone();
            // Released and cleared, so the next start makes a fresh generator.
            ringTone.release();
            ringTone = null;
        }
    }

    public synchronized boolean isRinging() {
        return ringTone != null;
    }

    public synchronized void paizhaoShow() {
        try {
            if (shutter == null) {
                shutter = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
            }
            // A 120 ms beep that ends on its own, with no stop call.
            shutter.startTone(ToneGenerator.TONE_PROP_BEEP, 120);
        } catch (RuntimeException ignored) {
            // No audio device: the picture is still taken.
        }
    }
}
