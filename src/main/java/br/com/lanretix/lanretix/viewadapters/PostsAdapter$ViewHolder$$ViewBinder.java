/*
 * Fills the seven view fields of PostsAdapter.ViewHolder from an item_post row when the holder's
 * constructor calls ButterKnife.bind, and sets them back to null in unbind. Each @Bind field in
 * the holder needs a matching pair of lines here and a line in unbind.
 */
package br.com.lanretix.lanretix.viewadapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds post row views by id. A missing id or a wrong view type makes binding fail.
 */
public class PostsAdapter$ViewHolder$$ViewBinder<T extends PostsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up by id as a required view and then cast to its declared type. The
    // quoted text names the field in the message if either step fails.
    view = (View) finder.findRequiredView(source, R.id.user_image, "field 'userAvatar'");
    target.userAvatar = (CircleImageView) finder.castView(view, R.id.user_image, "field 'userAvatar'");
    view = (View) finder.findRequiredView(source, R.id.user_name, "field 'txtUserName'");
    target.txtUserName = (TextView) finder.castView(view, R.id.user_name, "field 'txtUserName'");
    view = (View) finder.findRequiredView(source, R.id.post_entity_name, "field 'txtEntityName'");
    target.txtEntityName = (TextView) finder.castView(view, R.id.post_entity_name, "field 'txtEntityName'");
    view = (View) finder.findRequiredView(source, R.id.timeago, "field 'txtTimeago'");
    target.txtTimeago = (TextView) finder.castView(view, R.id.timeago, "field 'txtTimeago'");
    view = (View) finder.findRequiredView(source, R.id.post_text, "field 'txtText'");
    target.txtText = (TextView) finder.castView(view, R.id.post_text, "field 'txtText'");
    // post_image must exist in every row, even for posts without an image, because
    // onBindViewHolder hides it rather than leaving it out.
    view = (View) finder.findRequiredView(source, R.id.post_image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.post_image, "field 'image'");
    // btn_comments must be a Button, the type of the btnComments field that onBindViewHolder gives
    // its comments listener.
    view = (View) finder.findRequiredView(source, R.id.btn_comments, "field 'btnComments'");
    target.btnComments = (Button) finder.castView(view, R.id.btn_comments, "field 'btnComments'");
  }

  /**
   * Nulls the bound fields so the holder drops its view references.
   */
  @Override public void unbind(T target) {
    target.userAvatar = null;
    target.txtUserName = null;
    target.txtEntityName = null;
    target.txtTimeago = null;
    target.txtText = null;
    target.image = null;
    target.btnComments = null;
  }
}
