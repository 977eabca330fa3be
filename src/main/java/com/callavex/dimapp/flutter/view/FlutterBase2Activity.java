/*
 * Shows a native layout with one button that opens a Flutter screen. On click it reuses a cached
 * engine or starts a new one on the login route, then reports the click to the analytics SDK.
 */
package com.callavex.dimapp.flutter.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterBase2Activity extends FlutterActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this button layout replaces the content FlutterActivity
        // would otherwise show.
        setContentView(R.layout.activity_flutter_base);
        initView();
    }

    private void initView() {
        Button mBtnEnter = findViewById(R.id.btn_enter_flutter);
        mBtnEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only this button id launches a screen; any other view passed to this listener is only
        // tracked.
        if (v.getId() == R.id.btn_enter_flutter) {
            // One launch per click: the cached engine by id when present, otherwise a fresh engine
            // on the login route.
            if (FlutterEngineCache.getInstance().contains("my_engine_id")) {
                startActivity(
                        FlutterActivity
                                .withCachedEngine("my_engine_id")
                                .build(this)
                );
            } else {
                startActivity(
                        FlutterActivity.
                                withNewEngine()
                                .initialRoute("/accountLogin")
                                .build(this)
                );
            }
        }
        // Runs for every click whatever the view id, after any launch has been requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
