/*
 * Builds notes with active reminders at a given level and time, then calls
 * ScaleUpReceiver.onReceive directly with the extras an alarm carries. Each test checks the
 * notification posted under id 0 and the note's stored time and count afterwards. ring clears all
 * notifications first, so a null result means this delivery posted nothing. The weekday cases are
 * written against today's real weekday, so every assertion holds whichever day the test runs.
 */
package com.seltalio.scaleup.receiver;

import static app.notes.database.NoteDatabaseHelperTest.inDays;
import static app.notes.database.NoteDatabaseHelperTest.insertNote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.seltalio.scaleup.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

import app.data.ItemData;
import app.notes.database.NoteDatabaseHelper;

/** A reminder's alarm reaches ScaleUpReceiver as AlarmManager delivers it. */
@RunWith(RobolectricTestRunner.class)
public class ScaleUpReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private int reminder(String subject, int level, String at) {
        // The note is inserted with an active flag of 1, and updateReminder then sets its level
        // and time.
        int id = insertNote(context, subject, "<p>body</p>", at, 1, "red");
        new NoteDatabaseHelper(context).updateReminder(1, level, at, id);
        return id;
    }

    private ItemData note(int id) {
        return new NoteDatabaseHelper(context).getNoteByContentId("" + id);
    }

    /** Delivers the alarm as ReminderFragment and BootReceiver set it; returns the notification it posts, or null. */
    private Notification ring(Intent alarm) {
        notifications.cancelAll();
        new ScaleUpReceiver().onReceive(context, alarm);
        // This returns null when nothing was posted under id 0.
        return shadowOf(notifications).getNotification(0);
    }

    private Notification ring(int id, String title) {
        return ring(new Intent(context, ScaleUpReceiver.class).putExtra("notificationId", "" + id).putExtra("notificationTitle", title));
    }

    @Test
    public void dailyReminderNotifiesOpeningHomeAndMovesToTheNextDay() {
        int id = reminder("Call Ann", 1, inDays(0));
        Notification notification = ring(id, "Call Ann");

        assertEquals("Reminder", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Call Ann", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("" + id, open.getStringExtra("navigateFrom"));
        // A daily reminder moves its stored time one day on, from inDays(0) to inDays(1), and its
        // count goes from 0 to 1. A one-off keeps count 0.
        assertEquals(inDays(1), note(id).path);
        assertEquals(1, note(id).count);
    }

    @Test
    public void levelAndTodaysWeekdayDecideTheNotificationAndTheNextTime() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = today == Calendar.SATURDAY || today == Calendar.SUNDAY;

        int once = reminder("Once", 0, inDays(0));
        assertEquals("Once", ring(once, "Once").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, note(once).count);

        // weekdays only: Friday 6 and Saturday 7 March 2026 move to Monday 9
        int friday = reminder("Work", 2, "06-03-2026 09:00 AM");
        int saturday = reminder("Shop", 2, "07-03-2026 09:00 AM");
        // Under the weekdays rule, a notification is posted only when today is a weekday, and only
        // then do both times move to the following Monday. On a weekend they stay unchanged.
        assertEquals(!weekend, ring(friday, "Work") != null);
        assertEquals(!weekend, ring(saturday, "Shop") != null);
        assertEquals(weekend ? "06-03-2026 09:00 AM" : "09-03-2026 09:00 AM", note(friday).path);
        assertEquals(weekend ? "07-03-2026 09:00 AM" : "09-03-2026 09:00 AM", note(saturday).path);

        // weekends only: Sunday 8 moves to Saturday 14, Monday 9 to Saturday 14
        int sunday = reminder("Hike", 3, "08-03-2026 09:00 AM");
        int monday = reminder("Swim", 3, "09-03-2026 09:00 AM");
        // Under the weekends rule, the result flips: it posts and moves both times to the next
        // Saturday only when today is a weekend day.
        assertEquals(weekend, ring(sunday, "Hike") != null);
        assertEquals(weekend, ring(monday, "Swim") != null);
        assertEquals(weekend ? "14-03-2026 09:00 AM" : "08-03-2026 09:00 AM", note(sunday).path);
        assertEquals(weekend ? "14-03-2026 09:00 AM" : "09-03-2026 09:00 AM", note(monday).path);
    }

    @Test
    public void levelsFindTheirDaysInAnyDeviceLanguage() {
        Locale before = Locale.getDefault();
        // Runs the same checks under a locale whose day names differ, so the day rules must not
        // depend on the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            levelAndTodaysWeekdayDecideTheNotificationAndTheNextTime();
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void reminderSwitchedOffOrAlarmWithoutTitleDoesNothing() {
        // An inactive reminder posts nothing and keeps its time.
        int off = insertNote(context, "Off", "<p>body</p>", inDays(0), 0, "red");
        assertNull(ring(off, "Off"));
        assertEquals(inDays(0), note(off).path);

        int daily = reminder("Daily", 1, inDays(0));
        // An alarm without a title posts nothing and does not move the reminder.
        assertNull(ring(new Intent(context, ScaleUpReceiver.class).putExtra("notificationId", "" + daily)));
        assertEquals(inDays(0), note(daily).path);
        // An id with no stored note posts nothing.
        assertNull(ring(999, "Gone"));
    }
}
