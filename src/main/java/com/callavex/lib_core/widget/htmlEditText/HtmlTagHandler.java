/*
 * Acts only when the closing body tag arrives and treats output at that point as the whole text.
 * It removes the previous text's tagged EditTexts and resets the ClickController. It then finds
 * each marker case-insensitively and covers it with a BlankSpan and a ClickableSpan that carry the
 * blank's index. One hidden EditText per marker is created and registered in marker order. A
 * posted placeFields, run once the TextView has a Layout, pairs the n-th tagged child of rootView
 * with the n-th BlankSpan and sets that child's margins and height.
 */
package com.callavex.lib_core.widget.htmlEditText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.xml.sax.XMLReader;

import java.util.Locale;

/**
 * Html.TagHandler that turns every input marker (e.g. "{input}") of an html text into a blank the
 * user can type into. When the body closes, each marker is replaced by an underlined gap; once the
 * TextView has laid the text out, an EditText is laid over each gap inside rootView (the
 * RelativeLayout holding the TextView). Typed values go to the ClickController.
 */
public class HtmlTagHandler implements android.text.Html.TagHandler {
    /** Marks the EditTexts this handler put in rootView, so a new text removes the old ones. */
    private static final String FIELD_TAG = "htmlEditText.blank";
    /**
     * Used both for the gap drawn by BlankSpan and for the width of the EditText over it, so the
     * field covers the gap exactly.
     */
    private static final int BLANK_WIDTH_DP = 72;

    private final TextView mTextView;
    private final RelativeLayout mRootView;
    private final Context mContext;
    private final ClickController mClickController;
    private final String mReplaceText;

    public HtmlTagHandler(TextView textView, RelativeLayout rootView, Context context,
                          ClickController clickController, String replaceText) {
        this.mTextView = textView;
        this.mRootView = rootView;
        this.mContext = context;
        this.mClickController = clickController;
        this.mReplaceText = replaceText;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Opening tags and every tag other than body pass through untouched, and a null or empty
        // marker leaves the text as it is.
        if (opening || !"body".equalsIgnoreCase(tag) || mReplaceText == null || mReplaceText.isEmpty()) {
            return;
        }
        removeOldFields();
        mClickController.reset();
        String marker = mReplaceText.toLowerCase(Locale.ROOT);
        int blankWidth = dp(BLANK_WIDTH_DP);
        int index = 0;
        int from = 0;
        while (true) {
            // Spans do not change the characters, so every search runs over the same text. from
            // moves past the last match: for "a{input}b{input}" the first match is 1..8 and the
            // second 9..16, then indexOf returns -1.
            int start = output.toString().toLowerCase(Locale.ROOT).indexOf(marker, from);
            if (start < 0) {
                break;
            }
            int end = start + marker.length();
            // A final copy, so each ClickableSpan keeps its own blank's number: 0 for the first
            // marker, 1 for the next.
            final int blankIndex = index++;
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the marker is not taken
            // into the blank.
            output.setSpan(new BlankSpan(blankWidth), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mClickController.onClickBlank(blankIndex);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // no link colour or underline: BlankSpan draws the blank
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        // With no marker, no fields are made and nothing is posted; the old fields were already
        // removed above.
        if (index > 0) {
            final int count = index;
            for (int i = 0; i < count; i++) {
                // Fields are added in marker order, so controller index i, the TextWatcher's index
                // i and blankIndex i all refer to the same blank.
                mClickController.addEditText(newField(i));
            }
            // Posted because the TextView has no Layout for the new text while the html is still
            // being parsed.
            mTextView.post(this::placeFields);
        }
    }

    private EditText newField(final int index) {
        EditText editText = new EditText(mContext);
        // The tag is how removeOldFields and placeFields tell these fields apart from the other
        // children of rootView.
        editText.setTag(FIELD_TAG);
        editText.setSingleLine(true);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setPadding(0, 0, 0, 0);
        editText.setGravity(Gravity.CENTER);
        // Uses the same pixel size as the TextView, so typed text matches the text around the
        // blank.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextView.getTextSize());
        editText.setTextColor(Color.parseColor("#2A9DFF"));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the controller's listener receives the full list once per
                // keystroke.
                mClickController.setValue(index, s.toString());
            }
        });
        // Stays hidden until placeFields has given it a position; until then it has zero margins
        // in rootView.
        editText.setVisibility(View.INVISIBLE);
        mRootView.addView(editText, new RelativeLayout.LayoutParams(dp(BLANK_WIDTH_DP),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    /** Lays each field over its blank, once the TextView has a layout. */
    private void placeFields() {
        Layout layout = mTextView.getLayout();
        CharSequence text = mTextView.getText();
        // With no layout yet, or text that is not spannable, this tries again on a later pass of
        // the message loop.
        if (layout == null || !(text instanceof Spannable)) {
            mTextView.post(this::placeFields);
            return;
        }
        Spannable spannable = (Spannable) text;
        BlankSpan[] spans = spannable.getSpans(0, spannable.length(), BlankSpan.class);
        int fieldIndex = 0;
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            // Non-field children are skipped. Fields beyond the number of spans are never placed
            // and stay invisible.
            if (!(child instanceof EditText) || !FIELD_TAG.equals(child.getTag()) || fieldIndex >= spans.length) {
                continue;
            }
            int start = spannable.getSpanStart(spans[fieldIndex++]);
            int line = layout.getLineForOffset(start);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
            // Margins are in rootView's coordinates: the TextView's left inside rootView, plus its
            // padding, plus the marker's x in the layout. For example, left 16, padding 8 and x
            // 120 give leftMargin 144.
            lp.leftMargin = mTextView.getLeft() + mTextView.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(start);
            lp.topMargin = mTextView.getTop() + mTextView.getTotalPaddingTop() + layout.getLineTop(line);
            // The field is exactly one text line tall, the line that holds the marker.
            lp.height = layout.getLineBottom(line) - layout.getLineTop(line);
            child.setLayoutParams(lp);
            child.setVisibility(View.VISIBLE);
        }
    }

    private void removeOldFields() {
        // Walks backwards so that removing a child does not shift the indexes still to be checked.
        for (int i = mRootView.getChildCount() - 1; i >= 0; i--) {
            View child = mRootView.getChildAt(i);
            if (child instanceof EditText && FIELD_TAG.equals(child.getTag())) {
                mRootView.removeViewAt(i);
            }
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 72 dp at density 1.33 is 95.76, plus 0.5 gives 96.26, which
        // truncates to 96.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Draws a gap of fixed width with a line under it in place of the marker. */
    static class BlankSpan extends ReplacementSpan {
        private final int width;

        BlankSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Copying the paint's metrics into fm keeps the line as tall as normal text, since the
            // replaced characters are not measured.
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            // The marker takes this fixed width whatever its length.
            return width;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            float old = paint.getStrokeWidth();
            // Gives a visible line even when the paint's stroke width is 0. The old width is
            // restored because this paint also draws the rest of the text.
            paint.setStrokeWidth(Math.max(1f, old));
            // Drawn 2 px below the baseline and inset 2 px at each end: at x 40 with width 198,
            // the line runs from 42 to 236.
            canvas.drawLine(x + 2, y + 2, x + width - 2, y + 2, paint);
            paint.setStrokeWidth(old);
        }
    }
}
