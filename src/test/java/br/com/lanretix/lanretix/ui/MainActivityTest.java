/*
 * Robolectric tests of the main screen's navigation. They cover drawer items that swap fragments
 * into the main container or start other activities, and the end-side drawer whose item toasts and
 * closes it. They also cover the back button's order (drawer first, then back to the feed, then
 * finish), the screen finishing when nobody is signed in, and logout. Most tests start from
 * signIn, drive the drawers through their NavigationView menus with select, and read the outcome
 * from the fragment manager, the shadow activity's started intents or the latest toast.
 */
package br.com.lanretix.lanretix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.ui.fragments.ExperiencesFragment;
import br.com.lanretix.lanretix.ui.fragments.FeedFragment;
import br.com.lanretix.lanretix.ui.fragments.MyEntitiesFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    private static void select(NavigationView view, int item) {
        // Invokes the menu item by id with no flags, as a tap would, so the drawer does not need
        // to be open for its item to run.
        view.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        NavigationView nav = main.findViewById(R.id.nav_view);

        select(nav, R.id.nav_clubpanel);
        // Fragment swaps are awaited rather than checked at once. MyEntitiesFragment is looked up
        // by container id, while ExperiencesFragment is looked up by its "experiences" tag.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MyEntitiesFragment);
        select(nav, R.id.nav_exp_home);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("experiences") instanceof ExperiencesFragment);

        select(nav, R.id.nav_profile);
        // Each activity start is read from the shadow's queue of started intents. The profile
        // intent must carry the signed-in user, as a serializable extra named "user".
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(Api.loggedUser.getId(), ((User) profile.getSerializableExtra("user")).getId());

        select(nav, R.id.nav_edit_profile);
        assertEquals(EditProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        select(nav, R.id.nav_settings);
        // The settings item starts nothing; it only shows this toast.
        assertEquals("Configurações", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEndDrawersItemToastsAndClosesIt() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is already open when its item is
        // selected.
        drawer.openDrawer(GravityCompat.END, false);
        NavigationView chat = main.findViewById(R.id.nav_view_chat);
        // Uses the chat drawer's first item whatever its id. The toast echoes that id after "Item:
        // ".
        select(chat, chat.getMenu().getItem(0).getItemId());
        assertEquals("Item: " + chat.getMenu().getItem(0).getItemId(), ShadowToast.getTextOfLatestToast());
        // Closing the drawer animates, so it is stepped to rest before its state is checked.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheFeedThenLeaves() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the start drawer open, the first back press only closes it.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Calls fragmentStarter directly to put MyEntitiesFragment in the container. The next back
        // press must return to FeedFragment without finishing, and only the back press after that
        // finishes the activity.
        main.fragmentStarter(R.id.nav_clubpanel);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MyEntitiesFragment);
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FeedFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * The drawer's animation moves only while it is drawn: step it until it comes to rest.
     */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms each, about 0.96 s of main-looper time. computeScroll advances the
        // drawer's scroller before each frame's posted work runs.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void withNobodySignedInTheMainScreenClosesAndOpensNothing() throws Exception {
        // Android starts no further a screen that finishes while it is created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // Only create() runs, then the main looper is idled so posted work runs. The screen must
        // be finishing and must have put no fragment in the container.
        idleMain();
        assertTrue(main.isFinishing());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }

    @Test
    public void logoutReturnsToSignIn() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        // Logout clears the cached user, starts LoginActivity and finishes the main screen.
        select((NavigationView) main.findViewById(R.id.nav_view), R.id.nav_logout);
        assertNull(Api.loggedUser);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
