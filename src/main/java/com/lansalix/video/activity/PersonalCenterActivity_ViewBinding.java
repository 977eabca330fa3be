/*
 * Connects PersonalCenterActivity's annotated fields and click handler to its layout, and undoes
 * that in unbind. The constructor fills six view fields and attaches debounced listeners to three
 * clickable views, which all forward to onViewClicked. The clickable views are kept in fields only
 * so that unbind can detach their listeners.
 */
package com.lansalix.video.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PersonalCenterActivity target;

  private View detailsBackImgView;
  private View updataBtnView;
  private View zhuxiaoView;

  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.doneanjian = Utils.findRequiredViewAsType(source, R.id.doneanjian, "field 'doneanjian'", TextView.class);
    target.phonecunchu = Utils.findRequiredViewAsType(source, R.id.phonecunchu, "field 'phonecunchu'", TextView.class);
    target.portment = Utils.findRequiredViewAsType(source, R.id.portment, "field 'portment'", TextView.class);
    target.telphone = Utils.findRequiredViewAsType(source, R.id.telphone, "field 'telphone'", EditText.class);
    target.xzcompany = Utils.findRequiredViewAsType(source, R.id.xzcompany, "field 'xzcompany'", TextView.class);
    target.gonghao = Utils.findRequiredViewAsType(source, R.id.gonghao, "field 'gonghao'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.detailsBack_img, "method 'onViewClicked'");
    detailsBackImgView = view;
    // Taps that arrive before the listener re-enables itself on the main thread are ignored; the
    // rest pass the view on so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updata_btn, "method 'onViewClicked'");
    updataBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuxiao, "method 'onViewClicked'");
    zhuxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // A second unbind fails fast instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneanjian = null;
    target.phonecunchu = null;
    target.portment = null;
    target.telphone = null;
    target.xzcompany = null;
    target.gonghao = null;

    // Detaching each listener drops its captured reference to target, so the views no longer hold
    // the activity.
    detailsBackImgView.setOnClickListener(null);
    detailsBackImgView = null;
    updataBtnView.setOnClickListener(null);
    updataBtnView = null;
    zhuxiaoView.setOnClickListener(null);
    zhuxiaoView = null;
  }
}
