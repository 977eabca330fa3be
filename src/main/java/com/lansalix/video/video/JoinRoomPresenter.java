/*
 * Contract for the presenter that prepares a call. It requests permissions, builds the login
 * settings from the room, user and call-type choices, and validates the names and stream options.
 */
package com.lansalix.video.video;

import android.app.Activity;

/**
 * Gets a call ready: permissions, the call settings (LoginParam) and checks of the input.
 */
public interface JoinRoomPresenter {

    void getPermission(Activity activity);

    void initLoginParam(String roomName, String userName, boolean isVideoCallEnable, boolean isAudioCallEnable);

    boolean validUserName(String username);

    boolean validRoomName(String roomName);

    boolean validReceiveStream();

    boolean validCallSteam();
}
