/*
 * Registers itself with MyActivityManager for as long as it lives and copies the host's location,
 * VIN and dealer code from its extras into Config. On a fresh start it adds a LossFragment that
 * carries only the user id. uploadLocation repeats the copy on demand.
 */
package com.lansalix.video;

import android.os.Bundle;
import android.text.TextUtils;

import com.lansalix.video.config.Config;
import com.lansalix.video.fragment.LossFragment;
import com.lansalix.video.util.MyActivityManager;

/**
 * The module's first screen: it holds LossFragment (the case form). Extras: "userId" (given to
 * the fragment), "requestUrl" and "videoIp" ("host:port" of the module server and of the room
 * server), "publicKey", "dealerCode", "reportNo", "plateNo", "vin", and the host's location
 * "address", "latitude", "longitude".
 */
public class MainVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_main);
        // Pushed here and popped in onDestroy, so MyActivityManager's finishAllActivity can reach
        // this screen too.
        MyActivityManager.getInstance().pushActivity(this);
        readLocation();
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second form.
        if (savedInstanceState == null) {
            LossFragment fragment = new LossFragment();
            Bundle args = new Bundle();
            args.putString("userId", getIntent().getStringExtra("userId"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.video_main_frame, fragment).commit();
        }
    }

    /**
     * Called after login: puts the host's location (from the extras) into the module's state,
     * where case forms and uploads read it.
     */
    public void uploadLocation() {
        readLocation();
    }

    private void readLocation() {
        String address = getIntent().getStringExtra("address");
        // Latitude and longitude are copied only when an address is present, so the three change
        // together; an empty extra leaves any earlier Config value in place.
        if (!TextUtils.isEmpty(address)) {
            Config.getInstance().setAddress(address);
            Config.getInstance().setLatitude(getIntent().getStringExtra("latitude"));
            Config.getInstance().setLongitude(getIntent().getStringExtra("longitude"));
        }
        String vin = getIntent().getStringExtra("vin");
        if (!TextUtils.isEmpty(vin)) {
            Config.getInstance().setVin(vin);
        }
        String dealerCode = getIntent().getStringExtra("dealerCode");
        if (!TextUtils.isEmpty(dealerCode)) {
            Config.getInstance().setDealerCode(dealerCode);
        }
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }
}
