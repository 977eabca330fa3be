/*
 * Shows short messages either as a long system Toast or through the Alerter widget on a given
 * Activity. The Alerter overloads return silently when the Activity is null.
 */
package com.callavex.lib_core.util;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.callavex.lib_core.widget.alerter.Alerter;

/**
 * Toast 弹窗工具类
 */
public class ToastUtil {
    public static void show(String text){
        // Uses the top Activity or, when there is none, the application context, so no Activity is
        // needed.
        Toast.makeText(AppUtil.getTopActivityOrApp(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * The int overload passes a resource id and the String overload passes literal text; both set
     * the delete image visible.
     */
    public static void show(Activity context,int pId){
        if(context==null){
            return;
        }
        Alerter.create(context)
                .setDeleteImgVisiable(View.VISIBLE)
                .setText(pId)
                .show();
    }

    public static void show(Activity context,String pId){
        if(context==null){
            return;
        }
        Alerter.create(context)
                .setDeleteImgVisiable(View.VISIBLE)
                .setText(pId)
                .show();
    }

    /**
     * Differs from show only by passing false to setIsHasTitleBar. showAlertFromTop also passes
     * true to setIsFromTop.
     */
    public static void showAlert(Activity context,String text){
        if(context==null){
            return;
        }
        Alerter.create(context)
                .setDeleteImgVisiable(View.VISIBLE)
                .setText(text)
                .setIsHasTitleBar(false)
                .show();
    }

    public static void showAlertFromTop(Activity context,String text){
        if(context==null){
            return;
        }
        Alerter.create(context)
                .setDeleteImgVisiable(View.VISIBLE)
                .setText(text)
                .setIsHasTitleBar(false)
                .setIsFromTop(true)
                .show();
    }
}
