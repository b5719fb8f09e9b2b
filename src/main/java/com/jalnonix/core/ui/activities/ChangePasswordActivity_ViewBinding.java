/*
 * Binding class for ChangePasswordActivity: it looks up the layout's input layouts, text fields
 * and save button in the source view, assigns them to the activity's fields and wires user events
 * to the activity's methods. Text changes call the matching clear-error method, and save clicks
 * call onSaveClicked through a debounced listener. The views and watchers are kept in fields so
 * that unbind can detach exactly the listeners it added and drop every reference.
 */
package com.jalnonix.core.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * References kept only so unbind can remove these exact watchers and listeners later.
   */
  private View oldPasswordView;

  private TextWatcher oldPasswordTextWatcher;

  private View newPasswordView;

  private TextWatcher newPasswordTextWatcher;

  private View saveView;

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type; the quoted text names the field in that
    // error message.
    target.oldPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_old_password, "field 'oldPasswordTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_old_password, "field 'oldPasswordEditText' and method 'onOldPasswordTextChanged'");
    target.oldPasswordEditText = Utils.castView(view, R.id.et_old_password, "field 'oldPasswordEditText'", EditText.class);
    oldPasswordView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
    oldPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onOldPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(oldPasswordTextWatcher);
    target.newPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_new_password, "field 'newPasswordTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_new_password, "field 'newPasswordEditText' and method 'onNewPasswordTextChanged'");
    target.newPasswordEditText = Utils.castView(view, R.id.et_new_password, "field 'newPasswordEditText'", EditText.class);
    newPasswordView = view;
    newPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNewPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(newPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    saveView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released along with the layout.
    target.oldPasswordTextInputLayout = null;
    target.oldPasswordEditText = null;
    target.newPasswordTextInputLayout = null;
    target.newPasswordEditText = null;

    ((TextView) oldPasswordView).removeTextChangedListener(oldPasswordTextWatcher);
    oldPasswordTextWatcher = null;
    oldPasswordView = null;
    ((TextView) newPasswordView).removeTextChangedListener(newPasswordTextWatcher);
    newPasswordTextWatcher = null;
    newPasswordView = null;
    // Removing the click listener drops the anonymous listener that holds a reference to the
    // activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
