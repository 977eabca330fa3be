package com.callavex.dimapp.flutter.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Activity that hosts a layout button and launches Flutter screens from it.
 */
public class FlutterBase2Activity extends FlutterActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutter_base);
        initView();
    }

    private void initView() {
        // Starts a default Flutter activity as soon as this screen initialises, before the button
        // is wired up.
        startActivity(
                FlutterActivity.createDefaultIntent(this)
        );
        Button mBtnEnter = findViewById(R.id.btn_enter_flutter);
        mBtnEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_enter_flutter) {
            // Both launches run on one click: first a cached engine by id, then a fresh engine on
            // the login route, so two activities get stacked.
            startActivity(
                    FlutterActivity
                            .withCachedEngine("my_engine_id")
                            .build(this)
            );
            startActivity(
                    FlutterActivity.
                            withNewEngine()
                            .initialRoute("/accountLogin")
                            .build(this)
            );
        }
        // Click tracking runs for every view, not only the Flutter button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
