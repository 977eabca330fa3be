/*
 * Draws the flag label over the image only while select is set, and works out the label's
 * rectangle on each draw. The touch handler reuses that rectangle, so the tap area always matches
 * the label last drawn. Touches are handled only after enable() and once a listener is set.
 */
package com.lansalix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A case picture that may carry a damage-type flag: when marking is on (setSelect(true)) a label
 * in the top-left corner shows the type (or "标记损失" while none is set); a tap on the label
 * reports onFlagClick, a tap elsewhere onOtherClick.
 */
public class CaseTypeImageView extends AppCompatImageView {

    public interface OnCaseClickListener {
        void onFlagClick();

        void onOtherClick();
    }

    private final Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF flag = new RectF();
    private boolean select;
    private boolean enabled;
    private String content;
    private OnCaseClickListener listener;

    public CaseTypeImageView(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        bg.setColor(Color.parseColor("#CC1E6FD9"));
        text.setColor(Color.WHITE);
        // 14 scaled by the screen density, so the label keeps its size across screens; at density
        // 3 that is 42 pixels.
        text.setTextSize(14 * d);
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    public void enable() {
        enabled = true;
    }

    public void setTextContent(String content) {
        this.content = content;
        invalidate();
    }

    public String getTextContent() {
        return content;
    }

    public void setOnCaseClickListener(OnCaseClickListener listener) {
        this.listener = listener;
    }

    private String label() {
        return TextUtils.isEmpty(content) ? "标记损失" : content;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (select) {
            // The padding is half the text size. At 42 px text the padding is 21, so the label box
            // is the text width plus 42 wide and 84 high, with corners of radius 21.
            float pad = text.getTextSize() / 2;
            flag.set(0, 0, text.measureText(label()) + 2 * pad, text.getTextSize() + 2 * pad);
            canvas.drawRoundRect(flag, pad, pad, bg);
            // The y value is pad plus 0.85 of the text size, since drawText places text by its
            // baseline and not by its top.
            canvas.drawText(label(), pad, pad + text.getTextSize() * 0.85f, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without enable() or a listener the view behaves like a plain image view; nothing turns
        // enable() off again.
        if (!enabled || listener == null) {
            return super.onTouchEvent(event);
        }
        // Once enabled, every event is consumed and only the finger's lift counts as a tap. With
        // select off no flag is drawn, so every tap counts as other.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (select && flag.contains(event.getX(), event.getY())) {
                listener.onFlagClick();
            } else {
                listener.onOtherClick();
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
