/*
 * Declares what the panel's presenter asks of its view: show room and member names, show or hide
 * the local-only controls, set the video, audio, beauty and prop states, and show a warning.
 */
package com.lansalix.video.video.multiVideo;

/**
 * View side of the multi-party control panel, driven by NBMMultiVideoHandlerFragmentPresentImp.
 */
public interface NBMMultiVideoHandlerFragmentView {

    void showRoomName(String roomName);

    void showUserName(String userName, boolean isLocal);

    /** Camera switch, beauty and props are offered only for the own camera. */
    void showLocalControls(boolean isLocal);

    void setVideoChecked(boolean checked);

    void setAudioChecked(boolean checked);

    void setBeautyChecked(boolean checked);

    void setFUChecked(boolean checked);

    void showWarn(String msg);
}
