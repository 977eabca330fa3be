// Stand-in for the Sohu room SDK's participant (com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMPeer):
// a peer id, the id of the stream it publishes (null until it publishes) and its audio flag.
package com.sohu.jch.rloudsdk.kurentoroomclient.bean;

public class NBMPeer {
    private final String id;
    private volatile String streamId;
    private volatile boolean audioEnabled = true;

    public NBMPeer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String get1tStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void enAbleAudio(boolean enable) {
        audioEnabled = enable;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    @Override
    public String toString() {
        return "NBMPeer{" + id + ", stream=" + streamId + "}";
    }
}
