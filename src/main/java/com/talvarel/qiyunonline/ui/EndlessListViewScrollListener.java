package com.talvarel.qiyunonline.ui;

import android.widget.AbsListView;

/**
 * ListView counterpart of EndlessRecyclerViewScrollListener. onLoadMore returns whether a page is
 * really being loaded; when it returns false the listener keeps asking on later scrolls instead
 * of waiting for rows that will not come.
 */
public abstract class EndlessListViewScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private int startingPageIndex = 0;

    public EndlessListViewScrollListener() {
    }

    public EndlessListViewScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list shrank (it was reloaded): start again from the first page.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            // Only an emptied list waits for fresh rows; a shorter list that still has rows may
            // ask for more at once.
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // New rows count as a finished page. Starting from 0, the first 20 rows make currentPage
        // 1, so the first request is for page 2.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // Asks once the last visible row is within visibleThreshold of the end. Example: first 10,
        // 8 visible, threshold 5, total 22 gives 23 >= 22, so it asks.
        if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
            // onLoadMore's result becomes the loading flag, so true holds further requests until
            // the row count grows.
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Returns true if more data is being loaded, false if there is no more.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);
}
