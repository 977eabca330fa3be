/*
 * Buffers the newest video frame and hands it on at a fixed rate. The constructor allocates native
 * direct buffers through JchUtilJni, setFrame copies each incoming I420 frame into the video
 * buffer, and a Timer calls run every period to pass that buffer to the event. bufferLock makes
 * copying, delivery and release exclusive. Being a TimerTask scheduled once, an instance runs one
 * start/stop cycle.
 */
package com.sohu.jch.rloud.webrtcpeer;

import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.jniNative.JchUtilJni;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.VideoRenderer;

public class NBMRecorderFrameTask extends TimerTask {
    private Timer videoTimer;
    private Timer audioTimer;

    private int width;
    private int height;

    private ByteBuffer videoBuffer;
    private ByteBuffer audioBuffer;

    private boolean start = false;

    private NBMRecorderfRameTaskEvent event;

    private Object bufferLock = new Object();


    public NBMRecorderFrameTask(int width, int height, int audioBufLength) {
        videoTimer = new Timer();
        audioTimer = new Timer();
        this.width = width;
        this.height = height;
        synchronized (bufferLock) {
            // I420 needs 1.5 bytes per pixel, so 640x480 gives 460800 bytes.
            videoBuffer = JchUtilJni.createByteBufferAllocateDirect(width * height * 3 / 2);
            audioBuffer = JchUtilJni.createByteBufferAllocateDirect(audioBufLength);
        }
    }

    public void setEvent(NBMRecorderfRameTaskEvent event) {
        this.event = event;
    }

    /**
     * Only the video timer is scheduled, with videoPeriod as its repeat interval; audioPeriod and
     * audioframeSleep go unused.
     */
    public synchronized void start(final int videoPeriod, final int audioPeriod, int audioframeSleep) {
        start = true;
        videoTimer.schedule(this, videoPeriod, videoPeriod);
    }

    public synchronized boolean isStart() {
        return start;
    }

    /**
     * Cancels both timers and frees the native buffers. After this, setFrame and run see null
     * buffers and do nothing.
     */
    public synchronized void stop() {
        start = false;
        videoTimer.cancel();
        videoTimer = null;
        audioTimer.cancel();
        audioTimer = null;
        synchronized (bufferLock) {
            JchUtilJni.releasByteBufer(videoBuffer);
            JchUtilJni.releasByteBufer(audioBuffer);
            videoBuffer = null;
            audioBuffer = null;
        }
    }

    private boolean checkFrameSize(int w, int h) {
        return width == w && height == h;
    }

    private void resizeBuffer(long size) {
        synchronized (bufferLock) {
            // A buffer already released by stop is not recreated.
            if (videoBuffer != null) {
                JchUtilJni.releasByteBufer(videoBuffer);
                videoBuffer = JchUtilJni.createByteBufferAllocateDirect(size);
            }
        }
    }

    public void setFrame(VideoRenderer.I420Frame frame) {
        // A size change reallocates before copying. For example, 640x480 to 1280x720 replaces the
        // buffer with one of 1382400 bytes.
        if (!checkFrameSize(frame.width, frame.height)) {
            resizeBuffer(frame.width * frame.height * 3 / 2);
            width = frame.width;
            height = frame.height;
        }
        synchronized (bufferLock) {
            if (videoBuffer != null) {
                // Each frame overwrites the buffer from position 0, and position 0 is restored
                // afterwards so run always hands over the whole frame.
                videoBuffer.rewind();
                NBMLogCat.debug("yuvPlanes[0] : " + frame.yuvPlanes[0].capacity());

                videoBuffer.put(frame.yuvPlanes[0]);
                videoBuffer.put(frame.yuvPlanes[1]);
                videoBuffer.put(frame.yuvPlanes[2]);
                videoBuffer.position(0);
            }
        }
    }

    public void setAudioData(ByteBuffer buffer) {
        synchronized (bufferLock) {
            if (audioBuffer != null) {
                audioBuffer.rewind();
                audioBuffer.put(buffer);
                audioBuffer.position(0);
            }
        }
        // Leaves the caller's buffer at position 0 with limit equal to capacity, ready to be
        // refilled.
        buffer.flip();
        buffer.clear();
    }

    @Override
    public void run() {
        // If no new frame came since the last tick, the same buffer content is delivered again.
        synchronized (bufferLock) {
            if (videoBuffer != null){
                event.recordVideoCallBack(videoBuffer, width, height);
            }
        }
    }

    public interface NBMRecorderfRameTaskEvent {
        void recordVideoCallBack(ByteBuffer buffer, int width, int height);
    }


}
