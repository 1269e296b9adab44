/*
 * Connects RankingFragment's list and progress bar fields to views in the inflated layout, failing
 * with an error that names the field if either id is missing; unbind sets both back to null.
 */
package br.com.lanretix.lanretix.ui.fragments.experience;

import android.view.View;

import butterknife.ButterKnife;

public class RankingFragment$$ViewBinder<T extends br.com.lanretix.lanretix.ui.fragments.experience.RankingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, br.com.lanretix.lanretix.R.id.list_ranking, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, br.com.lanretix.lanretix.R.id.list_ranking, "field 'recyclerView'");
    view = finder.findRequiredView(source, br.com.lanretix.lanretix.R.id.progress_preloading, "field 'progressBar'");
    target.progressBar = finder.castView(view, br.com.lanretix.lanretix.R.id.progress_preloading, "field 'progressBar'");
  }

  /**
   * Clearing the fields lets the fragment drop its references to views that are no longer shown.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.progressBar = null;
  }
}
