/*
 * Reacts to lifecycle events of whatever owner it is registered with. Each ON_START sets a static
 * active flag and asks the two upload managers to resend failed call actions and call records.
 * Each ON_STOP clears the flag.
 */
package com.callavex.dimapp.main.view;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.callavex.dimapp.busi_claim.viewmodel.callPhone.UploadCallPhoneActionManager;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.UploadCallRecordManager;
import com.callavex.lib_core.util.AppUtil;

public class ProcessLifecycleObserver implements LifecycleObserver {

        /**
         * Static, so every instance shares it; it is true from an ON_START until the next ON_STOP.
         */
        private static boolean isActive = false;
        //应用进入前台事件
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onEnterForeground() {
            if (!isActive) {
                isActive = true;
            }
            if(isActive){
                UploadCallPhoneActionManager.getInstance().uploadAllFailCallPhoneAction();
                UploadCallRecordManager.getInstance().uploadCallRecord(AppUtil.getApp());
            }
            Log.e("hf", "进入前台: "+isActive);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onProcessCreate(){

        }

        //应用进入后台
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onEnterBackground() {
            isActive = false;
            Log.e("hf", "进入后台: "+isActive);
        }

}
