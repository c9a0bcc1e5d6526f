/*
 * Converts between Date and the app's fixed-format texts. formatDate and formatTime give the two
 * halves of a stored reminder, parseDate reads either the full text or a date alone, and
 * startOfDay cuts a Date to midnight in the default time zone. Each call builds its own
 * SimpleDateFormat, which is not thread-safe, and uses Locale.US so digits and AM/PM read the same
 * on every device.
 */
package app.util;

import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date helpers. A reminder is stored as formatDate + " " + formatTime, e.g.
 * "07-03-2026 02:05 PM".
 */
public final class DateUtils {

    private DateUtils() {}

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(date);
    }

    /** A stored reminder "dd-MM-yyyy hh:mm a", or a picked date "dd-MM-yyyy" at 00:00; null otherwise. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        // The full pattern is tried first because parse stops at the pattern's end without needing
        // the whole text; tried first, the date-only pattern would accept a full reminder and drop
        // its time.
        for (String pattern : new String[]{"dd-MM-yyyy hh:mm a", "dd-MM-yyyy"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict mode rejects out-of-range fields such as day 32 instead of rolling them into
            // the next month.
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static int dp(int dp) {
        // For density 2.625, dp(8) is round(21.0), so 21 pixels.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
