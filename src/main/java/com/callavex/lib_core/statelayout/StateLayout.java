/*
 * Switches one frame between its content child and state pages that are inflated on first request.
 * Every show method follows the same steps: create the page once with addStateView and tag it with
 * its holder, fill it through bind from the caller's tip or the item's default, then call
 * switchTo. mCurrentShowingView is the one piece of shared state; switchTo reads it to know which
 * view to move away from and updates it afterwards. All calls change the view tree, so they belong
 * on the main thread.
 */
package com.callavex.lib_core.statelayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavex.lib_core.R;
import com.callavex.lib_core.statelayout.anim.FadeViewAnimProvider;
import com.callavex.lib_core.statelayout.anim.ViewAnimProvider;
import com.callavex.lib_core.statelayout.bean.BaseItem;
import com.callavex.lib_core.statelayout.bean.EmptyItem;
import com.callavex.lib_core.statelayout.bean.ErrorItem;
import com.callavex.lib_core.statelayout.bean.LoadingItem;
import com.callavex.lib_core.statelayout.bean.NoNetworkItem;
import com.callavex.lib_core.statelayout.bean.TimeoutItem;
import com.callavex.lib_core.statelayout.helper.AnimationHelper;
import com.callavex.lib_core.statelayout.helper.ViewHelper;
import com.callavex.lib_core.statelayout.holder.EmptyViewHolder;
import com.callavex.lib_core.statelayout.holder.ErrorViewHolder;
import com.callavex.lib_core.statelayout.holder.LoadingViewHolder;
import com.callavex.lib_core.statelayout.holder.NoNetworkViewHolder;
import com.callavex.lib_core.statelayout.holder.TimeoutViewHolder;

/**
 * A frame that shows either its content (the child declared in the layout) or one state page:
 * empty, error, timeout, no network or loading. State pages are built on first use, each with
 * its holder kept in the view's tag, and only one child is visible at a time. Switches fade
 * while the layout is on screen.
 */
public class StateLayout extends FrameLayout {

    /**
     * bind asks it for a page's tip and image by state code, and treats a null answer as a page
     * without that view.
     */
    private final ViewHelper mViewHelper = new ViewHelper();
    private final ViewAnimProvider mAnimProvider = new FadeViewAnimProvider();

    /**
     * Defaults built from resources once in the constructor; callers change the text only through
     * the show methods' arguments.
     */
    private final EmptyItem mEmptyItem;
    private final ErrorItem mErrorItem;
    private final TimeoutItem mTimeoutItem;
    private final NoNetworkItem mNoNetworkItem;
    private final LoadingItem mLoadingItem;

