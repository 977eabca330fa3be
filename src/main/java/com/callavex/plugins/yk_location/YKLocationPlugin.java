/*
 * Connects the location plugin to the Flutter engine through a single lazily built ActivityState.
 * The engine attach creates that state, and with it the channels. Activity attach passes the
 * activity binding into the existing state, and if no state exists yet, it gets nothing and the
 * field is set to null. The detach callbacks do nothing.
 */
package com.callavex.plugins.yk_location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

/** YKLocationPlugin */
public class YKLocationPlugin implements FlutterPlugin, ActivityAware {
    private final static String VIEW_TYPE = "com.amap.flutter.map";
    private MethodChannel channel;
    private FlutterPlugin.FlutterPluginBinding flutterPluginBinding;

    private @Nullable
    ActivityState _activityState;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The first attach builds the state and its channels. If a state already exists, this only
        // updates its engine binding.
        this._activityState = this._buildActivityState(flutterPluginBinding,null);

    }


    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // A null engine binding keeps the stored one, so only the activity binding is recorded
        // here.
        this._activityState = this._buildActivityState(null,binding);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // This forwards to onDetachedFromActivity, which currently does nothing.
        this.onDetachedFromActivity();

    }

    @Override
    public void onDetachedFromActivity() {

    }

    /**
     * A new state is built only when no state exists and an engine binding is supplied. Otherwise
     * the existing state is updated and returned, or null is returned if there is none.
     */
    private ActivityState _buildActivityState(@Nullable FlutterPlugin.FlutterPluginBinding flutterPluginBinding,@Nullable ActivityPluginBinding activityBinding){
        if(this._activityState==null){
            if(flutterPluginBinding!=null){
                return new ActivityState(flutterPluginBinding);
            }
            return null;
        }
        this._activityState.configBinding(flutterPluginBinding,activityBinding);
        return this._activityState;

    }

}
