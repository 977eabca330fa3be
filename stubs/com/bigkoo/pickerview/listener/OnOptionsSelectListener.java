// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: the option
// picker's result.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * @param confirmed true when the user pressed the confirm button (v is that button), false
     *                  when the wheels only moved
     */
    void onOptionsSelect(int options1, int options2, int options3, View v, boolean confirmed);
}
