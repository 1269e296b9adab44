/*
 * Tests the club screens: the My Clubs list in the drawer, a club's headers and icon, its paged
 * feed with pull-to-refresh, and the favourite button that leaves or joins the club. Helpers
 * create posts straight through ApiPost before a screen loads them, and read the fan count back
 * through ApiEntity. openRockNacional goes through the list tap and builds EntityActivity from the
 * intent that tap started. In the seed, club 1 "Rock Nacional" has 2 fans and 2 posts, and the
 * signed-in user is one of those fans.
 */
package br.com.lanretix.lanretix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiEntity;
import br.com.lanretix.lanretix.api.ApiPost;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.models.Post;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EntityActivityTest extends AppTestCase {

    @Test
    public void myClubsListsTheUsersClubsAndATapOpensOne() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_clubpanel, 0);
        RecyclerView list = myClubs(main);
        String bio = "Fãs das bandas brasileiras de rock, dos clássicos dos anos 80 aos lançamentos de hoje.";
        assertEquals("Rock Nacional", text(row(list, 0), R.id.entity_name));
        // A bio longer than 60 characters is cut to its first 60 and gets "..." appended.
        assertEquals(bio.substring(0, 60) + "...", text(row(list, 0), R.id.entity_bio));
        assertEquals("2 Fãs", text(row(list, 0), R.id.entity_fans));
        // A shorter bio is shown whole.
        assertEquals("Campeonatos, clássicos e resenha de domingo.", text(row(list, 1), R.id.entity_bio));

        row(list, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EntityActivity.class.getName(), intent.getComponent().getClassName());
        // The club travels to the new screen as a Serializable "entity" extra.
        assertEquals(1, ((Entity) intent.getSerializableExtra("entity")).getId());
    }

    @Test
    public void aClubsScreenShowsItsHeaderIconAndPostsPagedAndRefreshedByPull() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        // The five posts are created before the screen opens, so the feed starts at 2 + 5 = 7
        // rows.
        for (int i = 1; i <= 5; i++) {
            post("Post " + i);
        }
        EntityActivity club = openRockNacional(main);
        // The toolbar header and the floating header show the same title and subtitle.
        for (int header : new int[]{R.id.toolbar_header_view, R.id.float_header_view}) {
            assertEquals("Rock Nacional", text(club.findViewById(header), R.id.header_title));
            assertEquals("2 Fãs", text(club.findViewById(header), R.id.header_subtitle));
        }
        assertEquals(R.drawable.ic_music_on, icon(club, R.id.ic_group));

        RecyclerView list = club.findViewById(R.id.feed_listview);
        settled(list, 7);
        // Newest first: "Post 5" is at row 0 and the oldest seed post at row 6.
        assertEquals("Post 5", text(row(list, 0), R.id.post_text));
        assertEquals("Alguém vai ao show de sábado?", text(row(list, 6), R.id.post_text));

        // This post is created after the feed has loaded, so only the refresh can bring it in.
        post("Post novo");
        SwipeRefreshLayout refresh = club.findViewById(R.id.refresh);
        // Calling onRefresh directly does not start the spinner, so it is set here the way a pull
        // would set it.
        refresh.setRefreshing(true);
        club.onRefresh();
        waitFor(() -> !refresh.isRefreshing() && "Post novo".equals(text(row(list, 0), R.id.post_text)));
        settled(list, 8);
        // Rows after the refresh: "Post novo" at 0, then Post 5 down to Post 1 at rows 1 to 5,
        // then the two seed posts, 8 in all.
        assertEquals("Post 1", text(row(list, 5), R.id.post_text));
    }

    @Test
    public void theFavouriteButtonLeavesAndJoinsTheClubAndARefusalPutsTheIconBack() throws Exception {
        EntityActivity club = openRockNacional(signIn(EMAIL, PASSWORD));
        assertEquals(R.drawable.ic_favorite_on, icon(club, R.id.btn_club));
        // The first tap leaves the club: outline icon and 1 fan, and the server agrees.
        tap(club, R.drawable.ic_favorite, "1 Fãs");
        assertEquals(1L, (long) fansOnServer());
        tap(club, R.drawable.ic_favorite_on, "2 Fãs");
        assertEquals(2L, (long) fansOnServer());

        String token = Api.token;
        // With a token the server refuses, the tap must put the filled icon and "2 Fãs" back. The
        // real token is restored before fansOnServer reads the count.
        Api.token = "expirado";
        tap(club, R.drawable.ic_favorite_on, "2 Fãs");
        Api.token = token;
        assertEquals(2L, (long) fansOnServer());
    }

    @Test
    public void aRefusedOrFailedRefreshStopsTheSpinnerAndKeepsThePosts() throws Exception {
        EntityActivity club = openRockNacional(signIn(EMAIL, PASSWORD));
        RecyclerView list = club.findViewById(R.id.feed_listview);
        settled(list, 2);
        // An expired token and then a lost server each end the refresh with the spinner stopped
        // and the 2 posts kept.
        Api.token = "expirado";
        refreshKeeps(club, list);
        loseServer();
        refreshKeeps(club, list);
    }

    private static void refreshKeeps(EntityActivity club, RecyclerView list) throws Exception {
        SwipeRefreshLayout refresh = club.findViewById(R.id.refresh);
        refresh.setRefreshing(true);
        club.onRefresh();
        // Waits until the refresh request is done and its callback has run.
        answered();
        assertFalse(refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static void tap(EntityActivity club, int icon, String fans) throws Exception {
        View button = club.findViewById(R.id.btn_club);
        button.performClick();
        // The button is enabled again once the answer has been handled, so its icon and headers
        // are final here.
        waitFor(button::isEnabled);
        assertEquals(icon, icon(club, R.id.btn_club));
        for (int header : new int[]{R.id.toolbar_header_view, R.id.float_header_view}) {
            assertEquals(fans, text(club.findViewById(header), R.id.header_subtitle));
        }
    }

    private static EntityActivity openRockNacional(MainActivity main) throws Exception {
        // Shows the club panel directly instead of going through the drawer.
        main.fragmentStarter(R.id.nav_clubpanel);
        row(myClubs(main), 0).performClick();
        return Robolectric.buildActivity(EntityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView myClubs(MainActivity main) throws Exception {
        // The fragment's list appears only after the fragment transaction runs, and its four clubs
        // arrive afterwards.
        waitFor(() -> main.findViewById(R.id.entity_list) != null);
        RecyclerView list = main.findViewById(R.id.entity_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return list;
    }

    /**
     * Waits for the rows, then for the answer to the empty page the list asks for at its end.
     */
    private void settled(RecyclerView list, int rows) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() == rows && row(list, rows - 1) != null);
        // Runs queued main-thread work, which can send the request for the next page; the second
        // wait then holds until that answer leaves the row count unchanged.
        idleMain();
        waitFor(() -> list.getAdapter().getItemCount() == rows && row(list, rows - 1) != null);
    }

    private static void post(String text) throws Exception {
        Post post = new Post();
        post.setText(text);
        post.setContentType(2);
        // The id list [1] posts to club 1, Rock Nacional; the server must answer 200.
        assertEquals(200, ApiPost.create(post, new ArrayList<>(Arrays.asList(1L)), null).execute().code());
    }

    private static Long fansOnServer() throws Exception {
        // The search is limited to id 1, so the first result is Rock Nacional.
        return ApiEntity.search("Rock Nacional", new ArrayList<>(Arrays.asList(1))).execute().body()
                .getResponse().get(0).getCountFans();
    }

    private static int icon(EntityActivity club, int id) {
        // The shadow reports which drawable resource the ImageView was given.
        return shadowOf(((ImageView) club.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
