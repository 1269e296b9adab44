package br.com.lanretix.lanretix.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiUser;
import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.viewadapters.EndlessRecyclerViewScrollListener;
import br.com.lanretix.lanretix.viewadapters.RankingAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The users one user follows, or the users who follow them, page by page. Extras: "userId" and
 * "type" (FOLLOWING or FOLLOWERS). A tap on a user opens their profile.
 */
public class FollowsActivity extends BaseActivity {

    // Values of the "type" extra, as ProfileActivity sends them.
    public static final int FOLLOWING = 25;
    public static final int FOLLOWERS = 472;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.follows_list) RecyclerView recyclerView;
    @Bind(R.id.progress_preloading) ProgressBar progressBar;

    RankingAdapter adapter;
    long userId;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follows);
        ButterKnife.bind(this);

        userId = getIntent().getLongExtra("userId", 0);
        type = getIntent().getIntExtra("type", FOLLOWING);

        setSupportActionBar(toolbar);
        configureBackButton(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(type == FOLLOWERS ? "Seguidores" : "Seguindo");

        adapter = new RankingAdapter(this);
        // Not a ranking: no positions.
        adapter.setShowPosition(false);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadUsers(page);
            }
        });

        // A null page loads the first page, under the full-screen progress bar.
        loadUsers(null);
    }

    public void loadUsers(final Integer page) {
        // Later pages show a null item, drawn as the loading row, until they arrive.
        if (page != null) {
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
        }
        Call<PaginatedResponse<User>> call = type == FOLLOWERS
                ? ApiUser.followers(userId, page)
                : ApiUser.following(userId, page);
        call.enqueue(new Callback<PaginatedResponse<User>>() {
            @Override
            public void onResponse(Call<PaginatedResponse<User>> call, Response<PaginatedResponse<User>> response) {
                // The loading row goes before the page is added, while it is still the last item.
                if (page != null) {
                    adapter.items.remove(adapter.items.size() - 1);
                    adapter.notifyItemRemoved(adapter.items.size());
                }
                progressBar.setVisibility(View.GONE);
                if (response.isSuccess()) {
                    adapter.addList(response.body().getResponse());
                } else {
                    Toast.makeText(FollowsActivity.this, "Erro", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PaginatedResponse<User>> call, Throwable t) {
                if (page != null) {
                    adapter.items.remove(adapter.items.size() - 1);
                    adapter.notifyItemRemoved(adapter.items.size());
                }
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FollowsActivity.this, "Falha ao conectar", Toast.LENGTH_SHORT).show();
                Log.e("FOLLOWS", t.getMessage(), t);
            }
        });
    }
}
