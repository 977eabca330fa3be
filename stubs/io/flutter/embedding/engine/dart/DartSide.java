// Part of the Flutter engine stand-in, with no counterpart in the engine: the Dart side of the
// channels, played by a run. It sends what Dart code would send (a message or a method call,
// encoded with the codec the app made the channel with), reads the platform's reply, and reads
// back what the platform sent to Dart.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;

public final class DartSide {
    private final DartExecutor executor;

    public DartSide(DartExecutor executor) {
        this.executor = executor;
    }

    public static DartSide of(FlutterEngine engine) {
        return new DartSide(engine.getDartExecutor());
    }

    /** Whether the platform side has a handler on the channel. */
    public boolean hasHandler(String channel) {
        return executor.handler(channel) != null;
    }

    /** Sends a message on a message channel, as Dart's BasicMessageChannel.send would. */
    @SuppressWarnings("unchecked")
    public Reply sendMessage(String channel, Object message) {
        final MessageCodec<Object> codec = (MessageCodec<Object>) executor.messageCodec(channel);
        if (codec == null) {
            throw new IllegalStateException("No message channel made on " + channel);
        }
        final Reply reply = new Reply();
        deliver(channel, codec.encodeMessage(message), new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(ByteBuffer bytes) {
                reply.answer(bytes == null ? null : codec.decodeMessage(bytes));
            }
        });
        return reply;
    }

    /** Calls a method on a method channel, as Dart's MethodChannel.invokeMethod would. */
    public MethodReply invokeMethod(String channel, String method, Object arguments) {
        final MethodCodec codec = executor.methodCodec(channel);
        if (codec == null) {
            throw new IllegalStateException("No method channel made on " + channel);
        }
        final MethodReply reply = new MethodReply();
        deliver(channel, codec.encodeMethodCall(new MethodCall(method, arguments)), new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(ByteBuffer bytes) {
                // Dart's MethodChannel.invokeMethod would throw MissingPluginException for this
                // empty reply and PlatformException for an error envelope; this stub records both
                // on the MethodReply instead of throwing.
                if (bytes == null) {
                    reply.answerNotImplemented();
                    return;
                }
                try {
                    reply.answer(codec.decodeEnvelope(bytes));
                } catch (FlutterException e) {
                    reply.answerError(e.code, e.getMessage(), e.details);
                }
            }
        });
        return reply;
    }

    /** Starts listening on an event channel, as a Dart stream subscription would. */
    public MethodReply listen(String channel, Object arguments) {
        return invokeMethod(channel, "listen", arguments);
    }

    /** Ends a subscription on an event channel. */
    public MethodReply cancel(String channel, Object arguments) {
        return invokeMethod(channel, "cancel", arguments);
    }

    /** The messages the platform sent to Dart on a message channel, decoded, oldest first. */
    @SuppressWarnings("unchecked")
    public List<Object> messages(String channel) {
        MessageCodec<Object> codec = (MessageCodec<Object>) executor.messageCodec(channel);
        List<Object> messages = new ArrayList<>();
        for (ByteBuffer bytes : executor.sentToDart(channel)) {
            messages.add(bytes == null || codec == null ? null : codec.decodeMessage(bytes));
        }
        return messages;
    }

    /** The method calls the platform made on Dart on a method channel, decoded, oldest first. */
    public List<MethodCall> methodCalls(String channel) {
        MethodCodec codec = executor.methodCodec(channel);
        List<MethodCall> calls = new ArrayList<>();
        for (ByteBuffer bytes : executor.sentToDart(channel)) {
            if (bytes != null && codec != null) {
                calls.add(codec.decodeMethodCall(bytes));
            }
        }
        return calls;
    }

    /** The events the platform sent on an event channel, decoded, oldest first. */
    public List<Object> events(String channel) {
        MethodCodec codec = executor.methodCodec(channel);
        List<Object> events = new ArrayList<>();
        for (ByteBuffer bytes : executor.sentToDart(channel)) {
            if (bytes != null && codec != null) {
                events.add(codec.decodeEnvelope(bytes));
            }
        }
        return events;
    }

    /** Forgets what the platform has sent so far. */
    public void clear() {
        executor.clearSentToDart();
    }

    private void deliver(String channel, ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        BinaryMessenger.BinaryMessageHandler handler = executor.handler(channel);
        if (handler == null) {
            // As the engine does when the platform has no handler: an empty reply.
            reply.reply(null);
            return;
        }
        if (message != null) {
            // JSONMessageCodec.encodeMessage leaves the buffer's position at its end after put, so
            // the handler gets it rewound to read from the start.
            message.rewind();
        }
        handler.onMessage(message, reply);
    }

    /** The platform's answer to a message; unanswered until the handler replies. */
    public static class Reply {
        private boolean answered;
        private Object value;

        synchronized void answer(Object value) {
            this.answered = true;
            this.value = value;
        }

        public synchronized boolean isAnswered() {
            return answered;
        }

        public synchronized Object value() {
            return value;
        }
    }

    /** The platform's answer to a method call: a result, an error, or not implemented. */
    public static final class MethodReply extends Reply {
        private boolean notImplemented;
        private String errorCode;
        private String errorMessage;
        private Object errorDetails;

        synchronized void answerNotImplemented() {
            answer(null);
            notImplemented = true;
        }

        synchronized void answerError(String code, String message, Object details) {
            answer(null);
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
        }

        public synchronized boolean isNotImplemented() {
            return notImplemented;
        }

        public synchronized boolean isError() {
            return errorCode != null;
        }

        public synchronized String errorCode() {
            return errorCode;
        }

        public synchronized String errorMessage() {
            return errorMessage;
        }

        public synchronized Object errorDetails() {
            return errorDetails;
        }

        @Override
        public synchronized String toString() {
            if (!isAnswered()) return "unanswered";
            if (notImplemented) return "notImplemented";
            if (errorCode != null) return "error(" + errorCode + ", " + errorMessage + ")";
            return "success(" + value() + ")";
        }
    }
}
