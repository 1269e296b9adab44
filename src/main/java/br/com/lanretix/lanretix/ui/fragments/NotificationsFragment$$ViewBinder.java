/*
 * Binds a NotificationsFragment's progress bar and list from its layout by id, throwing with the
 * quoted field name if either is missing or of the wrong type, and sets both fields back to null
 * on unbind.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

public class NotificationsFragment$$ViewBinder<T extends br.com.lanretix.lanretix.ui.fragments.NotificationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_preloading, "field 'preloading'");
    target.preloading = finder.castView(view, R.id.progress_preloading, "field 'preloading'");
    view = finder.findRequiredView(source, R.id.notification_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.notification_list, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.preloading = null;
    target.recyclerView = null;
  }
}
