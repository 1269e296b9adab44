/*
 * Connects MainActivity's layout to the activity through ButterKnife. bind looks up each required
 * view by id in the source, casts it into the matching field, and attaches debounced click
 * listeners that call the activity's navigation methods. unbind clears the three view fields, but
 * the click listeners stay on the views. Each lookup is required, so a layout lacking any of these
 * ids makes bind throw, and the quoted text names the missing field or method.
 */
package br.com.lanretix.lanretix.ui;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The Finder hides where views come from: source is whatever object was passed to
    // ButterKnife.bind, here the activity itself.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.btn_new_post, "method 'startNewPostActivity'");
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap starts NewPostActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startNewPostActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_notifications, "method 'startNotificationsFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startNotificationsFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feed, "method 'startFeedFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startFeedFragment();
      }
    });
  }

  /**
   * Only fields are cleared; the listeners on btn_new_post, btn_notifications and btn_feed still
   * hold target for as long as those views live.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.drawer = null;
    target.navigationView = null;
  }
}
