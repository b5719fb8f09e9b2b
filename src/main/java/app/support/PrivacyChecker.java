package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores whether the user has accepted the privacy policy
 */
public class PrivacyChecker {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns false until setPolicyAccepted has run.
     */
    public static boolean isPrivacyAccepted(Context context) {
        return getPreferences(context).getBoolean("privacy_policy_accepted", false);
    }

    /**
     * Written with commit(), so the flag is on disk before the splash screen reads it again.
     */
    public static void setPolicyAccepted(Context context) {
        getPreferences(context).edit().putBoolean("privacy_policy_accepted", true).commit();
    }
}
