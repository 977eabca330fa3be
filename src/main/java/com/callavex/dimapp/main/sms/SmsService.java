package com.callavex.dimapp.main.sms;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Telephony;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信轮询服务（功能 polling_message）：后台生成推修任务时会发短信，
 * 收到短信或每隔一段时间查询一次未读消息数，有未读时发出 "hasNewMessage"，主页刷新角标与消息页。
 * BottomNavigationActivity 用 startForegroundService 启动，所以这里必须 startForeground。
 */
public class SmsService extends Service {

    private static final String CHANNEL_ID = "sms_polling";
    private static final int NOTIFICATION_ID = 0x5301;
    /**
     * 轮询间隔
     */
    static final long POLL_INTERVAL_MS = 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    /**
     * 上次查到的未读数，只有变多时才通知
     */
    private double mLastUnReadCount = 0;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            requestUnReadCount();
            if (mRunning) {
                mHandler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    private final BroadcastReceiver mSmsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                requestUnReadCount();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, buildNotification());
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mSmsReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mSmsReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mRunning) {
            mRunning = true;
            mHandler.post(mPollTask);
        }
        return START_STICKY;
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.mainui_sms_channel), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.mainui_sms_notify)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.mainui_sms_running))
                .setOngoing(true)
                .build();
    }

    /**
     * 查询未读消息数（app/pushMessage/unReadCount），比上次多时通知主页
     */
    void requestUnReadCount() {
        ClaimRepositoryManager.getInstance().getMessageUnReadCount(new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String data) {
                if (response == null || !(response.getResponseBody() instanceof Number)) {
                    return;
                }
                double count = ((Number) response.getResponseBody()).doubleValue();
                if (count > mLastUnReadCount) {
                    EventBus.getDefault().post("hasNewMessage");
                }
                mLastUnReadCount = count;
            }
        });
    }

    @Override
    public void onDestroy() {
        mRunning = false;
        mHandler.removeCallbacks(mPollTask);
        unregisterReceiver(mSmsReceiver);
        stopForeground(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
