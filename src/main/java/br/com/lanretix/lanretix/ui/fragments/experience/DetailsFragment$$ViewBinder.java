/*
 * Finds the description TextView by id in the inflated fragment view and stores it in
 * DetailsFragment's txtDescription. DetailsFragment.onCreateView triggers this through
 * ButterKnife.bind(this, view).
 */
package br.com.lanretix.lanretix.ui.fragments.experience;

import android.view.View;

import butterknife.ButterKnife;

public class DetailsFragment$$ViewBinder<T extends br.com.lanretix.lanretix.ui.fragments.experience.DetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without exp_details_description makes this required lookup fail.
    view = finder.findRequiredView(source, br.com.lanretix.lanretix.R.id.exp_details_description, "field 'txtDescription'");
    target.txtDescription = finder.castView(view, br.com.lanretix.lanretix.R.id.exp_details_description, "field 'txtDescription'");
  }

  /**
   * Clears the view reference so it is not kept after the view is destroyed.
   */
  @Override public void unbind(T target) {
    target.txtDescription = null;
  }
}
