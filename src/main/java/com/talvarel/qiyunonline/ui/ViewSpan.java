package com.talvarel.qiyunonline.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;

/**
 * Span that replaces its text with a rendered view. The view is measured no wider than maxWidth
 * (unbounded when maxWidth is not positive) and drawn vertically centred on the line; the line's
 * font metrics grow to fit a view taller than the text.
 */
public class ViewSpan extends ReplacementSpan {

    protected View view;

    private int maxWidth;

    public ViewSpan(View view, int maxWidth) {
        super();
        this.view = view;
        this.maxWidth = maxWidth;
        this.view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The view is measured and laid out on every call, because getSize and draw may each run
     * without the other.
     */
    private void prepView() {
        int widthSpec = maxWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        prepView();
        canvas.save();
        // Example: top 0, bottom 60 and view height 40 give padding 10, so the view is drawn from
        // 10 to 50.
        int padding = (bottom - top - view.getBottom()) / 2;
        canvas.translate(x, bottom - view.getBottom() - padding);
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        prepView();
        if (fm != null) {
            int height = view.getMeasuredHeight();
            // Example: view height 60 with ascent -40 and descent 10 gives need 10. The line then
            // becomes ascent -45 and descent 15, centring the view.
            int need = height - (fm.descent - fm.ascent);
            if (need > 0) {
                int ascent = need / 2;
                fm.descent += need - ascent;
                fm.ascent -= ascent;
                fm.bottom += need - ascent;
                fm.top -= need / 2;
            }
        }
        // The view is laid out from 0, so its right edge is its measured width, and that is the
        // width of the span.
        return view.getRight();
    }
}
