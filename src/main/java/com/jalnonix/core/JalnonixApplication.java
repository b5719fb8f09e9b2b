package com.jalnonix.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.company.LightWeightCompany;
import com.jalnonix.core.api.models.configuration.DomainConfiguration;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.payment.PaymentMethod;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.user.Module;
import com.telnenix.jalnonix.alpha.R;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.api2.ApiCallbacks;
import app.api2.ChatService;
import app.api2.SessionStore;
import app.support.LocaleUtils;
import app.support.NotificationHelper;
import app.support.QuarterUtils;
import app.support.UploadNetworkPolicy;
import config.FeatureFlags;
import logging.Logger2;
import timber.log.Timber;

/**
 * The application: holds the signed-in user and the data loaded with it (companies, domain
 * configuration, payment methods, tags, language cultures), the selected accounting period, and
 * the activity in front. Also formats amounts and dates in the user's locale.
 */
public class JalnonixApplication extends Application {

    /** How often the unread support-chat count is asked for while chat support is on. */
    private static final long CHAT_POLLING_INTERVAL_MS = 60 * 1000L;

    public static JalnonixApplication instance;

    private Activity currentActivity;

    private MeUser meUser;
    private Company company;
    private Company storedCompany;
    private List<LightWeightCompany> companies;
    private Date syncDate;
    private DomainConfiguration domainConfiguration;
    private List<PaymentMethod> paymentMethods;
    private List<Tag> tags;
    private List<LanguageCultures> languageCultures;
    private AppSession.SessionType sessionType;

    /** The selected accounting period, e.g. "2024-2T". */
    private String currentPeriod;

    /**
     * Set once the version check has had an answer: true when the server offers a newer version.
     * Null until then.
     */
    private Boolean updateAvailable;

    private AppStorage storage = new AppStorage();
    private UploadNetworkPolicy dataStore;

    private Handler chatHandler;
    private Runnable chatPolling;
    private Long lastUnreadChats;

