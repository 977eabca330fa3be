/*
 * Records a WebRTC stream to a media file and takes single-frame snapshots. Video frames arrive
 * through renderFrame and audio frames through audioData; until a recording runs they only update
 * the stored frame size and audio format. startRecoder waits on a background thread for those
 * values, then opens an encoder worker and a frame task under frameLock. The task's timer pushes
 * the latest copied frame back through recordVideoCallBack, while audio is encoded as it arrives.
 * Both streams are stamped by one shared TimestampUtil. The encoder listener tears the task and
 * worker down on stop or error.
 */
package com.sohu.jch.rloud.webrtcpeer;

import com.sohu.jch.rloud.util.HandlerExecutor;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.player.SohuEncodeListener;
import com.sohu.player.SohuEncoderHelper;
import com.sohu.player.SohuScrotHelper;
import com.sohu.player.SohuScrotListener;

import java.nio.ByteBuffer;

import org.webrtc.AudioDataPipe;
import org.webrtc.VideoRenderer;

/**
 * compareTo returns 1 for any argument, so it gives no stable order between recorders.
 */
public class NBMRecorder implements VideoRenderer.Callbacks,AudioDataPipe.Callbacks,Comparable<NBMRecorder>, NBMRecorderFrameTask.NBMRecorderfRameTaskEvent {
    private int width;
    private int height;
    private int sample_rate;
    private int audioBufLength;
    private int channels;
    private int samples;

    private boolean snapshotFlag = false;
    /**
     * Video timer period in ms; 66 ms gives about 15 frames per second (1000 / 66).
     */
    private int framePeriod = 66;
    private NBMRecorderFrameTask recorderTask;
    private SohuEncoderHelper.EncodeWorker worker;
    /**
     * Guards recorderTask and worker against the render, audio, start and stop threads, which all
     * touch them.
     */
    private Object frameLock = new Object();
    private HandlerExecutor recorderExecutor;
    private NBMMediaRecorderListener recoderListener;
    private SohuScrotHelper.ScrotEvent event;
    private String name;
    private TimestampUtil timestampUtil;

    public NBMRecorder() {
        recorderExecutor = new HandlerExecutor();
        timestampUtil = new TimestampUtil();
    }

    private boolean checkSize(int w, int h) {
        return width == w && height == h;
    }

