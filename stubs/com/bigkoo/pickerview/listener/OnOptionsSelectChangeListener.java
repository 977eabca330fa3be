// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: told each
// time a wheel of the option picker moves.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
