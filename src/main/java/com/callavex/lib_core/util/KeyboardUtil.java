/*
 * Drives a custom on-screen keyboard view with two XML layouts in one of two modes chosen by
 * constructor. In edit mode, key codes edit the second EditText when it is present and not GONE,
 * otherwise the first, and key text is shown in a TextView with onEditKeyboart reported. In
 * listener mode, only key text is used, forwarded as a string to an onKeyTextLisnter, and key
 * codes are ignored. showKeyboard and hideKeyboard animate the keyboard layout and report the new
 * state through onClickHide. The static shared methods build a new instance on every call and
 * store it in mInstance.
 */
package com.callavex.lib_core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.callavex.lib_core.R;
import com.callavex.lib_core.widget.CustomKeyboardView;

public class KeyboardUtil {
    private Keyboard letterKeyboard; // 字母键盘
    private Keyboard licenseKeyboard; // 符号键盘
    private CustomKeyboardView keyboardView;
    private EditText editText; // 需要输入的editText
    /**
     * Optional; while it is not null and not GONE, it takes key input ahead of editText.
     */
    private EditText editText2;

    private ViewGroup rootView;
    private LinearLayout keyboardLayout;
    /**
     * Replaced by each shared call, so it holds only the most recently built instance.
     */
    public static KeyboardUtil mInstance;
    private int height = 0;

    private TextView textView;
    private Animation animHide;
    private Animation animShow;
    private onClickKeyboartLisener onClickKeyboartLisener;

    public onClickKeyboartLisener getOnClickKeyboartLisener() {
        return onClickKeyboartLisener;
    }

    public void setOnClickKeyboartLisener(KeyboardUtil.onClickKeyboartLisener onClickKeyboartLisener) {
        this.onClickKeyboartLisener = onClickKeyboartLisener;
    }

    /**
     * Edit-mode constructor; the only path that loads letterKeyboard and sets editText, editText2
     * and textView.
     */
    private KeyboardUtil(Activity act, EditText editText, EditText edittext2, TextView textView, int index) {
        this.editText = editText;
        this.textView = textView;
        this.editText2 = edittext2;

        // 加载键盘布局(自定义键盘布局)
        letterKeyboard = new Keyboard(act, R.xml.letter);
        licenseKeyboard = new Keyboard(act, R.xml.license);
        animHide = AnimationUtils.loadAnimation(act,R.anim.keyboard_out);
        animHide.setDuration(100);
        animShow = AnimationUtils.loadAnimation(act,R.anim.keyboard_in);
        animShow.setDuration(100);
        // 获取布局里面的KeyboardView,并设置自定义的键盘布局
        keyboardView = (CustomKeyboardView) act.findViewById(R.id.keyboard_view);//keyboard_view
        keyboardLayout = act.findViewById(R.id.keyboard_layout);
        // 0 selects licenseKeyboard and any other value selects letterKeyboard, matching
        // setKeyboardView.
        if (index == 0){
            keyboardView.setKeyboard(licenseKeyboard);
        }else {
            keyboardView.setKeyboard(letterKeyboard);
        }
        keyboardView.setEnabled(true); // 启动键盘
        keyboardView.setPreviewEnabled(false); // 点击时候的预览框
        // The keyboardActionListener field initializer runs before this constructor body, so the
        // field is already set here.
        keyboardView.setOnKeyboardActionListener(keyboardActionListener);

        // Stores the first child of the activity's content view; setRootView can replace it later.
        rootView = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);

