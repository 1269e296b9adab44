/*
 * Robolectric UI tests for the experiences screen opened from the navigation drawer. They cover
 * the wallet header, row fields with a relative expiry, the buy-coins button, opening an
 * experience, a failed load, and reloading on restart. openList and shown are public static so
 * other tests can reuse them; NotificationsFragmentTest calls shown to reach the fragment view in
 * the main container. Each test signs in first. The failure test cuts the server after sign-in has
 * settled, so the drawer tap is the load that fails.
 */
package br.com.lanretix.lanretix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiExperience;
import br.com.lanretix.lanretix.models.Experience;
import br.com.lanretix.lanretix.ui.ExperienceActivity;
import br.com.lanretix.lanretix.ui.MainActivity;
import br.com.lanretix.lanretix.viewadapters.ExperiencesAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExperiencesFragmentTest extends AppTestCase {

    /**
     * Opens Experiences from the drawer and waits until both pages of the seed are listed.
     */
    public static RecyclerView openList(MainActivity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exp_home, 0);
        // The list view exists only once the fragment is attached, so the null check comes first.
        // Seven items means both pages are in, which the later read of item six relies on.
        waitFor(() -> main.findViewById(R.id.list_experiences) != null
                && ((RecyclerView) main.findViewById(R.id.list_experiences)).getAdapter().getItemCount() == 7);
        return main.findViewById(R.id.list_experiences);
    }

    @Test
    public void theListShowsTheWalletAndPagedExperiencesAndATapOpensOne() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        RecyclerView list = openList(main);
        View screen = main.findViewById(R.id.main_container);

        CharSequence wallet = ((TextView) screen.findViewById(R.id.exp_wallet)).getText();
        assertEquals("Sua carteira: 500 coins", wallet.toString());
        // The cast requires a Spanned carrying exactly one StyleSpan; a plain String would fail
        // here.
        assertEquals(1, ((Spanned) wallet).getSpans(0, wallet.length(), StyleSpan.class).length);
        // Only the shape of the timestamp is checked (two, two and four digits, then hours and
        // minutes), since its value depends on when the test runs.
        assertTrue(text(screen, R.id.exp_wallet_last_updated).matches("Atualizado em \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        assertEquals(View.GONE, screen.findViewById(R.id.progress_preloading).getVisibility());

        View row = scrolledRow(list, 0);
        assertEquals("Camarote no show de rock", text(row, R.id.exp_title));
        assertEquals("200", text(row, R.id.exp_price));
        assertEquals("Assista ao show do camarote.", text(row, R.id.exp_description));
        // The expected expiry text is built the same way, from the current clock and a date parsed
        // in the default time zone, so the assertion does not depend on the day the test runs.
        long expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2030-06-30 23:59:59").getTime();
        assertEquals(DateUtils.getRelativeTimeSpanString(expiry, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString(), text(row, R.id.exp_expiration));
        List<Experience> items = ((ExperiencesAdapter) list.getAdapter()).items;
        // Index 6 is the last of the seven items, so this checks that the second page was appended
        // after the first.
        assertEquals("Aula aberta de matemática", items.get(6).getName());

        screen.findViewById(R.id.btn_buy_coins_text).performClick();
        assertEquals("Comprar Coins", ShadowToast.getTextOfLatestToast());

        row.performClick();
        // Robolectric records the started intent instead of launching it, so the target class and
        // the serialized experience extra can be inspected.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExperienceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((Experience) intent.getSerializableExtra("experience")).getId());
    }

    @Test
    public void aListThatFailsToLoadEndsItsSpinnerAndSaysSo() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        // The sign-in work is let finish before loseServer, so the only request that meets the
        // lost server is the one made by the drawer tap.
        answered();
        loseServer();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exp_home, 0);
        answered();
        assertEquals("Falha ao conectar", ShadowToast.getTextOfLatestToast());
        // The full-screen spinner must be hidden even when the load fails.
        assertEquals(View.GONE, shown(main).findViewById(R.id.progress_preloading).getVisibility());
    }

    /** The view of the screen in the main container. */
    public static View shown(MainActivity main) {
        // This gives the view of whichever fragment is currently in the main container; if the
        // container is empty, getView is called on null and throws NullPointerException.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    @Test
    public void comingBackToTheScreenReloadsTheList() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        RecyclerView list = openList(main);
        ExperiencesAdapter adapter = (ExperiencesAdapter) list.getAdapter();
        // Joining experience 2 through the API changes server state behind the screen, which the
        // list can show only by loading again.
        assertTrue(ApiExperience.join(2, PASSWORD).execute().isSuccess());

        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        // Experiences are listed by id, so index 1 is experience 2. The wait ends only when that
        // item reports joined, which proves the list was fetched again rather than kept.
        waitFor(() -> adapter.items.size() == 7 && adapter.items.get(1).getDetails().getJoined());
        scrolledRow(list, 1).performClick();
        // The opened screen receives the reloaded object, join included.
        assertTrue(((Experience) shadowOf(main).getNextStartedActivity().getSerializableExtra("experience")).getDetails().getJoined());
    }
}
