/*
 * Runs an entity search for a text query, filtered by the category toggles the user has checked,
 * and shows the results in a list. onCreateView inflates the layout, resets the category list and
 * binds the views and adapter, and the toggles then add or remove their numeric tags from
 * categories. executeSearch takes a query, or null to use the one given to newInstance. It shows a
 * message when no category is checked, skips an empty query and ignores calls while a search is
 * pending. The reply either fills the adapter or shows the no-results label.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiEntity;
import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.viewadapters.EntitiesAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EntitySearchFragment extends BaseFragment{

    public static final String MTAG = "entitysearch";
    private static final String TAG = "SEARCH";

    private static final String ARG_QUERY = "query";
    /**
     * The fallback query used when executeSearch is called with null.
     */
    private String mQuery;

    private View view;
    private Activity activity;
    EntitiesAdapter adapter;
    /**
     * Set while a request is in flight and cleared by either callback, so overlapping searches are
     * dropped rather than queued.
     */
    boolean searching = false;

    /**
     * Category ids taken from the tags of the checked toggles and sent with every search.
     */
    ArrayList<Integer> categories = new ArrayList<Integer>();

    @Bind(R.id.progress_preloading)
    ProgressBar progressBar;

    @Bind(R.id.entity_list)
    RecyclerView recyclerView;

    @Bind(R.id.text_no_results)
    TextView txtResults;

    @OnCheckedChanged({R.id.toggle_music, R.id.toggle_sports, R.id.toggle_comics, R.id.toggle_games, R.id.toggle_tv, R.id.toggle_brands, R.id.toggle_academic, R.id.toggle_animals})
    protected void onCategorieChanged(ToggleButton buttonView, boolean isChecked) {
        // Each toggle's tag is a numeric string, so tag "3" gives id 3; a missing or non-numeric
        // tag makes this throw.
        Integer id = Integer.parseInt((String)buttonView.getTag());
        if (isChecked) {
            categories.add(id);
        } else {
            // id is an Integer, so remove uses the Object overload and deletes the value 3, not
            // the element at index 3.
            categories.remove(id);
        }
    }

    public static EntitySearchFragment newInstance(String query) {
        EntitySearchFragment fragment = new EntitySearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    public EntitySearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQuery = getArguments().getString(ARG_QUERY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_entity_search, container, false);
        activity = getActivity();
        // The toggles restored with a new view add their ids again.
        categories.clear();
        ButterKnife.bind(this, view);
        // Setta o adapter de entidades
        adapter = new EntitiesAdapter(activity);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        return view;
    }

    public void executeSearch(String query){
        if(query == null){
            query = mQuery;
        }

        if(!searching){

            // With no category checked, only the toast is shown and nothing is sent, even for a
            // valid query.
            if(categories.size() <= 0){
                Toast.makeText(getActivity(), "Selecione uma Categoria", Toast.LENGTH_SHORT).show();
            } else if(!query.isEmpty()){
                // The flag goes up before the request is enqueued, so a second call made before
                // the reply returns is ignored.
                searching = true;
                txtResults.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Old results are cleared before the request, so a failed search leaves an empty
                // list.
                adapter.removeAll();
                Call<PaginatedResponse<Entity>> call = ApiEntity.search(query, categories);
                call.enqueue(new Callback<PaginatedResponse<Entity>>() {
                    @Override
                    public void onResponse(Call<PaginatedResponse<Entity>> call, Response<PaginatedResponse<Entity>> response) {
                        // The flag is cleared on every reply, successful or not, so the next
                        // executeSearch can run.
                        searching = false;
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccess()) {
                            // An empty page keeps the list empty and shows the label, which the
                            // next search hides again; an unsuccessful status only hides the
                            // spinner.
                            if (response.body().getResponse().size() > 0) {
                                adapter.setList(response.body().getResponse());
                            } else {
                                txtResults.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PaginatedResponse<Entity>> call, Throwable t) {
                        Log.e(TAG, "Erro ao Buscar Entidade: " + t.getMessage(), t);
                        // A failure also frees the flag and hides the spinner, but shows neither
                        // results nor the label.
                        searching = false;
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

        }

    }

    /**
     * Replaces the BaseFragment default with this screen's display name.
     */
    @Override
    public String getFragmentName(){ return "Clubes";}

}
