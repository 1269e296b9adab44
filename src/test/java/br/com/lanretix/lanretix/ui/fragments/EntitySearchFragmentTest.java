/*
 * Robolectric UI tests for the club search reached from the main toolbar. Each test signs in,
 * opens the search through openSearch, uses the music toggle and the query box, then leaves
 * through close and checks where the app lands. Both helpers wait until a given fragment fills the
 * main container. So openSearch must run before any query, and close returns only once the feed is
 * back in place.
 */
package br.com.lanretix.lanretix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ToggleButton;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EntitySearchFragmentTest extends AppTestCase {

    @Test
    public void findsClubsByTextWithinTheCheckedCategoryAndClosingReturnsToTheFeed() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        SearchView search = openSearch(main);
        main.findViewById(R.id.toggle_music).performClick();
        search.setQuery("rock", true);
        RecyclerView list = main.findViewById(R.id.entity_list);
        // The rows are read only after waitFor sees exactly two items in the adapter, so the name
        // checks never look at a list that is still filling.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Rock Nacional", text(row(list, 0), R.id.entity_name));
        assertEquals("Rock Clássico", text(row(list, 1), R.id.entity_name));

        // Closing is also the check that the search action collapses back to its icon.
        close(search, main);
        assertTrue(search.isIconified());
    }

    @Test
    public void aMissShowsNoResultsAndNoCheckedCategoryOnlyToastsAfterReopening() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        SearchView search = openSearch(main);
        ToggleButton music = main.findViewById(R.id.toggle_music);
        music.performClick();
        search.setQuery("futebol", true);
        waitFor(() -> main.findViewById(R.id.text_no_results).getVisibility() == View.VISIBLE);

        close(search, main);
        openSearch(main);
        // The toggle is looked up again after reopening, so the check reads the view that is now
        // on screen.
        music = main.findViewById(R.id.toggle_music);
        // The checked state survives a close and reopen, so the next click unchecks it and leaves
        // no category checked.
        assertTrue(music.isChecked());
        music.performClick();
        search.setQuery("rock", true);
        // With no category checked, submitting the query only shows this toast.
        assertEquals("Selecione uma Categoria", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the search icon in the toolbar, which opens the search screen.
     */
    private static SearchView openSearch(MainActivity main) throws Exception {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // The helper fails here, rather than clicking a view the user could not see, when the
        // search action is not on screen.
        assertTrue(search.isShown());
        search.findViewById(R.id.search_button).performClick();
        waitFor(() -> screen(main) instanceof EntitySearchFragment);
        return search;
    }

    /**
     * The close button clears the query, then closes the search.
     */
    private static void close(SearchView search, MainActivity main) throws Exception {
        search.findViewById(R.id.search_close_btn).performClick();
        search.findViewById(R.id.search_close_btn).performClick();
        // Waiting for FeedFragment makes every close also assert that leaving the search returns
        // to the feed.
        waitFor(() -> screen(main) instanceof FeedFragment);
    }

    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
