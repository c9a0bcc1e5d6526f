/*
 * Drives the reminder screen end to end under Robolectric: each test builds the home activity,
 * opens a stored note from its list card, opens the reminder screen from that note, sets a date
 * and time, and presses done. Every result is checked in three places: the note row in the
 * database, where path holds the formatted time and level holds the repeat rule; the shadow alarm
 * manager; and the note and home views. The helpers share state and must run in order:
 * openReminder sets controller, home and note, and reopen and pick then act on note and on the
 * current screen that reopen stores.
 */
package com.seltalio.scaleup.fragment;

import static app.notes.database.NoteDatabaseHelperTest.inDays;
import static app.notes.database.NoteDatabaseHelperTest.insertNote;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.activity.NoteListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import app.data.ItemData;
import app.notes.database.NoteDatabaseHelper;
import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class ReminderFragmentTest {
    /**
     * JUnit builds a new instance for each test, so the helper and the alarm shadow are made
     * against that test's application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NoteDatabaseHelper db = new NoteDatabaseHelper(context);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private CreateNewNooteFragment note;
    /** The reminder screen opened last. */
    private ReminderFragment current;

    private static void idle() {
        // Runs posted main-looper work, such as fragment transactions and dialog callbacks, and
        // moves the clock on by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A note screen left open would take the next screen's reminder result (CreateNewNooteFragment.instance). */
    @After
    public void closeHome() {
        // The note-list test never builds home, so controller can still be null here.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Home, tap the first listed note, then its reminder option. */
    private ReminderFragment openReminder() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        RecyclerView list = home.listView;
        // The RecyclerView creates no rows until it is measured and laid out, and without this
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.cardnote).performClick();
        idle();
        // The lookup comes after idle() so the transaction that adds the note screen has already
        // been committed.
        note = (CreateNewNooteFragment) home.getSupportFragmentManager().findFragmentByTag("CreateNewNooteFragment");
        return reopen();
    }

    private ReminderFragment reopen() {
        note.txtreminder.performClick();
        idle();
        // This is null when the note screen refuses to open a reminder, which the unsaved-note
        // test relies on.
        return current = (ReminderFragment) home.getSupportFragmentManager().findFragmentByTag("ReminderFragment");
    }

    /** Picks through the change-date and change-time dialogs. */
    private void pick(Calendar day, int hour, int minute) {
        current.changeDateText.performClick();
        // The latest dialog is the one the click just showed. updateDate sets the value that the
        // positive button then reports.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling before the time click lets the date callback finish first, so the time dialog
        // becomes the latest one.
        idle();
        current.changeTimeText.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void tap(View view) {
        // A raw down-and-up pair reaches a touch listener on the view, which performClick alone
        // would not call.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static Calendar next(int dayOfWeek) {
        Calendar day = Calendar.getInstance();
        // The do-while always moves at least one day ahead, so asking for today's weekday gives
        // next week's. For example, next(WEDNESDAY) called on a Wednesday is seven days on, which
        // keeps a picked time in the future.
        do day.add(Calendar.DATE, 1); while (day.get(Calendar.DAY_OF_WEEK) != dayOfWeek);
        return day;
    }

    private void done() {
        current.doneImage.performClick();
        idle();
    }

    /**
     * The level values come from the tests below: 0 never, 1 daily, 2 weekdays, 3 weekends. An
     * interval of 0 means a one-off alarm.
     */
    private void assertStored(String id, int repeat, String when, long interval) {
        ItemData stored = db.getNoteByContentId(id);
        assertEquals(when, stored.path);
        assertEquals(repeat, stored.level);
        // Exactly one alarm after each done shows that saving again replaces the old alarm rather
        // than adding another.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(DateUtils.parseDate(when).getTime(), alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(interval, alarms.peekNextScheduledAlarm().interval);
    }

    @Test
    public void doneStoresReminderSetsAlarmAndShowsIcon() {
        int id = insertNote(context, "Milk", "<p>2 L</p>", "", 0, "red");
        openReminder();
        // Rebuilt by the framework (rotation, process restore), the screen still sets this note's reminder.
        home = controller.recreate().get();
        idle();
        // recreate builds new fragment instances, so both screens are looked up again and the old
        // references are dropped.
        note = (CreateNewNooteFragment) home.getSupportFragmentManager().findFragmentByTag("CreateNewNooteFragment");
        ReminderFragment reminder = current = (ReminderFragment) home.getSupportFragmentManager().findFragmentByTag("ReminderFragment");
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 2);
        // This sets the pickers on the screen directly instead of going through the change
        // dialogs.
        reminder.calendarview.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        reminder.timePicker.setHour(14);
        reminder.timePicker.setMinute(5);
        done();

        // The int id becomes the string key that getNoteByContentId takes. The 14:05 set above is
        // stored as "02:05 PM".
        assertStored("" + id, 0, DateUtils.formatDate(when.getTime()) + " 02:05 PM", 0);
        assertEquals(View.VISIBLE, note.alarmIcon.getVisibility());
        assertEquals(context.getString(R.string.note_reminder), ShadowToast.getTextOfLatestToast());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ReminderFragment"));
        assertEquals("1", home.txtscheduledcount.getText().toString());
    }

    @Test
    public void repeatRulesMoveTheFirstFiringAndRepeatDaily() {
        String id = "" + insertNote(context, "Gym", "<p>legs</p>", "", 0, "red");
        ReminderFragment reminder = openReminder();
        Calendar saturday = next(Calendar.SATURDAY);
        pick(saturday, 9, 30);
        reminder.togglerepet.setChecked(true);
        reminder.checkweekday.setChecked(true);
        done(); // weekdays: a Saturday moves on to Monday
        // This moves the picked Saturday two days on, to the Monday the weekdays rule stores.
        saturday.add(Calendar.DATE, 2);
        assertStored(id, 2, DateUtils.formatDate(saturday.getTime()) + " 09:30 AM", AlarmManager.INTERVAL_DAY);

        reminder = reopen();
        // The reopened screen reads the stored rule back.
        assertTrue(reminder.checkweekday.isChecked());
        pick(next(Calendar.MONDAY), 8, 0);
        reminder.checkweekend.setChecked(true);
        done(); // weekends: a Monday moves on to Saturday
        // The weekend date is read back from storage and only its weekday is checked. It is then
        // reused as the expected time for the daily and never rules, which keep it.
        String weekend = db.getNoteByContentId(id).path;
        Calendar day = Calendar.getInstance();
        day.setTime(DateUtils.parseDate(weekend));
        assertEquals(Calendar.SATURDAY, day.get(Calendar.DAY_OF_WEEK));
        assertStored(id, 3, weekend, AlarmManager.INTERVAL_DAY);

        reopen().checkdaily.setChecked(true);
        done(); // daily keeps the date
        assertStored(id, 1, weekend, AlarmManager.INTERVAL_DAY);
        reopen().checknever.setChecked(true);
        done(); // never: one alarm, no repeat
        assertStored(id, 0, weekend, 0);
    }

    @Test
    public void pastTimeAndUnsavedNoteAreRefused() {
        int id = insertNote(context, "Call", "<p>mum</p>", "", 0, "red");
        openReminder();
        done(); // the current minute is shown, and it is already past
        assertEquals(context.getString(R.string.select_proper_date_and_time), ShadowToast.getTextOfLatestToast());
        // getReminderById returning null means no reminder row was written.
        assertNull(db.getReminderById(id));
        assertEquals(0, alarms.getScheduledAlarms().size());
        // Cancelling both screens leaves the new note screen as the only note screen.
        current.cancelImage.performClick();
        idle();
        note.cancelIcon.performClick();
        idle();

        home.findViewById(R.id.txtNewNote).performClick();
        idle();
        // The new note screen is found by its container, not by tag.
        note = (CreateNewNooteFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // A note that was never saved has noteId -1.
        assertEquals(-1, note.noteId);
        assertNull(reopen());
        assertEquals("Kindly save the note to set reminder.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggleOffAndDeleteClearTheReminderAndCancelTheAlarm() {
        // The note is stored with a reminder two days on and flag 1, so the screen opens with that
        // time filled in.
        int id = insertNote(context, "Rent", "<p>pay</p>", inDays(2), 1, "red");
        openReminder();
        // The stored time string is split across the date and time views, and joining them with a
        // space gives it back.
        assertEquals(inDays(2), current.reminderDateText.getText() + " " + current.reminderTimeText.getText());
        done();
        assertEquals(1, alarms.getScheduledAlarms().size());

        reopen();
        // Switching the toggle off and pressing done removes the reminder row, cancels the alarm
        // and hides the icon.
        tap(current.reminderToggleText);
        done();
        assertNull(db.getReminderById(id));
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(View.INVISIBLE, note.alarmIcon.getVisibility());
        assertEquals("0", home.txtscheduledcount.getText().toString());

        reopen();
        pick(next(Calendar.WEDNESDAY), 7, 15);
        done();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The delete icon clears the reminder and closes the screen at once, with no done press.
        tap(reopen().imgdeletealarm);
        assertNull(db.getReminderById(id));
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(View.INVISIBLE, note.alarmIcon.getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ReminderFragment"));
    }

    @Test
    public void fromTheNoteListTheResultGoesToUpdatenoteFragment() {
        int id = insertNote(context, "Tax", "<p>file</p>", "", 0, "red");
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class,
                new Intent(context, NoteListActivity.class).putExtra("type", 2)).setup().get();
        list.recyclernotes.measure(0, 0);
        list.recyclernotes.layout(0, 0, 1000, 2000);
        // In the note list the whole row takes the click, unlike the cardnote view on home.
        list.recyclernotes.getChildAt(0).performClick();
        idle();
        UpdatenoteFragment update = (UpdatenoteFragment) list.getSupportFragmentManager().findFragmentById(R.id.containernew);
        update.txtreminder.performClick();
        idle();
        current = (ReminderFragment) list.getSupportFragmentManager().findFragmentByTag("ReminderFragment");
        Calendar friday = next(Calendar.FRIDAY);
        pick(friday, 18, 45);
        done();
        // The 18:45 picked above is stored as "06:45 PM".
        assertEquals(DateUtils.formatDate(friday.getTime()) + " 06:45 PM", db.getReminderById(id).path);
        assertEquals(View.VISIBLE, update.alarmIcon.getVisibility());
        // The update screen stays in its container after the reminder result arrives.
        assertEquals(update, list.getSupportFragmentManager().findFragmentById(R.id.containernew));
    }
}
