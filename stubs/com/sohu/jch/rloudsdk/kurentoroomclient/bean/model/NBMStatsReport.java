// Stand-in for the Sohu room SDK's parsed statistics (com.sohu.jch.rloudsdk.kurentoroomclient.bean.model.NBMStatsReport).
package com.sohu.jch.rloudsdk.kurentoroomclient.bean.model;

public class NBMStatsReport {
    private NBMStatsMedia audio;
    private NBMStatsMedia video;
    private NBMStatsTransport transport;

    public NBMStatsMedia getAudio() { return audio; }
    public void setAudio(NBMStatsMedia audio) { this.audio = audio; }
    public NBMStatsMedia getVideo() { return video; }
    public void setVideo(NBMStatsMedia video) { this.video = video; }
    public NBMStatsTransport getTransport() { return transport; }
    public void setTransport(NBMStatsTransport transport) { this.transport = transport; }

    public static class NBMStatsMedia {
        private String codec;
        private long ssrc, bytesSent;
        private int packetsLost, framesEncoded, frameRate, width, height, nacks, plis, firs, delay;

        public String getCodec() { return codec; }
        public void setCodec(String codec) { this.codec = codec; }
        public long getSsrc() { return ssrc; }
        public void setSsrc(Long ssrc) { this.ssrc = ssrc; }
        public int getPacketsLost() { return packetsLost; }
        public void setPacketsLost(int v) { packetsLost = v; }
        public long getBytesSent() { return bytesSent; }
        public void setBytesSent(long v) { bytesSent = v; }
        public int getFramesEncoded() { return framesEncoded; }
        public void setFramesEncoded(int v) { framesEncoded = v; }
        public int getFrameRate() { return frameRate; }
        public void setFrameRate(int v) { frameRate = v; }
        public int getWidth() { return width; }
        public void setWidth(int v) { width = v; }
        public int getHeight() { return height; }
        public void setHeight(int v) { height = v; }
        public int getNacks() { return nacks; }
        public void setNacks(int v) { nacks = v; }
        public int getPlis() { return plis; }
        public void setPlis(int v) { plis = v; }
        public int getFirs() { return firs; }
        public void setFirs(int v) { firs = v; }
        public int getDelay() { return delay; }
        public void setDelay(int v) { delay = v; }
    }

    public static class NBMStatsTransport {
        private String localAddress, remoteAddress, protocol;
        private long bytesSent, bytesReceived;
        private int rtt, availableSendBitrate, availableRecvBitrate, transmitBitrate;

        public String getLocalAddress() { return localAddress; }
        public void setLocalAddress(String v) { localAddress = v; }
        public String getRemoteAddress() { return remoteAddress; }
        public void setRemoteAddress(String v) { remoteAddress = v; }
        public String getProtocol() { return protocol; }
        public void setProtocol(String v) { protocol = v; }
        public long getBytesSent() { return bytesSent; }
        public void setBytesSent(long v) { bytesSent = v; }
        public long getBytesReceived() { return bytesReceived; }
        public void setBytesReceived(long v) { bytesReceived = v; }
        public int getRTT() { return rtt; }
        public void setRTT(int v) { rtt = v; }
        public void setAvailableSendBitrate(int v) { availableSendBitrate = v; }
        public int getAvailableRecvBitrate() { return availableRecvBitrate; }
        public void setAvailableRecvBitrate(int v) { availableRecvBitrate = v; }
        public int getTransmitBitrate() { return transmitBitrate; }
        public void setTransmitBitrate(int v) { transmitBitrate = v; }
    }
}
