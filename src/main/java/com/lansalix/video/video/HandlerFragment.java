/*
 * Wires the panel's controls to the host listener. Check boxes and switches report through
 * onCheckedChanged, while plain buttons and the two audio images report through onClick, and every
 * event is also passed to the analytics helper. The microphone and remote-audio images keep their
 * own on/off flags here and swap their icons to match. A main-thread handler drives the call
 * timer; its count lives in the fragment, so it survives the view being rebuilt. Recording,
 * snapshot and remote-audio events carry null until setCallId is called.
 */
package com.lansalix.video.video;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lansalix.video.R;
import com.lansalix.video.util.SystemUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Control panel of a video call (the video twin of AudioHandlerFragement, without hands-free):
 * room and peer names, call time, hang up, camera, microphone, camera on/off, beauty, effects,
 * recording, snapshot and the other side's sound. It shares the audio panel's layout, with the
 * hands-free button hidden. The host activity must implement OnHandlerFragmentInteractionListener;
 * the panel only reports, the call is driven by the host's presenter.
 */
public class HandlerFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public interface OnHandlerFragmentInteractionListener {
        void goBack();

        void onCameraChecked(boolean isChecked);

        void onAudioChecked(boolean isChecked);

        void onVideoChecked(boolean isChecked);

        void onRecordChecked(String callId, boolean isChecked);

        void onFUChecked(boolean isChecked);

        void onSwitchRender(boolean isChecked);

        void onBeautySwitch(boolean isChecked);

        void onFramgmentViewCreated();

        void onSnapshotClick(String callId);

        void onFUPropSelected(int position);

