/*
 * Formats money, dates and times in the app's current locale, and stores and applies the user's
 * chosen language. Formatting takes the locale from the application instance's configuration,
 * using the first entry of its locale list on N and later. The chosen language is kept as a bare
 * language code under KEY_LANGUAGE in the default SharedPreferences. createLocalizedContext is the
 * common step: it sets the process default locale, builds a context with the new configuration and
 * saves the language. resetLanguage and restoreSavedLanguage discard that context, so their
 * lasting effects are the default locale and the stored code.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.jalnonix.core.JalnonixApplication;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocaleUtils {
    /**
     * A non-empty currency replaces the locale's symbol verbatim while keeping its grouping,
     * decimals and symbol placement. A null value gives "", and any exception, such as a failed
     * DecimalFormat cast, gives value.toString(), e.g. "12.5".
     */
    public static String formatCurrency(Double value, String currency) {
        if (value == null) {
            return "";
        }
        try {

            NumberFormat format;
            Locale locale = getContextLocale(JalnonixApplication.getInstance());
            if (currency != null && !currency.isEmpty()) {
                DecimalFormat df = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);
                DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();
                decimalFormatSymbols.setCurrencySymbol(currency);
                df.setDecimalFormatSymbols(decimalFormatSymbols);

                return df.format(value);
            } else {
                format = NumberFormat.getCurrencyInstance(locale);
                return format.format(value);
            }
        } catch (Exception e) {
            return value.toString();
        }
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        DateFormat format = getDateFormat();
        return format.format(date);
    }

    /**
     * Gives exactly the same result as formatDate.
     */
    public static String formatDateDefault(Date date) {
        if (date == null) {
            return "";
        }
        DateFormat format = getDateFormat();
        return format.format(date);
    }

    public static String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT, getContextLocale(JalnonixApplication.getInstance()));
        return format.format(date);
    }

    /**
     * Uses the default locale and time zone; text that does not parse yields the current moment
     * instead of null, so callers cannot tell a failure apart.
     */
    public static Date parseDateTime(String datetime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.parse(datetime);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static void resetLanguage(Context context) {
        LocaleUtils.getPreferences(context).edit().remove(KEY_LANGUAGE).apply();
        // createLocalizedContext saves what it applies, so the key removed just above ends up
        // holding the current default language again.
        createLocalizedContext(context, Locale.getDefault().getLanguage());
    }

    /**
     * Only Spanish and Catalan get their own tags; any other language, e.g. "fr", falls back to
     * "en-US".
     */
    public static String getLanguageTag(Context context) {
        final Locale contextLocale = getContextLocale(context);
        String language = contextLocale.getLanguage();
        if ("es".equalsIgnoreCase(language)) {
            return "es-ES";
        } else if ("ca".equalsIgnoreCase(language)) {
            return "ca-ES";
        }
        return "en-US";
    }

    public static DateFormat getDateFormat() {
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, getContextLocale(JalnonixApplication.getInstance()));
        return format;
    }

    public static Locale getContextLocale(Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }else {
            //noinspection deprecation
            return configuration.locale;
        }
    }

    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only a language code is stored, so the region is lost and the rebuilt locale has no country.
     */
    public static Locale getSavedLocale(Context context) {
        String language = getPreferences(context).getString(KEY_LANGUAGE, null);
        if (language != null) {
            return new Locale(language);
        }else {
            return Locale.getDefault();
        }
    }

    public static Context wrapWithSavedLanguage(Context context) {
        Locale locale = getSavedLocale(context);
        return createLocalizedContext(context, locale.getLanguage());
    }

    /**
     * Does nothing when no language has been saved.
     */
    public static void restoreSavedLanguage(Context context) {
        SharedPreferences instance = getPreferences(context);
        String language = instance.getString(KEY_LANGUAGE, null);
        if (language != null) {
            createLocalizedContext(context, language);
        }
    }

    public static Context createLocalizedContext(Context context, String language) {
        final Resources resources = context.getResources();

        final Locale locale = new Locale(language);
        // Locale.setDefault changes the whole process, which also affects parseDateTime and the
        // fallback in getSavedLocale.
        Locale.setDefault(locale);

        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        config.setLocale(locale);

        Context newContext = context.createConfigurationContext(config);
        // commit writes synchronously, so the language is on disk before the context is returned.
        LocaleUtils.getPreferences(newContext).edit().putString(KEY_LANGUAGE, language).commit();
        return newContext;
    }
}