        // Tapping the keyboard layout container hides the keyboard.
        keyboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

    }

    /**
     * Listener-mode constructor: loads only licenseKeyboard and leaves the edit targets null.
     */
    public KeyboardUtil(Activity act, onKeyTextLisnter listener) {

        // 加载键盘布局(自定义键盘布局)
        licenseKeyboard = new Keyboard(act, R.xml.license);
        animHide = AnimationUtils.loadAnimation(act, R.anim.keyboard_out);
        animHide.setDuration(100);
        animShow = AnimationUtils.loadAnimation(act, R.anim.keyboard_in);
        animShow.setDuration(100);
        // 获取布局里面的KeyboardView,并设置自定义的键盘布局
        keyboardView = (CustomKeyboardView) act.findViewById(R.id.keyboard_view);//keyboard_view
        keyboardLayout = act.findViewById(R.id.keyboard_layout);
        keyboardView.setKeyboard(licenseKeyboard);

        keyboardView.setEnabled(true); // 启动键盘
        keyboardView.setPreviewEnabled(false); // 点击时候的预览框
        // Only onText acts in this mode; text is forwarded only when it is non-empty and a
        // listener was given.
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int i) {

            }

            @Override
            public void onRelease(int i) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

            }

            @Override
            public void onText(CharSequence text) {
                if (ObjectUtils.isNotEmpty(text)) {
                    if (listener != null)
                        listener.onKey(text.toString());
                }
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
        });

        rootView = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);

        keyboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

    }

    KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardView.OnKeyboardActionListener() {


        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable;
            int start;
            // 第二个输入框可见时优先输入到第二个输入框
            if (editText2 != null && editText2.getVisibility() != View.GONE) {
                editable = editText2.getText();
                start = editText2.getSelectionStart();

            } else {
                editable = editText.getText();
                start = editText.getSelectionStart();
            }

            // Removes the character before the cursor only when there is one, so a cursor at 0
            // leaves the text unchanged.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode > -30 && primaryCode != 105 && primaryCode != 111) {// 输入字符

                // Reached for codes above -30 other than 105 and 111; the code is cast directly to
                // a char.
                String inputText = Character.toString((char) primaryCode);
                // Single ASCII letters are upper-cased, so typing b inserts B; other characters
                // are inserted unchanged.
                editable.insert(start, isWord(inputText) ? inputText.toUpperCase() : inputText);// /插入
            }
        }

        @Override
        public void onText(CharSequence text) {
            if (ObjectUtils.isNotEmpty(text)) {

                // Key text replaces the TextView's content rather than editing either EditText,
                // and then onEditKeyboart is reported if a listener is set.
                textView.setText(text.toString());
                if (onClickKeyboartLisener != null)
                    onClickKeyboartLisener.onEditKeyboart();
            }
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
     * Builds a new edit-mode instance on every call instead of reusing mInstance.
     */
    public static KeyboardUtil shared(Activity act, EditText editText, EditText editText2, TextView textView, int index) {
        mInstance = new KeyboardUtil(act, editText, editText2, textView, index);
        return mInstance;
    }

    public static KeyboardUtil shared(Activity act, KeyboardUtil.onKeyTextLisnter listener) {
        mInstance = new KeyboardUtil(act, listener);
        return mInstance;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /**
     * 隐藏键盘布局
     */
    public void hideKeyboard() {
        // Acts only while the layout is VISIBLE, so repeated calls do not replay the animation or
        // report again; reports onClickHide(true).
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            keyboardLayout.startAnimation(animHide);
            keyboardLayout.setVisibility(View.GONE);
            if (onClickKeyboartLisener != null)
                onClickKeyboartLisener.onClickHide(true);
        }
    }

    /**
     * 显示键盘布局
     */
    public void showKeyboard() {
        // Acts only from GONE, so an INVISIBLE layout stays hidden; reports onClickHide(false).
        if (keyboardLayout.getVisibility() == View.GONE) {
            keyboardLayout.startAnimation(animShow);
            keyboardLayout.setVisibility(View.VISIBLE);
            if (onClickKeyboartLisener != null)
                onClickKeyboartLisener.onClickHide(false);
        }
    }

    private void showResize() {
    }

    /**
     * 是否是字母
     *
     * @param str
     * @return
     */
    private boolean isWord(String str) {
        // True only when the whole string is one ASCII letter.
        String wordStr = "[a-zA-Z]";
        if (str.matches(wordStr)) {
            return true;
        } else {

            return false;
        }

    }


    /**
     * Index 0 applies licenseKeyboard and any other index applies letterKeyboard.
     */
    public void setKeyboardView(int index) {
        if (index == 0) {
            keyboardView.setKeyboard(licenseKeyboard);
        } else {
            keyboardView.setKeyboard(letterKeyboard);
        }
    }

    /**
     * Changes the preferred input target; later key presses check its visibility each time.
     */
    public void setEd2(EditText editText2) {
        this.editText2 = editText2;
    }

    /**
     * onClickHide receives true after hiding and false after showing; onEditKeyboart follows each
     * non-empty key text in edit mode.
     */
    public interface onClickKeyboartLisener {
        void onClickHide(boolean isHide);
        void onEditKeyboart();
    }

    /**
     * Receives the key text string in listener mode.
     */
    public interface onKeyTextLisnter {
        void onKey(String code);
    }
}
