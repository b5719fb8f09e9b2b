/*
 * Runs the sign-in sequence and a few account requests against the backend, all as static methods
 * that share state on the JalnonixApplication singleton. Password login, sign-up,
 * authorization-code login and session refresh each build an OAuth token call and pass it to
 * handleTokenRequest. That method saves the tokens and starts a chain: current user, permissions,
 * then companies. When a company is already selected, the chain goes on to domain configuration,
 * payment methods or tags, and language cultures, and finishLogin reports completion. Each step
 * starts the next only from its success handler, so the steps run strictly in order, and every
 * failure handler forwards to the LoginCallback without starting another step. Password change,
 * password reset and autologin token requests stand apart from that chain and report through the
 * generic Callback.
 */
package app.api2;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.BaseResponse;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.auth.ChangePasswordRequest;
import com.jalnonix.core.api.models.auth.OAuthTokenResponse;
import com.jalnonix.core.api.models.auth.RememberPasswordRequest;
import com.jalnonix.core.api.models.company.LightWeightCompany;
import com.jalnonix.core.api.models.configuration.DomainConfiguration;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.models.session.Session;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.models.user.FiscalRegion;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.user.User;
import com.jalnonix.core.api.models.user.UserPermissions;
import com.telnenix.jalnonix.alpha.R;

import app.api.UserApi;
import app.lookup.LazyHolderA0;
import app.lookup.LazyHolderB;
import app.lookup.LazyHolderM;
import net.ixleza.BaseResponseCallback;
import net.ixleza.CallbackErrorHandler;
import net.ixleza.RawResponseCallback;
import network.ApiErrors;
import retrofit2.Response;
import retrofit2.Call;
import app.support.CrashlyticsReporter;
import app.ui.ShortcutsHelper;
import logging.Logger2;

import java.util.Date;
import java.util.List;

public class LoginFlow extends ApiCallbacks {

    /**
     * Outcome of the login chain: onFailure carries the failing step's throwable, and onComplete
     * fires after the last step. A company redirect in loadUserCompanies and an early return in
     * refreshUserIfExpired both end without calling either method.
     */
    public interface LoginCallback {
        void onFailure(Throwable throwable);
        void onComplete();
    }

    /**
     * Sends the old and new password in one request; callback may be null, in which case the
     * outcome is dropped.
     */
    public static void changePassword(String oldPassword, String newPassword, final Callback<User> callback) {
        LazyHolderB.getInstance().changePassword(new ChangePasswordRequest(oldPassword, newPassword)).enqueue(new BaseResponseCallback<>(new Callback<User>() {
            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                if (callback != null) {
                    // A failure whose message is exactly "Not Found" is reported as the localized
                    // invalid-old-password text; the new RuntimeException carries only that text,
                    // not the original throwable.
                    if ("Not Found".equals(t.getMessage())) {
                        String message = JalnonixApplication.getInstance().getString(R.string.error_contranya_antigua_invalida);
                        callback.onFailure(new RuntimeException(message), errorResponse);
                    } else {
                        callback.onFailure(t, errorResponse);
                    }
                }
            }

            @Override
            public void onSuccess(User result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }));
    }

    /**
     * Passes callback straight to BaseResponseCallback, with no null guard or translation of its
     * own.
     */
    public static void loadAutologinToken(Callback<AutologinToken> callback) {
        LazyHolderB.getInstance().getAutologinToken().enqueue(new BaseResponseCallback<>(callback));
    }

