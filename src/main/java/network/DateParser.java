package network;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the API writes them: "yyyy-MM-dd'T'HH:mm:ss" in local time, optionally with
 * milliseconds and a zone ("Z", "+01:00"), or a bare "yyyy-MM-dd".
 */
public class DateParser {

    /** Thrown for text that is null or in none of the API's date layouts. */
    public static class DateParseException extends RuntimeException {
        public DateParseException(String message) {
            super(message);
        }
    }

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd",
    };

    public static Date parse(String text) throws DateParseException {
        if (text == null || text.trim().isEmpty()) {
            throw new DateParseException("No date given");
        }
        String value = text.trim();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                // The whole text has to match, not only a leading part of it.
                ParsePosition position = new ParsePosition(0);
                Date date = format.parse(value, position);
                if (date != null && position.getIndex() == value.length()) {
                    return date;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        throw new DateParseException("Unparseable date: " + text);
    }

    /** The date and time as the API expects them, "yyyy-MM-dd'T'HH:mm:ss". */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date);
    }

    /** The day alone, "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The time of day, "HH:mm". */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }
}
