/*
 * Runs the multi-party control panel as a view only. Taps and switch changes go to its
 * NBMMultiVideoHandlerFragmentPresentImp, which hands them to the screen's presenter. That
 * presenter calls back through the NBMMultiVideoHandlerFragmentView methods here to show room,
 * member and switch states. The presenter is made in onCreate and handed to the host before any
 * view exists, so it can hold state that the panel shows once onCreateView runs. A main-thread
 * timer counts call seconds from onStart until onDestroy. The updating flag tells switch changes
 * made by code from those made by the user.
 */
package com.lansalix.video.video.multiVideo;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lansalix.video.R;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.ToastUtils;
import com.lansalix.video.video.base.BaseFragmentPresent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Control panel of the multi-party video screen, over the big video: room name and call time,
 * the member chosen in the row of small windows, hang up, camera, microphone, camera on/off,
 * beauty, props and snapshot. It shares the call panel's layout; the two-party controls
 * (big/small switch, recording, hands-free, the other side's sound) are hidden. A tap on the room
 * bar shares the room or stops sharing it. The host activity must implement HandlerFragmentEvents.
 */
public class NBMMultiVideoHandlerFragment extends Fragment implements NBMMultiVideoHandlerFragmentView,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * The host's side of the panel. onAttach requires the host activity to implement it, and
     * onDetach drops it.
     */
    public interface HandlerFragmentEvents {
        /** Hang up. */
        void onClose();

        /** Hands the panel's presenter to the screen. */
        void setPresent(BaseFragmentPresent present);
    }

    /**
     * Null before onAttach and after onDetach, which is why onClick checks it before hanging up.
     */
    private HandlerFragmentEvents events;
    /**
     * Made in onCreate and kept when the views are rebuilt, so the room, member and switch state
     * it holds outlive the views.
     */
    private NBMMultiVideoHandlerFragmentPresentImp present;
    private TextView roomTv, localNameTv, remoteNameTv, timeTv;
    private ImageView audioAbleImg;
    /**
     * Found in onCreateView and null before that, which is why the view methods check them.
     */
    private CheckBox cameraSwitchCb, videoAbleCb, fuPropCb;
    private CompoundButton beautySwitch;
    /**
     * The microphone icon is a plain ImageView, so its on/off state is kept here instead of in a
     * checkable widget; it starts on.
     */
    private boolean micOn = true;
    /** Set while the presenter changes a switch, so the change is not sent back as a click. */
    private boolean updating;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds of call time. It is a fragment field, so the count survives a rebuilt view and
     * onCreateView shows it again.
     */
    private int seconds;
    /**
     * Runs on the main looper and reposts itself every second, so it keeps running until
     * removeCallbacks. timeTv is checked because a tick can fire while no view exists.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            if (timeTv != null) {
                timeTv.setText(SystemUtils.getStringTime(seconds));
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The arguments are an empty bundle; the panel takes all its data from the presenter.
     */
    public static NBMMultiVideoHandlerFragment newInstance() {
        NBMMultiVideoHandlerFragment fragment = new NBMMultiVideoHandlerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HandlerFragmentEvents) {
            events = (HandlerFragmentEvents) context;
        } else {
            // Failing here means every later use of events meets a host that can take the calls.
            throw new RuntimeException(context + " must implement HandlerFragmentEvents");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        present = new NBMMultiVideoHandlerFragmentPresentImp(this);
        present.onCreate(getContext());
        // Before any view exists, so the screen can hand over the room's name and user on joining.
        events.setPresent(present);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_audiohandler, container, false);
        roomTv = v.findViewById(R.id.roomTv);
        localNameTv = v.findViewById(R.id.local_nameTv);
        remoteNameTv = v.findViewById(R.id.remote_nameTv);
        timeTv = v.findViewById(R.id.time_Tv);
        audioAbleImg = v.findViewById(R.id.audio_able_cb);
        cameraSwitchCb = v.findViewById(R.id.camera_switch_btn);
        videoAbleCb = v.findViewById(R.id.video_able_cb);
        fuPropCb = v.findViewById(R.id.fu_prop_switch_btn);
        beautySwitch = v.findViewById(R.id.beauty_switch_btn);
        // The shared layout also holds the two-party controls; hiding them leaves only the
        // multi-party ones.
        v.findViewById(R.id.render_switch_btn).setVisibility(View.GONE);
        v.findViewById(R.id.recorder_cb).setVisibility(View.GONE);
        v.findViewById(R.id.audio_rm_cb).setVisibility(View.GONE);
        v.findViewById(R.id.mianti_img).setVisibility(View.GONE);
        v.findViewById(R.id.remoteaudio_Img).setVisibility(View.GONE);
        // Listeners are set before present.onCreateView. The states that call replays go through
        // setChecked, whose updating flag keeps them from being sent back as taps.
        cameraSwitchCb.setOnCheckedChangeListener(this);
        videoAbleCb.setOnCheckedChangeListener(this);
        fuPropCb.setOnCheckedChangeListener(this);
        beautySwitch.setOnCheckedChangeListener(this);
        audioAbleImg.setOnClickListener(this);
        v.findViewById(R.id.close_btn).setOnClickListener(this);
        v.findViewById(R.id.snapshot_cb).setOnClickListener(this);
        v.findViewById(R.id.room_ll).setOnClickListener(this);
        // Shows the current count at once, instead of a blank until the next tick.
        timeTv.setText(SystemUtils.getStringTime(seconds));
        present.onCreateView();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        present.onStart();
        // Removing first keeps a restart from queuing a second timer, so ticks stay one second
        // apart. onStop does not remove the timer, so it keeps counting while the panel is
        // stopped.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        present.onResume();
    }

    @Override
    public void onPause() {
        present.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        present.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the timer before the presenter lets go, so no tick is left queued on the main
        // looper.
        handler.removeCallbacks(tick);
        present.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        events = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The camera box is a toggle used as a button: a change either way asks for a switch, and
        // isChecked is ignored. Changes made while updating are still tracked but are not
        // forwarded.
        if (!updating) {
            int id = buttonView.getId();
            if (id == R.id.camera_switch_btn) {
                present.onCameraSwitch();
            } else if (id == R.id.video_able_cb) {
                present.onVideoChecked(isChecked);
            } else if (id == R.id.beauty_switch_btn) {
                present.onBeautyChecked(isChecked);
            } else if (id == R.id.fu_prop_switch_btn) {
                present.onFUChecked(isChecked);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            if (events != null) {
                events.onClose();
            }
        } else if (id == R.id.snapshot_cb) {
            present.onSnapshotClick();
        } else if (id == R.id.audio_able_cb) {
            // The flag and icon change first, then the presenter is told; the presenter can later
            // set the real state through setAudioChecked.
            micOn = !micOn;
            showMic();
            present.onAudioChecked(micOn);
        } else if (id == R.id.room_ll) {
            // The presenter chooses between sharing and unsharing from the screen's current
            // sharing state.
            present.onShareRoomClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** The props to choose from, after props were turned on. */
    public void showPropListView(List<String> propList) {
        // A dialog needs an activity, so the call is dropped while the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("请选择贴图")
                .setSingleChoiceItems(propList.toArray(new String[0]), -1, (d, which) -> {
                    present.onFUPropSelected(which);
                    d.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(d, which);
                })
                .setNegativeButton("取消", (d, which) -> d.dismiss())
                .create()
                .show();
    }

    /** Asks for the room to share the video to (share) or to stop sharing to (!share). */
    public void showInputView(final boolean share) {
        if (getActivity() == null) {
            return;
        }
        final EditText input = new EditText(getActivity());
        input.setHint("房间号");
        new AlertDialog.Builder(getActivity())
                .setTitle(share ? "分享到房间" : "取消分享")
                .setView(input)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    // The raw text goes on, and the presenter trims it and drops blank input. The
                    // positive button closes the dialog by itself.
                    present.onShareRoomInput(share, input.getText().toString());
                    SensorsDataAutoTrackHelper.trackDialog(d, which);
                })
                .setNegativeButton("取消", (d, which) -> d.dismiss())
                .create()
                .show();
    }

    public NBMMultiVideoHandlerFragmentPresentImp getPresent() {
        return present;
    }

    // ---- NBMMultiVideoHandlerFragmentView ----

    @Override
    public void showRoomName(String roomName) {
        if (roomTv != null) {
            roomTv.setText(roomName);
        }
    }

    @Override
    public void showUserName(String userName, boolean isLocal) {
        if (localNameTv != null) {
            localNameTv.setText(userName);
        }
        if (remoteNameTv != null) {
            // The local line gets the member's name. The other line gets 本人 for this device or 对方
            // for another member, and stays empty while no member is chosen; for example
            // showUserName("u1", false) shows u1 and 对方.
            remoteNameTv.setText(userName == null ? "" : (isLocal ? "本人" : "对方"));
        }
    }

    @Override
    public void showLocalControls(boolean isLocal) {
        int visibility = isLocal ? View.VISIBLE : View.GONE;
        // The three controls are found together in onCreateView, so one null check stands for all
        // of them.
        if (cameraSwitchCb != null) {
            cameraSwitchCb.setVisibility(visibility);
            beautySwitch.setVisibility(visibility);
            fuPropCb.setVisibility(visibility);
        }
    }

    @Override
    public void setVideoChecked(boolean checked) {
        setChecked(videoAbleCb, checked);
    }

    @Override
    public void setAudioChecked(boolean checked) {
        // No updating guard is needed here: the icon has only a click listener, and setting it
        // from code does not fire that listener.
        micOn = checked;
        showMic();
    }

    @Override
    public void setBeautyChecked(boolean checked) {
        setChecked(beautySwitch, checked);
    }

    @Override
    public void setFUChecked(boolean checked) {
        setChecked(fuPropCb, checked);
    }

    @Override
    public void showWarn(String msg) {
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), msg);
        }
    }

    private void setChecked(CompoundButton button, boolean checked) {
        if (button == null) {
            return;
        }
        // CompoundButton.setChecked calls the change listener synchronously, and only when the
        // state actually changes, so the flag is up for exactly that callback.
        updating = true;
        button.setChecked(checked);
        updating = false;
    }

    private void showMic() {
        if (audioAbleImg != null) {
            audioAbleImg.setImageResource(micOn ? R.mipmap.maikefeng_y : R.mipmap.maikefeng_n);
        }
    }
}
