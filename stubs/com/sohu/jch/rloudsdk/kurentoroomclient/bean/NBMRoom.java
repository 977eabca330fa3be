// Stand-in for the Sohu room SDK's room description (com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMRoom).
package com.sohu.jch.rloudsdk.kurentoroomclient.bean;

public class NBMRoom {
    private final String roomName;
    private final String url;
    private final boolean multi;
    private NBMPeer localPeer;
    private String rtmpUrl;

    public NBMRoom(String roomName, String url, boolean multi) {
        this.roomName = roomName;
        this.url = url;
        this.multi = multi;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMulti() {
        return multi;
    }

    public NBMPeer getLocalPeer() {
        return localPeer;
    }

    public void setLocalPeer(NBMPeer localPeer) {
        this.localPeer = localPeer;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }
}
