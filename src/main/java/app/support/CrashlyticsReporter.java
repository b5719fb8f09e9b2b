/*
 * Sends diagnostics to Firebase: logException records a caught exception as non-fatal, and
 * setCrashlyticsKeys tags later reports with company, user and language details. Keys are written
 * only when the reporting flag is on and an application is passed. Company and user details are
 * skipped while their sources are null.
 */
package app.support;

import android.content.Context;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.user.Company;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import config.FeatureFlags;

public class CrashlyticsReporter {

    public static void logException(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public static void setCrashlyticsKeys(Context context, JalnonixApplication jalnonixApplication) {
        FirebaseCrashlytics.getInstance().log("Registering crashlytics custom keys");

        if (FeatureFlags.reportingEnabled && jalnonixApplication != null) {

            // The company is null when there is no signed-in user, which skips the company keys
            // and the analytics property.
            Company company = jalnonixApplication.getMeUser() != null ? jalnonixApplication.getMeUser().getCompany() : null;
            if (company != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("Company id", company.getId());
                FirebaseCrashlytics.getInstance().setCustomKey("Company contact email", company.getEmail());
                FirebaseCrashlytics.getInstance().setCustomKey("Company type", company.getType());

                // The analytics user property needs a context, so it is set only when one is
                // passed; the Crashlytics keys above do not need one.
                if (context != null) {
                    FirebaseAnalytics.getInstance(context).setUserProperty("CompanyType", company.getType());
                }
            }

            if (jalnonixApplication.getMeUser() != null && jalnonixApplication.getMeUser().getUser() != null) {
                FirebaseCrashlytics.getInstance().setUserId(String.valueOf(jalnonixApplication.getMeUser().getUser().getId()));
            }

            if (jalnonixApplication.getMeUser() != null && jalnonixApplication.getMeUser().getUser() != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("User id", jalnonixApplication.getMeUser().getUser().getId());
            }
            if (jalnonixApplication.getMeUser() != null && jalnonixApplication.getMeUser().getUser() != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("User email", jalnonixApplication.getMeUser().getUser().getEmail());
            }

            // A missing language is recorded as the literal "Not set", so the key is always
            // present once this block runs.
            if (jalnonixApplication.getAppLanguage() != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("App language", jalnonixApplication.getAppLanguage());
            } else {
                FirebaseCrashlytics.getInstance().setCustomKey("App language", "Not set");
            }
        }
    }
}
