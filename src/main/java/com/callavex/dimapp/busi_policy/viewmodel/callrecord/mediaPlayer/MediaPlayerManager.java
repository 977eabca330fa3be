/*
 * A MediaPlayer that keeps its own copy of the playback state in a Status field. Each overridden
 * state-changing call sets the state only after the super call returns without throwing. The
 * prepared, completion and error callbacks also update it. The constructor registers this instance
 * as the platform listener for all three events, so the overridden setters only store the caller's
 * listeners. Each callback first updates the state and then forwards to the stored listener.
 */
package com.callavex.dimapp.busi_policy.viewmodel.callrecord.mediaPlayer;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 记录播放状态的 MediaPlayer：每个改变状态的调用成功后更新 getState()，播放完成和出错时也更新
 */
public class MediaPlayerManager extends MediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Follows the MediaPlayer state machine. PREPARING is set only by prepareAsync and is replaced
     * by PREPARED when onPrepared fires.
     */
    public enum Status {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, ERROR, END
    }

    private Status mState;
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;
    private OnPreparedListener mPreparedListener;

    public MediaPlayerManager() {
        super();
        mState = Status.IDLE;
        // These go through super because the overridden setters below only store the listener.
        // Without these calls the platform would never call back here, and the state would never
        // reach PREPARED after prepareAsync, nor COMPLETED or ERROR.
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
        super.setOnPreparedListener(this);
    }

    public Status getState() {
        return mState;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        mState = Status.INITIALIZED;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        super.prepareAsync();
        mState = Status.PREPARING;
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        super.prepare();
        mState = Status.PREPARED;
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        mState = Status.STARTED;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        mState = Status.PAUSED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        mState = Status.STOPPED;
    }

    @Override
    public void reset() {
        super.reset();
        mState = Status.IDLE;
    }

    @Override
    public void release() {
        super.release();
        mState = Status.END;
    }

    /**
     * Stores the caller's listener instead of handing it to the platform. The platform keeps
     * calling this class, so the state is updated before the caller is told.
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = Status.PREPARED;
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = Status.COMPLETED;
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The state becomes ERROR even when no listener is set. In that case false is returned,
        // which reports the error as not handled.
        mState = Status.ERROR;
        return mErrorListener != null && mErrorListener.onError(mp, what, extra);
    }
}
