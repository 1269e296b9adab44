package br.com.lanretix.lanretix.ui;

import android.view.View;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

/**
 * Binds FollowsActivity's annotated fields. findRequiredView fails when an id is missing from the
 * layout, so bind must run after setContentView.
 */
public class FollowsActivity$$ViewBinder<T extends FollowsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.follows_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.follows_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_preloading, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_preloading, "field 'progressBar'");
  }

  /**
   * Drops the view references so the activity does not keep them after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
