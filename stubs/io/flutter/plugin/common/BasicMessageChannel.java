// Stand-in for the Flutter engine's io.flutter.plugin.common.BasicMessageChannel: messages of one
// codec on a named channel. The handler set here gets what the Dart side sends, decoded; send()
// hands an encoded message to the Dart side.
package io.flutter.plugin.common;

import android.util.Log;

import java.nio.ByteBuffer;

import io.flutter.embedding.engine.dart.DartExecutor;

public final class BasicMessageChannel<T> {
    private static final String TAG = "BasicMessageChannel#";

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        // This stub records the codec on a DartExecutor so that DartSide can encode and decode for
        // this channel; the engine's class makes no such call.
        if (messenger instanceof DartExecutor) {
            ((DartExecutor) messenger).noteMessageCodec(name, codec);
        }
    }

    public void send(T message) {
        send(message, null);
    }

    public void send(T message, final Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message), callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(ByteBuffer reply) {
                try {
                    callback.reply(codec.decodeMessage(reply));
                } catch (RuntimeException e) {
                    Log.e(TAG + name, "Failed to handle message reply", e);
                }
            }
        });
    }

    public void setMessageHandler(final MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(ByteBuffer message, final BinaryMessenger.BinaryReply callback) {
                try {
                    handler.onMessage(codec.decodeMessage(message), new Reply<T>() {
                        @Override
                        public void reply(T reply) {
                            callback.reply(codec.encodeMessage(reply));
                        }
                    });
                } catch (RuntimeException e) {
                    Log.e(TAG + name, "Failed to handle message", e);
                    callback.reply(null);
                }
            }
        });
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
