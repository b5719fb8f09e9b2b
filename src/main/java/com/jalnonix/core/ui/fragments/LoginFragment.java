/*
 * Acts as the view side of a login and registration screen run by `LoginPresenter`. The presenter
 * calls the `ActionView` methods, which toggle views, show progress or alerts, or pass navigation
 * to the host activity through `LoginRegisterListener`. `onAttach` requires the host to implement
 * that listener. Even so, `getLoginListener` returns null while detached or finishing, and each
 * forward is then silently dropped. A redirect email can arrive before the view exists: it waits
 * in `pendingEmail` until `onCreateView` creates the presenter. Web registration opens in the
 * embedded `WebView` while the host's header or indicator is hidden.
 */
package com.jalnonix.core.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.jalnonix.core.ui.activities.WizardActivity;
import com.telnenix.jalnonix.alpha.R;

import app.presenter.LoginPresenter;

import app.ui.contract.ActionView;

import app.support.IntentFactory;

import ui.DialogUtils;

//! Autenticación y registro del usuario

public class LoginFragment extends Fragment implements ActionView {
	@BindView(R.id.layout_register_with_email)
	ViewGroup registerWithMailLayout;
	@BindView(R.id.layout_webview)
	ViewGroup webviewLayout;
	@BindView(R.id.webview)
	WebView webview;
	@BindView(R.id.tv_register_message)
	TextView registerMessage;
	@BindView(R.id.lbl_app_version)
	TextView lblAppVersion;
	/**
	 * Created in `onCreateView`. The click handlers and `onStart` use it without a null check, so
	 * they rely on running after the view exists.
	 */
	private LoginPresenter presenter;
	/**
	 * Holds a redirect email until the presenter exists, and is cleared once handed over.
	 */
	private String pendingEmail;
	private Activity hostActivity;
	/**
	 * Set by `showProgress` and cleared by `dismissProgressDialog`.
	 */
	private AlertDialog progressDialog;

