/*
 * Connects LoginEmailPassActivity's ButterKnife fields and click handlers to its layout. The
 * constructor looks up each id under source, stores the view in the activity's field, and on the
 * three clickable ids installs a debounced listener that calls the matching activity method. It
 * keeps those three views so that unbind can remove their listeners after clearing the fields;
 * unbind can be called only once.
 */
package com.jalnonix.core.ui.activities.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginEmailPassActivity_ViewBinding implements Unbinder {
  private LoginEmailPassActivity target;

  private View view0;

  private View view1;

  private View view2;

  public LoginEmailPassActivity_ViewBinding(final LoginEmailPassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time rather than as a null later on.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEditText'", EditText.class);
    // The recovery link is both a field and a click target, so it is looked up once and then cast;
    // the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'forgotPasswordTextView' and method 'onForgotPasswordClicked'");
    target.forgotPasswordTextView = Utils.castView(view, R.id.tv_forgot_password, "field 'forgotPasswordTextView'", TextView.class);
    view0 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the re-enable posted by the
    // previous click has run, so a double tap opens the recovery dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.button_cancel, "field 'cancelButton'", Button.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageViewLogo, "field 'imageViewLogo'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    // The login button has no field; only its listener is set, and the view is kept in view2 so
    // unbind can reach it.
    view2 = Utils.findRequiredView(source, R.id.button_login, "method 'onLoginClicked'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginEmailPassActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.forgotPasswordTextView = null;
    target.cancelButton = null;
    target.imageViewLogo = null;
    target.textViewName = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // captured target.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
