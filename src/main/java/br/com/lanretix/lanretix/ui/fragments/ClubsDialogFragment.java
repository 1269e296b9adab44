/*
 * Shows a dialog listing the current user's entities, fetched through ApiUser.info(), and hands
 * the tapped entity to the host activity. onAttach captures the host as the listener.
 * onCreateDialog inflates and binds the list, then starts the asynchronous load, and onResponse
 * fills the adapter when the reply arrives. Tapping an entity dismisses the dialog and then
 * notifies the listener, while the Cancelar button only dismisses. Failures, including
 * unsuccessful HTTP replies, are logged and do not change the list.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.viewadapters.EntitiesAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClubsDialogFragment extends DialogFragment implements Callback<ResponseBody<User>>,EntitiesAdapter.OnEntityClickListener{

    private static final String TAG = "MyEntities";
    EntitiesAdapter adapter;
    /**
     * The host activity, cast in onAttach; it receives the chosen entity, so onAttach must have
     * run before any click arrives.
     */
    ChooseClubDialogListener mListener;

    @Bind(R.id.entity_list)
    RecyclerView recyclerView;

    @Override
    public void onClick(Entity entity) {
        // Dismisses first, then reports the entity to the host.
        this.dismiss();
        mListener.onFinishChooseDialog(entity);
    }

    public interface ChooseClubDialogListener{
        void onFinishChooseDialog(Entity entity);
    }

    /**
     * The title travels in the arguments Bundle, which the fragment framework keeps across
     * recreation.
     */
    public static ClubsDialogFragment newInstance(String title) {
        ClubsDialogFragment frag = new ClubsDialogFragment();
        Bundle args = new Bundle();
        args.putString("title",title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.fragment_club_choice, null);
        // Binding must come before the adapter setup, because recyclerView is null until
        // ButterKnife fills it from this view.
        ButterKnife.bind(this, view);
        builder.setView(view);

        // Setta o adapter de entidades
        adapter = new EntitiesAdapter(getActivity());
        adapter.setOnEntityClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The request is asynchronous, so the dialog opens before the entities arrive and the list
        // fills later in onResponse.
        loadEntities();

        // Add action buttons
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ClubsDialogFragment.this.dismiss();
            }
        });

        return builder.create();
    }

    public void loadEntities(){
        Call<ResponseBody<User>> call = ApiUser.info();
        // Retrofit runs the call in the background and delivers the result to this fragment's
        // onResponse or onFailure on the main thread.
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody<User>> call, Response<ResponseBody<User>> response) {
        // Replaces the adapter's list with the entities of the returned user. A refusal is a failure.
        if (!response.isSuccess()) {
            // The HTTP status goes into the message; for example, a 401 reply is logged as "Erro
            // 401".
            onFailure(call, new Throwable("Erro " + response.code()));
            return;
        }
        // The user in the response body carries the entity list that replaces the adapter's
        // contents, and notifyDataSetChanged then redraws every row.
        adapter.setEntities(response.body().getResponse().getEntities());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<ResponseBody<User>> call, Throwable t) {
        Log.e(TAG, "Erro na consulta: " + t.getMessage(), t);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the ChooseClubDialogListener so we can send events to the host
            mListener = (ChooseClubDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement ChooseClubDialogListener");
        }
    }
}
