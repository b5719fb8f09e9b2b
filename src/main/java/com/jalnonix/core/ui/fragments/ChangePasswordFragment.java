/*
 * Lets the user change their password by entering the old one and the new one twice. Views are
 * bound in onCreateView, and onActivityCreated then sets up the action bar and the submit button.
 * A tap reads the three fields and checks them with CredentialValidator. Only if they pass are
 * they sent through LoginFlow.changePassword. On success the returned user replaces the app's
 * cached user and the fragment closes; on failure an alert is shown.
 */
package com.jalnonix.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.User;
import com.telnenix.jalnonix.alpha.R;

import app.api2.ApiCallbacks;
import app.api2.LoginFlow;

import app.support.CredentialValidator;

import ui.DialogUtils;

import form.ValidationCallback;

import logging.Logger2;

public class ChangePasswordFragment extends BaseFragment {

    @BindView(R.id.Modificar)
    Button Modificar;

    @BindView(R.id.old_password)
    EditText old_password;

    @BindView(R.id.password1)
    EditText new_password_1;

    @BindView(R.id.password2)
    EditText new_password_2;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater ) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootView = inflater.inflate( R.layout.fragment_change_password, container, false);
        sContext = getActivity().getApplicationContext();
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupView();
    }

    private void setupView() {
        // Zero restores the theme's default up indicator.
        actionBar.setHomeAsUpIndicator(0);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.Cambiar_la_contrasena));

        Modificar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                submitPasswordChange();
            }
        });

    }

    private void submitPasswordChange() {
        try {

            // The validator writes its error message into this callback, and the alert below shows
            // that message.
            ValidationCallback callback = new ValidationCallback();

            String oldPassword = this.old_password.getText().toString();
            String password = this.new_password_1.getText().toString();
            String repeatPassword = this.new_password_2.getText().toString();

            // If validation fails, nothing is sent to the server.
            if (!CredentialValidator.validateNewPassword(sContext, oldPassword, password, repeatPassword, callback)) {
                showAlert(getString(R.string.Atencion), callback.getErrorMessage() );
                return;
            }

            changePassword( oldPassword, password );
        } catch ( Exception e ) {
            showAlert( getString( R.string.Atencion ),
                    getString( R.string.error_inesperado ) + " " + e.getMessage()
                    );
        }
    }


    private void changePassword( final String oldPassword, final String newPassword ) {

        LoginFlow.changePassword(oldPassword, newPassword, new ApiCallbacks.Callback<User>() {
            @Override
            public void onFailure( Throwable t, ApiError error ) {
                // Stops any loading indicator before the alert appears.
                showLoading(false);
                Logger2.error(t, "Error changing current password");
                t.getMessage();

                showAlert( getString( R.string.Atencion ), getString( R.string.Se_ha_producido_error_modificando_contrasena ) );
            }

            @Override
            public void onSuccess(User user) {
                // Replaces the app's cached user with the one the server returned.
                app.getMeUser().setUser(user);
                DialogUtils.showInfo(sContext, getString(R.string.Contrasena_modificada_correctamente));
                closeFragment();
            }
        });
    }

}
