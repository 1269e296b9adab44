/*
 * Hosts the main screen: a toolbar with a start-side navigation drawer, an end-side chat drawer, a
 * search action and a single container where fragments are swapped. onCreate binds the views and
 * wires both drawers. It finishes at once when Api.loggedUser is null; otherwise it caches the
 * user and shows the feed. Drawer items, the bottom buttons and the search view all route through
 * fragmentStarter or the start methods into startFragment, which replaces whatever is in
 * main_container. The feed and search fragments are kept in fields and reused, so back handling
 * can test the feed's visibility and submitted queries reach the search fragment that is on
 * screen.
 */
package br.com.lanretix.lanretix.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.api.Api;
import br.com.lanretix.lanretix.models.User;
import br.com.lanretix.lanretix.ui.fragments.ExperiencesFragment;
import br.com.lanretix.lanretix.ui.fragments.FeedFragment;
import br.com.lanretix.lanretix.ui.fragments.MyEntitiesFragment;
import br.com.lanretix.lanretix.ui.fragments.NotificationsFragment;
import br.com.lanretix.lanretix.ui.fragments.EntitySearchFragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {


    /**
     * These are filled by ButterKnife.bind in onCreate, so they are null before that call runs.
     */
    @Bind(R.id.toolbar)     Toolbar toolbar;
    @Bind(R.id.drawer_layout) DrawerLayout drawer;
    @Bind(R.id.nav_view) NavigationView navigationView;
    /**
     * Set from Api.loggedUser in onCreate; onCreateOptionsMenu and the profile item read it, so
     * both depend on onCreate having passed its null check.
     */
    protected User user;

    @OnClick(R.id.btn_new_post)
    public void startNewPostActivity() {
        Intent intent = new Intent(this, NewPostActivity.class);
        startActivity(intent);
    }

    /**
     * Handles the end-side chat drawer registered on nav_view_chat: it only toasts the item id and
     * closes that drawer, returning true so the item shows as selected.
     */
    NavigationView.OnNavigationItemSelectedListener chatDrawerListener =
            new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    Toast.makeText(getBaseContext(), "Item: "+item.getItemId(), Toast.LENGTH_SHORT).show();
                    drawer.closeDrawer(GravityCompat.END);
                    return true;
                }
            };

    @OnClick(R.id.btn_notifications)
    public void startNotificationsFragment() {
        setTitle("Notificações");
        startFragment(new NotificationsFragment(), "notifications");
    }

    @OnClick(R.id.btn_feed)
    public void startFeedFragment() {
        // Reuses the single feedFragment instance, so the feed keeps its state across switches and
        // onBackPressed can check that same instance.
        setTitle(R.string.app_name);
        startFragment(openFeedFragment(), "feed");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the experiences fragment is found by tag; when the activity comes back from another
        // activity while it is on screen, resetList is called on it.
        ExperiencesFragment expFrag = (ExperiencesFragment) getSupportFragmentManager().findFragmentByTag("experiences");
        if (expFrag != null && expFrag.isVisible()) {
            expFrag.resetList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // The toggle ties the toolbar's menu icon to the drawer; syncState aligns the icon with
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Two drawers share the DrawerLayout: nav_view is handled by this activity's
        // onNavigationItemSelected, and nav_view_chat by chatDrawerListener.
        navigationView.setNavigationItemSelectedListener(this);
        ((NavigationView) findViewById(R.id.nav_view_chat)).setNavigationItemSelectedListener(chatDrawerListener);

        // Without a logged-in user the activity finishes and returns before user is set or any
        // fragment is started.
        if (Api.loggedUser == null) {
            finish();
            return;
        }
        user = Api.loggedUser;

        // This is the initial content; every later switch replaces it in main_container.
        startFragment(openFeedFragment(), "feed");

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first (start before end), then returns to the feed from any
        // other fragment, and leaves the activity only when the feed is already showing.
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if(drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            if (!feedFragment.isVisible()) {
                startFeedFragment();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // The null check keeps the header setup below running even when the search item has no
        // SearchView as its action view.
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (null != searchView) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setQueryHint("Buscar");
            searchView.setOnQueryTextListener(this);

            // Closing the search view goes back to the feed through fragmentStarter, which also
            // resets the title; returning false keeps SearchView's own close handling.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    fragmentStarter(R.id.nav_feed);
                    return false;
                }
            });

            // Opening the search field shows the search fragment right away, before any query is
            // submitted.
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearchFragment();
                }
            });

        }

        // The drawer header views are looked up in the header, as the feed's rows use the same
        // ids. They are filled here, so they stay empty until the options menu is created.
        TextView txtUserName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_name);
        TextView txtUserEmail = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_email);
        ImageView imgUserImage = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.user_image);

        txtUserName.setText(user.getName());
        txtUserEmail.setText(user.getEmail());

        // The small avatar goes into the header image, with nopic shown if the load fails.
        Glide.with(getBaseContext())
                .load(user.getMedias().getAvatar().getSmall())
                .error(R.drawable.nopic)
                .into(imgUserImage);

        // Use the user's cover image as the sidebar background
        Glide.with(this)
                .load(user.getMedias().getCover().getMedium())
                .fitCenter()
                .centerCrop()
                .error(R.drawable.side_nav_bar)
                .into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The cover becomes the background of sidebar_cover rather than an image source,
                // which is why a SimpleTarget is used instead of loading into an ImageView.
                findViewById(R.id.sidebar_cover).setBackground(resource);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Returns true only for the search item, marking it handled; every other item is reported
        // as not handled.
        return id == R.id.search;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Feed, club panel and experiences go through fragmentStarter; profile and edit profile
        // leave this screen; chat, settings and help only toast. Every branch then closes the
        // start drawer.
        switch (id) {
            case R.id.nav_feed:
            case R.id.nav_clubpanel:
            case R.id.nav_exp_home:
                fragmentStarter(id);
                break;
            case R.id.nav_profile:
                openProfile(user);
                break;
            case R.id.nav_edit_profile:
                Intent starter = new Intent(this, EditProfileActivity.class);
                startActivity(starter);
                break;
            case R.id.nav_chat:
                toast("Chat");
                break;
            case R.id.nav_settings:
                toast("Configurações");
                break;
            case R.id.nav_help:
                toast("Help");
                break;
            case R.id.nav_logout:
                logout();
                break;
            default:
                break;
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Maps a drawer item id to a title and fragment, then shows it; an unknown id sets nothing and
     * starts nothing. Only experiences gets a tag, and onRestart relies on that tag to find it.
     */
    public void fragmentStarter(int id) {
        Fragment fragment = null;
        String tag = null;
        switch (id) {
            case R.id.nav_feed:
                setTitle("Super Fans");
                fragment = openFeedFragment();
                break;

            case R.id.nav_clubpanel:
                setTitle("Meus Clubes");
                fragment = openMyEntitiesFragment();
                break;

            case R.id.nav_exp_home:
                setTitle("Experiences");
                // A new ExperiencesFragment is created on each selection, unlike the reused feed.
                fragment = new ExperiencesFragment();
                tag = "experiences";
                break;

            default:
                break;
        }

        if (fragment != null) {
            startFragment(fragment, tag);
        }
    }

    /**
     * replace removes the container's current fragment, so only one is shown at a time; commit
     * only schedules the transaction, so the new fragment appears once it runs.
     */
    private void startFragment(Fragment fragment, @Nullable String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.main_container, fragment, tag);
        ft.commit();
    }

    /**
     * Created on first use and kept for the activity's life; onBackPressed reads this field
     * directly rather than through openFeedFragment.
     */
    FeedFragment feedFragment = null;
    private Fragment openFeedFragment() {
        if (feedFragment == null) {
            feedFragment = new FeedFragment();
        }
        return feedFragment;
    }

    private Fragment openMyEntitiesFragment() {
        return new MyEntitiesFragment();
    }

    /**
     * Kept so that onQueryTextSubmit can pass queries to the same fragment that the search click
     * showed.
     */
    EntitySearchFragment resultFragment = null;
    private void startSearchFragment() {
        if (resultFragment == null) {
            resultFragment = new EntitySearchFragment();
        }
        startFragment(resultFragment, "search");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void toast(String text) {
        Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submit before the search view was opened has no fragment to receive it and is dropped;
        // returning true tells SearchView the submit was handled, so it does not fire its default
        // search intent.
        if (resultFragment != null)
            resultFragment.executeSearch(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to SearchView's default behavior, so no search runs
        // while typing.
        return false;
    }
}
