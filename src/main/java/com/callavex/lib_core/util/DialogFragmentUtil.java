/*
 * Adds a DialogFragment with no container view to the activity that AppUtil reports as on top.
 * Code with no activity at hand can still show one, and every check runs before a transaction
 * begins.
 */
package com.callavex.lib_core.util;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows dialog fragments on the top activity.
 */
public class DialogFragmentUtil {

    /**
     * Shows the fragment on the top activity, tagged with its class name. Nothing happens when the
     * top activity is not a FragmentActivity or is going away. The commit allows state loss, so a
     * dialog asked for while the activity is stopping does not crash the app.
     */
    public static void show(DialogFragment dialogFragment) {
        Activity activity = AppUtil.getTopActivity();
        // instanceof is false for null, so having no top activity also ends here.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        // Adding a fragment that is already added would throw, so a repeated call with the same
        // instance does nothing.
        if (dialogFragment.isAdded()) {
            return;
        }
        fragmentManager.beginTransaction()
                .add(dialogFragment, dialogFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
