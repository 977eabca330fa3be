/*
 * Plays call recordings through one shared MediaPlayerManager, streaming each recording's URL
 * through the audio caching proxy. play() builds the player lazily, resets it and starts
 * asynchronous preparation; onPrepared then calls start(), which requests audio focus and notifies
 * the listener. pause, resume and stop act only in specific player states. release() drops the
 * player, focus manager and proxy, so the next play() rebuilds them. Player callbacks go to the
 * listener stored by the latest accepted play() call.
 */
package com.callavex.dimapp.busi_policy.viewmodel.callrecord.mediaPlayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.callavex.dimapp.busi_policy.model.CallRecordResponse;
import com.callavex.lib_core.util.AppUtil;

import java.io.File;
import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "AudioPlayer";
    private MediaPlayerManager mMediaPlayer;
    private HttpProxyCacheServer proxy;
    private onCallRecroidPlayingListener mPlayListener;
    private AudioFocusManager audioFocusManager;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static AudioPlayer instance = new AudioPlayer();
    }

    public static AudioPlayer getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mPlayListener != null) {
            mPlayListener.OnPlayCompletion(mp);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mPlayListener != null) {
            mPlayListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mPlayListener != null) {
            mPlayListener.onError(mp, what, extra);
        }
        // After forwarding the error the player is released, so the next play() call runs init
        // again.
        release();
        return false;
    }

    /**
     * Registers this object for every playback callback and selects the music stream; play() calls
     * it whenever the player is null.
     */
    public void init() {
        mMediaPlayer = new MediaPlayerManager();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnErrorListener(this);
        audioFocusManager = new AudioFocusManager(AppUtil.getApp());
    }

    public void play(CallRecordResponse.CallRecordBean audioPath, onCallRecroidPlayingListener listener) {
        if (null == audioPath) {
            Log.e(TAG, "没有可用资源");
            return;
        }
        if (null == mMediaPlayer) {
            init();
        }

        proxy = HttpProxyCacheUtil.getAudioProxy();
        // While an earlier source is still INITIALIZED the request is dropped, and the earlier
        // listener stays in place.
        if (getStatus() == MediaPlayerManager.Status.INITIALIZED) {
            Log.e(TAG, "正在准备上一个资源，请稍候");
            return;
        }
        this.mPlayListener = listener;
        // Reset returns the player to idle so a new data source can be set after any earlier
        // playback.
        mMediaPlayer.reset();
        String url = audioPath.getCallUrl();
        proxy.registerCacheListener(new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                // Fires onPlaying once the proxy holds the whole file, so a listener may see
                // onPlaying both here and from start().
                if (percentsAvailable == 100) {
                    if (mPlayListener != null) {
                        mPlayListener.onPlaying(mMediaPlayer);
                    }
                }
            }
        }, url);
        play(proxy.getProxyUrl(url));
    }


    public void stop() {
        // Only started, paused or completed players are stopped; other states leave the player and
        // audio focus untouched.
        if (getStatus() == MediaPlayerManager.Status.STARTED || getStatus() == MediaPlayerManager.Status.PAUSED ||getStatus() == MediaPlayerManager.Status.COMPLETED ) {
            mMediaPlayer.stop();
            if (audioFocusManager != null) {
                audioFocusManager.abandonAudioFocus();
            }
        }
    }

    private void play(String url) {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }

        // prepareAsync returns at once and playback begins in onPrepared; an IOException is only
        // logged and no listener callback fires.
        try {
            // 设置播放的视频源
            mMediaPlayer.setDataSource(url);
            // 准备
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "该资源无法播放");
        }
    }

    private void start() {
        // A refused focus request is only logged; playback starts anyway.
        if (!audioFocusManager.requestAudioFocus()) {
            Log.e(TAG, "获取音频焦点失败");
        }
        mMediaPlayer.start();
        if (mPlayListener != null) {
            mPlayListener.onPlaying(mMediaPlayer);
        }
    }

    public void pause() {
        if (getStatus() == MediaPlayerManager.Status.STARTED) {
            mMediaPlayer.pause();
            if (audioFocusManager != null) {
                audioFocusManager.abandonAudioFocus();
            }
        }

        // The listener gets onPlayStop even when the player was not started and nothing was
        // paused.
        if (mPlayListener != null) {
            mPlayListener.onPlayStop(mMediaPlayer);
        }
    }

    public void resume() {
        // Only a paused player resumes, and it goes through start() so focus is requested again.
        if (getStatus() == MediaPlayerManager.Status.PAUSED) {
            start();
        }
    }

    public void release() {
        if (mMediaPlayer == null) {
            return;
        }
        // stop() runs first so an active player gives up focus; afterwards getStatus reports
        // STOPPED because the player is null.
        stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        if (audioFocusManager != null) {
            audioFocusManager.abandonAudioFocus();
        }
        audioFocusManager = null;
        proxy = null;
    }

    public int getDuration() {
        // In any other state, for example while preparing or after completion, the duration
        // reported is 0.
        if (getStatus() == MediaPlayerManager.Status.STARTED || getStatus() == MediaPlayerManager.Status.PAUSED) {
            return mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public MediaPlayerManager.Status getStatus() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getState();
        }
        return MediaPlayerManager.Status.STOPPED;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }


    public interface onCallRecroidPlayingListener {

        void onPlaying(MediaPlayer mMediaPlayer);

        void onPlayStop(MediaPlayer mMediaPlayer);

        void OnPlayCompletion(MediaPlayer mMediaPlayer);

        void onBufferingUpdate(int percent);

        void onError(MediaPlayer mp, int what, int extra);
    }

}
