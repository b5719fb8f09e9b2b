/*
 * Connects RegisterEmailPassActivity's bound fields and click handlers to its layout. The
 * constructor resolves six views into the activity's fields and sets debounced listeners on the
 * register and cancel buttons, which have no fields of their own. unbind clears the fields,
 * removes both listeners, and can be called only once.
 */
package com.jalnonix.core.ui.activities.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterEmailPassActivity_ViewBinding implements Unbinder {
  private RegisterEmailPassActivity target;

  private View view0;

  private View view1;

  public RegisterEmailPassActivity_ViewBinding(final RegisterEmailPassActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so a layout
    // mismatch fails during bind.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEditText'", EditText.class);
    target.checkTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.checkTermsAndConditions, "field 'checkTermsAndConditions'", CheckBox.class);
    target.textViewTerminosPrivacidad = Utils.findRequiredViewAsType(source, R.id.tv_tos, "field 'textViewTerminosPrivacidad'", TextView.class);
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageViewLogo, "field 'imageViewLogo'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    // The register button is used only for its click; it is kept in view0 so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.button_register, "method 'onRegisterClicked'");
    view0 = view;
    // A double tap on register is collapsed by the debouncing listener, so presenter.register is
    // not started twice from one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    // The cancel button has no field here, unlike in the login screen's binding, so it is only
    // looked up and stored for unbind.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelClicked'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterEmailPassActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.checkTermsAndConditions = null;
    target.textViewTerminosPrivacidad = null;
    target.imageViewLogo = null;
    target.textViewName = null;

    // Removing the listeners stops the buttons from keeping the activity reachable through the
    // captured target.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
