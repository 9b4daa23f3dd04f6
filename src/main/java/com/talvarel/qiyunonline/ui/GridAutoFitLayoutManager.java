package com.talvarel.qiyunonline.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical grid that fits as many columns of columnWidth pixels as the width allows (at least
 * one). Each column also loses 2 * itemOffset to the ItemOffsetDecoration used with it.
 */
public class GridAutoFitLayoutManager extends GridLayoutManager {

    private int columnWidth;
    private int itemOffset;
    private int lastWidth = -1;

    public GridAutoFitLayoutManager(Context context, int columnWidth, int itemOffset) {
        // The span count is fixed on the first layout, when the width is known.
        super(context, 1);
        // Kept at 1 or more so the division below never divides by zero.
        this.columnWidth = Math.max(1, columnWidth);
        this.itemOffset = Math.max(0, itemOffset);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        // The span count is worked out again only when the width changes, for example on rotation,
        // and never while the width is still 0.
        if (width > 0 && width != lastWidth) {
            lastWidth = width;
            int totalSpace = width - getPaddingRight() - getPaddingLeft();
            // Example: width 1080, no padding, columnWidth 300 and itemOffset 10 give 1080 / 320 =
            // 3 columns.
            int spanCount = Math.max(1, totalSpace / (columnWidth + 2 * itemOffset));
            setSpanCount(spanCount);
        }
        super.onLayoutChildren(recycler, state);
    }
}
