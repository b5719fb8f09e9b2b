package app.presenter;

import android.view.View;
import android.widget.ProgressBar;

import app.ui.contract.BaseView;
import logging.Logger2;

/**
 * Base class for controllers of screens that need a logged in session.
 * When the session is not valid the view is notified instead of starting the controller.
 */
public abstract class AuthenticatedController<T extends BaseView> extends
        BaseController<T> {

    protected ProgressBar progressBar;

    /**
     * Final so that the session check always runs first. Subclasses start their work in
     * onSessionReady.
     */
    @Override
    public final void onStart() {
        super.onStart();

        // If the session is invalid and no view is attached, nothing happens at all.
        if (!isSessionValid()) {
            if (this.view != null) {
                Logger2.debug("Session is not valid and user is trying to access a Logged In activity or fragment. Restart the app so the session is reloaded");
                this.view.goToWelcome();
            }
        } else {
            onSessionReady();
        }
    }

    protected abstract void onSessionReady();

    /**
     * Safe to call before setProgressBar. A missing bar is ignored.
     */
    public void hideProgress() {
        if (this.progressBar == null)
            return;
        this.progressBar.setVisibility(View.GONE);
    }

    protected boolean isSessionValid() {
        return this.getApplication().isLoggedIn();
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void showProgress() {
        if (this.progressBar == null)
            return;
        this.progressBar.setVisibility(View.VISIBLE);
    }
}
