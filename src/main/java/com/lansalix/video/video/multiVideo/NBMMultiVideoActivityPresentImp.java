/*
 * Drives the room SDK singleton for a multi-party video screen and keeps one NBMVideoPeer tile per
 * participant in videoPeers, keyed by peer id. Each tile is shown through the activity view and
 * the list fragment presenter. The constructor builds the WebRTC media settings from LoginParam
 * and registers this object as the room listener. joinRoom then joins with publishing and
 * subscribing switched off until onRoomJoined turns them on. SDK callbacks are posted to a
 * main-looper Handler, where tiles are created, played, paused, stopped or removed, while onStart,
 * onStop and onDestroy start streams, stop them and close the room. Both fragment presenters must
 * be passed to setFragmentPresent before joinRoom, because joining uses them.
 */
package com.lansalix.video.video.multiVideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lansalix.video.R;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.bean.NBMVideoPeer;
import com.lansalix.video.video.base.BaseFragmentPresent;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.webrtcpeer.NBMMediaConfiguration;
import com.sohu.jch.rloud.webrtcpeer.NBMRecorder;
import com.sohu.jch.rloudsdk.NBMRoomAPIListener;
import com.sohu.jch.rloudsdk.NBMRoomSdkAPI;
import com.sohu.jch.rloudsdk.kurentoroomclient.NBMRoomAPI;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMRoom;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMTimerParma;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMStatsReport;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMStreamError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.webrtc.EglBase;
import org.webrtc.GPUImage.FUUtil;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.StatsReport;
import org.webrtc.jch.NBMVideoTrack;

