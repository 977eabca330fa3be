/*
 * Declares what the presenter of the row of small windows takes: adding, removing and clearing
 * member videos, recording on or off per member, the video and audio switch states, the chosen
 * member and the screen's event handler.
 */
package com.lansalix.video.video.multiVideo;

import com.lansalix.video.bean.NBMVideoPeer;
import com.lansalix.video.video.base.BaseFragmentPresent;

/**
 * Presenter of the multi-party screen's row of small video windows.
 */
public interface NBMListVideoFragmentPresent extends BaseFragmentPresent {

    void addVideoPeer(NBMVideoPeer videoPeer);

    void removeVideoPeer(NBMVideoPeer videoPeer);

    void clearVideoPeer();

    void onRecorderEnable(String peerName, boolean enable);

    void setVideoSwitch(boolean checked);

    void setAudioSwitch(boolean checked);

    /** The member chosen in the row. */
    void updateUser(String peerName);

    void setListActivitySolveEvents(NBMListVideoFragmentPresentImp.ListNeedActivitySolveEnents event);
}
