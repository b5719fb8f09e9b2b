package config;

/**
 * Switches for the parts of the app that this build offers. Server-side settings (domain
 * configuration, user permissions) still apply on top of these.
 */
public class FeatureFlags {

    // Login screens
    public static boolean emailLoginEnabled = true;
    public static boolean registrationEnabled = true;
    public static boolean recoveryEnabled = true;
    public static boolean passwordRecoveryEnabled = true;
    public static boolean allowBackPress = true;

    // Crash reporting keys
    public static boolean reportingEnabled = true;

    // Menu sections and home shortcuts
    public static boolean invoicingEnabled = true;
    public static boolean invoicesEnabled = true;
    public static boolean estimatesEnabled = true;
    public static boolean budgetsEnabled = true;
    public static boolean deliveryNotesEnabled = true;
    public static boolean contactsEnabled = true;
    public static boolean virtualDiskEnabled = true;
    public static boolean workingHoursEnabled = true;
    public static boolean informationEnabled = true;
    public static boolean chatSupportEnabled = true;
    public static boolean ocrEnabled = true;
    public static boolean productsEnabled = true;

    // Tax agency (AEAT) certification of expenses and received invoices
    public static boolean AEAT_ENABLED = true;
    public static boolean aeatEnabled = true;
    public static boolean aeatBadgeEnabled = true;

    // Configuration screen
    public static boolean CHANGE_PASSWORD = true;
}
