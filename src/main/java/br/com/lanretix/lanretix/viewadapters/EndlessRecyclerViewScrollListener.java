package br.com.lanretix.lanretix.viewadapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. Page 0 is the first page, which
 * the screens load themselves, so the first call asks for page 1. Only one page is asked for at a
 * time: the next one only after the list has grown. An empty page never grows it, so paging stops
 * there. A list replaced by a shorter one was reset, and paging starts over from page 0; rows taken
 * out of the same list (a deleted comment) are no reset.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    // How close to the last row the next page is asked for.
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;

    // The last page asked for.
    private int currentPage = 0;
    // Rows when the last page was asked for, or when it arrived.
    private int previousTotal = 0;
    // True from asking for a page until the list grows past previousTotal.
    private boolean loading = false;
    // The adapter's list when last seen: the screens reset a list by replacing it.
    private Object lastItems;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        final int total = adapter.getItemCount();
        // The screens append a null loading row while a page is on its way. It is no page, and
        // while it is there nothing else is asked for.
        boolean placeholder = total > 0 && isLoadingRow(adapter, total - 1);

        Object items = adapter instanceof BaseAdapter ? ((BaseAdapter<?>) adapter).items : null;
        if (total < previousTotal && items != null && items == lastItems) {
            // Rows were removed: the pages asked for stay asked for.
            previousTotal = total;
        } else if (total < previousTotal) {
            // The list was reset.
            currentPage = 0;
            previousTotal = total;
            loading = false;
        }
        lastItems = items;

        if (loading && total > previousTotal && !placeholder) {
            // The page arrived.
            loading = false;
            previousTotal = total;
        }

        // An empty list is still waiting for its first page, which the screen asks for itself.
        if (!loading && total > 0 && !placeholder
                && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            loading = true;
            previousTotal = total;
            currentPage++;
            final int page = currentPage;
            // Posted, because the screens change the adapter in onLoadMore, which RecyclerView
            // does not allow from inside a scroll callback.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(page, total);
                }
            });
        }
    }

    private static boolean isLoadingRow(RecyclerView.Adapter<?> adapter, int position) {
        return adapter instanceof BaseAdapter && ((BaseAdapter<?>) adapter).items.get(position) == null;
    }
}
