/*
 * A RecyclerView scroll listener that asks a subclass for the next page when the user nears the
 * end of a linear list. On each scroll it reads the visible, total and first-visible counts. It
 * passes these to eight empty hooks that a subclass may override, then runs a loading latch. The
 * latch clears once the item count grows, and the next page is requested when the first visible
 * position is within VISIBLE_THRESHOLD of the end. reset returns to the starting state for a fresh
 * list.
 */
package net.renvolia.android.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    /**
     * Page 1 is assumed to be loaded already, so the first onLoadMore call receives 2.
     */
    private int currentPage = 1;
    private int previousTotal = 0;
    /**
     * Starts true, so no request is made until the first items arrive and totalItemCount exceeds
     * previousTotal.
     */
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page);

    public void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollPositionChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onItemVisible(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onPositionVisible(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onItemScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollUpdate(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        onScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
        onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        onScrollPositionChanged(firstVisibleItem, visibleItemCount, totalItemCount);
        onItemVisible(firstVisibleItem, visibleItemCount, totalItemCount);
        onPositionVisible(firstVisibleItem, visibleItemCount, totalItemCount);
        onItemScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
        onScrollChanged(firstVisibleItem, visibleItemCount, totalItemCount);
        onScrollUpdate(firstVisibleItem, visibleItemCount, totalItemCount);

        // Any growth in the item count means the requested page arrived. If a load adds no items,
        // loading stays true and no further page is requested until reset.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: 40 items, 8 on screen, first visible position 27: 40 - 8 = 32 and 27 + 5 = 32,
        // so page currentPage + 1 is requested.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    /**
     * Call this when the list is cleared or replaced, so paging restarts at page 1 and item
     * counting at zero.
     */
    public void reset() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }

    public void resetState() {
        reset();
    }
}
