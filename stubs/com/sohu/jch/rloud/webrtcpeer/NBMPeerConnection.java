// Stand-in for the Sohu room SDK's peer connection wrapper (com.sohu.jch.rloud.webrtcpeer.NBMPeerConnection):
// records the connection, codecs and ICE state of one peer.
package com.sohu.jch.rloud.webrtcpeer;

import org.webrtc.PeerConnection;

import java.util.concurrent.Executor;

/**
 * Keeps one peer's connection id, its PeerConnection and its codecs, which start as H264 or VP8
 * and as ISAC or OPUS from the prefer flags. It keeps the last ICE state passed to
 * onIceConnectionChange and counts callStatusReport calls. close() closes the PeerConnection and
 * drops it.
 */
public class NBMPeerConnection implements PeerConnection.Observer {
    private final String connectionId;
    private final Executor executor;
    private PeerConnection pc;
    private NBMMediaConfiguration.NBMVideoCodec videoCodec;
    private NBMMediaConfiguration.NBMAudioCodec audioCodec;
    private PeerConnection.IceConnectionState iceState = PeerConnection.IceConnectionState.NEW;
    private int statusReports;

    public NBMPeerConnection(String connectionId, boolean deuceOfRole, boolean preferIsac, boolean videoCallEnabled,
                             boolean preferH264, Executor executor,
                             NBMWebRTCPeer.NBMPeerConnectionParameters params) {
        this.connectionId = connectionId;
        this.executor = executor;
        this.videoCodec = preferH264 ? NBMMediaConfiguration.NBMVideoCodec.H264 : NBMMediaConfiguration.NBMVideoCodec.VP8;
        this.audioCodec = preferIsac ? NBMMediaConfiguration.NBMAudioCodec.ISAC : NBMMediaConfiguration.NBMAudioCodec.OPUS;
    }

    public String getConnectionId() { return connectionId; }

    public void setPc(PeerConnection pc) { this.pc = pc; }

    public PeerConnection getPc() { return pc; }

    public void setVideoCodec(NBMMediaConfiguration.NBMVideoCodec codec) { this.videoCodec = codec; }

    public void setAudioCodec(NBMMediaConfiguration.NBMAudioCodec codec) { this.audioCodec = codec; }

    public NBMMediaConfiguration.NBMVideoCodec getVideoCodec() { return videoCodec; }

    public NBMMediaConfiguration.NBMAudioCodec getAudioCodec() { return audioCodec; }

    public PeerConnection.IceConnectionState getIceState() { return iceState; }

    public int getStatusReports() { return statusReports; }

    public void callStatusReport() {
        statusReports++;
    }

    public void close() {
        if (pc != null) {
            pc.close();
            pc = null;
        }
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        iceState = newState;
    }
}