	/**
	 * Dismisses only if showing, then drops the reference, so repeated `hideProgress` calls do
	 * nothing.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	public static LoginFragment newInstance() {
		LoginFragment fragment = new LoginFragment();
		return fragment;
	}

	@Override
	public void openMainScreen() {
		LoginRegisterListener l = getLoginListener();
		if (l != null) l.onLoginCompleted();
	}

	@OnClick(R.id.closeWebView)
	public void CloseWebView() {
		setHostLoginActive();
		lblAppVersion.setVisibility(View.VISIBLE);
		// Loading a blank page replaces the registration page before the layout is hidden, so
		// reopening does not show the old page.
		webview.loadUrl("about:blank");
		webviewLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Checked at attach time so a host without the listener fails immediately, not on the
		// first navigation.
		if (!(getActivity() instanceof LoginRegisterListener))
			throw new IllegalStateException("Parent activity of LoginFragment must implement LoginRegisterView");
	}

	@Override
	public void onConnectionError() {
	}

	@Override
	public void openConfiguration() {
		LoginRegisterListener l = getLoginListener();
		if (l != null) l.onCompanyConfigurationRequired();
	}

	@Override
	public void showError(String message) {
		// A null message falls back to the generic login error text.
		if (message != null) {
			showAlert(getString(R.string.Atencion), message);
		} else {
			showAlert(getString(R.string.Atencion), getString(R.string.Login_error));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_login, container, false);

		ButterKnife.bind(this, rootView);
		presenter = new LoginPresenter();
		presenter.setView(this);

		// `isEmpty` covers both null and empty. The email is cleared after use so a recreated view
		// does not log in again with it.
		if (!TextUtils.isEmpty(pendingEmail)) {
			presenter.loginFromRedirect(pendingEmail);
			pendingEmail = null;
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null check because `onCreateView` may never have run.
		if (presenter != null) presenter.onDestroy();
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@OnClick(R.id.layout_register_with_email)
	void onRegisterWithEmailClick() {
		presenter.proceedToRegistration();
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			PackageInfo pInfo = null;
			// Shows the installed `versionName`. If the lookup fails, a fixed version text is
			// shown instead.
			pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			lblAppVersion.setText(String.format("v%s", pInfo.versionName));
		}  catch (Exception e) {
			lblAppVersion.setText(String.format("v%s", "3.22.0"));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		presenter.onStart();
	}

	@Override
	public void showRegisterMessage() {
		registerMessage.setText(R.string.Register_message);
	}

	@Override
	public void openUrl(String url) {
		startActivity(IntentFactory.createViewUrlIntent(url));
	}

	@Override
	public void finish() {
		Activity activity = getActivity();
		// Finishes only while attached and not already finishing, so repeated calls do not finish
		// twice.
		if (isAdded() && activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	@Nullable
	private LoginRegisterListener getLoginListener() {
		Activity activity = getActivity();
		// Returns null when detached, finishing or the wrong type, so callers skip the navigation
		// rather than call into a closing activity.
		if (!isAdded() || activity == null || activity.isFinishing()) {
			return null;
		}
		if (!(activity instanceof LoginRegisterListener)) return null;

		return ((LoginRegisterListener)activity);
	}

	@Override
	public void hideRegisterWithEmail() {
		registerWithMailLayout.setVisibility(View.GONE);
		LoginRegisterListener l = getLoginListener();
		// Hiding the email option also asks the host to open the login screen.
		if (l != null) l.onLoginRequested();
	}

	@Override
	public void goToWelcome() {
		// The intent is built from the application instance, so it does not need the activity.
		// Starting it and finishing still require a live activity.
		Intent intent = WelcomeActivity.createIntent(JalnonixApplication.getInstance());
		Activity activity = getActivity();

		if (activity != null && !activity.isFinishing()) {
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void showAlert(String title, String msg) {
		DialogUtils.showMessageDialog(title, msg, getString(R.string.Aceptar), null, getActivity());
	}

	@OnClick(R.id.tv_already_have_account)
	void onAlreadyHaveAccountClick() {
		// Stops here when the presenter's domain check fails, so the host is never asked to open
		// the login.
		if (!presenter.checkDomainAccess()) return;

		LoginRegisterListener l = getLoginListener();
		if (l != null) l.onLoginRequested();
	}

	@Override
	public void showRegisterMessageWithoutClaim() {
		registerMessage.setText(R.string.Register_message_without_claim);
	}

	@Override
	public void openRegistration(String email) {
		LoginRegisterListener l = getLoginListener();
		// The host opens the email registration flow. The email parameter is not passed on.
		if (l != null) l.onRegisterWithEmailRequested();
	}

	@Override
	public void openWebRegistration() {
		// The web registration page opens in the in-app web view; CloseWebView restores the
		// screen.
		setHostHeaderVisible(false);
		lblAppVersion.setVisibility(View.GONE);
		webviewLayout.setVisibility(View.VISIBLE);
		// The registration page path is appended directly to the API base URL.
		webview.loadUrl(ApiConfig.getApiBaseUrl() + "register");
	}

	@Override
	public void openPasswordRecovery() {
		// Password recovery is offered on the login screen, which the host opens.
		LoginRegisterListener l = getLoginListener();
		if (l != null) l.onLoginRequested();
	}

	@Override
	public void showEmailLogin() {
		registerWithMailLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideEmailLogin() {
		registerWithMailLayout.setVisibility(View.GONE);
	}

	@Override
	public void showRecoveryLink() {
		// No recovery link on this screen: it is part of the login screen.
	}

	@Override
	public void hideRecoveryLink() {
		// No recovery link on this screen: it is part of the login screen.
	}

	@Override
	public void showProgress() {
		Activity activity = null;
		// Prefers the current activity and falls back to `hostActivity`. If both are null, no
		// dialog is shown. The dialog cannot be cancelled with back.
		if (getActivity() != null) activity = getActivity();
		else activity = hostActivity;

		if (activity != null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(getString(R.string.Cargando));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	public void onViewReady() {
	}

	/**
	 * Before `onCreateView` the email is stored for later; after it, the email goes straight to
	 * the presenter.
	 */
	public void setPendingEmail(String pendingEmail) {
		// Once the view exists onCreateView has run, so the code is spent here.
		if (presenter != null) presenter.loginFromRedirect(pendingEmail);
		else this.pendingEmail = pendingEmail;
	}

	private void setHostLoginActive() {
		setHostHeaderVisible(true);
	}

	/**
	 * Only `WelcomeActivity` and `WizardActivity` hosts are affected; any other host is left
	 * unchanged.
	 */
	private void setHostHeaderVisible(boolean visible) {
		FragmentActivity activity = getActivity();

		if (activity != null) {
			if (activity instanceof WelcomeActivity) {
				((WelcomeActivity)activity).setHeaderVisible(visible);
			} else if (activity instanceof WizardActivity) {
				((WizardActivity)activity).setIndicatorVisible(visible);
			}
		}
	}

	/**
	 * Navigation requests the host activity must handle. The fragment calls them only through
	 * `getLoginListener`.
	 */
	public interface LoginRegisterListener {
		void onRegisterWithEmailRequested();
		void onLoginCompleted();
		void onLoginRequested();

		void onCompanyConfigurationRequired();
	}
}
