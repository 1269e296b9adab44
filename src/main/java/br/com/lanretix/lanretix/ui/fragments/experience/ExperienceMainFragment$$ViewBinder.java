/*
 * Connects ExperienceMainFragment's expiry text and join/leave button fields to views in the
 * inflated layout, and routes clicks on that button to toggleJoin; unbind clears the same two
 * fields.
 */
package br.com.lanretix.lanretix.ui.fragments.experience;

import android.view.View;

import butterknife.ButterKnife;

public class ExperienceMainFragment$$ViewBinder<T extends br.com.lanretix.lanretix.ui.fragments.experience.ExperienceMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so both views
    // must exist in the layout given as source.
    view = finder.findRequiredView(source, br.com.lanretix.lanretix.R.id.exp_expiration, "field 'txtExpiration'");
    target.txtExpiration = finder.castView(view, br.com.lanretix.lanretix.R.id.exp_expiration, "field 'txtExpiration'");
    view = finder.findRequiredView(source, br.com.lanretix.lanretix.R.id.btn_join_leave, "field 'btnToggleJoin' and method 'toggleJoin'");
    target.btnToggleJoin = finder.castView(view, br.com.lanretix.lanretix.R.id.btn_join_leave, "field 'btnToggleJoin'");
    // The debouncing listener ignores clicks that come right after one it has just handled, so a
    // quick double tap does not open the password prompt twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toggleJoin(
          finder.castParam(p0, "doClick", 0, "toggleJoin", 0)
        );
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtExpiration = null;
    target.btnToggleJoin = null;
  }
}
