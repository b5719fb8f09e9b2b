/*
 * Switches the signed-in session to another company, creates and configures companies, lists
 * companies and the domain configuration, and builds company avatar URLs. changeCompany exchanges
 * the stored refresh token for new tokens, saves them, deletes pending uploads and then hands off
 * to LoginFlow.loadCurrentUser. When no session is stored it logs out and shows the welcome screen
 * with an error instead. The other network calls pass their callback to BaseResponseCallback
 * unchanged.
 */
package app.api2;

import android.app.Activity;
import android.content.Intent;

import app.api.AuthApi;
import app.download.PendingUploadStore;
import app.lookup.AuthApiProvider;
import app.lookup.CompanyApiProvider;
import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.auth.OAuthTokenResponse;
import com.jalnonix.core.api.models.company.CreateCompanyRequest;
import com.jalnonix.core.api.models.company.LightWeightCompany;
import com.jalnonix.core.api.models.configuration.DomainConfiguration;
import com.jalnonix.core.api.models.session.Session;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.configure.ConfigureCompanyModel;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telnenix.jalnonix.alpha.R;
import net.ixleza.BaseResponseCallback;
import network.ApiErrors;
import app.support.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyService {
    /**
     * Returns without calling callback when no session is stored; showSessionError handles the
     * user-facing outcome in that case.
     */
    public static void changeCompany(final long companyId, final LoginFlow.LoginCallback callback) {
        AuthApi service = AuthApiProvider.getInstance();
        String clientId = ApiConfig.getClientId();
        String clientSecret = ApiConfig.getClientSecret();
        Session session = SessionStore.getSession();
        if (session == null) {
            FirebaseCrashlytics.getInstance().log("Error change company and data in shared preferences - " + SessionStore.describeSession());
            showSessionError();
            return;
        }
        String refreshToken = session.getRefreshToken();

        logging.Logger2.d("Changing company ...");
        service.changeCompany("change_company", companyId, clientId, clientSecret, refreshToken).enqueue(new Callback<OAuthTokenResponse>() {
            @Override
            public void onResponse(Call<OAuthTokenResponse> call, Response<OAuthTokenResponse> response) {
                // When callback is null nothing happens on a response, not even saving tokens. A
                // status of 400 or above becomes a RuntimeException carrying the parsed error
                // message; anything lower is treated as success.
                if (callback != null) {
                    if (response.code() >= 400) {
                        String errorMessage = ApiErrors.getErrorMessage(response);
                        callback.onFailure(new RuntimeException(errorMessage));
                    } else {
                        OAuthTokenResponse data = response.body();
                        // Tokens are stored before pending uploads are deleted and before
                        // loadCurrentUser runs. Its second argument is true for any company id
                        // other than 0.
                        SessionStore.saveTokens(data);

                        PendingUploadStore.deletePendingUploads(JalnonixApplication.getInstance());
                        LoginFlow.loadCurrentUser(callback, companyId != 0);
                    }
                }
            }

            @Override
            public void onFailure(Call<OAuthTokenResponse> call, Throwable t) {
                logging.Logger2.h(t, "onFailure: Response failed");
                if (callback != null) {
                    callback.onFailure(t);
                }
            }

        });
    }

    /**
     * Both switch methods take only the company's id and run changeCompany with it.
     */
    public static void switchCompany(LightWeightCompany company, LoginFlow.LoginCallback callback) {
        changeCompany(company.getId(), callback);
    }

    public static void switchToCompany(Company company, LoginFlow.LoginCallback callback) {
        changeCompany(company.getId(), callback);
    }

    public static void configureCompany(Company company, ApiCallbacks.Callback<Company> callback) {
        CompanyApiProvider.getInstance()
                .configureCompany(new ConfigureCompanyModel(company))
                .enqueue(new BaseResponseCallback<>(callback));
    }

    public static void createCompany(String name, ApiCallbacks.Callback<Company> callback) {
        final CreateCompanyRequest request = new CreateCompanyRequest(name);
        CompanyApiProvider.getInstance().createCompany(request).enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * Logs out first, then opens the welcome screen with the session error message. It uses the
     * current activity as context when there is one, and the application otherwise.
     */
    private static void showSessionError() {
        JalnonixApplication app = JalnonixApplication.getInstance();
        Activity currentActivity = app.getCurrentActivity();
        Intent intent = WelcomeActivity.createMessageIntent(currentActivity == null ? app : currentActivity, app.getString(R.string.error_session_not_saved));

        SessionManager.logout(app);

        // Jump back to the welcome activity, closing the current one if there is any
        if (currentActivity != null) {
            currentActivity.startActivity(intent);
            currentActivity.finish();
        } else {
            app.startActivity(intent);
        }
    }

    /**
     * Concatenates the API base URL, me/company/avatar/ and the id, with no separator added before
     * me. For example, id 42 yields the base URL followed by me/company/avatar/42.
     */
    private static String buildAvatarUrl(long companyId) {
        return ApiConfig.getApiBaseUrl() + "me/company/avatar" + "/" + companyId;
    }

    public static String getLightCompanyAvatarUrl(LightWeightCompany company) {
        return buildAvatarUrl(company.getId());
    }

    public static String getCompanyAvatarUrl(Company company) {
        // A null company yields an empty string; getLightCompanyAvatarUrl has no such check.
        if (company == null) return "";
        return buildAvatarUrl(company.getId());
    }

    public static void listCompanies(ApiCallbacks.Callback<List<LightWeightCompany>> callback) {
        CompanyApiProvider.getInstance().listCompanies().enqueue(new BaseResponseCallback<>(callback));
    }

    public static void getDomainConfiguration(ApiCallbacks.Callback<DomainConfiguration> callback) {
        CompanyApiProvider.getInstance().getDomainConfiguration().enqueue(new BaseResponseCallback<>(callback));
    }
}
