/*
 * Inflates the common recycler view layout in a bare activity and steps its StateLayout through
 * the loading, empty, error, no-network and timeout states. Each time, it checks that exactly one
 * child is visible, what its tip text says (given or default), and whether its image shows. shown
 * first idles the main looper for a second so that delayed switches finish before visibility is
 * read; tips and img both read through it. The final child count shows that each state page is
 * built once and then reused.
 */
package com.callavex.lib_core.statelayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.callavex.dimapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The state frame of the app's list layout, on screen: each state shows its one page with its
 * text (given or default) and picture, the content comes back, and pages are built once.
 */
@RunWith(RobolectricTestRunner.class)
public class StateLayoutTest {

    @Test
    public void eachStateShowsItsOwnPageAloneAndTheContentComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.common_recycleview_layout);
        StateLayout state = activity.findViewById(R.id.statelayout);
        // The content comes from the layout as child 0; before any state call it is the only
        // visible child.
        View content = state.getChildAt(0);
        assertEquals(List.of(content), shown(state));

        state.showLoadingView();
        assertEquals(List.of("加载中…"), tips(state));
        state.showEmptyView("暂无消息");
        assertEquals(List.of("暂无消息"), tips(state));
        assertEquals(View.VISIBLE, img(state).getVisibility());
        // An empty text with false falls back to the default text and hides the image.
        state.showEmptyView("", false);
        assertEquals(List.of("暂无数据"), tips(state));
        assertEquals(View.GONE, img(state).getVisibility());
        state.showErrorView("服务器错误");
        assertEquals(List.of("服务器错误"), tips(state));
        state.showNoNetworkView();
        assertEquals(List.of("网络未连接，请检查网络设置"), tips(state));
        state.showTimeoutView();
        assertEquals(List.of("网络超时，请稍后重试"), tips(state));
        // Each state has its own page, so the image hidden on the empty page is visible again on
        // the timeout page.
        assertEquals(View.VISIBLE, img(state).getVisibility());

        state.showContentView();
        assertEquals(List.of(content), shown(state));
        // Calling without an argument shows the default text, not the text from the earlier error
        // call.
        state.showErrorView();
        assertEquals(List.of("加载失败，请稍后重试"), tips(state));
        // Content plus one page for each of the five states.
        assertEquals(6, state.getChildCount());
    }

    /** The children left visible once the switch has run. */
    private static List<View> shown(StateLayout state) {
        // Robolectric's main looper is paused, so time is advanced one second to run posted and
        // delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(state.getChildAt(i));
            }
        }
        return shown;
    }

    private static List<String> tips(StateLayout state) {
        List<String> tips = new ArrayList<>();
        for (View page : shown(state)) {
            TextView tip = page.findViewById(com.callavex.lib_core.R.id.lib_core_state_tip);
            // A page without a tip shows up as a marker in the list comparison instead of
            // throwing.
            tips.add(tip == null ? "(no tip)" : tip.getText().toString());
        }
        return tips;
    }

    private static View img(StateLayout state) {
        // Assumes at least one visible page; an empty list throws here.
        return shown(state).get(0).findViewById(com.callavex.lib_core.R.id.lib_core_state_img);
    }
}
