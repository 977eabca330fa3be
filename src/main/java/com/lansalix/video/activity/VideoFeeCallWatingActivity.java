/*
 * Shows a waiting screen while a video-assessment task waits in a queue, and polls the server
 * every three seconds for the queue position and task status. onCreate reads the case from the
 * intent, starts the sound through SoundPoolUtils and makes the first poll. Each poll schedules
 * the next one through MyHandler message 2 until isJoin is set. A poll result either ends the wait
 * (status "-1000" or "1"), updates the queue text, or, when redisTaskStatus is "2", copies the
 * seat and case data into RoomUtils and joins the room. The hang-up button, the image button and
 * the back-key dialog all go through cancleTask.
 */
package com.lansalix.video.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.DialogUtils;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.MyActivityManager;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.RoomUtils;
import com.lansalix.video.util.SoundPoolUtils;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.ToastUtils;
import com.lansalix.video.video.JoinRoomPresenter;
import com.lansalix.video.video.JoinRoomView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFeeCallWatingActivity extends BaseActivity {
    private String TAG = "VideoFeeCallWating";
    @BindView(R.id.peerUserName)
    TextView peerUserName;
    @BindView(R.id.tv_chaoGPS)
    TextView tvChaoGPS;
    @BindView(R.id.tupian_button)
    LinearLayout tupiandingsun;
    /**
     * Built once by showAlert and reused on later back presses; set to null in onDestroy.
     */
    private AlertDialog CancleTaskdialog = null;
    /**
     * Non-cancelable progress dialog shown while the cancel request runs; it is set to null in
     * onDestroy, so every use checks for null first.
     */
    private ProgressDialog juhuaDialog = null;
    /**
     * JSON of the logged-in user, read from the "userInfo" preference on the first poll; once it
     * is non-empty, later polls reuse the parsed bean.
     */
    private String userMessage = "";
    private MyHandler handler;
    private boolean isNewCase = false;
    /**
     * Set once the wait is over (joined, rejected or session dialog shown); it stops polls from
     * being rescheduled and blocks a second join.
     */
    private boolean isJoin = false;
    private UnfinishedCaseListBean.CaseListBean caseBean;
    private RoomUtils roomUtils;
    private JoinRoomPresenter presenter;
    private JoinRoomView joinRoomView;
    private SharedPreferences sp;
    private LoginBean bean;
    /**
     * Wall-clock milliseconds at creation; used later for incomingCallTime and waitSeconds.
     */
    private long startTime;
    /**
     * Keeps the session dialog to a single showing even if several in-flight polls return "-1000".
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videofeewating);
        ButterKnife.bind(this);
        MyActivityManager.getInstance().pushActivity(this);
        initTiltBar();
        startTime = System.currentTimeMillis();
        // Requires a "caseBean" bundle extra that holds a parcelable under the same key; if the
        // bundle is missing, getBundleExtra returns null and this line throws.
        caseBean = getIntent().getBundleExtra("caseBean").getParcelable("caseBean");
        sp = SpUtils.getInstance(this);
        // Must run before getUserListIndex, because it creates the handler that reschedules polls.
        init();
        // Any non-empty value other than "0" (for example "150") selects the out-of-range message;
        // an empty value or "0" selects the in-range one.
        if (!TextUtils.isEmpty(caseBean.userDistances) && !"0".equals(caseBean.userDistances)) {
            tvChaoGPS.setText("当前位置已经超出预设位置，等待后台校验");
        } else {
            tvChaoGPS.setText("未超出预设位置");
        }
        // Sound failures are only logged, so they cannot stop setup.
        try {
            SoundPoolUtils.getInstance().soundShow(true);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        juhuaDialog = new ProgressDialog(this);
        juhuaDialog.setCancelable(false);
        // The first poll runs at once, and it schedules the next one itself.
        getUserListIndex();
    }

    /**
     * Creates a new MyHandler on every call, but fetches RoomUtils and its presenter and view only
     * while roomUtils is null.
     */
    private RoomUtils init() {
        handler = new MyHandler(this);
        if (roomUtils == null) {
            roomUtils = RoomUtils.getInstnace(this);
            presenter = roomUtils.getJoinRoomPresenter();
            joinRoomView = roomUtils.getJoinRoomView();
        }
        return roomUtils;
    }

    @OnClick({R.id.Hang_Img, R.id.tupian_button})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.Hang_Img) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认取消远程视频定损?");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancleTask(1);
                    handler.removeMessages(2);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.create().show();
        } else if (id == R.id.tupian_button) {
            cancleTask(2);
            handler.removeMessages(2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (juhuaDialog != null) {
            if (juhuaDialog.isShowing()) {
                juhuaDialog.dismiss();
            }
        }
    }

    //取消案件
    private void cancleTask(final int type) {
        // Sends only the taskId. On success, type 1 finishes this screen and type 2 opens
        // ImageAssessmentActivity with the same case.
        if (juhuaDialog != null) {
            juhuaDialog.setMessage("正在取消案件");
            juhuaDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskId", caseBean.taskId);
        MyOkHttp.postString(APIConfig.getInstance().getCancleTask(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                if (juhuaDialog != null) {
                    if (juhuaDialog.isShowing()) {
                        juhuaDialog.dismiss();
                    }
                }
                // On failure the user chooses: force quit (stop the sound and finish), or stay and
                // restart the 3-second poll that the caller removed, unless already joined.
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoFeeCallWatingActivity.this);
                builder.setTitle("网络异常");
                builder.setMessage("取消排队失败,是否强行退出？");
                builder.setCancelable(false);
                builder.setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    try {
                        SoundPoolUtils.getInstance().soundShow(false);
                    } catch (Exception exception) {
                        Log.e(TAG, exception.getMessage());
                    }
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                builder.setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    if (!isJoin && handler != null) {
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, 3000);
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                builder.create().show();
            }

            @Override
            public void successful(String response) {
                Log.d(TAG, "successful: " + response);
                try {
                    SoundPoolUtils.getInstance().soundShow(false);
                    // Clears the exceptionCase preference, which the join path fills with the case
                    // JSON.
                    sp.edit().putString("exceptionCase", "").apply();
                    if (type == 1) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), "已取消排队");
                        if (juhuaDialog != null) {
                            if (juhuaDialog.isShowing()) {
                                juhuaDialog.dismiss();
                            }
                        }
                        finish();
                    } else if (type == 2) {
                        if (juhuaDialog != null) {
                            if (juhuaDialog.isShowing()) {
                                juhuaDialog.dismiss();
                            }
                        }
                        Intent intent = new Intent(VideoFeeCallWatingActivity.this, ImageAssessmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("caseBean", caseBean);
                        intent.putExtra("caseBean", bundle);
                        startActivity(intent);
                        // Posts a plain String event on the default EventBus before this screen
                        // finishes.
                        EventBus.getDefault().post("关闭TemporaryCaseActivity界面");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 计算两个时间戳之间相隔的秒数
     */
    private long getTimeExpend(long start, long end) {
        // Integer division truncates: start 1000 and end 13999 give 12 seconds.
        long ss = (end - start) / 1000;
        return ss;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs init if the presenter is missing, then requests permissions through the
        // presenter on every resume.
        if (presenter == null) {
            init();
        }
        presenter.getPermission(VideoFeeCallWatingActivity.this);
    }

    private void showAlert() {
        // The dialog is built only on the first back press; its confirm path cancels with type 1.
        if (CancleTaskdialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoFeeCallWatingActivity.this);
            builder.setMessage("取消案件定损?");
            builder.setCancelable(false);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancleTask(1);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            CancleTaskdialog = builder.create();
        }
        CancleTaskdialog.show();
    }

    private void initTiltBar() {
        // On API 21 and above, lets the layout draw under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void getUserListIndex() {
        Log.d(TAG, "getUserListIndexStart: ");
        // The next poll is scheduled before the request is sent. Polling therefore continues every
        // 3 seconds whether or not this request succeeds, until isJoin is set or the messages are
        // removed.
        if (!isJoin) {
            if (handler != null) {
                Log.d(TAG, "handler22222222222: ");
                handler.sendEmptyMessageDelayed(2, 3000);
            }
        }
        // The LoginBean is parsed only when userMessage is still empty; it supplies the group and
        // uid request fields.
        if (TextUtils.isEmpty(userMessage)) {
            userMessage = sp.getString("userInfo", "");
            bean = GsonUtil.fromJson(LoginBean.class, userMessage);
        }
        Map<String, String> params = new HashMap<>();
        params.put("groupId", bean.group);
        params.put("uid", bean.userId);
        params.put("taskId", caseBean.taskId);
        MyOkHttp.postString(APIConfig.getInstance().getUserList(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.e(TAG, "error: " + e.getMessage());
            }

            @Override
            public void successful(String response) {
                Log.d(TAG, "successful: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("sts");
                    // On "-1000", stops polling and the sound, then shows a dialog built from the
                    // tokenTimeOut string resources, guarded by isFinish.
                    if (status.equals("-1000")) {
                        isJoin = true;
                        try {
                            SoundPoolUtils.getInstance().soundShow(false);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                        handler.removeCallbacksAndMessages(null);
                        if (!isFinish) {
                            isFinish = true;
                            DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile), getResources().getString(R.string.tokenTimeOutContent));
                        }
                    } else if ("1".equals(status)) {
                        isJoin = true;
                        handler.removeCallbacksAndMessages(null);
                        if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                            ToastUtils.showToast(VideoFeeCallWatingActivity.this, bean.msg);
                        } else {
                            ToastUtils.showToast(VideoFeeCallWatingActivity.this, "坐席拒绝接听");
                        }
                        try {
                            SoundPoolUtils.getInstance().soundShow(false);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        } finally {
                            finish();
                        }
                    } else {
                        // Other statuses update the queue text: count "3" gives the
                        // three-people-ahead message, and "0" gives the seat-being-assigned
                        // message. A missing count, redisTaskStatus or seatName raises a
                        // JSONException, which is caught below while polling goes on.
                        if (!isNewCase) {
                            String count = jsonObject.getString("count");//前面排队人数
                            if (count.equals("0")) {
                                peerUserName.setText("您前面已无人排队正在分配坐席,请您耐心等待");
                            } else {
                                peerUserName.setText("您前面还有" + count + "人在排队,请您耐心等待");
                            }
                        }
                        String redisTaskStatus = jsonObject.getString("redisTaskStatus");
                        String seatName = jsonObject.getString("seatName");
                        //状态为2时坐席已接听，进入房间
                        if (redisTaskStatus.equals("2")) {
                            // The isJoin check prevents a second join when overlapping poll
                            // responses both report "2".
                            if (!isJoin) {
                                String seatId = jsonObject.getString("seatId");
                                ToastUtils.showToast(VideoOptions.getAppInstance(), "坐席已接收正在进入房间");
                                try {
                                    SoundPoolUtils.getInstance().soundShow(false);
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                                // Saves the case JSON under exceptionCase before joining; a
                                // successful cancel clears it again.
                                sp.edit().putString("exceptionCase", new Gson().toJson(caseBean)).apply();
                                Config.peerSet.add(seatId);
                                // For example, startTime 1000 and a current time of 46000 give
                                // waitSeconds "45".
                                caseBean.incomingCallTime = String.valueOf(startTime);
                                caseBean.answerTime = String.valueOf(System.currentTimeMillis());
                                caseBean.waitSeconds = String.valueOf(getTimeExpend(startTime, System.currentTimeMillis()));
                                // Fills the RoomUtils instance with the case and seat details
                                // before the join call.
                                roomUtils.taskId = caseBean.taskId;
                                roomUtils.caseNumber = caseBean.caseNumber;
                                roomUtils.carNumber = caseBean.carNumber;
                                roomUtils.zuoxiName = seatName;
                                roomUtils.caseBean = caseBean;
                                roomUtils.zuoxiId = seatId;
                                isJoin = true;
                                // The peer id is "auditor-" followed by the seat id, and the task
                                // id is passed next to it; this screen finishes right after the
                                // join call.
                                joinRoomView.JoinRoom("auditor-" + seatId, caseBean.taskId, true, 4);
                                finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "successful: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Called from MyHandler; only message 2 (poll) is handled, and other codes are ignored.
     */
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 2:
                getUserListIndex();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases RoomUtils and drops the references. Handler messages are removed last, so a
        // pending poll cannot run after destruction.
        CancleTaskdialog = null;
        roomUtils.release();
        roomUtils = null;
        presenter = null;
        joinRoomView = null;
        juhuaDialog = null;
        MyActivityManager.getInstance().popActivity(this);
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the cancel confirmation, and super.onKeyDown is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAlert();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Holds the activity weakly so delayed poll messages do not keep it alive; a message that
     * arrives after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<VideoFeeCallWatingActivity> weakReference;

        MyHandler(VideoFeeCallWatingActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() != null) {
                weakReference.get().handlerMessage(msg);
            }
        }
    }
}
