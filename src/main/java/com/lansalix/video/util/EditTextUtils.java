/*
 * Attaches a watcher that rewrites the field whenever upper-casing would change its text, keeping
 * the cursor near where it was.
 */
package com.lansalix.video.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * Car numbers and VINs are written in capitals: the listener turns lower-case letters typed into
 * the field into upper case.
 */
public class EditTextUtils {

    public static void addTextLinener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String upper = text.toUpperCase(Locale.ROOT);
                // setText fires this watcher again; on that pass the text is already upper case,
                // so this check ends the loop.
                if (!text.equals(upper)) {
                    int selection = editText.getSelectionStart();
                    editText.setText(upper);
                    // Clamped because upper-casing can change the length, e.g. ß becomes SS.
                    editText.setSelection(Math.min(selection, upper.length()));
                }
            }
        });
    }
}
