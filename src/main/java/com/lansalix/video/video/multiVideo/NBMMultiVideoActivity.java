/*
 * Runs a multi-party video call screen made of one large renderer and two fragments, a control
 * panel and a scrolling list of peer videos. All three share one EglBase. initPresent creates it,
 * and init needs it. The presenter joins the room only once the list fragment reports that its
 * view exists. Peer updates then change which stream the large renderer shows. The orientation
 * sensor keeps the window full screen and sets the requested screen orientation and camera
 * rotation for each side. The volume keys change the music stream in normal audio mode.
 */
package com.lansalix.video.video.multiVideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalix.video.R;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.bean.NBMVideoPeer;
import com.lansalix.video.video.FinalVideoLayout;
import com.lansalix.video.video.OrientationManager;
import com.lansalix.video.video.base.BaseFragmentPresent;
import com.lansalix.video.video.base.BasePresent;
import com.lansalix.video.video.base.NBMBaseVideoActivity;
import com.lansalix.video.video.multiVideo.videoView.NBMVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sohu.jch.rloud.util.NBMLogCat;

import java.util.List;

import org.webrtc.EglBase;

public class NBMMultiVideoActivity extends NBMBaseVideoActivity implements NBMMultiVideoActivityView,
        NBMListVideoFragment.ListVideoFragmentEvents,
        NBMMultiVideoHandlerFragment.HandlerFragmentEvents,
        OrientationManager.OnOrientationListener {
    /**
     * Set only in initPresent. Every presenter call below depends on it.
     */
    private NBMMultiVideoActivityPresent present;
    @BindView(R.id.activity_multi)
    RelativeLayout activityMulti;
    @BindView(R.id.frag_video_frame)
    FrameLayout fragVideoFrame;
    @BindView(R.id.frag_handler_frame)
    FrameLayout fragHandlerFrame;
    @BindView(R.id.big_video_renderer)
    NBMVideoView bigVideoRenderer;

    private OrientationManager orientationManager;
    NBMMultiVideoHandlerFragment handlerFragment;
    NBMListVideoFragment videoFragment;

    @BindView(R.id.ori_view)
    FinalVideoLayout oriView;
    /**
     * Set to true by setFullScreenMode. It decides which system UI flags setSystemUiImmersive
     * applies.
     */
    private boolean isFullScreen;//是否全屏状态

    /**
     * Fetched in onStart, so onKeyDown depends on onStart having run.
     */
    private AudioManager audioManager;
    /**
     * One EGL context shared by the large renderer, the list fragment and the presenter, so all of
     * them render within the same GL context.
     */
    private EglBase eglBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_multi_video);
        ButterKnife.bind(this);
        init();

    }

    /**
     * Reads the LoginParam parcelable under "login_param_key". Setting the class loader first lets
     * the bundle unparcel the app's own class. The EglBase is created here, and init uses it
     * later.
     */
    protected BasePresent initPresent() {
        Bundle bundle = getIntent().getExtras();
        bundle.setClassLoader(getClass().getClassLoader());
        final LoginParam loginParam = bundle.getParcelable("login_param_key");
        eglBase = EglBase.create();
        present = new NBMMultiVideoActivityPresentImp(getApplicationContext(),eglBase.getEglBaseContext(), loginParam, this, 0);
        return present;

    }

    private void init() {
        // Relies on eglBase from initPresent. If initPresent has not run yet, this call fails.
        bigVideoRenderer.initVideoContext(eglBase,false);

        FragmentManager manager = getSupportFragmentManager();
        // Both fragments are added in one transaction. commit is asynchronous, so their views
        // exist only later, which is why joining the room waits for onListFramgmentViewCreated.
        FragmentTransaction transaction = manager.beginTransaction();
        handlerFragment = NBMMultiVideoHandlerFragment.newInstance();
        transaction.add(R.id.frag_handler_frame,handlerFragment,null);
        videoFragment = NBMListVideoFragment.newInstance();
        videoFragment.setEglBase(eglBase);
        transaction.add(R.id.frag_video_frame,videoFragment,null);

        transaction.commit();

        // Starts with TOP (portrait, camera 0). The sensor is enabled only in onResume.
        orientationManager = new OrientationManager(getApplicationContext());
        orientationManager.setOnOrientationListener(this);
        setFullScreenMode(OrientationManager.Side.TOP);
    }


    @Override
    protected void onResume() {
        NBMLogCat.debug("--onResume");
            // Registers the listener and enables the sensor again on each resume, then applies the
            // current side so the orientation is correct after a pause.
            if (null != orientationManager) {
                orientationManager.setOnOrientationListener(this);
                orientationManager.enable();
                setFullScreenMode(orientationManager.getCurrentSide());
            }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (null != orientationManager) {
            // Stops sensor callbacks while the activity is not in the foreground.
            orientationManager.disable();
        }
        super.onPause();
    }

    @Override
    public void showDialog(final String title, final String msg) {
        // Does nothing while finishing. runOnUiThread lets the presenter call this from any
        // thread.
        if (!isFinishing())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                AlertDialog dialog = new AlertDialog.Builder(NBMMultiVideoActivity.this).setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener(){
                            // The dialog cannot be cancelled, so OK is the only way out, and it
                            // also closes the activity.
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).create();
                dialog.show();
            }
        });
    }

    @Override
    public void showErrorDialog(final String title, final String msg) {
        // Follows the same flow as showDialog: a non-cancellable dialog whose OK button finishes
        // the activity.
        if(!isFinishing())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog dialog = new AlertDialog.Builder(NBMMultiVideoActivity.this).setTitle(title)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }).create();
                    dialog.show();
                }
            });
    }

    @Override
    public void showWarnAlert(String msg) {
        // Warnings are only logged and not shown to the user.
        Log.w("NBMVideoActivity",msg);
    }

    @Override
    public void updateLocalVideoPeer(final NBMVideoPeer videoPeer) {
        NBMLogCat.debug("NBMMultiVideoActivity.updateLocalVideoPeer: [videoPeer]- "+videoPeer.getPeerName());
        bigVideoRenderer.subScribe(videoPeer);
        bigVideoRenderer.setName(videoPeer.getPeerName());
    }

    @Override
    public void updateView(NBMVideoPeer lastPeer, NBMVideoPeer currentPeer) {
        // Acts only when the large renderer currently shows lastPeer and the current peer has a
        // different name. For example, if A is shown and the update goes from A to B, the list
        // fragment is told to select B, with a null view and position 0.
        if(lastPeer==null)return;
        if (TextUtils.equals(lastPeer.getPeerName(), bigVideoRenderer.getName()))

            if (!TextUtils.equals(lastPeer.getPeerName(), currentPeer.getPeerName())){
                videoFragment.onItemClick(null,0,currentPeer);
            }
    }

    @Override
    public void showFuPropList(List<String> propList) {
        handlerFragment.showPropListView(propList);
    }

    @Override
    public void showInput(boolean showInput) {
        handlerFragment.showInputView(showInput);
    }

    @Override
    public void onListFramgmentViewCreated() {
        // The room is joined only after the list fragment's view exists.
        present.joinRoom();
    }

    @Override
    public void updateRenderdata(NBMVideoPeer videoPeer) {
        bigVideoRenderer.subScribe(videoPeer);
        bigVideoRenderer.setName(videoPeer.getPeerName());
    }

    @Override
    public void onClose() {
        // Unsubscribes the large renderer before finishing so it stops receiving the stream.
        bigVideoRenderer.unSubScribe();
        finish();
    }

    @Override
    public void setPresent(BaseFragmentPresent present) {
        // Each fragment's presenter is registered with the activity presenter, which links the
        // fragments to the call logic.
        this.present.setFragmentPresent(present);
    }

    @Override
    public void onOrientationChanged(OrientationManager.Side currentSide) {
        NBMLogCat.debug("--lt--  :  onOrientationChanged");
        // Each sensor side is passed on unchanged. A side not listed here is ignored.
        switch (currentSide){
            case TOP:
                changeMobileOrientation(OrientationManager.Side.TOP);
                break;
            case BOTTOM:
                changeMobileOrientation(OrientationManager.Side.BOTTOM);
                break;
            case LEFT:
                changeMobileOrientation(OrientationManager.Side.LEFT);
                break;
            case RIGHT:
                changeMobileOrientation(OrientationManager.Side.RIGHT);
                break;
        }
    }

    protected void changeMobileOrientation(final OrientationManager.Side currentSide) {
        setFullScreenMode(currentSide);
    }

    public void setFullScreenMode(final OrientationManager.Side currentSide) {
        NBMLogCat.debug("--lt--  : setFullScreenMode");
        // Every orientation change goes through here, so the window stays full screen.
        isFullScreen = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        oriView.setFullScreen(true);
        setPlayerScreenOrientation(currentSide);
        setSystemUiImmersive();
    }

    /**
     * Maps a side to a requested orientation and a camera angle: TOP gives portrait and 0, BOTTOM
     * gives reverse portrait and 180, LEFT gives landscape and 90, and RIGHT gives landscape and
     * 270. Both landscape sides request SENSOR_LANDSCAPE, which lets the system pick the
     * direction. It returns false on every path, and exceptions are swallowed.
     */
    protected boolean setPlayerScreenOrientation(OrientationManager.Side currentSide) {
        try {
            NBMLogCat.debug("--lt--  :"+"screen orientation : " + currentSide.name());
            switch (currentSide) {
                case TOP:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    present.changeCameraOrientation(0);
                    break;
                case BOTTOM:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    present.changeCameraOrientation(180);
                    break;
                case LEFT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    present.changeCameraOrientation(90);
                    break;
                case RIGHT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    present.changeCameraOrientation(270);
                    break;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void setSystemUiImmersive() {
        // IMMERSIVE_STICKY needs KitKat or later. On older versions the system UI is left as it
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFullScreen) {//全屏状态
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

            } else {//非全屏状态
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves the audio mode and music volume and switches to MODE_NORMAL for the change. It
        // moves the volume one step, for example from 5 to 6 on VOLUME_UP, without showing UI
        // (flags 0), and then restores the old mode. The key is still passed on to super.
        int preMode = audioManager.getMode();
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, 0);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume - 1, 0);
                break;
        }
        audioManager.setMode(preMode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

    }

}
