/*
 * Base holder for a state page, sharing one tip text view field.
 */
package com.callavex.lib_core.statelayout.holder;

import android.widget.TextView;

/**
 *
 * 位置展示view的封装类
 */

public  class BaseHolder {
    public TextView tvTip;
}
