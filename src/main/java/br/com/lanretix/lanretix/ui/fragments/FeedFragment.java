/*
 * Shows the user's feed as a paged list with pull-to-refresh. loadFeed is the single entry point:
 * the first load passes no page, the scroll listener passes the next page, and a pull passes page
 * 0 with update set. Any load with a page appends a null row that serves as a loading placeholder,
 * and both callbacks remove that row before stopping the refresh spinner and hiding the progress
 * bar. Successful results go to adapter.addList together with the update flag.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.models.Post;
import br.com.lanretix.lanretix.ui.MainActivity;
import br.com.lanretix.lanretix.viewadapters.EndlessRecyclerViewScrollListener;
import br.com.lanretix.lanretix.viewadapters.PostsAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String MTAG = "feed";

    public FeedFragment() {

    }

    @Bind(R.id.feed_listview) RecyclerView recyclerView;
    @Bind(R.id.refresh) SwipeRefreshLayout swipeRefreshLayout;
    @Bind (R.id.progress_preloading) ProgressBar progressBar;
    PostsAdapter adapter;
    View view;
    LayoutInflater inflater;
    MainActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_feed, container, false);
        // The cast throws if the fragment is shown in any activity other than MainActivity.
        activity = (MainActivity) getActivity();
        ButterKnife.bind(this, view);

        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new PostsAdapter(activity);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadFeed(page, false);
            }
        });

        loadFeed(null, false);

        return view;
    }

    // Request e aplica a resposta no adapter
    public void loadFeed(final Integer page, final boolean update) {
        // Only loads with a page get a placeholder; the first load relies on progressBar instead.
        // The null goes last, below the posts already loaded.
        if (page != null) {
            // adiciona um item nulo para funcionar o placeholder
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
        }
        Call<PaginatedResponse<Post>> call = ApiUser.feed(page);
        call.enqueue(new Callback<PaginatedResponse<Post>>() {
            @Override
            public void onResponse(Call<PaginatedResponse<Post>> call,
                                   Response<PaginatedResponse<Post>> response) {
                // The placeholder is taken to still be the last item; after remove, size equals
                // its former index. Example: posts at 0..9 plus null at 10, size 11; remove index
                // 10, size becomes 10, notifyItemRemoved(10).
                if (page != null) {
                    adapter.items.remove(adapter.items.size() - 1);
                    adapter.notifyItemRemoved(adapter.items.size());
                }
                // The spinner and progress bar stop whether or not the reply was a success.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (response.isSuccess()) {
                    PaginatedResponse<Post> body = response.body();
                    // Within this file update is true only for calls coming from onRefresh.
                    adapter.addList(body.getResponse(), update);
                }
            }
            @Override
            public void onFailure(Call<PaginatedResponse<Post>> call, Throwable t) {
                // As on a response: the loading row goes, and both indicators stop, or no later
                // pull is taken.
                if (page != null) {
                    adapter.items.remove(adapter.items.size() - 1);
                    adapter.notifyItemRemoved(adapter.items.size());
                }
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // getActivity is null after detach, so the toast is skipped then, while the log
                // line still records the failure.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Falha ao conectar", Toast.LENGTH_SHORT).show();
                Log.e("FEED", "FALHA no Request: " + t.getMessage(), t);
            }
        });
    }

    @Override
    public void onRefresh() {
        System.out.println("REFRESH ACIONADO");
        // Page 0 is not null, so a refresh also adds a placeholder row at the end of the list
        // while its request runs.
        loadFeed(0, true);
    }
}
