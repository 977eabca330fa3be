/*
 * Hosts a call screen built from two WebRTC SurfaceViewRenderers that share one EglBase, a control
 * fragment, and a VideoPresenterImp that runs the call and calls back into this activity through
 * NBMVideoView. onCreate binds views, adds the fragment, creates the EGL context and renderers,
 * reads the room parameters from the Intent and builds the presenter, so the renderers exist
 * before the presenter does. Joining waits until the fragment reports that its view was created.
 * Presenter callbacks show, hide and hand out the big and small renderers, while fragment
 * callbacks go to the presenter or the AudioManager. Start, resume, stop and destroy are forwarded
 * to the presenter, and onDestroy releases the renderers before their EglBase.
 */
package com.lansalix.video.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

public class NBMAudioActivity extends AppCompatActivity implements NBMVideoView,
        AudioHandlerFragement.OnHandlerFragmentInteractionListener,
        OrientationManager.OnOrientationListener {

    private static final String TAG = "NBMVideoActivity";

    /**
     * Created in init() during onCreate, so onStart and onResume can call it without a null check.
     */
    private VideoPresenter presenter;
    @BindView(R.id.big_render)
    SurfaceViewRenderer bigRender;
    @BindView(R.id.big_video_layout)
    PercentFrameLayout bigVideoLayout;
    @BindView(R.id.big_video_progress)
    ProgressBar bigVideoProgress;
    @BindView(R.id.small_render)
    SurfaceViewRenderer smallRender;
    @BindView(R.id.small_video_layout)
    PercentFrameLayout smallVideoLayout;
    @BindView(R.id.small_video_progress)
    ProgressBar smallVideoProgress;
    @BindView(R.id.activity_video)
    RelativeLayout activityVideo;
    @BindView(R.id.gestrueview)
    GestureView gestureView;
    @BindView(R.id.handle_frame)
    FrameLayout handleFrame;

    @BindView(R.id.orilayout)
    FinalVideoLayout oriView;

    /**
     * Reports device orientation; it listens only between onResume and onPause.
     */
    private OrientationManager orientationManager;
    /**
     * True while the full-screen flags are applied; setFullScreenMode sets it and onKeyDown reads
     * it to swallow the back key.
     */
    private boolean isFullScreen;
    /**
     * One EGL context shared by both renderers and passed to the presenter; onDestroy releases it
     * right after the renderers.
     */
    private EglBase rootEglBase;

    private AudioHandlerFragement audioFragment;

    private LoginParam loginParam;
    private Unbinder unbinder;
    private AudioManager audioManager;
    /**
     * Name shown for the remote peer; init() replaces it with the AcrossName extra, which is null
     * when the Intent lacks that extra.
     */
    String AcrossName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBMLogCat.debug("--onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_rtc);
        // Keep the screen on during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NBMLogCat.debug("NBMVideoActivity onConfigurationChanged onCreate");
        // Views must be bound before init(), which uses the renderers and oriView.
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
        // The listener is set again on each resume, and once the manager is enabled, side changes
        // reach onOrientationChanged.
        if (orientationManager != null) {
            orientationManager.setOnOrientationListener(this);
            orientationManager.enable();
        }
        super.onResume();

        presenter.onResume();
    }

    @Override
    protected void onPause() {
        NBMLogCat.debug("--onPause");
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
        // The presenter stops before the activity runs its own stop handling.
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

        // The renderers are released before rootEglBase because they were initialised with its
        // context; the presenter, which got the same context, is torn down after that, and views
        // are unbound last.
        bigRender.release();
        smallRender.release();
        rootEglBase.release();
        presenter.onDestroy();
        unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While in full screen the back key is consumed and the activity stays open; leaving goes
        // through goBack or close instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The fragment is added with commit(), which runs later, so joinRoom is not called here but
     * from onFramgmentViewCreated.
     */
    private void init() {
        audioFragment = AudioHandlerFragement.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.handle_frame, audioFragment)
                .commit();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Set up the renderers.
        initRender();

        // Get Intent parameters.
        Intent intent = getIntent();
         AcrossName = intent.getStringExtra("AcrossName");

        // The presenter is built only after initRender because it needs rootEglBase's context; if
        // the login_param_key extra is absent, loginParam is null and is passed on as is.
        loginParam = intent.getParcelableExtra("login_param_key");
        presenter = new VideoPresenterImp(this, getApplicationContext(),
                rootEglBase.getEglBaseContext(), loginParam, this, 0);

        orientationManager = new OrientationManager(getApplicationContext());
        orientationManager.setOnOrientationListener(this);
        // Starts in full-screen mode with TOP, which requests sensor portrait.
        setFullScreenMode(OrientationManager.Side.TOP);
    }

    private void initRender() {
        rootEglBase = EglBase.create();
        smallRender.init(rootEglBase.getEglBaseContext(), null);

        bigRender.init(rootEglBase.getEglBaseContext(), null);
    }

    /**
     * The big renderer fills the layout at 0,0,100,100 and is not mirrored; the small one sits at
     * 70,70 with size 30,30 in the same coordinates, so it reaches the bottom-right edge, and it
     * is mirrored. Z-order media overlay keeps the small surface drawn above the big one.
     */
    @Override
    public void updateVideoView() {
        RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        bigVideoLayout.setPosition(0, 0, 100, 100);
        bigRender.setScalingType(scalingType);
        bigRender.setMirror(false);
        bigRender.invalidate();
        bigRender.requestLayout();

        smallRender.setZOrderMediaOverlay(true);
        smallVideoLayout.setPosition(70, 70, 30, 30);
        smallRender.setScalingType(scalingType);
        smallRender.setMirror(true);
        smallRender.invalidate();
        smallRender.requestLayout();
    }

    @Override
    public void showErrorDialog(final String title, final String msg) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                 new AlertDialog.Builder(NBMAudioActivity.this).setTitle(title).setMessage(msg)
                            .setCancelable(false).setNeutralButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    NBMAudioActivity.this.finish();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                                }
                            }).create().show();
                }
            });
        }
    }

    @Override
    public void showWarnAlert(String message) {
        Log.d(TAG, "1111111showWarnAlert: "+message);

        audioFragment.timeStart();
    }

    @Override
    public void showWaitProgress() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                NBMLogCat.debug("NBMVideoActivity show waite progress");
            }
        });
    }

    @Override
    public void hidWaitProgress() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                NBMLogCat.debug("NBMVideoActivity hid waite progress");
            }
        });
    }

    @Override
    public void close() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "对方退出房间");
                finish();
            }
        });
    }

    @Override
    public void updateRoomTv(String name) {
        audioFragment.setRoomName(name);
    }

    @Override
    public void updateLocaPeerTv(String name) {
        audioFragment.setLocalUserName(name);
    }

    @Override
    public void updateRemotePeerTv(String name) {
        audioFragment.setRemoteUserName(AcrossName);
    }

    @Override
    public void onMessage(boolean fromSelf, String peer, String msg) {

    }

    @Override
    public void showFuPropList(List<String> propList) {
        audioFragment.showPropListView(propList);
    }

    /**
     * Entry point for joining: the fragment calls this when its view exists, so the room is joined
     * only after the control UI is ready.
     */
    @Override
    public void onFramgmentViewCreated() {
        presenter.joinRoom();
    }

    @Override
    public void onCameraChecked(boolean checked) {
        presenter.switchCamera();
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void onSwitchRender(boolean checked) {
        presenter.switchRender(checked);
    }

    @Override
    public void onBeautySwitch(boolean beauty) {
        presenter.switchBeauty(beauty);
    }

    @Override
    public void onSnapshotClick(String path) {
        presenter.snapshot(path, null, false);
    }

    @Override
    public void onRemotAudioChecked(String peerId,boolean enable) {
        presenter.setAudioEnable(peerId,enable);
    }

    /**
     * Turning hands-free off also resets the audio mode to MODE_NORMAL; turning it on only
     * switches the speakerphone.
     */
    @Override
    public void onHandsFreeChecked(boolean checked) {
        audioManager.setSpeakerphoneOn(checked);
        if (!checked) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    public VideoRenderer.Callbacks getBigRenderer(String peerId) {
        NBMLogCat.debug("NBMVideoActivity get big Renderer.");
        bigVideoLayout.setVisibility(View.VISIBLE);
        bigVideoProgress.setVisibility(View.GONE);

        return bigRender;
    }

    @Override
    public void updateBigRenderer(String peerId, boolean show) {
        NBMLogCat.debug("NBMVideoActivity updateBigRenderer Renderer. for show :  " + show);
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
    public void removeBigRenderer(String peerId) {
        NBMLogCat.debug("NBMVideoActivity remove big Renderer.");
        bigVideoProgress.setVisibility(View.INVISIBLE);
        bigVideoLayout.setVisibility(View.INVISIBLE);

        updateVideoView();
    }

    @Override
    public VideoRenderer.Callbacks getSmallRenderer(String peerId) {
        NBMLogCat.debug("NBMVideoActivity add small Renderer.");

        audioFragment.setRemoteUserId(peerId);
        smallVideoProgress.setVisibility(View.VISIBLE);
        smallVideoLayout.setVisibility(View.INVISIBLE);
        smallRender.setVisibility(View.VISIBLE);
        updateVideoView();
        return smallRender;
    }

    @Override
    public void updateSmallRenderer(String peerId, boolean show) {
        NBMLogCat.debug("NBMVideoActivity updateSmallRenderer Renderer. for show :  " + show);
        if (show) {
            smallVideoProgress.setVisibility(View.GONE);
            smallVideoLayout.setVisibility(View.VISIBLE);
        } else {
            smallVideoProgress.setVisibility(View.VISIBLE);
            smallVideoLayout.setVisibility(View.INVISIBLE);
        }
        updateVideoView();
    }

    @Override
    public void removeSmallRenderer(String msg) {
        NBMLogCat.debug("NBMVideoActivity remove small Renderer." + msg);
        smallVideoProgress.setVisibility(View.GONE);
        smallVideoLayout.setVisibility(View.INVISIBLE);
        updateVideoView();

        if (msg != null) {
            Log.d(TAG, "removeSmallRenderer: 111");
            close();
        }
    }

    @Override
    public void onFUChecked(boolean checked) {
        presenter.fuChecked(checked);
    }

    @Override
    public void onFUPropSelected(int position) {
        presenter.playFuProp(position);
    }

    @Override
    public void onAudioChecked(boolean checked) {
        presenter.audioEnable(checked);
    }

    @Override
    public void onVideoChecked(boolean checked) {
        presenter.videoEnable(checked);
    }

    @Override
    public void onRecordChecked(String localUserName, boolean checked) {
        presenter.recorderEnable(localUserName, checked);
    }

    @Override
    public void onOrientationChanged(OrientationManager.Side side) {
        switch (side) {
            case TOP:
                changeMobileOrientation(OrientationManager.Side.BOTTOM);
                break;
            case BOTTOM:
                changeMobileOrientation(OrientationManager.Side.BOTTOM);
                break;
            case LEFT:
                changeMobileOrientation(OrientationManager.Side.BOTTOM);
                break;
            case RIGHT:
                changeMobileOrientation(OrientationManager.Side.BOTTOM);
                break;
        }
    }

    /**
     * Protected so a subclass can change how a side is applied; here it only enters full-screen
     * mode.
     */
    protected void changeMobileOrientation(OrientationManager.Side side) {
        setFullScreenMode(side);
    }

    /**
     * Returns to portrait with the status and navigation bars visible, clearing the flag and
     * system UI that setFullScreenMode sets.
     */
    private void setLiteScreenMode() {
        isFullScreen = false;
        oriView.setFullScreen(false);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setSystemUiImmersive();
    }

    /**
     * Switches to full screen and requests the orientation for the given side.
     */
    public void setFullScreenMode(OrientationManager.Side side) {
        // The flag must be set before setSystemUiImmersive, which reads it to choose the immersive
        // flags.
        isFullScreen = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        oriView.setFullScreen(true);
        setPlayerScreenOrientation(side);
        setSystemUiImmersive();
    }

    private void setSystemUiImmersive() {
        // Runs only on KitKat and later, where IMMERSIVE_STICKY exists. Full screen hides the
        // status and navigation bars and lets them reappear briefly on a swipe; otherwise all
        // system UI is made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFullScreen) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 设置屏幕选择
     */
    protected void setPlayerScreenOrientation(OrientationManager.Side side) {
        // TOP and BOTTOM request sensor portrait and LEFT and RIGHT request sensor landscape, so
        // the sensor may still flip within that axis. Any exception from the request is swallowed
        // and the current orientation is kept.
        try {
            switch (side) {
                case TOP:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case BOTTOM:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case LEFT:
                    setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case RIGHT:
                    setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
            }
        } catch (Exception e) {
        }
    }
}
