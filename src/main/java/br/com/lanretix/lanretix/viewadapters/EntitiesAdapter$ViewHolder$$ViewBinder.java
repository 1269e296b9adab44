/*
 * Implements ButterKnife's ViewBinder for EntitiesAdapter.ViewHolder. bind finds the avatar, name,
 * biography and fan-count views by id and casts each into its holder field. unbind clears them
 * again.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.view.View;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class EntitiesAdapter$ViewHolder$$ViewBinder<T extends EntitiesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of an unexpected type makes ButterKnife raise an error whose message
   * includes the quoted field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.entity_avatar, "field 'entityAvatar'");
    target.entityAvatar = (CircleImageView) finder.castView(view, R.id.entity_avatar, "field 'entityAvatar'");
    view = (View) finder.findRequiredView(source, R.id.entity_name, "field 'entityName'");
    target.entityName = (TextView) finder.castView(view, R.id.entity_name, "field 'entityName'");
    view = (View) finder.findRequiredView(source, R.id.entity_bio, "field 'entityBio'");
    target.entityBio = (TextView) finder.castView(view, R.id.entity_bio, "field 'entityBio'");
    view = (View) finder.findRequiredView(source, R.id.entity_fans, "field 'entityFans'");
    target.entityFans = (TextView) finder.castView(view, R.id.entity_fans, "field 'entityFans'");
  }

  /**
   * Nulls each field that bind set, so the holder no longer holds the row's views.
   */
  @Override public void unbind(T target) {
    target.entityAvatar = null;
    target.entityName = null;
    target.entityBio = null;
    target.entityFans = null;
  }
}
