/*
 * Implements ButterKnife's ViewBinder for ExperiencesAdapter.ViewHolder. bind finds the
 * description, expiry, image, price and title views by id and casts each into its holder field,
 * and unbind clears them again.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

public class ExperiencesAdapter$ViewHolder$$ViewBinder<T extends ExperiencesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * If an id is absent from the layout or a view has another type, ButterKnife raises an error
   * naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.exp_description, "field 'txtDescription'");
    target.txtDescription = (TextView) finder.castView(view, R.id.exp_description, "field 'txtDescription'");
    view = (View) finder.findRequiredView(source, R.id.exp_expiration, "field 'txtExpDate'");
    target.txtExpDate = (TextView) finder.castView(view, R.id.exp_expiration, "field 'txtExpDate'");
    view = (View) finder.findRequiredView(source, R.id.exp_image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.exp_image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.exp_price, "field 'txtPrice'");
    target.txtPrice = (TextView) finder.castView(view, R.id.exp_price, "field 'txtPrice'");
    view = (View) finder.findRequiredView(source, R.id.exp_title, "field 'txtTitle'");
    target.txtTitle = (TextView) finder.castView(view, R.id.exp_title, "field 'txtTitle'");
  }

  /**
   * Nulls all five fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.txtDescription = null;
    target.txtExpDate = null;
    target.image = null;
    target.txtPrice = null;
    target.txtTitle = null;
  }
}
