// Stand-in for the WebRTC peer connection factory (org.webrtc.PeerConnectionFactory).
package org.webrtc;

public class PeerConnectionFactory {

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
                                               MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        PeerConnection pc = new PeerConnection(rtcConfig, observer);
        // Constraints are ignored, and the connection starts in CHECKING where WebRTC's starts in
        // NEW.
        pc.setState(PeerConnection.IceConnectionState.CHECKING);
        return pc;
    }
}
