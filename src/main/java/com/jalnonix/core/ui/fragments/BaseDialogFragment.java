package com.jalnonix.core.ui.fragments;

import android.app.ProgressDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.telnenix.jalnonix.alpha.R;

import ui.DialogUtils;

/**
 * Base for the app's dialog fragments: a loading dialog shown over the dialog while it talks to
 * the server, and alerts shown on the host activity.
 */
public class BaseDialogFragment extends DialogFragment {

    private ProgressDialog progressDialog;
    /**
     * showLoading(true) and showLoading(false) calls pair: the loading dialog closes when the last
     * pending call ends.
     */
    private int loadingCount = 0;

    public void showLoading(boolean show) {
        if (show) {
            loadingCount++;
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.Cargando));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            loadingCount = Math.max(0, loadingCount - 1);
            if (loadingCount > 0) {
                return;
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        }
    }

    public void showAlertDialog(String title, String message) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogUtils.showAlert(title, message, activity);
    }

    public void showError(String message) {
        showAlertDialog(getString(R.string.Atencion), message);
    }

    @Override
    public void onDestroyView() {
        // The loading dialog belongs to this dialog's life: it never outlives it.
        loadingCount = 0;
        showLoading(false);
        super.onDestroyView();
    }
}
