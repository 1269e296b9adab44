/*
 * Shows the logged-in user's wallet balance above a paged list of experiences. onCreateView binds
 * the views, fills the wallet texts, sets up the adapter and a scroll listener, and requests the
 * first page; later pages are requested from the listener. The fragment is the Retrofit callback
 * for every page request, so results are appended in the order replies arrive. Tapping an item
 * opens ExperienceActivity with that experience.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.api.ApiExperience;
import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.models.Experience;
import br.com.lanretix.lanretix.ui.ExperienceActivity;
import br.com.lanretix.lanretix.utils.Util;
import br.com.lanretix.lanretix.viewadapters.EndlessRecyclerViewScrollListener;
import br.com.lanretix.lanretix.viewadapters.ExperiencesAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExperiencesFragment extends Fragment
        implements ExperiencesAdapter.OnExperienceClickListener,
        Callback<PaginatedResponse<Experience>> {

    public static final String MTAG = "experiences";

    public ExperiencesFragment() {

    }

    @Bind(R.id.list_experiences) RecyclerView recyclerView;
    @Bind(R.id.progress_preloading) ProgressBar progressBar;
    @Bind(R.id.exp_wallet) TextView txtWallet;
    @Bind(R.id.exp_wallet_last_updated) TextView txtWalletLastUpdated;

    ExperiencesAdapter adapter;

    /**
     * Both buy-coin views call this through the view binder; for now it only shows a fixed toast.
     */
    @OnClick({R.id.btn_buy_coins, R.id.btn_buy_coins_text})
    public void buyCoins() {
        Toast.makeText(getContext(), "Comprar Coins", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience, container, false);
        ButterKnife.bind(this, view);

        // Carteira
        String str = String.format(getResources().getString(R.string.experience_wallet),
                Api.loggedUser.getWallet());
        // Api.loggedUser must already be set when the view is created, since getWallet is called
        // on it; the formatted resource is parsed as HTML so any markup in it styles the wallet
        // text.
        CharSequence html = Html.fromHtml(str);
        txtWallet.setText(html);
        // Util.getNow is read once when the view is built, so this text shows that moment and
        // changes only when the view is created again, not on resetList.
        str = String.format(getResources().getString(R.string.experience_last_update), Util.getNow());
        txtWalletLastUpdated.setText(str);

        // List config
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Later pages use the number the listener passes; only the first load, and a
                // reset, pass null.
                loadExperiences(page);
            }
        });

        adapter = new ExperiencesAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        loadExperiences(null);

        return view;
    }

    // Request to reload data
    public void resetList() {
        // The adapter is emptied before the new request because onResponse appends rather than
        // replaces; without this the first page would be added below the old items.
        adapter.setList(new ArrayList<Experience>());
        progressBar.setVisibility(View.VISIBLE);
        loadExperiences(null);
    }

    // Start request based on current page
    private void loadExperiences(Integer page) {
        Call<PaginatedResponse<Experience>> call = ApiExperience.getExperiences(page);
        call.enqueue(this);
    }

    // Click handler from adapter
    @Override
    public void onClick(Experience experience) {
        Intent intent = new Intent(getContext(), ExperienceActivity.class);
        intent.putExtra("experience", experience);
        getContext().startActivity(intent);
    }

    // Response Callback
    @Override
    public void onResponse(Call<PaginatedResponse<Experience>> call,
                           Response<PaginatedResponse<Experience>> response) {
        // Hidden for every HTTP response, successful or not, and on a network failure.
        progressBar.setVisibility(View.GONE);
        // Only a 2xx reply reaches the adapter; any other status just hides the progress bar, with
        // no message, unlike a network failure.
        if (response.isSuccess()) {
            // anexa os resultados na lista (adapter)
            adapter.addList(response.body().getResponse());
        }
    }

    // Response Error  on failure
    @Override
    public void onFailure(Call<PaginatedResponse<Experience>> call, Throwable t){
        progressBar.setVisibility(View.GONE);
        // getContext is null once the fragment is detached, so the toast is skipped when the
        // failure arrives after the user has left.
        if (getContext() != null)
            Toast.makeText(getContext(), "Falha ao conectar", Toast.LENGTH_SHORT).show();
    }

}
