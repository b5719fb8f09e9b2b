/*
 * Keeps a one-way wizard-completed flag in default shared preferences: reads give false until
 * setWizardDone stores true, and nothing here resets it.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores whether the user has done the wizard
 */
public class WizardPreferences {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean hasWizardBeenDone(Context context) {
        return getPreferences(context).getBoolean("has_wizard_been_done", false);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences show the new value to
     * immediate reads.
     */
    public static void setWizardDone(Context context) {
        getPreferences(context).edit().putBoolean("has_wizard_been_done", true).apply();
    }
}
