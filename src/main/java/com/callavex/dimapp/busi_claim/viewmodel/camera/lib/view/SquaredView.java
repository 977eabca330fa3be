/*
 * A plain View that measures itself as a square sized by its width, with a method that flips it
 * between shown and hidden.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正方形View
 */
public class SquaredView extends View {
  public SquaredView(Context context) {
    super(context);
  }

  public SquaredView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
  }

  /**
   * Uses INVISIBLE rather than GONE, so the square keeps its space in the layout; a view that is
   * GONE becomes VISIBLE.
   */
  public void toggle(){
    setVisibility(getVisibility()==VISIBLE?INVISIBLE:VISIBLE);
  }
}
