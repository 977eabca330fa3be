/*
 * Gives success feedback for a scan: a short beep when the ringer is in normal mode, and a
 * vibration every time. updatePrefs decides whether to beep and creates the tone generator lazily,
 * playBeepSoundAndVibrate uses it, and close releases it. All three synchronize on the instance.
 */
package com.evrozo.ocr.scanner;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 识别成功时的提示音和震动
 */
final class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;

    BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    synchronized void updatePrefs() {
        // 静音或震动模式下不响铃
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // When no audio service is available, the beep is assumed to be allowed.
        playBeep = audioService == null || audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && toneGenerator == null) {
            try {
                // The generator is made once and then reused. If the system refuses to create one,
                // the failure is logged and beeping is skipped instead of failing the scan.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                DebugLog.w("beep unavailable", e);
                toneGenerator = null;
            }
        }
    }

    synchronized void playBeepSoundAndVibrate() {
        if (playBeep && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        // Vibration ignores the ringer mode and lasts 200 ms, longer than the 150 ms tone.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    synchronized void close() {
        if (toneGenerator != null) {
            // Clearing the field lets a later updatePrefs create a new generator.
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
