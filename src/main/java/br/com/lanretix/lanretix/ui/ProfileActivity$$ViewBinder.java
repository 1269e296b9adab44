/*
 * Connects a ProfileActivity to its inflated layout. bind looks up each view by id through the
 * Finder, casts it to the type of the matching field and stores it. For the three buttons it also
 * sets a click listener that passes the tapped view on to showImageChooser or onFollowClick.
 * unbind clears the same fields again. The quoted strings only describe the field or method in the
 * error raised when a view is missing or has the wrong type, so binding stops at the first id the
 * layout lacks.
 */
package br.com.lanretix.lanretix.ui;

import android.view.View;
import android.widget.Button;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The local view is reused for every lookup, and after each button lookup it still holds that
     * button when its listener is set.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws rather than returning null when the id is absent, so every field
        // below is non-null once bind returns.
        view = finder.findRequiredView(source, R.id.profile_avatar, "field 'profilePic'");
        target.profilePic = finder.castView(view, R.id.profile_avatar, "field 'profilePic'");
        view = finder.findRequiredView(source, R.id.profile_cover, "field 'profileCover'");
        target.profileCover = finder.castView(view, R.id.profile_cover, "field 'profileCover'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'collapsingToolbar'");
        target.collapsingToolbar = finder.castView(view, R.id.toolbar_layout, "field 'collapsingToolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_header_view, "field 'toolbarHeaderView'");
        target.toolbarHeaderView = finder.castView(view, R.id.toolbar_header_view, "field 'toolbarHeaderView'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'appBarLayout'");
        target.appBarLayout = finder.castView(view, R.id.appbar, "field 'appBarLayout'");
        view = finder.findRequiredView(source, R.id.groups_content, "field 'groups'");
        target.groups = finder.castView(view, R.id.groups_content, "field 'groups'");
        view = finder.findRequiredView(source, R.id.toolbar_age, "field 'txtToolbarAge'");
        target.txtToolbarAge = finder.castView(view, R.id.toolbar_age, "field 'txtToolbarAge'");
        view = finder.findRequiredView(source, R.id.toolbar_city, "field 'txtToolbarCity'");
        target.txtToolbarCity = finder.castView(view, R.id.toolbar_city, "field 'txtToolbarCity'");
        view = finder.findRequiredView(source, R.id.toolbar_fullname, "field 'txtToolbarFullname'");
        target.txtToolbarFullname = finder.castView(view, R.id.toolbar_fullname, "field 'txtToolbarFullname'");
        view = finder.findRequiredView(source, R.id.profile_age, "field 'txtAge'");
        target.txtAge = finder.castView(view, R.id.profile_age, "field 'txtAge'");
        view = finder.findRequiredView(source, R.id.profile_city, "field 'txtCity'");
        target.txtCity = finder.castView(view, R.id.profile_city, "field 'txtCity'");
        view = finder.findRequiredView(source, R.id.profile_relationship, "field 'txtRelationship'");
        target.txtRelationship = finder.castView(view, R.id.profile_relationship, "field 'txtRelationship'");
        view = finder.findRequiredView(source, R.id.profile_followers_count, "field 'txtFollowersCount'");
        target.txtFollowersCount = finder.castView(view, R.id.profile_followers_count, "field 'txtFollowersCount'");
        view = finder.findRequiredView(source, R.id.profile_following_count, "field 'txtFollowingCount'");
        target.txtFollowingCount = finder.castView(view, R.id.profile_following_count, "field 'txtFollowingCount'");
        view = finder.findRequiredView(source, R.id.profile_posts_count, "field 'txtPostsCount'");
        target.txtPostsCount = finder.castView(view, R.id.profile_posts_count, "field 'txtPostsCount'");
        // The description names both the field and the method because this one view serves both
        // bindings.
        view = finder.findRequiredView(source, R.id.btn_update_avatar, "field 'btnUpdateAvatar' and method 'showImageChooser'");
        target.btnUpdateAvatar = finder.castView(view, R.id.btn_update_avatar, "field 'btnUpdateAvatar'");
        // The debouncing listener ignores a click that comes right after one it has just handled,
        // so a double tap starts one chooser instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // castParam casts the clicked view to the parameter type, and showImageChooser
                // then reads its id to choose between avatar and cover.
                target.showImageChooser(
                    finder.<CircleImageView>castParam(p0, "doClick", 0, "showImageChooser", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.btn_update_cover, "field 'btnUpdateCover' and method 'showImageChooser'");
        target.btnUpdateCover = finder.castView(view, R.id.btn_update_cover, "field 'btnUpdateCover'");
        // Same method as the avatar button; only the id of the view passed in tells the two apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showImageChooser(
                    finder.<CircleImageView>castParam(p0, "doClick", 0, "showImageChooser", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onFollowClick'");
        target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btnFollow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // onFollowClick gets the Button itself because it reads and rewrites the button's
                // tag and text.
                target.onFollowClick(
                    finder.<Button>castParam(p0, "doClick", 0, "onFollowClick", 0));
            }
        });
    }

    /**
     * Nulls all nineteen fields set in bind so the activity keeps no reference to the views. The
     * click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.profilePic = null;
        target.profileCover = null;
        target.toolbar = null;
        target.collapsingToolbar = null;
        target.toolbarHeaderView = null;
        target.appBarLayout = null;
        target.groups = null;
        target.txtToolbarAge = null;
        target.txtToolbarCity = null;
        target.txtToolbarFullname = null;
        target.txtAge = null;
        target.txtCity = null;
        target.txtRelationship = null;
        target.txtFollowersCount = null;
        target.txtFollowingCount = null;
        target.txtPostsCount = null;
        target.btnUpdateAvatar = null;
        target.btnUpdateCover = null;
        target.btnFollow = null;
    }
}
