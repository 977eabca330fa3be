// Stand-in for the Sohu room SDK's media/signalling server, which cannot be had: an in-process
// registry of rooms. Clients (NBMRoomAPI) and far-side peers (RemotePeer, e.g. a seat's console
// simulated by a test or a demo) join rooms by name, publish a stream, leave and send messages;
// every other member of the room hears of it. One server for the process: rooms are keyed by name.
package com.sohu.jch.rloudsdk.kurentoroomclient;

import com.sohu.jch.rloudsdk.kurentoroomclient.bean.NBMPeer;

import org.webrtc.jch.NBMVideoTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NBMRoomServer {

    /** A member of a room: it has a peer, maybe a published stream, and hears about the others. */
    interface Member {
        NBMPeer peer();

        NBMVideoTrack track();

        void onPeerJoined(NBMPeer peer);

        void onPeerPublished(NBMPeer peer);

        void onPeerUnpublished(NBMPeer peer);

        void onPeerLeft(NBMPeer peer);

        void onMessage(NBMPeer from, String msg);
    }

    private static final NBMRoomServer INSTANCE = new NBMRoomServer();

    private final Map<String, LinkedHashMap<String, Member>> rooms = new HashMap<>();

    public static NBMRoomServer getInstance() {
        return INSTANCE;
    }

    /** Adds the member; returns the peers already in the room. */
    synchronized List<NBMPeer> join(String room, Member member) {
        LinkedHashMap<String, Member> members = rooms.get(room);
        if (members == null) {
            members = new LinkedHashMap<>();
            rooms.put(room, members);
        }
        List<NBMPeer> others = new ArrayList<>();
        for (Member m : members.values()) {
            others.add(m.peer());
        }
        for (Member m : new ArrayList<>(members.values())) {
            m.onPeerJoined(member.peer());
        }
        members.put(member.peer().getId(), member);
        return others;
    }

    synchronized void leave(String room, Member member) {
        LinkedHashMap<String, Member> members = rooms.get(room);
        if (members == null || members.remove(member.peer().getId()) == null) return;
        for (Member m : new ArrayList<>(members.values())) {
            m.onPeerLeft(member.peer());
        }
        if (members.isEmpty()) rooms.remove(room);
    }

    synchronized void publish(String room, Member member) {
        member.peer().setStreamId(member.peer().getId() + "_webcam");
        for (Member m : others(room, member)) {
            m.onPeerPublished(member.peer());
        }
    }

    synchronized void unpublish(String room, Member member) {
        for (Member m : others(room, member)) {
            m.onPeerUnpublished(member.peer());
        }
        member.peer().setStreamId(null);
    }

    synchronized void message(String room, Member from, String msg) {
        for (Member m : others(room, from)) {
            m.onMessage(from.peer(), msg);
        }
    }

    /** The member publishing the stream, or null. */
    synchronized Member findByStream(String room, String streamId) {
        LinkedHashMap<String, Member> members = rooms.get(room);
        if (members == null || streamId == null) return null;
        for (Member m : members.values()) {
            if (streamId.equals(m.peer().get1tStreamId())) return m;
        }
        return null;
    }

    synchronized List<Member> publishers(String room, Member except) {
        List<Member> list = new ArrayList<>();
        for (Member m : others(room, except)) {
            if (m.peer().get1tStreamId() != null) list.add(m);
        }
        return list;
    }

    /** The ids of the peers in a room, in joining order. */
    public synchronized List<String> peersIn(String room) {
        LinkedHashMap<String, Member> members = rooms.get(room);
        return members == null ? Collections.<String>emptyList() : new ArrayList<>(members.keySet());
    }

    /** Empties every room (a fresh server). */
    public synchronized void reset() {
        rooms.clear();
    }

    private List<Member> others(String room, Member except) {
        LinkedHashMap<String, Member> members = rooms.get(room);
        List<Member> list = new ArrayList<>();
        if (members != null) {
            for (Member m : members.values()) {
                if (m != except) list.add(m);
            }
        }
        return list;
    }

    /** Joins a far-side peer (e.g. a seat's console) to a room. */
    public RemotePeer joinRemotePeer(String room, String peerId) {
        RemotePeer p = new RemotePeer(room, peerId);
        join(room, p);
        return p;
    }

    /** A far-side member driven from outside the app; it records what it hears. */
    public final class RemotePeer implements Member {
        private final String room;
        private final NBMPeer peer;
        private final NBMVideoTrack track;
        private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        RemotePeer(String room, String peerId) {
            this.room = room;
            this.peer = new NBMPeer(peerId);
            this.track = new NBMVideoTrack(peerId + "_webcam");
        }

        public void publish() {
            NBMRoomServer.this.publish(room, this);
        }

        public void unpublish() {
            NBMRoomServer.this.unpublish(room, this);
        }

        public void leave() {
            NBMRoomServer.this.leave(room, this);
        }

        public void sendMessage(String msg) {
            NBMRoomServer.this.message(room, this, msg);
        }

        /** Sends one picture of the given size to everyone watching this peer's stream. */
        public void sendFrame(int width, int height) {
            track.deliverFrame(width, height);
        }

        /** Sends one frame of this peer's sound to everyone recording this peer's stream. */
        public void sendSound(int sampleRate, int channels, int samples) {
            track.deliverAudio(sampleRate, channels, samples);
        }

        /** What this peer heard: "joined:id", "published:id", "unpublished:id", "left:id", "message:id:text". */
        public List<String> events() {
            synchronized (events) {
                return new ArrayList<>(events);
            }
        }

        @Override
        public NBMPeer peer() {
            return peer;
        }

        @Override
        public NBMVideoTrack track() {
            return track;
        }

        @Override
        public void onPeerJoined(NBMPeer p) {
            events.add("joined:" + p.getId());
        }

        @Override
        public void onPeerPublished(NBMPeer p) {
            events.add("published:" + p.getId());
        }

        @Override
        public void onPeerUnpublished(NBMPeer p) {
            events.add("unpublished:" + p.getId());
        }

        @Override
        public void onPeerLeft(NBMPeer p) {
            events.add("left:" + p.getId());
        }

        @Override
        public void onMessage(NBMPeer from, String msg) {
            events.add("message:" + from.getId() + ":" + msg);
        }
    }
}
