/*
 * Binds the spinner, result list and no-results label of the search screen to the fragment, and
 * attaches a checked-change listener to each of eight category toggles. Every toggle listener
 * forwards to the same onCategorieChanged, passing the toggle cast to ToggleButton and its new
 * state. The fragment therefore tells categories apart by the button's own tag, not by which
 * listener fired. unbind clears the three view fields only, because the toggles are not held in
 * fields.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

public class EntitySearchFragment$$ViewBinder<T extends EntitySearchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated fragment layout, and every lookup below fails with an error if that
   * layout lacks the id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_preloading, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_preloading, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.entity_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.entity_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.text_no_results, "field 'txtResults'");
    target.txtResults = finder.castView(view, R.id.text_no_results, "field 'txtResults'");
    // The toggles are looked up only to attach listeners, so there is no field to fill for them.
    view = finder.findRequiredView(source, R.id.toggle_music, "method 'onCategorieChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // This fires whenever the checked state changes, whether by a tap, from code or when the
      // view state is restored.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean isChecked) {
        // castParam checks that the CompoundButton is a ToggleButton and fails with the method and
        // parameter named otherwise; isChecked passes through unchanged.
        target.onCategorieChanged((ToggleButton) finder.castParam(p0, "onCheckedChanged", 0, "onCategorieChanged", 0), isChecked);
      }
    });
    // Each toggle gets its own listener instance, and the instances differ only in the view they
    // are attached to.
    view = finder.findRequiredView(source, R.id.toggle_sports, "method 'onCategorieChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean isChecked) {
        target.onCategorieChanged((ToggleButton) finder.castParam(p0, "onCheckedChanged", 0, "onCategorieChanged", 0), isChecked);
      }
    });
    // The binding order here differs from the id list in the fragment's annotation, which has no
    // effect because each listener is independent.
    view = finder.findRequiredView(source, R.id.toggle_games, "method 'onCategorieChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean isChecked) {
        target.onCategorieChanged((ToggleButton) finder.castParam(p0, "onCheckedChanged", 0, "onCategorieChanged", 0), isChecked);
      }
    });
    view = finder.findRequiredView(source, R.id.toggle_tv, "method 'onCategorieChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean isChecked) {
        target.onCategorieChanged((ToggleButton) finder.castParam(p0, "onCheckedChanged", 0, "onCategorieChanged", 0), isChecked);
      }
    });
    view = finder.findRequiredView(source, R.id.toggle_comics, "method 'onCategorieChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean isChecked) {
        target.onCategorieChanged((ToggleButton) finder.castParam(p0, "onCheckedChanged", 0, "onCategorieChanged", 0), isChecked);
      }
    });
    // As with the other toggles, a check adds this button's tag id to the fragment's categories
    // and an uncheck removes it.
    view = finder.findRequiredView(source, R.id.toggle_brands, "method 'onCategorieChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean isChecked) {
        target.onCategorieChanged((ToggleButton) finder.castParam(p0, "onCheckedChanged", 0, "onCategorieChanged", 0), isChecked);
      }
    });
    view = finder.findRequiredView(source, R.id.toggle_academic, "method 'onCategorieChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean isChecked) {
        target.onCategorieChanged((ToggleButton) finder.castParam(p0, "onCheckedChanged", 0, "onCategorieChanged", 0), isChecked);
      }
    });
    // The last of the eight toggles; adding a category means adding its id to the fragment's
    // annotation and a matching block here.
    view = finder.findRequiredView(source, R.id.toggle_animals, "method 'onCategorieChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean isChecked) {
        target.onCategorieChanged((ToggleButton) finder.castParam(p0, "onCheckedChanged", 0, "onCategorieChanged", 0), isChecked);
      }
    });
  }

  /**
   * The toggle listeners stay attached after unbind, and only the fields are nulled.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
    target.txtResults = null;
  }
}
