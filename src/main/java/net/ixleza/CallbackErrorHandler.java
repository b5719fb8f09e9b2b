/*
 * Shared error handling for Retrofit callbacks, turning HTTP error responses and transport
 * failures into listener onFailure calls, or into app navigation for some API error codes.
 * handleHttpError is the entry point. A 401 shows a session-expired message, reinitializes storage
 * and opens the welcome screen. Other codes of 400 and above extract an ApiError, let
 * handleApiError act on it, and notify the listener unless that step returned false. handleFailure
 * replaces the messages of timeout, unknown-host and I/O exceptions before reporting. The
 * navigation helpers start a new screen from the application's current activity and then finish
 * that activity.
 */
package net.ixleza;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import app.api2.ApiCallbacks;
import app.api2.CompanyService;
import app.api2.LoginFlow;
import app.lookup.HttpClientProvider;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.company.LightWeightCompany;
import com.jalnonix.core.objets.NotFoundException;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.NoCompaniesActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.telnenix.jalnonix.alpha.R;

import network.ApiErrors;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import ui.DialogUtils;

import retrofit2.Response;

import app.support.SessionManager;

import logging.Logger2;

public class CallbackErrorHandler<T> {

    /**
     * May be null; every notification path checks it before use.
     */
    protected ApiCallbacks.Callback<T> listener;

    public CallbackErrorHandler(ApiCallbacks.Callback<T> callback) {
        listener = callback;
    }

    static void returnToMain() {
        startMainActivity();
    }

    private static void handleAccessRemoved(ApiError error) {
        redirectToCompanyOrSetup();
    }

    /**
     * Returns false when the error is fully handled here (a dialog or the domain-disabled flow),
     * so the caller skips the listener. Returns true to let the caller report it, possibly with a
     * replaced message. A null error returns true, so the caller falls back to its generic
     * message.
     */
    private boolean handleApiError(ApiError error) {
        if (error == null) return true;

        // Before any code-specific handling, every call still waiting in the retry client's
        // dispatcher queue is cancelled; queuedCalls lists only calls not yet running.
        for (okhttp3.Call queued : HttpClientProvider.getRetryClient().dispatcher().queuedCalls()) {
            queued.cancel();
        }

        switch(error.getApiErrorCode()) {
            case USER_DELETED:
                showErrorDialog(error, R.string.Tu_usuario_ha_sido_eliminado);
                return false;

            case USER_DEACTIVATED:
                showErrorDialog(error, R.string.Tu_usuario_ha_sido_desactivado);
                return false;

            // These cases start navigation but break, so handleHttpError still notifies the
            // listener.
            case SESSION_OVERWRITTEN:
                handleSessionOverwritten(error);
                break;

            case ACCESS_REMOVED:
                handleAccessRemoved(error);
                break;

            case DISABLED_BY_PENDING_PAYMENT:
                handleDisabledByPayment(error);
                break;

            case DOMAIN_DISABLED_BY_PENDING_PAYMENT_MANAGER:
            case DOMAIN_DISABLED_BY_PENDING_PAYMENT_USER:
                handleDomainDisabled(error);
                return false;

            // Returning here has the same effect as break: the replaced message reaches the
            // listener.
            case API_ERROR_NEED_EMAIL_SEND_EMAIL_CATALOG_STOCK: {
                error.setErrorMessage(JalnonixApplication.getInstance().getString(R.string.error_need_email_send_email_catalog));
                return true;
            }

            case API_ERROR_EXCEDED_SPACE_DV:
                error.setErrorMessage(JalnonixApplication.getInstance().getString(R.string.message_need_more_space_contract_more));
                break;

            case API_ERROR_REGISTRATION_EMAIL_ALREADY_EXISTS:
                error.setErrorMessage(JalnonixApplication.getInstance().getString(R.string.error_login_email_exists));
                break;

            default:
                break;
        }

        return true;
    }

    private static void handleDomainDisabled(ApiError error) {
        // If MainActivity is showing the configuration fragment, only its loading indicator is
        // stopped. Otherwise the user's companies are reloaded and MainActivity is restarted on
        // completion; a failure is only logged.
        if ((JalnonixApplication.getInstance().getCurrentActivity() instanceof MainActivity)
                && (((MainActivity) JalnonixApplication.getInstance().getCurrentActivity()).getSupportFragmentManager().findFragmentByTag("FRAGMENT_CONFIGURATION") != null)
                && (((MainActivity) JalnonixApplication.getInstance().getCurrentActivity()).getSupportFragmentManager().findFragmentByTag("FRAGMENT_CONFIGURATION").isVisible())) {

            ((BaseFragment) ((MainActivity) JalnonixApplication.getInstance().getCurrentActivity()).getSupportFragmentManager().findFragmentByTag("FRAGMENT_CONFIGURATION"))
                    .showLoading(false);

        } else {
            LoginFlow.loadUserCompanies(new LoginFlow.LoginCallback() {
                @Override
                public void onFailure(Throwable t) {
                    Log.d("DEBUG", "Login error");
                }

                @Override
                public void onComplete() {
                    returnToMain();
                }
            }, true);
        }
    }

    private static void handleSessionOverwritten(ApiError error) {
        JalnonixApplication application = JalnonixApplication.getInstance();

        final Activity currentActivity = application.getCurrentActivity();

        // The intent carries the server's message and is built before the session is cleared; the
        // current activity then starts it and finishes.
        Intent intent = WelcomeActivity.createMessageIntent(currentActivity, error.getErrorMessage());

        SessionManager.clearSession(application);

        currentActivity.startActivity(intent);
        currentActivity.finish();
    }

