/*
 * Sends SMS texts built from a list of beans, once SEND_SMS and READ_PHONE_STATE have been granted
 * through EasyPermissions. sendMessage stores the list and either asks for permissions, resuming
 * in onPermissionsGranted, or sends at once; both paths post a "goBack" message to Flutter before
 * sending. Each send reports through the SENT_SMS_ACTION broadcast, whose receiver is registered
 * once when the first instance is created and shows a toast on success. recycle unregisters that
 * receiver.
 */
package com.callavex.dimapp.flutter.channel;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;

import com.callavex.dimapp.flutter.model.SmsContent;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权益核销发送短信 管理类
 */
public class SendSmsManager implements EasyPermissions.PermissionCallbacks {

    private static SendSmsManager mSingleton;
    /**
     * Holds the list between sendMessage and the permission callback, so only the latest call's
     * list is sent.
     */
    private List<SmsContent.SmsBean> mContentList;
    private String[] permissions = {Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE};

    /**
     * Registered on the application context when the singleton is created. After recycle,
     * getInstance returns the existing instance and does not register a new receiver.
     */
    private static BroadcastReceiver receiver;

    public SendSmsManager() {
    }

    public static SendSmsManager getInstance() {
        if (mSingleton == null) {
            synchronized (SendSmsManager.class) {
                if (mSingleton == null) {
                    mSingleton = new SendSmsManager();
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {//表示短信发送成功
                            // Only RESULT_OK shows a toast, and every other result code is
                            // ignored.
                            switch (getResultCode()) {
                                case Activity.RESULT_OK:
                                    ToastUtil.showAlertFromTop(AppUtil.getTopActivity(), "短信发送成功");
                                    break;
                            }
                        }
                    };
                    // This action must match the Intent built in sendSms, or send results never
                    // reach this receiver.
                    AppUtil.getApp().registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
                }
            }
        }
        return mSingleton;
    }

    public void sendMessage(List<SmsContent.SmsBean> contentList) {
        mContentList = contentList;
        // The permission check and the request both use the current top activity, with request
        // code 0.
        if (!EasyPermissions.hasPermissions(AppUtil.getTopActivity(), permissions)) {
            EasyPermissions.requestPermissions(AppUtil.getTopActivity(), "需要获取您的短信使用权限", 0, permissions);
        } else {
            //直接调用回调方法
            FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance()
                    .getFlutterMessageMap("goBack",new HashMap<>()));
            sendSms(contentList);
        }

    }

    private void sendSms(List<SmsContent.SmsBean> contentList) {
        ToastUtil.show("短信发送中");
        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        // Every message shares one broadcast PendingIntent with request code 0, so each result
        // comes back to the single receiver.
        PendingIntent sentPI = PendingIntent.getBroadcast(AppUtil.getApp(), 0, sentIntent, 0);
        SmsManager smsManager = SmsManager.getDefault();
        for (SmsContent.SmsBean bean : contentList) {
            String content = StringUtil.getTextStr(bean.getContent());
            String mobile = StringUtil.getTextStr(bean.getCustomerMobile());
            // Entries with empty content are skipped.
            if (content.length() <= 0) {
                continue;
            }
            //拆分短信内容
            ArrayList<String> divideContents = smsManager.divideMessage(content);
            if (divideContents == null || divideContents.size() <= 0) {
                continue;
            }

            // The number must be non-empty and pass isGlobalPhoneNumber, otherwise the entry is
            // skipped with no notice.
            if (!StringUtil.isEmpty(mobile) && PhoneNumberUtils.isGlobalPhoneNumber(mobile)) {
                List<PendingIntent> sentIntentList = new ArrayList<>();
                sentIntentList.add(sentPI);
                smsManager.sendMultipartTextMessage(mobile, null, divideContents, (ArrayList<PendingIntent>) sentIntentList, null);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance()
                .getFlutterMessageMap("goBack", new HashMap<>()));
        sendSms(mContentList);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Nothing is retried, so the user must trigger sendMessage again.
        ToastUtil.show(AppUtil.getTopActivity(), "请同意短信权限，否则无法发送短息");
    }

    /**
     * 请求权限回调
     *
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded only while a send is pending, and EasyPermissions then calls the
        // grant or deny callback.
        if (mContentList != null) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    public void recycle() {
        if (receiver != null) {
            // Unregisters from the same application context the receiver was registered on.
            AppUtil.getApp().unregisterReceiver(receiver);
            receiver = null;
        }

    }
}
