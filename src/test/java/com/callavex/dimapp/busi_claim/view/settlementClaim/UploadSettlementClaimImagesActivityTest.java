/*
 * Edits one claim photo category and checks the counts, then checks the album picker's limit on
 * another task. The test opens a task's category screen and the fourth category's grid, turns a
 * photo in the viewer and saves it, moves one photo to another category, deletes one alone and two
 * through select-all. Each step is checked through the grid's attachment ids, where id 0 is the
 * add tile. The category rows must then show the new counts. For a task with an empty category,
 * ten album images are inserted through MediaStore, and selecting all of them must show the limit
 * message.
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

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean.AtachmentDTO;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.params.SettlementClaimParams;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/**
 * The edits of a claim's photo category (驾驶证, four server photos): one turned in the viewer and
 * saved, then moved to 行驶证, one deleted alone, the last two chosen in select-all and deleted
 * together; the category screen then counts none in 驾驶证 and two in 行驶证. Then the album lets
 * another task take no more photos than the backend's maximum for a task leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadSettlementClaimImagesActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void turnMoveDeleteOneAndDeleteSelectedThenAddNoMoreThanTheMaximum() throws Exception {
        signIn();
        SeletctImagesActivity categories = (SeletctImagesActivity) open(
                new Intent(RuntimeEnvironment.getApplication(), SeletctImagesActivity.class).putExtra("bean", task("沪B66881")));
        RecyclerView rows = categories.findViewById(R.id.recyleview);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // Position 3 is the category that starts with four server photos.
        UploadSettlementClaimImagesActivity upload = openCategory(rows, 3);
        RecyclerView grid = upload.findViewById(R.id.recyclerView);
        waitFor(() -> ids(grid).size() == 5);
        // The add tile comes first, followed by the four server photos.
        assertEquals(Arrays.asList(0, 9004, 9005, 9006, 9007), ids(grid));

        // Tapping a photo tile opens the viewer dialog, which is then the latest dialog.
        holder(grid, 1).findViewById(R.id.item_view).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        // The pager has pages only after the dialog's layout, so the rotate button is pressed
        // after waiting for them.
        waitFor(() -> pager(viewer.getWindow().getDecorView()).getChildCount() > 0);
        viewer.findViewById(com.callavex.lib_core.R.id.roate_image).performClick();
        // A look at the next photo before saving: the turned one is saved.
        pager(viewer.getWindow().getDecorView()).setCurrentItem(1);
        viewer.findViewById(com.callavex.lib_core.R.id.save_edit_config).performClick();
        // Saving is asynchronous; the success toast marks the end of the save.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(0, 9004, 9005, 9006, 9007), ids(grid));
        // The save keeps the tile in place and leaves a rotation of 90 on its attachment.
        assertEquals(90, tile(grid, 1).getRotationAngle());
        // The viewer is dismissed so the next dialog looked up is the move dialog, not the viewer.
        upload.transferee.dismiss();

        // The first photo is checked for the move.
        holder(grid, 1).findViewById(R.id.single_check).performClick();
        upload.findViewById(R.id.move_btn).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.recyleview);
        // The targets are the other three categories; the current one is not offered.
        assertEquals(Arrays.asList("车损照片", "现场照片", "行驶证"), rowTexts(targets, R.id.name));
        // Position 2 is the third target listed.
        holder(targets, 2).findViewById(R.id.item_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.move_sure_btn).performClick();
        waitFor(() -> ids(grid).size() == 4);
        assertEquals(Arrays.asList(0, 9005, 9006, 9007), ids(grid));

        // The single-photo delete asks for confirmation, and clickText reports whether a matching
        // view was found and clicked.
        holder(grid, 1).findViewById(R.id.mIvDelete).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor(() -> ids(grid).size() == 3);
        assertEquals(Arrays.asList(0, 9006, 9007), ids(grid));

        upload.findViewById(R.id.select_all).performClick();
        // Idling after select_all lets the grid rebind before the two remaining tiles are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        holder(grid, 1).findViewById(R.id.item_view).performClick();
        holder(grid, 2).findViewById(R.id.item_view).performClick();
        upload.findViewById(R.id.delete_btn).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Only the add tile is left.
        waitFor(() -> ids(grid).size() == 1);

        waitFor(() -> "0".equals(rowTexts(rows, R.id.card_nums).get(3)));
        // The third category holds the moved photo along with its earlier one, and the edited
        // category now shows zero.
        assertEquals(Arrays.asList("2", "0", "2", "0"), rowTexts(rows, R.id.card_nums));

        // Another task's 车损照片: it holds no photo yet and the backend allows a task 9; the album holds 10.
        categories = (SeletctImagesActivity) open(
                new Intent(RuntimeEnvironment.getApplication(), SeletctImagesActivity.class).putExtra("bean", task("沪A12345")));
        RecyclerView otherRows = categories.findViewById(R.id.recyleview);
        waitFor(() -> otherRows.getAdapter().getItemCount() == 4);
        upload = openCategory(otherRows, 0);
        RecyclerView otherGrid = upload.findViewById(R.id.recyclerView);
        // Only the add tile is there, so this category has no photos yet.
        waitFor(() -> ids(otherGrid).size() == 1);
        ContentResolver phone = RuntimeEnvironment.getApplication().getContentResolver();
        // Each inserted row's DATA path is where the file is written. The widths of 8 + i make the
        // ten files' bytes all differ.
        for (int i = 0; i < 10; i++) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, "album" + i + ".jpg");
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try (Cursor row = phone.query(phone.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(0));
                file.getParentFile().mkdirs();
                ImageIO.write(new BufferedImage(8 + i, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
            }
        }
        // The permissions are granted before the add tap, so the album can open without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        holder(otherGrid, 0).findViewById(R.id.mIvAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mPhotoSelect).performClick();
        Activity picker = open(nextStarted());
        RecyclerView tiles = picker.findViewById(R.id.gallery_recyclerview);
        // Eleven tiles are expected: the ten images plus the tile at position 0, so the image taps
        // run from 1 to 10.
        waitFor(() -> tiles.getAdapter().getItemCount() == 11);
        for (int i = 1; i <= 10; i++) {
            holder(tiles, i).performClick();
        }
        // With no photos held and a maximum of 9, the tenth selection is refused with the limit
        // message.
        assertTrue(texts(picker.getWindow().getDecorView()).contains("最多只能选择9张"));
    }

    /** Opens a category's photos from the category screen, its task passed on as the app's parcel carries it. */
    private static UploadSettlementClaimImagesActivity openCategory(RecyclerView rows, int position) throws Exception {
        holder(rows, position).findViewById(R.id.item_views).performClick();
        // The parcel round trip passes the screen copies of the extras, not the test's objects.
        Parcel parcel = Parcel.obtain();
        nextStarted().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return (UploadSettlementClaimImagesActivity) open(Intent.CREATOR.createFromParcel(parcel));
    }

    /** The viewer's pager (its pages are there after its layout). */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        // The search is depth-first through child views and returns the first ViewPager found, or
        // null if there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = pager(((ViewGroup) view).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    private static AtachmentDTO tile(RecyclerView grid, int position) {
        // This returns the attachment behind a tile, which is where the saved rotation angle is
        // read.
        return (AtachmentDTO) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(position);
    }

    /** The attachment ids of the grid's tiles (0: the add tile). */
    private static List<Integer> ids(RecyclerView grid) {
        List<Integer> ids = new java.util.ArrayList<>();
        for (Object tile : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            ids.add(((AtachmentDTO) tile).getAttachmentId());
        }
        return ids;
    }

    private static View holder(RecyclerView list, int position) {
        // This 1080x1920 layout pass is what gives findViewHolderForAdapterPosition a holder to
        // return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static SettlementClaimListBean.SettlementClaimDetailsBean task(String plate) throws InterruptedException {
        SettlementClaimParams params = new SettlementClaimParams();
        params.setKeyword(plate);
        // The AtomicReference passes the callback's list to this thread, and waitFor polls it.
        AtomicReference<SettlementClaimListBean> result = new AtomicReference<>();
        SettlementClaimRepositoryManager.getInstance().requestSettlementClaimList(params, new ICallBack<SettlementClaimListBean>() {
            @Override
            public void onSuccess(BaseResponse response, SettlementClaimListBean data) {
                result.set(data);
            }
        });
        waitFor(() -> result.get() != null);
        // The first matching task is returned; an empty list throws.
        return result.get().getContent().get(0);
    }
}