    public static void redirectToCompanyOrSetup() {
        // Changes to company 0L first. On completion it switches to the first known company and
        // reopens MainActivity, or opens NoCompaniesActivity when the list is null or empty. Both
        // failure callbacks are empty.
        CompanyService.changeCompany(0L, new LoginFlow.LoginCallback() {
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onComplete() {
                JalnonixApplication application = JalnonixApplication.getInstance();

                if (application.getCompanies() != null && application.getCompanies().size() > 0) {
                    CompanyService.switchCompany((LightWeightCompany) application.getCompanies().get(0), new LoginFlow.LoginCallback() {
                        @Override
                        public void onFailure(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                            Activity currentActivity = JalnonixApplication.getInstance().getCurrentActivity();
                            currentActivity.startActivity(MainActivity.createChangedCompanyIntent(currentActivity));
                            currentActivity.finish();
                        }
                    });
                } else {
                    Activity currentActivity = application.getCurrentActivity();
                    Intent intent = new Intent(currentActivity, NoCompaniesActivity.class);
                    // NEW_TASK with CLEAR_TASK clears the existing task, so the no-companies
                    // screen starts as the only screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    currentActivity.startActivity(intent);
                    currentActivity.finish();
                }
            }
        });
    }

    private static void handleDisabledByPayment(ApiError error) {
        // Reloads the current user (flag false), then restarts MainActivity from the current
        // activity.
        LoginFlow.loadCurrentUser(new LoginFlow.LoginCallback() {
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onComplete() {
                Activity currentActivity = JalnonixApplication.getInstance().getCurrentActivity();
                currentActivity.startActivity(MainActivity.createIntent(currentActivity));
                currentActivity.finish();
            }
        }, false);
    }

    private static void showErrorDialog(ApiError error, int messageId) {
        Context context = JalnonixApplication.getInstance().getCurrentActivity();

        // Title and button text are fixed; the given resource is the message. Pressing the button
        // clears the session, opens the welcome screen and finishes the current activity.
        DialogUtils.showAlertDialog(context.getString(R.string.Atencion), context.getString(messageId), context.getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JalnonixApplication application = JalnonixApplication.getInstance();
                Activity currentActivity = application.getCurrentActivity();
                Intent intent = WelcomeActivity.createIntent(currentActivity);

                SessionManager.clearSession(application);

                currentActivity.startActivity(intent);
                currentActivity.finish();
            }
        }, context);
    }

    private static void startMainActivity() {
        Activity currentActivity = JalnonixApplication.getInstance().getCurrentActivity();
        currentActivity.startActivity(MainActivity.createIntent(currentActivity));
        currentActivity.finish();
    }


    /**
     * Returns true when the status is 400 or more, meaning the response was treated as an error,
     * and false otherwise so the caller goes on to success. The 401 path never notifies the
     * listener.
     */
    protected boolean handleHttpError(Response response) {
        JalnonixApplication application = JalnonixApplication.getInstance();
        Context context = application;

        int code = response.code();
        if (code >= 400) {
            // Redirect to welcome
            if(code == 401) {
                DialogUtils.showMessage(context, R.string.error_session_expired);

                application.initializeStorage();
                context.startActivity(WelcomeActivity.createIntent(context));
            } else {
                // Get the api error
                ApiError error = ApiErrors.extractApiError(response);
                // false means handleApiError already took over, so the response counts as handled
                // without a listener call.
                if (!handleApiError(error)) return true;

                if (listener != null) {

                    if (error != null) {
                        // The nested extra text is used as the exception message when present and
                        // non-empty, otherwise the error message; both calls pass the ApiError
                        // along.
                        if(error.getExtra() != null && error.getExtra().getExtra() != null && !error.getExtra().getExtra().isEmpty()) {
                            listener.onFailure(new RuntimeException(error.getExtra().getExtra()), error);
                        } else {
                            listener.onFailure(new RuntimeException(error.getErrorMessage()), error);
                        }
                    } else {
                        // With no parsable error, a 404 gets NotFoundException and other codes a
                        // RuntimeException, both with the same string resource.
                        if (response.code() == 404) {
                            listener.onFailure(new NotFoundException(context != null ? context.getApplicationContext().getString(R.string.error_404_response_not_found) : "An unexpected error ocurred. Please try again."), null);
                        } else {
                            listener.onFailure(new RuntimeException(context != null ? context.getApplicationContext().getString(R.string.error_404_response_not_found) : "An unexpected error ocurred. Please try again."), null);
                        }
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing without a listener. The order of checks matters: SocketTimeoutException and
     * UnknownHostException are IOException subclasses, so they must be tested before the
     * IOException branch. Any other throwable is passed through unchanged, and null is given as
     * the ApiError.
     */
    protected void handleFailure(Throwable t) {
        if (listener != null) {
            if(t instanceof SocketTimeoutException) {
                t = new SocketTimeoutException(JalnonixApplication.getInstance().getString(R.string.error_generic_server_down));
            } else if(t instanceof UnknownHostException) {
                Logger2.logError("Error general: " + t.getMessage());
                t = new UnknownHostException(JalnonixApplication.getInstance().getString(R.string.error_no_internet));
            } else if(t instanceof IOException) {
                Logger2.logError("Error general: " + t.getMessage());
                t = new IOException(JalnonixApplication.getInstance().getString(R.string.error_inesperado));
            }

            listener.onFailure(t, null);
        }
    }

}
