package com.callavex.lib_core.widget.htmlEditText;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Remembers the focused view while hiding the soft keyboard, and shows the keyboard
 * for that view again on restore().
 */
public class ImmFocus {
	
	protected View mLastFocus;
	
	/**
	 * Hides the keyboard for the view; the view is kept only if hiding succeeded and it is a
	 * TextView, otherwise restore() does nothing.
	 */
	public void save(View focus) {
		this.mLastFocus = focus;
        // keep the view only if the keyboard was actually hidden and it is a text view
        if (mLastFocus != null
        		&& (!show(false, mLastFocus) || (!(mLastFocus instanceof TextView)))) {
                mLastFocus = null;
        }
	}
	
	/**
	 * Clears the saved view after showing, so a second call has no effect until save or setFocus
	 * again.
	 */
	public void restore() {
        if (mLastFocus != null) {
        	show(true, mLastFocus);
        	mLastFocus = null;
        }
	}
	
	public void setFocus(View focus) {
		this.mLastFocus = focus;
	}
	
	/**
     * Hidden or pop-up the keyboard.
     */
    public static boolean show(boolean show, View target) {
    	// Target must be non-null; its context supplies the input method service.
    	InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(show) {
            // Focus is requested first, since showSoftInput needs the target focused.
            target.requestFocus();
            return imm.showSoftInput(target, 0);
        }
        return imm.hideSoftInputFromWindow(target.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
    }
	
}
