// Stand-in for the SensorsData analytics SDK (not served by any registry): the auto-track hooks
// the app calls from its click handlers and fragment callbacks. Each records an "$AppClick" or
// "$AppViewScreen" event in SensorsDataAPI's in-memory list.
package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns UI callbacks into analytics events. Each click hook builds a JSON object holding the
 * screen name, element id, text and element type, and passes it to
 * SensorsDataAPI.sharedInstance().track as "$AppClick"; putOpt leaves out any null value. The
 * screen name comes from walking the context's base contexts up to an Activity. The fragment hooks
 * send "$AppViewScreen" with only the fragment's class name, once isShown finds the fragment not
 * hidden and visible to the user. The hidden-change and visibility-hint hooks also require it to
 * be resumed.
 */
public final class SensorsDataAutoTrackHelper {

    public static final String APP_CLICK = "$AppClick";
    public static final String APP_VIEW_SCREEN = "$AppViewScreen";

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
        if (view == null) {
            return;
        }
        click(screenOf(view.getContext()), idName(view), contentOf(view), "view");
    }

    public static void trackMenuItem(Object screen, MenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        String title = menuItem.getTitle() == null ? null : menuItem.getTitle().toString();
        click(screen == null ? null : screen.getClass().getName(), null, title, "menuItem");
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        click(dialog == null ? null : dialog.getClass().getName(), null, "button " + which, "dialog");
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        if (adapterView == null) {
            return;
        }
        click(screenOf(adapterView.getContext()), idName(adapterView),
                view == null ? null : contentOf(view), "listItem " + position);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        if (group == null) {
            return;
        }
        View checked = group.findViewById(checkedId);
        click(screenOf(group.getContext()), idName(checked != null ? checked : group),
                checked == null ? null : contentOf(checked), "radioGroup");
    }

    public static void trackTabLayoutSelected(Object screen, Object tab) {
        CharSequence text = tab instanceof TabLayout.Tab ? ((TabLayout.Tab) tab).getText() : null;
        click(screen == null ? null : screen.getClass().getName(), null,
                text == null ? null : text.toString(), "tab");
    }

    // ---- fragments: a screen view is recorded when a fragment resumes shown, or is shown resumed ----

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
        // Nothing to record until the fragment is shown.
    }

    public static void trackFragmentResume(Object fragment) {
        if (isShown(fragment, false)) {
            viewScreen(fragment);
        }
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden && isShown(fragment, true)) {
            viewScreen(fragment);
        }
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser && isShown(fragment, true)) {
            viewScreen(fragment);
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isShown(Object fragment, boolean mustBeResumed) {
        if (!(fragment instanceof Fragment)) {
            return fragment != null;
        }
        Fragment f = (Fragment) fragment;
        return (!mustBeResumed || f.isResumed()) && !f.isHidden() && f.getUserVisibleHint();
    }

    private static void viewScreen(Object fragment) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", fragment.getClass().getName());
        } catch (JSONException e) {
            // Plain strings cannot fail.
        }
        SensorsDataAPI.sharedInstance().track(APP_VIEW_SCREEN, properties);
    }

    // ---- helpers ----

    private static void click(String screen, String elementId, String content, String elementType) {
        JSONObject properties = new JSONObject();
        try {
            properties.putOpt("$screen_name", screen);
            properties.putOpt("$element_id", elementId);
            properties.putOpt("$element_content", content);
            properties.put("$element_type", elementType);
        } catch (JSONException e) {
            // Plain strings cannot fail.
        }
        SensorsDataAPI.sharedInstance().track(APP_CLICK, properties);
    }

    private static String screenOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context.getClass().getName();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static String contentOf(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text == null ? null : text.toString();
        }
        return view.getContentDescription() == null ? null : view.getContentDescription().toString();
    }
}
