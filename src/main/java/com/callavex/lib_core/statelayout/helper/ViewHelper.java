/*
 * Looks up the tip text view and the image view of a state page from the holder object stored in
 * the page view's tag. The state code decides which holder type the tag is cast to, so the caller
 * must pass the code that matches the holder actually stored, or the cast throws
 * ClassCastException.
 */
package com.callavex.lib_core.statelayout.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavex.lib_core.statelayout.holder.EmptyViewHolder;
import com.callavex.lib_core.statelayout.holder.ErrorViewHolder;
import com.callavex.lib_core.statelayout.holder.LoadingViewHolder;
import com.callavex.lib_core.statelayout.holder.NoNetworkViewHolder;
import com.callavex.lib_core.statelayout.holder.TimeoutViewHolder;

/**
 * 划分区域
 * <p>
 * 绑定holder到tag，然后通过tag(base)获取
 */

public class ViewHelper {
    /**
     * The state codes 1 to 5 choose the holder cast in both lookups below; any other value makes
     * them return null.
     */
    public static final int ERROR   = 0x0001;
    public static final int EMPTY   = 0x0002;
    public static final int TIMEOUT = 0x0003;
    public static final int NOT_NETWORK   = 0x0004;

    public static final int LOADING   = 0x0005;


    /**
     * An unknown state returns null without reading the tag. A view with no tag yields a null
     * holder, and reading its field then throws NullPointerException.
     */
    public TextView getTvTip(int state, View view) {
        switch (state) {
            case ERROR:
                ErrorViewHolder errorViewHolder = (ErrorViewHolder) view.getTag();
                return errorViewHolder.tvTip;
            case EMPTY:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) view.getTag();
                return emptyViewHolder.tvTip;
            case TIMEOUT:
                TimeoutViewHolder timeoutViewHolder = (TimeoutViewHolder) view.getTag();
                return timeoutViewHolder.tvTip;
            case NOT_NETWORK:
                NoNetworkViewHolder noNetworkViewHolder = (NoNetworkViewHolder) view.getTag();
                return noNetworkViewHolder.tvTip;
            case LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) view.getTag();
                return loadingViewHolder.tvTip;


            default:
                return null;
        }
    }

    /**
     * Covers only ERROR, EMPTY, TIMEOUT and NOT_NETWORK; LOADING falls to default, so
     * getImg(LOADING, view) returns null without reading the tag.
     */
    public ImageView getImg(int state, View view) {
        switch (state) {
            case ERROR:
                ErrorViewHolder errorViewHolder = (ErrorViewHolder) view.getTag();
                return errorViewHolder.ivImg;
            case EMPTY:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) view.getTag();
                return emptyViewHolder.ivImg;
            case TIMEOUT:
                TimeoutViewHolder timeoutViewHolder = (TimeoutViewHolder) view.getTag();
                return timeoutViewHolder.ivImg;
            case NOT_NETWORK:
                NoNetworkViewHolder noNetworkViewHolder = (NoNetworkViewHolder) view.getTag();
                return noNetworkViewHolder.ivImg;

            default:
                return null;
        }
    }
}
