/*
 * Wires the nine views of an UnfinishedCaseListAdapter.ViewHolder to views in the case row layout,
 * and nulls them on unbind. Eight are TextViews. transactorLy is the LinearLayout that the adapter
 * shows or hides as a whole.
 */
package com.lansalix.video.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class UnfinishedCaseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnfinishedCaseListAdapter.ViewHolder target;

  public UnfinishedCaseListAdapter$ViewHolder_ViewBinding(
      UnfinishedCaseListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.transactorNameTv = Utils.findRequiredViewAsType(source, R.id.transactorName_Tv, "field 'transactorNameTv'", TextView.class);
    target.transactorIdTv = Utils.findRequiredViewAsType(source, R.id.transactorId_Tv, "field 'transactorIdTv'", TextView.class);
    target.caseNumTv = Utils.findRequiredViewAsType(source, R.id.caseNum_Tv, "field 'caseNumTv'", TextView.class);
    target.carNumTv = Utils.findRequiredViewAsType(source, R.id.carNum_Tv, "field 'carNumTv'", TextView.class);
    target.updataTimeTv = Utils.findRequiredViewAsType(source, R.id.updataTime_Tv, "field 'updataTimeTv'", TextView.class);
    // The two status labels use ids taskState and distributionState, not the _Tv pattern. Layout
    // edits must keep these exact ids.
    target.taskStateTv = Utils.findRequiredViewAsType(source, R.id.taskState, "field 'taskStateTv'", TextView.class);
    target.distributionStateTv = Utils.findRequiredViewAsType(source, R.id.distributionState, "field 'distributionStateTv'", TextView.class);
    target.feeMoneyTv = Utils.findRequiredViewAsType(source, R.id.feeMoney_Tv, "field 'feeMoneyTv'", TextView.class);
    // The transactor_lv view must be a LinearLayout, or binding fails.
    target.transactorLy = Utils.findRequiredViewAsType(source, R.id.transactor_lv, "field 'transactorLy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UnfinishedCaseListAdapter.ViewHolder target = this.target;
    // unbind may run only once: target is cleared before the fields, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transactorNameTv = null;
    target.transactorIdTv = null;
    target.caseNumTv = null;
    target.carNumTv = null;
    target.updataTimeTv = null;
    target.taskStateTv = null;
    target.distributionStateTv = null;
    target.feeMoneyTv = null;
    target.transactorLy = null;
  }
}
