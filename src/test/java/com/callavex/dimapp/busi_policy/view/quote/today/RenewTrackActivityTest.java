/*
 * Registers a follow-up for task 1002, whose follow list starts empty, and then shows it listed.
 * The flow goes from the follow screen to the track form and back to a new follow screen. It ends
 * by re-creating that screen through a Robolectric controller and reading the restored list.
 */
package com.callavex.dimapp.busi_policy.view.quote.today;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.view.TaskFollowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/**
 * Follow registration: a track registered for a task is listed in the task's follow records, also
 * when the system re-creates the records screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewTrackActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void aRegisteredTrackIsShownInTheTaskFollowRecords() throws Exception {
        signIn();
        // Task 1002 has no follow records at first, so the list is expected to stay empty.
        Activity follow = open(route("/policy/TaskFollowActivity").withString("taskId", "1002"));
        RecyclerView tracks = follow.findViewById(R.id.recyleview);
        waitFor(() -> false); // the empty answer leaves nothing to wait on: give it the full wait
        assertEquals(0, tracks.getAdapter().getItemCount());

        // The follow button starts the track form. It is captured as an intent and then started by
        // hand.
        follow.findViewById(R.id.follow_txt).performClick();
        Intent intent = nextStarted();
        assertEquals(RenewTrackActivity.class.getName(), intent.getComponent().getClassName());
        RenewTrackActivity track = (RenewTrackActivity) start(intent);
        // A new track starts with the result 继续跟进 already selected, and the form is submitted
        // without changing it.
        assertEquals("继续跟进", text(track.getWindow().getDecorView(), R.id.track_result_txt));
        ((TextView) track.findViewById(R.id.next_track_time_txt)).setText("2030-01-10 10:00");
        ((EditText) track.findViewById(R.id.description)).setText("客户约周末再谈");
        Thread.sleep(1100); // past the fast-click guard
        track.findViewById(R.id.submint).performClick();
        // A successful submit finishes the form. The assertion fails the test if the wait runs out
        // before that happens.
        waitFor(track::isFinishing);
        assertTrue(track.isFinishing());

        // A fresh follow screen has to fetch the records from the backend, so the new row proves
        // the track was stored.
        Activity again = open(route("/policy/TaskFollowActivity").withString("taskId", "1002"));
        RecyclerView shown = again.findViewById(R.id.recyleview);
        waitFor(() -> shown.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("继续跟进"), column(shown, R.id.track_result_txt));
        assertEquals(Arrays.asList("客户约周末再谈"), column(shown, R.id.track_desc1));

        // Re-created by the system (rotation, process restore): the records still show.
        ActivityController<TaskFollowActivity> screen = Robolectric.buildActivity(TaskFollowActivity.class, again.getIntent()).setup();
        // The controller is built from the earlier screen's intent, so the taskId extra is passed
        // to the instance that the recreate replaces.
        screen.recreate();
        // After recreate, get() returns the new instance, so the list read here belongs to the
        // restored screen.
        RecyclerView restored = screen.get().findViewById(R.id.recyleview);
        waitFor(() -> restored.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("继续跟进"), column(restored, R.id.track_result_txt));
    }
}
