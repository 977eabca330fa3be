// Stand-in for the Sohu room SDK's event listener (com.sohu.jch.rloudsdk.NBMRoomAPIListener):
// the room, stream, connection and socket events a call screen's presenter receives.
package com.sohu.jch.rloudsdk;

import com.sohu.jch.rloudsdk.kurentoroomclient.NBMRoomAPI;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMStatsReport;
import com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMStreamError;

import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.StatsReport;
import org.webrtc.jch.NBMVideoTrack;

import java.util.ArrayList;

public interface NBMRoomAPIListener {

    void onRoomConnected();

    void onRoomJoined(NBMPeer localPeer, ArrayList<NBMPeer> participants);

    void onParticipantJoined(NBMPeer peer);

    void onParticipantPublished(NBMPeer peer);

    void onParticipantUnpublished(NBMPeer peer);

    void onPartecipantLeft(NBMPeer peer);

    void onMessage(boolean local, String peerId, String msg);

    void onLocalStreamAdded(MediaStream stream, NBMVideoTrack videoTrack, NBMPeer peer, String streamId,
                            boolean videoEnable, NBMRoomAPI.StreamTrackCallback callback);

    void onLocalStreamRemoved(MediaStream stream, NBMPeer peer, String streamId, boolean isAudioOnly);

    void onRemoteStreamAdded(MediaStream stream, NBMVideoTrack videoTrack, NBMPeer peer, String streamId,
                             boolean videoEnable, NBMRoomAPI.StreamTrackCallback callback);

    void onRemoteStreamRemoved(MediaStream stream, NBMPeer peer, String streamId, boolean videoEnable,
                               NBMRoomAPI.StreamTrackCallback callback);

    void onIceStatusChanged(PeerConnection.IceConnectionState state, NBMPeer peer, String streamId);

    void onIceConnecetFailed();

    void onRemotePeerConnected(NBMPeer peer);

    void onRemotePeerDisconneted(NBMPeer peer);

    void onEvicted();

    void onError(Exception e);

    void onStreamError(NBMStreamError error);

    void onReportStatus(StatsReport[] reports, NBMPeer peer);

    void onReportStatus(NBMStatsReport report, NBMPeer peer);

    void onSocketClosed();

    void onSocketRemoteClosed();

    void onSocketRetriedClosed();

    void onRetriedOpened(int count);

    void onRetriedAcount(int count);
}
