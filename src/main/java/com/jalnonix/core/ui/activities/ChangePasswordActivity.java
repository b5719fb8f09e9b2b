/*
 * Change-password screen: the user enters the old and new passwords, both are checked to be
 * non-empty, and the pair is passed to ChangePasswordController. The controller reports back
 * through the ChangePasswordView callbacks showError and showSuccess. ButterKnife.bind fills the
 * view fields and wires the text-change and click handlers through the generated binding class, so
 * it must run before anything touches those fields.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import app.presenter.ChangePasswordController;
import app.ui.contract.ChangePasswordView;

import ui.DialogUtils;

public class ChangePasswordActivity extends CoreBaseActivity implements ChangePasswordView {

    public static Intent createIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @BindView(R.id.til_new_password)
    TextInputLayout oldPasswordTextInputLayout, newPasswordTextInputLayout;
    @BindView(R.id.et_new_password)
    EditText oldPasswordEditText, newPasswordEditText;

    private ChangePasswordController presenter;

    /**
     * Uses the left compound drawable, or the start-relative one if the left slot is empty (an
     * icon set with drawableStart can sit there instead), and tints it with the app's main colour.
     */
    private void tintIcon(EditText editText) {
        Drawable oldPasswordIcon = editText.getCompoundDrawables()[0];
        if (oldPasswordIcon == null) {
            oldPasswordIcon = editText.getCompoundDrawablesRelative()[0];
        }
        DialogUtils.tintDrawable(oldPasswordIcon, getResources().getColor(R.color.app_main_color));
    }

    @Override
    public void showError(String errorMessage) {
        DialogUtils.showAlertDialog(getString(R.string.Atencion), errorMessage, this);
    }

    @Override
    public void showSuccess() {
        DialogUtils.showMessage(this, getString(R.string.Contrasena_modificada_correctamente));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must come before tintIcon and before any handler reads the bound fields, which stay null
        // until this call.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.Cambiar_la_contrasena);

        // The view is attached before onStart, so any callback the controller makes can already
        // reach this activity; onDestroy releases the controller again.
        presenter = new ChangePasswordController();
        presenter.setView(this);
        presenter.onStart();

        tintIcon(oldPasswordEditText);
        tintIcon(newPasswordEditText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in onCreate, so it can be null here if onCreate stopped
        // before that line.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, but the event still goes on to super rather than being consumed
        // here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnTextChanged
    void onNewPasswordTextChanged() {
        // Disabling the error, not just clearing the text, also removes the space the layout keeps
        // for an error line.
        newPasswordTextInputLayout.setError(null);
        newPasswordTextInputLayout.setErrorEnabled(false);
    }

    @OnTextChanged
    void onOldPasswordTextChanged() {
        oldPasswordTextInputLayout.setError(null);
        oldPasswordTextInputLayout.setErrorEnabled(false);
    }

    @OnClick(R.id.btn_save)
    void onSaveClicked() {

        String oldPassword = oldPasswordEditText.getText().toString();
        // The old password is checked first and the method returns early, so at most one field
        // error appears per tap, and nothing reaches the controller until both fields are
        // non-empty.
        if (oldPassword.isEmpty()) {
            oldPasswordTextInputLayout.setError(getString(R.string.error_contranya_antigua_no_vacia));
            return;
        }

        String newPassword = newPasswordEditText.getText().toString();
        if (newPassword.isEmpty()) {
            newPasswordTextInputLayout.setError(getString(R.string.error_contranya_nueva_no_vacia));
            return;
        }

        presenter.changePassword(oldPassword, newPassword);
    }
}
