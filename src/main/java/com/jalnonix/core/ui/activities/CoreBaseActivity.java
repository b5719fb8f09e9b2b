/*
 * Base for screens without a drawer: it gives them toasts, alerts, a shared blocking progress
 * dialog, locale-wrapped resources, a tinted action bar and a session refresh on each resume.
 * showLoading and hideLoading both go through setLoading. setLoading counts overlapping loads in
 * pendingLoads, so the single ProgressDialog stays up until every show has been matched by a hide.
 */
package com.jalnonix.core.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.JalnonixException;
import com.jalnonix.core.api.models.user.MeUser;
import com.telnenix.jalnonix.alpha.R;

import app.support.LocaleUtils;

import ui.DialogUtils;

import app.ui.contract.BaseView;

import app.api2.LoginFlow;

import logging.Logger2;

/**
 * Abstract Base class for {@link BaseView} without navigation.
 */
public abstract class CoreBaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Only one dialog exists at a time; it is set to null after dismissal so the next load builds
     * a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Number of loads started and not yet ended; kept at zero or above.
     */
    private int pendingLoads = 0;

    /**
     * Example: two showLoading calls raise the count to 2 and show one dialog; the first
     * hideLoading lowers it to 1 and returns, and the second reaches 0 and dismisses the dialog.
     * The dialog is not cancelable, so only a hide closes it.
     */
    protected void setLoading(boolean loading) {
        try {
            if (loading) {
                pendingLoads++;
                // A dialog already on screen is reused, but the count was still raised, so a
                // matching hide is needed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.Cargando));
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                pendingLoads--;

                // Extra hides clamp at zero so the next show still counts from zero.
                if (pendingLoads < 0) {
                    pendingLoads = 0;
                }

                if (pendingLoads > 0) {
                    return;
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            // If creating, showing or dismissing the dialog throws, the count is lowered (not
            // below zero); on a hide the reference is also dropped so a later show builds a fresh
            // dialog.
            pendingLoads--;

            if (pendingLoads < 0) {
                pendingLoads = 0;
            }

            if (!loading && progressDialog != null) {
                progressDialog = null;
            }
        }
    }

    @Override
    public void showToast(String toastMsg) {
        // Uses the application context, so the toast does not hold on to this activity.
        Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resMsg) {
        Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
    }

    public void showMessageRes(int resMsg) {
        showToast(getString(resMsg));
    }

    @Override
    public void showAlert(String title, String message) {
        DialogUtils.showAlert(title, message, this);
    }

    public void showLoading() {
        setLoading(true);
    }

    public void hideLoading() {
        setLoading(false);
    }

    @Override
    public void goToWelcome() {
        Intent i = WelcomeActivity.createIntent(this);
        // Skipped while finishing, so a screen that is already closing does not start the welcome
        // screen again.
        if (!isFinishing()) {
            startActivity(i);
            this.finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources in this activity resolve in the language saved by
        // LocaleUtils.
        super.attachBaseContext(LocaleUtils.wrapWithSavedLanguage(newBase));
    }

    protected JalnonixApplication getApp() {
        return (JalnonixApplication) getApplication();
    }

    protected MeUser getCurrentUser() {
        return getApp().getMeUser();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.background_action_bar)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On failure, a Throwable that is not an Exception is replaced by an empty Exception
        // before wrapping, and the alert shows the message resource that JalnonixException picks
        // for it.
        LoginFlow.refreshUserIfExpired(new LoginFlow.LoginCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(Throwable throwable) {
                JalnonixException cse = throwable instanceof Exception ? new JalnonixException((Exception) throwable) : new JalnonixException(new Exception());
                Logger2.errorWithMessage(throwable, "onFailure: Response failed");
                DialogUtils.showAlertWithTitleRes(R.string.Atencion, cse.getMessageResId(), CoreBaseActivity.this);
            }
        });
    }

    public void scrollToView(ScrollView scroll, View input) {
        int[] focusCoords = new int[2];
        int[] scrollCoords = new int[2];
        input.getLocationInWindow(focusCoords);
        scroll.getLocationInWindow(scrollCoords);

        // Target offsets are the window positions plus the current scroll. Example: input at y
        // 900, scroll view at y 200 and scrollY 300 give 900 - 200 + 300 = 1000, which brings the
        // input's top edge to the scroll view's top.
        scroll.smoothScrollTo(focusCoords[0] - scrollCoords[0] + scroll.getScrollX(),
                focusCoords[1] - scrollCoords[1] + scroll.getScrollY());
    }
}
