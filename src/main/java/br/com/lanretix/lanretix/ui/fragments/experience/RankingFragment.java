/*
 * Shows a ranking of users for one experience in a vertical list. The Experience comes from the
 * arguments bundle set by newInstance, the adapter is created once in onCreate, and each
 * onCreateView attaches that adapter and starts a ranking request. The fragment is itself the
 * request's callback: every response or failure hides the progress bar, and only a successful
 * response replaces the adapter's list.
 */
package br.com.lanretix.lanretix.ui.fragments.experience;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiExperience;
import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.models.Experience;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.viewadapters.RankingAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankingFragment extends ExperienceBaseFragment implements Callback<PaginatedResponse<User>> {
    private static final String ARG_EXPERIENCE = "experience";

    @Bind(R.id.progress_preloading) ProgressBar progressBar;
    @Bind(R.id.list_ranking) RecyclerView recyclerView;
    /**
     * Created in onCreate, so it outlives a single view; a recreated view shows the list already
     * loaded until the new request returns.
     */
    RankingAdapter adapter;

    private Experience experience;

    public static RankingFragment newInstance(Experience experience) {
        RankingFragment fragment = new RankingFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_EXPERIENCE, experience);
        fragment.setArguments(args);

        return fragment;
    }

    public RankingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            experience = (Experience) getArguments().getSerializable(ARG_EXPERIENCE);
        }

        adapter = new RankingAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ranking, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        updateRanking();

        return view;
    }

    /**
     * Public, so it can be called from outside as well as from onCreateView; each call enqueues a
     * new request whose result arrives in onResponse or onFailure.
     */
    public void updateRanking() {
        ApiExperience.ranking(experience.getId(), null).enqueue(this);
    }

    @Override
    public void onResponse(Call<PaginatedResponse<User>> call, Response<PaginatedResponse<User>> response) {
        // The progress bar is hidden for both successful and unsuccessful responses. On an
        // unsuccessful one, the list simply stays as it was; a new ranking replaces the old one.
        progressBar.setVisibility(View.GONE);

        if (response.isSuccess()) {
            // The users in the successful body replace whatever the adapter held before.
            adapter.setList(response.body().getResponse());
        }
    }

    @Override
    public void onFailure(Call<PaginatedResponse<User>> call, Throwable t) {
        // On a network failure the progress bar is hidden too, and the list stays as it was.
        progressBar.setVisibility(View.GONE);
        Log.e("RANKING", t.getMessage(), t);
    }

    @Override
    public String getFragmentName() {
        return "Ranking";
    }

}
