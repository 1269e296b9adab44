/*
 * Robolectric tests of the sign-in screen. The first test checks that a successful sign-in reaches
 * the main screen with the user's name and email in the navigation drawer header. The second
 * checks that a wrong password shows the server's message as a toast while Api.loggedUser stays
 * null. The third checks that empty fields and a five-character password are refused on the
 * device. Each test builds LoginActivity with setup() and fills its email and password fields,
 * then either clicks the sign-in button or calls attemptLogin directly; the signed-in flow goes
 * through signIn with EMAIL and PASSWORD.
 */
package br.com.lanretix.lanretix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void signingInOpensMainWithTheUserInTheDrawerHeader() throws Exception {
        MainActivity main = signIn(EMAIL, PASSWORD);
        // In the drawer header: the feed's rows have a user_name too.
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ana", ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        assertEquals(EMAIL, ((TextView) header.findViewById(R.id.user_email)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText("errada1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The toast appears only once the reply has been handled, so the test waits for any toast
        // before reading its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("E-mail ou senha inválidos", ShadowToast.getTextOfLatestToast());
        // A refused sign-in must leave no signed-in user behind.
        assertNull(Api.loggedUser);
    }

    @Test
    public void emptyFieldsAndAShortPasswordAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.email);
        EditText password = login.findViewById(R.id.password);
        String required = login.getString(R.string.error_field_required);

        // attemptLogin is called directly, so each call shows which check fires next: empty email
        // first, then empty password once the email is filled, then the password's length.
        login.attemptLogin();
        assertEquals(required, email.getError().toString());

        email.setText(EMAIL);
        login.attemptLogin();
        assertEquals(required, password.getError().toString());

        // "abc12" has five characters and is expected to be refused as an invalid password. The
        // button staying enabled and Api.loggedUser staying null show that no sign-in went
        // through.
        password.setText("abc12");
        login.attemptLogin();
        assertEquals(login.getString(R.string.error_invalid_password), password.getError().toString());
        assertTrue(login.findViewById(R.id.email_sign_in_button).isEnabled());
        assertNull(Api.loggedUser);
    }
}
