/*
 * Binds a FeedFragment's list, swipe-to-refresh container and progress bar from its layout by id,
 * and sets those three fields back to null on unbind.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

public class FeedFragment$$ViewBinder<T extends br.com.lanretix.lanretix.ui.fragments.FeedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws with the quoted field name if the id is missing, and castView does the
    // same when the view is of another type.
    view = finder.findRequiredView(source, R.id.feed_listview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.feed_listview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.progress_preloading, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_preloading, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
  }
}
