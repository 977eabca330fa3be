// Stand-in for the Sohu room SDK's client interface (com.sohu.jch.rloudsdk.NBMRoomSdkAPI): join and
// leave a room, publish the camera, subscribe to other peers' streams, switch renderers, record a
// stream and take a snapshot. The implementation is NBMRoomAPI.
package com.sohu.jch.rloudsdk;

import android.content.Context;
import android.hardware.Camera;

import com.sohu.jch.rloud.webrtcpeer.NBMMediaConfiguration;
import com.sohu.jch.rloud.webrtcpeer.NBMRecorder;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMRoom;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMTimerParma;

import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;

import java.nio.ByteBuffer;

public interface NBMRoomSdkAPI {

    interface SnapshotListener {
        void onSnapshotError(String error);

        void onSnapshotFrame(ByteBuffer frame, int rotation, int width, int height);
    }

    void addRoomListener(NBMRoomAPIListener listener);

    void removeRoomListener(NBMRoomAPIListener listener);

    void initializeWebRTCPeer(Context context, EglBase.Context eglContext, NBMMediaConfiguration config,
                              byte[] faceUnityData, byte[] beautyData);

    void reportStatus(int intervalMs);

    void joinRoom(NBMRoom room, NBMTimerParma timer);

    void leaveRoom(boolean unPublish, boolean unSubscribe);

    void close();

    void enablePublishStream(boolean enable);

    void enableSubscrible(boolean enable);

    void publishVideo(String rtmpUrl);

    void unPublishedVideo();

    void receiveVideoFrom(String streamId);

    void receiveVideoFrom(String streamId, boolean video, boolean audio);

    void subScribeAllpeers();

    void unSubscribeAllPeers(boolean notify);

    void unSubScribePeer(NBMPeer peer, boolean notify);

    void replaceRenderer(VideoRenderer.Callbacks renderer, boolean local);

    void replaceRenderer(VideoRenderer.Callbacks first, VideoRenderer.Callbacks second, boolean local);

    void selectCameraPosition();

    boolean isFrontCamera();

    Camera getInternalCamera();

    void disableBeauty(boolean disable);

    void enableFaceUnity(boolean enable);

    void setFaceUnityPropData(byte[] data);

    void setVideoEnable(boolean enable);

    void setAudioEnable(boolean enable);

    void removeAudioDataObserver(String streamId);

    void registerRecorder(String name, NBMRecorder recorder);

    void unRegisterRecorder(String name, NBMRecorder recorder);

    void snapshot(int width, int height, SnapshotListener listener);
}
