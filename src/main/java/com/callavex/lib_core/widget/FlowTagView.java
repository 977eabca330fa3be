/*
 * Lays out its string tags itself in onMeasure and stores one rectangle per tag in mItemRects;
 * onDraw paints these and findItem searches them for taps. The setters only store values. commit
 * clears the selection and asks for a new measure and draw, so changes appear only after it runs.
 * A tag is highlighted while it is pressed, and stays selected after a tap that starts and ends on
 * it, until another tag is tapped or commit runs again.
 */
package com.callavex.lib_core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Rounded tags laid out in rows that wrap, of which the user can select one. Configure it with
 * the chained setters and finish with commit():
 * <pre>
 * view.datas(names).textColor(normal, selected).backgroundColor(normal, selected)
 *         .textSize(px).itemHeight(px).listener(listener).commit();
 * </pre>
 */
public class FlowTagView extends View {

    /**
     * Called when a tag is tapped, with its index in the data.
     */
    public interface OnTagSelectedListener {
        void onTagSelected(FlowTagView parent, int position);
    }

    /**
     * Never null, because datas turns a null array into an empty one.
     */
    private String[] mDatas = new String[0];
    private int mTextColor = Color.parseColor("#666666");
    private int mSelectedTextColor = Color.WHITE;
    private int mBackgroundColor = Color.parseColor("#F5F5F5");
    private int mSelectedBackgroundColor = Color.parseColor("#2A9DFF");
    private float mTextSize;
    private float mItemHeight;
    private OnTagSelectedListener mListener;

    /**
     * These three spacings are fixed by the constructor at 12, 8 and 8 dp; no setter changes them.
     */
    private final float mItemPadding;
    private final float mHorizontalSpace;
    private final float mVerticalSpace;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt on every measure; index i holds the rectangle of mDatas[i].
     */
    private final List<RectF> mItemRects = new ArrayList<>();

    /**
     * Index of the selected tag and of the tag being pressed, with -1 for none; either one draws
     * the tag in the selected colours.
     */
    private int mSelectedPosition = -1;
    private int mPressedPosition = -1;

    public FlowTagView(Context context) {
        this(context, null);
    }

    public FlowTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults of 12 sp text and a 25 dp height apply until textSize or itemHeight replace
        // them with px values.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mItemHeight = dp2px(25);
        mItemPadding = dp2px(12);
        mHorizontalSpace = dp2px(8);
        mVerticalSpace = dp2px(8);
    }

    public FlowTagView datas(String[] datas) {
        mDatas = datas == null ? new String[0] : datas;
        return this;
    }

    public FlowTagView textColor(int normalColor, int selectedColor) {
        mTextColor = normalColor;
        mSelectedTextColor = selectedColor;
        return this;
    }

    public FlowTagView backgroundColor(int normalColor, int selectedColor) {
        mBackgroundColor = normalColor;
        mSelectedBackgroundColor = selectedColor;
        return this;
    }

    /**
     * Text size in px.
     */
    public FlowTagView textSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    /**
     * Height of one tag in px.
     */
    public FlowTagView itemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        return this;
    }

    public FlowTagView listener(OnTagSelectedListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Applies the settings: the tags are laid out again with nothing selected.
     */
    public void commit() {
        mSelectedPosition = -1;
        mPressedPosition = -1;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextPaint.setTextSize(mTextSize);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit the tags never wrap and all sit on one row.
        float maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Float.MAX_VALUE : widthSize - getPaddingRight();

        mItemRects.clear();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float usedRight = getPaddingLeft();
        for (String data : mDatas) {
            String text = data == null ? "" : data;
            // A tag is capped at the full inner width of a row, so a very long text gets a tag as
            // wide as the view and onDraw clips its text.
            float itemWidth = Math.min(mTextPaint.measureText(text) + mItemPadding * 2, maxRight - getPaddingLeft());
            // A tag that does not fit after others starts a new row.
            if (left > getPaddingLeft() && left + itemWidth > maxRight) {
                left = getPaddingLeft();
                top += mItemHeight + mVerticalSpace;
            }
            RectF rect = new RectF(left, top, left + itemWidth, top + mItemHeight);
            mItemRects.add(rect);
            usedRight = Math.max(usedRight, rect.right);
            left = rect.right + mHorizontalSpace;
        }

        // With no tags, only the paddings count toward the height.
        float contentBottom = mItemRects.isEmpty() ? getPaddingTop() : top + mItemHeight;
        // The desired width is that of the widest row, not the limit, so wrap_content shrinks to
        // fit the tags; resolveSize then fits both sizes to the parent's spec.
        int desiredWidth = (int) Math.ceil(usedRight) + getPaddingRight();
        int desiredHeight = (int) Math.ceil(contentBottom) + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mTextPaint.setTextSize(mTextSize);
        // A radius of half the height makes both ends fully round.
        float radius = mItemHeight / 2f;
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Bounded by both lists, because datas can change after the last measure and before commit
        // triggers a new one.
        for (int i = 0; i < mItemRects.size() && i < mDatas.length; i++) {
            RectF rect = mItemRects.get(i);
            boolean selected = i == mSelectedPosition || i == mPressedPosition;
            mBackgroundPaint.setColor(selected ? mSelectedBackgroundColor : mBackgroundColor);
            canvas.drawRoundRect(rect, radius, radius, mBackgroundPaint);

            mTextPaint.setColor(selected ? mSelectedTextColor : mTextColor);
            String text = mDatas[i] == null ? "" : mDatas[i];
            float textWidth = mTextPaint.measureText(text);
            float x = rect.centerX() - textWidth / 2f;
            // Ascent is negative, so subtracting the mean of ascent and descent puts the middle of
            // the text on the rect's centre line.
            float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2f;
            canvas.save();
            // The clip keeps the text of a capped tag inside its rectangle.
            canvas.clipRect(rect);
            canvas.drawText(text, x, baseline, mTextPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedPosition = findItem(event.getX(), event.getY());
                invalidate();
                // Consuming ACTION_DOWN on a tag is what delivers the later ACTION_UP to this
                // view; off a tag, the default View handling decides.
                return mPressedPosition >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                int position = findItem(event.getX(), event.getY());
                // A tap counts only when it ends on the tag where it began; sliding onto another
                // tag selects nothing.
                boolean hit = position >= 0 && position == mPressedPosition;
                mPressedPosition = -1;
                if (hit) {
                    mSelectedPosition = position;
                    invalidate();
                    // performClick runs the view's normal click handling and accessibility event
                    // before the tag listener is told.
                    performClick();
                    if (mListener != null) {
                        mListener.onTagSelected(this, position);
                    }
                    return true;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mPressedPosition = -1;
                invalidate();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rectangles never overlap, so the first match is the only one; -1 means the point lies in a
     * gap or in the padding.
     */
    private int findItem(float x, float y) {
        for (int i = 0; i < mItemRects.size(); i++) {
            if (mItemRects.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
