/*
 * Stores four notes, three with an active reminder and one with its flag at 0, then sends
 * BOOT_COMPLETED. It checks that the shadow alarm manager holds one alarm per active reminder,
 * each aimed at ScaleUpReceiver with the note id as notificationId and firing at the stored time.
 * The map links each expected id to its stored time string, so alarms are matched whatever order
 * they were scheduled in.
 */
package com.seltalio.scaleup.receiver;

import static app.notes.database.NoteDatabaseHelperTest.inDays;
import static app.notes.database.NoteDatabaseHelperTest.insertNote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.notes.database.NoteDatabaseHelper;
import app.util.DateUtils;

/** BOOT_COMPLETED reaches BootReceiver through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootSetsAnExactAlarmForEachActiveReminderAtItsStoredTime() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> stored = new HashMap<>();
        stored.put("" + insertNote(context, "Call Ann", "<p>a</p>", inDays(1), 1, "red"), inDays(1));
        stored.put("" + insertNote(context, "Pay rent", "<p>b</p>", inDays(3), 1, "green"), inDays(3));
        // Flag 0 marks the reminder inactive, which is why three alarms are expected for four
        // notes.
        insertNote(context, "Ideas", "<p>c</p>", inDays(2), 0, "primary");
        int daily = insertNote(context, "Gym", "<p>d</p>", inDays(2), 1, "red");
        // This gives the note level 1, the daily rule in the reminder tests, which makes its alarm
        // repeat.
        new NoteDatabaseHelper(context).updateReminder(1, 1, inDays(2), daily);
        stored.put("" + daily, inDays(2));

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so the receiver runs only when the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();

        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(3, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            String id = fired.getStringExtra("notificationId");
            assertEquals(ScaleUpReceiver.class.getName(), fired.getComponent().getClassName());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // A repeating reminder keeps repeating daily; a one-off fires exactly.
            assertEquals(id.equals("" + daily) ? AlarmManager.INTERVAL_DAY : 0, alarm.interval);
            // One-off alarms are allowed while the device is idle, and the repeating one is not.
            assertEquals(!id.equals("" + daily), alarm.allowWhileIdle);
            assertEquals(DateUtils.parseDate(stored.get(id)).getTime(), alarm.triggerAtTime);
        }
    }
}
