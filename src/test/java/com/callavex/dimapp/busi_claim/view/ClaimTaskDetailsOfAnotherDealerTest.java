/*
 * Checks that lead 201, which belongs to a dealer demo01 does not serve, is refused to demo01 and
 * shown to demo05 together with its dealer's name. Signing in replaces the stored user and dealer,
 * so the second open runs as demo05.
 */
package com.callavex.dimapp.busi_claim.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;


/**
 * A lead of a dealer the user does not serve is refused: the details screen says so and shows no
 * task. A user of that dealer too sees the lead with its dealer's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimTaskDetailsOfAnotherDealerTest {

    @BeforeClass
    public static void start() throws Exception {
        ClaimScreens.startBackend();
    }

    @Test
    public void anotherDealersLeadIsRefusedAndShownToItsUsersWithItsName() throws Exception {
        ClaimScreens.signIn();
        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "201").navigation();
        android.app.Activity details = ClaimScreens.open(ClaimScreens.nextStarted());
        // The refusal appears as a visible text in the window.
        assertTrue(ClaimScreens.texts(details.getWindow().getDecorView()).contains("任务不存在"));
        // An empty row list shows that the refused task left nothing bound.
        assertEquals(0, ClaimScreens.rowTexts(details.findViewById(R.id.recyleview), R.id.mTvCarNum).size());

        ClaimScreens.signIn("demo05");
        ARouter.getInstance().build("/claim/ClaimTaskDetailsActivity").withString("taskId", "201").navigation();
        details = ClaimScreens.open(ClaimScreens.nextStarted());
        // asList requires exactly one row carrying a dealer name.
        assertEquals(Arrays.asList("苏州演示汽车销售服务有限公司"), ClaimScreens.rowTexts(details.findViewById(R.id.recyleview), R.id.dealerName));
    }
}
