/*
 * Binds views from the screen's layout into fields of ImageAssessmentActivity and sends clicks on
 * eighteen of them to the activity's single onViewClicked method. The constructor looks up each id
 * under a root view, casts it to the field's widget type and attaches a debouncing click listener
 * where the view needs one. Every view that gets a listener is also kept in a private field of
 * this class so that unbind can detach it later. unbind may run only once after construction; it
 * nulls the activity's view fields and clears every listener so neither side keeps the other
 * reachable.
 */
package com.lansalix.video.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalix.video.R;

/**
 * Serves as the Unbinder the activity holds; its lifetime should match the activity's view
 * hierarchy.
 */
public class ImageAssessmentActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound flag: non-null from construction until unbind, and null
   * afterwards.
   */
  private ImageAssessmentActivity target;

  /**
   * Views kept here only so unbind can remove their click listeners; the last nine are never
   * stored on the activity.
   */
  private View caseTypeTvView;
  private View delectImgView;
  private View canelabenTvView;
  private View audioPlayView;
  private View touchImageViewRlView;
  private View progressMaxLayoutView;
  private View progressTvView;
  private View selectTvView;
  private View brandRangeTvView;
  private View imgDelectStartManView;
  private View imgDelectStartPhoneView;
  private View changjingView;
  private View caseSaveTvView;
  private View timeLyView;
  private View detailsBackImgView;
  private View photoAlbumSelectTvView;
  private View cameraSelectTvView;
  private View imgFeeImgView;

  /**
   * Uses the window's decor view as the search root, so any id inside the activity's content view
   * can be found.
   */
  public ImageAssessmentActivity_ViewBinding(ImageAssessmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is absent from source or the view has the
   * wrong type, so a layout missing any of these ids fails here at bind time, not at first use.
   */
  public ImageAssessmentActivity_ViewBinding(final ImageAssessmentActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, because the raw View must be
    // kept before it is cast.
    View view;
    target.scvMax = Utils.findRequiredViewAsType(source, R.id.scv_max, "field 'scvMax'", ScrollView.class);
    target.caseNumberTv = Utils.findRequiredViewAsType(source, R.id.caseNumber_Tv, "field 'caseNumberTv'", EditText.class);
    target.carNumberTv = Utils.findRequiredViewAsType(source, R.id.carNumber_Tv, "field 'carNumberTv'", EditText.class);
    // The description string is used only to build the exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.caseType_Tv, "field 'caseTypeTv' and method 'onViewClicked'");
    target.caseTypeTv = Utils.castView(view, R.id.caseType_Tv, "field 'caseTypeTv'", TextView.class);
    caseTypeTvView = view;
    // All listeners pass the clicked view through unchanged, so onViewClicked gets the same
    // handler call from eighteen sources and must tell them apart from the View argument alone.
    // DebouncingOnClickListener ignores rapid repeat clicks, which stops a double tap from firing
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only; whatever item or touch handling it has must be set up by the activity
    // itself.
    target.selectImagesGv = Utils.findRequiredViewAsType(source, R.id.selectImages_Gv, "field 'selectImagesGv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.delect_img, "field 'delectImg' and method 'onViewClicked'");
    target.delectImg = Utils.castView(view, R.id.delect_img, "field 'delectImg'", ImageView.class);
    delectImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.canelaben_Tv, "field 'canelabenTv' and method 'onViewClicked'");
    target.canelabenTv = Utils.castView(view, R.id.canelaben_Tv, "field 'canelabenTv'", TextView.class);
    canelabenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here to the next listener, views are plain field lookups with no click handling, so
    // nothing needs to be kept for unbind.
    target.GPSTv = Utils.findRequiredViewAsType(source, R.id.GPS_tv, "field 'GPSTv'", TextView.class);
    target.caseDescribeTv = Utils.findRequiredViewAsType(source, R.id.caseDescribe_Tv, "field 'caseDescribeTv'", EditText.class);
    target.audioFilePath = Utils.findRequiredViewAsType(source, R.id.audioFilePath_Tv, "field 'audioFilePath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audioPlay_img, "field 'audioPlay' and method 'onViewClicked'");
    target.audioPlay = Utils.castView(view, R.id.audioPlay_img, "field 'audioPlay'", ImageView.class);
    audioPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.touchImageView_rl, "field 'touchImageViewRl' and method 'onViewClicked'");
    target.touchImageViewRl = Utils.castView(view, R.id.touchImageView_rl, "field 'touchImageViewRl'", FrameLayout.class);
    touchImageViewRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only; any pager adapter and page listeners belong to the activity and are not cleared
    // by unbind.
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_imgs, "field 'vpImages'", ViewPager.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_Tv, "field 'timeTv'", TextView.class);
    target.PewsCountT = Utils.findRequiredViewAsType(source, R.id.PewsCount_T, "field 'PewsCountT'", EditText.class);
    target.beizhuEd = Utils.findRequiredViewAsType(source, R.id.beizhu_Ed, "field 'beizhuEd'", EditText.class);
    target.imgHistoryRv = Utils.findRequiredViewAsType(source, R.id.imgHistory_Rv, "field 'imgHistoryRv'", RecyclerView.class);
    target.imgHistoryLy = Utils.findRequiredViewAsType(source, R.id.imgHistory_Ly, "field 'imgHistoryLy'", LinearLayout.class);
    target.lvAllocationRule = Utils.findRequiredViewAsType(source, R.id.lv_allocationRule, "field 'lvAllocationRule'", LinearLayout.class);
    // The outer layout and its progress text at 120 have separate listeners, so a tap on the text
    // reaches onViewClicked as the text view, not as the layout.
    view = Utils.findRequiredView(source, R.id.progress_maxLayout, "field 'progressMaxLayout' and method 'onViewClicked'");
    target.progressMaxLayout = Utils.castView(view, R.id.progress_maxLayout, "field 'progressMaxLayout'", FrameLayout.class);
    progressMaxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.progress_tv, "field 'progressTv' and method 'onViewClicked'");
    target.progressTv = Utils.castView(view, R.id.progress_tv, "field 'progressTv'", TextView.class);
    progressTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_Tv, "field 'selectTv' and method 'onViewClicked'");
    target.selectTv = Utils.castView(view, R.id.select_Tv, "field 'selectTv'", TextView.class);
    selectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These edit texts are bound as fields only; their text input is read by the activity and
    // never passes through this class.
    target.LicensePersonNameEd = Utils.findRequiredViewAsType(source, R.id.LicensePersonName_Ed, "field 'LicensePersonNameEd'", EditText.class);
    target.LicensePersonPhoneEd = Utils.findRequiredViewAsType(source, R.id.LicensePersonPhone_Ed, "field 'LicensePersonPhoneEd'", EditText.class);
    target.estimateEd = Utils.findRequiredViewAsType(source, R.id.estimate_Ed, "field 'estimateEd'", EditText.class);
    target.estimateLv = Utils.findRequiredViewAsType(source, R.id.estimate_Lv, "field 'estimateLv'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.BrandRange_Tv, "field 'BrandRangeTv' and method 'onViewClicked'");
    target.BrandRangeTv = Utils.castView(view, R.id.BrandRange_Tv, "field 'BrandRangeTv'", TextView.class);
    brandRangeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.BrandRangeLv = Utils.findRequiredViewAsType(source, R.id.BrandRange_Lv, "field 'BrandRangeLv'", LinearLayout.class);
    // Click-only binding: the description names just the method, and the activity gets no field
    // for this view, so the stored reference here is the only handle to it.
    view = Utils.findRequiredView(source, R.id.img_delectStartMan, "method 'onViewClicked'");
    imgDelectStartManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delectStartPhone, "method 'onViewClicked'");
    imgDelectStartPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changjing, "method 'onViewClicked'");
    changjingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the other click-only views, a missing id throws here even though the activity never
    // reads the view.
    view = Utils.findRequiredView(source, R.id.caseSave_Tv, "method 'onViewClicked'");
    caseSaveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_Ly, "method 'onViewClicked'");
    timeLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailsBack_img, "method 'onViewClicked'");
    detailsBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.PhotoAlbumSelect_Tv, "method 'onViewClicked'");
    photoAlbumSelectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraSelect_Tv, "method 'onViewClicked'");
    cameraSelectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last binding; the constructor registers no other listener type, so click listeners are
    // everything unbind has to undo.
    view = Utils.findRequiredView(source, R.id.imgFee_img, "method 'onViewClicked'");
    imgFeeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once, after the view hierarchy is no longer needed; a second call
   * throws, not silently returning.
   */
  @Override
  public void unbind() {
    // Read into a local first so the field can be nulled right away, which marks this binder as
    // spent even if a later step fails.
    ImageAssessmentActivity target = this.target;
    // A null target means unbind already ran, because only the constructor sets it and only unbind
    // clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops the activity from holding views after they are unbound;
    // code that touches these fields later gets null, not a stale view.
    target.scvMax = null;
    target.caseNumberTv = null;
    target.carNumberTv = null;
    target.caseTypeTv = null;
    target.selectImagesGv = null;
    target.delectImg = null;
    target.canelabenTv = null;
    target.GPSTv = null;
    target.caseDescribeTv = null;
    target.audioFilePath = null;
    target.audioPlay = null;
    target.touchImageViewRl = null;
    target.vpImages = null;
    target.timeTv = null;
    target.PewsCountT = null;
    target.beizhuEd = null;
    target.imgHistoryRv = null;
    target.imgHistoryLy = null;
    target.lvAllocationRule = null;
    target.progressMaxLayout = null;
    target.progressTv = null;
    target.selectTv = null;
    target.LicensePersonNameEd = null;
    target.LicensePersonPhoneEd = null;
    target.estimateEd = null;
    target.estimateLv = null;
    target.BrandRangeTv = null;
    target.BrandRangeLv = null;

    // Listeners are removed because each anonymous listener captures the activity, so a view that
    // outlives it would otherwise keep it reachable. The private view fields are then nulled so
    // this binder holds no views either.
    caseTypeTvView.setOnClickListener(null);
    caseTypeTvView = null;
    delectImgView.setOnClickListener(null);
    delectImgView = null;
    canelabenTvView.setOnClickListener(null);
    canelabenTvView = null;
    audioPlayView.setOnClickListener(null);
    audioPlayView = null;
    touchImageViewRlView.setOnClickListener(null);
    touchImageViewRlView = null;
    progressMaxLayoutView.setOnClickListener(null);
    progressMaxLayoutView = null;
    progressTvView.setOnClickListener(null);
    progressTvView = null;
    selectTvView.setOnClickListener(null);
    selectTvView = null;
    brandRangeTvView.setOnClickListener(null);
    brandRangeTvView = null;
    imgDelectStartManView.setOnClickListener(null);
    imgDelectStartManView = null;
    imgDelectStartPhoneView.setOnClickListener(null);
    imgDelectStartPhoneView = null;
    changjingView.setOnClickListener(null);
    changjingView = null;
    caseSaveTvView.setOnClickListener(null);
    caseSaveTvView = null;
    timeLyView.setOnClickListener(null);
    timeLyView = null;
    detailsBackImgView.setOnClickListener(null);
    detailsBackImgView = null;
    photoAlbumSelectTvView.setOnClickListener(null);
    photoAlbumSelectTvView = null;
    cameraSelectTvView.setOnClickListener(null);
    cameraSelectTvView = null;
    // Every one of the eighteen views stored in the constructor is cleared here; a new click
    // binding needs a matching pair of lines in this method.
    imgFeeImgView.setOnClickListener(null);
    imgFeeImgView = null;
  }
}
