/*
 * Drives an in-app key panel that replaces the system soft keyboard for registered EditText
 * fields. The constructor wires up the KeyboardView, its container and a close button, all found
 * in the given Activity. addEditClick or addEditClickOther then attach focus and click listeners
 * to a field; these record it in ed, pick a key layout from the field's tag through
 * setKeyboardIndex, and show or hide the panel. Key presses arrive in keyboardActionListener,
 * which edits ed's text at the cursor. If the system keyboard is up, showKeyboard hides it first,
 * and the customKeyboard flag delays the panel until the soft-keyboard listener reports the hide.
 */
package com.callavex.lib_core.util;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.lib_core.R;
import com.callavex.lib_core.widget.CustomKeyboardView;

public class KeyboardUtilMultifunction {
    private Keyboard k1;
    private CustomKeyboardView keyboardView;
    private LinearLayout keyboardLayout;
    private Animation animHide, animShow;
    /**
     * Field that receives key input. The focus and click listeners set it, and every key press
     * reads it, so no key may arrive before one of those listeners has run.
     */
    private EditText ed;
    private HideLicense hideLicense;

    public void setHideLicense(HideLicense hideLicense) {
        this.hideLicense = hideLicense;
    }

    public interface HideLicense {
        void onclick(boolean isHide);
    }

    /**
     * 构造函数
     *
     * @param act      activity
     * @param xmlResId keyboard resid
     */
    public KeyboardUtilMultifunction(final Activity act, int xmlResId) {

        // The layout from xmlResId is only the first one; setKeyboardIndex replaces k1 each time a
        // registered field gains focus.
        k1 = new Keyboard(act, xmlResId);
        // The Activity's layout must contain keyboard_view, keyboard_layout and keyboard_config,
        // or these lookups return null and the calls below fail.
        keyboardView = act.findViewById(R.id.keyboard_view);
        keyboardLayout = act.findViewById(R.id.keyboard_layout);
        keyboardView.setKeyboard(k1);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyboardActionListener);
        animHide = AnimationUtils.loadAnimation(act, R.anim.keyboard_out);
        // Both animations are forced to 100 ms, whatever durations the anim resources specify.
        animHide.setDuration(100);
        animShow = AnimationUtils.loadAnimation(act, R.anim.keyboard_in);
        animShow.setDuration(100);
        act.findViewById(R.id.keyboard_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Registered on the top Activity, not on act. Only the hide event is used, as the second
        // half of the showKeyboard hand-off.
        SoftKeyBoardListener.setListener(ActivityUtils.getTopActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // customKeyboard is true only when showKeyboard hid the system keyboard, so an
                // ordinary soft-input hide does not bring up the panel. Clearing it makes the
                // delayed show happen once.
                if (customKeyboard) {
                    keyboardLayout.startAnimation(animShow);
                    keyboardLayout.setVisibility(View.VISIBLE);
                    customKeyboard = false;
                }
            }
        });
    }


    /**
     * Starts the slide-out animation and removes the panel from layout at the same moment. Focus
     * loss and the close button both call this.
     */
    public void hideKeyboard() {
        keyboardLayout.startAnimation(animHide);
        keyboardLayout.setVisibility(View.GONE);
    }

    /**
     * Pending-show flag: showKeyboard sets it and the keyBoardHide callback consumes it.
     */
    private boolean customKeyboard = false;

    public void showKeyboard() {
        // 系统软键盘已弹出时先将其隐藏，待其收起后再显示自定义键盘
        if (KeyboardUtils.isSoftInputVisible(ActivityUtils.getTopActivity())) {
            customKeyboard = true;
            KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity());
        } else {
            keyboardLayout.startAnimation(animShow);
            keyboardLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 是否是字符
     *
     * @param str
     * @return true 为字符
     */
    private boolean isWord(String str) {

        // matches needs the whole string to be one ASCII letter, so digits, the dash or longer
        // input return false.
        return str.matches("[a-zA-Z]");

    }

    /**
     * 根据传来的字符串改变键盘样式
     *
     * @param tag 数字，字母等
     */
    public void setKeyboardIndex(Activity act, String tag) {
        // Unknown tags, and the idcard tag, fall back to R.xml.number. A new Keyboard is built on
        // each call, so switching fields reloads the layout.
        int keyboardXMlResId = R.xml.number;
        if (tag.equals("mobile")) {
            keyboardXMlResId = R.xml.number1;
        } else if (tag.equals("idcard")) {
            keyboardXMlResId = R.xml.number;
        } else if (tag.equals("business")) {
            keyboardXMlResId = R.xml.bussiness;
        } else if (tag.equals("letter")) {
            keyboardXMlResId = R.xml.letter;
        } else if (tag.equals("word")) {
            keyboardXMlResId = R.xml.word;
        }
        k1 = new Keyboard(act, keyboardXMlResId);
        keyboardView.setKeyboard(k1);
    }

    /**
     * 监听键盘事件
     */
    KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        public void onKey(int primaryCode, int[] keyCodes) {
            // Edits go straight into ed's Editable at the selection start. The selection end is
            // not read, so a selected range is not replaced.
            Editable editable = ed.getText();
            int start = ed.getSelectionStart();
            // Dispatch on the key code: delete, then -120, then any code above -30 except 105 and
            // 111, which is cast to a char and inserted. All other codes insert nothing.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                if (editable != null && editable.length() > 0) {
                    // Deletes the character before the cursor. With "AB12" and the cursor at 2,
                    // delete(1, 2) leaves "A12"; at position 0 nothing happens.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == -120) {// 横线
                editable.insert(start, "-");
            } else if (primaryCode > -30 && primaryCode != 105 && primaryCode != 111) {
                // 字母统一转为大写
                String inputValue = Character.toString((char) primaryCode);
                // Only a single ASCII letter goes through CodeUtil.toBigLitter; other characters
                // are inserted unchanged.
                if (isWord(inputValue)) {
                    inputValue = CodeUtil.toBigLitter(inputValue);
                }
                editable.insert(start, inputValue);
            }
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    /**
     * 添加输入控件的焦点事件和点击事件
     *
     * @param ev EditView
     */
    public void addEditClick(final Activity act, final EditText ev) {
        // The layout is chosen on focus gain, so the field's tag must be a String naming one of
        // the tags in setKeyboardIndex. ed is set before showKeyboard so that keys reach this
        // field.
        ev.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 获取焦点
                    ed = ev;
                    String keyboardStr = (String) ev.getTag();
                    setKeyboardIndex(act, keyboardStr);
                    showKeyboard();
                } else {// 失去焦点
                    hideKeyboard();

                }
            }
        });
        // A click re-shows the panel for a field that already has focus, where no focus change
        // fires. It does not re-read the tag.
        ev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showKeyboard();
                ed = ev;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }

    /**
     * Same wiring as addEditClick, plus copying ev's text into ev1 each time ev loses focus.
     */
    public void addEditClickOther(final Activity act, final EditText ev, EditText ev1) {
        ev.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 获取焦点
                    ed = ev;
                    String keyboardStr = (String) ev.getTag();
                    setKeyboardIndex(act, keyboardStr);
                    showKeyboard();
                } else {// 失去焦点
                    hideKeyboard();
                    // The copy runs after hiding, on every focus loss, and replaces whatever ev1
                    // held.
                    ev1.setText(ev.getText().toString());

                }
            }
        });
        ev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showKeyboard();
                ed = ev;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }


}
