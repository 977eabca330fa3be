/*
 * Connects TemporaryCaseActivity's annotated view fields and its single click handler to the
 * layout, and clears them again in unbind. The constructor fills 29 fields and registers seven
 * debounced click listeners. Each listener forwards the clicked view to onViewClicked, so the
 * activity can branch on its id. Five of the clickable views are also fields, so each is looked up
 * once and then cast; the other two are held only here. The extra View fields exist only so that
 * unbind can remove those listeners.
 */
package com.lansalix.video.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class TemporaryCaseActivity_ViewBinding implements Unbinder {
  private TemporaryCaseActivity target;

  /**
   * One reference for every view that got a listener, kept so unbind can set each listener back to
   * null.
   */
  private View detailsBackImgView;
  private View videoLossView;
  private View progressMaxLayoutView;
  private View agreementView;
  private View touchImageViewFlView;
  private View feeManCallPhoneView;
  private View imgLossView;

  public TemporaryCaseActivity_ViewBinding(TemporaryCaseActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public TemporaryCaseActivity_ViewBinding(final TemporaryCaseActivity target, View source) {
    // Also serves as the guard in unbind: a null target means the bindings were already cleared.
    this.target = target;

    View view;
    // A single lookup serves both the field and the click listener; the message names both uses in
    // the error thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.detailsBack_img, "field 'detailsBackImg' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws at bind time if it is some other
    // class, rather than failing later at a field access.
    target.detailsBackImg = Utils.castView(view, R.id.detailsBack_img, "field 'detailsBackImg'", ImageView.class);
    detailsBackImgView = view;
    // Taps that arrive before the listener re-enables itself on the main thread are dropped; the
    // rest reach onViewClicked with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain field bindings throw on a missing id or a mismatched type, so every one of these ids
    // must exist in the layout with a compatible view class.
    target.ReportNoTv = Utils.findRequiredViewAsType(source, R.id.ReportNo_Tv, "field 'ReportNoTv'", TextView.class);
    target.LicensePlateNumberTv = Utils.findRequiredViewAsType(source, R.id.LicensePlateNumber_Tv, "field 'LicensePlateNumberTv'", TextView.class);
    target.feeCarNumberTv = Utils.findRequiredViewAsType(source, R.id.feeCarNumber_Tv, "field 'feeCarNumberTv'", TextView.class);
    target.caseTypeTv = Utils.findRequiredViewAsType(source, R.id.caseType_Tv, "field 'caseTypeTv'", TextView.class);
    target.caseStatusLL = Utils.findRequiredViewAsType(source, R.id.caseStatus_LL, "field 'caseStatusLL'", LinearLayout.class);
    target.caseStatusTv = Utils.findRequiredViewAsType(source, R.id.caseStatus_Tv, "field 'caseStatusTv'", TextView.class);
    target.markvTv = Utils.findRequiredViewAsType(source, R.id.markv_Tv, "field 'markvTv'", TextView.class);
    target.zuoxiTv = Utils.findRequiredViewAsType(source, R.id.zuoxi_Tv, "field 'zuoxiTv'", TextView.class);
    target.zuoxiNameTv = Utils.findRequiredViewAsType(source, R.id.zuoxiName_Tv, "field 'zuoxiNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.videoLoss_Tv, "field 'videoLossTv' and method 'onViewClicked'");
    target.videoLossTv = Utils.castView(view, R.id.videoLoss_Tv, "field 'videoLossTv'", TextView.class);
    videoLossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.caseContent = Utils.findRequiredViewAsType(source, R.id.caseContent_Tv, "field 'caseContent'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_Tv, "field 'timeTv'", TextView.class);
    // beizhu_Tv must be an EditText in the layout; a plain TextView there makes this type check
    // throw.
    target.beizhuTv = Utils.findRequiredViewAsType(source, R.id.beizhu_Tv, "field 'beizhuTv'", EditText.class);
    target.beizhuHistoryTv = Utils.findRequiredViewAsType(source, R.id.beizhuHistory_Tv, "field 'beizhuHistoryTv'", TextView.class);
    target.zbMessageLv = Utils.findRequiredViewAsType(source, R.id.zbMessage_Lv, "field 'zbMessageLv'", LinearLayout.class);
    target.estimateLv = Utils.findRequiredViewAsType(source, R.id.estimate_Lv, "field 'estimateLv'", LinearLayout.class);
    target.estimateTv = Utils.findRequiredViewAsType(source, R.id.estimate_Tv, "field 'estimateTv'", TextView.class);
    target.BrandRangeTv = Utils.findRequiredViewAsType(source, R.id.BrandRange_Tv, "field 'BrandRangeTv'", TextView.class);
    target.BrandRangeLv = Utils.findRequiredViewAsType(source, R.id.BrandRange_Lv, "field 'BrandRangeLv'", LinearLayout.class);
    target.zbMessageTv = Utils.findRequiredViewAsType(source, R.id.zbMessage_Tv, "field 'zbMessageTv'", TextView.class);
    // The whole progress layout is the click target, so a tap anywhere inside it reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.progress_maxLayout, "field 'progressMaxLayout' and method 'onViewClicked'");
    target.progressMaxLayout = Utils.castView(view, R.id.progress_maxLayout, "field 'progressMaxLayout'", FrameLayout.class);
    progressMaxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'progressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agreement_Tv, "field 'agreementTv' and method 'onViewClicked'");
    target.agreementTv = Utils.castView(view, R.id.agreement_Tv, "field 'agreementTv'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.temporaryRv = Utils.findRequiredViewAsType(source, R.id.temporary_Rv, "field 'temporaryRv'", RecyclerView.class);
    // Same single-lookup pattern: the field is cast to FrameLayout, and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.touchImageView_fl, "field 'touchImageViewFl' and method 'onViewClicked'");
    target.touchImageViewFl = Utils.castView(view, R.id.touchImageView_fl, "field 'touchImageViewFl'", FrameLayout.class);
    touchImageViewFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_imgs, "field 'vpImages'", ViewPager.class);
    // These ids are bound as TextView, so an EditText there also passes, because EditText extends
    // TextView.
    target.LicensePersonNameTv = Utils.findRequiredViewAsType(source, R.id.LicensePersonName_Ed, "field 'LicensePersonNameTv'", TextView.class);
    target.LicensePersonPhoneTv = Utils.findRequiredViewAsType(source, R.id.LicensePersonPhone_Ed, "field 'LicensePersonPhoneTv'", TextView.class);
    // feeManCallPhone and ImgLoss_Tv have no field in the activity; they are reachable only
    // through their listener and the stored view.
    view = Utils.findRequiredView(source, R.id.feeManCallPhone, "method 'onViewClicked'");
    feeManCallPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ImgLoss_Tv, "method 'onViewClicked'");
    imgLossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemporaryCaseActivity target = this.target;
    // A second unbind throws rather than touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any further unbind call hits the guard above.
    this.target = null;

    // After this, any use of these fields in the activity throws NullPointerException.
    target.detailsBackImg = null;
    target.ReportNoTv = null;
    target.LicensePlateNumberTv = null;
    target.feeCarNumberTv = null;
    target.caseTypeTv = null;
    target.caseStatusLL = null;
    target.caseStatusTv = null;
    target.markvTv = null;
    target.zuoxiTv = null;
    target.zuoxiNameTv = null;
    target.videoLossTv = null;
    target.caseContent = null;
    target.timeTv = null;
    target.beizhuTv = null;
    target.beizhuHistoryTv = null;
    target.zbMessageLv = null;
    target.estimateLv = null;
    target.estimateTv = null;
    target.BrandRangeTv = null;
    target.BrandRangeLv = null;
    target.zbMessageTv = null;
    target.progressMaxLayout = null;
    target.progressTv = null;
    target.agreementTv = null;
    target.temporaryRv = null;
    target.touchImageViewFl = null;
    target.vpImages = null;
    target.LicensePersonNameTv = null;
    target.LicensePersonPhoneTv = null;

    // Removing each listener breaks the view's link to target, which the anonymous listener
    // captured in order to call onViewClicked.
    detailsBackImgView.setOnClickListener(null);
    detailsBackImgView = null;
    videoLossView.setOnClickListener(null);
    videoLossView = null;
    progressMaxLayoutView.setOnClickListener(null);
    progressMaxLayoutView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    touchImageViewFlView.setOnClickListener(null);
    touchImageViewFlView = null;
    feeManCallPhoneView.setOnClickListener(null);
    feeManCallPhoneView = null;
    imgLossView.setOnClickListener(null);
    imgLossView = null;
  }
}
