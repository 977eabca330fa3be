/*
 * Draws one to four bitmaps from raw resources into a square tile whose side is taken from the
 * view's measured width. A one-shot pre-draw listener records that width through setmSide, which
 * decodes and scales each resource to a size chosen by how many there are, stores the results and
 * requests a redraw. onDraw then places the scaled bitmaps in one of four fixed arrangements, with
 * spacing derived from a margin of one twentieth of the side. setmResourceList must be called
 * before the first pre-draw, because the bitmaps are only rebuilt when the width changes.
 */
package com.callavex.dimapp.busi_mine.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BrandView extends View {
    private Context mContext;       // 上下文
    private Paint mPaint;           // 画笔
    private List<Integer> mResourceList = null;

    /**
     * Zero until the first pre-draw, and all sizes and positions are derived from it; the width is
     * treated as the side of a square area.
     */
    private int mSide = 0;          // 父布局的一边长。 父布局正方形。
    private List<Bitmap> mBitmapList = null;
    private Rect mSrcRect = null; //画布大小


    public BrandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public BrandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing only places bitmaps, so an empty list with a known side draws nothing.
        if (!ObjectUtils.isEmpty(mBitmapList) || mSide > 0) {
            mDrawBrand(canvas);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        WeakReference<View> weakView = new WeakReference<>(this);
        // The listener removes itself on its first call, so the side is captured once; returning
        // true lets that frame draw.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 取消监听
                getViewTreeObserver().removeOnPreDrawListener(this);
                // 获取到的，view的width
                int width = weakView.get().getWidth();

                setmSide(width);
                return true;
            }
        });
    }

    private void mDrawBrand(Canvas canvas) {
        // Example with a side of 400: margin 20. One bitmap of 320 sits at (40,40); two of 160 sit
        // at x 20 and 220 with y 200 - 90 = 110; three of 170 sit at (110,20), (20,210) and
        // (210,210); four of 160 sit at (20,20), (220,20), (20,220) and (220,220).
        int margin = mSide / 20;

        if (mBitmapList.size() == 1) {
            Bitmap bitmap = mBitmapList.get(0);
            canvas.drawBitmap(bitmap, margin * 2, margin * 2, mPaint);
        } else if (mBitmapList.size() == 2) {
            Bitmap bitmap = mBitmapList.get(0);
            canvas.drawBitmap(bitmap, margin, mSide / 2 - (mSide / 2 - margin) / 2, mPaint);

            Bitmap bitmap1 = mBitmapList.get(1);
            canvas.drawBitmap(bitmap1, mSide / 2 + margin, mSide / 2 - (mSide / 2 - margin) / 2, mPaint);
        } else if (mBitmapList.size() == 3) {
            Bitmap bitmap = mBitmapList.get(0);
            canvas.drawBitmap(bitmap, mSide / 2 - (mSide / 2 - margin) / 2, margin, mPaint);

            Bitmap bitmap1 = mBitmapList.get(1);
            canvas.drawBitmap(bitmap1, margin, mSide / 2 + margin / 2, mPaint);

            Bitmap bitmap2 = mBitmapList.get(2);
            canvas.drawBitmap(bitmap2, mSide / 2 + margin / 2, mSide / 2 + margin / 2, mPaint);
        } else if (mBitmapList.size() >= 4) {
            Bitmap bitmap = mBitmapList.get(0);
            canvas.drawBitmap(bitmap, margin, margin, mPaint);

            canvas.drawBitmap(mBitmapList.get(1), mSide / 2 + margin, margin, mPaint);

            canvas.drawBitmap(mBitmapList.get(2), margin, mSide / 2 + margin, mPaint);

            Bitmap bitmap3 = mBitmapList.get(3);
            canvas.drawBitmap(bitmap3, mSide / 2 + margin, mSide / 2 + margin, mPaint);
        }
    }

    private Bitmap mCreateBitmap(int rawId, int count) {
        // Each call decodes the raw resource afresh, so the full-size bitmap is only used to build
        // the scaled copy.
        Bitmap bitmapOrg = BitmapFactory.decodeStream(getResources().openRawResource(rawId));
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();

        int margin = mSide / 20;
        int newSize = 0;

        // The count is the size of the resource list, so every bitmap in one tile gets the same
        // size, matching the layout chosen in mDrawBrand.
        if (count == 1) {
            newSize = mSide - margin * 4;
        } else if (count == 2) {
            newSize = mSide / 2 - margin * 2;
        } else if (count == 3) {
            newSize = mSide / 2 - margin - margin / 2;
        } else if (count >= 4) {
            newSize = mSide / 2 - margin * 2;
        }

        // Width and height are scaled separately to the same target, so a non-square source is
        // stretched into a square of newSize.
        float scaleWidth = ((float) newSize) / width;
        float scaleHeight = ((float) newSize) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
    }

    private void setmSide(int side) {
        // An unchanged width returns early, so resources set after the side is known are not
        // decoded again until the width changes.
        if (mSide != side) {
            mSide = side;
        } else {
            return;
        }

        mSrcRect = new Rect(0, 0, mSide, mSide);

        mBitmapList = new ArrayList<>();
        if (mResourceList != null && mResourceList.size() > 0) {
            for (Integer item : mResourceList) {
                // Null entries are skipped, but the count passed for sizing still includes them,
                // so sizes follow the list's full length.
                if (null != item) {
                    Bitmap bitmap = mCreateBitmap(item, mResourceList.size());
                    mBitmapList.add(bitmap);
                }
            }
        }

        // Requests the draw that uses the freshly built bitmap list.
        invalidate();
    }

    public void setmResourceList(List<Integer> mResourceList) {
        this.mResourceList = mResourceList;
    }
}
