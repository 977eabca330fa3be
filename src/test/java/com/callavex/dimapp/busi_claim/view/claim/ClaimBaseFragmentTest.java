package com.callavex.dimapp.busi_claim.view.claim;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standin.backend.BackendServer;

/** The lead lists' rules: a sort keeps its own direction whatever was chosen before; a failed page is asked again; a recycled row loses a left lead's look. */
@RunWith(RobolectricTestRunner.class)
public class ClaimBaseFragmentTest {

    @Test
    public void sortAndPaging() throws Exception {
        BackendServer backend = ClaimScreens.startBackend();
        ClaimScreens.signIn();
        Activity screen = ClaimScreens.open("/claim/ClaimMainListActivity");
        AllClaimFragment all = null;
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof AllClaimFragment) {
                all = (AllClaimFragment) f;
            }
        }

        // 推送时间由旧到新, then 跟进时间: the latest follow-up first.
        all.onFilterRequest("", "Defaut", 1);
        ClaimScreens.settle();
        all.onFilterRequest("", "OrderByUpdateTime", 2);
        ClaimScreens.settle();
        assertEquals(Arrays.asList("沪E55555", "沪M12121", "沪B22222"), plates(all).subList(0, 3));

        // Pages of 4 from page 0; the second page fails while the server is away, and is asked again.
        CliamHomeParams params = new CliamHomeParams();
        params.setSize(4);
        all.onRequest(params, true);
        ClaimScreens.settle();
        assertEquals(4, plates(all).size());
        int port = URI.create(backend.getBaseUrl()).getPort();
        backend.stop();
        all.onRequest(params, false);
        ClaimScreens.settle();
        assertEquals(4, plates(all).size());
        new BackendServer(port);
        ClaimScreens.signIn();
        all.onRequest(params, false);
        ClaimScreens.settle();
        all.onRequest(params, false);
        ClaimScreens.settle();
        assertEquals(9, new HashSet<>(plates(all)).size());

        // A row that showed a lead that has left, bound again to one that has not, loses the left look.
        BaseViewHolder holder = (BaseViewHolder) all.mRecyclerView.findViewHolderForAdapterPosition(0);
        all.mAdapter.getData().get(0).setIsLeave("Y");
        all.mAdapter.bindViewHolder(holder, 0);
        all.mAdapter.getData().get(0).setIsLeave("N");
        all.mAdapter.bindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals(View.GONE, row.findViewById(R.id.disable_query).getVisibility());
        assertEquals(Color.parseColor("#333333"), ((TextView) row.findViewById(R.id.txt_licenseNo)).getCurrentTextColor());
    }

    private static List<String> plates(ClaimBaseFragment fragment) {
        List<String> plates = new ArrayList<>();
        for (TaskDetailBean task : fragment.mAdapter.getData()) {
            plates.add(task.getLicenseNo());
        }
        return plates;
    }
}
