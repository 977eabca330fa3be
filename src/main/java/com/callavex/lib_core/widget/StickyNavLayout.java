/*
 * Links a collapsible header to scrolling lists through the nested-scrolling protocol. The lists
 * report their drags and flings, and this layout consumes the part it needs to move its own
 * scrollY between 0 (header shown) and the header height (tabs stuck). Children are taken by
 * position after inflation, and the content is measured to the view height minus the tab bar.
 * mTopViewHeight is refreshed on every size change and layout. Every scroll, including each fling
 * frame from the OverScroller, goes through the clamped scrollTo, which also reports progress to
 * the listener.
 */
package com.callavex.lib_core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

/**
 * 吸顶布局: a vertical layout of three children - a header, a tab bar (the indicator) and the
 * content (a ViewPager of lists). Scrolling a list up first scrolls the header away until the tab
 * bar sticks to the top; scrolling down brings the header back once the list is at its top. The
 * content is sized so that it fills the view under the stuck tab bar.
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent2 {

    /** Told how far the header is scrolled away (0 = shown, 1 = gone) and when the tabs stick. */
    public interface onStickStateChangeListener {
        void scrollPercent(float percent);

        void isStick(boolean stick);
    }

    private final NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);
    private final OverScroller mScroller;
    private View mTop;
    private View mNav;
    private View mContent;
    /**
     * Header height and also the largest scrollY allowed; scrolling to it hides the header
     * completely and sticks the tabs.
     */
    private int mTopViewHeight;
    /**
     * Last stick state, kept so that isStick is reported to the listener only when it flips.
     */
    private boolean mStick;
    private onStickStateChangeListener mListener;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
    }

    public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are picked by position: the first is the header, the second the tab bar and the
        // third the content; any that are missing stay null.
        mTop = getChildCount() > 0 ? getChildAt(0) : null;
        mNav = getChildCount() > 1 ? getChildAt(1) : null;
        mContent = getChildCount() > 2 ? getChildAt(2) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent != null) {
            int navHeight = mNav == null ? 0 : mNav.getMeasuredHeight();
            // Content fills the view minus the tab bar, so once the header is scrolled off, the
            // tabs and content exactly fill the view. Example: a view of 1920 with tabs of 120
            // gives content of 1800.
            int contentHeight = Math.max(0, getMeasuredHeight() - navHeight);
            if (mContent.getMeasuredHeight() != contentHeight) {
                // Also written into the layout params, so later layout passes keep this height.
                mContent.getLayoutParams().height = contentHeight;
                mContent.measure(MeasureSpec.makeMeasureSpec(mContent.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
                int topHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
                // The layout's measured height becomes at least header + tabs + content, which
                // leaves room to scroll the header away; for example, 300 + 120 + 1800 = 2220.
                setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), topHeight + navHeight + contentHeight));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Read again here, since the header can change height without this view changing size; the
        // scroll is then pulled back so it never exceeds the new header height.
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
        if (getScrollY() > mTopViewHeight) {
            scrollTo(0, mTopViewHeight);
        }
    }

    // ---- nested scrolling from the lists in the content ----

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts only vertical nested scrolls; horizontal ones, such as a page swipe, are not
        // taken.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mParentHelper.onNestedScrollAccepted(child, target, axes, type);
        // A new touch stops a running header fling, so the finger takes over at once.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mParentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // A list at its top that is pulled further down brings the header back.
        if (dyUnconsumed < 0 && getScrollY() > 0) {
            // dyUnconsumed is the part the list could not use, and it is capped at the current
            // scrollY; for example, scrollY 50 with dyUnconsumed -80 scrolls by -50.
            scrollBy(0, Math.max(dyUnconsumed, -getScrollY()));
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Runs before the list scrolls. An upward drag first hides the header, while a downward
        // drag shows the header only once the list cannot scroll any further up.
        boolean hideTop = dy > 0 && getScrollY() < mTopViewHeight;
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int before = getScrollY();
            scrollBy(0, dy);
            // Reports only what the clamped scrollTo really moved. Example: at scrollY 280 of a
            // 300 header, dy 50 consumes 20 and leaves 30 for the list.
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // An upward fling while the header is still visible is taken by this layout alone;
        // returning true keeps the list from flinging as well.
        if (velocityY > 0 && getScrollY() < mTopViewHeight) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // A downward fling that starts while the list is already at its top shows the header by
        // flinging this layout instead.
        if (velocityY < 0 && getScrollY() > 0 && !target.canScrollVertically(-1)) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    // ---- scrolling ----

    public void fling(int velocityY) {
        // Limits the fling to y values from 0 to mTopViewHeight; computeScroll then applies it
        // frame by frame.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called on each draw; while the scroller is running, it moves to the next position and
        // posts the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll passes through here and is clamped to 0..mTopViewHeight; for example, 400
        // with a 300 header becomes 300.
        y = Math.max(0, Math.min(y, mTopViewHeight));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Notifies even when y did not change, so the listener hears about every scroll request.
        notifyState(y);
    }

    private void notifyState(int y) {
        if (mListener == null) {
            // Without a listener the state is still tracked, so isStick stays correct.
            mStick = mTopViewHeight > 0 && y >= mTopViewHeight;
            return;
        }
        // Example: scrollY 150 with a 300 header gives 0.5; a header of zero height always reports
        // 0.
        float percent = mTopViewHeight == 0 ? 0 : y / (float) mTopViewHeight;
        mListener.scrollPercent(percent);
        // A header of zero height never counts as stuck.
        boolean stick = mTopViewHeight > 0 && y >= mTopViewHeight;
        if (stick != mStick) {
            mStick = stick;
            mListener.isStick(stick);
        }
    }

    public boolean isStick() {
        return mStick;
    }
}
