/*
 * Base fragment with shared view helpers: toasts, a blocking progress dialog, alerts, action-bar
 * messages, navigation through a MainActivity host and a jump to the welcome screen. Most UI work
 * is gated by isActive, so nothing is shown or started while the fragment is detached or its host
 * is finishing. The action bar is captured in onActivityCreated. The progress dialog is owned
 * here: showProgressDialog creates it and dismissProgressDialog drops it, and onDestroyView calls
 * that so a dialog never outlives the view.
 */
package app.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.jalnonix.core.ui.fragments.contabilidad.ExpenseListFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoiceListFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoicingFragment;
import com.telnenix.jalnonix.alpha.R;

import app.ui.contract.BaseView;

import logging.Logger2;

import ui.DialogUtils;

public class BaseFragment extends Fragment implements BaseView {

    /**
     * Null until onActivityCreated finds a host, so subclasses must check it before use.
     */
    protected ActionBar actionBar;
    /**
     * At most one dialog at a time; null whenever none is held.
     */
    private ProgressDialog progressDialog;

    private void handleActivityAttach(Activity activity) {
        // Every subclass hides the MainActivity editor controls except InvoicingFragment,
        // InvoiceListFragment and ExpenseListFragment, which keep them.
        if (activity instanceof MainActivity && !(this instanceof InvoicingFragment) && !(this instanceof InvoiceListFragment) && !(this instanceof ExpenseListFragment)) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.hideEditorControls();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an AppCompatActivity, or the cast throws.
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        if (activity != null) {
            this.actionBar = activity.getSupportActionBar();
        }
        // Runs even when activity is null; instanceof is then false, so nothing happens.
        handleActivityAttach(activity);
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public Context getContext() {
        // Falls back to the application instance, so showToast and progress dialogs still get a
        // context when super.getContext() is null.
        if (super.getContext() != null)
            return super.getContext();
        return JalnonixApplication.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Records the concrete subclass name in the Crashlytics log for later crash reports.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("onCreate fragment " + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
    }

    @Override
    public void showToast(String message) {
        // Uses the overridden getContext(), so a detached fragment still gets the application
        // context.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    public void showProgress() {
        showProgressDialog();
    }

    /**
     * Shows the text as the action bar title, not a snackbar, and does nothing before an action
     * bar is captured.
     */
    public void showSnackbarMessage(String message) {
        if (actionBar != null) {
            actionBar.setTitle(message);
        }
    }

    @Override
    public void finish() {
        // getActivity() may be null or finishing, and isActive() checks both.
        if (isActive()) {
            getActivity().finish();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when not showing, so the next showProgressDialog builds a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public void goToWelcome() {
        Intent intent = WelcomeActivity.createIntent(JalnonixApplication.getInstance());
        Activity activity = getActivity();
        // The intent is built first from the application context, but nothing starts unless a live
        // host exists.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        startActivity(intent);
        // Closes the host after starting the welcome screen, so back does not return here.
        finish();
    }

    /**
     * Returns true if the Fragment is still active AND the Fragment's activity is still alive.
     */
    protected boolean isActive() {
        Activity activity = getActivity();
        return activity != null && isAdded() && !activity.isFinishing();
    }

    @Override
    public void showAlert(String title, String message) {
        // Read before the check; isActive() reads getActivity() again itself.
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (!isActive()) {
            Logger2.d("Not showing dialog, as context is not safe");
            return;
        }
        DialogUtils.showAlert(title, message, activity);
    }

    public void showMessageResource(int stringResource) {
        showSnackbarMessage(getString(stringResource));
    }

    protected void showFragment(Fragment nextFragment) {
        if (nextFragment == null) {
            return;
        }

        if (isActive()) {
            androidx.fragment.app.FragmentActivity activity = getActivity();
            // Navigation needs a MainActivity host; any other host makes this a silent no-op.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).navigateTo(nextFragment);
            }
        }
    }

    protected void showFragmentWithTag(Fragment nextFragment, String tag) {
        if (nextFragment == null) {
            return;
        }

        if (isActive()) {
            androidx.fragment.app.FragmentActivity activity = getActivity();
            // Like showFragment but uses replaceWithBackStack, passing the tag through.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).replaceWithBackStack(nextFragment, tag);
            }
        }
    }

    protected void showProgressDialog() {
        // A dialog already showing is left in place rather than stacked.
        if (progressDialog != null && progressDialog.isShowing())
            return;

        if (isActive()) {
            // Built on the host activity, because a dialog needs an activity window and
            // getContext() may return the application.
            progressDialog = new ProgressDialog(getActivity());
        } else {
            Logger2.d("Not showing progress dialog, as context is not safe");
            return;
        }

        progressDialog.setMessage(getString(R.string.Cargando));
        // Not cancelable, so only hideProgress or dismissProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
