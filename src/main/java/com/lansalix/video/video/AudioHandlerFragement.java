/*
 * Drives the control overlay of a call screen. It inflates a layout, wires each button, checkbox
 * and switch back to itself, and forwards every toggle or click to the host activity through
 * OnHandlerFragmentInteractionListener. The host is captured in onAttach and must implement that
 * interface, so every callback assumes onAttach has run and onDetach has not. Three icon views
 * keep their own on/off flags here and swap images as they flip, while checkboxes and switches
 * pass their checked state straight through. Once timeStart is called, a Handler ticks a seconds
 * counter into the time label, and onDestroy clears its queue.
 */
package com.lansalix.video.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lansalix.video.R;
import com.lansalix.video.util.SystemUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.List;

public class AudioHandlerFragement extends Fragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{

    private static final String TAG = "AudioHandlerFragement";

    /**
     * Not annotated for binding, so init is the only place it gets its view; the Handler tick
     * writes to it.
     */
    TextView timeTv;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the annotated
     * fields below are null outside that span.
     */
    Unbinder unbinder;
    @BindView(R.id_2.roomTv)
    TextView roomTv;
    @BindView(R.id_2.room_ll)
    LinearLayout roomLl;
    @BindView(R.id_2.local_nameTv)
    TextView localNameTv;
    @BindView(R.id_2.name_ll)
    LinearLayout nameLl;
    @BindView(R.id_2.remote_nameTv)
    TextView remoteNameTv;
    @BindView(R.id_2.camera_switch_btn)
    CheckBox cameraSwitchBtn;
    @BindView(R.id_2.close_btn)
    ImageView closeBtn;
    @BindView(R.id_2.render_switch_btn)
    Switch renderSwitchBtn;
    @BindView(R.id_2.beauty_switch_btn)
    Switch beautySwitchBtn;
    @BindView(R.id_2.textView2)
    TextView textView2;
    @BindView(R.id_2.fu_prop_switch_btn)
    CheckBox cbFu;
    @BindView(R.id_2.audio_able_cb)
    ImageView audioAbleCb;
    @BindView(R.id_2.video_able_cb)
    CheckBox videoAbleCb;
    @BindView(R.id_2.recorder_cb)
    CheckBox recorderCb;
    @BindView(R.id_2.snapshot_cb)
    ImageButton snapshotCb;
    @BindView(R.id_2.audio_rm_cb)
    CheckBox audioRmCb;
    @BindView(R.id_2.mianti_img)
    ImageView miantiImg;
    @BindView(R.id_2.remoteaudio_Img)
    ImageView remoteaudiImage;

    /**
     * Microphone state flipped by the audio_able_cb click; it starts on, so the first click sends
     * false and shows the off icon.
     */
    boolean maikeShow = true;
    boolean isMianti = true;  //免提或者听筒模式
    boolean isDuiduanAudio = true; //断开声音或者连接声音
    /**
     * Set only through setRemoteUserId and sent with the remote-audio icon click; it is null until
     * the host sets it.
     */
    private String RemoteUserId;

    public AudioHandlerFragement() {
    }

    /**
     * Attaches an empty argument Bundle, so getArguments returns non-null for instances made here.
     */
    public static AudioHandlerFragement newInstance() {
        AudioHandlerFragement fragment = new AudioHandlerFragement();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        NBMLogCat.debug(" onConfigurationChanged HandlerFragment onConfigurationChanged");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NBMLogCat.debug(" onConfigurationChanged onConfigurationChanged onConfigurationChanged");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view1 = inflater.inflate(R.layout.fragment_video_audiohandler, container, false);
        // init runs before binding and looks up roomTv and timeTv directly; bind then assigns
        // roomTv again along with the annotated fields.
        init(view1);
        unbinder = ButterKnife.bind(this, view1);
        // Every control reports to this fragment: compound buttons go through onCheckedChanged,
        // plain image views and the image button through onClick.
        cameraSwitchBtn.setOnCheckedChangeListener(this);
        closeBtn.setOnClickListener(this);
        renderSwitchBtn.setOnCheckedChangeListener(this);
        beautySwitchBtn.setOnCheckedChangeListener(this);
        cbFu.setOnCheckedChangeListener(this);
        videoAbleCb.setOnCheckedChangeListener(this);
        audioAbleCb.setOnClickListener(this);
        recorderCb.setOnCheckedChangeListener(this);
        snapshotCb.setOnClickListener(this);
        miantiImg.setOnClickListener(this);
        remoteaudiImage.setOnClickListener(this);
        audioRmCb.setOnCheckedChangeListener(this);

        // Tells the host the views exist only after the listeners are set, so the host can call
        // setRoomName and the other setters from here on; mListener is already set because
        // onAttach precedes onCreateView.
        mListener.onFramgmentViewCreated();
        return view1;
    }

