/*
 * Runs a claim's photo upload queue from end to end. The real UploadPhotoServer is created and its
 * binder registered, so the upload screen's bindService reaches this instance. A task found by
 * plate opens its category screen, and the first category is opened through a parcel round trip,
 * the way extras travel on a phone. Two chosen photos, one real JPEG and one file that was never
 * written, are posted on EventBus and queued with the upload button. A Watcher subscribed after
 * the screen records the row's progress, failure and count at each queue event. The test then
 * checks the store's bytes and the reopened grid's tile loading and viewer.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.open;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.signIn;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.startBackend;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.EventBusEntry;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean.AtachmentDTO;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean.SettlementClaimDetailsBean;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.params.SettlementClaimParams;
import com.callavex.dimapp.busi_claim.model.params.UpdatePhotosUIEventBus;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import standin.backend.AftermarketArea;

/**
 * The upload queue of a claim's photo category: two chosen photos, one of which was removed from
 * the phone before the upload, are queued from the category screen's upload button; the category
 * row shows them waiting (0/2), then uploading with the failure counted, then done: the photo
 * that exists reached the picture store and was bound (the count goes 2 -> 3) and the row offers
 * to resume the failed one. Back on the category's screen the stored photo loads from the store
 * and a tap opens it in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPhotoServerTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void queuedPhotosWaitUploadAndEndDoneOrFailed() throws Exception {
        signIn();
        // Like a phone, the picture decoder finds nothing in a file that is gone.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        UploadPhotoServer service = Robolectric.buildService(UploadPhotoServer.class).create().get();
        // Binding by component name returns this service's own binder, so the screen and the test
        // share one queue.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadPhotoServer.class), service.onBind(new Intent()));

        // The task comes from the repository's list request, not from a hand-built bean, so it
        // carries the backend's business number and categories.
        SettlementClaimDetailsBean task = task("沪B66881");
        SeletctImagesActivity categories = (SeletctImagesActivity) open(
                new Intent(RuntimeEnvironment.getApplication(), SeletctImagesActivity.class).putExtra("bean", task));
        RecyclerView rows = categories.findViewById(R.id.recyleview);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // Built fresh from position 0, this row shows the first category's starting photo count,
        // which is 2.
        assertEquals("2", ((TextView) row(rows, 0, R.id.card_nums)).getText().toString());

        row(rows, 0, R.id.item_views).performClick();
        // Extras travel parcelled on a phone: the screen gets a copy of the category list.
        Parcel parcel = Parcel.obtain();
        nextStarted().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UploadSettlementClaimImagesActivity upload = (UploadSettlementClaimImagesActivity) open(Intent.CREATOR.createFromParcel(parcel));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scratch_front.jpg");
        // This writes a real 64x48 JPEG, so the upload has bytes to send and compare later.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // This file is never created, so entry() gives it a null sha1.
        File removed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "removed_side.jpg");
        EventBusEntry chosen = new EventBusEntry();
        chosen.setType("photo");
        chosen.setSelectPhotos(Arrays.asList(entry(photo), entry(removed)));
        // The type "photo" is the marker the upload screen's subscriber receives the chosen list
        // under.
        EventBus.getDefault().post(chosen);

        // What the row shows after each answer of the queue.
        Watcher watcher = new Watcher(rows);
        // The watcher is registered after the post, so it records only the queue's updates.
        EventBus.getDefault().register(watcher);
        upload.findViewById(R.id.right_txt).performClick();
        // The format is progress|failure|count. 0/2 with a hidden failure and count 2 means both
        // photos are waiting and none is bound yet.
        assertEquals("waiting", "0/2||2", state(rows));

        // The count reaching 3 is the sign that the real photo was uploaded and bound: 2 + 1.
        waitFor(() -> "3".equals(((TextView) row(rows, 0, R.id.card_nums)).getText().toString()));
        assertTrue("uploading: " + watcher.states, watcher.states.get(0).startsWith("1/2|"));
        // At the end, progress is hidden, the failure row shows its resume text and the count
        // stays 3, because the missing file never uploaded.
        assertEquals("done, one failed: " + watcher.states, "|点击续传|3", state(rows));
        // The object key is claim/, the task's business number, then the file name. Byte equality
        // shows the file went up unchanged.
        byte[] stored = AftermarketArea.latest().oss().getObject("claim/CT2026120002/" + photo.getName());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored);

        // The stored photo shows on the category's screen, and a tap opens it in the viewer.
        row(rows, 0, R.id.item_views).performClick();
        parcel = Parcel.obtain();
        nextStarted().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        upload = (UploadSettlementClaimImagesActivity) open(Intent.CREATOR.createFromParcel(parcel));
        RecyclerView grid = upload.findViewById(R.id.recyclerView);
        // Four items are expected: the three photos the row now counts and the grid's add tile.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        List<?> tiles = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        int position = 0;
        // The photo is found by attachment name because the grid's order is not fixed. If the name
        // were absent, get() would throw IndexOutOfBoundsException.
        while (!photo.getName().equals(((AtachmentDTO) tiles.get(position)).getAttachmentName())) {
            position++;
        }
        ImageView tile = tile(grid, position).findViewById(R.id.mIvAttach);
        // The tile loads its image asynchronously from the store, so the test polls until a
        // BitmapDrawable is set.
        waitFor(() -> tile.getDrawable() instanceof BitmapDrawable);
        assertTrue(tile.getDrawable() instanceof BitmapDrawable);
        tile(grid, position).findViewById(R.id.item_view).performClick();
        // transferee is the screen's viewer; after the tap it must be on screen.
        assertTrue(upload.transferee.isShown());
    }

    private static View tile(RecyclerView grid, int position) {
        // An explicit 1080x1920 measure and layout is what creates the bound holders
        // findViewHolderForAdapterPosition looks up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Holds one state() string per queue update, in arrival order; the first entry is the
     * uploading state.
     */
    public static class Watcher {
        final List<String> states = new ArrayList<>();
        private final RecyclerView rows;

        Watcher(RecyclerView rows) {
            this.rows = rows;
        }

        /** After the category screen's own subscriber (same event type, lower priority). */
        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void onQueue(Object event) {
            // The parameter is Object, so every posted event reaches this method, and only
            // UpdatePhotosUIEventBus is recorded.
            if (event instanceof UpdatePhotosUIEventBus) {
                states.add(state(rows));
            }
        }
    }

    /** progress|failure|count as the category row shows them (hidden ones empty). */
    private static String state(RecyclerView rows) {
        // A hidden view adds an empty part, so "0/2||2" means progress 0/2, no failure text, count
        // 2.
        List<String> parts = new ArrayList<>();
        for (int id : new int[]{R.id.progress_nums, R.id.fail_nums, R.id.card_nums}) {
            TextView view = row(rows, 0, id);
            parts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "");
        }
        return String.join("|", parts);
    }

    private static PhotoEntry entry(File file) {
        PhotoEntry entry = new PhotoEntry(file.getName(), file.getPath(), 1);
        // sha1 gives null for a missing file, so the removed photo is queued without a hash.
        entry.setSha1(SettlementUniqueCodeManager.sha1(file.getPath()));
        entry.setCreateDate(System.currentTimeMillis());
        return entry;
    }

    /** A view of the row as the list binds it now. */
    private static <V extends View> V row(RecyclerView list, int position, int id) {
        // Each call creates and binds a new holder from the adapter's current data, so the result
        // needs no layout pass and never reads a stale recycled view.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(id);
    }

    private static SettlementClaimDetailsBean task(String plate) throws InterruptedException {
        SettlementClaimParams params = new SettlementClaimParams();
        params.setKeyword(plate);
        // The AtomicReference carries the callback's result back to this thread, and waitFor polls
        // it.
        AtomicReference<SettlementClaimListBean> result = new AtomicReference<>();
        SettlementClaimRepositoryManager.getInstance().requestSettlementClaimList(params, new ICallBack<SettlementClaimListBean>() {
            @Override
            public void onSuccess(BaseResponse response, SettlementClaimListBean data) {
                result.set(data);
            }
        });
        waitFor(() -> result.get() != null);
        // The first matching task is taken; an empty result would throw here.
        return result.get().getContent().get(0);
    }
}
