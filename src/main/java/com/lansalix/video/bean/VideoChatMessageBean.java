/*
 * Five public strings (user, to, mode, type, roomcode); no behavior.
 */
package com.lansalix.video.bean;

public class VideoChatMessageBean {

    public String user;
    public String to;
    public String mode;
    public String type;
    public String roomcode;
}
