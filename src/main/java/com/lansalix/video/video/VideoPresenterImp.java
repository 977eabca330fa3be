/*
 * Presenter that links the video screen to a WebRTC room SDK. The constructor builds the media
 * setup from LoginParam and registers this object as the room listener. joinRoom enters the room
 * with publishing and subscribing switched off; onRoomJoined switches them back on, publishes, and
 * subscribes to the participants. onStart and onStop publish and receive or stop doing so, and
 * they re-subscribe to or drop remote peers kept in remotePeers and filtered by Config.peerSet.
 * Most SDK callbacks post their work to a main-looper Handler before they touch RenderUtil or the
 * view, and every view call checks videoView for null because onDestroy clears it.
 */
package com.lansalix.video.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lansalix.video.R;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.config.Config;
import com.lansalix.video.mycallback.TakingPictures;
import com.lansalix.video.util.Constants;
import com.lansalix.video.util.SoundPoolUtils;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.permissions.PermissionsManager;
import com.lansalix.video.util.permissions.PermissionsResultAction;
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

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import org.webrtc.EglBase;
import org.webrtc.GPUImage.FUUtil;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;
import org.webrtc.jch.NBMVideoTrack;

public class VideoPresenterImp implements VideoPresenter, NBMRoomAPIListener, NBMRecorder.NBMMediaRecorderListener {
    /**
     * Keeps track of local and remote renderers. It is created in init from the renderer view, and
     * every add, remove, swap or update of a renderer in this class goes through it.
     */
    private RenderUtil renderUtil;
    private LoginParam loginParam;
    private Context context;
    private NBMRoomSdkAPI roomSdkAPI;
    /**
     * Remote peers keyed by peer id. Because the map is sorted, its first entry is the lowest id.
     * onRoomJoined adds only ids found in Config.peerSet, while onParticipantJoined adds every
     * joiner. No method in this class removes an entry.
     */
    private ConcurrentSkipListMap<String, NBMPeer> remotePeers;
    private NBMPeer localPeer;
    private NBMVideoView videoView;
    /**
     * Recorders keyed by stream id. registerRecorderIfNeed fills the map, and unRegisterRecorder
     * empties it on every onStop.
     */
    private ConcurrentSkipListMap<String, NBMRecorder> recorders;
    /**
     * Set in init to a Handler on the main looper. SDK callbacks post their view and renderer work
     * through it.
     */
    private Handler handler = null;
    /**
     * Becomes true only when a permission is denied while a view is attached. Once it is true,
     * onStart neither publishes nor subscribes.
     */
    private boolean error = false;
    private HandlerFragmentPresent handlerFragmentPresent;
    /**
     * True from a successful onStart until onStop. onParticipantPublished subscribes to a new
     * stream only while this is true.
     */
    private boolean foreground = false;
    /**
     * Becomes true the first time any participant is seen and is never reset. videoEnable and
     * audioEnable use it to choose a remote peer over the local one.
     */
    private boolean mHasRemote;
    private String TAG = VideoPresenterImp.class.getSimpleName();


    /**
     * The SDK comes from NBMRoomAPI.getInstance(). Both maps are created before init registers
     * this object as a listener, because the callbacks read them.
     */
    public VideoPresenterImp(NBMVideoView view, Context context, EglBase.Context eglContext, LoginParam loginParam, NBMRendererView rendererView, int userID) {
        this.videoView = view;
        this.context = context;
        this.loginParam = loginParam;
        this.roomSdkAPI = NBMRoomAPI.getInstance();
        remotePeers = new ConcurrentSkipListMap<>();
        recorders = new ConcurrentSkipListMap<>();
        mHasRemote = false;
        init(eglContext, rendererView, userID);

    }

    @Override
    public NBMRoomSdkAPI getNBMRoomSdkAPI() {
        return roomSdkAPI;
    }

