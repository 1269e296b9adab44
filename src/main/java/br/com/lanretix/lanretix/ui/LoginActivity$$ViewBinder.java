/*
 * Connects LoginActivity's @Bind fields and its @OnClick method to views found by id in the given
 * source, and clears the fields again in unbind. ButterKnife.bind(this) in LoginActivity's
 * onCreate is what runs bind.
 */
package br.com.lanretix.lanretix.ui;

import android.view.View;

import br.com.lanretix.lanretix.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds LoginActivity's fields and its sign-in button.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'txtEmail'");
    target.txtEmail = finder.castView(view, R.id.email, "field 'txtEmail'");
    view = finder.findRequiredView(source, R.id.password, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.password, "field 'txtPassword'");
    // The sign-in button backs both the btnSignIn field and the attemptLogin handler, so one
    // lookup serves both. The description names both in the message raised when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.email_sign_in_button, "field 'btnSignIn' and method 'attemptLogin'");
    target.btnSignIn = finder.castView(view, R.id.email_sign_in_button, "field 'btnSignIn'");
    // DebouncingOnClickListener ignores further taps until the current tap has been handled, so
    // rapid taps do not call attemptLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.attemptLogin();
      }
    });
  }

  /**
   * Only the view fields are cleared. The click listener stays set on the button view itself.
   */
  @Override public void unbind(T target) {
    target.txtEmail = null;
    target.txtPassword = null;
    target.btnSignIn = null;
  }
}
