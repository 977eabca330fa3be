// Stand-in for the WebRTC peer connection (org.webrtc.PeerConnection): its configuration types,
// states and observer. No media flows; the connection only records its state.
package org.webrtc;

import java.util.List;

public class PeerConnection {

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum KeyType { RSA, ECDSA }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.NEGOTIATE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /**
     * WebRTC's Observer has many more callbacks (signaling, ICE candidates, streams, data
     * channels); only the ICE change exists here.
     */
    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);
    }

    private final RTCConfiguration config;
    private final Observer observer;
    private IceConnectionState state = IceConnectionState.NEW;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.config = config;
        this.observer = observer;
    }

    public RTCConfiguration getConfiguration() {
        return config;
    }

    public IceConnectionState iceConnectionState() {
        return state;
    }

    /**
     * Package-private and set by the stub factory and close(), whereas in WebRTC the native ICE
     * agent drives the state.
     */
    void setState(IceConnectionState newState) {
        state = newState;
        if (observer != null) observer.onIceConnectionChange(newState);
    }

    public void close() {
        setState(IceConnectionState.CLOSED);
    }
}