    /**
     * Builds the video format and the media configuration from LoginParam. The configuration uses
     * OpenGL ES rendering, the OPUS audio codec, the back camera, and the same start bitrate for
     * both bitrate arguments. It then registers the listener, initializes the peer with two asset
     * byte arrays, and creates the handler.
     */
    private void init(EglBase.Context eglBaseContext, NBMRendererView view, int userID) {
        renderUtil = new RenderUtil(view);
        NBMMediaConfiguration.NBMVideoFormat format = new NBMMediaConfiguration.NBMVideoFormat(loginParam.getVideoWidth(),
                loginParam.getVideoHeight(), 3, loginParam.getCamerFps());


        // valueOf turns the codec name from LoginParam into the enum constant, so a name that
        // matches no constant throws IllegalArgumentException here.
        NBMMediaConfiguration conf = new NBMMediaConfiguration(NBMMediaConfiguration.NBMRendererType.OPENGLES,
                NBMMediaConfiguration.NBMAudioCodec.OPUS, 0,
                NBMMediaConfiguration.NBMVideoCodec.valueOf(loginParam.getVideoCodec()),
                loginParam.getVideoStartBitrate(), loginParam.getVideoStartBitrate(), format, NBMMediaConfiguration.NBMCameraPosition.BACK, loginParam.isVideoAble(),"");

        roomSdkAPI.addRoomListener(this);
        roomSdkAPI.initializeWebRTCPeer(context, eglBaseContext, conf, FUUtil.getData(this.context,"Faceunity/v3.mp3"), FUUtil.getData(this.context,"Faceunity/face_beautification.mp3"));
        handler = new Handler(Looper.getMainLooper());
        roomSdkAPI.reportStatus(2000);
    }

