/*
 * Binds saved claim-search entries into rows that show each non-empty criterion (plate, report
 * number, VIN and date range) and hide the rest. Clicks on the whole row go to the adapter's
 * child-click listener.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.db.table.ClaimSearchHistory;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

public class SearchClaimHistoryItemAdapter extends BaseQuickAdapter<ClaimSearchHistory, BaseViewHolder> {
    public SearchClaimHistoryItemAdapter(@Nullable List<ClaimSearchHistory> data) {
        super(R.layout.search_claim_histroy_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClaimSearchHistory item) {
        // A null entry returns before any view is touched, so that row keeps what an earlier bind
        // set.
        if (item == null) {
            return;
        }
        String lisecNo = StringUtil.getTextStr(item.getLisecNo());
        if (StringUtil.isEmpty(lisecNo)) {
            // setGone's flag is visibility: false hides the plate view and true shows it. Both
            // branches set the flag, so recycled rows never keep the old state.
            helper.setGone(R.id.search_repair_history_lisce_tv, false);
        } else {
            helper.setGone(R.id.search_repair_history_lisce_tv, true);
            helper.setText(R.id.search_repair_history_lisce_tv, lisecNo);
        }

        String reportNum = StringUtil.getTextStr(item.getReportNo());
        // The report number and VIN below follow the same rule: an empty value hides its view, and
        // any other value shows and fills it.
        if (StringUtil.isEmpty(reportNum)) {
            helper.setGone(R.id.search_repair_history_report_tv, false);
        } else {
            helper.setGone(R.id.search_repair_history_report_tv, true);
            helper.setText(R.id.search_repair_history_report_tv, reportNum);
        }

        String vinNum = StringUtil.getTextStr(item.getVinNum());
        if (StringUtil.isEmpty(vinNum)) {
            helper.setGone(R.id.search_repair_history_vin_tv, false);
        } else {
            helper.setGone(R.id.search_repair_history_vin_tv, true);
            helper.setText(R.id.search_repair_history_vin_tv, vinNum);
        }
        String startTime = StringUtil.getTextStr(item.getStartTime());
        String endTime = StringUtil.getTextStr(item.getEndTime());
        TextView timeTv = helper.getView(R.id.search_repair_history_time_tv);
        // The range needs both ends. With only a start time, for example, the whole time view is
        // hidden rather than showing half a range.
        if (StringUtil.isEmpty(startTime) || StringUtil.isEmpty(endTime)) {
            helper.setGone(R.id.search_repair_history_time_tv, false);
        } else {
            helper.setGone(R.id.search_repair_history_time_tv, true);
            // The ends are joined with 至, giving start至end.
            timeTv.setText(startTime + "至" + endTime);
        }

        helper.addOnClickListener(R.id.search_item_view);
    }
}