    /**
     * First step of the login chain and also what refreshUserIfExpired calls;
     * redirectWhenNoCompany is carried unchanged through permissions to loadUserCompanies.
     */
    public static void loadCurrentUser(final LoginCallback loginCallback, final boolean redirectWhenNoCompany) {
        final UserApi api = LazyHolderA0.getInstance();
        Logger2.debug("API: Getting current user ...");
        api.getMe().enqueue(new BaseResponseCallback<>(new Callback<MeUser>() {
            @Override
            public void onSuccess(MeUser meUser) {
                // Fill the fiscal region in the user company
                User user = meUser.getUser();
                // The fiscal region is resolved locally by matching the company's fiscal region id
                // against its country's list, stopping at the first match. Companies that still
                // require configuration, or that have no country, are left without one. Example:
                // id 7 with regions 3, 7, 9 sets region 7 and stops scanning.
                Company company = meUser.getCompany();
                if (company != null) {
                    if (!company.requiresConfiguration()) {
                        long fiscalRegionId = company.getFiscalRegionId();
                        Country country = company.getCountry();
                        if (country != null) {
                            List<FiscalRegion> fiscalRegions = country.getFiscalRegions();
                            for (FiscalRegion fr : fiscalRegions) {
                                if (fr.getId() == fiscalRegionId) {
                                    company.setFiscalRegion(fr);
                                    break;
                                }
                            }
                        }
                    }
                }

                // If a company is already selected, keep it as the stored and current company
                if (JalnonixApplication.getInstance() != null)
                    if (JalnonixApplication.getInstance().getMeUser() != null)
                        if (JalnonixApplication.getInstance().getMeUser().getCompany() != null) {
                            // This reads the MeUser held before this response arrived, so it must
                            // stay above setMeUser below; if it ran after setMeUser it would read
                            // the company of the fresh response instead.
                            Company c = JalnonixApplication.getInstance().getMeUser().getCompany();
                            JalnonixApplication.getInstance().setStoredCompany(c);
                            JalnonixApplication.getInstance().setCompany(JalnonixApplication.getInstance().getMeUser().getCompany());
                        }

                JalnonixApplication.getInstance().setMeUser(meUser);
                // refreshUserIfExpired compares against this timestamp to decide whether a reload
                // can be skipped.
                JalnonixApplication.getInstance().setSyncDate(new Date());

                CrashlyticsReporter.setCrashlyticsKeys(null, JalnonixApplication.getInstance());

                // Permissions load only after setMeUser, because their handler attaches them to
                // the MeUser stored here.
                loadUserPermissions(loginCallback, redirectWhenNoCompany);
            }

            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                if (loginCallback != null) {
                    loginCallback.onFailure(t);
                }
            }
        }));
    }

    /**
     * Loads the company list and decides how the chain continues. With companies and a selected
     * company it goes on to domain configuration. With companies but none selected it switches to
     * a default one. With no companies it either redirects or completes.
     */
    public static void loadUserCompanies(final LoginCallback loginCallback, final boolean redirectWhenNoCompany) {
        Logger2.debug("API: Getting user companies...");


        CompanyService.listCompanies(new Callback<List<LightWeightCompany>>() {
            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                Logger2.error(t, "onFailure: Response getUserCompanies failed");

                if (loginCallback != null) {
                    loginCallback.onFailure(t);
                }
            }

            @Override
            public void onSuccess(List<LightWeightCompany> response) {
                if ((response != null) && (response.size() > 0)) {
                    JalnonixApplication.getInstance().setCompanies(response);

                    // A company already on the MeUser wins over any default flag in the list.
                    if (JalnonixApplication.getInstance().getMeUser() != null && JalnonixApplication.getInstance().getMeUser().getCompany() != null) {
                        JalnonixApplication.getInstance().setCompany(JalnonixApplication.getInstance().getMeUser().getCompany());
                        loadDomainConfiguration(loginCallback);
                    } else {

                        // The loop has no break, so the last company flagged default is picked;
                        // when none is flagged, the first is used. Example: A(default), B,
                        // C(default) picks C; A, B, C picks A.
                        LightWeightCompany company = null;
                        for (LightWeightCompany c : JalnonixApplication.getInstance().getCompanies()) {
                            if (c.isDefault()) {
                                company = c;
                            }
                        }
                        if (company == null) {
                            company = JalnonixApplication.getInstance().getCompanies().get(0);
                        }
                        // loginCallback is handed on, and this method reports nothing further on
                        // this path.
                        CompanyService.changeCompany(company.getId(), loginCallback);
                    }
                } else {
                    // A null or empty list is still stored, replacing any earlier list.
                    JalnonixApplication.getInstance().setCompanies(response);

                    // When redirecting, loginCallback gets neither onComplete nor onFailure from
                    // this method.
                    if (redirectWhenNoCompany) {
                        CallbackErrorHandler.redirectToCompanyOrSetup();
                    } else {
                        if (loginCallback != null) {
                            loginCallback.onComplete();
                        }
                    }

                }
            }
        });
    }

    private static void loadUserPermissions(final LoginCallback loginCallback, final boolean redirectWhenNoCompany) {
        final UserApi api = LazyHolderA0.getInstance();
        Logger2.debug("API: Getting user Permissions...");
        api.getPermissions().enqueue(new BaseResponseCallback<>(new Callback<UserPermissions>() {
            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {

                Logger2.error(t, "onFailure: Response getUserPermissions failed");

                if (loginCallback != null) {
                    loginCallback.onFailure(t);
                }
            }

            @Override
            public void onSuccess(UserPermissions response) {

                // With no MeUser stored the permissions are dropped, but the chain still moves on
                // to companies.
                if (JalnonixApplication.getInstance().getMeUser() != null) {
                    JalnonixApplication.getInstance().getMeUser().setPermissions(response);
                }
                loadUserCompanies(loginCallback, redirectWhenNoCompany);

            }
        }));
    }

    /**
     * Stores the domain configuration and starts chat polling, then picks the next step from the
     * pending-payment flags.
     */
    private static void loadDomainConfiguration(final LoginCallback loginCallback) {
        Logger2.debug("API: Getting domain configuration...");

        CompanyService.getDomainConfiguration(new Callback<DomainConfiguration>() {
            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                Logger2.error(t, "onFailure: Response failed");

                if (loginCallback != null) {
                    loginCallback.onFailure(t);
                }
            }

            @Override
            public void onSuccess(DomainConfiguration response) {
                // A null body is treated as a failure by calling this handler's own onFailure,
                // which logs and notifies loginCallback.
                if (response != null) {
                    JalnonixApplication.getInstance().setDomainConfiguration(response);
                    JalnonixApplication.getInstance().startChatPolling();

                    if (JalnonixApplication.getInstance() == null) {
                        onFailure(new IllegalArgumentException("Invalid getDomainConfiguration response"), null);
                    }

                    // Payment methods are skipped while a payment is pending
                    if (JalnonixApplication.getInstance().getMeUser() != null &&
                            JalnonixApplication.getInstance().getMeUser().getCompany().isDisabledByPendingPayment() ||
                            JalnonixApplication.getInstance().getDomainConfiguration().isDisabledByPendingPayment()) {
                        // && binds tighter than ||, so the test reads (MeUser present and its
                        // company disabled) or configuration disabled. Either one skips payment
                        // methods and goes straight to tags.
                        loadTags(loginCallback);
                    } else {
                        loadPaymentMethods(loginCallback);
                    }
                } else {
                    onFailure(new IllegalArgumentException("Invalid getDomainConfiguration response"), null);
                }
            }
        });
    }

    /**
     * Last network step of the chain; the list is stored as received, even when null, before
     * finishLogin runs.
     */
    private static void loadLanguageCultures(final LoginCallback loginCallback) {

        CultureApi.fetchLanguageCultures(new Callback<List<LanguageCultures>>() {
            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                Logger2.error(t, "onFailure: Response loadPaymentMethods failed");
                if (loginCallback != null) {
                    loginCallback.onFailure(t);
                }
            }

            @Override
            public void onSuccess(List<LanguageCultures> response) {
                JalnonixApplication.getInstance().setLanguageCultures(response);
                finishLogin(loginCallback);
            }
        });
    }

    /**
     * Users with the work-hours register permission skip both payment methods and tags and go
     * straight to language cultures. All other users fetch payment methods, then tags.
     */
    private static void loadPaymentMethods(final LoginCallback loginCallback) {

        if (JalnonixApplication.getInstance().getMeUser() != null &&
                JalnonixApplication.getInstance().getMeUser().getPermissions() != null &&
                JalnonixApplication.getInstance().getMeUser().getPermissions().isCompanyUserWorkHoursRegister()) {

            loadLanguageCultures(loginCallback);
        } else {

            PaymentService.fetchPaymentMethods(new Callback<List<PaymentMethod>>() {
                @Override
                public void onFailure(Throwable t, ApiError errorResponse) {
                    Logger2.error(t, "onFailure: Response loadPaymentMethods failed");
                    if (loginCallback != null) {
                        loginCallback.onFailure(t);
                    }
                }

                @Override
                public void onSuccess(List<PaymentMethod> response) {
                    // Stored as received; the chain continues with tags.
                    JalnonixApplication.getInstance().setPaymentMethods(response);
                    loadTags(loginCallback);
                }
            });
        }
    }

    /**
     * Tags are stored as received, and the chain continues to language cultures.
     */
    private static void loadTags(final LoginCallback loginCallback) {
        TagApi.fetchAllTags(new Callback<List<Tag>>() {
            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                Logger2.error(t, "onFailure: Response loadPaymentMethods failed");
                if (loginCallback != null) {
                    loginCallback.onFailure(t);
                }
            }

            @Override
            public void onSuccess(List<Tag> response) {
                JalnonixApplication.getInstance().setTags(response);
                loadLanguageCultures(loginCallback);
            }
        });
    }

    /**
     * Refreshes the app shortcuts before reporting completion, so completion handlers run after
     * that update.
     */
    private static void finishLogin(final LoginCallback loginCallback) {
        ShortcutsHelper.updateShortcuts(JalnonixApplication.getInstance(), true);
        if (loginCallback != null) {
            loginCallback.onComplete();
        }
    }

    /**
     * OAuth authorization-code grant: the code is exchanged together with the app's client id and
     * secret, and unlike the other token requests it goes through LazyHolderB.
     */
    public static void loginWithAuthorizationCode(String code, final LoginCallback loginCallback) {
        String clientId = ApiConfig.getClientId();
        String clientSecret = ApiConfig.getClientSecret();
        Call<OAuthTokenResponse> call = LazyHolderB.getInstance().requestAuthorizationToken("authorization_code", clientId, clientSecret, code);
        handleTokenRequest(call, loginCallback);
    }

    /**
     * Unlike the other entry points, this method calls loginCallback without a null check, so
     * callers must pass one.
     */
    public static void refreshSession(final LoginCallback loginCallback) {
        // Are your tokens still valid? Let's try to refresh them
        Session session = SessionStore.getSession();
        if (session == null) {
            loginCallback.onFailure(new IllegalStateException("We do not have a session!"));
            return;
        }

        // The session's refresh token is held under this name; without one, no request is made.
        String accessToken = session.getRefreshToken();
        if (accessToken != null) {
            // refresh_token grant with offline_access scope; a successful refresh reruns the whole
            // user-loading chain through handleTokenRequest.
            Call<OAuthTokenResponse> call = LazyHolderM.getInstance().refreshAccessToken(
                    "refresh_token", accessToken, ApiConfig.getClientId(), ApiConfig.getClientSecret(), "offline_access");
            handleTokenRequest(call, loginCallback);
        } else {
            loginCallback.onFailure(new IllegalStateException("Session exists but Access Token is null!"));
        }
    }

    /**
     * OAuth password grant with offline_access scope; the result goes through the same token
     * handling as the other logins.
     */
    public static void loginWithPassword(String username, String password, final LoginCallback loginCallback) {
        Call<OAuthTokenResponse> call = LazyHolderM.getInstance().requestPasswordToken(
                "password",
                username,
                password,
                ApiConfig.getClientId(),
                ApiConfig.getClientSecret(),
                "offline_access");
        handleTokenRequest(call, loginCallback);
    }

    /**
     * Shared failure exit for token requests: logs the error, then forwards it when a callback
     * exists.
     */
    private static void handleLoginFailure(Throwable t, LoginCallback loginCallback) {
        Logger2.error(t, "onLoginFailure");
        if (loginCallback != null) {
            loginCallback.onFailure(t);
        }
    }

    /**
     * Common tail of all four token requests. Tokens are saved before loadCurrentUser, so the
     * requests that follow are made after the session is stored, and redirectWhenNoCompany is
     * always true from here.
     */
    private static void handleTokenRequest(Call<OAuthTokenResponse> call, final LoginCallback loginCallback) {
        call.enqueue(new RawResponseCallback<>(new Callback<OAuthTokenResponse>() {
            @Override
            public void onFailure(Throwable t, ApiError errorResponse) {
                handleLoginFailure(t, loginCallback);
            }

            @Override
            public void onSuccess(OAuthTokenResponse response) {
                // A success with a null body is turned into a failure, so no tokens are saved and
                // no user is loaded.
                if (response != null) {
                    SessionStore.saveTokens(response);
                    loadCurrentUser(loginCallback, true);
                } else {
                    handleLoginFailure(new RuntimeException("OAuth token on response was null"), loginCallback);
                }

            }
        }));
    }

    /**
     * Reloads the user through the full chain unless both a MeUser and a sync date exist and the
     * sync is recent.
     */
    public static void refreshUserIfExpired(final LoginCallback loginCallback) {
        final JalnonixApplication app = JalnonixApplication.getInstance();

        // Reload the user unless it was synced less than 20 minutes ago
        if (app.getMeUser() != null && app.getSyncDate() != null) {
            // Math.abs also treats a sync date slightly in the future as recent. Example: a sync
            // 300000 ms ago gives 300000 < 1200000, so the method returns and loginCallback is
            // never called.
            if (Math.abs(new Date().getTime() - app.getSyncDate().getTime()) < 1200000) {
                // no necesario sincronizar
                return;
            }
        }

        loadCurrentUser(loginCallback, true);
    }

    /**
     * Sign-up uses the "signup" grant type with the same credentials, client values and scope as
     * password login, and the same token handling.
     */
    public static void signUp(String username, String password, final LoginCallback loginCallback) {
        Call<OAuthTokenResponse> call = LazyHolderM.getInstance().signUpRequest(
                "signup",
                username,
                password,
                ApiConfig.getClientId(),
                ApiConfig.getClientSecret(),
                "offline_access");
        handleTokenRequest(call, loginCallback);
    }

    /**
     * Uses a plain Retrofit callback rather than BaseResponseCallback, so only the status code is
     * examined and the Boolean in the body is never read; callback may be null.
     */
    public static void requestPasswordReset(String email, final Callback<Void> callback) {
        LazyHolderM.getInstance().rememberPassword(new RememberPasswordRequest(email)).enqueue(new retrofit2.Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                // Values of 400 and above from response.code() count as failure and carry the message
                // ApiErrors extracts; anything lower is a success.
                if (response.code() >= 400) {
                    String errorMessage = ApiErrors.getErrorMessage(response);
                    if (callback != null) {
                        // No ApiError is built here, so errorResponse is null on both failure
                        // paths.
                        callback.onFailure(new RuntimeException(errorMessage), null);
                    }
                    return;
                }
                if (callback != null) {
                    // The result type is Void, so success always carries null.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t, null);
                }
            }
        });
    }
}
