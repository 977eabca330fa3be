package com.callavex.lib_core.dropmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callavex.lib_core.dropmenu.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单: a row of tabs above the content the layout puts inside this view (its first
 * child). A tab opens its menu's view over the content, on a dimmed frame; tapping the tab again,
 * the dimmed part or calling close() shuts it.
 */
public class DropDownMenu extends RelativeLayout {
    private static final int COLOR_TAB = Color.parseColor("#333333");
    private static final int COLOR_TAB_OPEN = Color.parseColor("#2A9DFF");
    private static final int COLOR_DIM = Color.parseColor("#80000000");

    private LinearLayout mTabLayout;
    private FrameLayout mFrameLayoutContainer;
    private View mContentView;
    private MenuAdapter mMenuAdapter;
    private final List<TextView> mTabs = new ArrayList<>();
    private final List<View> mMenuViews = new ArrayList<>();
    private int mOpenPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setId(View.generateViewId());
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTabLayout.setBackgroundColor(Color.WHITE);
        mFrameLayoutContainer = new FrameLayout(context);
        mFrameLayoutContainer.setBackgroundColor(COLOR_DIM);
        mFrameLayoutContainer.setVisibility(GONE);
        mFrameLayoutContainer.setOnClickListener(v -> close());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        LayoutParams tabParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        tabParams.addRule(ALIGN_PARENT_TOP);
        addView(mTabLayout, tabParams);

        View divider = new View(getContext());
        divider.setId(View.generateViewId());
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(BELOW, mTabLayout.getId());
        addView(divider, dividerParams);

        if (mContentView != null) {
            LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentParams.addRule(BELOW, divider.getId());
            mContentView.setLayoutParams(contentParams);
        }

        LayoutParams frameParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.addRule(BELOW, divider.getId());
        addView(mFrameLayoutContainer, frameParams);
    }

    /** Builds the tabs and the menu views from the adapter. */
    public void setMenuAdapter(MenuAdapter adapter) {
        if (mTabLayout.getParent() == null) {
            // Made in code rather than inflated: lay the parts out now.
            onFinishInflate();
        }
        close();
        mMenuAdapter = adapter;
        mTabs.clear();
        mMenuViews.clear();
        mTabLayout.removeAllViews();
        mFrameLayoutContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getMenuCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine(true);
            tab.setOnClickListener(v -> switchMenu(position));
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
            setTabText(i, adapter.getMenuTitle(i));

            View menuView = adapter.getView(i, mFrameLayoutContainer);
            mMenuViews.add(menuView);
            if (menuView != null) {
                menuView.setVisibility(GONE);
                // Clicks on the menu itself must not reach the dimmed frame (which closes it).
                menuView.setClickable(true);
                if (menuView.getParent() == null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.bottomMargin = adapter.getBottomMargin(i);
                    mFrameLayoutContainer.addView(menuView, lp);
                }
            }
        }
    }

    /** Shows text in place of a tab's title (e.g. the chosen value). */
    public void setPositionIndicatorText(int position, String text) {
        if (position >= 0 && position < mTabs.size()) {
            setTabText(position, text);
        }
    }

    /** Opens the menu at position, or closes it when it is the one open. */
    public void switchMenu(int position) {
        if (position < 0 || position >= mMenuViews.size()) {
            return;
        }
        if (mOpenPosition == position) {
            close();
            return;
        }
        for (int i = 0; i < mMenuViews.size(); i++) {
            View v = mMenuViews.get(i);
            if (v != null) {
                v.setVisibility(i == position ? VISIBLE : GONE);
            }
        }
        mOpenPosition = position;
        mFrameLayoutContainer.setVisibility(VISIBLE);
        mFrameLayoutContainer.bringToFront();
        refreshTabs();
    }

    public boolean isShowing() {
        return mOpenPosition >= 0;
    }

    /** Closes the open menu, if any. */
    public void close() {
        for (View v : mMenuViews) {
            if (v != null) {
                v.setVisibility(GONE);
            }
        }
        mOpenPosition = -1;
        mFrameLayoutContainer.setVisibility(GONE);
        refreshTabs();
    }

    private void setTabText(int position, String text) {
        TextView tab = mTabs.get(position);
        tab.setTag(text == null ? "" : text);
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            boolean open = i == mOpenPosition;
            tab.setText(tab.getTag() + (open ? " ▲" : " ▼"));
            tab.setTextColor(open ? COLOR_TAB_OPEN : COLOR_TAB);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
