/*
 * Holds the settings for joining a video room (server url, room and user names, which audio and
 * video directions are on, and capture, bitrate and codec choices) so they can travel between
 * Android components as a Parcelable. Callers fill an instance through the setters, which store
 * values as given with no checks. writeToParcel flattens all 29 fields in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginParam implements Parcelable {
    /**
     * Written fifth in the parcel, after the names and the two enable flags, not first as declared
     * here. It may be null, since Parcel string writes carry null through as null.
     */
    private String url;
    /**
     * This is the first value in the parcel layout, so the Parcel constructor reads it before
     * anything else.
     */
    private String roomName;
    private String userName;

    private boolean loopback;
    //是否允许进行视频会话
    private boolean videoCallEnable;
    //是否允许进行语音会话
    private boolean audioCallEnable;

    /**
     * Width and height are plain ints with no range check. Both stay 0 until set and travel as the
     * 11th and 12th parcel values.
     */
    private int videoWidth;
    private int videoHeight;

    private int camerFps;//视频采集fps，视频帧率参数
    private boolean captureQualitySlider;//是否有清晰度调节
    //视频码率
    private int videoStartBitrate;
    /**
     * Independent of videoStartBitrate. Neither setter reads the other field, so any pairing of
     * the two is kept as given.
     */
    private int videoMaxBitrate;
    //视频编码格式
    private String videoCodec;
    //是否启用硬件编解码，默认不使用
    private boolean hwCodec;
    //是否捕获到纹理，默认不使用
    private boolean captureToTexture;
    //是否不使用回声消除、自动增益、降噪
    private boolean noAudioProcessing;
    //是否启用aecdump
    private boolean aecDump;
    //是否使用openSL ES音频
    private boolean useOpenSLES;
    //是否禁用内置AEC
    private boolean disableBuiltInAEC;

    private int audioStartBitrate;
    /**
     * Written as the 25th value, after audioStartBitrate. A null codec name reads back as null.
     */
    private String audioCodec;
    //显示统计信息
    private boolean displayHud;
    private boolean tracing;
    private boolean commandLineRun;
    /**
     * Millisecond count held in an int, so the largest value it can carry is 2147483647 ms, about
     * 24.8 days.
     */
    private int runTimeMs;
    /**
     * Declared near the end but written third in the parcel, right after the two names and just
     * before audioAble.
     */
    private boolean videoAble;//是否开启视频
    private boolean audioAble;//是否开启音频
    /**
     * This and receiveVideo are the sixth and seventh parcel values, between url and loopback.
     */
    private boolean publishVideo;//是否开启上行视频
    private boolean receiveVideo;//是否开启下行视频

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isLoopback() {
        return loopback;
    }

    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    public boolean isVideoCallEnable() {
        return videoCallEnable;
    }

    public void setVideoCallEnable(boolean videoCallEnable) {
        this.videoCallEnable = videoCallEnable;
    }

    public boolean isAudioCallEnable() {
        return audioCallEnable;
    }

    public void setAudioCallEnable(boolean audioCallEnable) {
        this.audioCallEnable = audioCallEnable;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getCamerFps() {
        return camerFps;
    }

    public void setCamerFps(int camerFps) {
        this.camerFps = camerFps;
    }

    public boolean isCaptureQualitySlider() {
        return captureQualitySlider;
    }

    public void setCaptureQualitySlider(boolean captureQualitySlider) {
        this.captureQualitySlider = captureQualitySlider;
    }

    public int getVideoStartBitrate() {
        return videoStartBitrate;
    }

    public void setVideoStartBitrate(int videoStartBitrate) {
        this.videoStartBitrate = videoStartBitrate;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public boolean isHwCodec() {
        return hwCodec;
    }

    public void setHwCodec(boolean hwCodec) {
        this.hwCodec = hwCodec;
    }

    public boolean isCaptureToTexture() {
        return captureToTexture;
    }

    public void setCaptureToTexture(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    public boolean isNoAudioProcessing() {
        return noAudioProcessing;
    }

    public void setNoAudioProcessing(boolean noAudioProcessing) {
        this.noAudioProcessing = noAudioProcessing;
    }

    public boolean isAecDump() {
        return aecDump;
    }

    public void setAecDump(boolean aecDump) {
        this.aecDump = aecDump;
    }

    public boolean isUseOpenSLES() {
        return useOpenSLES;
    }

    public void setUseOpenSLES(boolean useOpenSLES) {
        this.useOpenSLES = useOpenSLES;
    }

    public boolean isDisableBuiltInAEC() {
        return disableBuiltInAEC;
    }

    public void setDisableBuiltInAEC(boolean disableBuiltInAEC) {
        this.disableBuiltInAEC = disableBuiltInAEC;
    }

    public int getAudioStartBitrate() {
        return audioStartBitrate;
    }

    public void setAudioStartBitrate(int audioStartBitrate) {
        this.audioStartBitrate = audioStartBitrate;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    /**
     * Uses the get prefix, while every other boolean accessor in this class uses is. Tools that
     * match accessors by name must allow for both.
     */
    public boolean getDisplayHud() {
        return displayHud;
    }

    public void setDisplayHud(boolean displayHud) {
        this.displayHud = displayHud;
    }

    public boolean isTracing() {
        return tracing;
    }

    public void setTracing(boolean tracing) {
        this.tracing = tracing;
    }

    public boolean isCommandLineRun() {
        return commandLineRun;
    }

    public void setCommandLineRun(boolean commandLineRun) {
        this.commandLineRun = commandLineRun;
    }

    public int getRunTimeMs() {
        return runTimeMs;
    }

    public void setRunTimeMs(int runTimeMs) {
        this.runTimeMs = runTimeMs;
    }

    public boolean isVideoAble() {
        return videoAble;
    }

    public void setVideoAble(boolean videoAble) {
        this.videoAble = videoAble;
    }

    public boolean isPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public boolean isReceiveVideo() {
        return receiveVideo;
    }

    public void setReceiveVideo(boolean receiveVideo) {
        this.receiveVideo = receiveVideo;
    }

    public boolean isAudioAble() {
        return audioAble;
    }

    public void setAudioAble(boolean audioAble) {
        this.audioAble = audioAble;
    }

    public int getVideoMaxBitrate() {
        return videoMaxBitrate;
    }

    public void setVideoMaxBitrate(int videoMaxBitrate) {
        this.videoMaxBitrate = videoMaxBitrate;
    }

    /**
     * Leaves every flag false, every number 0 and every string null until the setters run. The
     * Parcel constructor below is the other way to build one.
     */
    public LoginParam() {

    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: names first, then the video and audio flags, url, and
        // the rest. The Parcel constructor must read the same types in the same sequence.
        // Swapping, for example, the videoWidth and videoHeight writes without also swapping the
        // reads would silently exchange the two values.
        dest.writeString(this.roomName);
        dest.writeString(this.userName);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.videoAble ? (byte) 1 : (byte) 0);
        dest.writeByte(this.audioAble ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeByte(this.publishVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.loopback ? (byte) 1 : (byte) 0);
        dest.writeByte(this.videoCallEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.audioCallEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeInt(this.camerFps);
        dest.writeByte(this.captureQualitySlider ? (byte) 1 : (byte) 0);
        dest.writeInt(this.videoStartBitrate);
        dest.writeInt(this.videoMaxBitrate);
        dest.writeString(this.videoCodec);
        dest.writeByte(this.hwCodec ? (byte) 1 : (byte) 0);
        dest.writeByte(this.captureToTexture ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noAudioProcessing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.aecDump ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useOpenSLES ? (byte) 1 : (byte) 0);
        dest.writeByte(this.disableBuiltInAEC ? (byte) 1 : (byte) 0);
        dest.writeInt(this.audioStartBitrate);
        dest.writeString(this.audioCodec);
        dest.writeByte(this.displayHud ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tracing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.commandLineRun ? (byte) 1 : (byte) 0);
        dest.writeInt(this.runTimeMs);
    }

    /**
     * Mirrors writeToParcel step for step. Adding a field means adding its write and its read at
     * the same position in both methods, or every later value shifts.
     */
    protected LoginParam(Parcel in) {
        this.roomName = in.readString();
        this.userName = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back true and 0 comes
        // back false.
        this.videoAble = in.readByte() != 0;
        this.audioAble = in.readByte() != 0;
        this.url = in.readString();
        this.publishVideo = in.readByte() != 0;
        this.receiveVideo = in.readByte() != 0;
        this.loopback = in.readByte() != 0;
        this.videoCallEnable = in.readByte() != 0;
        this.audioCallEnable = in.readByte() != 0;
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.camerFps = in.readInt();
        this.captureQualitySlider = in.readByte() != 0;
        this.videoStartBitrate = in.readInt();
        this.videoMaxBitrate = in.readInt();
        this.videoCodec = in.readString();
        this.hwCodec = in.readByte() != 0;
        this.captureToTexture = in.readByte() != 0;
        this.noAudioProcessing = in.readByte() != 0;
        this.aecDump = in.readByte() != 0;
        this.useOpenSLES = in.readByte() != 0;
        this.disableBuiltInAEC = in.readByte() != 0;
        this.audioStartBitrate = in.readInt();
        this.audioCodec = in.readString();
        this.displayHud = in.readByte() != 0;
        this.tracing = in.readByte() != 0;
        this.commandLineRun = in.readByte() != 0;
        this.runTimeMs = in.readInt();
    }

    /**
     * Android finds this through the static field named CREATOR. createFromParcel hands the parcel
     * to the protected constructor, and newArray builds typed arrays of the given size.
     */
    public static final Creator<LoginParam> CREATOR = new Creator<LoginParam>() {
        @Override
        public LoginParam createFromParcel(Parcel source) {
            return new LoginParam(source);
        }

        @Override
        public LoginParam[] newArray(int size) {
            return new LoginParam[size];
        }
    };
}