        void onRemotAudioChecked(String callId, boolean isChecked);
    }

    /**
     * Set in onAttach from the host and cleared in onDetach.
     */
    private OnHandlerFragmentInteractionListener mListener;
    private TextView roomTv, localNameTv, remoteNameTv, timeTv;
    private ImageView audioAbleImg, remoteAudioImg;
    /**
     * Both flags start true, so the first tap on either image reports off.
     */
    private boolean micOn = true;
    private boolean remoteAudioOn = true;
    /** The peer id of the other side; recording, snapshot and its sound go by it. */
    private String callId;
    /**
     * Main-looper handler, so the tick runs on the UI thread and may touch timeTv.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;
    private boolean timing;
    /**
     * Each run adds one and reschedules itself 1000 ms later, so the count is in ticks: after
     * three runs seconds is 3 and about three seconds have passed. Handler delays can drift, so
     * this is not an exact wall-clock measure.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            // timeTv is null until the view is created, but the count keeps going regardless.
            if (timeTv != null) {
                timeTv.setText(SystemUtils.getStringTime(seconds));
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Empty arguments bundle; the panel is set up through its setters after creation.
     */
    public static HandlerFragment newInstance() {
        HandlerFragment fragment = new HandlerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks the listener, since every event goes straight to
        // mListener.
        if (context instanceof OnHandlerFragmentInteractionListener) {
            mListener = (OnHandlerFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnHandlerFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_audiohandler, container, false);
        roomTv = v.findViewById(R.id.roomTv);
        localNameTv = v.findViewById(R.id.local_nameTv);
        remoteNameTv = v.findViewById(R.id.remote_nameTv);
        timeTv = v.findViewById(R.id.time_Tv);
        audioAbleImg = v.findViewById(R.id.audio_able_cb);
        remoteAudioImg = v.findViewById(R.id.remoteaudio_Img);
        v.findViewById(R.id.mianti_img).setVisibility(View.GONE);
        ((CheckBox) v.findViewById(R.id.camera_switch_btn)).setOnCheckedChangeListener(this);
        ((CompoundButton) v.findViewById(R.id.render_switch_btn)).setOnCheckedChangeListener(this);
        ((CompoundButton) v.findViewById(R.id.beauty_switch_btn)).setOnCheckedChangeListener(this);
        ((CheckBox) v.findViewById(R.id.fu_prop_switch_btn)).setOnCheckedChangeListener(this);
        ((CheckBox) v.findViewById(R.id.video_able_cb)).setOnCheckedChangeListener(this);
        ((CheckBox) v.findViewById(R.id.recorder_cb)).setOnCheckedChangeListener(this);
        ((CheckBox) v.findViewById(R.id.audio_rm_cb)).setOnCheckedChangeListener(this);
        v.findViewById(R.id.close_btn).setOnClickListener(this);
        v.findViewById(R.id.snapshot_cb).setOnClickListener(this);
        // The mic and remote-audio controls are images, so they use clicks and their own flags
        // instead of a checked state.
        audioAbleImg.setOnClickListener(this);
        remoteAudioImg.setOnClickListener(this);
        // When the view is rebuilt after the timer started, this shows the count at once instead
        // of waiting for the next tick.
        if (timing) {
            timeTv.setText(SystemUtils.getStringTime(seconds));
        }
        // Told last, after every control is wired, so any control the host touches in response is
        // already live.
        mListener.onFramgmentViewCreated();
        return v;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches by view id; an id that is not listed still reaches the tracker below.
        int id = buttonView.getId();
        if (id == R.id.camera_switch_btn) {
            mListener.onCameraChecked(isChecked);
        } else if (id == R.id.render_switch_btn) {
            mListener.onSwitchRender(isChecked);
        } else if (id == R.id.beauty_switch_btn) {
            mListener.onBeautySwitch(isChecked);
        } else if (id == R.id.fu_prop_switch_btn) {
            mListener.onFUChecked(isChecked);
        } else if (id == R.id.video_able_cb) {
            mListener.onVideoChecked(isChecked);
        } else if (id == R.id.recorder_cb) {
            // Recording and remote audio carry callId, which stays null until setCallId is called.
            mListener.onRecordChecked(callId, isChecked);
        } else if (id == R.id.audio_rm_cb) {
            // The check box reports remote audio directly and leaves remoteAudioOn unchanged, so
            // it and the image keep separate states.
            mListener.onRemotAudioChecked(callId, isChecked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            mListener.goBack();
        } else if (id == R.id.snapshot_cb) {
            mListener.onSnapshotClick(callId);
        } else if (id == R.id.audio_able_cb) {
            // The flag is flipped first, so the listener and the icon both get the new state: from
            // the initial true, one tap reports false and shows maikefeng_n.
            micOn = !micOn;
            mListener.onAudioChecked(micOn);
            audioAbleImg.setImageResource(micOn ? R.mipmap.maikefeng_y : R.mipmap.maikefeng_n);
        } else if (id == R.id.remoteaudio_Img) {
            // Same toggle for the other side's sound, but here the icon is updated before the
            // listener is told.
            remoteAudioOn = !remoteAudioOn;
            remoteAudioImg.setImageResource(remoteAudioOn ? R.mipmap.remoteaudio_y : R.mipmap.remoteaudio_n);
            mListener.onRemotAudioChecked(callId, remoteAudioOn);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** Starts the call timer; later calls leave the running timer alone. */
    public void timeStart() {
        // The timing flag prevents a second posted tick, which would count two seconds for every
        // real one.
        if (!timing) {
            timing = true;
            handler.postDelayed(tick, 1000);
        }
    }

    /** Seconds since timeStart. */
    public int getCallSeconds() {
        // Only the tick on the main thread writes this count.
        return seconds;
    }

    public void setRoomName(String name) {
        // These setters do nothing before onCreateView has found the views; the value is not kept
        // for later.
        if (roomTv != null) roomTv.setText(name);
    }

    public void setLocalUserName(String name) {
        if (localNameTv != null) localNameTv.setText(name);
    }

    public void setRemoteUserName(String name) {
        if (remoteNameTv != null) remoteNameTv.setText(name);
    }

    /**
     * Only stored here; later recording, snapshot and remote-audio events send it.
     */
    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Single-choice list with nothing preselected (-1). Picking an item reports its index in
     * data's order to the host and closes the dialog; the negative button only closes it.
     */
    public void showPropListView(List<String> data) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("请选择贴图")
                .setSingleChoiceItems(data.toArray(new String[0]), -1, (d, which) -> {
                    mListener.onFUPropSelected(which);
                    d.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(d, which);
                })
                .setNegativeButton("取消", (d, which) -> d.dismiss())
                .create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Stops the tick so the handler no longer holds the fragment after destruction; timing
        // stays true, so timeStart will not restart it.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
