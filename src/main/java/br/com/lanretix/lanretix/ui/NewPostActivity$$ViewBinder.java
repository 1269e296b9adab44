/*
 * Binds NewPostActivity's layout through ButterKnife. bind finds each required view by id in the
 * source and stores it in the activity's field. For the send, club, image and remove-image views
 * it also attaches a debounced click listener that calls the matching activity method. Three views
 * are both a field and a click target, so a single lookup fills the field and receives the
 * listener. unbind nulls all eight fields but leaves the listeners on the views.
 */
package br.com.lanretix.lanretix.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NewPostActivity$$ViewBinder<T extends NewPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_send, "field 'btnSendPost' and method 'sendPost'");
    target.btnSendPost = finder.castView(view, R.id.post_send, "field 'btnSendPost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendPost();
      }
    });
    view = finder.findRequiredView(source, R.id.post_club, "field 'btnChooseClub' and method 'chooseClub'");
    target.btnChooseClub = finder.castView(view, R.id.post_club, "field 'btnChooseClub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // chooseClub takes a Button, so the clicked view is cast before the call; castParam throws
        // if post_club is not a Button, and the message names both doClick and chooseClub.
        target.chooseClub(
          finder.<Button>castParam(p0, "doClick", 0, "chooseClub", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.post_image, "field 'btnChooseImage' and method 'selectImage'");
    target.btnChooseImage = finder.castView(view, R.id.post_image, "field 'btnChooseImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectImage();
      }
    });
    view = finder.findRequiredView(source, R.id.post_image_preview, "field 'postImagePreview'");
    target.postImagePreview = finder.castView(view, R.id.post_image_preview, "field 'postImagePreview'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.editText, "field 'txtPost'");
    target.txtPost = finder.castView(view, R.id.editText, "field 'txtPost'");
    view = finder.findRequiredView(source, R.id.post_club_name, "field 'txtClubName'");
    target.txtClubName = finder.castView(view, R.id.post_club_name, "field 'txtClubName'");
    view = finder.findRequiredView(source, R.id.post_preview, "field 'postContainer'");
    // postContainer is declared as a plain View, so it is stored without a cast.
    target.postContainer = view;
    // remove_post_image has only a click handler and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.remove_post_image, "method 'removeImageFromPost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.removeImageFromPost();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnSendPost = null;
    target.btnChooseClub = null;
    target.btnChooseImage = null;
    target.postImagePreview = null;
    target.toolbar = null;
    target.txtPost = null;
    target.txtClubName = null;
    target.postContainer = null;
  }
}
