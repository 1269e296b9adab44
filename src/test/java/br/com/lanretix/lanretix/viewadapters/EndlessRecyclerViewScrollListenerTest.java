/*
 * Unit test for EndlessRecyclerViewScrollListener, using a PostsAdapter and a LinearLayoutManager
 * whose last visible position is the field lastVisible. The RecyclerView runs posted actions at
 * once, so anything the listener posts happens inside the onScrolled call that caused it.
 * onLoadMore records page and item count in asked and appends a null loading row; the test removes
 * that row by hand whenever a page "arrives".
 */
package br.com.lanretix.lanretix.viewadapters;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.lanretix.lanretix.models.Post;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    /**
     * Each entry is page and totalItemsCount, joined by a colon, exactly as onLoadMore received
     * them.
     */
    private final List<String> asked = new ArrayList<>();
    private int lastVisible;

    @Test
    public void asksEachNextPageOnceNearTheEndAndStopsAfterAnEmptyPage() {
        final PostsAdapter adapter = new PostsAdapter(null);
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean post(Runnable action) {
                action.run();
                return true;
            }
        };
        view.setAdapter(adapter);
        EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(
                new LinearLayoutManager(view.getContext()) {
                    @Override
                    public int findLastVisibleItemPosition() {
                        return lastVisible;
                    }
                }) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                asked.add(page + ":" + totalItemsCount);
                adapter.items.add(null);
            }
        };
        // An empty adapter asks for nothing.
        listener.onScrolled(view, 0, 0);
        adapter.items.addAll(Collections.nCopies(5, new Post()));
        // With five items and the last visible position at 0, the end is already near, so page 1
        // is asked with total 5. The second scroll finds the loading row still present and asks
        // nothing.
        listener.onScrolled(view, 0, 10);
        listener.onScrolled(view, 0, 10);
        // The loading row at index 5 is replaced by five posts. With ten items and position 0
        // visible, the end is not near yet, so no page is asked.
        adapter.items.remove(5);
        adapter.items.addAll(Collections.nCopies(5, new Post()));
        listener.onScrolled(view, 0, 10);
        lastVisible = 5;
        // Moving to position 5 of ten brings the end near, and page 2 is asked with total 10.
        listener.onScrolled(view, 0, 10);
        // Removing the loading row without adding posts acts as an empty page: even with the last
        // row visible, no page 3 is asked.
        adapter.items.remove(10);
        lastVisible = 9;
        listener.onScrolled(view, 0, 10);
        assertEquals(Arrays.asList("1:5", "2:10"), asked);
    }
}
