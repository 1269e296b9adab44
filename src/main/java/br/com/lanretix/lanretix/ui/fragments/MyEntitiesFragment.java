/*
 * Lists the entities of the user returned by ApiUser.info. onCreateView builds a RecyclerView with
 * an EntitiesAdapter and starts that request; on a 2xx reply onResponse gives the user's entities
 * to the adapter and redraws the list, while onFailure only logs. The list passed to newInstance
 * is kept in the arguments and restored into entities by onCreate; the adapter itself is filled
 * from the response.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.viewadapters.EntitiesAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyEntitiesFragment extends BaseFragment
        implements Callback<ResponseBody<User>> {

    private static final String TAG = "MyEntities";
    private static final String ARG_ENTITIES = "entities";
    List<Entity> entities;

    RecyclerView listView;
    EntitiesAdapter adapter;

    public MyEntitiesFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new MyEntitiesFragment with the entities in its arguments.
     *
     * @param entities The entities to keep in the arguments.
     * @return A new instance of fragment MyEntitiesFragment.
     */
    public static MyEntitiesFragment newInstance(List<Entity> entities) {
        MyEntitiesFragment fragment = new MyEntitiesFragment();
        Bundle args = new Bundle();
        // Copying into an ArrayList gives the Bundle a Serializable list whatever List type the
        // caller passed; a null list throws here.
        args.putSerializable(ARG_ENTITIES, new ArrayList<>(entities));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of the ArrayList stored by newInstance; a fragment created through
            // the empty constructor alone has no arguments, so entities stays null.
            entities = (List<Entity>) getArguments().getSerializable(ARG_ENTITIES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_entities, container, false);
        // Views are looked up directly here rather than through a binder, so this fragment has no
        // bound fields to clear.
        listView = (RecyclerView) view.findViewById(R.id.entity_list);

        adapter = new EntitiesAdapter(getActivity());
        listView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(linearLayoutManager);

        loadEntities();

        return view;
    }

    public void loadEntities() {
        Call<ResponseBody<User>> call = ApiUser.info();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody<User>> call, Response<ResponseBody<User>> response) {
        if (response.isSuccess()) {
            // The adapter is told to redraw everything after each load; a non-2xx reply leaves the
            // list as it was without any message.
            adapter.setEntities(response.body().getResponse().getEntities());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody<User>> call, Throwable t) {
        // A failure is only logged; the user sees the list unchanged.
        Log.e(TAG, "Erro na consulta: " + t.getMessage(), t);
    }
}
