/*
 * Keeps the clear icon in the end slot of the relative compound drawables and shows or hides it
 * from two places: the focus listener the view sets on itself, and an internal TextWatcher that
 * follows text changes while the field has focus. A tap released over the end drawable empties the
 * text, which runs the watcher again and so hides the icon. Callers get focus and text events
 * through their own listener interfaces, which are called after the icon has been updated.
 */
package com.callavex.lib_core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.callavex.lib_core.R;

/**
 * An EditText with a clear icon at its end. The icon shows while the field has focus and text;
 * tapping it empties the field.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * Text change callbacks, forwarded from the field's own TextWatcher.
     */
    public interface OnTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    /**
     * Focus callbacks. The field keeps its own focus listener for the clear icon, so callers use
     * this one instead of setOnFocusChangeListener.
     */
    public interface OnFocusStateChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    /**
     * Kept separately because hiding the icon removes it from the compound drawables; the same
     * drawable is put back each time the icon shows.
     */
    private Drawable mClearDrawable;
    /**
     * Mirrors the last focus callback so the TextWatcher can tell whether it may change the icon.
     */
    private boolean hasFocus;
    private OnTextChangeListener mOnTextChangeListener;
    private OnFocusStateChangeListener mOnFocusStateChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // An end drawable set in the layout is used as the clear icon; otherwise the default one.
        mClearDrawable = getCompoundDrawablesRelative()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.lib_core_edit_clear);
        }
        if (mClearDrawable != null) {
            // Drawables passed to setCompoundDrawablesRelative need bounds, so they are set here
            // to the intrinsic size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        // The icon starts hidden, even one given in the layout, until focus arrives while there is
        // text.
        setClearDrawableVisiable(false);
        // A View holds a single focus listener, so a later setOnFocusChangeListener call would
        // replace this one and the icon would stop following focus.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(mTextWatcher);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.mOnTextChangeListener = listener;
    }

    public void setOnFocusStateChangeListener(OnFocusStateChangeListener listener) {
        this.mOnFocusStateChangeListener = listener;
    }

    /**
     * A tap on the icon (the area between its left edge and the padding) clears the text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The slot is read again here instead of using mClearDrawable, so a tap does nothing
            // while the icon is hidden.
            Drawable endDrawable = getCompoundDrawablesRelative()[2];
            if (endDrawable != null && isEnabled()) {
                boolean touchable;
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    // In right-to-left layout the end drawable sits on the left, so the hit band
                    // runs from the left padding across the drawable's width.
                    touchable = event.getX() > getPaddingLeft()
                            && event.getX() < getPaddingLeft() + endDrawable.getBounds().width();
                } else {
                    // getTotalPaddingRight includes the drawable and its padding. Example: with a
                    // width of 600, a total right padding of 80 and a right padding of 20, a tap
                    // clears when x is between 520 and 580.
                    touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                            && event.getX() < (getWidth() - getPaddingRight());
                }
                if (touchable) {
                    setText("");
                }
            }
        }
        // The event still goes to the EditText, so caret and focus handling work as for any other
        // tap.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon shows only when text is already present.
            setClearDrawableVisiable(getText() != null && getText().length() > 0);
        } else {
            setClearDrawableVisiable(false);
        }
        if (mOnFocusStateChangeListener != null) {
            mOnFocusStateChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Shows or hides the clear icon, keeping the start, top and bottom drawables.
     */
    public void setClearDrawableVisiable(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The icon follows the text only while the field has focus.
            if (hasFocus) {
                // The length check also hides the icon when the text becomes empty, as happens
                // after a tap on the icon.
                setClearDrawableVisiable(s.length() > 0);
            }
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.afterTextChanged(s);
            }
        }
    };
}
