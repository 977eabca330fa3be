/*
 * Takes and gives back transient audio focus on the music stream around playback of a recording.
 * The same instance is passed to both requestAudioFocus and abandonAudioFocus, so abandoning
 * releases exactly the request this object made.
 */
package com.callavex.dimapp.busi_policy.viewmodel.callrecord.mediaPlayer;

import android.content.Context;
import android.media.AudioManager;

/**
 * 播放录音时申请音频焦点（STREAM_MUSIC，短时获取），播放结束时释放
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager mAudioManager;

    public AudioFocusManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** 申请成功返回 true */
    public boolean requestAudioFocus() {
        // If no AudioManager was obtained in the constructor, the request is reported as refused
        // and nothing is asked of the system.
        if (mAudioManager == null) return false;
        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
