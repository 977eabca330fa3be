/*
 * Routes to the details of task 103, opens the edit screen from the first row's edit button and
 * checks the prefilled contact 王强. A save with the seven-digit mobile 1390000 must keep the screen
 * open and show 手机号格式不正确. After the clock moves on two seconds, a save with a new name and an
 * eleven-digit mobile must finish the screen. The details list's first row must then show the new
 * contact.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Task edit from the details: a wrong mobile is refused with the server's message; a right edit shows on the details. */
@RunWith(RobolectricTestRunner.class)
public class TaskEditActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void anEditShowsOnTheDetails() throws Exception {
        ClaimScreens.signIn();
        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "103").navigation();
        Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        RecyclerView list = details.findViewById(R.id.recyleview);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_txt).performClick();
        Activity edit = ClaimScreens.open(ClaimScreens.nextStarted());
        assertEquals("王强", ((TextView) edit.findViewById(R.id.task_edit_case_people)).getText().toString());

        ((TextView) edit.findViewById(R.id.task_edit_mobile)).setText("1390000");
        edit.findViewById(R.id.save_task_btn).performClick();
        ClaimScreens.settle();
        // isFinishing staying false is what tells a refused save apart from a successful one,
        // which ends the screen.
        assertFalse(edit.isFinishing());
        assertTrue(ClaimScreens.texts(edit.getWindow().getDecorView()).contains("手机号格式不正确"));

        // idleFor advances the paused main looper's clock, so anything posted up to two seconds
        // ahead runs before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the fast-click guard
        ((TextView) edit.findViewById(R.id.task_edit_case_people)).setText("王强强");
        ((TextView) edit.findViewById(R.id.task_edit_mobile)).setText("13911113333");
        edit.findViewById(R.id.save_task_btn).performClick();
        // The second save completes asynchronously, so isFinishing is polled through
        // ClaimScreens.waitFor before it is asserted.
        ClaimScreens.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        ClaimScreens.settle();
        // The list reference taken before the edit screen opened is reused, so this reads the same
        // details RecyclerView after its contents changed.
        assertEquals("王强强", ClaimScreens.rowTexts(list, R.id.vehContactor).get(0));
    }
}
