// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor. There is no Dart
// VM here: the executor is the messenger between the platform side and a Dart side that a run
// plays through DartSide. It keeps the platform handlers the app sets on each channel, the codec
// each channel was made with, and every message the platform side sends to Dart.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCodec;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Map<String, MessageCodec<?>> messageCodecs = new HashMap<>();
    private final Map<String, MethodCodec> methodCodecs = new HashMap<>();
    private final Map<String, List<ByteBuffer>> sentToDart = new HashMap<>();
    private DartEntrypoint entrypoint;
    private boolean destroyed;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        Log.v(TAG, "Executing Dart entrypoint: " + dartEntrypoint);
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    /** The entrypoint this executor runs, null before executeDartEntrypoint. */
    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    /**
     * Hands a message to the Dart side. Nothing on the Dart side answers, so a reply callback gets
     * null, as the engine gives when Dart has no handler on the channel.
     */
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        if (destroyed) {
            Log.w(TAG, "Message to a destroyed engine on channel " + channel);
            return;
        }
        synchronized (sentToDart) {
            List<ByteBuffer> list = sentToDart.get(channel);
            if (list == null) {
                list = new ArrayList<>();
                sentToDart.put(channel, list);
            }
            list.add(message == null ? null : copy(message));
        }
        if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }

    /** Made by the channels: the codec a channel of the app was built with. */
    public void noteMessageCodec(String channel, MessageCodec<?> codec) {
        synchronized (handlers) {
            messageCodecs.put(channel, codec);
        }
    }

    /** Made by the channels: the codec a method or event channel of the app was built with. */
    public void noteMethodCodec(String channel, MethodCodec codec) {
        synchronized (handlers) {
            methodCodecs.put(channel, codec);
        }
    }

    MessageCodec<?> messageCodec(String channel) {
        synchronized (handlers) {
            return messageCodecs.get(channel);
        }
    }

    MethodCodec methodCodec(String channel) {
        synchronized (handlers) {
            return methodCodecs.get(channel);
        }
    }

    BinaryMessageHandler handler(String channel) {
        synchronized (handlers) {
            return handlers.get(channel);
        }
    }

    /** What the platform side sent to Dart on a channel, oldest first (copies). */
    List<ByteBuffer> sentToDart(String channel) {
        synchronized (sentToDart) {
            List<ByteBuffer> list = sentToDart.get(channel);
            List<ByteBuffer> copies = new ArrayList<>();
            if (list != null) {
                for (ByteBuffer buffer : list) {
                    copies.add(buffer == null ? null : copy(buffer));
                }
            }
            return copies;
        }
    }

    void clearSentToDart() {
        synchronized (sentToDart) {
            sentToDart.clear();
        }
    }

    /** Called by FlutterEngine.destroy: handlers are dropped and nothing more reaches Dart. */
    public void onDetachedFromJNI() {
        destroyed = true;
        synchronized (handlers) {
            handlers.clear();
        }
    }

    static ByteBuffer copy(ByteBuffer buffer) {
        ByteBuffer source = buffer.duplicate();
        source.rewind();
        ByteBuffer copy = ByteBuffer.allocateDirect(source.remaining());
        copy.put(source);
        copy.rewind();
        return copy;
    }

    /** A Dart entrypoint: the bundle path and the Dart function to run. */
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }

        @Override
        public String toString() {
            return "DartEntrypoint( bundle path: " + pathToBundle + ", function: " + dartEntrypointFunctionName + " )";
        }
    }
}
