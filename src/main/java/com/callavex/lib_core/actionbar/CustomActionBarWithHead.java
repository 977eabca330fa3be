/*
 * Builds a variant of the title bar that inflates the same layout and styles it from its own
 * attribute set, whose names end in H. The constructor fixes the order: read the attributes,
 * inflate and add the single child, cache its views, then apply the fields. Unlike the plain bar,
 * the title color comes from the layout and setTitle also updates the stored title. The left icon
 * is wired to open a fixed ARouter route rather than a caller callback. Children are measured and
 * laid out in a vertical stack, as in the plain bar.
 */
package com.callavex.lib_core.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.lib_core.R;

public class CustomActionBarWithHead extends ViewGroup {

    private ImageView mIvActionbarLeftBack;
    private ImageView mNationIcon;

    private TextView mRightTitle;
    private ImageView mSearchImg;

    private TextView mTvActionbarTitle;
    private String title;

    /**
     * Public so callers can reach the status-bar spacer directly; setAttrs paints it with
     * statusColor.
     */
    public View mViewStatusBar;
    private OnBackClickListener mOnBackClickListener;
    private OnUserClickListener mOnUserClickListener;
    /**
     * Integer sp size from textSizeH, defaulting to 19; setAttrs applies it once.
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

    public CustomActionBarWithHead(Context context) {
        this(context, null);
    }

    public CustomActionBarWithHead(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Keeps the same step order as the plain bar. setAttrs reads the title view's current color,
     * so it must follow the inflate and initView steps.
     */
    public CustomActionBarWithHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        // The layout is inflated unattached, then added by hand so it is the only child measured
        // and laid out below.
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


    public TextView setRightTxt(String hint) {
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setText(hint);
        return mRightTitle;
    }

    /**
     * Like setRightTxt, but also forces the text to the white color resource.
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

    public ImageView setRightSearcIcon() {
        mSearchImg.setVisibility(View.VISIBLE);
        return mSearchImg;
    }

    /**
     * setRightSearcIcon and this method share one ImageView, so the last image set wins.
     */
    public ImageView setRightIcon(int id) {
        mSearchImg.setImageResource(id);
        mSearchImg.setVisibility(View.VISIBLE);
        return mSearchImg;
    }

    /**
     * 设置左图标
     *
     * @param id
     */
    public ImageView setLeftIcon(int id) {
        // Makes the left icon visible even when isShowBackH was false.
        mIvActionbarLeftBack.setImageResource(id);
        mIvActionbarLeftBack.setVisibility(View.VISIBLE);
        return mIvActionbarLeftBack;
    }

    /**
     * Uses the last child's measured width and the summed heights of all children. The single
     * inflated child therefore decides the size, and an empty bar is 0 by 0.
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
     * Stacks children downward from 0,0 using only their measured sizes, so the bounds passed in
     * are not used.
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
     * Every attribute here comes from the CustomActionBarWithHead styleable, so attributes written
     * for the plain bar have no effect on this view.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBarWithHead);
        textSize = typedArray.getInteger(R.styleable.CustomActionBarWithHead_textSizeH, 19);
        title = typedArray.getString(R.styleable.CustomActionBarWithHead_titleH);
        // titleColor is not read here; setAttrs takes it from the inflated title view.
        bgColor = typedArray.getColor(R.styleable.CustomActionBarWithHead_bgColorH, getResources().getColor(R.color.white));
        statusColor = typedArray.getColor(R.styleable.CustomActionBarWithHead_statusColorH, getResources().getColor(R.color.transparent));
        // The headIconH drawable replaces the image in the same left ImageView that the plain bar
        // uses for its back icon.
        backIconRe = typedArray.getDrawable(R.styleable.CustomActionBarWithHead_headIconH);
        isShowBack = typedArray.getBoolean(R.styleable.CustomActionBarWithHead_isShowBackH, true);
        isShowAdd = typedArray.getBoolean(R.styleable.CustomActionBarWithHead_isShowAddH, false);
        isShowBottomLine = typedArray.getBoolean(R.styleable.CustomActionBarWithHead_isShowBottomLineH, true);
        typedArray.recycle();
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Keeps the field in step with the view, although setAttrs has already run and does not
        // read it again.
        this.title = title;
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
            // The arrow goes on the end side at its intrinsic size and stays after later title
            // changes.
            mTvActionbarTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray, 0);
        }
    }

    private void setAttrs() {

        mViewStatusBar.setBackgroundColor(statusColor);
        // initAttrs in this class never sets titleColor, so the layout's title color is used.
        titleColor = mTvActionbarTitle.getCurrentTextColor();
        mTvActionbarTitle.setTextColor(titleColor);
        mTvActionbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mTvActionbarTitle.setText(title);
        // Only the title view gets bgColor; the other parts of the inflated layout keep their own
        // backgrounds.
        mTvActionbarTitle.setBackgroundColor(bgColor);
        if (backIconRe != null) {
            mIvActionbarLeftBack.setImageDrawable(backIconRe);
        }
        // With isShowBackH defaulting to true, the left icon shows unless XML hides it.
        mIvActionbarLeftBack.setVisibility(isShowBack ? VISIBLE : GONE);
        mBottomLine.setVisibility(isShowBottomLine ? VISIBLE : GONE);
    }


    /**
     * 左侧图标点击跳转到我的页面
     */
    public void setOnBackClickListener() {
        // Replaces any earlier click listener on the left icon with navigation to the shown route,
        // using the clicked view's context. No caller callback runs.
        mIvActionbarLeftBack.setOnClickListener(v -> {
                    ARouter.getInstance().build("/mine/MineActivity").navigation(v.getContext());
                    // Reports the tap after navigation has been requested.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
    }

    /**
     * 添加用户图标点击事件
     */
    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        // Registering a listener reveals the user icon, even when that listener is null.
        mNationIcon.setVisibility(View.VISIBLE);
        mOnUserClickListener = onUserClickListener;
        mNationIcon.setOnClickListener(v -> {
                    // The field is read at click time, so a later call swaps both the handler and
                    // the callback.
                    if (mOnUserClickListener != null) {
                        mOnUserClickListener.onUserClick(v);
                    }
                    // Runs whether or not a callback is set, so every tap on the user icon is
                    // reported.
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
