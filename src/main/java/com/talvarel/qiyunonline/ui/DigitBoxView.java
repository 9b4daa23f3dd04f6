/*
 * Draws a row of square boxes, one per allowed digit, with a filled dot in each box that holds a
 * digit. The digits live in a StringBuilder that changes only through append, removeLast and
 * clearDigits, and each of these invalidates the view so that the dots are redrawn. onMeasure asks
 * for 44dp boxes with 8dp gaps and shrinks the boxes to fit the width it is given. onDraw
 * recomputes the box size from the actual size and centres the row.
 */
package com.talvarel.qiyunonline.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talvarel.qiyunonline.R;

/**
 * Row of equal boxes, one per digit of a secret code, each entered digit shown as a dot. Holds the
 * digits typed so far; the subclasses decide whom to tell about changes.
 */
abstract class DigitBoxView extends View {

    /**
     * The number of boxes and the maximum number of digits, fixed at construction.
     */
    private final int length;
    private final StringBuilder digits = new StringBuilder();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /**
     * The 8dp gap and 6dp dot radius are converted to pixels with the screen density.
     */
    private final float boxSpacing;
    private final float dotRadius;

    DigitBoxView(Context context, AttributeSet attrs, int length) {
        super(context, attrs);
        this.length = length;
        float density = getResources().getDisplayMetrics().density;
        boxSpacing = 8 * density;
        dotRadius = 6 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1 * density);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.digit_box_border));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.digit_box_dot));
        // Lets the view take focus and receive clicks.
        setFocusable(true);
        setClickable(true);
    }

    final int maxLength() {
        return length;
    }

    final String digits() {
        return digits.toString();
    }

    /**
     * Appends the digits of text until the boxes are full. Returns false if nothing was added.
     */
    final boolean append(String text) {
        if (text == null) {
            return false;
        }
        boolean added = false;
        // Stops as soon as the boxes are full, and skips characters that are not digits. For
        // example, with length 4 holding "12", appending "a345" adds 3 and 4 and drops 5.
        // Character.isDigit also accepts non-ASCII digits.
        for (int i = 0; i < text.length() && digits.length() < length; i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
                added = true;
            }
        }
        // Redraws only when something changed.
        if (added) {
            invalidate();
        }
        return added;
    }

    /**
     * Removes the last digit. Returns false if there was none.
     */
    final boolean removeLast() {
        if (digits.length() == 0) {
            return false;
        }
        // Drops the newest digit, so the last dot disappears.
        digits.deleteCharAt(digits.length() - 1);
        invalidate();
        return true;
    }

    final void clearDigits() {
        digits.setLength(0);
        invalidate();
    }

    final boolean isFull() {
        return digits.length() == length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 44dp is the preferred box size.
        int defaultBox = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        // For example, at density 1 with length 6 this is 44*6 + 8*5 = 304 px, plus horizontal
        // padding.
        int wantedWidth = (int) (defaultBox * length + boxSpacing * (length - 1))
                + getPaddingLeft() + getPaddingRight();
        // Honours an exact or at-most width from the parent.
        int width = resolveSize(wantedWidth, widthMeasureSpec);
        // Boxes shrink to fit but never grow past 44dp. For example, a width of 200 px with no
        // padding and length 6 gives (200 - 40) / 6, about 26.7 px.
        float boxSize = Math.min(defaultBox,
                (width - getPaddingLeft() - getPaddingRight() - boxSpacing * (length - 1)) / length);
        // The height is one box plus the vertical padding.
        int height = resolveSize((int) boxSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The box size must fit both the height and an equal share of the width after the gaps.
        float boxSize = Math.min(contentHeight, (contentWidth - boxSpacing * (length - 1)) / length);
        // Nothing is drawn when the view is too small for any box.
        if (boxSize <= 0) {
            return;
        }
        // The row is centred horizontally in the view.
        float rowWidth = boxSize * length + boxSpacing * (length - 1);
        float left = getPaddingLeft() + (contentWidth - rowWidth) / 2;
        float top = getPaddingTop() + (contentHeight - boxSize) / 2;
        // Insetting by half the stroke keeps each border inside its box instead of spilling past
        // the edges.
        float half = borderPaint.getStrokeWidth() / 2;
        for (int i = 0; i < length; i++) {
            float x = left + i * (boxSize + boxSpacing);
            box.set(x + half, top + half, x + boxSize - half, top + boxSize - half);
            canvas.drawRect(box, borderPaint);
            if (i < digits.length()) {
                // The dot radius is capped at a quarter of the box, so a 20 px box gets a 5 px dot
                // instead of 6dp.
                canvas.drawCircle(box.centerX(), box.centerY(), Math.min(dotRadius, boxSize / 4), dotPaint);
            }
        }
    }
}
