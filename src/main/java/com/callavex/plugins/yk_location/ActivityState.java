/*
 * Sets up the location plugin's channels. The constructor builds one handler and registers it on a
 * method channel and also on an event channel whose name adds a "_stream" suffix. Method calls and
 * the location event stream therefore share one handler and its delegates. Bindings passed later
 * through configBinding replace the stored ones, but both channels stay on the messenger of the
 * first binding.
 */
package com.callavex.plugins.yk_location;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public class ActivityState {
    private FlutterPlugin.FlutterPluginBinding flutterBinding;
    private MethodCallHandlerImpl methodCallHandler;
    private @Nullable
    ActivityPluginBinding activityBinding;
    private Application application;
    private Activity activity;
    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    private static final String CHANNEL_NAME = "plugins.callavex.com/yk_location_android";
    private static final String CHANNEL_STREAM_LOCATION = CHANNEL_NAME + "_stream";

    /**
     * The binding's application context must be an Application, because it is cast directly.
     */
    ActivityState(FlutterPlugin.FlutterPluginBinding binding){
        this.flutterBinding = binding;
        this.application = (Application)binding.getApplicationContext();
        this.methodCallHandler = new MethodCallHandlerImpl(flutterBinding.getApplicationContext());

        methodChannel = new MethodChannel(flutterBinding.getBinaryMessenger(),CHANNEL_NAME);
        methodChannel.setMethodCallHandler(methodCallHandler);

        eventChannel = new EventChannel(flutterBinding.getBinaryMessenger(),CHANNEL_STREAM_LOCATION);
        eventChannel.setStreamHandler(methodCallHandler);
    }

    /**
     * A null argument keeps the stored binding, so the engine binding and the activity binding can
     * each be updated without touching the other.
     */
    public void configBinding(FlutterPlugin.FlutterPluginBinding flutterBinding, @Nullable ActivityPluginBinding activityBinding)
    {
        if(flutterBinding!=null){
            this.flutterBinding = flutterBinding;
        }
        if(activityBinding!=null){
            this.activityBinding = activityBinding;
        }
    }
}
