// Stand-in for the Flutter engine's io.flutter.embedding.engine.systemchannels.NavigationChannel:
// the system channel "flutter/navigation" (JSON method codec) that tells Dart its routes.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;

public class NavigationChannel {
    public static final String CHANNEL = "flutter/navigation";

    public final MethodChannel channel;

    public NavigationChannel(DartExecutor dartExecutor) {
        this.channel = new MethodChannel(dartExecutor, CHANNEL, JSONMethodCodec.INSTANCE);
    }

    /**
     * The engine's class also has pushRoute and popRoute, which this stub lacks.
     */
    public void setInitialRoute(String initialRoute) {
        channel.invokeMethod("setInitialRoute", initialRoute);
    }
}
