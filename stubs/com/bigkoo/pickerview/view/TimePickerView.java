// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a date/time
// picker with one wheel per shown field (year, month, day, hour, minute, second), kept inside the
// start/end range.
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Calendar mSelected = Calendar.getInstance();
    private final Calendar mStart;
    private final Calendar mEnd;
    private final NumberPicker[] mWheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = Calendar.getInstance();
        if (options.startDate != null) {
            mStart.setTimeInMillis(options.startDate.getTimeInMillis());
        } else {
            mStart.clear();
            mStart.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1, 0, 0, 0);
        }
        mEnd = Calendar.getInstance();
        if (options.endDate != null) {
            mEnd.setTimeInMillis(options.endDate.getTimeInMillis());
        } else {
            mEnd.clear();
            mEnd.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        mSelected.set(Calendar.MILLISECOND, 0);
        clamp();
    }

    /** The date the wheels show (kept inside the range). */
    public void setDate(Calendar date) {
        if (date != null) {
            mSelected.setTimeInMillis(date.getTimeInMillis());
            mSelected.set(Calendar.MILLISECOND, 0);
        }
        clamp();
        refreshWheels();
    }

    /** The date the wheels show now. */
    public Calendar getDate() {
        return (Calendar) mSelected.clone();
    }

    @Override
    protected View createWheels() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            if (!shown(i)) {
                continue;
            }
            final int index = i;
            NumberPicker wheel = new NumberPicker(mContext);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(mOptions.textColorCenter);
            }
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index, newVal));
            mWheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        refreshWheels();
        return row;
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(truncated().getTime(), submitButton);
        }
    }

    /** The selected date with the fields that are not shown set to their start (e.g. 0 seconds). */
    private Calendar truncated() {
        Calendar c = (Calendar) mSelected.clone();
        if (!shown(1)) c.set(Calendar.MONTH, Calendar.JANUARY);
        if (!shown(2)) c.set(Calendar.DAY_OF_MONTH, 1);
        if (!shown(3)) c.set(Calendar.HOUR_OF_DAY, 0);
        if (!shown(4)) c.set(Calendar.MINUTE, 0);
        if (!shown(5)) c.set(Calendar.SECOND, 0);
        return c;
    }

    private boolean shown(int i) {
        return mOptions.type != null && i < mOptions.type.length && mOptions.type[i];
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.MONTH) {
            value -= 1;
        }
        int day = mSelected.get(Calendar.DAY_OF_MONTH);
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // keep the day inside the new month
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.set(field, value);
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mSelected.set(field, value);
        }
        clamp();
        refreshWheels();
    }

    private void clamp() {
        if (mSelected.before(mStart)) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
    }

    /** Sets each wheel's range (narrowed at the ends of the date range) and value. */
    private void refreshWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = i == 0 ? mStart.get(Calendar.YEAR) : mSelected.getActualMinimum(field);
            int max = i == 0 ? mEnd.get(Calendar.YEAR) : mSelected.getActualMaximum(field);
            if (i > 0 && atStart) {
                min = Math.max(min, mStart.get(field));
            }
            if (i > 0 && atEnd) {
                max = Math.min(max, mEnd.get(field));
            }
            int value = mSelected.get(field);
            atStart = atStart && value == mStart.get(field);
            atEnd = atEnd && value == mEnd.get(field);
            NumberPicker wheel = mWheels[i];
            if (wheel == null) {
                continue;
            }
            int offset = field == Calendar.MONTH ? 1 : 0;
            String label = mOptions.labels != null && i < mOptions.labels.length && mOptions.labels[i] != null
                    ? mOptions.labels[i] : "";
            String[] shown = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                int n = v + offset;
                shown[v - min] = (i == 0 || n >= 10 ? String.valueOf(n) : "0" + n) + label;
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(min + offset);
            wheel.setMaxValue(max + offset);
            wheel.setDisplayedValues(shown);
            wheel.setValue(value + offset);
        }
    }
}
