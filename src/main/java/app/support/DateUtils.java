/*
 * Date helpers that work in the device's default time zone, except createUtcDate, which builds a
 * UTC midnight. startOfDay truncates to local midnight, and dateOffsetToday uses it to move a time
 * gap onto today; the other methods format, compare and measure dates in minutes.
 */
package app.support;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Retrieve the date for the first moment of a given day
     */
    public static Date startOfDay(Date date) {
        // Hour, minute, second and millisecond are zeroed in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date start = cal.getTime();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        return start;
    }

    /**
     * Month is zero-based, as in Calendar. Milliseconds are zeroed.
     */
    public static Date createUtcDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.set(year, month, day, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static String formatIso(Date date) {
        // The pattern has no zone suffix and the formatter uses the default zone, so the text is
        // local wall-clock time with no offset.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return formatter.format(date).toString();
    }

    public static long minutesBetween(Date date1, Date date2) {
        Calendar time1 = Calendar.getInstance();
        time1.setTime(date1);
        Calendar time2 = Calendar.getInstance();
        time2.setTime(date2);

        // The result is signed and positive when date1 is later. Integer division truncates toward
        // zero, so 90 seconds gives 1 and -90 seconds gives -1.
        return (time1.getTimeInMillis() - time2.getTimeInMillis()) / 1000 / 60;
    }

    public static long minutesOfDay(Date date) {
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        // Counts minutes since local midnight and ignores seconds; 13:45 gives 825.
        long minutes = time.get(Calendar.HOUR_OF_DAY) * 60;
        minutes += time.get(Calendar.MINUTE);
        return minutes;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar time1 = Calendar.getInstance();
        time1.setTime(date1);
        Calendar time2 = Calendar.getInstance();
        time2.setTime(date2);

        // Compares local calendar fields, so two instants on the same UTC day can still count as
        // different days here.
        return time1.get(Calendar.YEAR) == time2.get(Calendar.YEAR)
                && time1.get(Calendar.MONTH) == time2.get(Calendar.MONTH)
                && time1.get(Calendar.DATE) == time2.get(Calendar.DATE);
    }

    /**
     * The gap is taken as absolute, so argument order does not matter. It is added to today's
     * local midnight, so a gap of 9.5 hours gives 09:30 today.
     */
    public static Date dateOffsetToday(Date htmlDate, Date date) {
        long diff;

        Date dateToday = startOfDay(new Date());

        if (date.after(htmlDate)) {
            diff = date.getTime() - htmlDate.getTime();
        } else {
            diff = htmlDate.getTime() - date.getTime();
        }

        dateToday.setTime(dateToday.getTime() + diff);

        return dateToday;
    }
}
