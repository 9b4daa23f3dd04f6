package com.talvarel.qiyunonline.ui;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gutter of space pixels between the cells of a grid, none along the outer edges. The space is
 * shared between neighbouring columns so all cells keep the same width. With a non-grid layout
 * manager items are just space pixels apart vertically.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed has no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int column = lookup.getSpanIndex(position, spanCount);
            int row = lookup.getSpanGroupIndex(position, spanCount);
            // Each cell gives up the same total space. Example: space 10 and 3 columns give
            // left/right of 0/7, 3/4 and 6/0. That makes 7 per cell and gaps of 7+3 and 4+6, both
            // 10.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // Only rows after the first get a top gap, so the top edge stays flush.
            outRect.top = row > 0 ? space : 0;
            outRect.bottom = 0;
        } else {
            outRect.set(0, position > 0 ? space : 0, 0, 0);
        }
    }
}
