/*
 * Checks the date helpers on text in the stored reminder format. Formatting then parsing gives
 * back the same instant, a date alone parses to midnight, and unreadable or null text parses to
 * null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class DateUtilsTest {

    @Test
    public void storedReminderTextRoundTrips() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 7, 14, 5, 0);
        // Milliseconds are zeroed because the stored text has none; otherwise the parsed Date
        // would differ from the original.
        calendar.set(Calendar.MILLISECOND, 0);
        String stored = DateUtils.formatDate(calendar.getTime()) + " " + DateUtils.formatTime(calendar.getTime());

        assertEquals("07-03-2026 02:05 PM", stored);
        assertEquals(calendar.getTime(), DateUtils.parseDate(stored));
    }

    @Test
    public void pickedDateIsMidnightAndUnreadableTextIsNull() {
        Date picked = DateUtils.parseDate("07-03-2026");
        assertEquals(DateUtils.startOfDay(picked), picked);
        // Midnight reads as 12:00 AM because hh counts hours from 1 to 12.
        assertEquals("07-03-2026 12:00 AM", DateUtils.formatDate(picked) + " " + DateUtils.formatTime(picked));
        assertNull(DateUtils.parseDate("2026-03-07 14:05"));
        assertNull(DateUtils.parseDate(null));
        assertTrue(DateUtils.isEmpty(" "));
    }
}
