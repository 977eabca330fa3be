/*
 * Submits three follow-up results, each started from a lead's details: arrival, repair done, and
 * pick-up from the more menu. The follow helper reads the param map that the details screen puts
 * into the follow-up intent. It rebuilds a TaskDetailBean from that map and opens the follow-up
 * screen by route with it. The test therefore depends on that map's keys and on their String
 * values. After each submit, the lead's details are reopened to read the status text.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Follow-up results from a lead's details: 已到店, 维修完成 (the insurer's assessed value prefilled) and 上门接车 (the dealer's pick-up staff). */
@RunWith(RobolectricTestRunner.class)
public class FollowResultActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void arrivalRepairDoneAndPickUpLeaveTheirStatus() throws Exception {
        ClaimScreens.signIn();
        // 沪D44444 is awaited (ARRIVING): 已到店 with the arrival time prefilled as now.
        Activity follow = follow(details("104"), R.id.task_arred, R.id.repair_etail_already_come_store);
        submit(follow);
        assertEquals("待维修", status(details("104")));

        // 沪E55555 is in the shop (ARRIVE): 维修完成 with its case's assessed value.
        follow = follow(details("105"), R.id.task_finish, R.id.repair_etail_repair_complete);
        // The amount field is prefilled with the assessed value, shown with two decimals.
        assertEquals("4500.00", ((TextView) follow.findViewById(R.id.amount)).getText().toString());
        // No finish time chosen yet: the screen asks for it and sends nothing.
        follow.findViewById(R.id.submit_btn).performClick();
        ClaimScreens.settle();
        assertFalse(follow.isFinishing());
        assertTrue(ClaimScreens.texts(follow.getWindow().getDecorView()).contains("请选择完成时间"));
        // Opening the time picker and tapping 确定 accepts its initial value, which is enough for
        // the submit to go through.
        follow.findViewById(R.id.time).performClick();
        ClaimScreens.clickText(follow.getWindow().getDecorView(), "确定");
        submit(follow);
        assertEquals("已完成", status(details("105")));

        // 沪C33333 is being followed (CONFIRMING): 上门接车 from the 更多 menu, by the dealer's pick-up staff (the picker opens on its second).
        Activity details = details("103");
        // The more button opens a popup window, which is read through Robolectric's latest popup.
        details.findViewById(R.id.more_action).performClick();
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyleview);
        // A holder of view type 0 is bound to position 2, the third entry, so its text can be
        // checked before it is tapped.
        RecyclerView.ViewHolder pickUp = menu.getAdapter().createViewHolder(menu, 0);
        menu.getAdapter().bindViewHolder(pickUp, 2);
        assertEquals("上门接车", ((TextView) pickUp.itemView.findViewById(R.id.name)).getText().toString());
        // Tapping the entry starts the follow-up intent itself, so follow is called with button 0.
        pickUp.itemView.findViewById(R.id.item_view).performClick();
        follow = follow(details, 0, R.id.repair_detail_drop_in);
        ((TextView) follow.findViewById(R.id.pick_address)).setText("上海市静安区南京西路1号");
        // Each picker is opened and accepted with 确定 as it stands. The staff picker opens on its
        // second entry, whose name is checked below.
        for (int picker : new int[]{R.id.picker_name, R.id.pick_time}) {
            follow.findViewById(picker).performClick();
            ClaimScreens.clickText(follow.getWindow().getDecorView(), "确定");
        }
        assertEquals("接车员小陈", ((TextView) follow.findViewById(R.id.picker_name)).getText().toString());
        ((TextView) follow.findViewById(R.id.pick_phone)).setText("13700000001");
        submit(follow);
        assertEquals("上门接车", status(details("103")));
    }

    private static Activity details(String taskId) throws Exception {
        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", taskId).navigation();
        return ClaimScreens.open(ClaimScreens.nextStarted());
    }

    /**
     * The lead as the details' button hands it on (the follow-up page's param map), in the
     * follow-up result screen with the option tapped.
     */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity details, int button, int option) throws Exception {
        // Zero means the caller has already started the follow-up intent.
        if (button != 0) {
            details.findViewById(button).performClick();
        }
        // taskId arrives as a String and is parsed below; if the key is missing, parseInt throws.
        Map<String, Object> param = (Map<String, Object>) ClaimScreens.nextStarted().getSerializableExtra("param");
        TaskDetailBean task = new TaskDetailBean();
        task.setTaskId(Integer.parseInt((String) param.get("taskId")));
        task.setDealerCode((String) param.get("dealerCode"));
        task.setTaskStatus((String) param.get("taskStatus"));
        task.setTaskResult((String) param.get("taskResult"));
        task.setLicenseNo((String) param.get("licenseNo"));
        task.setVin((String) param.get("vin"));
        task.setReportNo((String) param.get("reportNo"));
        // The rebuilt bean is passed under item, the same extra the details test uses to open this
        // screen.
        ARouter.getInstance().build("/claim/FollowResultActivity").withSerializable("item", task).navigation();
        Activity follow = ClaimScreens.open(ClaimScreens.nextStarted());
        // After the option is tapped, settle lets the loads it starts arrive, such as the
        // prefilled amount.
        follow.findViewById(option).performClick();
        ClaimScreens.settle();
        return follow;
    }

    private static void submit(Activity follow) throws InterruptedException {
        follow.findViewById(R.id.submit_btn).performClick();
        // Finishing marks a successful submit; up to ten seconds are allowed.
        ClaimScreens.waitFor(follow::isFinishing);
        assertTrue(follow.isFinishing());
    }

    private static String status(Activity details) {
        // Reads the first row's result text and throws if no row has one.
        return ClaimScreens.rowTexts(details.findViewById(R.id.recyleview), R.id.taskResult).get(0);
    }
}