    private void init(View view1) {
        roomTv = view1.findViewById(R.id_2.roomTv);
        timeTv = view1.findViewById(R.id_2.time_Tv);

    }


    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * the fragment. Each message, whatever its what value, adds one to miao and rewrites the
     * label; with miao at 65, that value is handed to SystemUtils.getStringTime for display.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            miao++;
            timeTv.setText(SystemUtils.getStringTime(miao));// 在这里显示时间
        }

    };
    /**
     * Elapsed seconds shown in timeTv. It is never reset, so it keeps counting across repeated
     * timeStart calls.
     */
    private int miao = 0;
    private Runnable r;

    /**
     * Each call starts another self-reposting runnable. Two calls give two messages per second, so
     * the counter runs at double speed. Pending ticks are removed from the handler in onDestroy.
     */
    public void timeStart() {
        r = new Runnable() {

            @Override
            public void run() {
                // Sends the tick, then reschedules itself one second later, so the loop repeats
                // until its callbacks are removed from the handler.
                handler.sendEmptyMessage(1);
                handler.postDelayed(this, 1000);
            }
        };
        handler.post(r);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The null token removes every pending runnable and message, which stops the one-second
        // repost loop before the fragment goes away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private OnHandlerFragmentInteractionListener mListener;

    public interface OnHandlerFragmentInteractionListener {
        void goBack();

        void onCameraChecked(boolean isChecked);

        void onHandsFreeChecked(boolean isChecked);

        void onAudioChecked(boolean isChecked);

        void onVideoChecked(boolean isChecked);

        void onRecordChecked(String userName, boolean isChecked);

        void onFUChecked(boolean isChecked);

        void onSwitchRender(boolean isChecked);

        void onBeautySwitch(boolean isChecked);

        void onFramgmentViewCreated();

        void onSnapshotClick(String userName);

        void onFUPropSelected(int position);

        void onRemotAudioChecked(String userName, boolean isChecked);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host does not implement the listener, so a fragment attached elsewhere
        // fails at attach time rather than on its first click.
        if (context instanceof OnHandlerFragmentInteractionListener) {
            mListener = (OnHandlerFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference; every callback in this class depends on the fragment being
        // attached.
        mListener = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches on view id. An id matching no branch falls through to the tracking call
        // alone.
        int id = buttonView.getId();
        if (id == R.id_2.camera_switch_btn) {
            mListener.onCameraChecked(isChecked);
        } else if (id == R.id_2.render_switch_btn) {
            mListener.onSwitchRender(isChecked);
        } else if (id == R.id_2.beauty_switch_btn) {
            mListener.onBeautySwitch(isChecked);
        } else if (id == R.id_2.fu_prop_switch_btn) {
            mListener.onFUChecked(isChecked);
        } else if (id == R.id_2.video_able_cb) {
            mListener.onVideoChecked(isChecked);
        } else if (id == R.id_2.recorder_cb) {
            // The recording and remote-audio checkboxes pass the trimmed text of the remote name
            // label, so they depend on setRemoteUserName having been called.
            String remoteName = remoteNameTv.getText().toString().trim();
            mListener.onRecordChecked(remoteName, isChecked);
        } else if (id == R.id_2.audio_rm_cb) {
            String remoteName = remoteNameTv.getText().toString().trim();
            mListener.onRemotAudioChecked(remoteName, isChecked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id_2.mianti_img) {
            // Flip first, then pick the icon and report the new value; since the flag starts true,
            // the first tap sends false with the mianti_n icon.
            isMianti = !isMianti;
            if (isMianti) {
                miantiImg.setImageResource(R.mipmap.mianti_y);
            } else {
                miantiImg.setImageResource(R.mipmap.mianti_n);
            }
            mListener.onHandsFreeChecked(isMianti);
        } else if (id == R.id_2.remoteaudio_Img) {
            isDuiduanAudio = !isDuiduanAudio;
            if (isDuiduanAudio) {
                remoteaudiImage.setImageResource(R.mipmap.remoteaudio_y);
            } else {
                remoteaudiImage.setImageResource(R.mipmap.remoteaudio_n);
            }
            Log.d(TAG, "onClick: " + RemoteUserId);
            // Unlike the audio_rm_cb checkbox, which sends the displayed remote name, this path
            // sends the id stored by setRemoteUserId.
            mListener.onRemotAudioChecked(RemoteUserId, isDuiduanAudio);
        } else if (id == R.id_2.close_btn) {
            mListener.goBack();
        } else if (id == R.id_2.snapshot_cb) {
            String remoteName = remoteNameTv.getText().toString().trim();
            mListener.onSnapshotClick(remoteName);
        } else if (id == R.id_2.audio_able_cb) {
            maikeShow = !maikeShow;
            // Here the host is told before the icon changes, the reverse of the order used by the
            // other two icon toggles.
            mListener.onAudioChecked(maikeShow);
            if (maikeShow) {
                audioAbleCb.setImageResource(R.mipmap.maikefeng_y);
            } else {
                audioAbleCb.setImageResource(R.mipmap.maikefeng_n);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Like the other view setters, it writes to a view bound in onCreateView, so it must be called
     * between onFramgmentViewCreated and onDestroyView.
     */
    public void setRoomName(String name) {
        roomTv.setText(name);
    }

    public void setLocalUserName(String name) {
        localNameTv.setText(name);
    }

    public void setRemoteUserName(String name) {
        remoteNameTv.setText(name);
    }

    public void setRemoteUserId(String userId) {
        RemoteUserId = userId;
    }

    public void showPropListView(List<String> data) {
        // Lists the entries of R.array.FUPropList with no item preselected (-1); the chosen index
        // goes to onFUPropSelected and the dialog then closes.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())

                .setSingleChoiceItems(R.array.FUPropList, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onFUPropSelected(which);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })

                .setTitle("请选择贴图").create();
        // Not cancelable, so the back key and outside touches leave it open until an item is
        // picked.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every annotated field, including roomTv, while timeTv keeps the reference init
        // gave it.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
