/*
 * Drives the task details screen for task 1001 against the shared backend: it loads the car,
 * owner, follower and quote list, toggles the owner card into edit mode and saves new contacts,
 * then opens the task again to read the contacts back from the server. Last, it rebuilds the
 * screen through a Robolectric controller and counts the vehicle-entry requests that the backend
 * records, checking the task id in each one.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.backend.BackendServer;

/**
 * Task details: a renewal task of the dealer shows its car, owner, follower and quotes; contacts
 * edited there (编辑, 保存) are saved with the task. Re-created by the system, its follow tab keeps the task.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsMainActivityTest {

    /**
     * Kept from the start so the test can later read the request log for one endpoint.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = startBackend();
    }

    @Test
    public void aTaskShowsItsCarOwnerFollowerAndQuotesAndKeepsEditedContacts() throws Exception {
        signIn();
        TaskDetailsMainActivity details = open(route("/policy/TaskDetailsMainActivity").withString("taskId", "1001"));
        View root = details.getWindow().getDecorView();
        // A non-empty plate means the detail response has been bound, so the assertions below do
        // not read placeholder text.
        waitFor(() -> text(root, R.id.vehicle_info_license).length() > 0);
        assertEquals("沪A12345", text(root, R.id.vehicle_info_license));
        assertEquals("LSGPC52U6AF102345", text(root, R.id.vehicle_info_vin));
        assertEquals("E1023451", text(root, R.id.vehicle_info_engine));
        assertEquals("2020-06-18", text(root, R.id.regist_date));
        assertEquals("张伟", text(root, R.id.owner_name_txt));
        assertEquals("演示用户", text(root, R.id.renew_commissioner));
        RecyclerView quotes = root.findViewById(R.id.vehicle_info_insure_list);
        // Task 1001 comes back with exactly one quote.
        assertEquals(1, quotes.getAdapter().getItemCount());

        TextView edit = details.findViewById(R.id.edit_task_owner);
        // The first tap puts the card in edit mode, which the button shows by changing its label
        // to 保存.
        edit.performClick();
        assertEquals("保存", edit.getText().toString());
        ((TextView) details.findViewById(R.id.contacts_name)).setText("张伟妻子");
        ((TextView) details.findViewById(R.id.contacts_phoneNo)).setText("13700001234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a tap later than ClickUtil's double-tap window
        // The second tap saves. The label returns to 编辑 only after the save completes, which is
        // why the wait below watches the label.
        edit.performClick();
        waitFor(() -> "编辑".equals(edit.getText().toString()));
        assertEquals("编辑", edit.getText().toString());
        // The owner line now shows the edited contact name, so the saved contact replaces the name
        // that was shown before.
        assertEquals("张伟妻子", text(root, R.id.owner_name_txt));

        // A new instance loads the task from the server again, which proves the contacts were
        // stored and not only kept in the old views.
        TaskDetailsMainActivity again = open(route("/policy/TaskDetailsMainActivity").withString("taskId", "1001"));
        View shown = again.getWindow().getDecorView();
        waitFor(() -> text(shown, R.id.contacts_phoneNo).length() > 0);
        assertEquals("张伟妻子", text(shown, R.id.contacts_name));
        assertEquals("13700001234", text(shown, R.id.contacts_phoneNo));

        // Re-created by the system (rotation, process restore): the restored follow tab still asks for task 1001.
        ActivityController<TaskDetailsMainActivity> screen = Robolectric.buildActivity(TaskDetailsMainActivity.class, again.getIntent()).setup();
        // The count is taken before the recreate so that only the restored screen's requests are
        // compared with it.
        int asked = backend.getRequests("app/renew/queryVehicleEntryDetail").size();
        screen.recreate();
        // Waits until at least two more requests for the task arrive after the recreate; the loop
        // below then checks every logged request, including those made earlier.
        waitFor(() -> backend.getRequests("app/renew/queryVehicleEntryDetail").size() >= asked + 2);
        for (JsonObject request : backend.getRequests("app/renew/queryVehicleEntryDetail")) {
            assertEquals(new JsonPrimitive("1001"), request.get("taskId"));
        }
    }
}
