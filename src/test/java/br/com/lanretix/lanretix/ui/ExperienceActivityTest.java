/*
 * Tests ExperienceActivity: joining, leaving and bidding through password prompts, the ranking and
 * place after each change, the tabs, and a refusal that arrives after the screen is destroyed.
 * open goes through the Experiences list and keeps the controller so a test can drive the
 * lifecycle. ranking reads the RankingAdapter's items directly, so assertions compare user ids in
 * ranking order. prompt returns the password field so a test can read its error after confirming.
 */
package br.com.lanretix.lanretix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiExperience;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.ui.fragments.ExperiencesFragmentTest;
import br.com.lanretix.lanretix.viewadapters.RankingAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExperienceActivityTest extends AppTestCase {

    // Seed users: 1 Ana (signed in), 2 Bruno, 3 Carla, 4 Diego.
    // Experience 1 (row 0): Ana joined, ranking Bruno, Carla, Ana. Experience 7 (row 6): Ana not joined, Diego in it with 0 bids.

    /** The last screen that open started. */
    private static ActivityController<ExperienceActivity> controller;

    /**
     * Signs in, taps the row in Experiences and starts the screen the app asks for, with its
     * ranking loaded.
     */
    private static ExperienceActivity open(int row) throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        RecyclerView list = ExperiencesFragmentTest.openList(main);
        // scrolledRow waits until the row is a real item and not a loading row.
        scrolledRow(list, row).performClick();
        controller = Robolectric.buildActivity(ExperienceActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ExperienceActivity screen = controller.get();
        // The ranking arrives asynchronously, so this waits until it is not empty.
        waitFor(() -> !ranking(screen).isEmpty());
        return screen;
    }

    private static List<Long> ranking(ExperienceActivity screen) {
        List<Long> ids = new ArrayList<>();
        for (User user : ((RankingAdapter) ((RecyclerView) screen.findViewById(R.id.list_ranking)).getAdapter()).items)
            ids.add(user.getId());
        return ids;
    }

    private static String text(ExperienceActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps the control and types the password into the prompt it opens, then confirms.
     */
    private static EditText prompt(View control, String password) {
        control.performClick();
        // Runs the main looper so the dialog opened by the click is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.input_password);
        input.setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return input;
    }

    @Test
    public void aUserOpensAnExperienceBidsLeavesAndJoinsItAgain() throws Exception {
        ExperienceActivity screen = open(0);
        // The seed ranking: Bruno, Carla, Ana.
        assertEquals(Arrays.asList(2L, 3L, 1L), ranking(screen));
        View join = screen.findViewById(R.id.btn_join_leave);

        // A wrong password on the leave prompt gives a toast and keeps Ana in; the button still
        // reads "Sair".
        prompt(join, "errada1");
        waitFor(() -> "Senha incorreta".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Sair", text(screen, R.id.btn_join_leave));

        prompt(screen.findViewById(R.id.btn_bid), PASSWORD);
        // Ana's bid moves her from third to second place.
        waitFor(() -> ranking(screen).equals(Arrays.asList(2L, 1L, 3L)));

        prompt(join, PASSWORD);
        // Leaving removes Ana from the ranking and hides her place, and the server's list agrees
        // she is out.
        waitFor(() -> ranking(screen).equals(Arrays.asList(2L, 3L)));
        assertEquals("Participar", text(screen, R.id.btn_join_leave));
        assertEquals(View.GONE, screen.findViewById(R.id.exp_position_container).getVisibility());
        assertFalse(ApiExperience.getExperiences(null).execute().body().getResponse().get(0).getDetails().getJoined());

        prompt(join, PASSWORD);
        // On joining again, Ana goes back to the end of the ranking, in third place.
        waitFor(() -> ranking(screen).equals(Arrays.asList(2L, 3L, 1L)));
        assertEquals("Sair", text(screen, R.id.btn_join_leave));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exp_position_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exp_position_text).getVisibility());
        assertEquals("3º lugar", text(screen, R.id.exp_position));
    }

    @Test
    public void aRefusalThatComesAfterTheScreenIsClosedIsDropped() throws Exception {
        prompt(open(0).findViewById(R.id.btn_join_leave), "errada1");
        // The screen is destroyed before the wrong-password answer comes back.
        controller.pause().stop().destroy();
        answered();
        // The late callback must show no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScreenShowsTheExperienceAndThePositionOpensTheRanking() throws Exception {
        ExperienceActivity screen = open(0);
        assertEquals("Camarote no show de rock", text(screen, R.id.exp_title));
        assertEquals("Camarote no show de rock", screen.getSupportActionBar().getTitle().toString());
        assertEquals("200 coins", text(screen, R.id.exp_price));
        assertEquals("3º lugar", text(screen, R.id.exp_position));
        assertEquals("Dois ingressos para o camarote do próximo grande show de rock, com acesso ao bar e visita ao palco.",
                text(screen, R.id.exp_details_description));

        TabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Principal", tabs.getTabAt(0).getText().toString());
        assertEquals("Detalhes", tabs.getTabAt(1).getText().toString());
        assertEquals("Ranking", tabs.getTabAt(2).getText().toString());
        // Each of these three views switches to the Ranking tab, index 2; each pass goes back to
        // tab 0 first.
        for (int id : new int[] {R.id.btn_position, R.id.exp_position, R.id.exp_position_container}) {
            tabs.getTabAt(0).select();
            screen.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, tabs.getSelectedTabPosition());
        }
    }

    @Test
    public void thePasswordPromptsRefuseABlankOrShortPasswordARefusedBidShowsTheServersMessageAndAJoinShowsItsPlace() throws Exception {
        ExperienceActivity screen = open(6);
        for (View control : new View[] {screen.findViewById(R.id.btn_join_leave), screen.findViewById(R.id.btn_bid)}) {
            // Six spaces are the minimum length, yet they are refused as blank, so the blank rule
            // judges them before the length rule.
            EditText input = prompt(control, "      ");
            assertEquals("Campo obrigatório", input.getError().toString());
            input = prompt(control, "abc12");
            assertEquals("Mínimo de 6 caracteres", input.getError().toString());
            // A refused password keeps the prompt open, so it is closed before the next control is
            // tried.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }

        EditText input = prompt(screen.findViewById(R.id.btn_bid), PASSWORD);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A valid password closes the prompt and clears the field before the request goes out.
        assertEquals("", input.getText().toString());
        // Ana is not in experience 7, so the server refuses the bid and its message is shown as a
        // toast.
        waitFor(() -> "Você não participa desta experiência".equals(ShadowToast.getTextOfLatestToast()));

        prompt(screen.findViewById(R.id.btn_join_leave), PASSWORD);
        // On joining, Ana ranks ahead of Diego, who has 0 bids, and takes first place.
        waitFor(() -> ranking(screen).equals(Arrays.asList(1L, 4L)));
        assertEquals("1º lugar", text(screen, R.id.exp_position));
    }
}
