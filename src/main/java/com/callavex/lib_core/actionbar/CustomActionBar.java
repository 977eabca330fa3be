/*
 * Builds a title bar as a ViewGroup that inflates one shared layout as its single child and then
 * styles it from XML attributes. The constructor's order matters. initAttrs reads the styled
 * attributes into fields. The layout is then inflated and added, and initView caches the child
 * views. setAttrs pushes the fields into those views, so it depends on both earlier steps. The
 * public setters later change the cached views' text, icons and visibility. The click setters wrap
 * caller listeners so that each tap also reaches the analytics helper. Measuring and layout stack
 * the children vertically and size the bar to fit them.
 */
package com.callavex.lib_core.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.lib_core.R;

public class CustomActionBar extends ViewGroup {

    private ImageView mIvActionbarLeftBack;
    private ImageView mNationIcon;

    private TextView mRightTitle;
    private ImageView mSearchImg;

    private TextView mTvActionbarTitle;
    private String title;

    /**
     * Public so callers can reach the status-bar spacer directly; setAttrs gives it the
     * statusColor background.
     */
    public View mViewStatusBar;
    private OnBackClickListener mOnBackClickListener;
    private OnUserClickListener mOnUserClickListener;
    /**
     * Title size in sp. It is read as a plain integer attribute rather than a dimension, and
     * defaults to 19.
     */
    private int textSize;
    private int titleColor;
    private int bgColor;

    private View mBottomLine;
    private int statusColor;

    private Drawable backIconRe;
    private boolean isShowBack;
    private boolean isShowAdd;
    private boolean isShowBottomLine;

    /**
     * With null attributes every default in initAttrs applies: size 19, white title, white
     * background, transparent status bar, and the back icon and bottom line shown. backIconRe
     * stays null, so the layout's own icon is kept.
     */
    public CustomActionBar(Context context) {
        this(context, null);
    }

