/*
 * Runs a WebRTC call screen. It binds the layout's views, creates one EGL context shared by two
 * SurfaceViewRenderers, and hands call logic to a VideoPresenterImp built with that context and
 * the login parameters from the launching intent. The presenter calls back through the
 * NBMVideoView methods to set peer labels, show or hide the two video layouts, report errors and
 * close the screen. Taps on the HandlerFragment panel are forwarded as presenter calls. Lifecycle
 * events are relayed to the presenter, and side changes from OrientationManager pick the requested
 * orientation while the window stays in immersive full-screen mode.
 */
package com.lansalix.video.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloud.util.view.GestureView;
import com.sohu.jch.rloud.util.view.PercentFrameLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

public class NBMVideoActivity extends AppCompatActivity implements NBMVideoView,
        HandlerFragment.OnHandlerFragmentInteractionListener,OrientationManager.OnOrientationListener {
    private static final String TAG = "NBMVideoActivity";

    /**
     * Filled from the intent extra "AcrossName" in init, and null if that extra is absent. It is
     * always shown as the remote user's name, whatever peer string the presenter reports.
     */
    String AcrossName = "";
    @BindView(R.id.small_video_view)
    SurfaceViewRenderer smallRender;
    @BindView(R.id.small_video_progress)
    ProgressBar smallVideoProgress;
    @BindView(R.id.small_video_layout)
    PercentFrameLayout smallVideoLayout;
    @BindView(R.id.big_video_view)
    SurfaceViewRenderer bigRender;
    @BindView(R.id.big_video_progress)
    ProgressBar bigVideoProgress;
    @BindView(R.id.big_video_layout)
    PercentFrameLayout bigVideoLayout;
    @BindView(R.id.handle_frame)
    FrameLayout handleFrame;
    @BindView(R.id.activity_video)
    RelativeLayout activityVideo;
    @BindView(R.id.ori_view)
    FinalVideoLayout oriView;
    private AlertDialog errorDialog;
    private EglBase rootEglBase;
    private VideoPresenter presenter;
    private HandlerFragment handlerFragment;

    /**
     * Mirror flags reapplied to both renderers on every updateVideoView. Only bigMirror changes,
     * flipping on each camera switch.
     */
    private boolean bigMirror;
    private boolean smallMirror;

    /**
     * When true, the back key is swallowed in onKeyDown. setFullScreenMode sets it, and init
     * enters full screen right away.
     */
    private boolean isFullScreen;

    private Unbinder unbinder;

    private LoginParam loginParam;

    private OrientationManager orientationManager;
    @BindView(R.id.gesture_view)
    GestureView gestureView;
    /**
     * Gates onAudioChecked. Remote messages clear it and set it again, so local audio toggles are
     * ignored while it is false.
     */
    boolean isAudio = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBMLogCat.debug("--onCreate");
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind, which looks views up by id. The
        // bound renderers must in turn exist before init, which initialises them.
        setContentView(R.layout.activity_video_rtc);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NBMLogCat.debug("NBMVideoActivity onConfigurationChanged onCreate");
        bigMirror = false;
        smallMirror = false;
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NBMLogCat.debug("NBMVideoActivity onConfigurationChanged onConfigurationChanged");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onResume() {
        NBMLogCat.debug("--onResume");
        if (orientationManager != null) {
            orientationManager.setOnOrientationListener(this);
            orientationManager.enable();
        }
        super.onResume();
        // The presenter is created in onCreate, so it is never null here. Orientation listening
        // resumes before the presenter is told to resume.
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        NBMLogCat.debug("--onPause");
        // Stopped here and enabled again in onResume.
        if (orientationManager != null) {
            orientationManager.disable();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        NBMLogCat.debug("--onStart");
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        NBMLogCat.debug("--onStop");
        // The presenter is stopped before the framework's own onStop runs, the reverse of the
        // order used in onStart.
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        NBMLogCat.debug("--onDestroy");
        super.onDestroy();
        if (orientationManager != null) {
            orientationManager.setOnOrientationListener(null);
            orientationManager = null;
        }
        // Both renderers are released before the EglBase whose context they were initialised with.
        // Unbinding comes last because it nulls the renderer fields used above.
        bigRender.release();
        smallRender.release();
        rootEglBase.release();
        presenter.onDestroy();
        unbinder.unbind();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While in full screen, returning true consumes the back press, so the activity is not
            // finished by it.
            if (isFullScreen) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The order matters. The fragment is added first, and its view-created callback later joins
     * the room. Renderers and the EGL context are created next, because the presenter is
     * constructed with rootEglBase's context. Full-screen mode starts with side BOTTOM, which
     * requests sensor portrait.
     */
    private void init() {
        handlerFragment = HandlerFragment.newInstance();
        // commit() is asynchronous, so the fragment's view and its onFramgmentViewCreated callback
        // come later, not within this method.
        getSupportFragmentManager().beginTransaction().add(R.id.handle_frame, handlerFragment).commit();
        initRender();
        Intent intent = getIntent();
        AcrossName = intent.getStringExtra("AcrossName");
        Log.d(TAG, "AcrossName: " + AcrossName);
        loginParam = intent.getParcelableExtra("login_param_key");
        presenter = new VideoPresenterImp(this, getApplicationContext(), rootEglBase.getEglBaseContext(), loginParam, this,0);
        orientationManager = new OrientationManager(getApplicationContext());
        orientationManager.setOnOrientationListener(this);
        setFullScreenMode(OrientationManager.Side.BOTTOM);
    }

    private void initRender() {
        // One EGL base is shared by both renderers. It must outlive them, which is why onDestroy
        // releases it after them.
        rootEglBase = EglBase.create();
        smallRender.init(rootEglBase.getEglBaseContext(), null);
        bigRender.init(rootEglBase.getEglBaseContext(), null);
    }

    @Override
    public void updateVideoView() {
        // Both renderers use aspect-fill scaling. The big layout gets position 0,0,100,100 and the
        // small one 70,70,30,30.
        final RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        bigVideoLayout.setPosition(0, 0, 100, 100);
        bigRender.setScalingType(scalingType);
        bigRender.setMirror(bigMirror);
        bigRender.invalidate();
        bigRender.requestLayout();

        // Puts the small surface above the big one. Without it, overlapping SurfaceViews may draw
        // in either order.
        smallRender.setZOrderMediaOverlay(true);
        smallVideoLayout.setPosition(70, 70, 30, 30);
        smallRender.setScalingType(scalingType);
        smallRender.setMirror(smallMirror);
        smallRender.invalidate();
        smallRender.requestLayout();

    }


    @Override
    public void showErrorDialog(final String title, final String msg) {
        Log.d(TAG, "showErrorDialog,title: " + title + ",msg:" + msg);
        // Skipped while the activity is finishing. The dialog itself is built and shown on the UI
        // thread, since callers may be on other threads.
        if (!this.isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built only once. Later calls re-show it with the first title
                    // and message, not the new ones.
                    if (errorDialog == null) {
                        errorDialog = new AlertDialog.Builder(NBMVideoActivity.this).setTitle(title)
                                .setMessage(msg).setCancelable(false)
                                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Pressing OK closes the dialog, ends the activity and
                                        // then reports the click to the Sensors analytics helper.
                                        dialog.cancel();
                                        finish();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).create();
                    }
                    errorDialog.show();

                }
            });
        }
    }

    @Override
    public void showWarnAlert(String msg) {
        Log.w(TAG, msg);
        // Starts the handler fragment's timer and dismisses any error dialog. Unlike
        // showErrorDialog, this does not switch to the UI thread.
        handlerFragment.timeStart();
        if (errorDialog != null) errorDialog.dismiss();
    }

    @Override
    public void showWaitProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMVideoActivity show waite progress");
            }
        });
    }

    @Override
    public void hidWaitProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NBMLogCat.debug("NBMVideoActivity hid waite progress");
            }
        });
    }

    @Override
    public void close() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses the app-wide context from VideoOptions, so it can still show
                // after finish() ends this activity.
                ToastUtils.showToast(VideoOptions.getAppInstance(), "对方退出房间");
                finish();

            }
        });

    }

    @Override
    public void onMessage(boolean broad, String peerName, String msg) {

        Log.d(TAG, "onMessage: "+msg);
        try {
            // Expects JSON with a string field "message". A missing field or bad JSON throws
            // JSONException, which is caught and printed. Any value other than "true" or "false"
            // changes nothing.
            JSONObject jsonObject = new JSONObject(msg);
           String closeVideo = jsonObject.getString("message");
           if (closeVideo.equals("true")){
               // Order matters here. For "true", onAudioChecked(false) still sees isAudio true, so
               // audio is disabled before the flag drops. For "false", the flag is raised first so
               // that onAudioChecked(true) gets through.
               onAudioChecked(false);
               isAudio = false;
           }else if (closeVideo.equals("false")){
               isAudio = true;
               onAudioChecked(true);
           }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateRoomTv(String room) {
        handlerFragment.setRoomName(room);
    }

    @Override
    public void updateLocaPeerTv(String peer) {
        Log.d(TAG, "updateLocaPeerTv: " + peer);
        handlerFragment.setLocalUserName(peer);
    }

    @Override
    public void updateRemotePeerTv(String peer) {
        // The label shows AcrossName from the intent. The presenter's peer string is used only as
        // the call id.
        handlerFragment.setRemoteUserName(AcrossName);
        handlerFragment.setCallId(peer);
        Log.d(TAG, "name: "+peer+"AcrossName" +AcrossName);
    }

    @Override
    public void showFuPropList(List<String> paths) {
        handlerFragment.showPropListView(paths);
    }

    /***********************************************
     * handlerFragment 面板点击事件
     * ***********************************************************/

    @Override
    public void onFramgmentViewCreated() {
        // Joining the room waits for the panel fragment's view, so the UI the presenter updates
        // exists by then.
        presenter.joinRoom();
    }

    @Override
    public void onCameraChecked(boolean isClicked) {
        presenter.switchCamera();
        // The mirror flips on each switch: false, then true, then false. updateVideoView applies
        // it to the big renderer.
        bigMirror = !bigMirror;
        updateVideoView();
    }

    @Override
    public void goBack() {
        finish();
    }


    @Override
    public void onSwitchRender(boolean isBigRender) {
        presenter.switchRender(isBigRender);
    }

    @Override
    public void onBeautySwitch(boolean isClicked) {
        presenter.switchBeauty(isClicked);
    }

    @Override
    public void onSnapshotClick(String callID) {
        presenter.snapshot(callID, null, false);
    }

    @Override
    public void onRemotAudioChecked(String callID, boolean isClicked) {
        presenter.setAudioEnable(callID, isClicked);
    }

    @Override
    public VideoRenderer.Callbacks getBigRenderer(String callID) {
        NBMLogCat.debug("NBMVideoActivity get big Renderer." + callID);
        // The presenter's "big" stream is drawn into smallRender. Its layout stays invisible with
        // the progress bar showing until updateSmallRenderer(show=true).
        smallVideoProgress.setVisibility(View.VISIBLE);
        smallVideoLayout.setVisibility(View.INVISIBLE);
        smallRender.setVisibility(View.VISIBLE);
        updateVideoView();
        return smallRender;
    }

    @Override
    public void updateBigRenderer(String callID, boolean show) {
        NBMLogCat.debug("NBMVideoActivity updateBigRenderer Renderer. for show :  " + callID);
        // Both branches hide the progress bar. show only chooses VISIBLE or INVISIBLE, and
        // INVISIBLE keeps the layout's space.
        bigRender.invalidate();
        if (show) {
            bigVideoProgress.setVisibility(View.GONE);
            bigVideoLayout.setVisibility(View.VISIBLE);
        } else {
            bigVideoProgress.setVisibility(View.GONE);
            bigVideoLayout.setVisibility(View.INVISIBLE);
        }
        updateVideoView();
    }

    @Override
    public void removeBigRenderer(String callID) {
        NBMLogCat.debug("NBMVideoActivity remove big Renderer." + callID);
        bigVideoProgress.setVisibility(View.GONE);
        bigVideoLayout.setVisibility(View.INVISIBLE);
        updateVideoView();
    }

    @Override
    public VideoRenderer.Callbacks getSmallRenderer(String callID) {
        NBMLogCat.debug("NBMVideoActivity add small Renderer." + callID);
        bigVideoLayout.setVisibility(View.VISIBLE);
        bigVideoProgress.setVisibility(View.GONE);
        updateVideoView();
        // The presenter's "small" stream is drawn into bigRender, whose layout becomes visible at
        // once.
        return bigRender;
    }

    @Override
    public void updateSmallRenderer(String callID, boolean show) {
        NBMLogCat.debug("NBMVideoActivity updateSmallRenderer Renderer. for show :  " + callID);
        if (show) {
            smallVideoProgress.setVisibility(View.GONE);
            smallVideoLayout.setVisibility(View.VISIBLE);
        } else {
            // Unlike updateBigRenderer, hiding brings back the small progress bar.
            smallVideoProgress.setVisibility(View.VISIBLE);
            smallVideoLayout.setVisibility(View.INVISIBLE);
        }
        updateVideoView();

    }

    @Override
    public void removeSmallRenderer(String callID) {
        NBMLogCat.debug("NBMVideoActivity remove small Renderer." + callID);
        smallVideoProgress.setVisibility(View.GONE);
        smallVideoLayout.setVisibility(View.INVISIBLE);
        updateVideoView();
        // Any non-null call id also ends the screen through close(), which toasts and finishes on
        // the UI thread.
        if (callID != null) {
            Log.d(TAG, "removeSmallRenderer: 111");
            close();
        }
    }

    @Override
    public void onFUChecked(boolean isClicked) {
        presenter.fuChecked(isClicked);
    }

    @Override
    public void onFUPropSelected(int index) {
        presenter.playFuProp(index);
    }

    @Override
    public void onAudioChecked(boolean ischecked) {
       // Ignored while isAudio is false. Remote messages change that flag in onMessage.
       if (isAudio){
           presenter.audioEnable(ischecked);
       }
    }

    @Override
    public void onVideoChecked(boolean isCheck) {
        presenter.videoEnable(isCheck);
    }


    @Override
    public void onRecordChecked(String callID, boolean isClicked) {
        presenter.recorderEnable(callID, isClicked);
    }

    @Override
    public void onOrientationChanged(OrientationManager.Side side) {
        // The sensor side is flipped for TOP and BOTTOM. For example, TOP becomes BOTTOM, which
        // setPlayerScreenOrientation turns into SCREEN_ORIENTATION_SENSOR_PORTRAIT. LEFT and RIGHT
        // pass through unchanged.
        switch (side) {
            case TOP:
                changeMobileOrientation(OrientationManager.Side.BOTTOM);
                break;
            case BOTTOM:
                changeMobileOrientation(OrientationManager.Side.TOP);
                break;
            case LEFT:
                changeMobileOrientation(OrientationManager.Side.LEFT);
                break;
            case RIGHT:
                changeMobileOrientation(OrientationManager.Side.RIGHT);
                break;
        }

    }
    protected void changeMobileOrientation(OrientationManager.Side side) {
        setFullScreenMode(side);
    }

    private void setLiteScreenMode(){
        isFullScreen = false;
        oriView.setFullScreen(isFullScreen);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setSystemUiImmersive();
    }

    /**
     * The mode flag is set before setSystemUiImmersive, which reads it to choose the immersive
     * flags.
     */
    public void setFullScreenMode(OrientationManager.Side side){
        isFullScreen = true;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        oriView.setFullScreen(isFullScreen);
        setPlayerScreenOrientation(side);
        setSystemUiImmersive();
    }

    private void setSystemUiImmersive() {
        // Below KitKat, only the window's FLAG_FULLSCREEN applies. With IMMERSIVE_STICKY, a swipe
        // shows the bars only briefly and leaves the layout flags in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFullScreen) {
                Window window = getWindow();
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * LEFT and RIGHT both request SENSOR_LANDSCAPE, so the sensor picks which landscape. TOP
     * forces reverse portrait. A thrown exception leaves the current request unchanged.
     */
    protected void setPlayerScreenOrientation(OrientationManager.Side screenOrientation) {
        try {
            switch (screenOrientation) {
                case TOP:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case BOTTOM:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case LEFT:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case RIGHT:
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                    break;
            }
        } catch (Exception e) {
        }
    }
}
