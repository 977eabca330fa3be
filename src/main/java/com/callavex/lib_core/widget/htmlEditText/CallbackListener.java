/*
 * Callback that hands a list of strings back to its caller.
 */
package com.callavex.lib_core.widget.htmlEditText;

import java.util.ArrayList;

public interface CallbackListener {
    void callBack(ArrayList<String> data);
}
