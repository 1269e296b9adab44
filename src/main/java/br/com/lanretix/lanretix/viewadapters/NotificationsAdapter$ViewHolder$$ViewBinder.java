/*
 * Fills the four view fields of NotificationsAdapter.ViewHolder from an item_notification row when
 * the holder's constructor calls ButterKnife.bind. unbind sets them back to null.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.view.View;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds notification row views by id. A missing id or a wrong view type makes binding fail.
 */
public class NotificationsAdapter$ViewHolder$$ViewBinder<T extends NotificationsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: a required lookup by id, then a cast to the field's type. The
    // quoted text names the field in the failure message.
    view = (View) finder.findRequiredView(source, R.id.user_image, "field 'userAvatar'");
    // user_image must be a CircleImageView in the row layout, because the adapter loads the avatar
    // into it.
    target.userAvatar = (CircleImageView) finder.castView(view, R.id.user_image, "field 'userAvatar'");
    view = (View) finder.findRequiredView(source, R.id.user_name, "field 'txtUserName'");
    target.txtUserName = (TextView) finder.castView(view, R.id.user_name, "field 'txtUserName'");
    view = (View) finder.findRequiredView(source, R.id.notification_text, "field 'txtText'");
    target.txtText = (TextView) finder.castView(view, R.id.notification_text, "field 'txtText'");
    // timeago receives the relative time text that onBindViewHolder builds.
    view = (View) finder.findRequiredView(source, R.id.timeago, "field 'txtTimeago'");
    target.txtTimeago = (TextView) finder.castView(view, R.id.timeago, "field 'txtTimeago'");
  }

  /**
   * Nulls the bound fields so the holder drops its view references.
   */
  @Override public void unbind(T target) {
    target.userAvatar = null;
    target.txtUserName = null;
    target.txtText = null;
    target.txtTimeago = null;
  }
}
