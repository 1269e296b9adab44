/*
 * Implements ButterKnife's ViewBinder for CommentsAdapter.ViewHolder. bind finds each required
 * view by id in the row and casts it into the matching holder field. unbind clears those fields so
 * the holder stops referencing the views.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentsAdapter$ViewHolder$$ViewBinder<T extends CommentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the holder field in the error ButterKnife raises when the id is
   * missing from the layout or the view has the wrong type. That can happen for the avatar, the
   * name, the comment text, the time label and the delete button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.user_image, "field 'userAvatar'");
    target.userAvatar = (CircleImageView) finder.castView(view, R.id.user_image, "field 'userAvatar'");
    view = (View) finder.findRequiredView(source, R.id.user_name, "field 'txtUserName'");
    target.txtUserName = (TextView) finder.castView(view, R.id.user_name, "field 'txtUserName'");
    view = (View) finder.findRequiredView(source, R.id.comment, "field 'txtComment'");
    target.txtComment = (TextView) finder.castView(view, R.id.comment, "field 'txtComment'");
    view = (View) finder.findRequiredView(source, R.id.timeago, "field 'txtTimeago'");
    target.txtTimeago = (TextView) finder.castView(view, R.id.timeago, "field 'txtTimeago'");
    view = (View) finder.findRequiredView(source, R.id.btn_delete_comment, "field 'btnDeleteComment'");
    target.btnDeleteComment = (ImageButton) finder.castView(view, R.id.btn_delete_comment, "field 'btnDeleteComment'");
  }

  /**
   * Nulls every field set by bind, so a later bind must run before the holder's views are used
   * again.
   */
  @Override public void unbind(T target) {
    target.userAvatar = null;
    target.txtUserName = null;
    target.txtComment = null;
    target.txtTimeago = null;
    target.btnDeleteComment = null;
  }
}