public class NBMMultiVideoActivityPresentImp implements NBMMultiVideoActivityPresent, NBMRoomAPIListener, NBMRecorder.NBMMediaRecorderListener
        , NBMMultiVideoHandlerFragmentPresentImp.MultiNeedActivitySolveEnents, NBMListVideoFragmentPresentImp.ListNeedActivitySolveEnents {
    /**
     * SDK singleton from NBMRoomAPI.getInstance(); init adds this object as its listener and
     * onDestroy removes it.
     */
    private NBMRoomSdkAPI roomSdkAPI;
    private LoginParam loginParam;
    /**
     * One tile per participant, keyed by NBMPeer id, with the local tile under localPeer's id.
     * onRemoteStreamRemoved reads it on the callback thread, while runnables on the main looper
     * change it.
     */
    private ConcurrentHashMap<String, NBMVideoPeer> videoPeers;
    /**
     * Recorders keyed by string; unRegisterRecorder walks and empties it when the screen stops.
     */
    private ConcurrentSkipListMap<String, NBMRecorder> recorders;
    private NBMMultiVideoActivityView activityView;
    private NBMMultiVideoHandlerFragmentPresent handlerFragmentPresent;
    private NBMListVideoFragmentPresent listPresent;
    /**
     * Created in internalJoinRoom; onResume, updateUser and internalRemovePeer dereference it, so
     * they rely on joinRoom having run.
     */
    private NBMPeer localPeer;
    private Context context;
    /**
     * Main-looper handler created in init; callbacks post their work here so that map and view
     * updates run on the main thread.
     */
    private Handler handler = null;
    private boolean error = false;
    /**
     * True between onStart and onStop; onParticipantPublished subscribes to new publishers only
     * while it is true.
     */
    boolean foreground = false;

    boolean isBeauty;
    boolean isFU; //是否开启FUI美颜

    /**
     * Fields are assigned before init runs, because init reads loginParam and registers this
     * object as a room listener. Beauty starts on and the FU flag starts off.
     */
    public NBMMultiVideoActivityPresentImp(Context context, EglBase.Context renderEGLContext, LoginParam loginParam, NBMMultiVideoActivityView activityView, int orientation) {
        this.roomSdkAPI = NBMRoomAPI.getInstance();
        this.loginParam = loginParam;
        videoPeers = new ConcurrentHashMap<>();
        recorders = new ConcurrentSkipListMap<>();
        this.activityView = activityView;
        this.context = context;
        isBeauty = true;
        isFU = false;
        init(context, renderEGLContext, orientation);
    }

    private void init(Context context, EglBase.Context renderEGLContext, int orientation) {//初始化配置NBM参数
        NBMMediaConfiguration.NBMVideoFormat nbmVideoFormat = new NBMMediaConfiguration.NBMVideoFormat(loginParam.getVideoWidth(), loginParam.getVideoHeight(),
                3, loginParam.getCamerFps());
        // valueOf throws IllegalArgumentException if loginParam's codec string is not the exact
        // name of an NBMVideoCodec constant. The start bitrate fills both bitrate arguments, and
        // the camera starts at the back position.
        NBMMediaConfiguration mediaConfiguration = new NBMMediaConfiguration(NBMMediaConfiguration.NBMRendererType.OPENGLES,
                NBMMediaConfiguration.NBMAudioCodec.OPUS,
                0,
                NBMMediaConfiguration.NBMVideoCodec.valueOf(loginParam.getVideoCodec()),
                loginParam.getVideoStartBitrate(),
                loginParam.getVideoStartBitrate(),
                nbmVideoFormat,
                NBMMediaConfiguration.NBMCameraPosition.BACK,
                loginParam.isVideoAble(), "");
        // Created before addRoomListener, so any callback that arrives can already post to it.
        handler = new Handler(Looper.getMainLooper());
        roomSdkAPI.addRoomListener(this);
        // Passes the SDK the render EGL context, the media configuration and the bytes of two
        // asset files read with FUUtil.getData.
        roomSdkAPI.initializeWebRTCPeer(context, renderEGLContext, mediaConfiguration,
                FUUtil.getData(context, "Faceunity/v3.mp3"),
                FUUtil.getData(context, "Faceunity/face_beautification.mp3"));
        roomSdkAPI.reportStatus(2000);
    }

    @Override
    public void joinRoom() {
        // Must run before updateUser, which compares against the localPeer that internalJoinRoom
        // creates. setRoomTv and updateUser also need handlerFragmentPresent to be set already.
        internalJoinRoom(loginParam.getUserName(), loginParam.getRoomName(), loginParam.getUrl(), null);
        setRoomTv(loginParam.getRoomName());
        updateUser(loginParam.getUserName());
    }

    @Override
    public void onResume() {
        // While error is false and publishing is on, the local tile is re-sent to the view on
        // every resume.
        if (!error) {
            NBMLogCat.debug("----- onResume ");
            if (activityView != null && loginParam.isPublishVideo()) {
                activityView.updateLocalVideoPeer(videoPeers.get(localPeer.getId()));
            }
        }
        NBMLogCat.debug("----- onResume ");
    }

    @Override
    public void onStart() {
        // Publishing and subscribing restart on each start, mirroring onStop, which tears them
        // down.
        if (!error) {
            NBMLogCat.debug("----- onStart ");
            foreground = true;
            if (loginParam.isPublishVideo()) {
                roomSdkAPI.publishVideo(null);
            }
            if (loginParam.isReceiveVideo()) {
                roomSdkAPI.subScribeAllpeers();
            }
        }
    }

    @Override
    public void onStop() {
        NBMLogCat.debug("----- onStop ");
        // Cleared first so that onParticipantPublished stops subscribing; recorders are released
        // before the streams are unpublished.
        foreground = false;
        unRegisterRecorder();
        if (loginParam.isPublishVideo()) {
            roomSdkAPI.unPublishedVideo();
        }
        if (loginParam.isReceiveVideo()) {
            roomSdkAPI.unSubscribeAllPeers(true);
        }
    }

    @Override
    public void onDestroy() {
        NBMLogCat.debug("----- onDestroy ");
        // Leaves the room and detaches this listener so callbacks stop, then closes the SDK and
        // the tiles' videos.
        roomSdkAPI.leaveRoom(true, true);
        roomSdkAPI.removeRoomListener(this);
        roomSdkAPI.close();
        internalClearPeer();
    }

    @Override
    public void setFragmentPresent(BaseFragmentPresent fragmentPresent) {
        // Routes by concrete type: a list presenter becomes listPresent and a handler presenter
        // becomes handlerFragmentPresent, and each receives this object for its events. Any other
        // type is ignored.
        if (fragmentPresent instanceof NBMListVideoFragmentPresentImp) {
            listPresent = (NBMListVideoFragmentPresent) fragmentPresent;
            listPresent.setListActivitySolveEvents(this);
        } else if (fragmentPresent instanceof NBMMultiVideoHandlerFragmentPresentImp) {
            handlerFragmentPresent = (NBMMultiVideoHandlerFragmentPresent) fragmentPresent;
            handlerFragmentPresent.setMultiActivitySolveEvents(this);
        }
    }

    private void internalJoinRoom(String userName, String roomName, String url, String rtmpUrl) {
        NBMRoom nbmRoom = new NBMRoom(roomName, url, true);
        localPeer = new NBMPeer(userName);
        NBMTimerParma timerParma = new NBMTimerParma(20, 3000, 3000, 8000, Integer.MAX_VALUE);
        nbmRoom.setLocalPeer(localPeer);
        nbmRoom.setRtmpUrl(rtmpUrl);
        // Both are switched off before joining; onRoomJoined turns them back on once the join is
        // confirmed.
        roomSdkAPI.enablePublishStream(false);
        roomSdkAPI.enableSubscrible(false);
        roomSdkAPI.joinRoom(nbmRoom, timerParma);
        // The local tile is created right away, so onLocalStreamAdded finds it in videoPeers.
        if (loginParam.isPublishVideo()) {
            internalCreatePeer(localPeer, true);
        }
    }

    /**
     * Adds the tile to the list presenter, creates its video and then stores it by peer id, so
     * listPresent must be set beforehand. A repeated peer id overwrites the earlier map entry.
     * Only the local tile is also sent to the activity view.
     */
    private void internalCreatePeer(NBMPeer peer, boolean local) {
        NBMVideoPeer videoPeer = new NBMVideoPeer(peer);
        listPresent.addVideoPeer(videoPeer);
        videoPeer.createVideo();
        videoPeers.put(peer.getId(), videoPeer);
        if (local) {
            activityView.updateLocalVideoPeer(videoPeer);
        }
    }

    private void internalRemovePeer(String peerId) {
        NBMLogCat.debug("NBMMultiVideoActivityPresentImp.internalRemovePeer: [peerId]-" + peerId);
        if (null == peerId) {
            return;
        }
        // Removing first makes a repeated call for the same id stop at the next check. The local
        // tile is looked up after the removal, so when a remote peer leaves the view gets both
        // tiles, but removing the local id itself passes null as the second argument.
        NBMVideoPeer videoPeer = videoPeers.remove(peerId);
        if (null == videoPeer) {
            return;
        }
        activityView.updateView(videoPeer, videoPeers.get(localPeer.getId()));
        listPresent.removeVideoPeer(videoPeer);
        videoPeer.closeVideo();
    }

    /**
     * Closes every tile's video and empties the list presenter; videoPeers keeps its entries.
     */
    private void internalClearPeer() {
        for (Map.Entry<String, NBMVideoPeer> entry : videoPeers.entrySet()
                ) {
            entry.getValue().closeVideo();
        }
        listPresent.clearVideoPeer();
    }


    @Override
    public void onRoomJoined(final NBMPeer newpeer, final ArrayList<NBMPeer> peers) {
        NBMLogCat.debug("room joined for local: " + newpeer.getId());
        // On the main looper, this turns publishing and subscribing back on. When receiving, it
        // requests each existing peer's stream and creates that peer's tile. It publishes last.
        // With receiving off, peers already in the room get no tiles.
        handler.post(new Runnable() {
            @Override
            public void run() {
                roomSdkAPI.enablePublishStream(true);
                roomSdkAPI.enableSubscrible(true);
                if (loginParam.isReceiveVideo()) {
                    for (NBMPeer peer : peers
                            ) {
                        roomSdkAPI.receiveVideoFrom(peer.get1tStreamId());
                        internalCreatePeer(peer, false);
                    }
                }
                if (loginParam.isPublishVideo()) {
                    roomSdkAPI.publishVideo(null);
                }

            }
        });
    }

    @Override
    public void onRoomConnected() {

    }

    @Override
    public void onParticipantJoined(final NBMPeer peer) {
        NBMLogCat.debug("NBMMultiVideoActivityPresentImp.onParticipantJoined: [peer]- " + peer.getId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every participant who joins gets a tile, even with receiving off; the video
                // arrives later through onParticipantPublished and onRemoteStreamAdded.
                internalCreatePeer(peer, false);
            }
        });
    }

    @Override
    public void onParticipantUnpublished(final NBMPeer peer) {
        final String strStreamID = peer.get1tStreamId();
        final String strPeerID = peer.getId();

        // The tile's video is stopped but the tile stays, and then the peer is unsubscribed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A peer id that is missing from videoPeers has no video to stop.
                NBMVideoPeer unpublishedPeer = videoPeers.get(peer.getId());
                if (null != unpublishedPeer) {
                    unpublishedPeer.stopVideo();
                }
                roomSdkAPI.unSubScribePeer(peer, false);
            }
        });
    }

    @Override
    public void onPartecipantLeft(final NBMPeer peer) {
        NBMLogCat.debug("NBMMultiVideoActivityPresentImp.run: []-" + peer.getId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Leaving removes the tile entirely, while unpublishing only stops its video.
                internalRemovePeer(peer.getId());
            }
        });
    }

    @Override
    public void onParticipantPublished(final NBMPeer peer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A peer that publishes while the screen is stopped is not subscribed here and is
                // left to onStart's subScribeAllpeers.
                if (foreground && loginParam.isReceiveVideo()) {
                    roomSdkAPI.receiveVideoFrom(peer.get1tStreamId());
                }
            }
        });
    }

    @Override
    public void onMessage(boolean clear, String str, String peerId) {

    }

    @Override
    public void onLocalStreamAdded(final MediaStream stream, final NBMVideoTrack videoTrack, final NBMPeer peer, final String streamKey, final boolean mirror, final NBMRoomAPI.StreamTrackCallback streamTrackCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Plays the local track into the tile made in internalJoinRoom; without that tile,
                // when not publishing, the track goes unused.
                NBMVideoPeer nbmVideoPeer = videoPeers.get(peer.getId());
                if (null != nbmVideoPeer) {
                    nbmVideoPeer.playVideo(videoTrack);
                }
            }
        });
    }

    @Override
    public void onLocalStreamRemoved(MediaStream stream, NBMPeer peer, String streamKey, boolean mirror) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NBMVideoPeer nbmVideoPeer = videoPeers.get(peer.getId());
                if (null != nbmVideoPeer) {
                    nbmVideoPeer.stopVideo();
                }
            }
        });
    }

    @Override
    public void onRemoteStreamAdded(final MediaStream stream, final NBMVideoTrack videoTrack, final NBMPeer peer, final String streamKey, final boolean mirror, final NBMRoomAPI.StreamTrackCallback streamTrackCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A remote track for a peer that has no tile is dropped.
                NBMVideoPeer nbmVideoPeer = videoPeers.get(peer.getId());
                if (null != nbmVideoPeer) {
                    nbmVideoPeer.playVideo(videoTrack);
                }
            }
        });
    }

    @Override
    public void onRemoteStreamRemoved(final MediaStream stream, final NBMPeer peer, final String streamKey, final boolean mirror, final NBMRoomAPI.StreamTrackCallback streamTrackCallback) {
        NBMLogCat.debug("NBMMultiVideoActivityPresentImp.onRemoteStreamRemoved: [stream, peer, streamId, videoEnable, renderer]- " + peer);
        // A null peer returns before anything is posted. The tile is looked up here on the
        // callback thread, before posting, so a tile removed in between is still stopped.
        if (peer == null) {
            return;
        }
        final NBMVideoPeer nbmVideoPeer = videoPeers.get(peer.getId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != nbmVideoPeer) {
                    nbmVideoPeer.stopVideo();
                }
            }
        });
    }

    @Override
    public void onIceConnecetFailed() {

    }

    @Override
    public void onIceStatusChanged(final PeerConnection.IceConnectionState state, final NBMPeer peer, String streamKey) {
        NBMLogCat.debug("ice status " + state.name() + " for streamId " + streamKey);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // CONNECTED resumes the peer's tile and DISCONNECTED pauses it; states such as
                // CHECKING or FAILED change nothing.
                switch (state) {
                    case CONNECTED:
                        NBMVideoPeer nbmVideoPeer = videoPeers.get(peer.getId());
                        if (null != nbmVideoPeer) {
                            nbmVideoPeer.resumeVideo();
                        }
                        break;
                    case DISCONNECTED:
                        // Like the CONNECTED case, this lookup is null-checked.
                        NBMVideoPeer disconnectedPeer = videoPeers.get(peer.getId());
                        if (null != disconnectedPeer) {
                            disconnectedPeer.pauseVideo();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onRetriedAcount(int count) {

    }

    @Override
    public void onSocketRetriedClosed() {

    }

    @Override
    public void onRetriedOpened(int try_count) {

    }

    @Override
    public void onSocketClosed() {

    }

    @Override
    public void onSocketRemoteClosed() {

    }


    @Override
    public void onRemotePeerConnected(final NBMPeer peer) {

    }

    @Override
    public void onRemotePeerDisconneted(final NBMPeer peer) {

    }

    @Override
    public void onEvicted() {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onReportStatus(final NBMStatsReport statsReport, final NBMPeer peer) {

    }

    /**
     * 当设置上报信息时，来回调
     */
    @Override
    public void onReportStatus(StatsReport[] reports, NBMPeer peer) {

    }

    @Override
    public void onStreamError(NBMStreamError error) {
        // Shows the error text as a warning, calling the view directly instead of posting to the
        // handler.
        activityView.showWarnAlert(error.getError());
    }

    @Override
    public void snapshot(String streamId) {

    }

    @Override
    public void unShareRoom(String streamId) {

    }

    @Override
    public void shareRoom(String streamId) {

    }

    @Override
    public void onRecorderStart() {
        // Recorder callbacks post to the main looper and skip the alert when activityView is null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != activityView) {
                    activityView.showWarnAlert("start recorder.");
                }
            }
        });
    }

    @Override
    public void onRecorderError(int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != activityView) {
                    activityView.showErrorDialog("Recorder", "recorder error");
                }
            }
        });
    }

    @Override
    public void onRecorderStop(String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != activityView) {
                    activityView.showWarnAlert("Recorde success : " + path);
                }
            }
        });
    }

    /**
     * Unregisters each recorder with the SDK under its own name, then empties the map so a later
     * stop has nothing to release.
     */
    private synchronized void unRegisterRecorder() {
        for (NBMRecorder nbmRecorder : recorders.values()
                ) {
            roomSdkAPI.unRegisterRecorder(nbmRecorder.getName(), nbmRecorder);
        }
        recorders.clear();
    }

    @Override
    public void switchCamera(String peerId) {
        // The camera switches for any peerId. The local tile is re-sent only when peerId equals
        // the local id, so a remote id or null just switches the camera.
        roomSdkAPI.selectCameraPosition();
        if (localPeer != null && peerId != null && peerId.equals(localPeer.getId())) {
            activityView.updateLocalVideoPeer(videoPeers.get(localPeer.getId()));
        }
    }

    @Override
    public void changeCameraOrientation(int orientation) {
        NBMLogCat.debug("--lt--  :roomSdkAPI " + String.valueOf(roomSdkAPI == null));
    }

    @Override
    public void switchBeauty(boolean isBeauty) {
        this.isBeauty = isBeauty;
        // isBeauty means "enabled" (see isBeautyAble), so it is inverted for disableBeauty.
        roomSdkAPI.disableBeauty(!isBeauty);
    }

    /**
     * fu美颜开关
     */
    @Override
    public void fuChecked(boolean isFU) {
        // With isFU true and a view present, the names from R.array.FUPropList are shown.
        // Otherwise, including isFU true with a null view, prop data is cleared. In both cases the
        // flag and the SDK follow isFU.
        if (isFU && activityView != null) {
            activityView.showFuPropList(Arrays.asList(context.getResources().getStringArray(R.array.FUPropList)));
        } else {
            roomSdkAPI.setFaceUnityPropData(null);
        }
        this.isFU = isFU;
        roomSdkAPI.enableFaceUnity(isFU);
    }

    @Override
    public void playFuProp(int position) {
        // position indexes R.array.FUPropListPath, which must line up with the FUPropList names
        // shown to the user. Position 0 loads the first path, and an index past the end throws
        // ArrayIndexOutOfBoundsException.
        String[] FUPropFileName = context.getResources().getStringArray(R.array.FUPropListPath);
        roomSdkAPI.setFaceUnityPropData(FUUtil.getData(context, FUPropFileName[position]));
    }

    @Override
    public void videoEnable(String peerId, boolean enabled) {
        NBMLogCat.debug("--lt--: Video " + peerId + "  " + String.valueOf(enabled));
    }

    @Override
    public void audioEnable(String peerId, boolean enabled) {
        NBMLogCat.debug("--lt--: Audio" + peerId + "  " + String.valueOf(enabled));
    }

    /**
     * 是否开启了美颜
     */
    @Override
    public boolean isBeautyAble() {
        return isBeauty;
    }

    /**
     * 是否开启了FU美颜
     */
    @Override
    public boolean isFUAble() {
        return isFU;
    }

    @Override
    public void clickShareRoom() {
        if (null != activityView) {
            activityView.showInput(true);
        }
    }

    @Override
    public void clickUnShareRoom() {
        if (null != activityView) {
            activityView.showInput(false);
        }
    }

    @Override
    public boolean isFrontCamera() {
        return roomSdkAPI.isFrontCamera();
    }


    private synchronized NBMRecorder registerRecorderIfNeed(String strSrcAddr) {
        return null;
    }

    public void recorderEnable(String peerId, boolean enabled) {
        // With an empty map the check is skipped. Otherwise a peerId with no tile shows a warning
        // and returns, for example when the map holds only the local id.
        if (videoPeers.size() > 0) {
            NBMVideoPeer nbmVideoPeer = videoPeers.get(peerId);
            if (null == nbmVideoPeer) {
                activityView.showWarnAlert("录制失败！");
                return;
            }
        }
    }

    @Override
    public void onRecorderEnable(String peerId, boolean enabled) {
        recorderEnable(peerId, enabled);
    }

    @Override
    public void setVideoSwitch(boolean enabled) {
        // handlerFragmentPresent is used without a null check here and in setAudioSwitch,
        // setRoomTv and updateUser.
        handlerFragmentPresent.setVideoSwitch(enabled);
    }

    @Override
    public void setAudioSwitch(boolean enabled) {
        handlerFragmentPresent.setAudioSwitch(enabled);
    }

    @Override
    public void setRoomTv(String roomName) {
        handlerFragmentPresent.setRoomTv(roomName);
    }

    @Override
    public void updateUser(String peerId) {
        handlerFragmentPresent.setUserId(peerId);
        // The user counts as local only when peerId equals localPeer's id.
        handlerFragmentPresent.updateIsLocal(localPeer.getId().equals(peerId));
    }

    @Override
    public boolean hasShareRoom() {
        return false;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onPause() {

    }
}
