/*
 * Runs the apply flow end to end on the shared backend. The main settlement screen, the
 * plate-query screen and the apply screen are each opened from the intent the previous one
 * started. Before anything opens, applyTask is added to the signed-in user's functions and saved.
 * The first apply click must be refused with the missing-photo message. One JPEG is then posted on
 * the event bus as a chosen photo, and the second click must succeed. Afterwards the apply and
 * query screens are both finishing, and the main list has grown from four to five rows with the
 * new report on top.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import static com.callavex.dimapp.busi_claim.view.ClaimScreens.clickText;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.open;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.rowTexts;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.signIn;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.startBackend;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.texts;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.EventBusEntry;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean.SettlementClaimDetailsBean;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Applying for a settlement task from the main screen: the plate finds the insurer's report, the
 * apply screen comes filled in with the insurer's photo category; an apply without the car-damage
 * photo is refused, with it the task is taken, and the main list shows it waiting to be handled.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSettlementClaimTaskTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void aReportFoundByPlateBecomesATaskOfTheList() throws Exception {
        signIn();
        // The demo user of the shared data lacks the apply right a claims user has.
        UserInfo user = UserManager.getInstance().getUserInfo();
        // Saved before the main screen opens, so the right is present whenever the screens read
        // the user.
        user.getUser().getFunctions().add("applyTask");
        UserManager.getInstance().saveUserInfo(user);
        SettlementClaimMainActivity main = (SettlementClaimMainActivity) open("/claim/SettlementClaimMainActivity");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The four existing tasks are counted first so that the new one shows up as a fifth row.
        waitFor(() -> rows(list).size() == 4);
        main.findViewById(R.id.create_task).performClick();
        NewSettlementClaimTask query = (NewSettlementClaimTask) open(nextStarted());
        ((EditText) query.findViewById(R.id.new_task_license_edt)).setText("沪E90001");
        query.findViewById(R.id.new_task_query_btn).performClick();

        SubmitNewSettlementClaimTask apply = (SubmitNewSettlementClaimTask) open(nextStarted());
        // The apply screen arrives filled in from the report found by the plate: VIN, report
        // number, insurer and vehicle type.
        assertEquals("LSGKB54H8JA000005", text(apply, R.id.txt_vin));
        assertEquals("RCPI2026121300000005", text(apply, R.id.edit_report_no));
        assertEquals("太平洋财险", text(apply, R.id.create_task_insurer));
        assertEquals("标的车", text(apply, R.id.vehilc_type_txt));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.recyclerView).getVisibility());

        apply.findViewById(R.id.create_settlement_claim_btn).performClick();
        waitFor(() -> texts(apply.getWindow().getDecorView()).contains("请上传车损照片"));
        assertTrue(texts(apply.getWindow().getDecorView()).contains("请上传车损照片"));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apply_front.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        PhotoEntry photo = new PhotoEntry(file.getName(), file.getPath(), 1);
        photo.setSha1(SettlementUniqueCodeManager.sha1(file.getPath()));
        EventBusEntry chosen = new EventBusEntry();
        chosen.setType("photo");
        chosen.setSelectPhotos(Collections.singletonList(photo));
        EventBus.getDefault().post(chosen);
        List<?> tiles = ((BaseQuickAdapter<?, ?>) ((RecyclerView) apply.findViewById(R.id.recyclerView)).getAdapter()).getData();
        // Waits until tile 1's attachment category becomes 车损照片, which shows the posted photo was
        // placed among the car-damage tiles.
        waitFor(() -> "车损照片".equals(((SelectImagesBean.AtachmentDTO) tiles.get(1)).getAttachmentCategory()));

        // Two idle seconds separate the refused click from the next one, so the second tap is not
        // taken as a double tap of the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        apply.findViewById(R.id.create_settlement_claim_btn).performClick();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定"));
        // The dialog's first text starts with 申领成功, and its 确定 button must close both the apply
        // screen and the query screen.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).startsWith("申领成功"));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(apply.isFinishing());
        assertTrue(query.isFinishing());

        waitFor(() -> rows(list).size() == 5);
        assertEquals("RCPI2026121300000005", ((SettlementClaimDetailsBean) rows(list).get(0)).getReportNo());
        assertEquals("沪E90001", rowTexts(list, R.id.txt_licenseNo).get(0));
        assertTrue(rowTexts(list, R.id.txt_caseStatus).get(0).contains("待处理"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("2", text(main, R.id.one_new_nums));
    }

    /**
     * Returns the adapter's backing data, typed loosely because the test only counts the rows and
     * casts the first one.
     */
    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Returns the text of the view with this id in the activity. Throws ClassCastException if that
     * view is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