    /**
     * defStyleAttr is dropped, so a theme default style never reaches obtainStyledAttributes.
     */
    public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        // The layout is inflated with this view as the parent but not attached, so its root gets
        // layout params from this parent and is then added by hand. initView must come after this,
        // because the child views only exist inside the inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.action_bar_layout, this, false);
        addView(view);
        initView(view);
        setAttrs();
    }

    private void initView(View view) {
        mIvActionbarLeftBack = (ImageView) view.findViewById(R.id.mIvActionBarBack);
        mNationIcon = (ImageView) view.findViewById(R.id.mIvNationIcon);

        mTvActionbarTitle = (TextView) view.findViewById(R.id.mTvActionbarTitle);
        mViewStatusBar = view.findViewById(R.id.mViewStatusBar);
        mRightTitle = view.findViewById(R.id.right_txt);
        mSearchImg = view.findViewById(R.id.search);

        mBottomLine = view.findViewById(R.id.line);
    }


    /**
     * Returns the right text view so callers can add a click listener or further styling.
     */
    public TextView setRightTxt(String hint) {
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setText(hint);
        return mRightTitle;
    }

    /**
     * Behaves like setRightTxt but also forces the text to the white color resource; the string is
     * used as given, not looked up as a resource.
     */
    public TextView setRightTxtResouce(String hint) {
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setText(hint);
        mRightTitle.setTextColor(getResources().getColor(R.color.white));
        return mRightTitle;
    }

    public void setRightTxtVisiable(boolean visiable) {
        mRightTitle.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setLeftBackVisiable(boolean visiable) {
        mIvActionbarLeftBack.setVisibility(visiable ? VISIBLE : GONE);
    }

    /**
     * Only reveals the right icon, keeping whatever image the layout or setRightIcon put there.
     */
    public ImageView setRightSearcIcon() {
        mSearchImg.setVisibility(View.VISIBLE);
        return mSearchImg;
    }

    /**
     * Shares the same ImageView as setRightSearcIcon, so each call replaces the image the other
     * one shows.
     */
    public ImageView setRightIcon(int id) {
        mSearchImg.setImageResource(id);
        mSearchImg.setVisibility(View.VISIBLE);
        return mSearchImg;
    }

    /**
     * Measures each child with the parent's specs, then uses the last child's width and the sum of
     * all children's heights. With the single inflated child this is just that child's size; with
     * no children the bar measures 0 by 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widths = 0;
        int heights = 0;
        int count = getChildCount();
        if (count > 0) {
            int cWidth = 0;
            int cheight = 0;
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                measureChild(view, widthMeasureSpec, heightMeasureSpec);//测量子视图
                cWidth = view.getMeasuredWidth();
                cheight = view.getMeasuredHeight();
                widths = cWidth;
                heights += cheight;
            }
        }
        setMeasuredDimension(widths, heights);//存储根据子视图算出的宽高

    }

    /**
     * Places children top to bottom from this view's own origin and ignores l, t, r and b. cRight
     * accumulates widths: a 300-wide child followed by a 200-wide one would span x 0 to 500. The
     * one inflated child lands at 0,0 with its measured size.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int cLeft = 0;
        int cTop = 0;
        int cRight = 0;
        int cBottom = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int getMeasureWidth = view.getMeasuredWidth();
            int getMeasureHeight = view.getMeasuredHeight();
            cRight = cRight + getMeasureWidth;
            cBottom = cBottom + getMeasureHeight;
            view.layout(cLeft, cTop, cRight, cBottom);
            cTop = cTop + getMeasureHeight;
        }
    }

    /**
     * Reads each attribute once and recycles the TypedArray afterwards. A missing backIonc leaves
     * backIconRe null, which setAttrs treats as keeping the layout's icon.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBar);
        textSize = typedArray.getInteger(R.styleable.CustomActionBar_textSize, 19);
        title = typedArray.getString(R.styleable.CustomActionBar_title);
        titleColor = typedArray.getColor(R.styleable.CustomActionBar_titleColor, Color.WHITE);
        bgColor = typedArray.getColor(R.styleable.CustomActionBar_bgColor, getResources().getColor(R.color.white));
        statusColor = typedArray.getColor(R.styleable.CustomActionBar_statusColor, getResources().getColor(R.color.transparent));
        backIconRe = typedArray.getDrawable(R.styleable.CustomActionBar_backIonc);
        isShowBack = typedArray.getBoolean(R.styleable.CustomActionBar_isShowBack, true);
        isShowAdd = typedArray.getBoolean(R.styleable.CustomActionBar_isShowAdd, false);
        isShowBottomLine = typedArray.getBoolean(R.styleable.CustomActionBar_isShowBottomLine, true);
        typedArray.recycle();
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Only the TextView changes; the title field keeps the XML value.
        if (mTvActionbarTitle != null) {
            mTvActionbarTitle.setText(title);
        }
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        if (mTvActionbarTitle != null) {
            return mTvActionbarTitle.getText().toString();
        }
        // Fixed fallback, returned only when the title view is null.
        return "一车通保";
    }

    /**
     * 设置标题和右侧drawable
     */
    public void setTitleDrawableRight(String title) {
        if (mTvActionbarTitle != null) {
            mTvActionbarTitle.setText(title);
            // Puts the gray arrow at the end side using its intrinsic size. No other setter clears
            // it, so it stays after later setTitle calls.
            mTvActionbarTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray, 0);
        }
    }

    /**
     * Requires initAttrs and initView to have run first. bgColor colours only the title view, not
     * the whole bar.
     */
    private void setAttrs() {

        mViewStatusBar.setBackgroundColor(statusColor);
        mTvActionbarTitle.setTextColor(titleColor);
        mTvActionbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mTvActionbarTitle.setText(title);
        mTvActionbarTitle.setBackgroundColor(bgColor);
        if (backIconRe != null) {
            mIvActionbarLeftBack.setImageDrawable(backIconRe);
        }
        mIvActionbarLeftBack.setVisibility(isShowBack ? VISIBLE : GONE);
        mBottomLine.setVisibility(isShowBottomLine ? VISIBLE : GONE);
    }

    /**
     * 设置左图标
     *
     * @param id
     */
    public ImageView setLeftIcon(int id) {
        // Also forces the icon visible, overriding isShowBack set to false or an earlier
        // setLeftBackVisiable(false).
        mIvActionbarLeftBack.setImageResource(id);
        mIvActionbarLeftBack.setVisibility(View.VISIBLE);
        return mIvActionbarLeftBack;
    }

    /**
     * 添加返回点击事件
     *
     * @param onBackClickListener
     */
    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        // Each call replaces both the stored listener and the click handler. Passing null leaves a
        // handler that only reports the tap.
        mOnBackClickListener = onBackClickListener;
        mIvActionbarLeftBack.setOnClickListener(v -> {
                    if (mOnBackClickListener != null) {
                        mOnBackClickListener.onBackClick(v);
                    }
                    // Runs after the caller's callback, so the tap is reported whether or not a
                    // listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
    }


    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        // Registering a listener reveals the user icon, even when the listener is null.
        mNationIcon.setVisibility(View.VISIBLE);
        mOnUserClickListener = onUserClickListener;
        mNationIcon.setOnClickListener(v -> {
                    if (mOnUserClickListener != null) {
                        mOnUserClickListener.onUserClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
    }

    private void initListener() {
    }

    public interface OnBackClickListener {
        void onBackClick(View v);
    }

    public interface OnAddClickListener {
        void onAddClick(View v);
    }

    public interface OnUserClickListener {
        void onUserClick(View v);
    }
}
