/*
 * Callbacks the join presenter uses to start calls, and to report back to the screen an invalid
 * user or room name or a dialog message with its title.
 */
package com.lansalix.video.video;

import com.lansalix.video.bean.LoginParam;

/**
 * The side that starts calls (RoomUtils): JoinRoom asks for a call of a room type
 * (Config.VIDEOROOOM, AUDIOROOOM or VIDEOFEEROOM); login receives the ready settings and opens
 * the call screen.
 */
public interface JoinRoomView {

    void JoinRoom(String roomName, String userName, boolean isVideoCall, int roomType);

    void login(LoginParam param);

    void nameError(String msg);

    void roomError(String msg);

    void showValidateUrlDialog(String msg, CharSequence title);
}
