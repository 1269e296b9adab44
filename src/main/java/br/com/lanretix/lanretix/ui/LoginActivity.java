/*
 * Checks the typed e-mail and password and sends them to the server. When the server accepts them,
 * it stores the auth token and the signed-in user on Api and then chains two more requests:
 * countries first, then civil statuses. Each list is saved to the local database only when its
 * request succeeds. After the last request answers, it opens MainActivity and finishes itself, so
 * the back key does not return to sign-in. The sign-in button stays disabled from the first
 * request until either MainActivity opens or a refusal or connection failure re-enables it.
 */
package br.com.lanretix.lanretix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.CivilStatus;
import br.com.lanretix.lanretix.models.Country;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.utils.Util;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's start: signs in, fills the country and civil-status cache from the server, then opens
 * MainActivity.
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.email) EditText txtEmail;
    @Bind(R.id.password) EditText txtPassword;
    @Bind(R.id.email_sign_in_button) Button btnSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.email_sign_in_button)
    public void attemptLogin() {
        // The e-mail is trimmed but the password is not, so spaces count toward the six-character
        // minimum.
        String email = txtEmail.getText().toString().trim();
        String password = txtPassword.getText().toString();

        // The checks stop at the first failing field, so only one error shows at a time. An empty
        // password gets the required-field message before the length rule is tried.
        if (email.isEmpty()) {
            txtEmail.setError(getString(R.string.error_field_required));
            return;
        }
        if (password.isEmpty()) {
            txtPassword.setError(getString(R.string.error_field_required));
            return;
        }
        if (password.length() < 6) {
            txtPassword.setError(getString(R.string.error_invalid_password));
            return;
        }

        // Disabled here so a second tap cannot send another sign-in while this one is in flight.
        btnSignIn.setEnabled(false);
        ApiUser.login(email, password).enqueue(new Callback<ResponseBody<User>>() {
            @Override
            public void onResponse(Call<ResponseBody<User>> call, Response<ResponseBody<User>> response) {
                if (response.isSuccess()) {
                    // The token comes from the X-Auth-Token response header, not the body. It and
                    // loggedUser are set before the follow-up requests are sent.
                    Api.token = response.headers().get("X-Auth-Token");
                    Api.loggedUser = response.body().getResponse();
                    loadCountries();
                } else {
                    btnSignIn.setEnabled(true);
                    showError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody<User>> call, Throwable t) {
                onConnectionFailure(t);
            }
        });
    }

    private void loadCountries() {
        ApiUser.countries().enqueue(new Callback<ResponseBody<List<Country>>>() {
            @Override
            public void onResponse(Call<ResponseBody<List<Country>>> call, Response<ResponseBody<List<Country>>> response) {
                // A refused country request does not stop the chain: nothing is saved and civil
                // statuses load next. Only a connection failure stops it.
                if (response.isSuccess()) {
                    database.saveCountries(response.body().getResponse());
                }
                loadCivilStatuses();
            }

            @Override
            public void onFailure(Call<ResponseBody<List<Country>>> call, Throwable t) {
                onConnectionFailure(t);
            }
        });
    }

    private void loadCivilStatuses() {
        ApiUser.civilStatuses().enqueue(new Callback<ResponseBody<List<CivilStatus>>>() {
            @Override
            public void onResponse(Call<ResponseBody<List<CivilStatus>>> call, Response<ResponseBody<List<CivilStatus>>> response) {
                if (response.isSuccess()) {
                    database.saveCivilStatus(response.body().getResponse());
                }
                // Reached on any server answer, success or not, so MainActivity opens even when
                // the cache could not be refreshed.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody<List<CivilStatus>>> call, Throwable t) {
                onConnectionFailure(t);
            }
        });
    }

    /**
     * Shows the server's message for a refused sign-in.
     */
    private void showError(Response<?> response) {
        try {
            // The error body is read as the same envelope as a success, and only its message is
            // shown. If reading the body throws, the error is logged and no toast appears.
            ResponseBody<User> error = Util.jsonToModel(response.errorBody().string());
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("LOGIN", e.getMessage(), e);
        }
    }

    /**
     * All three requests end here on a connection failure. Re-enabling the button lets the user
     * retry, and a retry runs sign-in and both loads again from the start.
     */
    private void onConnectionFailure(Throwable t) {
        btnSignIn.setEnabled(true);
        Toast.makeText(this, "Falha ao conectar", Toast.LENGTH_SHORT).show();
        Log.e("LOGIN", t.getMessage(), t);
    }
}
