/*
 * Declares what the screen's presenter can tell the control panel's presenter: its event handler,
 * the video and audio switch states, the room name, the member the buttons act on and whether that
 * member is local.
 */
package com.lansalix.video.video.multiVideo;

import com.lansalix.video.video.base.BaseFragmentPresent;

/**
 * Presenter of the multi-party screen's control panel.
 */
public interface NBMMultiVideoHandlerFragmentPresent extends BaseFragmentPresent {

    void setMultiActivitySolveEvents(NBMMultiVideoHandlerFragmentPresentImp.MultiNeedActivitySolveEnents events);

    void setVideoSwitch(boolean checked);

    void setAudioSwitch(boolean checked);

    void setRoomTv(String roomName);

    /** The member the panel's buttons act on. */
    void setUserId(String userId);

    /** Whether that member is this device (camera, beauty and props only act on the own camera). */
    void updateIsLocal(boolean isLocal);
}
