/*
 * Exercises NoteDatabaseHelper on a Robolectric database. insertNote writes rows straight into the
 * mynoote table, and inDays builds reminder times relative to today. The tests check how the
 * helper's queries sort notes into today, active and all, and how its columns map onto ItemData.
 * They also check that updates and deletes reach the row and how daysBetween counts across a clock
 * change. The counts assume the table is empty at the start of each test.
 */
package app.notes.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BiFunction;

import app.data.ItemData;
import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class NoteDatabaseHelperTest {

    /** Stores a note as the create-note screen does and returns its id. */
    public static int insertNote(Context context, String subject, String html, String reminderDateTime, int isReminder, String colorName) {
        SQLiteDatabase db = new NoteDatabaseHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("subject", subject);
        values.put("nooteContent", html);
        values.put("createdDate", "01-01-2026 10:00 AM");
        values.put("colorName", colorName);
        values.put("reminderDateTime", reminderDateTime);
        values.put("isReminder", isReminder);
        values.put("isReminderType", 0);
        // insert returns the new row id, or -1 on failure, cast to int to match the helper's int
        // ids.
        int id = (int) db.insert("mynoote", null, values);
        db.close();
        return id;
    }

    public static String inDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // The hour is fixed at 23:59, so texts for different days differ only in the date and
        // always form a valid stored reminder.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        return DateUtils.formatDate(calendar.getTime()) + " " + DateUtils.formatTime(calendar.getTime());
    }

    /** A daysBetween's counts from 29-03-2099 and 28-03-2099 to 30-03-2099, over London's 23-hour 29 March. */
    public static int[] acrossSpringForward(BiFunction<String, String, Integer> daysBetween) {
        // The default zone is saved and restored in finally, so later tests keep their zone even
        // if daysBetween throws.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            // Across the 23-hour day, dividing milliseconds by 24 hours and truncating would give
            // 0 and 1 instead of the expected 1 and 2.
            return new int[]{daysBetween.apply("29-03-2099", "30-03-2099"), daysBetween.apply("28-03-2099", "30-03-2099")};
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static ArrayList<String> subjects(ArrayList<ItemData> notes) {
        ArrayList<String> subjects = new ArrayList<>();
        for (ItemData note : notes) subjects.add(note.subject);
        return subjects;
    }

    @Test
    public void queriesSplitTodayScheduledAndAll() {
        Context context = RuntimeEnvironment.getApplication();
        insertNote(context, "today", "<p>a</p>", inDays(0), 1, "red");
        insertNote(context, "tomorrow", "<p>b</p>", inDays(1), 1, "green");
        insertNote(context, "plain", "<p>c</p>", "", 0, "primary");
        // Carries today's time but isReminder 0, so it must stay out of both the today and the
        // active lists.
        insertNote(context, "off today", "<p>d</p>", inDays(0), 0, "primary");
        NoteDatabaseHelper helper = new NoteDatabaseHelper(context);

        // Only the note with isReminder 1 and today's date is counted for today; the active count
        // of 2 is the two notes with isReminder 1.
        assertEquals("[today]", subjects(helper.getTodayReminders()).toString());
        assertEquals(2, helper.getActiveReminders().size());
        assertEquals(4, helper.getAllNotes().size());
        // Column mapping: nooteContent becomes content, colorName becomes subtitle and isReminder
        // becomes count.
        ItemData today = helper.getTodayReminders().get(0);
        assertEquals("<p>a</p>", today.content);
        assertEquals("red", today.subtitle);
        assertEquals(1, today.count);
        assertArrayEquals(new int[]{1, 2}, acrossSpringForward(helper::daysBetween));
    }

    @Test
    public void updatesAndDeletesReachTheRow() {
        Context context = RuntimeEnvironment.getApplication();
        NoteDatabaseHelper helper = new NoteDatabaseHelper(context);
        int id = insertNote(context, "old", "<p>x</p>", "", 0, "primary");

        // saveNote on an existing id returns 1, the number of rows changed; the second
        // updateReminder argument is read back as the note's level.
        assertEquals(Long.valueOf(1), helper.saveNote("new", "<p>y</p>", "02-01-2026 09:00 AM", id, "red", "", 0));
        assertEquals(1, helper.updateReminder(1, 2, inDays(3), id));
        ItemData note = helper.getNoteByContentId(String.valueOf(id));
        assertEquals("new", note.subject);
        assertEquals(2, note.level);
        assertEquals(id, helper.getReminderById(id).contentId);

        // Status 0 makes getReminderById return null and empties the active list.
        assertEquals(1, helper.updateReminderStatus(0, id));
        assertNull(helper.getReminderById(id));
        assertEquals(0, helper.getActiveReminders().size());

        helper.deleteNote(id);
        assertNull(helper.getNoteByContentId(String.valueOf(id)));
        // After the delete, saving to the same id changes 0 rows.
        assertEquals(0, helper.saveNote("gone", "", "", id, "red", "", 0).intValue());
    }
}
