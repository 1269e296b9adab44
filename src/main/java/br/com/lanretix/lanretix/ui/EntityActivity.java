/*
 * Shows one entity passed in through the intent: a collapsing header with its image, name and fan
 * count, a paged feed of its posts, and a join or leave button. onCreate binds the views, reads
 * the entity, fills the header and starts the first feed load. Scrolling near the end loads more
 * pages, and pull to refresh reloads page 0 in update mode; each request runs asynchronously and
 * feeds the shared PostsAdapter. The entity object is shared state: the club button mutates its
 * fan flag and count, and setFansCount re-reads it for both header views.
 */
package br.com.lanretix.lanretix.ui;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.ApiEntity;
import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.models.Post;
import br.com.lanretix.lanretix.viewadapters.EndlessRecyclerViewScrollListener;
import br.com.lanretix.lanretix.viewadapters.PostsAdapter;
import br.com.lanretix.lanretix.views.HeaderView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to its own app bar offset to switch the toolbar header, and to its own refresh layout to
 * reload the feed.
 */
public class EntityActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Bind(R.id.appbar) AppBarLayout appBarLayout;

    @Bind(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;

    @Bind(R.id.feed_listview) RecyclerView listView;

    @Bind(R.id.backdrop) ImageView backdrop;

    @Bind(R.id.ic_group) ImageView groupIcon;

    @Bind(R.id.btn_club) FloatingActionButton button;

    @Bind(R.id.toolbar_header_view) HeaderView toolbarHeaderView;

    @Bind(R.id.float_header_view) HeaderView floatHeaderView;

    @Bind(R.id.refresh) SwipeRefreshLayout swipeRefreshLayout;

    PostsAdapter adapter;

    /**
     * True while toolbarHeaderView is set to GONE; it lets onOffsetChanged change visibility only
     * when the state actually flips.
     */
    private boolean isHideToolbarView = false;
    /**
     * Read from the intent in onCreate and changed in place by the club toggle.
     */
    Entity entity;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity);
        ButterKnife.bind(this);

        // Every later step dereferences entity, so the intent must carry a Serializable Entity
        // under "entity".
        entity = (Entity) getIntent().getSerializableExtra("entity");

        setSupportActionBar(toolbar);

        configureBackButton(toolbar);

        // The title is set to a single space, so the collapsing toolbar draws no visible name; the
        // name appears through the two header views.
        collapsingToolbar.setTitle(" ");
        appBarLayout.addOnOffsetChangedListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Both header views get the same name and count text, for example "12 Fãs".
        setFansCount();

        // The button icon starts out matching the current membership flag.
        if (entity.getIamfan())
            button.setImageResource(R.drawable.ic_favorite_on);
        else
            button.setImageResource(R.drawable.ic_favorite);

        Glide.with(this)
             .load(entity.getMedias().getAvatar().getOriginal())
             .centerCrop()
             .fitCenter()
             .into(backdrop);

        adapter = new PostsAdapter(this);
        listView.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        // Each scroll-triggered page is appended, since update is false.
        listView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadFeed(page, false);
            }
        });

        setGroupIcon();
        // A null page marks the first load, which adds no placeholder row.
        loadFeed(null, false);
    }

    private void setFansCount()
    {
        toolbarHeaderView.bindTo(entity.getName(), entity.getCountFans() + " Fãs");
        floatHeaderView.bindTo(entity.getName(), entity.getCountFans() + " Fãs");
    }

    /**
     * With a non-null page, a null entry is appended before the request and the last item is
     * removed in both callbacks. This assumes the placeholder is still the last item when the
     * response arrives. update is passed through to adapter.addList.
     */
    public void loadFeed(final Integer page, final boolean update) {
        // Placeholder item at the end of the list while a page is loading
        if (page != null) {
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
        }

        ApiEntity.feed(entity.getId(), page).enqueue(new Callback<PaginatedResponse<Post>>() {
            @Override
            public void onResponse(Call<PaginatedResponse<Post>> call, Response<PaginatedResponse<Post>> response) {
                if (page != null) {
                    // After the removal, size equals the placeholder's old index: with 10 posts
                    // plus the placeholder, size drops from 11 to 10, and position 10 is reported
                    // as removed.
                    adapter.items.remove(adapter.items.size() - 1);
                    adapter.notifyItemRemoved(adapter.items.size());
                }
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // only logs an error; either way the refresh spinner stops.
                swipeRefreshLayout.setRefreshing(false);
                if (response.code() == 200) {
                    // The posts go to addList together with the update flag, which is true only
                    // for a refresh.
                    adapter.addList(response.body().getResponse(), update);
                }
                else {
                    System.err.println("FALHA no Request");
                }
            }

            @Override
            public void onFailure(Call<PaginatedResponse<Post>> call, Throwable t) {
                // As on a response: the placeholder goes and the refresh spinner stops.
                if (page != null) {
                    adapter.items.remove(adapter.items.size() - 1);
                    adapter.notifyItemRemoved(adapter.items.size());
                }
                swipeRefreshLayout.setRefreshing(false);
                System.err.println("FALHA no Request " + t.getMessage());
            }
        });
    }

    /**
     * percentage is the collapsed fraction. With a scroll range of 300, an offset of -300 gives 1
     * and shows the toolbar header, while -150 gives 0.5 and hides it. With a range of 0 the float
     * division yields NaN or infinity, both comparisons are false, and nothing changes.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / maxScroll;

        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;

        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;
        }
    }

    /**
     * The icon switches before the request is sent, and the button stays disabled until a callback
     * re-enables it, so only one join or leave request is in flight at a time.
     */
    @OnClick(R.id.btn_club)
    public void onClubClick(final FloatingActionButton button)
    {
        button.setEnabled(false);

        final Callback<ResponseBody<Entity>> callback = new Callback<ResponseBody<Entity>>() {
            @Override
            public void onResponse(Call<ResponseBody<Entity>> call, Response<ResponseBody<Entity>> response) {
                // Only on success does the entity change: the fan flag flips and the count moves
                // by one, so 41 becomes 42 on joining. The headers are then redrawn.
                if (response.isSuccess()) {
                    Long countFans = entity.getCountFans();
                    if (entity.getIamfan()) {
                        entity.setIamfan(false);
                        entity.setCountFans(countFans - 1);
                        button.setImageResource(R.drawable.ic_favorite);
                    } else {
                        entity.setIamfan(true);
                        entity.setCountFans(countFans + 1);
                        button.setImageResource(R.drawable.ic_favorite_on);
                    }
                    setFansCount();
                }
                else {
                    // A non-success code goes through onFailure, which restores the icon from the
                    // unchanged flag.
                    onFailure(call, new Throwable("Erro " + response.code()));
                }

                button.setEnabled(true);
            }

            @Override
            public void onFailure(Call<ResponseBody<Entity>> call, Throwable t) {
                // The flag has not been flipped on this path, so the icon returns to its state
                // before the click.
                if (entity.getIamfan())
                    button.setImageResource(R.drawable.ic_favorite_on);
                else
                    button.setImageResource(R.drawable.ic_favorite);

                button.setEnabled(true);

                Log.e("FAN", t.getMessage(), t);
            }
        };

        // The branch follows membership as it stood before the click: a fan leaves and a non-fan
        // joins.
        if (entity.getIamfan()) {
            button.setImageResource(R.drawable.ic_favorite);
            ApiEntity.leaveClub(entity.getId()).enqueue(callback);
        }
        else {
            button.setImageResource(R.drawable.ic_favorite_on);
            ApiEntity.joinClub(entity.getId()).enqueue(callback);
        }
    }

    /**
     * Group ids 1 to 8 each select an icon; any other id leaves the icon from the layout
     * untouched.
     */
    public void setGroupIcon()
    {
        switch (entity.getGroupId().intValue())
        {
            case 1:
                groupIcon.setImageResource(R.drawable.ic_music_on);
                break;
            case 2:
                groupIcon.setImageResource(R.drawable.ic_sports_on);
                break;
            case 3:
                groupIcon.setImageResource(R.drawable.ic_comics_on);
                break;
            case 4:
                groupIcon.setImageResource(R.drawable.ic_tv_on);
                break;
            case 5:
                groupIcon.setImageResource(R.drawable.ic_games_on);
                break;
            case 6:
                groupIcon.setImageResource(R.drawable.ic_animals_on);
                break;
            case 7:
                groupIcon.setImageResource(R.drawable.ic_academic_on);
                break;
            case 8:
                groupIcon.setImageResource(R.drawable.ic_brands_on);
                break;
        }
    }

    /**
     * A refresh asks for page 0 with update true. Because the page is non-null, a placeholder row
     * is added during the reload as well.
     */
    @Override
    public void onRefresh() {
        loadFeed(0, true);
    }
}
