/*
 * Robolectric UI tests for the notifications screen opened from the toolbar button. In the first
 * test, a second account acts through the API to create notifications for the test user; the list
 * is then checked row by row and for its size after paging. The second test checks that a failed
 * load hides the spinner and shows a toast, reaching the fragment view through
 * ExperiencesFragmentTest.shown.
 */
package br.com.lanretix.lanretix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiPost;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NotificationsFragmentTest extends AppTestCase {

    @Test
    public void anotherUsersFollowAndCommentsAreListedAndTheNextPageComesOnScroll() throws Exception {
        // These API calls run before signIn, under a token set by hand on Api. logout comes before
        // the UI session starts, so that session belongs to the test account.
        Api.init(RuntimeEnvironment.getApplication());
        Api.token = ApiUser.login("diego@lanretix.com", "diego123").execute().headers().get("X-Auth-Token");
        // One follow and two comments add three notifications on top of those in the seed.
        ApiUser.follow(1).execute();
        ApiPost.createComment(4, "Que golaço!").execute();
        ApiPost.createComment(9, "Boa playlist").execute();
        Api.logout();

        MainActivity main = signIn(EMAIL, PASSWORD);
        main.findViewById(R.id.btn_notifications).performClick();
        waitFor(() -> main.findViewById(R.id.notification_list) != null);
        RecyclerView list = main.findViewById(R.id.notification_list);
        // Newest first: the two comment notifications fill rows 0 and 1, and the follow made
        // before them lands at row 2; row 5 is an older follow by another user.
        assertRow(scrolledRow(list, 0), "Diego Pereira", "comentou sua publicação");
        assertRow(scrolledRow(list, 2), "Diego Pereira", "começou a seguir você");
        assertRow(scrolledRow(list, 5), "Carla Mendes", "começou a seguir você");
        settle(list);
        // Six rows after scrolling to row 5 means the second page was appended and no loading row
        // is left.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void aListThatFailsToLoadEndsItsSpinnerAndSaysSo() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        answered();
        loseServer();
        main.findViewById(R.id.btn_notifications).performClick();
        answered();
        assertEquals("Falha ao conectar", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ExperiencesFragmentTest.shown(main).findViewById(R.id.progress_preloading).getVisibility());
    }

    private static void assertRow(View row, String who, String what) {
        assertEquals(who, text(row, R.id.user_name));
        assertEquals(what, text(row, R.id.notification_text));
        // The time label depends on the clock, so it is only checked for being non-empty.
        assertFalse(text(row, R.id.timeago).isEmpty());
    }
}
