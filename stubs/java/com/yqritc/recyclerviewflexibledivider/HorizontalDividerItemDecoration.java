// Stand-in for recyclerview-flexibledivider: a RecyclerView.ItemDecoration drawing a horizontal divider below each row.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves {@code size} pixels below every row (but the last, unless {@link Builder#showLastDivider()})
 * and paints them in the given colour, inset by the left and right margins. Without a colour the
 * theme's {@code android:listDivider} drawable is drawn, at its own height unless a size is given.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;

    private final Paint paint;
    private final Drawable drawable;
    private final int size;
    private final int leftMargin;
    private final int rightMargin;
    private final boolean showLastDivider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
        showLastDivider = builder.showLastDivider;
        if (builder.colorSet) {
            paint = new Paint();
            paint.setColor(builder.color);
            paint.setStyle(Paint.Style.FILL);
            drawable = null;
            size = builder.size >= 0 ? builder.size : DEFAULT_SIZE;
        } else {
            paint = null;
            TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            drawable = a.getDrawable(0);
            a.recycle();
            if (builder.size >= 0) {
                size = builder.size;
            } else if (drawable != null && drawable.getIntrinsicHeight() > 0) {
                size = drawable.getIntrinsicHeight();
            } else {
                size = DEFAULT_SIZE;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || skip(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || skip(position, parent)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + size;
            if (paint != null) {
                int alpha = paint.getAlpha();
                paint.setAlpha((int) (alpha * child.getAlpha()));
                c.drawRect(left, top, right, bottom, paint);
                paint.setAlpha(alpha);
            } else if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
        }
    }

    /** True for the rows of the last line when the last divider is not wanted. */
    private boolean skip(int position, RecyclerView parent) {
        if (showLastDivider) return false;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) return false;
        int itemCount = adapter.getItemCount();
        int lastLine = 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            int spanCount = glm.getSpanCount();
            int used = 0;
            lastLine = 0;
            for (int i = itemCount - 1; i >= 0; i--) {
                used += lookup.getSpanSize(i);
                if (used > spanCount) break;
                lastLine++;
            }
        }
        return position >= itemCount - lastLine;
    }

    /**
     * This Builder offers only colour, size, margin and showLastDivider; the library's Builder
     * also takes drawables, paints, resource ids and size, margin, colour and visibility
     * providers, none of which exist in this stub.
     */
    public static class Builder {
        private final Context context;
        private int color;
        private boolean colorSet;
        private int size = -1;
        private int leftMargin;
        private int rightMargin;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            this.colorSet = true;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
