/*
 * Drives a custom on-screen keyboard view that swaps between two XML keyboard layouts and writes
 * key presses into whichever EditText last gained focus or was clicked. The addEditClick methods
 * register focus and click listeners that store the target field and show the keyboard layout, and
 * the key listener then edits that field's text at its cursor. When the system soft keyboard is
 * open, showKeyboard hides it first and the soft-keyboard listener shows the custom layout only
 * after the system keyboard has closed. A target field must be registered and focused or clicked
 * before any key arrives.
 */
package com.callavex.lib_core.util;

import android.annotation.SuppressLint;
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
import com.blankj.utilcode.util.ObjectUtils;
import com.callavex.lib_core.R;
import com.callavex.lib_core.widget.CustomKeyboardView;

public class KeyboardLicenseUtil {
    private EditText editText;//当前光标所在的EditText,也即输入的目标EditText
    private HideLicense hideLicense;
    /**
     * 0 selects provinceKeyboard and any other value selects wordKeyboard; the constructor's
     * keyindex does not update this field.
     */
    private int keyboardIndex = 0;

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
            // Dereferences editText directly, so a target must already have been set by one of the
            // addEditClick listeners.
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // Removes only the character before the cursor: with "AB12" and the cursor at 2,
            // delete(1, 2) leaves "A12"; at position 0 nothing changes.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                if (editable != null && editable.length() > 0 && start >0) {
                    editable.delete(start - 1,start);
                }
            } else if (primaryCode == -65) {
                setKeyboardIndex(0);
                return;
            } else if (primaryCode == -66) {
                setKeyboardIndex(1);
                return;
            } else if(primaryCode > -30 && primaryCode != 105 && primaryCode != 111)  {// 输入字符
                String inputText = Character.toString((char) primaryCode);
                editable.insert(start,isWord(inputText)?CodeUtil.toBigLitter(inputText):inputText);// /插入
            }
        }

        @Override
        public void onText(CharSequence text) {
            if (ObjectUtils.isNotEmpty(text)) {

                // Multi-character key text is inserted whole at the current cursor position.
                editText.getText().insert(editText.getSelectionStart(), text.toString());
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

    private Keyboard wordKeyboard;
    private Keyboard provinceKeyboard;
    private CustomKeyboardView keyboardView;
    private LinearLayout keyboardLayout;

    /**
     * Set when showKeyboard had to close the system keyboard first, so keyBoardHide knows to show
     * the custom layout; cleared once it is shown.
     */
    private boolean customKeyboard = false;
    private Animation animHide;
    private Animation animShow;
    public KeyboardLicenseUtil(Activity activity, int keyindex) {


        wordKeyboard = new Keyboard(activity, R.xml.word);
        provinceKeyboard = new Keyboard(activity, R.xml.province);
        keyboardView = (CustomKeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardLayout = activity.findViewById(R.id.keyboard_layout);
        // Picks only the initial layout, with the same mapping as setKeyboardView.
        if (keyindex == 0){
            keyboardView.setKeyboard(provinceKeyboard);
        }else {
            keyboardView.setKeyboard(wordKeyboard);
        }
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyboardActionListener);
        animHide = AnimationUtils.loadAnimation(activity,R.anim.keyboard_out);
        // Both animations are forced to 100 ms regardless of the duration in their XML.
        animHide.setDuration(100);
        animShow = AnimationUtils.loadAnimation(activity,R.anim.keyboard_in);
        animShow.setDuration(100);
        activity.findViewById(R.id.keyboard_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
        // Attaches to whichever activity is on top at construction time, which is not necessarily
        // the activity passed in.
        SoftKeyBoardListener.setListener(ActivityUtils.getTopActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // 系统软键盘收起后再显示自定义键盘
                if (customKeyboard) {
                    keyboardLayout.startAnimation(animShow);
                    keyboardLayout.setVisibility(View.VISIBLE);
                    customKeyboard = false;
                }

            }
        });


    }
    public void setHideLicense(HideLicense hideLicense){
        this.hideLicense = hideLicense;
    }

    /**
     * 隐藏键盘布局
     */
    public void hideKeyboard() {
        keyboardLayout.startAnimation(animHide);
        keyboardLayout.setVisibility(View.GONE);
    }
    /**
     * Switches the layout without changing keyboardIndex, unlike setKeyboardIndex.
     */
    public void setKeyboardView(int index){
        if (index == 0){
            keyboardView.setKeyboard(provinceKeyboard);
        }else {
            keyboardView.setKeyboard(wordKeyboard);
        }
    }
    /**
     * 显示键盘布局
     */
    public void showKeyboard() {
        // If the system keyboard is visible, showing waits for its hide callback; otherwise the
        // layout is animated in immediately.
        if (KeyboardUtils.isSoftInputVisible(ActivityUtils.getTopActivity())) {
            customKeyboard = true;
            KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity());
        } else {
            keyboardLayout.startAnimation(animShow);
            keyboardLayout.setVisibility(View.VISIBLE);
        }

    }

    private boolean isWord(String str){
        String word = "[a-zA-Z]";
        // True only for a string that is exactly one ASCII letter, because matches must cover the
        // whole string.
        if(str.matches(word)){
            return true;
        }
        else {
            return false;
        }
    }

    public interface HideLicense{
        void onclick(boolean isHide);
    }

    /**
     * Stores the index before applying it, so setKeyboardView() reads the new value.
     */
    public void setKeyboardIndex(int keyboardIndex) {
        this.keyboardIndex = keyboardIndex;
        setKeyboardView();
    }
    public void setKeyboardView() {

        if (keyboardIndex == 0) {
            keyboardView.setKeyboard(provinceKeyboard);
        } else {
            keyboardView.setKeyboard(wordKeyboard);
        }
    }
    public void addEditClickOnKey(EditText editText,int keyindex){


        // On focus the target is stored before showing, and the word layout (index 1) is forced;
        // losing focus hides the keyboard.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus){
                    KeyboardLicenseUtil.this.editText = editText;
                    setKeyboardIndex(1);
                    showKeyboard();
                }else {
                    hideKeyboard();
                }

            }
        });
        // Clicking an already focused field does not fire the focus listener, so this reopens the
        // keyboard and sets the target again.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setKeyboardIndex(1);
                showKeyboard();
                KeyboardLicenseUtil.this.editText = editText;
            }
        });

    }

    public void addEditClick(EditText editText){


        // Same wiring as addEditClickOnKey but keeps whichever layout is currently selected.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus){
                    KeyboardLicenseUtil.this.editText = editText;
                    showKeyboard();
                }else {
                    hideKeyboard();
                }

            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
                KeyboardLicenseUtil.this.editText = editText;
            }
        });

    }

}
