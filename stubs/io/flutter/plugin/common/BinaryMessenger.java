// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger: the byte-level
// channel between the platform side and the Dart side.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * The engine's interface also has task-queue methods, such as makeBackgroundTaskQueue and a
 * setMessageHandler that takes a queue.
 */
public interface BinaryMessenger {

    /** Sends a message from the platform side to the Dart side of a channel, without a reply. */
    void send(String channel, ByteBuffer message);

    /** Sends a message to the Dart side; the callback gets the Dart side's reply (null if none). */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets (or, with null, clears) the platform-side handler of messages the Dart side sends. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
