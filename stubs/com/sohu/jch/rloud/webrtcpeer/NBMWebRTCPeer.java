// Stand-in for the Sohu room SDK's WebRTC peer holder (com.sohu.jch.rloud.webrtcpeer.NBMWebRTCPeer):
// only the parameter types the connection manager names.
package com.sohu.jch.rloud.webrtcpeer;

import org.webrtc.PeerConnection;

import java.util.List;

public class NBMWebRTCPeer {

    public static class NBMPeerConnectionParameters {
        public boolean videoCallEnabled;
        public String videoCodec;
        public String audioCodec;

        public NBMPeerConnectionParameters(boolean videoCallEnabled, String videoCodec, String audioCodec) {
            this.videoCallEnabled = videoCallEnabled;
            this.videoCodec = videoCodec;
            this.audioCodec = audioCodec;
        }
    }

    public static class SignalingParameters {
        public final List<PeerConnection.IceServer> iceServers;

        public SignalingParameters(List<PeerConnection.IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }
}
