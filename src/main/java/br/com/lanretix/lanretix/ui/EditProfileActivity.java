/*
 * Shows the logged-in user's profile and lets them edit and save it. `onCreate` binds the views,
 * fills three spinners that each start with a "-" placeholder, and copies the current values from
 * `Api.loggedUser` into the form. Spinner choices and the date picker write into `Api.loggedUser`
 * as soon as they are made. Text fields are copied in only after validation passes. `updateUser`
 * checks the password pair, then runs the annotation validator; on success `ApiUser.update` is
 * queued with this activity as the Retrofit callback, which closes the progress dialog and either
 * leaves the screen or shows the server's field errors.
 */
package br.com.lanretix.lanretix.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.CivilStatus;
import br.com.lanretix.lanretix.models.Country;
import br.com.lanretix.lanretix.models.Gender;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.utils.Util;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTouch;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends BaseActivity implements
        Callback<ResponseBody<User>>, Validator.ValidationListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.spn_country)
    Spinner spnCountry;
    @Bind(R.id.spn_gender)
    Spinner spnGender;
    @Bind(R.id.spn_civil_status)
    Spinner spnRelationship;

    /**
     * The validator checks these annotations on the name fields: a name of one character, such as
     * "A", fails the length rule.
     */
    @Length(message = "Mínimo de 2 caracteres", min = 2)
    @NotEmpty(message = "Campo Obrigatório")
    @Bind(R.id.txt_name)
    EditText txtName;
    @Length(message = "Mínimo de 2 caracteres", min = 2)
    @NotEmpty(message = "Campo Obrigatório")
    @Bind(R.id.txt_last_name)
    EditText txtLastName;
    @Bind(R.id.txt_dt_nasc)
    EditText txtDtNasc;
    @Bind(R.id.txt_city)
    EditText txtCity;
    @Bind(R.id.txt_state)
    EditText txtState;
    @Bind(R.id.txt_mail)
    EditText txtMail;
    @Bind(R.id.txt_phone)
    EditText txtPhone;
    @Bind(R.id.txt_old_password)
    EditText txtOldPassword;
    @Bind(R.id.txt_new_password)
    EditText txtNewPassword;

    /**
     * Shown in `onValidationSucceeded`, and dismissed in both `onResponse` branches and in
     * `onFailure`.
     */
    ProgressDialog progressDialog;

    Validator validator;

    ArrayAdapter<Country> countryAdapter;
    ArrayAdapter<CivilStatus> civilStatusAdapter;
    ArrayAdapter<Gender> genderAdapter;

    /**
     * Touch handling is handed to `onEyeClick`, whose boolean result says whether the touch was
     * consumed.
     */
    @OnTouch(R.id.txt_new_password)
    public boolean showPassword(EditText v, MotionEvent event) {
        return onEyeClick(v, event);
    }

    @OnClick(R.id.btn_update)
    public void updateUser() {

        String oldPassword = txtOldPassword.getText().toString();
        String newPassword = txtNewPassword.getText().toString();

        // If both password fields are filled, the new one must have at least 6 characters; if only
        // one is filled, the other gets an error and nothing is sent. If both are empty, the
        // password is not changed.
        if (!oldPassword.isEmpty() && !newPassword.isEmpty()) {
            // For example, a new password of "abc12" has length 5, so it is rejected here and the
            // validator never runs.
            if (newPassword.length() < 6) {
                txtNewPassword.setError("Mínimo de 6 Caracteres");
                return;
            }
        } else if (!oldPassword.isEmpty() && newPassword.isEmpty()) {
            txtNewPassword.setError("Você deve informar uma nova senha");
            return;
        } else if (oldPassword.isEmpty() && !newPassword.isEmpty()) {
            txtOldPassword.setError("Você deve informar sua senha atual");
            return;
        }

        // Checks the annotated fields; the result comes back through the listener registered in
        // `onCreate`.
        validator.validate();
    }

    @OnItemSelected(R.id.spn_country)
    public void onCountrySelected(AdapterView<?> parent, View view, int pos, long id) {
        // Positions count the "-" placeholder inserted at 0, so position 0 yields the placeholder
        // rather than a database country.
        Country country = countryAdapter.getItem(pos);
        // The change lands on the shared `Api.loggedUser` right away, not only when the update is
        // sent.
        Api.loggedUser.setCountryId(country.getId());
    }

    @OnItemSelected(R.id.spn_gender)
    public void onGenderSelected(AdapterView<?> parent, View view, int pos, long id) {
        Gender gender = genderAdapter.getItem(pos);
        Api.loggedUser.setGender(gender.getId());
    }

    @OnItemSelected(R.id.spn_civil_status)
    public void onCivilStatusSelected(AdapterView<?> parent, View view, int pos, long id) {
        CivilStatus civilStatus = civilStatusAdapter.getItem(pos);
        Api.loggedUser.setCivilStatus(civilStatus.getId());
    }

    @OnClick(R.id.txt_dt_nasc)
    public void openCalendar(final EditText txtDtNasc) {

        final Calendar calendar = Calendar.getInstance();
        // With no birth date stored, the dialog opens on today's date.
        calendar.setTime(Api.loggedUser.getBirthDateAsDate() == null? new Date(): Api.loggedUser.getBirthDateAsDate());

        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear,int selectedmonth, int selectedday) {
                // `DatePicker` months and `GregorianCalendar` months are both zero-based, so
                // `selectedmonth` is passed through unchanged.
                Calendar selecteddate = new GregorianCalendar(selectedyear,selectedmonth,selectedday);
                Api.loggedUser.setBirthDateAsDate(selecteddate.getTime());
                // This `txtDtNasc` is the method parameter (the view that was clicked), not the
                // field of the same name.
                txtDtNasc.setText(Util.getSystemDateFormat(selecteddate.getTime(), EditProfileActivity.this));
            }
        }, mYear, mMonth, mDay);
        mDatePicker.setTitle("Selecione uma data");
        mDatePicker.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Must follow `setContentView`, or the views would not exist yet; every field used below
        // depends on this binding.
        ButterKnife.bind(this);

        // Reformats the phone number as it is typed, using the rules for the device's locale.
        txtPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        setSupportActionBar(toolbar);

        configureBackButton(toolbar);

        validator = new Validator(this);
        validator.setValidationListener(this);

        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Atualizando...");

        // Must run before the `setSelection` calls below, which need the adapters to be set.
        feedSpinners();

        txtName.setText(Api.loggedUser.getName());
        txtLastName.setText(Api.loggedUser.getLastName());

        Date birthDate = Api.loggedUser.getBirthDateAsDate();
        // With no birth date, the field is set to null, which leaves it blank.
        String birthDateString = birthDate == null? null: Util.getSystemDateFormat(birthDate, this);
        txtDtNasc.setText(birthDateString);

        txtCity.setText(Api.loggedUser.getCity());
        txtState.setText(Api.loggedUser.getState());
        txtMail.setText(Api.loggedUser.getEmail());
        txtPhone.setText(Api.loggedUser.getPhone());

        // A stored id is turned into a spinner position by subtracting 3; for example, id 5
        // selects position 2. No id selects the "-" placeholder at 0.
        int countryId = Api.loggedUser.getCountryId() == null? 0: Api.loggedUser.getCountryId() - 3;
        spnCountry.setSelection(countryId);

        // The civil-status id is used as the position directly, so id 1 selects the first entry
        // after the placeholder.
        int civilStatus = Api.loggedUser.getCivilStatus() == null? 0: Api.loggedUser.getCivilStatus();
        spnRelationship.setSelection(civilStatus);

        int genderId = Api.loggedUser.getGender() == null? 0: Api.loggedUser.getGender();
        spnGender.setSelection(genderId);
    }

    public void feedSpinners() {
        int spinnerLayout = R.layout.support_simple_spinner_dropdown_item;

        List<Country> countries = database.getCountries();
        // Putting the placeholder at index 0 moves every loaded entry up one position, which the
        // selection handlers and `onCreate` rely on.
        countries.add(0, new Country("-"));
        countryAdapter = new ArrayAdapter<>(this, spinnerLayout, countries);
        spnCountry.setAdapter(countryAdapter);

        List<CivilStatus> civilStatuses = database.getCivilStatus();
        civilStatuses.add(0, new CivilStatus("-"));
        civilStatusAdapter = new ArrayAdapter<>(this, spinnerLayout, civilStatuses);
        spnRelationship.setAdapter(civilStatusAdapter);

        List<Gender> genders = Gender.getGenders(this);
        genders.add(0, new Gender("-"));
        genderAdapter = new ArrayAdapter<>(this, spinnerLayout, genders);
        spnGender.setAdapter(genderAdapter);
    }

    @Override
    public void onResponse(Call<ResponseBody<User>> call, Response<ResponseBody<User>> response) {
        // `isSuccess` is true for 2xx status codes; any other status is handled as a field-error
        // response.
        if (response.isSuccess()) {
            progressDialog.dismiss();
            Toast.makeText(this, "Atualizado!", Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            progressDialog.dismiss();
            try {
                // The error body is parsed into a `ResponseBody`; reading it can throw
                // `IOException`, in which case only a generic toast is shown.
                ResponseBody responseBody = Util.jsonToModel(response.errorBody().string());
                String oldPassword = responseBody.getFields().getOldPassword();
                String newPassword = responseBody.getFields().getNewPassword();
                String phone = responseBody.getFields().getPhone();

                // Only the fields the server names get an inline error; the others keep their
                // current state.
                if (oldPassword != null) {
                    txtOldPassword.setError(oldPassword);
                }

                if (newPassword != null) {
                    txtNewPassword.setError(newPassword);
                }

                if (phone != null) {
                    txtPhone.setError(phone);
                }

                Toast.makeText(this, responseBody.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Erro", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody<User>> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(this, "Falha ao conectar", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onValidationSucceeded() {

        // Shown before the request is queued; every callback path closes it.
        progressDialog.show();

        // The text fields reach `Api.loggedUser` only here, after validation has passed.
        Api.loggedUser.setName(txtName.getText().toString());
        Api.loggedUser.setLastName(txtLastName.getText().toString());
        Api.loggedUser.setCity(txtCity.getText().toString());
        Api.loggedUser.setState(txtState.getText().toString());
        Api.loggedUser.setPhone(txtPhone.getText().toString());

        String oldPassword = txtOldPassword.getText().toString();
        String newPassword = txtNewPassword.getText().toString();

        // `updateUser` already ruled out a half-filled pair, so the else branch means both fields
        // are empty and the password is left unchanged.
        if (!oldPassword.isEmpty() && !newPassword.isEmpty()) {
            ApiUser.update(Api.loggedUser, oldPassword, newPassword).enqueue(this);
        } else {
            ApiUser.update(Api.loggedUser, null, null).enqueue(this);
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first failed rule's message is shown for each view.
        for (ValidationError error : errors) {
            View view = error.getView();
            ArrayList<String> messages = getErrorMessages(error.getFailedRules());

            // `EditText` views show the message inline; any other view falls back to a long toast.
            if (view instanceof EditText) {
                ((EditText) view).setError(messages.get(0));
            } else {
                Toast.makeText(this, messages.get(0), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Resolves each rule's message with this activity as the context, keeping the order of the
     * rules.
     */
    public ArrayList<String> getErrorMessages(List<Rule> rules) {
        ArrayList<String> messages = new ArrayList<>();

        for (Rule rule : rules) {
            messages.add(rule.getMessage(this));
        }

        return messages;
    }
}
