/*
 * Shows an experience's expiry date and a button that joins or leaves it after asking for a
 * password. The Experience arrives in the argument bundle from newInstance and is read in
 * onCreate; onCreateView binds the views, builds the password dialog and labels the button from
 * the joined flag. A tap shows the dialog, and a valid password goes to joinExperience, whose
 * server call flips the local joined flag on success, relabels the button and tells the optional
 * listener.
 */
package br.com.lanretix.lanretix.ui.fragments.experience;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiExperience;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Experience;
import br.com.lanretix.lanretix.utils.Util;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExperienceMainFragment extends ExperienceBaseFragment {
    private static final String ARG_EXPERIENCE = "experience";
    /**
     * Set only from the arguments in onCreate; onCreateView and the join logic use it without a
     * null check, so the fragment has to be created through newInstance.
     */
    private Experience experience;
    @Bind(R.id.exp_expiration) TextView txtExpiration;
    @Bind(R.id.btn_join_leave) Button btnToggleJoin;

    private ExperienceStatusListener listener;

    /**
     * Built once per view in onCreateView and reused for every tap, so the positive button's
     * listener is replaced on each show.
     */
    AlertDialog dialog;

    public void setExperienceListener(ExperienceStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Interface that talks to the Experience Activity
     * when an action that changes the status
     * of the experience happens.
     */
    public interface ExperienceStatusListener {
        public void onJoinToggled(boolean joined);
    }

    @OnClick(R.id.btn_join_leave)
    public void toggleJoin(Button btnToggleJoin) {
        // The dialog is shown before its button is looked up because an AlertDialog's buttons
        // exist only once it is shown; a listener set directly on the button also keeps the dialog
        // open on invalid input instead of the default dismiss.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText input = ((EditText)dialog.findViewById(R.id.input_password));
                    // Blank text after trimming is checked first, then length under 6 on the
                    // untrimmed text, so "  abc  " (7 characters) passes while "abc" gets the
                    // minimum-length error.
                    if(input.getText().toString().trim().isEmpty()){
                        input.setError("Campo obrigatório");
                    } else if(input.getText().toString().length() < 6) {
                        input.setError("Mínimo de 6 caracteres");
                    } else {
                        // The field is cleared only after the password has been passed on, so the
                        // next prompt starts empty.
                        dialog.dismiss();
                        joinExperience(input.getText().toString());
                        input.setText("");
                    }
                }
            }
        );
    }

    /**
     * The same password goes with either request; which one is sent depends on the joined flag at
     * call time, and the callback flips that flag instead of reading the returned Experience, so
     * it mirrors the last successful toggle.
     */
    protected void joinExperience(String password) {
        Callback<ResponseBody<Experience>> callback = new Callback<ResponseBody<Experience>>() {
            @Override
            public void onResponse(Call<ResponseBody<Experience>> call, Response<ResponseBody<Experience>> response) {
                if (response.isSuccess()) {
                    if (experience.getDetails().getJoined()) {
                        // Left the experience.
                        experience.getDetails().setJoined(false);
                    } else {
                        // Joined the experience.
                        experience.getDetails().setJoined(true);
                    }

                    setupJoinButton();

                    if (listener != null) {
                        listener.onJoinToggled(experience.getDetails().getJoined());
                    }
                } else {
                    try {
                        // Shows the server's message from the error body, unless the screen is
                        // gone. If reading the body fails, the exception is only printed and the
                        // user sees nothing.
                        ResponseBody<Experience> error = Util.jsonToModel(response.errorBody().string());
                        if (getContext() != null)
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody<Experience>> call, Throwable t) {
                Log.e("JOIN", t.getMessage(), t);
            }
        };

        if (experience.getDetails().getJoined()) {
            // Leave the experience.
            ApiExperience.leave(experience.getId(), password).enqueue(callback);
        } else {
            // Join the experience.
            ApiExperience.join(experience.getId(), password).enqueue(callback);
        }
    }


    /**
     * The experience goes into the arguments bundle so it is still there when the system recreates
     * the fragment through the empty constructor below.
     */
    public static ExperienceMainFragment newInstance(Experience experience) {
        ExperienceMainFragment fragment = new ExperienceMainFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_EXPERIENCE, experience);
        fragment.setArguments(args);

        return fragment;
    }

    public ExperienceMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            experience = (Experience) getArguments().getSerializable(ARG_EXPERIENCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience_main, container, false);
        ButterKnife.bind(this, view);

        txtExpiration.setText(Util.getSystemDateFormat(experience.getExpireAtAsDate(), getContext()));

        dialog = Util.getPasswordPrompt(getContext());

        setupJoinButton();

        return view;
    }

    /**
     * The button reads Leave while the experience is joined and Join otherwise; it is called both
     * on view creation and after each successful toggle.
     */
    protected void setupJoinButton() {
        Boolean joined = experience.getDetails().getJoined();
        btnToggleJoin.setText(joined ? R.string.experience_leave : R.string.experience_join);
    }

    @Override
    public String getFragmentName() {
        return "Principal";
    }

}
