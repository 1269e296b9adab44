/*
 * Tests the edit-profile form against the stub server. Each test signs in, opens the form from the
 * navigation drawer, fills fields and taps update. It then checks toasts, field errors and what
 * the server stored, read back through ApiUser calls. AppTestCase gives every test a fresh seed,
 * so a changed password does not carry over to the next test.
 */
package br.com.lanretix.lanretix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.utils.Util;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditProfileActivityTest extends AppTestCase {

    /**
     * The field is kept so a test can open the own profile from the same signed-in MainActivity
     * after saving.
     */
    private MainActivity main;

    /**
     * Fires the drawer's edit-profile item and starts the activity from the intent MainActivity
     * asked for.
     */
    private EditProfileActivity openForm() throws Exception {
        main = signIn(EMAIL, PASSWORD);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_edit_profile, 0);
        return ProfileActivityTest.start(EditProfileActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Runs queued main-thread work first, so the click sees a form that is fully set up.
     */
    private static void update(EditProfileActivity edit) {
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btn_update).performClick();
    }

    /**
     * String.valueOf turns a missing error into "null" instead of throwing, so an assertion can
     * report that no error is set.
     */
    private static String error(EditText field) {
        return String.valueOf(field.getError());
    }

    @Test
    public void changesCityCountryAndCivilStatus() throws Exception {
        EditProfileActivity e = openForm();
        // These values come from the seed user, which prefills the form.
        assertEquals("Ana Souza ana@lanretix.com (11) 98765-4321 São Paulo SP", e.txtName.getText() + " "
                + e.txtLastName.getText() + " " + e.txtMail.getText() + " " + e.txtPhone.getText() + " "
                + e.txtCity.getText() + " " + e.txtState.getText());
        // The date is built through Util.getSystemDateFormat so the check holds in any locale;
        // month 2 means March, because GregorianCalendar counts months from 0.
        assertEquals(Util.getSystemDateFormat(new GregorianCalendar(1995, 2, 14).getTime(), e), e.txtDtNasc.getText().toString());
        // Item 0 of the country list is the "-" placeholder.
        assertEquals("- Brasil Solteiro(a) Feminino", e.countryAdapter.getItem(0) + " " + e.spnCountry.getSelectedItem()
                + " " + e.spnRelationship.getSelectedItem() + " " + e.spnGender.getSelectedItem());

        e.txtCity.setText("Porto");
        // As the assertion below shows, the server saves country position 2 as id 5 and
        // relationship position 2 as 2, and leaves gender at 2.
        e.spnCountry.setSelection(2);
        e.spnRelationship.setSelection(2);
        update(e);
        // The activity finishes only after a successful update, so waiting for it means the answer
        // has arrived.
        waitFor(e::isFinishing);
        assertEquals("Atualizado!", ShadowToast.getTextOfLatestToast());
        User saved = ApiUser.info().execute().body().getResponse();
        assertEquals("Porto 5 2 2", saved.getCity() + " " + saved.getCountryId() + " " + saved.getCivilStatus() + " " + saved.getGender());
        ProfileActivity profile = ProfileActivityTest.ownProfile(main); // relationship shows the id
        assertEquals("Porto 2", profile.txtCity.getText() + " " + profile.txtRelationship.getText());
    }

    @Test
    public void changesThePasswordAndSignsInWithTheNewOne() throws Exception {
        EditProfileActivity edit = openForm();
        edit.txtOldPassword.setText(PASSWORD);
        edit.txtNewPassword.setText("novasenha");
        update(edit);
        waitFor(edit::isFinishing);
        // After the change the old password gets 401 from the server.
        assertEquals(401, ApiUser.login(EMAIL, PASSWORD).execute().code());
        // Logging out clears the session so signIn starts a fresh login.
        Api.logout();
        assertEquals("Ana", signIn(EMAIL, "novasenha").user.getName());
    }

    @Test
    public void refusesAnEmptyNameUnpairedOrShortPasswordsAndShowsTheServersFieldErrors() throws Exception {
        EditProfileActivity e = openForm();
        e.txtName.setText("");
        update(e);
        assertEquals("Mínimo de 2 caracteres", error(e.txtName)); // both rules fail; the first shows
        e.txtName.setText("Ana");
        // An old password with no new one is refused locally.
        e.txtOldPassword.setText(PASSWORD);
        update(e);
        assertEquals("Você deve informar uma nova senha", error(e.txtNewPassword));
        // Five characters fail the six-character minimum.
        e.txtNewPassword.setText("12345");
        update(e);
        assertEquals("Mínimo de 6 Caracteres", error(e.txtNewPassword));
        // Local checks failed, so no request went out and the progress dialog never opened.
        assertFalse(e.progressDialog.isShowing());

        // These values pass the local checks, so the server judges them and sends back an error
        // for each field plus a toast.
        e.txtOldPassword.setText("errada1");
        e.txtNewPassword.setText("novasenha");
        e.txtPhone.setText("12");
        update(e);
        // The answer arrives asynchronously, so this waits for both the field error and the closed
        // dialog.
        waitFor(() -> e.txtOldPassword.getError() != null && !e.progressDialog.isShowing());
        assertEquals("Senha atual incorreta Telefone inválido Verifique os campos", error(e.txtOldPassword) + " "
                + error(e.txtPhone) + " " + ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        // The refused update left the stored password unchanged.
        assertEquals(200, ApiUser.login(EMAIL, PASSWORD).execute().code());
    }

    @Test
    public void anUpdateThatFailsClosesTheProgressAndSaysSo() throws Exception {
        EditProfileActivity edit = openForm();
        // Stopping the server makes the request fail to connect.
        loseServer();
        update(edit);
        // Waits until OkHttp has no calls left and their callbacks have run on the main looper.
        answered();
        assertEquals("Falha ao conectar", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.progressDialog.isShowing() || edit.isFinishing());
    }

    @Test
    public void datePickerPhoneFormattingAndThePasswordEye() throws Exception {
        EditProfileActivity edit = openForm();
        edit.txtDtNasc.performClick();
        // The picker opens at the stored birth date; month 2 is March, counted from 0.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("1995 2 14", picker.getDatePicker().getYear() + " " + picker.getDatePicker().getMonth() + " "
                + picker.getDatePicker().getDayOfMonth());
        // Month 0 here is January.
        picker.updateDate(2001, 0, 31);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a date writes it to Api.loggedUser as year-month-day right away, before any
        // update.
        assertEquals("2001-01-31", Api.loggedUser.getBirthDate());
        assertEquals(Util.getSystemDateFormat(new GregorianCalendar(2001, 0, 31).getTime(), edit), edit.txtDtNasc.getText().toString());

        edit.txtPhone.setText("");
        // Each digit is appended on its own, as a keyboard would type it, so the formatter runs
        // after every character.
        for (char digit : "2125551234".toCharArray()) {
            edit.txtPhone.append(String.valueOf(digit));
        }
        // The ten digits come out as (212) 555-1234.
        assertEquals("(212) 555-1234", edit.txtPhone.getText().toString());

        // Only a touch released on the eye at the end toggles: off the eye, on it, on it again.
        int width = edit.txtNewPassword.getWidth();
        // x = 1 is at the left edge; width - 2 is at the right edge, where the eye sits; y is 5
        // for all three touches.
        float[] touchX = {1, width - 2, width - 2};
        int[] variation = {InputType.TYPE_TEXT_VARIATION_PASSWORD, InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                InputType.TYPE_TEXT_VARIATION_PASSWORD};
        for (int i = 0; i < touchX.length; i++) {
            edit.txtNewPassword.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, touchX[i], 5, 0));
            // Masking with TYPE_MASK_VARIATION keeps only the password or visible-password
            // variation.
            assertEquals(variation[i], edit.txtNewPassword.getInputType() & InputType.TYPE_MASK_VARIATION);
        }
    }
}
