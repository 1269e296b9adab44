/*
 * Binds the comment field, send button, list and spinner of the comments dialog to the fragment,
 * and wires two events. Each edit of the text calls commentTextChange once the change is applied,
 * and a click on the send button calls submitComment. unbind nulls the fields.
 */
package br.com.lanretix.lanretix.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CommentsDialogFragment$$ViewBinder<T extends CommentsDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_text, "field 'txtComment' and method 'commentTextChange'");
    target.txtComment = finder.castView(view, R.id.comment_text, "field 'txtComment'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.commentTextChange(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_send, "field 'btnSendComment' and method 'submitComment'");
    target.btnSendComment = finder.castView(view, R.id.comment_send, "field 'btnSendComment'");
    // DebouncingOnClickListener ignores further clicks until the main thread has finished with the
    // current one, so a quick double tap calls submitComment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitComment();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.comment_list, "field 'recyclerView'");
    // The spinner shown during the first load is bound to the preloading field.
    view = finder.findRequiredView(source, R.id.progress_preloading, "field 'preloading'");
    target.preloading = finder.castView(view, R.id.progress_preloading, "field 'preloading'");
  }

  /**
   * Clears only the four fields; the listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.txtComment = null;
    target.btnSendComment = null;
    target.recyclerView = null;
    target.preloading = null;
  }
}
