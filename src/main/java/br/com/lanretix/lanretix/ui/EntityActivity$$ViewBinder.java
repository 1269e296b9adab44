/*
 * Binds the views of an EntityActivity layout into the target's fields and attaches its one click
 * handler. bind finds each view by id and casts it to the field's type; ButterKnife's
 * findRequiredView throws when an id is absent, with the quoted text naming the field in the
 * error. unbind clears every field that bind set, so the fields are usable only between the two
 * calls.
 */
package br.com.lanretix.lanretix.ui;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on the activity so bind and unbind can write its package-visible fields directly.
 */
public class EntityActivity$$ViewBinder<T extends br.com.lanretix.lanretix.ui.EntityActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for each lookup, so each castView and setOnClickListener acts
   * on the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.backdrop, "field 'backdrop'");
    target.backdrop = finder.castView(view, R.id.backdrop, "field 'backdrop'");
    view = finder.findRequiredView(source, R.id.feed_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.feed_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ic_group, "field 'groupIcon'");
    target.groupIcon = finder.castView(view, R.id.ic_group, "field 'groupIcon'");
    // One lookup serves both the button field and its click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.btn_club, "field 'button' and method 'onClubClick'");
    target.button = finder.castView(view, R.id.btn_club, "field 'button'");
    // The debouncing listener drops clicks that arrive too close together, so a quick double tap
    // reaches onClubClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is cast back to FloatingActionButton to match onClubClick's parameter
        // type.
        target.onClubClick(
          finder.<FloatingActionButton>castParam(p0, "doClick", 0, "onClubClick", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_header_view, "field 'toolbarHeaderView'");
    target.toolbarHeaderView = finder.castView(view, R.id.toolbar_header_view, "field 'toolbarHeaderView'");
    view = finder.findRequiredView(source, R.id.float_header_view, "field 'floatHeaderView'");
    target.floatHeaderView = finder.castView(view, R.id.float_header_view, "field 'floatHeaderView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh, "field 'swipeRefreshLayout'");
  }

  /**
   * Only fields are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.backdrop = null;
    target.listView = null;
    target.groupIcon = null;
    target.button = null;
    target.toolbarHeaderView = null;
    target.floatHeaderView = null;
    target.swipeRefreshLayout = null;
  }
}
