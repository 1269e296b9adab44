/*
 * Binds the entity list view of the club dialog to its recyclerView field, and clears that field
 * on unbind so the fragment keeps no view reference after teardown.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

public class ClubsDialogFragment$$ViewBinder<T extends ClubsDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.entity_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.entity_list, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
