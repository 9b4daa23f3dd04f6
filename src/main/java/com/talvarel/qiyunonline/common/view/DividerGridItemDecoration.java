/*
 * Reserves gap space in getItemOffsets and paints the divider into those gaps in onDraw. The
 * offsets come from each item's adapter position and the layout's span count, assuming items fill
 * rows left to right with one span each; drawing walks only the children currently attached. The
 * same drawable is rebounded and drawn for every line.
 */
package com.talvarel.qiyunonline.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Draws the theme's list divider between the cells of a grid: a line under every row but the last
 * and between columns, none after the last column.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    public DividerGridItemDecoration(Context context) {
        // The drawable is read before recycle, which hands the TypedArray back for reuse.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        if (divider == null) {
            // A theme without listDivider still gets a thin grey line.
            divider = new ColorDrawable(0xFFE0E0E0);
        }
    }

    /**
     * ColorDrawable reports -1 as intrinsic size, so the max keeps the fallback line at least 1px.
     */
    private int dividerHeight() {
        return Math.max(1, divider.getIntrinsicHeight());
    }

    private int dividerWidth() {
        return Math.max(1, divider.getIntrinsicWidth());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes cover every attached child; onDraw paints beneath the item views.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager, or none, counts as a single column.
        return 1;
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Extended by one divider width so horizontal lines also cover the column gap and meet
            // across it.
            final int right = child.getRight() + params.rightMargin + dividerWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // Starts at the child's right margin edge, inside the gap getItemOffsets reserved on
            // the right.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Example with 3 spans: position 5 gives (5+1)%3 == 0, so it is a last column and gets no
     * right gap.
     */
    private boolean isLastColumn(int pos, int spanCount) {
        return (pos + 1) % spanCount == 0;
    }

    private boolean isLastRow(int pos, int spanCount, int childCount) {
        // With 7 items in 3 spans the last row holds 1, so only position 6 counts; with 6 items it
        // holds 3, so positions 3 to 5.
        int lastRowCount = childCount % spanCount == 0 ? spanCount : childCount % spanCount;
        return pos >= childCount - lastRowCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no position, so it gets no offsets.
        if (itemPosition == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        // Uses the adapter's total count from state, not the attached children, so the last row is
        // found over the whole data set.
        int childCount = state.getItemCount();
        int right = isLastColumn(itemPosition, spanCount) ? 0 : dividerWidth();
        int bottom = isLastRow(itemPosition, spanCount, childCount) ? 0 : dividerHeight();
        outRect.set(0, 0, right, bottom);
    }
}
