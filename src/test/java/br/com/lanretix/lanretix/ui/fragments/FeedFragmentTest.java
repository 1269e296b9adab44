/*
 * Robolectric UI tests for the feed shown after sign-in: row contents, paging on scroll,
 * pull-to-refresh, opening the author and club screens, and failure handling. shown turns the
 * adapter items into post ids, with 0 for a loading row, and results are compared against FEED.
 * pull drives SwipeRefreshLayout with synthetic touches and then ends its spinner animation by
 * reflection, so the refresh listener runs. A test that creates a post expects FEED with the new
 * id in front.
 */
package br.com.lanretix.lanretix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiPost;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.models.Post;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.ui.EntityActivity;
import br.com.lanretix.lanretix.ui.MainActivity;
import br.com.lanretix.lanretix.ui.ProfileActivity;
import br.com.lanretix.lanretix.viewadapters.PostsAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedFragmentTest extends AppTestCase {

    /** Ana's feed in the seed, newest first. */
    private static final List<Long> FEED = Arrays.asList(10L, 9L, 7L, 6L, 5L, 4L, 2L, 1L);

    @Test
    public void theFeedShowsItsPostsPagesOnScrollAndAPullReloadsIt() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        RecyclerView list = main.findViewById(R.id.feed_listview);
        View first = scrolledRow(list, 0);
        // The options menu, which fills the drawer header, is built again while the rows show.
        main.invalidateOptionsMenu();
        waitFor(() -> true);
        assertEquals("Bruno Lima", text(first, R.id.user_name));
        assertEquals("Rock Clássico", text(first, R.id.post_entity_name));
        assertEquals("Qual o solo de guitarra mais marcante de todos os tempos?", text(first, R.id.post_text));
        list.scrollToPosition(4);
        // Eight entries means the next page has arrived; the equality check then also rules out a
        // leftover loading row.
        waitFor(() -> shown(list).size() == 8);
        assertEquals(FEED, shown(list));

        Post post = new Post();
        post.setText("Novidade no clube");
        post.setContentType(2);
        List<Long> reloaded = new ArrayList<>(FEED);
        // The post is created directly through the API with entity id 4. Its returned id goes to
        // the head of the expected list because the feed is newest first.
        reloaded.add(0, ApiPost.create(post, new ArrayList<>(Arrays.asList(4L)), null).execute().body().getResponse().getId());
        pull(main);
        // The first id moves away from 10 only once the pull has fetched the new list.
        waitFor(() -> shown(list).get(0) != 10L);
        assertEquals("Novidade no clube", text(scrolledRow(list, 0), R.id.post_text));
        // After the reload the list holds one page again, so it is scrolled once more to bring in
        // the rest.
        list.scrollToPosition(4);
        // Nine ids with no 0 means both pages are in and the loading row has been replaced.
        waitFor(() -> shown(list).size() == 9 && !shown(list).contains(0L));
        assertEquals(reloaded, shown(list));
    }

    @Test
    public void aRowShowsTheImageOfImagePostsAndOpensItsAuthorAndClub() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        RecyclerView list = main.findViewById(R.id.feed_listview);
        // The first row has no image and the third row has one, so both visibility states of
        // post_image are covered.
        assertEquals(View.GONE, scrolledRow(list, 0).findViewById(R.id.post_image).getVisibility());
        View image = scrolledRow(list, 2);
        assertEquals(View.VISIBLE, image.findViewById(R.id.post_image).getVisibility());
        image.findViewById(R.id.user_name).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping the author name starts ProfileActivity with the author as a serialized User;
        // tapping the club name below starts EntityActivity with the club as an Entity.
        assertEquals(3, ((User) profile.getSerializableExtra("user")).getId());
        image.findViewById(R.id.post_entity_name).performClick();
        Intent club = shadowOf(main).getNextStartedActivity();
        assertEquals(EntityActivity.class.getName(), club.getComponent().getClassName());
        assertEquals("Quadrinhos de Super-Heróis", ((Entity) club.getSerializableExtra("entity")).getName());
    }

    @Test
    public void aFailedReloadSaysSoAndLeavesTheFeedAsItWasAndAFailedFirstLoadEndsItsSpinner() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        RecyclerView list = main.findViewById(R.id.feed_listview);
        // Scrolling to the last row loads the second page first, so the failed pull is checked
        // against the complete feed.
        scrolledRow(list, 7);
        waitFor(() -> !shown(list).contains(0L));
        loseServer();
        pull(main);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Falha ao conectar", ShadowToast.getTextOfLatestToast());
        // The refresh spinner must stop even though the load failed, and the rows must stay
        // exactly FEED.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.refresh)).isRefreshing());
        assertEquals(FEED, shown(list));

        // A first load that fails hides the full-screen spinner too.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new activity is built while the server is still lost, so its very first feed request
        // is the one that fails.
        answered();
        assertEquals(View.GONE, again.findViewById(R.id.progress_preloading).getVisibility());
    }

    /**
     * Scrolls the feed to its top and drags it down. The spinner (brought to the front by the drag)
     * animates only while drawn: its animation's end, which calls the refresh listener, is run here.
     */
    private static void pull(MainActivity main) throws Exception {
        scrolledRow((RecyclerView) main.findViewById(R.id.feed_listview), 0);
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // This sends eleven events, y from 0 to 400 in steps of 40: one DOWN followed by ten
        // MOVEs, a drag long enough to start a refresh. The UP then ends the gesture at y 400.
        for (int y = 0; y <= 400; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // getDeclaredMethod on View finds onAnimationEnd although it is protected, and
        // setAccessible lets the test call it on the spinner, which is the layout's last child.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(refresh.getChildAt(refresh.getChildCount() - 1));
    }

    /** 0 for a loading row. */
    private static List<Long> shown(RecyclerView list) {
        // The ids come straight from the adapter's items, so the list reflects what the adapter
        // holds, including rows that are not bound to a view.
        List<Long> ids = new ArrayList<>();
        for (Post post : ((PostsAdapter) list.getAdapter()).items) {
            ids.add(post == null ? 0L : post.getId());
        }
        return ids;
    }
}
