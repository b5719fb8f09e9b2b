/*
 * Derives quarter labels from today's date, such as "<year>-2T" in May, and tells how many months
 * a period string spans.
 */
package app.support;

import java.util.Calendar;

public class QuarterUtils {

    public static String getCurrentQuarterLabel() {
        final Calendar currentDate = Calendar.getInstance();
        final int year = currentDate.get(Calendar.YEAR);
        final String period = getCurrentQuarter();
        return String.format("%d-%s", year, period);
    }

    public static String getCurrentQuarter() {
        // MONTH is zero-based, but the case labels use Calendar constants; the default case puts
        // any other value in the first quarter.
        final int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        switch (currentMonth) {
            case Calendar.APRIL:
            case Calendar.MAY:
            case Calendar.JUNE:
                return "2T";
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.SEPTEMBER:
                return "3T";
            case Calendar.OCTOBER:
            case Calendar.NOVEMBER:
            case Calendar.DECEMBER:
                return "4T";
            case Calendar.JANUARY:
            case Calendar.FEBRUARY:
            case Calendar.MARCH:
            default:
                return "1T";
        }
    }

    /**
     * A four-character period or one holding '%' counts as a full year; anything else, such as
     * "2T", counts as three months.
     */
    public static int getPeriodMonths(String period) {
        if (period.length() == 4) {
            return 12;
        }else if (period.contains("%")) {
            return 12;
        }else {
            return 3;
        }
    }
}
