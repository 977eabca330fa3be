// Stand-in for the Sohu room SDK's media settings (com.sohu.jch.rloud.webrtcpeer.NBMMediaConfiguration).
package com.sohu.jch.rloud.webrtcpeer;

/**
 * Holds a call's media settings in final fields fixed by the constructor. Getters are given for
 * the receiver video format, the camera position, the video and audio codecs and the video flag.
 */
public class NBMMediaConfiguration {

    public enum NBMRendererType { NATIVE, OPENGLES }

    public enum NBMAudioCodec { OPUS, ISAC }

    public enum NBMVideoCodec { VP8, VP9, H264 }

    public enum NBMCameraPosition { ANY, BACK, FRONT }

    public static class NBMVideoFormat {
        public final int width;
        public final int height;
        public final int imageFormat;
        public final double frameRate;

        public NBMVideoFormat(int width, int height, int imageFormat, double frameRate) {
            this.width = width;
            this.height = height;
            this.imageFormat = imageFormat;
            this.frameRate = frameRate;
        }
    }

    private final NBMRendererType rendererType;
    private final NBMAudioCodec audioCodec;
    private final int audioBandwidth;
    private final NBMVideoCodec videoCodec;
    private final int videoBandwidth;
    private final int videoMaxBandwidth;
    private final NBMVideoFormat receiverVideoFormat;
    private final NBMCameraPosition cameraPosition;
    private final boolean videoAble;
    private final String extra;

    public NBMMediaConfiguration(NBMRendererType rendererType, NBMAudioCodec audioCodec, int audioBandwidth,
                                 NBMVideoCodec videoCodec, int videoBandwidth, int videoMaxBandwidth,
                                 NBMVideoFormat receiverVideoFormat, NBMCameraPosition cameraPosition,
                                 boolean videoAble, String extra) {
        this.rendererType = rendererType;
        this.audioCodec = audioCodec;
        this.audioBandwidth = audioBandwidth;
        this.videoCodec = videoCodec;
        this.videoBandwidth = videoBandwidth;
        this.videoMaxBandwidth = videoMaxBandwidth;
        this.receiverVideoFormat = receiverVideoFormat;
        this.cameraPosition = cameraPosition;
        this.videoAble = videoAble;
        this.extra = extra;
    }

    public NBMVideoFormat getReceiverVideoFormat() { return receiverVideoFormat; }
    public NBMCameraPosition getCameraPosition() { return cameraPosition; }
    public NBMVideoCodec getVideoCodec() { return videoCodec; }
    public NBMAudioCodec getAudioCodec() { return audioCodec; }
    public boolean isVideoAble() { return videoAble; }
}
