// Stand-in for the Sohu room SDK's gesture overlay (com.sohu.jch.rloud.util.view.GestureView):
// a transparent view laid over the call picture.
package com.sohu.jch.rloud.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GestureView extends View {
    public GestureView(Context context) {
        super(context);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
