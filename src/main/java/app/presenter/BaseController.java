/*
 * Base for screen controllers. onDestroy sets the view to null, so asynchronous callbacks in
 * subclasses must check it before use. The initialized flag is set by subclasses through
 * markInitialized and survives recreation through saveState and restoreState. The application,
 * context, current user, company and string lookups all go through the application singleton.
 */
package app.presenter;

import android.content.Context;
import android.os.Bundle;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;

import app.ui.contract.BaseView;

/**
 * Base class for controllers. Holds the attached view and the initialization flag,
 * and gives access to the application, the context and the current user.
 */
public abstract class BaseController<T extends BaseView> {

    /**
     * Bundle key under which saveState writes the initialized flag and restoreState reads it back.
     */
    private static final String IS_INITIALIZED = "BaseController#IsInitialized";

    private boolean initialized;
    protected T view;

    public void setView(T view) {
        this.view = view;
    }

    protected JalnonixApplication getApplication() {
        return JalnonixApplication.getInstance();
    }

    /**
     * The application object serves as the context, so strings resolve even with no screen
     * attached.
     */
    protected Context getContext() {
        return JalnonixApplication.getInstance();
    }

    protected Company getCompany() {
        return getApplication().getMeUser().getCompany();
    }

    public Bundle saveState() {
        Bundle result = new Bundle();
        result.putBoolean(IS_INITIALIZED, initialized);
        return result;
    }

    protected MeUser getMeUser() {
        return getApplication().getMeUser();
    }

    protected String getString(int res) {
        return getContext().getString(res);
    }

    protected String getFormattedString(int res, Object... args) {
        return getContext().getString(res, args);
    }

    public void onStart() {
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public void onDestroy() {
        this.view = null;
    }

    protected void markInitialized() {
        initialized = true;
    }

    public void restoreState(Bundle state) {
        // A bundle without this key restores as not initialized.
        this.initialized = state.getBoolean(IS_INITIALIZED, false);
    }
}
