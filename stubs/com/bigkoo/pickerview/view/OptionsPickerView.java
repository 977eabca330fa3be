// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a one-wheel
// option picker (the code only gives it single lists).
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final List<T> mItems = new ArrayList<>();
    private NumberPicker mWheel;
    private int mSelected;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mSelected = Math.max(0, options.option1);
    }

    /** The items of the wheel (shown with toString()). */
    public void setPicker(List<T> items) {
        int previous = mSelected;
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mSelected = mOptions.restoreItem && previous < mItems.size() ? previous
                : Math.min(Math.max(0, mOptions.option1), Math.max(0, mItems.size() - 1));
        if (mItems.size() > 0 && mSelected >= mItems.size()) {
            mSelected = 0;
        }
        refreshWheel();
    }

    /** Selects an item of the wheel. */
    public void setSelectOptions(int option1) {
        mSelected = Math.max(0, Math.min(option1, Math.max(0, mItems.size() - 1)));
        refreshWheel();
    }

    /** The index of the selected item. */
    public int getSelectedOption() {
        return mSelected;
    }

    @Override
    protected View createWheels() {
        mWheel = new NumberPicker(mContext);
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheel.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= 29) {
            mWheel.setTextColor(mOptions.textColorCenter);
            mWheel.setTextSize(mOptions.contentTextSize * mContext.getResources().getDisplayMetrics().scaledDensity);
        }
        mWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mSelected = newVal;
            if (mOptions.optionsSelectChangeListener != null) {
                mOptions.optionsSelectChangeListener.onOptionsSelectChanged(newVal, 0, 0);
            }
        });
        refreshWheel();
        return mWheel;
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (mOptions.optionsSelectListener != null && !mItems.isEmpty()) {
            mOptions.optionsSelectListener.onOptionsSelect(mSelected, 0, 0, submitButton, true);
        }
    }

    private void refreshWheel() {
        if (mWheel == null) {
            return;
        }
        String[] labels = new String[Math.max(1, mItems.size())];
        if (mItems.isEmpty()) {
            labels[0] = "";
        }
        for (int i = 0; i < mItems.size(); i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(labels.length - 1);
        mWheel.setDisplayedValues(labels);
        mWheel.setValue(Math.min(mSelected, labels.length - 1));
    }
}
