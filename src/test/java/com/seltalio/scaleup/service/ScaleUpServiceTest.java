/*
 * Drives ScaleUpService and ScaleUpUIUpdateService under Robolectric against the app's real note
 * database. The helper reminder seeds a note with a reminder, and advance starts the service for
 * that note and reads the row back, so each test sets up rows first and then inspects what the
 * service wrote or handed to Android. One branch, started with a title and id, is expected to move
 * the reminder on and post a notification. Without extras it is expected to schedule one alarm per
 * reminder, and the UI service is expected to broadcast once per start.
 */
package com.seltalio.scaleup.service;

import static app.notes.database.NoteDatabaseHelperTest.inDays;
import static app.notes.database.NoteDatabaseHelperTest.insertNote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.receiver.ScaleUpReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.ItemData;
import app.notes.database.NoteDatabaseHelper;
import app.util.DateUtils;

/** ScaleUpService and ScaleUpUIUpdateService, started as the system starts a service. */
@RunWith(RobolectricTestRunner.class)
public class ScaleUpServiceTest {
    /**
     * The Robolectric application is shared by the helpers and the services, so all of them read
     * and write the same database and system-service shadows.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private int reminder(String subject, int level, String at) {
        // The returned id is the key for everything that follows: it goes into updateReminder and
        // into the service's notificationId extra.
        int id = insertNote(context, subject, "<p>" + subject + "</p>", at, 1, "red");
        // The reminder is given the same time as the note's date, so tests can predict the stored
        // next time from the day offset alone.
        new NoteDatabaseHelper(context).updateReminder(1, level, at, id);
        return id;
    }

    private ItemData advance(int id, String title) {
        // The id is passed as a String, because that is what getNoteByContentId and the alarm
        // extras compared later use. startCommand(0, 1) runs onStartCommand once, with no flags
        // and start id 1.
        Robolectric.buildService(ScaleUpService.class, new Intent(context, ScaleUpService.class)
                .putExtra("notificationTitle", title).putExtra("notificationId", "" + id)).create().startCommand(0, 1);
        // A fresh helper re-reads the row after the service has updated it.
        return new NoteDatabaseHelper(context).getNoteByContentId("" + id);
    }

    /** The stored next time lies the given days from now, to the minute. */
    private static void assertDaysFromNow(int days, ItemData note) {
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, days);
        // The stored time is read back from note.path.
        long gap = Math.abs(DateUtils.parseDate(note.path).getTime() - expected.getTimeInMillis());
        // The 120_000 ms slack allows for minute rounding and slow runs. For example, if the test
        // runs at 10:00:40 and the stored time is 10:00 the next day, the gap is 40 s and the
        // check passes. The failure message shows the stored path.
        assertTrue(note.path, gap < 120_000);
    }

    @Test
    public void withATitleItAdvancesThatReminderAndNotifies() {
        // inDays(0) makes the reminder due now, so a level-1 advance is expected to land one day
        // ahead.
        int id = reminder("Call Ann", 1, inDays(0));
        assertDaysFromNow(1, advance(id, "Call Ann"));

        // The service is expected to post its notification under id 0.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Call Ann", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one inside the notification's PendingIntent, so this checks
        // where a tap would lead.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("" + id, open.getStringExtra("navigateFrom"));
    }

    @Test
    public void eachLevelStoresItsNextTime() {
        // Level 0 is expected to end the reminder, leaving count at 0.
        assertEquals(0, advance(reminder("Once", 0, inDays(0)), "Once").count);
        assertDaysFromNow(7, advance(reminder("Work", 2, inDays(0)), "Work"));
        // Level 3 is expected to leave the stored time exactly as it was, so the strings are
        // compared as they are.
        assertEquals(inDays(0), advance(reminder("Hike", 3, inDays(0)), "Hike").path);
    }

    @Test
    public void withoutATitleItSetsAlarmsForEveryActiveReminderAtItsStoredTime() {
        int first = reminder("Call Ann", 1, inDays(1));
        int second = reminder("Pay rent", 0, inDays(4));
        // A plain note with no updateReminder call. It must get no alarm, which the size check
        // below proves.
        insertNote(context, "Ideas", "<p>c</p>", inDays(2), 0, "primary");

        // No extras, so the service takes its scheduling branch instead of advancing a note.
        Robolectric.buildService(ScaleUpService.class, new Intent(context, ScaleUpService.class)).create().startCommand(0, 1);

        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Alarms are keyed by note id, so the check does not depend on the order in which they
        // were scheduled.
        Map<String, Long> times = new HashMap<>();
        for (ScheduledAlarm alarm : alarms) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(ScaleUpReceiver.class.getName(), fired.getComponent().getClassName());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            times.put(fired.getStringExtra("notificationId"), alarm.triggerAtTime);
            assertTrue(Arrays.asList("Call Ann", "Pay rent").contains(fired.getStringExtra("notificationTitle")));
        }
        assertEquals(2, alarms.size());
        // The trigger time must equal the stored time to the millisecond.
        assertEquals(DateUtils.parseDate(inDays(1)).getTime(), (long) times.get("" + first));
        assertEquals(DateUtils.parseDate(inDays(4)).getTime(), (long) times.get("" + second));
    }

    @Test
    public void uiUpdateServiceSendsTheAppBroadcastForEachStart() throws Exception {
        // Two starts, with start ids 1 and 2, should give two broadcasts.
        Robolectric.buildService(ScaleUpUIUpdateService.class,
                new Intent(context, ScaleUpUIUpdateService.class)).create().startCommand(0, 1).startCommand(0, 2);
        // each start's thread sends the broadcast, then sleeps
        int sent = 0;
        // The broadcasts come from background threads, so this polls for at most 500 × 10 ms = 5 s
        // and stops once both are seen.
        for (int i = 0; i < 500 && sent < 2; i++) {
            Thread.sleep(10);
            // The broadcast list only grows, so each pass counts it again from zero.
            sent = 0;
            // The list is copied first because a service thread may add to it while the loop reads
            // it.
            for (Intent intent : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
                if ("com.seltalio.scaleup".equals(intent.getAction())) sent++;
            }
        }
        assertEquals(2, sent);
    }
}