    private View mContentView;
    private View mEmptyView;
    private View mErrorView;
    private View mTimeoutView;
    private View mNoNetworkView;
    private View mLoadingView;
    /**
     * Null until onFinishInflate finds a child, so in a layout with no children the first switch
     * has no old view to leave.
     */
    private View mCurrentShowingView;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEmptyItem = new EmptyItem(R.drawable.lib_core_state_empty, context.getString(R.string.lib_core_state_empty));
        mErrorItem = new ErrorItem(R.drawable.lib_core_state_error, context.getString(R.string.lib_core_state_error));
        mTimeoutItem = new TimeoutItem(R.drawable.lib_core_state_timeout, context.getString(R.string.lib_core_state_timeout));
        mNoNetworkItem = new NoNetworkItem(R.drawable.lib_core_state_no_network, context.getString(R.string.lib_core_state_no_network));
        mLoadingItem = new LoadingItem(context.getString(R.string.lib_core_state_loading));
    }

    /**
     * The first child from the layout is the content, and it starts out shown.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // State pages are added later and go after index 0, so the content keeps that place. Extra
        // XML children stay visible until the first switch hides them.
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
            mCurrentShowingView = mContentView;
        }
    }

    public void showContentView() {
        if (mContentView != null) {
            switchTo(mContentView);
        }
    }

    public void showEmptyView() {
        showEmptyView(null, true);
    }

    public void showEmptyView(String tip) {
        showEmptyView(tip, true);
    }

    /**
     * An empty tip shows the default text; isShowImg hides or shows the picture.
     */
    public void showEmptyView(String tip, boolean isShowImg) {
        // The page is built once and reused. Each call rebinds it, so a null tip after a custom
        // one restores the default text.
        if (mEmptyView == null) {
            mEmptyView = addStateView(R.layout.lib_core_state_tip_view);
            mEmptyView.setTag(new EmptyViewHolder(mEmptyView));
        }
        // Binding comes first, so the page already holds the new text when it becomes visible.
        bind(ViewHelper.EMPTY, mEmptyView, mEmptyItem, tip, isShowImg);
        switchTo(mEmptyView);
    }

    public void showErrorView() {
        showErrorView(null);
    }

    /**
     * Shows the error page with the message (a failed request passes its error text); an empty
     * message shows the default text.
     */
    public void showErrorView(String tip) {
        if (mErrorView == null) {
            mErrorView = addStateView(R.layout.lib_core_state_tip_view);
            mErrorView.setTag(new ErrorViewHolder(mErrorView));
        }
        bind(ViewHelper.ERROR, mErrorView, mErrorItem, tip, true);
        switchTo(mErrorView);
    }

    public void showTimeoutView() {
        if (mTimeoutView == null) {
            mTimeoutView = addStateView(R.layout.lib_core_state_tip_view);
            mTimeoutView.setTag(new TimeoutViewHolder(mTimeoutView));
        }
        // The timeout page always shows its default text and image.
        bind(ViewHelper.TIMEOUT, mTimeoutView, mTimeoutItem, null, true);
        switchTo(mTimeoutView);
    }

    public void showNoNetworkView() {
        if (mNoNetworkView == null) {
            mNoNetworkView = addStateView(R.layout.lib_core_state_tip_view);
            mNoNetworkView.setTag(new NoNetworkViewHolder(mNoNetworkView));
        }
        bind(ViewHelper.NOT_NETWORK, mNoNetworkView, mNoNetworkItem, null, true);
        switchTo(mNoNetworkView);
    }

    public void showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = addStateView(R.layout.lib_core_state_loading_view);
            mLoadingView.setTag(new LoadingViewHolder(mLoadingView));
        }
        // Passing false hides any image view the loading page has; only its tip is set.
        bind(ViewHelper.LOADING, mLoadingView, mLoadingItem, null, false);
        switchTo(mLoadingView);
    }

    private View addStateView(int layoutId) {
        // Passing this with attachToRoot false builds layout params for a FrameLayout without
        // adding the page. The explicit MATCH_PARENT params below then replace them, so the page
        // covers the content.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // Setting GONE before adding keeps the page out of sight until switchTo picks it.
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Fills the page's tip (the given one, or the item's default) and image through its holder.
     */
    private void bind(int state, View view, BaseItem item, String tip, boolean isShowImg) {
        TextView tvTip = mViewHelper.getTvTip(state, view);
        if (tvTip != null) {
            // An empty or null tip falls back to the item, e.g. showEmptyView("") shows the
            // default empty text.
            tvTip.setText(TextUtils.isEmpty(tip) ? item.getTip() : tip);
        }
        ImageView ivImg = mViewHelper.getImg(state, view);
        if (ivImg != null) {
            // A resId of 0 means no image, so the image view is hidden even when isShowImg is
            // true.
            if (isShowImg && item.getResId() != 0) {
                ivImg.setImageResource(item.getResId());
                ivImg.setVisibility(View.VISIBLE);
            } else {
                ivImg.setVisibility(View.GONE);
            }
        }
    }

    private void switchTo(View target) {
        // Ends running switches first (their hide callbacks set GONE), so only the view being
        // left and the target can be visible afterwards.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The view being left stays visible for its outgoing animation; every other page is
            // hidden now.
            if (child != target && child != mCurrentShowingView) {
                child.setVisibility(View.GONE);
            }
        }
        // Asking for the page already shown skips the animation, e.g. calling showErrorView twice
        // only changes the text.
        if (mCurrentShowingView == target) {
            target.setVisibility(View.VISIBLE);
            return;
        }
        // Off screen an animation would never run, and its end would never hide the old view.
        AnimationHelper.switchViewByAnim(isShown(), mAnimProvider, mCurrentShowingView, target);
        // Updated at once, even while the old view may still be fading, so a quick next switch
        // treats this target as the view to leave.
        mCurrentShowingView = target;
    }
}
