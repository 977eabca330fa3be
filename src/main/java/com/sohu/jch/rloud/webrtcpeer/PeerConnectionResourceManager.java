/*
 * Creates and tracks peer connections keyed by peer id, sharing one factory, executor and
 * parameter set. The constructor derives codec preferences once from the parameters, and each
 * created NBMPeerConnection receives them. createPeerConnection builds the RTC configuration,
 * registers the wrapper as the native connection's observer and stores it in the map. The lookup,
 * codec and close methods all work through that map. The close methods remove entries before
 * closing them.
 */
package com.sohu.jch.rloud.webrtcpeer;

import android.util.Log;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

final class PeerConnectionResourceManager {

    private static final String TAG = "PCResourceManager";

    private ConcurrentHashMap<String,NBMPeerConnection> connections;
    private Executor executor;
    private PeerConnectionFactory factory;
    private NBMWebRTCPeer.NBMPeerConnectionParameters peerConnectionParameters;
    private boolean videoCallEnabled;
    private boolean preferIsac;
    private boolean preferH264;

    PeerConnectionResourceManager(NBMWebRTCPeer.NBMPeerConnectionParameters peerConnectionParameters,
                                  Executor executor,
                                  PeerConnectionFactory factory){

        this.peerConnectionParameters = peerConnectionParameters;
        this.executor = executor;
        this.factory = factory;

        // check media preferences
        videoCallEnabled = peerConnectionParameters.videoCallEnabled;
        // H264 is preferred only when video is enabled and the codec string matches the H264 enum
        // name; a null codec means no preference.
        preferH264 = videoCallEnabled &&
                peerConnectionParameters.videoCodec != null && peerConnectionParameters.videoCodec.equals(NBMMediaConfiguration.NBMVideoCodec.H264.toString());
        preferIsac = peerConnectionParameters.audioCodec != null && peerConnectionParameters.audioCodec.equals(NBMMediaConfiguration.NBMAudioCodec.ISAC.toString());

        connections = new ConcurrentHashMap<String,NBMPeerConnection>();

    }

    NBMPeerConnection createPeerConnection(NBMWebRTCPeer.SignalingParameters params, MediaConstraints pcConstraints,String peerid,boolean deuceOfRole){

        Log.d(TAG, "Create peer connection.");
        Log.d(TAG, "PCConstraints: " + pcConstraints.toString());

        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(params.iceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        // The wrapper is created first because the factory needs it as the observer, so the native
        // connection is attached with setPc afterwards.
        NBMPeerConnection nbmPeerConnection = new NBMPeerConnection(peerid, deuceOfRole, preferIsac, videoCallEnabled, preferH264, executor, peerConnectionParameters);
        PeerConnection pc = factory.createPeerConnection(rtcConfig,pcConstraints,nbmPeerConnection);
        nbmPeerConnection.setPc(pc);

        // An entry already stored under the same peer id is replaced.
        connections.put(peerid, nbmPeerConnection);

        Log.d(TAG, "Peer connection created.");
        return nbmPeerConnection;
    }

    public void setVideoCodecforConnection(NBMMediaConfiguration.NBMVideoCodec codec,String sid){
        // The sid must be registered; an unknown id gives null here and the next call throws.
        NBMPeerConnection connection = connections.get(sid);
        connection.setVideoCodec(codec);
    }

    public void setAudioCodecforConnection(NBMMediaConfiguration.NBMAudioCodec codec,String sid){
        NBMPeerConnection connection = connections.get(sid);
        connection.setAudioCodec(codec);
    }

    synchronized NBMPeerConnection getConnection(String peerid){
        return connections.get(peerid);
    }

    synchronized NBMPeerConnection removeConnection(String peerid){
        // ConcurrentHashMap rejects null keys, so a null id returns null instead of throwing.
        if (peerid != null){
            return connections.remove(peerid);
        }else {
            return null;
        }
    }

    public void reportPeerStatus() {
        for (NBMPeerConnection c : connections.values()) {
            c.callStatusReport();
        }
    }

    boolean isClear(){
        return connections.size() == 0;
    }

    Collection<NBMPeerConnection> getConnections() {
        return connections.values();
    }
    
    void closeConnection(String peerid){
        // Unlike closeConnectionById, this expects the id to be present, since a missing entry
        // makes c null.
        NBMPeerConnection c = connections.remove(peerid);
        c.close();
    }
    void closeConnectionById(String peerid){
        NBMPeerConnection c = connections.remove(peerid);
        if(c != null){
            c.close();
        }
    }

    void closeAllConnections(){
        for (NBMPeerConnection c : connections.values()) {
            c.close();
        }
        // Clearing after the loop also drops any entry added while the connections were being
        // closed.
        connections.clear();
    }

}