    public static JalnonixApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        SessionStore.initPreferences(this);
        LocaleUtils.restoreSavedLanguage(this);
        dataStore = new UploadNetworkPolicy(this);
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
    }

    // Activity in front

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }

    // Session and user

    public boolean isLoggedIn() {
        return SessionStore.hasSession() && meUser != null;
    }

    public void setSessionType(AppSession.SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public AppSession.SessionType getSessionType() {
        return sessionType;
    }

    public MeUser getMeUser() {
        return meUser;
    }

    public void setMeUser(MeUser meUser) {
        this.meUser = meUser;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    /**
     * Clears everything loaded for the signed-in user, as after a logout or a failed session
     * refresh. The stored tokens are left to SessionStore.
     */
    public void initializeStorage() {
        stopChatPolling();
        meUser = null;
        company = null;
        storedCompany = null;
        companies = null;
        syncDate = null;
        domainConfiguration = null;
        paymentMethods = null;
        tags = null;
        languageCultures = null;
        sessionType = null;
        currentPeriod = null;
        storage = new AppStorage();
    }

    public AppStorage getStorage() {
        return storage;
    }

    public UploadNetworkPolicy getDataStore() {
        if (dataStore == null) {
            dataStore = new UploadNetworkPolicy(this);
        }
        return dataStore;
    }

    // Companies

    /**
     * The selected company: the signed-in user's company, or the one set last while no user is
     * loaded.
     */
    public Company getCompany() {
        if (meUser != null && meUser.getCompany() != null) {
            return meUser.getCompany();
        }
        return company;
    }

    public Company getCurrentCompany() {
        return getCompany();
    }

    public void setCompany(Company company) {
        this.company = company;
        if (meUser != null && company != null) {
            meUser.setCompany(company);
        }
    }

    public Company getStoredCompany() {
        return storedCompany;
    }

    public void setStoredCompany(Company storedCompany) {
        this.storedCompany = storedCompany;
    }

    public List<LightWeightCompany> getCompanies() {
        return companies;
    }

    public void setCompanies(List<LightWeightCompany> companies) {
        this.companies = companies;
    }

    public List<Module> getModules() {
        Company c = getCompany();
        return c != null ? c.getModules() : null;
    }

    public List<Module> getModules2() {
        return getModules();
    }

    public DomainConfiguration getDomainConfiguration() {
        return domainConfiguration;
    }

    public void setDomainConfiguration(DomainConfiguration domainConfiguration) {
        this.domainConfiguration = domainConfiguration;
    }

    // Data loaded at login

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public List<Tag> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags != null ? new ArrayList<>(tags) : null;
    }

    public void addTag(Tag tag) {
        getTags().add(tag);
    }

    public List<LanguageCultures> getLanguageCultures() {
        if (languageCultures == null) {
            languageCultures = new ArrayList<>();
        }
        return languageCultures;
    }

    public void setLanguageCultures(List<LanguageCultures> languageCultures) {
        this.languageCultures = languageCultures;
    }

    // Accounting period

    /** The selected accounting period; the current quarter until one is chosen. */
    public String getCurrentPeriod() {
        if (currentPeriod == null) {
            currentPeriod = QuarterUtils.getCurrentQuarterLabel();
        }
        return currentPeriod;
    }

    public void setCurrentPeriod(String period) {
        this.currentPeriod = period;
    }

    public void setSessionToken(String period) {
        setCurrentPeriod(period);
    }

    // Version check

    public Boolean getUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    // Support chat

    /**
     * Asks for the unread support-chat count now and then while a user is signed in and the
     * domain offers chat support, and notifies when it grows. Calling it again restarts the
     * polling.
     */
    public void startChatPolling() {
        stopChatPolling();
        if (chatHandler == null) {
            chatHandler = new Handler(Looper.getMainLooper());
        }
        chatPolling = new Runnable() {
            @Override
            public void run() {
                if (!FeatureFlags.chatSupportEnabled || domainConfiguration == null
                        || !domainConfiguration.isChatSupportEnabled() || !SessionStore.hasSession()) {
                    return;
                }
                final Runnable self = this;
                ChatService.getUnreadCount(new ApiCallbacks.Callback<Long>() {
                    @Override
                    public void onSuccess(Long count) {
                        if (count != null && count > 0
                                && (lastUnreadChats == null || count > lastUnreadChats)) {
                            NotificationHelper.getInstance().showUnreadChatsNotification(count);
                        }
                        lastUnreadChats = count;
                        schedule(self);
                    }

                    @Override
                    public void onFailure(Throwable t, ApiError errorResponse) {
                        Logger2.error(t, "Chat polling failed");
                        schedule(self);
                    }
                });
            }
        };
        chatHandler.post(chatPolling);
    }

    private void schedule(Runnable polling) {
        if (chatHandler != null && polling == chatPolling) {
            chatHandler.postDelayed(polling, CHAT_POLLING_INTERVAL_MS);
        }
    }

    private void stopChatPolling() {
        if (chatHandler != null && chatPolling != null) {
            chatHandler.removeCallbacks(chatPolling);
        }
        chatPolling = null;
        lastUnreadChats = null;
    }

    // Locale and formatting

    public String getAppName() {
        return getString(R.string.app_name);
    }

    public String getAppLanguage() {
        return LocaleUtils.getContextLocale(this).getLanguage();
    }

    /** The language chosen in the app's settings, else the device's. */
    public String getLanguage() {
        return LocaleUtils.getSavedLocale(this).getLanguage();
    }

    private Locale getLocale() {
        return LocaleUtils.getContextLocale(this);
    }

    /** An amount in the locale's currency layout, with the company's currency symbol. */
    public String formatCurrency(Double value) {
        String symbol = null;
        Company c = getCompany();
        if (c != null && c.getCountry() != null && c.getCountry().getCurrency() != null) {
            symbol = c.getCountry().getCurrency().getSymbol();
        }
        return LocaleUtils.formatCurrency(value, symbol);
    }

    public static String formatNumber(double value) {
        Locale locale = instance != null ? instance.getLocale() : Locale.getDefault();
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(4);
        return format.format(value);
    }

    public String formatLocalDate(Date date) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale()).format(date);
    }

    public String formatDate(Date date) {
        return formatLocalDate(date);
    }

    public String renderDate(Date date) {
        return formatLocalDate(date);
    }

    public String formatLocalDateTime(Date date) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, getLocale()).format(date);
    }

    public String formatLocalTime(Date date) {
        if (date == null) {
            return "";
        }
        return DateFormat.getTimeInstance(DateFormat.SHORT, getLocale()).format(date);
    }

    /** Hours and minutes, "HH:mm", as typed in the time fields. */
    public String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    /** The day as "yyyy-MM-dd", to be joined with a time and parsed by LocaleUtils. */
    public String formatIsoDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
