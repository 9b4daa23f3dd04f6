package com.talvarel.qiyunonline.ui;

/**
 * Click callback from a list row: the row position and the item it shows.
 */
public interface OnListFragmentInteractionListener<T> {

    /**
     * The item comes with its position, so callers need not look it up again.
     */
    void onListFragmentInteraction(int position, T item);
}