    /**
     * Asks for every permission declared in the manifest. Granting does nothing, but any single
     * denial shows an error dialog and sets error, which makes later onStart calls skip media.
     */
    @Override
    public void gainPermmision(Activity activity) {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(activity, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
                Log.d("permission error", "cannot get permission " + permission);
                if (videoView != null) {
                    videoView.showErrorDialog("没有得到权限", "请打开权限后再试");
                    error = true;
                }
            }
        });
    }

    /**
     * Stores the fragment presenter only when it is a HandlerFragmentPresentImp; any other type
     * leaves the earlier value unchanged.
     */
    @Override
    public void setFragmentPresent(BaseFragmentPresent fragmentPresent) {
        if (fragmentPresent instanceof HandlerFragmentPresentImp) {
            handlerFragmentPresent = (HandlerFragmentPresent) fragmentPresent;

        }
    }

    /**
     * internalJoinRoom must run first because it creates localPeer, whose id names the local
     * renderer. That renderer must exist before onLocalStreamAdded asks RenderUtil for it. No RTMP
     * URL is passed.
     */
    @Override
    public void joinRoom() {
        internalJoinRoom(loginParam.getUserName(), loginParam.getRoomName(), loginParam.getUrl(), null);
        Log.d(TAG, "joinRoom: "+localPeer.getId());
        renderUtil.addRenderer(localPeer.getId(), true);
    }

    @Override
    public void onResume() {
        NBMLogCat.debug("VideoPresenterImp.onResume: ");
        if (videoView != null) {
            videoView.showWaitProgress();
            videoView.updateVideoView();
            NBMLogCat.debug("----- onResume ");
        }
    }

    @Override
    public void onCreate(Context context) {
        NBMLogCat.debug("VideoPresenterImp.onCreate: ");
    }

    @Override
    public void onPause() {

    }

    /**
     * Publishes again if configured, then re-subscribes only to peers that are in Config.peerSet
     * and already in remotePeers with a stream id. Video and audio are both forced on here, while
     * onRoomJoined takes those flags from LoginParam. This undoes what onStop tears down.
     */
    @Override
    public void onStart() {
        if (!error) {
            foreground = true;
            Log.d(TAG, "onStart:"+loginParam.isPublishVideo());
            if (loginParam.isPublishVideo()) {

               roomSdkAPI.publishVideo(null);
            }
            if (loginParam.isReceiveVideo()) {
                for (String mPeer : Config.peerSet) {
                    Log.d(TAG, "-------------------: "+mPeer);
                    if (remotePeers.get(mPeer) != null && remotePeers.get(mPeer).get1tStreamId() != null) {
                        Log.d(TAG, "-------------------: "+remotePeers.get(mPeer).get1tStreamId());
                        roomSdkAPI.receiveVideoFrom(remotePeers.get(mPeer).get1tStreamId(), true, true);
                    }
                }
            }


        }
    }

    /**
     * foreground is cleared first so that onParticipantPublished stops subscribing. The recorders
     * are unregistered before unpublishing and before dropping all subscriptions.
     */
    @Override
    public void onStop() {
        NBMLogCat.debug("VideoPresenterImp.onStop: ");
        Log.d(TAG, "onStop: ");
        foreground = false;
        unRegisterRecorder();
        if (loginParam.isPublishVideo()) {
            roomSdkAPI.unPublishedVideo();

        }

        if (loginParam.isReceiveVideo()) {
            roomSdkAPI.unSubscribeAllPeers(true);
        }

    }

    /**
     * videoView is cleared first, so runnables still waiting in the handler queue skip their view
     * calls. The listener is removed before the room is left and the SDK is closed.
     */
    @Override
    public void onDestroy() {

        NBMLogCat.debug("VideoPresenterImp.onDestroy: ");
        videoView = null;
        roomSdkAPI.removeRoomListener(this);
        roomSdkAPI.leaveRoom(true,true);
        roomSdkAPI.close();
        renderUtil.removeViewActions();
        NBMLogCat.debug("---after onDestroy");
    }

    @Override
    public Camera getCamera() {
        return roomSdkAPI.getInternalCamera();
    }

    /**
     * selectCameraPosition takes no argument and toggles the camera; the view is then refreshed to
     * show the change.
     */
    @Override
    public void switchCamera() {

        roomSdkAPI.selectCameraPosition();
        if (videoView != null) {
            videoView.updateVideoView();
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "", so blank messages never reach the view.
     */
    @Override
    public void onMessage(boolean local, String peerId, String msg) {
        if (videoView != null && !TextUtils.isEmpty(msg)) {
            videoView.onMessage(local, peerId, msg);

        }
    }

    @Override
    public void changeCameraOrientation(OrientationManager.Side side) {
    }

    private void onAudioManagerChangedState() {
    }


    /**
     * exchangeRender receives the negated flag. RenderUtil then reports the renderers that now
     * hold each role, and each one is handed to the SDK with true for local or false for remote.
     * The two-argument variants pass a pair of renderers.
     */
    @Override
    public void switchRender(boolean mainView) {
        renderUtil.exchangeRender(!mainView, new RenderUtil.RendererChangedEvents() {
            @Override
            public void onLocalChanged(VideoRenderer.Callbacks renderer) {
                roomSdkAPI.replaceRenderer(renderer, true);
            }

            @Override
            public void onRemoteChanged(VideoRenderer.Callbacks renderer) {
                roomSdkAPI.replaceRenderer(renderer, false);
            }

            @Override
            public void onLocalChanged(VideoRenderer.Callbacks rendererl, VideoRenderer.Callbacks rendererr) {
                roomSdkAPI.replaceRenderer(rendererl, rendererr, true);
            }

            @Override
            public void onRemoteChanged(VideoRenderer.Callbacks rendererl, VideoRenderer.Callbacks rendererr) {
                roomSdkAPI.replaceRenderer(rendererl, rendererr, false);
            }
        });

    }

    @Override
    public void switchBeauty(boolean enabled) {
        // The flag is inverted before it is passed to disableBeauty.
        roomSdkAPI.disableBeauty(!enabled);
    }

    /**
     * Switching on shows the prop names from the FUPropList array so one can be picked; switching
     * off clears the prop data. The enable flag is passed to the SDK in both cases, after that
     * step.
     */
    @Override
    public void fuChecked(boolean ischecked) {
        if (ischecked) {
            if (videoView != null) {
                String[] fuPropList = context.getResources().getStringArray(R.array.FUPropList);
                List<String> list = Arrays.asList(fuPropList);
                videoView.showFuPropList(list);
            }
        } else {
            roomSdkAPI.setFaceUnityPropData(null);
        }
        roomSdkAPI.enableFaceUnity(ischecked);
    }

    /**
     * postion is used directly as an index into FUPropListPath, so a value outside that array's
     * length throws ArrayIndexOutOfBoundsException. The asset at that path is loaded and set as
     * prop data.
     */
    @Override
    public void playFuProp(int postion) {
        String fuPropList[] = context.getResources().getStringArray(R.array.FUPropListPath);
        roomSdkAPI.setFaceUnityPropData(FUUtil.getData(context, fuPropList[postion]));
    }

    @Override
    public void videoEnable(boolean videoAble) {
        NBMPeer mPeer = null;
        // The chosen peer only decides whether the call is made, since setVideoEnable takes no
        // peer. With remotes present, the first entry in key order is used. If the map is empty,
        // the local peer is used.
        if (mHasRemote && !remotePeers.isEmpty()) {
            Set<Map.Entry<String, NBMPeer>> entrySet = remotePeers.entrySet();
            Iterator<Map.Entry<String, NBMPeer>> iterator = entrySet.iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, NBMPeer> entry = iterator.next();
                mPeer = entry.getValue();
            }
        } else {
            mPeer = localPeer;
        }
        if (mPeer != null) {
            roomSdkAPI.setVideoEnable(videoAble);
        }
    }

    /**
     * Works like videoEnable. Before joinRoom, with no remote peer, localPeer is null, so
     * setAudioEnable is not called.
     */
    @Override
    public void audioEnable(boolean audioAble) {
        NBMPeer mPeer = null;
        if (mHasRemote && !remotePeers.isEmpty()) {
            Set<Map.Entry<String, NBMPeer>> entrySet = remotePeers.entrySet();
            Iterator<Map.Entry<String, NBMPeer>> iterator = entrySet.iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, NBMPeer> entry = iterator.next();
                mPeer = entry.getValue();
            }
        } else {
            mPeer = localPeer;
        }

        if (mPeer != null) {
            roomSdkAPI.setAudioEnable(audioAble);
        }
    }


    /**
     * Does nothing while remotePeers is empty. Starting records the peer's stream to the record
     * path plus the recorder name, "_", the time name and ".mp4"; for stream id s1 that gives
     * recordPath + "s1_" + timeName + ".mp4". Errors from the recorder are posted to the main
     * thread as alerts. Stopping passes this presenter, so onRecorderStop or onRecorderError
     * reports the result.
     */
    @Override
    public void recorderEnable(String peerId, boolean isRecorder) {
        if (remotePeers.size() > 0) {
            if (isRecorder) {
                NBMRecorder mediaRecorder = registerRecorderIfNeed(remotePeers.get(peerId).get1tStreamId());
                mediaRecorder.startRecoder(Constants.getRecordPath() + mediaRecorder.getName() + "_" + SystemUtils.getTimeName() + ".mp4", 20, new NBMRecorder.ErrorCallBack() {
                    @Override
                    public void Result(final boolean error, final String str) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (error && videoView != null) {
                                    videoView.showWarnAlert(str);
                                }
                            }
                        });
                    }
                });
            } else {
                NBMPeer mPeer = remotePeers.get(peerId);
                NBMRecorder mediaRecorder = recorders.get(mPeer.get1tStreamId());
                if (mediaRecorder != null) {
                    mediaRecorder.stopRecorder(this);
                }
            }
        }
    }


    /**
     * The recorder of a stream, named by the stream id: made and registered with the SDK (which
     * hands it the stream's pictures and sound) on first use, then kept in recorders.
     */
    private synchronized NBMRecorder registerRecorderIfNeed(String id) {
        NBMRecorder recorder = recorders.get(id);
        // A second call with the same id returns the stored recorder and does not register it with
        // the SDK again.
        if (recorder == null) {
            recorder = new NBMRecorder();
            recorder.setName(id);
            recorders.put(id, recorder);
            roomSdkAPI.registerRecorder(id, recorder);
        }
        return recorder;
    }

    /**
     * Each recorder is unregistered under its name, which is the same stream id it is keyed by.
     * The map is then cleared, so the next recording registers a new recorder. Being synchronized
     * with registerRecorderIfNeed keeps the clearing and a registration from overlapping.
     */
    private synchronized void unRegisterRecorder() {
        for (Map.Entry<String, NBMRecorder> entry : recorders.entrySet()) {
            NBMRecorder recorder = entry.getValue();
            roomSdkAPI.unRegisterRecorder(recorder.getName(), recorder);
        }
        recorders.clear();

    }

    /**
     * Requests a Config.WIDTH by Config.HRIGHT frame from the SDK. The callback receives either
     * the saved JPEG's path or an exception, and an error also shows an alert on the main thread.
     */
    @Override
    public void snapshot(final String path, final TakingPictures call) {
        roomSdkAPI.snapshot(Config.WIDTH, Config.HRIGHT, new NBMRoomSdkAPI.SnapshotListener() {
            @Override
            public void onSnapshotError(String error) {
                // The alert is posted to the main thread and shown only while the view is
                // attached.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView != null) {
                            videoView.showWarnAlert("拍照失败:"+ error);
                        }
                    }
                });
                call.setTakingErroe(new Exception(error));
            }

            @Override
            public void onSnapshotFrame(ByteBuffer frame, int rotation, int w, int h) {
                // copyPixelsFromBuffer reads 4 bytes per ARGB_8888 pixel, so for w=640 and h=480
                // the buffer must hold 640*480*4 = 1,228,800 bytes. A smaller buffer throws.
                Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                b.copyPixelsFromBuffer(frame);
                // Files are named by SystemUtils.getTimeName() under the record path. Two
                // snapshots that get the same time name write to the same file.
                String filePath= Constants.getRecordPath() + "/" + SystemUtils.getTimeName() + ".jpg";
                Log.d(TAG, "onSnapshotFrame: "+filePath);
                if(compressBitmap(b,filePath)){
                    call.setTakingRespone(filePath);
                }else{
                    call.setTakingErroe(new Exception("拍照失败"));
                }
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG at quality 100. It returns false if opening or writing throws. A
     * failure while closing the stream is ignored and does not change the result.
     */
    public boolean compressBitmap(Bitmap bitmap, String filePath) {
        boolean flg = true;
        FileOutputStream mputputStream = null;
        try {

            mputputStream = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mputputStream);
            mputputStream.flush();
        } catch (Exception ex) {
            flg = false;
        } finally {
            if (mputputStream != null) {
                try {
                    mputputStream.close();
                } catch (Exception ex) {

                }
            }
        }

        return flg;
    }
    /**
     * Scaling by (1,-1) and then by (-1,1) gives a 180-degree turn, and the -90 rotation leaves a
     * net quarter turn. A 480x640 source therefore becomes 640x480 before it is stretched with
     * filtering into the w by h target.
     */
    Bitmap convert(Bitmap a, int w, int h) {
        int width = a.getWidth();
        int height = a.getHeight();
        Bitmap newbmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);   //镜像垂直翻转
        matrix.postScale(-1, 1);   //镜像水平翻转
        matrix.postRotate(-90);
        Bitmap bb = Bitmap.createBitmap(a, 0, 0, width, height, matrix, true);
        cv.drawBitmap(bb, new Rect(0,0,bb.getWidth(),bb.getHeight()), new Rect(0, 0, w, h), null);
        return newbmp;
    }
    /**
     * Same flow as the two-argument snapshot, except that call may be null and a shutter sound
     * plays when a frame arrives.
     */
    @Override
    public void snapshot(final String path, final TakingPictures call, boolean can) {
        roomSdkAPI.snapshot(Config.WIDTH, Config.HRIGHT, new NBMRoomSdkAPI.SnapshotListener() {
            @Override
            public void onSnapshotError(String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView != null) {
                            videoView.showWarnAlert("拍照失败:"+ error);
                        }
                    }
                });
                if (call != null) {
                    call.setTakingErroe(new Exception(error));
                }
            }

            @Override
            public void onSnapshotFrame(ByteBuffer frame, int rotation, int w, int h) {
                // The sound plays before the file is written, so it is heard even when saving
                // fails.
                SoundPoolUtils.getInstance().paizhaoShow();
                Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                b.copyPixelsFromBuffer(frame);
                String filePath= Constants.getRecordPath() + "/" + SystemUtils.getTimeName() + ".jpg";
                Log.d(TAG, "onSnapshotFrame: "+filePath);
                // The call screens' panel takes a snapshot without a callback: the picture is only kept.
                if (call == null) { compressBitmap(b, filePath); return; }

                if(compressBitmap(b,filePath)){
                    call.setTakingRespone(filePath);
                }else{
                    call.setTakingErroe(new Exception("拍照失败"));
                }
            }
        });
    }

    /**
     * Creates localPeer and a room holding it. Publishing and subscribing are switched off before
     * joining, and onRoomJoined switches them back on once the join is confirmed, so no stream
     * starts earlier. The view shows the room and user names.
     */
    private void internalJoinRoom(String name, String roomName, String url, String rtmpUrl) {
        NBMRoom room = new NBMRoom(roomName, url, false);
        localPeer = new NBMPeer(name);
        NBMTimerParma timerParma = new NBMTimerParma(20, 3 * 1000, 3 * 1000, 8 * 1000, Integer.MAX_VALUE);
        room.setLocalPeer(localPeer);
        room.setRtmpUrl(rtmpUrl);
        roomSdkAPI.enablePublishStream(false);
        roomSdkAPI.enableSubscrible(false);
        roomSdkAPI.joinRoom(room, timerParma);
        if (videoView != null) {
            videoView.showWaitProgress();
            videoView.updateRoomTv(roomName);
            videoView.updateLocaPeerTv(name);
        }
    }

    /**
     * Switches publishing and subscribing back on, publishes if configured, and subscribes to
     * every participant's stream. Subscriptions are made before the Config.peerSet filter, and the
     * main-thread runnable then keeps peers in the set and unsubscribes the rest.
     */
    @Override
    public void onRoomJoined(NBMPeer Peer, ArrayList<NBMPeer> participants) {

        NBMLogCat.debug("room joined for local: " + Peer.getId());
        Log.d(TAG, "onRoomJoined: "+Peer.getId());
        roomSdkAPI.enablePublishStream(true);
        roomSdkAPI.enableSubscrible(true);
        if (loginParam.isPublishVideo()) {
            NBMLogCat.debug("VideoPresenterImp.run: publish");
            roomSdkAPI.publishVideo(null);

        }
        if (loginParam.isReceiveVideo()) {
            for (NBMPeer peer : participants) {
                // The video and audio flags for these subscriptions come from LoginParam, unlike
                // the forced true, true in onStart.
                roomSdkAPI.receiveVideoFrom(peer.get1tStreamId(), loginParam.isVideoAble(), loginParam.isAudioAble());
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (loginParam.isReceiveVideo()) {
                    for (NBMPeer peer : participants) {
                        // Set for every participant, including those later dropped by the peerSet
                        // check. As a result, one filtered-out peer is enough to make videoEnable
                        // look at remotePeers.
                        mHasRemote = true;
                        Log.d(TAG, "peer: "+peer.getId());
                        if (Config.peerSet.contains(peer.getId())){
                            remotePeers.put(peer.getId(), peer);
                            renderUtil.addRenderer(peer.getId(), false, false);
                            if (videoView != null) {
                                videoView.updateRemotePeerTv(peer.getId());
                            }
                        }else{
                            Log.d(TAG, "peer2: "+peer.getId());
                            roomSdkAPI.unSubScribePeer(peer,true);
                        }

                    }
                }
                if (videoView != null) {
                    videoView.updateVideoView();

                }
            }
        });
    }

    /**
     * Every joiner is stored and given a remote renderer here, with no peerSet check. Subscribing
     * waits for onParticipantPublished.
     */
    @Override
    public void onParticipantJoined(NBMPeer Peer) {
        Log.d(TAG, "onParticipantJoined: "+Peer.getId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mHasRemote = true;
                remotePeers.put(Peer.getId(), Peer);
                Log.d(TAG, "onParticipantJoined: "+(!loginParam.isPublishVideo()));
                renderUtil.addRenderer(Peer.getId(), false, !loginParam.isPublishVideo());
                if (videoView != null) {
                    videoView.updateRemotePeerTv(Peer.getId());
                    videoView.updateVideoView();
                }
            }
        });
    }

    /**
     * Subscribes only while in the foreground and only to peers in Config.peerSet. A peer that
     * publishes while the app is stopped is skipped here, and the next onStart picks it up if
     * remotePeers holds it with a stream id.
     */
    @Override
    public void onParticipantPublished(NBMPeer peer) {
        Log.d(TAG, "onParticipantPublished: "+peer.getId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (foreground&& Config.peerSet.contains(peer.getId())) {
                    roomSdkAPI.receiveVideoFrom(peer.get1tStreamId(), loginParam.isVideoAble(), loginParam.isAudioAble());
                }
            }
        });
    }

    /**
     * Drops the subscription with false as the flag (onStop passes true) and refreshes the view.
     */
    @Override
    public void onParticipantUnpublished(NBMPeer peer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                roomSdkAPI.unSubScribePeer(peer, false);
                if (videoView != null) {
                    videoView.updateVideoView();
                }
            }
        });
    }

    /**
     * Every state is logged, but only DISCONNECTED triggers a view refresh.
     */
    @Override
    public void onIceStatusChanged(final PeerConnection.IceConnectionState state, NBMPeer peer, final String streamID) {

        Log.d(TAG, "status: " + state.name() + " for streamId " + streamID);
        if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        videoView.updateVideoView();
                    }
                }
            });
        }
    }

    /**
     * Being evicted from the room closes the view on the main thread.
     */
    @Override
    public void onEvicted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.close();
                }
            }
        });
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "onError121: " + e.getMessage());
        // Posted to the handler, so the dialog is shown on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showErrorDialog("连接出错!", "错误码:" + e.getMessage());
                }
            }
        });
    }

    /**
     * This callback calls the view directly instead of posting through handler, so the alert runs
     * on the thread that delivered the error.
     */
    @Override
    public void onStreamError(NBMStreamError error) {
        Log.d(TAG, "onStreamError: " + error.getError());
        if (videoView != null) {
            videoView.showWarnAlert(error.getError());
        }
    }

    @Override
    public void onReportStatus(StatsReport[] statsReport, NBMPeer peer) {

    }

    @Override
    public void onReportStatus(NBMStatsReport nbmState, NBMPeer peer) {

    }

    /**
     * Removes only the renderer; the peer's entry in remotePeers and its recorder stay.
     */
    @Override
    public void onPartecipantLeft(NBMPeer Peer) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                renderUtil.removeRenderer(Peer.getId(), false, !loginParam.isPublishVideo());

            }
        });
    }

    /**
     * On the main thread, the local renderer is handed back to the SDK through the callback only
     * when the stream carries video. The renderer view is updated either way.
     */
    @Override
    public void onLocalStreamAdded(MediaStream stream, NBMVideoTrack videoTrack, final NBMPeer peer, final String streamId, final boolean videoEnable, final NBMRoomAPI.StreamTrackCallback callback) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoEnable) {
                    callback.callBack(renderUtil.getLocalRenderer(peer.getId()));
                }
                renderUtil.updateRendererView(peer.getId(), true, true);
                if (videoView != null) {
                    videoView.updateVideoView();
                }
            }
        });

    }

    /**
     * Removes the local renderer and the audio data observer registered for this stream id.
     */
    @Override
    public void onLocalStreamRemoved(MediaStream stream, final NBMPeer peer, final String streamId, boolean isAudioOnly) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                renderUtil.removeRenderer(peer.getId(), true);
                roomSdkAPI.removeAudioDataObserver(streamId);
            }
        });

    }

    /**
     * The last flag is true when this side does not publish or video calls are disabled. For
     * example, publish=true with videoCallEnable=true gives false, and publish=false gives true.
     * The same value is passed to both RenderUtil calls, so they agree.
     */
    @Override
    public void onRemoteStreamAdded(MediaStream stream, NBMVideoTrack videoTrack, final NBMPeer peer, final String streamId, final boolean videoEnable, final NBMRoomAPI.StreamTrackCallback callback) {
        NBMLogCat.debug(" -- add remote render for : " + streamId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoEnable) {
                    callback.callBack(renderUtil.getRemoteRenderer(peer.getId(), !loginParam.isPublishVideo() || !loginParam.isVideoCallEnable()));
                }
                renderUtil.updateRendererView(peer.getId(), true, false, !loginParam.isPublishVideo() || !loginParam.isVideoCallEnable());
                if (videoView != null) {
                    videoView.updateRemotePeerTv(peer.getId());
                    videoView.updateVideoView();
                }
            }
        });
    }

    /**
     * Acts only when the stream had video. The remote renderer is looked up by stream id and
     * handed to the callback, and the remote view is cleared and removed with a null id. For an
     * audio-only stream nothing is done, including removal of its audio data observer.
     */
    @Override
    public void onRemoteStreamRemoved(MediaStream stream, NBMPeer peer, final String streamId, final boolean videoEnable, final NBMRoomAPI.StreamTrackCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoEnable) {
                    NBMLogCat.debug("remote stream removed");
                    callback.callBack(renderUtil.getRemoteRenderer(streamId, !loginParam.isPublishVideo() || !loginParam.isVideoCallEnable()));
                    renderUtil.updateRendererView(null, false, false, !loginParam.isPublishVideo() || !loginParam.isVideoCallEnable());
                    renderUtil.removeRenderer(null, false, !loginParam.isPublishVideo() || !loginParam.isVideoCallEnable());
                    roomSdkAPI.removeAudioDataObserver(streamId);
                }
            }
        });

    }


    /**
     * Shown on the main thread once a recorder reports that it has started.
     */
    @Override
    public void onRecorderStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showWarnAlert("start recorder.");
                }
            }
        });
    }

    /**
     * The local peer is matched first. remotePeers is keyed by peer id, so a remote peer is found
     * only when streamID equals that id; otherwise the call does nothing.
     */
    @Override
    public void setAudioEnable(final String streamID, final boolean enable) {
        if (localPeer.getId().equals(streamID)) {
            localPeer.enAbleAudio(enable);
        } else {
            NBMPeer peer = remotePeers.get(streamID);
            if (peer != null) {
                peer.enAbleAudio(enable);
            }
        }

    }

    /**
     * Posts an alert for the lost socket and refreshes the view.
     */
    @Override
    public void onSocketClosed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showWarnAlert("网络连接失败，正在帮你重连。");
                    videoView.updateVideoView();
                }
            }
        });

    }

    /**
     * Posts an alert once a retry reopens the socket, then refreshes the view.
     */
    @Override
    public void onRetriedOpened(int acount) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showWarnAlert("网络重连成功。");
                    videoView.updateVideoView();
                }
            }
        });
    }

    /**
     * When the remote side closes the socket, only an alert is posted; the view is not refreshed.
     */
    @Override
    public void onSocketRemoteClosed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showWarnAlert("网络连接被断开，正在帮你重连。");
                }
            }
        });
    }

    /**
     * acount is shown as the number of the reconnect attempt in progress.
     */
    @Override
    public void onRetriedAcount(final int acount) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showWarnAlert("正在进行第 " + acount + " 次重连。");
                }
            }
        });
    }

    /**
     * Once retries are exhausted, an error dialog is posted and the failure is logged right away.
     */
    @Override
    public void onSocketRetriedClosed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showErrorDialog("网络连接失败", "重连失败");

                }
            }
        });
        Log.d(TAG, "onSocketRetriedClosed: 重连失败");
    }

    /**
     * Posts a short alert once the room connection is up.
     */
    @Override
    public void onRoomConnected() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showWarnAlert("网络连接成功。");
                }
            }
        });
    }

    @Override
    public void onIceConnecetFailed() {
        // Posted like the alerts around it, and shown only while the view is attached.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showErrorDialog("ICE 连接失败", "网络太差，ice连接失败");
                }
            }
        });
    }

    /**
     * The error code goes only to the log; the dialog always shows the same generic text.
     */
    @Override
    public void onRecorderError(int errorCode) {
        Log.d(TAG, "onRecorderError: " + errorCode);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showErrorDialog("Recorder", "recorder error");
                }
            }
        });

    }

    /**
     * Reached after stopRecorder(this) in recorderEnable; the alert shows the path of the finished
     * file.
     */
    @Override
    public void onRecorderStop(final String recoderfilePath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.showWarnAlert("Recorde success : " + recoderfilePath);
                }
            }
        });
    }

    @Override
    public void onRemotePeerConnected(NBMPeer Peer) {
    }

    @Override
    public void onRemotePeerDisconneted(NBMPeer Peer) {
    }
}
