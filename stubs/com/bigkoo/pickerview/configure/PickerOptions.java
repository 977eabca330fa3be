// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: what the
// builders set up for a picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;

    public String titleText = "";
    public int titleSize = 17;
    public int titleColor = Color.BLACK;
    public int titleBgColor = Color.parseColor("#F5F5F5");
    public int bgColor = Color.WHITE;
    public int cancelColor = Color.parseColor("#2A9DFF");
    public int submitColor = Color.parseColor("#2A9DFF");
    public int contentTextSize = 18;
    public int textColorCenter = Color.BLACK;
    public int dividerColor = Color.LTGRAY;
    public int outSideColor = 0x80000000;
    public boolean outSideCancelable = true;
    public boolean dialog;
    public ViewGroup decorView;
    public boolean restoreItem;
    public boolean centerLabel = true;

    // options picker
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public int option1;
    public int option2;
    public int option3;

    // time picker
    public OnTimeSelectListener timeSelectListener;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public Calendar startDate;
    public Calendar endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
