package com.seltalio.scaleup.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import app.data.ItemData;
import app.notes.database.NoteDatabaseHelper;
import app.notes.database.NoteDatabaseHelperTest;
import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class ReminderFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private HomeActivity home;
    private CreateNewNooteFragment note;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Home, tap the first listed note, then its reminder option. */
    private ReminderFragment openReminder() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        RecyclerView list = home.listView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardnote).performClick();
        idle();
        note = (CreateNewNooteFragment) home.getSupportFragmentManager().findFragmentByTag("CreateNewNooteFragment");
        return reopen();
    }

    private ReminderFragment reopen() {
        note.txtreminder.performClick();
        idle();
        return (ReminderFragment) home.getSupportFragmentManager().findFragmentByTag("ReminderFragment");
    }

    /** Picks through the change-date and change-time dialogs. */
    private static void pick(Calendar day, int hour, int minute) {
        ReminderFragment.changeDateText.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ReminderFragment.changeTimeText.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static Calendar next(int dayOfWeek) {
        Calendar day = Calendar.getInstance();
        do day.add(Calendar.DATE, 1); while (day.get(Calendar.DAY_OF_WEEK) != dayOfWeek);
        return day;
    }

    private void done() {
        ReminderFragment.doneImage.performClick();
        idle();
    }

    @Test
    public void doneStoresReminderSetsAlarmAndShowsIcon() {
        int id = NoteDatabaseHelperTest.insertNote(context, "Milk", "<p>2 L</p>", "", 0, "red");
        ReminderFragment reminder = openReminder();
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 2);
        reminder.calendarview.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        reminder.timePicker.setHour(14);
        reminder.timePicker.setMinute(5);
        String expected = DateUtils.formatDate(when.getTime()) + " 02:05 PM";
        assertEquals(expected, ReminderFragment.reminderDateText.getText() + " " + ReminderFragment.reminderTimeText.getText());

        done();

        assertEquals(expected, new NoteDatabaseHelper(context).getReminderById(id).path);
        assertEquals(DateUtils.parseDate(expected).getTime(), alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(View.VISIBLE, note.alarmIcon.getVisibility());
        assertEquals(context.getString(R.string.note_reminder), ShadowToast.getTextOfLatestToast());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ReminderFragment"));
    }

    @Test
    public void repeatRulesMoveTheFirstFiringAndRepeatDaily() {
        int id = NoteDatabaseHelperTest.insertNote(context, "Gym", "<p>legs</p>", "", 0, "red");
        NoteDatabaseHelper db = new NoteDatabaseHelper(context);
        ReminderFragment reminder = openReminder();
        Calendar saturday = next(Calendar.SATURDAY);
        pick(saturday, 9, 30);
        reminder.togglerepet.setChecked(true);
        reminder.checkweekday.setChecked(true);
        done();
        Calendar monday = (Calendar) saturday.clone();
        monday.add(Calendar.DATE, 2);
        ItemData stored = db.getReminderById(id);
        assertEquals(DateUtils.formatDate(monday.getTime()) + " 09:30 AM", stored.path);
        assertEquals(2, stored.level);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(DateUtils.parseDate(stored.path).getTime(), alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);

        reminder = reopen();
        assertTrue(reminder.checkweekday.isChecked());
        pick(next(Calendar.MONDAY), 8, 0);
        reminder.checkweekend.setChecked(true);
        done();
        stored = db.getReminderById(id);
        Calendar weekend = Calendar.getInstance();
        weekend.setTime(DateUtils.parseDate(stored.path));
        assertEquals(Calendar.SATURDAY, weekend.get(Calendar.DAY_OF_WEEK));
        assertEquals(3, stored.level);
        assertEquals(DateUtils.parseDate(stored.path).getTime(), alarms.peekNextScheduledAlarm().triggerAtTime);

        reminder = reopen();
        reminder.checknever.setChecked(true);
        done();
        assertEquals(0, db.getReminderById(id).level);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(0, alarms.peekNextScheduledAlarm().interval);
    }

    @Test
    public void pastTimeAndUnsavedNoteAreRefused() {
        int id = NoteDatabaseHelperTest.insertNote(context, "Call", "<p>mum</p>", "", 0, "red");
        openReminder();
        done(); // the current minute is shown, and it is already past
        assertEquals(context.getString(R.string.select_proper_date_and_time), ShadowToast.getTextOfLatestToast());
        assertNull(new NoteDatabaseHelper(context).getReminderById(id));
        assertEquals(0, alarms.getScheduledAlarms().size());

        home.findViewById(R.id.txtNewNote).performClick();
        idle();
        note = (CreateNewNooteFragment) home.getSupportFragmentManager().findFragmentByTag("CreateNewNooteFragment");
        assertEquals(-1, note.noteId);
        note.txtreminder.performClick();
        assertEquals("Kindly save the note to set reminder.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggleOffAndDeleteClearTheReminderAndCancelTheAlarm() {
        int id = NoteDatabaseHelperTest.insertNote(context, "Rent", "<p>pay</p>", NoteDatabaseHelperTest.inDays(2), 1, "red");
        NoteDatabaseHelper db = new NoteDatabaseHelper(context);
        ReminderFragment reminder = openReminder();
        assertEquals(NoteDatabaseHelperTest.inDays(2), ReminderFragment.reminderDateText.getText() + " " + ReminderFragment.reminderTimeText.getText());
        done();
        assertEquals("x", ShadowToast.getTextOfLatestToast());
        assertEquals(1, alarms.getScheduledAlarms().size());

        reminder = reopen();
        tap(ReminderFragment.reminderToggleText);
        done();
        assertNull(db.getReminderById(id));
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(View.INVISIBLE, note.alarmIcon.getVisibility());

        reopen();
        pick(next(Calendar.WEDNESDAY), 7, 15);
        done();
        assertEquals(1, alarms.getScheduledAlarms().size());
        reminder = reopen();
        assertEquals(View.VISIBLE, reminder.imgdeletealarm.getVisibility());
        tap(reminder.imgdeletealarm);
        assertNull(db.getReminderById(id));
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(View.INVISIBLE, note.alarmIcon.getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ReminderFragment"));
    }
}
