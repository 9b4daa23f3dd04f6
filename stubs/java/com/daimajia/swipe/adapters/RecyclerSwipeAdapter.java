// Stand-in for AndroidSwipeLayout (com.daimajia.swipe.adapters): a RecyclerView adapter whose rows are SwipeLayouts.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows hold a {@link com.daimajia.swipe.SwipeLayout}; subclasses name
 * the id of that layout in each row.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The id of the SwipeLayout inside the row at {@code position}. */
    public abstract int getSwipeLayoutResourceId(int position);
}
