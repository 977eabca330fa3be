/*
 * Links one room member (an NBMPeer) to the video track currently playing for it. It also passes
 * lifecycle states to the observers kept by its superclass. Callers move the peer through
 * createVideo, playVideo, pause and resume, then stopVideo or closeVideo. Each step hands a state
 * to changedNotifyObserver. The superclass callbacks attach or detach render sinks on the current
 * track. Those callbacks do nothing while no track is set, so a sink added before playVideo is not
 * attached at that point.
 */
package com.lansalix.video.bean;

import com.lansalix.video.video.multiVideo.videoView.NBMVideoRendererObservable;
import com.lansalix.video.video.multiVideo.videoView.NBMVideoView;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMPeer;

import org.webrtc.VideoRenderer;
import org.webrtc.jch.NBMVideoTrack;

/**
 * 视频数据的桥梁的作用
 */
public class NBMVideoPeer extends NBMVideoRendererObservable {

    private NBMPeer peer;
    private NBMVideoTrack track;


    /**
     * Both flags start true and are only stored and returned here. No method in this class reads
     * them to change playback.
     */
    private boolean mIsAudioAble = true;
    private boolean mIsVideoAble = true;

    public void setAudioAble(boolean audioAble) {
        mIsAudioAble = audioAble;
    }

    public void setVideoAble(boolean videoAble) {
        mIsVideoAble = videoAble;
    }

    public boolean getAudioAble() {
        return mIsAudioAble;
    }

    public boolean getVideoAble() {
        return mIsVideoAble;
    }

    /**
     * 创建当前成员的视频
     */
    public void createVideo() {
        changedNotifyObserver(NBMVideoView.NBMVideoState.CREATE);
    }

    /**
     * 播放视频流
     */
    public void playVideo(NBMVideoTrack track) {
        this.track = track;
        // The track is set before PLAY is sent, so onObserverChanged sees a non-null track and
        // adds the sink to it.
        changedNotifyObserver(NBMVideoView.NBMVideoState.PLAY);
    }

    /** 恢复当前成员的视频 */
    public void resumeVideo() {
        // Without a track there is nothing to resume, so no RESUME state is sent. pauseVideo below
        // follows the same rule for PAUSE.
        if (track != null) {
            changedNotifyObserver(NBMVideoView.NBMVideoState.RESUME);
        }
    }

    /** 暂停视频 */
    public void pauseVideo() {
        if (track != null) {
            changedNotifyObserver(NBMVideoView.NBMVideoState.PAUSE);
        }
    }

    /** 停止播放视频流 */
    public void stopVideo() {
        // STOP is sent while the track is still set. onObserverChanged returns early once track is
        // null, so its STOP branch can remove sinks only before the clear below.
        changedNotifyObserver(NBMVideoView.NBMVideoState.STOP);
        if (track != null) {
            track.clearTrack();
            track = null;
        }
    }

    /** 关闭成员视频显示 */
    public void closeVideo() {
        changedNotifyObserver(NBMVideoView.NBMVideoState.DESTROY);
        if (track != null) {
            track.clearTrack();
            track = null;
        }
        // After DESTROY, the track is cleared and the observers and peer are dropped. The object
        // is not meant for further playback, and getPeerName returns null from then on.
        clearObserver();
        peer = null;
    }

    /**
     * 构造初始化
     */
    public NBMVideoPeer(NBMPeer peer) {
        this.peer = peer;
    }


    public NBMPeer getPeer() {
        return peer;
    }

    /**
     * Returns the peer's id. It gives null once closeVideo has dropped the peer.
     */
    public String getPeerName(){
        if(peer!=null){
            return peer.getId();
        }
        return null;
    }

    @Override
    public void onVideoObserverAdded(VideoRenderer.Callbacks sink) {
        // Attaches a newly added sink to the current track. Any exception is printed and
        // swallowed, so a failed attach does not reach the caller.
        if(track != null) {
            try {
                track.addRenderer(sink);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 指定回调
     */
    @Override
    public void onObserverChanged(VideoRenderer.Callbacks sink, NBMVideoView.NBMVideoState state) {
        try {
            if (track ==null) {
                return;
            }
            // Only PLAY and STOP change the track's sinks; every other state passes through this
            // switch with no effect.
            switch (state) {
                case PLAY:
                    track.addRenderer(sink);
                    break;
                case STOP:
                    track.removeRender(sink);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoObserverRemoved(VideoRenderer.Callbacks sink) {
        NBMLogCat.debug("NBMVideoPeer.onVideoObserverRemoved: [renderer]- " + sink);
        if(track != null) {
            // Detaches the removed sink. Unlike the add path, this call has no try block.
            track.removeRender(sink);
        }
    }
}
