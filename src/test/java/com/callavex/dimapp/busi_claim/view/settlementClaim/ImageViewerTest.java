/*
 * Goes from a settlement claim's category list to the upload screen of its first category, adds
 * two freshly written photos through the event bus, and opens the viewer from the grid. The claim
 * is looked up by plate through the repository. The intent for the upload screen is written to a
 * Parcel and read back before it is opened, so its extras go through the same marshalling as
 * between real activities. The helpers lay lists out at a fixed 1080×1920 size, search view trees
 * by type, and pick the pager page whose left edge matches the scroll position.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import static com.callavex.dimapp.busi_claim.view.ClaimScreens.nextStarted;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.open;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.signIn;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.startBackend;
import static com.callavex.dimapp.busi_claim.view.ClaimScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.EventBusEntry;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.params.SettlementClaimParams;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/**
 * The photo viewer of a claim category: with two photos just chosen (a landscape and a portrait
 * one) before the category's two server images, a tap on the portrait photo opens the full-screen
 * viewer at that photo ("2/4") and shows its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @BeforeClass
    public static void backend() throws Exception {
        startBackend();
    }

    @Test
    public void aTappedPhotoOpensTheViewerAtIt() throws Exception {
        signIn();
        SeletctImagesActivity categories = (SeletctImagesActivity) open(
                new Intent(RuntimeEnvironment.getApplication(), SeletctImagesActivity.class).putExtra("bean", task("沪B66881")));
        RecyclerView rows = categories.findViewById(R.id.recyleview);
        // Waits until the category list holds its four rows before tapping the first one.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        holder(rows, 0).findViewById(R.id.item_views).performClick();
        Parcel parcel = Parcel.obtain();
        nextStarted().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UploadSettlementClaimImagesActivity upload = (UploadSettlementClaimImagesActivity) open(Intent.CREATOR.createFromParcel(parcel));

        EventBusEntry chosen = new EventBusEntry();
        chosen.setType("photo");
        chosen.setSelectPhotos(Arrays.asList(photo("wide.jpg", 120, 60), photo("tall.jpg", 60, 120)));
        EventBus.getDefault().post(chosen);
        RecyclerView grid = upload.findViewById(R.id.recyclerView);
        // Waits for five grid tiles after the post, which is one more than the four images the
        // viewer counts.
        waitFor(() -> grid.getAdapter().getItemCount() == 5);

        // Tile 2 opens the viewer at pager index 1. The title counts from 1, so index 1 reads
        // "2/4".
        holder(grid, 2).findViewById(R.id.item_view).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ViewPager pager = find(viewer.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/4", ((TextView) viewer.findViewById(com.callavex.lib_core.R.id.title_txt)).getText().toString());
        // The viewer's source list is reached through the activity's config field, and the entry
        // at the current pager index must be the portrait file, tall.jpg.
        assertTrue(upload.config.getSourceImageList().get(pager.getCurrentItem()).getFilePath().endsWith("tall.jpg"));
        // The page in view shows the loaded picture, no longer the grey placeholder.
        waitFor(() -> current(pager) != null && current(pager).getDrawable() instanceof BitmapDrawable);
        assertTrue(current(pager).getDrawable() instanceof BitmapDrawable);
    }

    /** The picture of the page in view (the one at the pager's scroll position), null before layout. */
    private static ImageView current(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page counts as in view when it has been laid out (width above 0) and its left edge
            // equals the pager's scroll offset. For example, with 1080-wide pages and scrollX at
            // 1080, that is the page whose left is 1080.
            if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                return find(page, ImageView.class);
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the view itself if it is of the type, or else the first
     * descendant of the type in child order. Returns null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Writes an all-black JPEG of the given size into the app cache, so a landscape (120×60) and a
     * portrait (60×120) file exist on disk. The entry for the file carries the sha1 that
     * SettlementUniqueCodeManager gives for its path and the current time as its creation date.
     */
    private static PhotoEntry photo(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        PhotoEntry entry = new PhotoEntry(name, file.getPath(), 1);
        entry.setSha1(SettlementUniqueCodeManager.sha1(file.getPath()));
        entry.setCreateDate(System.currentTimeMillis());
        return entry;
    }

    /**
     * Measures and lays the list out at 1080×1920 before the lookup, because a RecyclerView that
     * has not been laid out has no holders and findViewHolderForAdapterPosition would return null.
     */
    private static View holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Looks the claim up by keyword through the repository and waits for onSuccess to set the
     * result. It takes the first match, so an empty content list throws IndexOutOfBoundsException,
     * and a request that never succeeds never sets the result.
     */
    private static SettlementClaimListBean.SettlementClaimDetailsBean task(String plate) throws InterruptedException {
        SettlementClaimParams params = new SettlementClaimParams();
        params.setKeyword(plate);
        AtomicReference<SettlementClaimListBean> result = new AtomicReference<>();
        SettlementClaimRepositoryManager.getInstance().requestSettlementClaimList(params, new ICallBack<SettlementClaimListBean>() {
            @Override
            public void onSuccess(BaseResponse response, SettlementClaimListBean data) {
                result.set(data);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get().getContent().get(0);
    }
}
