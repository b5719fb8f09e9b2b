/*
 * Remembers which one-time hints have been shown, one boolean per hint in the default
 * SharedPreferences under a "hints:" key. Every has method reads its flag with a default of false,
 * so a hint counts as unseen until the matching mark method stores true. The mark methods use
 * apply, so the write reaches disk in the background, but later reads in the same process see it
 * at once. Nothing here clears a flag, and each has/mark pair works only while both spell the key
 * the same way.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class HintPreferences {

    /**
     * This is the same default preferences file that LocaleUtils keeps its language under.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Pairs with markEditInvoiceBeenShown only through the key string; changing one key without
     * the other makes this always return false.
     */
    public static boolean hasEditInvoiceBeenShown(Context context) {
        return getPreferences(context).getBoolean("hints:has_edit_invoice_been_shown", false);
    }

    public static boolean hasNewDeliveryNoteBeenShown(Context context) {
        return getPreferences(context).getBoolean("hints:has_new_delivery_note_been_shown", false);
    }

    public static boolean hasNewEstimateBeenShown(Context context) {
        return getPreferences(context).getBoolean("hints:has_new_estimate_been_shown", false);
    }

    public static boolean hasNewInvoiceBeenShown(Context context) {
        return getPreferences(context).getBoolean("hints:has_new_invoice_been_shown", false);
    }

    public static boolean hasPeriodBeenShown(Context context) {
        return getPreferences(context).getBoolean("hints:has_period_been_shown", false);
    }

    public static boolean hasViewDeliveryNoteBeenShown(Context context) {
        return getPreferences(context).getBoolean("hints:has_view_delivery_note_been_shown", false);
    }

    public static boolean hasViewEstimateBeenShown(Context context) {
        return getPreferences(context).getBoolean("hints:has_view_estimate_been_shown", false);
    }

    public static boolean hasViewInvoiceBeenShown(Context context) {
        return getPreferences(context).getBoolean("hints:has_view_invoice_been_shown", false);
    }

    /**
     * Writes true only, so calling it again changes nothing.
     */
    public static void markEditInvoiceBeenShown(Context context) {
        getPreferences(context).edit().putBoolean("hints:has_edit_invoice_been_shown", true).apply();
    }

    public static void markNewDeliveryNoteBeenShown(Context context) {
        getPreferences(context).edit().putBoolean("hints:has_new_delivery_note_been_shown", true).apply();
    }

    public static void markNewEstimateBeenShown(Context context) {
        getPreferences(context).edit().putBoolean("hints:has_new_estimate_been_shown", true).apply();
    }

    public static void markNewInvoiceBeenShown(Context context) {
        getPreferences(context).edit().putBoolean("hints:has_new_invoice_been_shown", true).apply();
    }

    public static void markPeriodBeenShown(Context context) {
        getPreferences(context).edit().putBoolean("hints:has_period_been_shown", true).apply();
    }

    public static void markViewDeliveryNoteBeenShown(Context context) {
        getPreferences(context).edit().putBoolean("hints:has_view_delivery_note_been_shown", true).apply();
    }

    public static void markViewEstimateBeenShown(Context context) {
        getPreferences(context).edit().putBoolean("hints:has_view_estimate_been_shown", true).apply();
    }

    public static void markViewInvoiceBeenShown(Context context) {
        getPreferences(context).edit().putBoolean("hints:has_view_invoice_been_shown", true).apply();
    }
}