    /**
     * Returns at once; on failure errorCallBack gets Result(true, message), and on success nothing
     * is reported here.
     */
    public void startRecoder(String saveFileName,final int waitTimes,final ErrorCallBack errorCallBack) {
        new Thread(new Runnable() {
            int times = 0;
            @Override
            public void run() {
                // wait until frames have told us the video size and the audio sample rate
                do {
                    // Width and height are set by renderFrame and sample_rate by audioData, so
                    // both streams must have delivered a frame first.
                    if (width == 0 || height == 0 || sample_rate == 0) {
                        try {
                            Thread.sleep(100);
                            times++;
                            // Each failed check sleeps 100 ms, so with waitTimes 50 the thread
                            // gives up on the 51st sleep, after about 5.1 s.
                            if (times > waitTimes){
                                String error = "can't recorder for frame width : " + width + " height : " + height;
                                NBMLogCat.warn(error);
                                errorCallBack.Result(true,error);
                                return;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            errorCallBack.Result(true,e.getMessage());
                            return;
                        }
                    }else {
                        break;
                    }
                }while (true);
                synchronized (frameLock) {
                    recorderTask = new NBMRecorderFrameTask(width, height, audioBufLength);
                    recorderTask.setEvent(NBMRecorder.this);
                    // Restarting the clock makes the first encoded sample of this recording get
                    // timestamp 0.
                    timestampUtil.reset();
                    // Audio format values come from the last audioData call.
                    worker = SohuEncoderHelper.getInstance().startMediaRecord(width, height, channels, sample_rate, saveFileName, null, listener);
                    // Audio frame duration in ms, e.g. 480 samples at 48000 Hz gives 10.
                    int period = samples * 1000 / sample_rate;
                    // Only the first argument and the video period take effect in
                    // NBMRecorderFrameTask.start.
                    recorderTask.start(framePeriod, framePeriod, period);
                }
            }
        }).start();
    }

    /**
     * The listener is stored only when a task exists, so that the encoder listener can report the
     * stop to it.
     */
    public void stopRecorder(NBMMediaRecorderListener listener) {
        synchronized (frameLock) {
            if (recorderTask != null) {
                recoderListener = listener;
                recorderTask.stop();
                recorderTask = null;
            }
            // The stop request goes to the encoder helper even when no task was running.
            SohuEncoderHelper.getInstance().stopMediaRecord(worker);
        }
    }

    public void snapshot(final String picFileName,final NBMSnapShotListener listener) {
        // A request made while another is pending is ignored; the flag clears after the next video
        // frame is captured or when a failure reaches a non-null listener.
        if (!snapshotFlag){
            snapshotFlag = true;
            event = new SohuScrotHelper.ScrotEvent(picFileName, new SohuScrotListener() {
                @Override
                public void ScrotSuccessed(String s) {
                    NBMLogCat.debug("snapshot success for : " + s);
                    if (listener != null){
                        listener.onSnapshotSuccess(s);
                    }
                }

                @Override
                public void ScrotFailed() {
                    NBMLogCat.debug("snapshot failed .");
                    if (listener != null){
                        listener.onSnapshotFailed();
                        snapshotFlag = false;
                    }
                }
            });
        }
    }

    /**
     * Copies the three I420 planes into one direct buffer sized width * height * 3 / 2. For
     * 640x480 that is 460800 bytes: 307200 for Y and 76800 each for U and V.
     */
    private void snapshotInternal(VideoRenderer.I420Frame frame) {
        ByteBuffer bb = ByteBuffer.allocateDirect(frame.height * frame.width * 3 / 2);
        bb.put(frame.yuvPlanes[0]);
        bb.put(frame.yuvPlanes[1]);
        bb.put(frame.yuvPlanes[2]);
        bb.position(0);
        event.scrot(bb, frame.width,frame.height);
        snapshotFlag = false;
    }

    @Override
    public void recordVideoCallBack(ByteBuffer buffer, int frameWidth, int frameHeight) {
        NBMLogCat.debug("video encoder pts : " + timestampUtil.getPst() +  this);
        worker.encodeYuv420p(buffer, frameWidth, frameHeight, timestampUtil.getPst());
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        synchronized (frameLock) {
            if (frame.yuvFrame) {
                if (snapshotFlag) {
                    snapshotInternal(frame);
                }
                // Once recording runs, frames go to the task. Otherwise they only refresh the size
                // that startRecoder waits for and that sizes the task's buffer.
                if (recorderTask != null && recorderTask.isStart() && worker != null) {
                    recorderTask.setFrame(frame);
                }else {
                    width = frame.width;
                    height = frame.height;
                }
            }
            // Each frame is handed back to WebRTC here, whether or not it was YUV or used.
            VideoRenderer.renderFrameDone(frame);
        }
    }

    @Override
    public void audioData(AudioDataPipe.AudioFrame frame) {
        // These format fields are written outside frameLock on every frame, so startRecoder reads
        // whatever the latest frame carried.
        channels = frame.number_of_channels;
        sample_rate = frame.sample_rate;
        samples = frame.number_of_frames;
        audioBufLength = frame.data.capacity();
        synchronized (frameLock) {
            if (recorderTask != null && worker != null && worker != null) {
                // Audio skips the timer task and is encoded at once, stamped from the same clock
                // as video.
                worker.encodePcm(frame.data, timestampUtil.getPst());
            }
            AudioDataPipe.copyAudioDataDone(frame);
        }
    }

    private SohuEncodeListener listener = new SohuEncodeListener() {
        @Override
        public void onEncoderStart() {
            if (recoderListener != null) {
                NBMLogCat.debug("onEncoderStart ");
                recoderListener.onRecorderStart();
            }
        }

        @Override
        public void onEncoderError(int errid) {
            NBMLogCat.debug("onEncoderError " + errid);
            // Dropping the task and worker stops renderFrame and audioData from feeding the
            // encoder.
            if (recorderTask != null) {
                recorderTask.stop();
                recorderTask = null;
            }
            if (recoderListener != null) {
                recoderListener.onRecorderError(errid);
            }
            if (worker != null) {
                worker = null;
            }
        }

        @Override
        public void onEncoderStop(String s) {
            NBMLogCat.debug("onEncoderStop " + s);
            if (recorderTask != null) {
                recorderTask.stop();
                recorderTask = null;
            }
            worker = null;
            if (recoderListener != null) {
                recoderListener.onRecorderStop(s);
            }
        }
    };

    public interface NBMMediaRecorderListener {
        void onRecorderStart();

        void onRecorderError(int errid);

        void onRecorderStop(String url);
    }

    public interface NBMSnapShotListener {
        void onSnapshotSuccess(String filename);
        void onSnapshotFailed();
    }

    public interface ErrorCallBack {
        void Result(boolean isError,String error);
    }

    /**
     * Gives the elapsed ms since the first getPst call after reset. With reset, then calls at
     * clock 1000 and 1066, the results are 0 and 66. Whichever stream asks first sets the zero
     * point.
     */
    static class TimestampUtil {
        private long startTime;
        private long pst;
        private boolean initStart = true;

        public void reset() {
            initStart = true;
            pst = 0;
        }

        public long getPst() {
            if (initStart) {
                startTime = System.currentTimeMillis();
                pst = 0;
                initStart = false;
            } else {
                pst = System.currentTimeMillis() - startTime;
            }
            return pst;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(NBMRecorder another) {
        return 1;
    }
}
