// Stand-in for the Sohu room SDK's client (com.sohu.jch.rloudsdk.kurentoroomclient.NBMRoomAPI).
// The real one signals a Kurento room server over a WebSocket and runs WebRTC; this one joins
// the in-process NBMRoomServer and reports the same events to its listeners on the main thread:
// joined, others joining/publishing/leaving, local and remote streams (NBMVideoTrack, into the
// renderers the listener hands back), messages. A recorder registered under a subscribed stream's
// id gets that stream's pictures and sound. No camera or network is used.
package com.sohu.jch.rloudsdk.kurentoroomclient;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.sohu.jch.rloud.webrtcpeer.NBMMediaConfiguration;
import com.sohu.jch.rloud.webrtcpeer.NBMRecorder;
import com.sohu.jch.rloudsdk.NBMRoomAPIListener;
import com.sohu.jch.rloudsdk.NBMRoomSdkAPI;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMRoom;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMTimerParma;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.VideoRenderer;
import org.webrtc.jch.NBMVideoTrack;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NBMRoomAPI implements NBMRoomSdkAPI, NBMRoomServer.Member {

    /** The SDK hands a stream to the listener; the listener answers with the renderer to use. */
    public interface StreamTrackCallback {
        void callBack(VideoRenderer.Callbacks renderer);
    }

    private interface Event {
        void send(NBMRoomAPIListener l);
    }

    private static NBMRoomAPI instance;

    public static synchronized NBMRoomSdkAPI getInstance() {
        if (instance == null) instance = new NBMRoomAPI();
        return instance;
    }

    private final CopyOnWriteArrayList<NBMRoomAPIListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, NBMRoomServer.Member> subscriptions = new ConcurrentHashMap<>();
    private final Map<String, VideoRenderer.Callbacks> subscriptionRenderers = new ConcurrentHashMap<>();
    private final Map<String, NBMRecorder> recorders = new ConcurrentHashMap<>();

    private NBMMediaConfiguration config;
    private NBMRoom room;
    private NBMPeer localPeer;
    private NBMVideoTrack localTrack;
    private VideoRenderer.Callbacks localRenderer;
    private boolean joined;
    private boolean published;
    private boolean publishEnabled = true;
    private boolean subscribeEnabled = true;
    private boolean frontCamera;
    private boolean beautyDisabled;
    private boolean faceUnity;
    private byte[] faceUnityProp;
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    private int reportInterval;

    private NBMRoomAPI() {
    }

    private void post(final Event e) {
        main.post(() -> {
            for (NBMRoomAPIListener l : listeners) e.send(l);
        });
    }

    @Override
    public void addRoomListener(NBMRoomAPIListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void removeRoomListener(NBMRoomAPIListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void initializeWebRTCPeer(Context context, EglBase.Context eglContext, NBMMediaConfiguration config,
                                     byte[] faceUnityData, byte[] beautyData) {
        this.config = config;
        this.frontCamera = config != null && config.getCameraPosition() == NBMMediaConfiguration.NBMCameraPosition.FRONT;
        this.videoEnabled = true;
        this.audioEnabled = true;
    }

    @Override
    public void reportStatus(int intervalMs) {
        this.reportInterval = intervalMs;
    }

    @Override
    public synchronized void joinRoom(NBMRoom room, NBMTimerParma timer) {
        if (joined) leaveRoom(true, true);
        this.room = room;
        this.localPeer = room.getLocalPeer() != null ? room.getLocalPeer() : new NBMPeer("peer-" + System.nanoTime());
        this.localTrack = new NBMVideoTrack(localPeer.getId() + "_webcam");
        final NBMPeer me = localPeer;
        final ArrayList<NBMPeer> others = new ArrayList<>(NBMRoomServer.getInstance().join(room.getRoomName(), this));
        joined = true;
        post(NBMRoomAPIListener::onRoomConnected);
        post(l -> l.onRoomJoined(me, others));
    }

    @Override
    public synchronized void leaveRoom(boolean unPublish, boolean unSubscribe) {
        if (!joined) return;
        if (published) unPublishedVideo();
        unSubscribeAllPeers(true);
        NBMRoomServer.getInstance().leave(room.getRoomName(), this);
        joined = false;
    }

    @Override
    public synchronized void close() {
        leaveRoom(true, true);
        recorders.clear();
        config = null;
        localRenderer = null;
    }

    @Override
    public void enablePublishStream(boolean enable) {
        publishEnabled = enable;
    }

    @Override
    public void enableSubscrible(boolean enable) {
        subscribeEnabled = enable;
    }

    @Override
    public synchronized void publishVideo(String rtmpUrl) {
        if (!joined || !publishEnabled || published) return;
        published = true;
        NBMRoomServer.getInstance().publish(room.getRoomName(), this);
        final NBMPeer me = localPeer;
        final NBMVideoTrack track = localTrack;
        final String streamId = me.get1tStreamId();
        final boolean video = config == null || config.isVideoAble();
        final MediaStream stream = new MediaStream(streamId, video);
        post(l -> l.onLocalStreamAdded(stream, track, me, streamId, video, renderer -> {
            localRenderer = renderer;
            track.addRenderer(renderer);
        }));
    }

    @Override
    public synchronized void unPublishedVideo() {
        if (!published) return;
        published = false;
        final NBMPeer me = localPeer;
        final String streamId = me.get1tStreamId();
        final MediaStream stream = new MediaStream(streamId, true);
        NBMRoomServer.getInstance().unpublish(room.getRoomName(), this);
        localTrack.clearTrack();
        post(l -> l.onLocalStreamRemoved(stream, me, streamId, false));
    }

    @Override
    public void receiveVideoFrom(String streamId) {
        receiveVideoFrom(streamId, true, true);
    }

    @Override
    public synchronized void receiveVideoFrom(final String streamId, final boolean video, boolean audio) {
        if (!joined || !subscribeEnabled || streamId == null || subscriptions.containsKey(streamId)) return;
        final NBMRoomServer.Member publisher = NBMRoomServer.getInstance().findByStream(room.getRoomName(), streamId);
        if (publisher == null) {
            post(l -> l.onStreamError(new com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMStreamError(
                    "stream " + streamId + " not found")));
            return;
        }
        subscriptions.put(streamId, publisher);
        final NBMPeer peer = publisher.peer();
        final NBMVideoTrack track = publisher.track();
        final MediaStream stream = new MediaStream(streamId, video);
        post(l -> l.onRemoteStreamAdded(stream, track, peer, streamId, video, renderer -> {
            if (renderer != null) {
                subscriptionRenderers.put(streamId, renderer);
                track.addRenderer(renderer);
            }
        }));
        post(l -> l.onIceStatusChanged(PeerConnection.IceConnectionState.CONNECTED, peer, streamId));
        post(l -> l.onRemotePeerConnected(peer));
    }

    @Override
    public synchronized void subScribeAllpeers() {
        if (!joined) return;
        for (NBMRoomServer.Member m : NBMRoomServer.getInstance().publishers(room.getRoomName(), this)) {
            receiveVideoFrom(m.peer().get1tStreamId());
        }
    }

    @Override
    public synchronized void unSubscribeAllPeers(boolean notify) {
        for (NBMRoomServer.Member m : new ArrayList<>(subscriptions.values())) {
            unSubScribePeer(m.peer(), notify);
        }
    }

    @Override
    public synchronized void unSubScribePeer(NBMPeer peer, boolean notify) {
        String found = null;
        for (Map.Entry<String, NBMRoomServer.Member> e : subscriptions.entrySet()) {
            if (e.getValue().peer().getId().equals(peer.getId())) found = e.getKey();
        }
        if (found == null) return;
        final String streamId = found;
        final NBMRoomServer.Member publisher = subscriptions.remove(streamId);
        final VideoRenderer.Callbacks renderer = subscriptionRenderers.remove(streamId);
        if (renderer != null) publisher.track().removeRender(renderer);
        final NBMPeer p = publisher.peer();
        final MediaStream stream = new MediaStream(streamId, true);
        post(l -> l.onRemoteStreamRemoved(stream, p, streamId, true, r -> {
            if (r != null) publisher.track().removeRender(r);
        }));
    }

    @Override
    public synchronized void replaceRenderer(VideoRenderer.Callbacks renderer, boolean local) {
        if (renderer == null) return;
        if (local) {
            if (localTrack != null) {
                if (localRenderer != null) localTrack.removeRender(localRenderer);
                localTrack.addRenderer(renderer);
            }
            localRenderer = renderer;
        } else {
            for (Map.Entry<String, NBMRoomServer.Member> e : subscriptions.entrySet()) {
                VideoRenderer.Callbacks old = subscriptionRenderers.put(e.getKey(), renderer);
                if (old != null) e.getValue().track().removeRender(old);
                e.getValue().track().addRenderer(renderer);
            }
        }
    }

    @Override
    public void replaceRenderer(VideoRenderer.Callbacks first, VideoRenderer.Callbacks second, boolean local) {
        replaceRenderer(first, local);
    }

    @Override
    public void selectCameraPosition() {
        frontCamera = !frontCamera;
    }

    @Override
    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** No camera device is opened by the stand-in. */
    @Override
    public Camera getInternalCamera() {
        return null;
    }

    @Override
    public void disableBeauty(boolean disable) {
        beautyDisabled = disable;
    }

    @Override
    public void enableFaceUnity(boolean enable) {
        faceUnity = enable;
    }

    @Override
    public void setFaceUnityPropData(byte[] data) {
        faceUnityProp = data;
    }

    @Override
    public void setVideoEnable(boolean enable) {
        videoEnabled = enable;
    }

    @Override
    public void setAudioEnable(boolean enable) {
        audioEnabled = enable;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    @Override
    public void removeAudioDataObserver(String streamId) {
        recorders.remove(streamId);
    }

    @Override
    public synchronized void registerRecorder(String name, NBMRecorder recorder) {
        recorders.put(name, recorder);
        NBMRoomServer.Member publisher = subscriptions.get(name);
        if (publisher != null) {
            publisher.track().addRenderer(recorder);
            publisher.track().addAudioObserver(recorder);
        }
    }

    @Override
    public synchronized void unRegisterRecorder(String name, NBMRecorder recorder) {
        recorders.remove(name);
        NBMRoomServer.Member publisher = subscriptions.get(name);
        if (publisher != null) {
            publisher.track().removeRender(recorder);
            publisher.track().removeAudioObserver(recorder);
        }
    }

    /** A grey, opaque ARGB picture of the asked size, while the camera is published with video on. */
    @Override
    public void snapshot(final int width, final int height, final SnapshotListener listener) {
        if (!published || !videoEnabled) {
            main.post(() -> listener.onSnapshotError("no local video"));
            return;
        }
        final ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4);
        for (int i = 0; i < width * height; i++) {
            buf.put((byte) 0x80).put((byte) 0x80).put((byte) 0x80).put((byte) 0xff);
        }
        buf.rewind();
        main.post(() -> listener.onSnapshotFrame(buf, 0, width, height));
    }

    /** Sends a text message to the other members of the room. */
    public synchronized void sendMessage(String msg) {
        if (joined) NBMRoomServer.getInstance().message(room.getRoomName(), this, msg);
    }

    public boolean isJoined() {
        return joined;
    }

    // ---- NBMRoomServer.Member: what the server tells this client ----

    @Override
    public NBMPeer peer() {
        return localPeer;
    }

    @Override
    public NBMVideoTrack track() {
        return localTrack;
    }

    @Override
    public void onPeerJoined(final NBMPeer peer) {
        post(l -> l.onParticipantJoined(peer));
    }

    @Override
    public void onPeerPublished(final NBMPeer peer) {
        post(l -> l.onParticipantPublished(peer));
    }

    @Override
    public void onPeerUnpublished(final NBMPeer peer) {
        post(l -> l.onParticipantUnpublished(peer));
    }

    @Override
    public void onPeerLeft(final NBMPeer peer) {
        synchronized (this) {
            if (subscriptions.values().stream().anyMatch(m -> m.peer() == peer)) unSubScribePeer(peer, true);
        }
        post(l -> l.onRemotePeerDisconneted(peer));
        post(l -> l.onPartecipantLeft(peer));
    }

    @Override
    public void onMessage(final NBMPeer from, final String msg) {
        post(l -> l.onMessage(false, from.getId(), msg));
    }
}
