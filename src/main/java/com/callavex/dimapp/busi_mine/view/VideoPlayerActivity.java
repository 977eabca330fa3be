/*
 * Plays one video address taken from the Intent extras in a VideoView with the platform
 * MediaController, and swaps the cover, loading, play and error views around it. initData reads
 * the extras, loads the cover with Glide, reports the item as read when a contentId is given, and
 * then calls startPlay. From then on, the prepared, completion and error listeners set in
 * mInitView decide which views show. mPosition is the shared resume point: onPause writes it,
 * startPlay seeks to it and completion clears it. The back, retry and full-screen clicks all pass
 * through mControlListener, which switches orientation, and onConfigurationChanged hides the top
 * bar and status bar while the screen is landscape.
 */
package com.callavex.dimapp.busi_mine.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.repository.MineRepositoryManager;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.obsarix.bdvideoplayer.listener.OnVideoControlListener;
import com.obsarix.bdvideoplayer.listener.SimpleOnVideoControlListener;

/**
 * 保险学院视频播放（路由 /mine/VideoPlayerActivity）。
 * Extras: "videoUrl", "title", "iconUrl" (the cover shown until playing) and "contentId" (int,
 * optional: when not 0 the learning task is reported as read, as PdfActivity does). The player
 * controls (back, retry after an error, full screen) go through an OnVideoControlListener.
 */
public class VideoPlayerActivity extends BaseActivity {
    /**
     * onRetry source: playback failed
     */
    public static final int RETRY_SOURCE_ERROR = 1;

    private VideoView mVideoView;
    private ImageView mCoverImg;
    private View mPlayBtn;
    private View mLoadingView;
    private View mErrorView;
    private View mTopBar;
    /**
     * Set once in initData. startPlay parses it again on every call, so a retry or a replay
     * reloads the same address.
     */
    private String mVideoUrl;
    /**
     * Resume offset in milliseconds. It is only set in onPause, only used by startPlay when
     * greater than 0, and reset to 0 on completion, so a finished video replays from the start.
     */
    private int mPosition;

    /**
     * The single handler for the on-screen back, full-screen and retry buttons. onClick calls into
     * it, so a button behaves the same as the matching player control.
     */
    private final OnVideoControlListener mControlListener = new SimpleOnVideoControlListener() {
        @Override
        public void onBack() {
            // In landscape, back first returns to portrait instead of closing the screen; this is
            // the same rule as onBackPressed.
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        }

        @Override
        public void onRetry(int source) {
            // startPlay hides the error view, shows loading and reloads the URI, resuming at
            // mPosition if it is greater than 0.
            startPlay();
        }

        @Override
        public void onFullScreen() {
            // Toggles between the two orientations based on the current configuration, not on the
            // last requested one.
            setRequestedOrientation(isLandscape()
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.mine_activity_video_player;
    }

    @Override
    protected void mInitView() {
        mVideoView = findViewById(R.id.video_view);
        mCoverImg = findViewById(R.id.video_cover);
        mPlayBtn = findViewById(R.id.video_play);
        mLoadingView = findViewById(R.id.video_loading);
        mErrorView = findViewById(R.id.video_error_view);
        mTopBar = findViewById(R.id.video_top_bar);

        // All four buttons share onClick, which dispatches on the view id.
        findViewById(R.id.video_back).setOnClickListener(this::onClick);
        findViewById(R.id.video_full_screen).setOnClickListener(this::onClick);
        findViewById(R.id.video_retry).setOnClickListener(this::onClick);
        mPlayBtn.setOnClickListener(this::onClick);

        // Anchoring to the VideoView places the pause and seek bar over the video.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        // The cover and spinner stay up until the media is prepared, so the user never sees a
        // blank surface while it buffers.
        mVideoView.setOnPreparedListener(mp -> {
            mLoadingView.setVisibility(View.GONE);
            mCoverImg.setVisibility(View.GONE);
        });
        // Clearing mPosition here means the play button replays from 0 rather than seeking near
        // the end.
        mVideoView.setOnCompletionListener(mp -> {
            mPosition = 0;
            mPlayBtn.setVisibility(View.VISIBLE);
        });
        // Returning true marks the error as handled, so VideoView shows none of its own error
        // dialog and does not call the completion listener; the play button is hidden so that
        // retry is the only way back.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mLoadingView.setVisibility(View.GONE);
            mPlayBtn.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            return true;
        });
    }

    @Override
    protected void initData() {
        setStaticsPageTitle(false, "一车通保学院-详情");
        mVideoUrl = getIntent().getStringExtra("videoUrl");
        String title = getIntent().getStringExtra("title");
        String iconUrl = getIntent().getStringExtra("iconUrl");
        // A missing extra reads as 0, which the check below treats as "no learning task".
        int contentId = getIntent().getIntExtra("contentId", 0);

        TextView titleTxt = findViewById(R.id.video_title);
        titleTxt.setText(StringUtil.getTextStr(title));
        // With no iconUrl no image is loaded into the cover view.
        if (!StringUtil.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).into(mCoverImg);
        }

        // Without a contentId (0) nothing is reported and Flutter is not asked to refresh.
        if (contentId != 0) {
            /*判断学习任务为视频学习，调用已读接口*/
            MineRepositoryManager.getInstance().updateColleageReadCount(contentId, new ICallBack<BaseResponse>() {
                // The read report runs on its own, beside playback; a success only sends the
                // refresh message, and nothing here waits for it.
                @Override
                public void onSuccess(BaseResponse baseResponse, BaseResponse responseBody) {
                    /*调用flutter刷新界面*/
                    FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("refreshTaskPage", null));
                }
            });
        }

        // An empty address stops here: a toast shows, the play button is hidden and startPlay
        // never runs.
        if (StringUtil.isEmpty(mVideoUrl)) {
            ToastUtil.show(this, "视频地址为空");
            mPlayBtn.setVisibility(View.GONE);
            return;
        }
        startPlay();
    }

    /**
     * Order matters: the stale error and play views are hidden and loading is shown before the URI
     * is set, then seekTo comes before start. For example, a pause at 42000 ms stores mPosition =
     * 42000, and the next call resumes there.
     */
    private void startPlay() {
        mErrorView.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(mVideoUrl));
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
        }
        mVideoView.start();
    }

    /**
     * A fast repeat click is still reported to SensorsDataAutoTrackHelper but performs no action.
     */
    private void onClick(View view) {
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.video_back) {
            mControlListener.onBack();
        } else if (id == R.id.video_full_screen) {
            mControlListener.onFullScreen();
        } else if (id == R.id.video_retry) {
            mControlListener.onRetry(RETRY_SOURCE_ERROR);
        } else if (id == R.id.video_play) {
            // The play button bypasses mControlListener and goes straight to startPlay.
            startPlay();
        }
        // Tracking runs after the action on the normal path, so each click is recorded exactly
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reads the applied configuration, so it reflects the real orientation even right after
     * setRequestedOrientation.
     */
    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the top bar and adds FLAG_FULLSCREEN to hide the status bar; portrait
        // restores both.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mTopBar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        if (landscape) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // Matches mControlListener.onBack, so the system back key leaves landscape before it
        // closes the screen.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only while the video is playing. If playback was already paused or
        // finished, the earlier mPosition stays as it is.
        if (mVideoView.isPlaying()) {
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            mPlayBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped before super.onDestroy so its media resources are let go with the
        // screen.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
