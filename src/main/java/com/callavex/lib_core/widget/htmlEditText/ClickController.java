/*
 * Holds the per-blank state for one parsed text in two lists that share indexes: the EditTexts
 * laid over the blanks and the value typed into each. HtmlTagHandler calls reset and then
 * addEditText once per blank while parsing, so index i in both lists is the i-th marker. Taps
 * reach onClickBlank, which reads the field list; each field's text watcher calls setValue, which
 * writes the value list and reports it. Only copies of the values ever leave the class.
 */
package com.callavex.lib_core.widget.htmlEditText;

import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the values typed into the input blanks of one html text (see HtmlTagHandler): one value
 * per blank, in text order. Each change is reported to the CallbackListener with the whole list;
 * a tap on a blank puts the cursor in its field.
 */
public class ClickController {
    private final TextView mTextView;
    private final List<EditText> mEditTexts = new ArrayList<>();
    /**
     * addEditText keeps this the same length as mEditTexts, but setValue can grow it past that
     * with empty strings.
     */
    private final ArrayList<String> mValues = new ArrayList<>();
    private final ImmFocus mImmFocus = new ImmFocus();
    private CallbackListener mCallbackListener;

    public ClickController(TextView textView) {
        this.mTextView = textView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setCallBackListner(CallbackListener listener) {
        this.mCallbackListener = listener;
    }

    /** Forgets the blanks of an earlier text. */
    void reset() {
        mEditTexts.clear();
        mValues.clear();
    }

    /** Adds the field of the next blank; returns its index. */
    int addEditText(EditText editText) {
        mEditTexts.add(editText);
        mValues.add("");
        // The index is the position just added, so after reset the first blank gets 0 and the
        // third gets 2.
        return mEditTexts.size() - 1;
    }

    /** The user tapped the blank at index: focus its field and open the keyboard. */
    public void onClickBlank(int index) {
        // An out-of-range index, such as a tap arriving after reset emptied the list, does
        // nothing.
        if (index >= 0 && index < mEditTexts.size()) {
            EditText editText = mEditTexts.get(index);
            mImmFocus.setFocus(editText);
            mImmFocus.restore();
        }
    }

    /** The value of the blank at index changed. */
    public void setValue(int index, String value) {
        // Pads with empty strings so an index past the end still works: with two stored values,
        // setValue(3, "a") gives [v0, v1, "", "a"].
        while (mValues.size() <= index) {
            mValues.add("");
        }
        mValues.set(index, value == null ? "" : value);
        if (mCallbackListener != null) {
            // The listener gets a copy, so it cannot change the stored values, and later edits do
            // not show up in lists it already received.
            mCallbackListener.callBack(new ArrayList<>(mValues));
        }
    }

    public ArrayList<String> getValues() {
        return new ArrayList<>(mValues);
    }
}
