/*
 * An ImageView that always lays itself out as a square, with each side equal to the width from the
 * normal measurement.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形ImageView
 */
public class SquaredImageView extends ImageView {

  public SquaredImageView(Context context) {
    super(context);
  }

  public SquaredImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The measured height is thrown away, so a 300 by 200 result becomes 300 by 300.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // 强制正方形
    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
  }
}
