package com.seltalio.scaleup.activity;

import static app.notes.database.NoteDatabaseHelperTest.inDays;
import static app.notes.database.NoteDatabaseHelperTest.insertNote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.fragment.UpdatenoteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.ItemData;
import app.notes.database.NoteDatabaseHelper;
import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class NoteListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private NoteListActivity open(Intent intent) {
        NoteListActivity activity = Robolectric.buildActivity(NoteListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private NoteListActivity open(int type) {
        return open(new Intent(context, NoteListActivity.class).putExtra("type", type));
    }

    /** The subjects the list's rows show, laid out tall enough for every row. */
    private static List<String> rows(NoteListActivity activity) {
        View list = activity.recyclernotes;
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 8000);
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < activity.recyclernotes.getChildCount(); i++) {
            subjects.add(((TextView) activity.recyclernotes.getChildAt(i).findViewById(R.id.txtNooteContent)).getText().toString());
        }
        return subjects;
    }

    private static UpdatenoteFragment openNote(NoteListActivity activity, int row) {
        rows(activity);
        activity.recyclernotes.getChildAt(row).performClick();
        idle();
        return (UpdatenoteFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdatenoteFragment");
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static void pickDate(View dateView, int daysFromToday) {
        dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void scheduledCardOpensTheListOfActiveReminders() {
        insertNote(context, "Dentist", "<p>at nine</p>", inDays(2), 1, "red");
        insertNote(context, "Idea", "<p>no reminder</p>", "", 0, "primary");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.cardscheduled).performClick();

        NoteListActivity list = open(shadowOf(home).getNextStartedActivity());

        assertEquals("[Dentist]", rows(list).toString());
        assertEquals(View.GONE, list.tvNoData.getVisibility());
    }

    @Test
    public void eachTypeListsItsNotesAndAnEmptyListSaysSo() {
        assertEquals(View.VISIBLE, open(2).tvNoData.getVisibility());
        insertNote(context, "today", "<p>a</p>", inDays(0), 1, "red");
        insertNote(context, "later", "<p>b</p>", inDays(3), 1, "green");
        insertNote(context, "plain", "<p>c</p>", "", 0, "primary");

        assertEquals("[today]", rows(open(0)).toString());
        assertEquals("[today, later]", rows(open(1)).toString());
        assertEquals(3, rows(open(2)).size());
        assertEquals(View.GONE, open(0).tvNoData.getVisibility());
    }

    @Test
    public void searchNarrowsByTextIgnoringCaseAndClearingBringsAllBack() {
        insertNote(context, "Shop", "<p>Buy MILK</p>", "", 0, "primary");
        insertNote(context, "Call", "<p>ring mom</p>", "", 0, "primary");
        NoteListActivity activity = open(2);

        activity.edSearch.setText("milk");
        assertEquals("[Shop]", rows(activity).toString());
        activity.edSearch.setText("RING");
        assertEquals("[Call]", rows(activity).toString());
        activity.edSearch.setText("");
        assertEquals(2, rows(activity).size());
    }

    @Test
    public void filterKeepsFirstCheckedColourWithinTheDaysAndClearUndoesIt() {
        // Priorities by default: urgent purple, high red.
        insertNote(context, "start", "<p>1</p>", DateUtils.formatDate(Calendar.getInstance().getTime()) + " 12:00 AM", 1, "purple");
        insertNote(context, "end", "<p>2</p>", inDays(1), 1, "purple");
        insertNote(context, "after", "<p>3</p>", inDays(5), 1, "purple");
        insertNote(context, "red", "<p>4</p>", inDays(1), 1, "red");
        insertNote(context, "plain", "<p>5</p>", "", 0, "purple");
        NoteListActivity activity = open(2);

        activity.imgfilter.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkurgent)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkhigh)).setChecked(true);
        dialog.findViewById(R.id.imgDone).performClick();
        assertEquals(4, rows(activity).size());
        assertFalse(rows(activity).contains("red"));

        activity.imgfilter.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkurgent)).isChecked());
        pickDate(dialog.findViewById(R.id.txtPickDate), 0);
        pickDate(dialog.findViewById(R.id.txtPickendDate), 1);
        dialog.findViewById(R.id.imgDone).performClick();
        assertEquals(2, rows(activity).size());
        assertTrue(rows(activity).containsAll(List.of("start", "end")));

        activity.imgfilter.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtclearfilter).performClick();
        assertEquals(5, rows(activity).size());
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkurgent)).isChecked());
        assertEquals("", ((TextView) dialog.findViewById(R.id.txtPickDate)).getText().toString());
        dialog.findViewById(R.id.imgDone).performClick();
        assertEquals(5, rows(activity).size());
    }

    @Test
    public void openedNoteSavesUnchangedAndDeleteAsksFirst() {
        int id = insertNote(context, "Groceries", "<p>eggs and bread</p>", "", 0, "green");
        NoteListActivity activity = open(2);
        NoteDatabaseHelper db = new NoteDatabaseHelper(context);

        UpdatenoteFragment note = openNote(activity, 0);
        assertEquals("Groceries", note.edttitle.getText().toString());
        note.doneIcon.performClick();
        idle();
        ItemData saved = db.getNoteByContentId("" + id);
        assertEquals("Groceries", saved.key);
        assertTrue(saved.title, saved.title.contains("eggs and bread") && !saved.title.contains("Groceries"));
        assertEquals("green", saved.subtitle);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.containernew));
        assertEquals(saved.title, activity.adapter.notes.get(0).title);
        assertEquals("[Groceries]", rows(activity).toString());

        note = openNote(activity, 0);
        tap(note.deleteIcon);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Groceries", db.getNoteByContentId("" + id).key);
        tap(note.deleteIcon);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(db.getNoteByContentId("" + id));
        assertEquals("Note deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.tvNoData.getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.containernew));
    }

    @Test
    public void optionsOpenAndBackClosesOneLayerAtATime() {
        insertNote(context, "Trip", "<p>pack bags</p>", inDays(1), 1, "red");
        NoteListActivity activity = open(2);
        UpdatenoteFragment note = openNote(activity, 0);

        tap(note.shareIcon);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Subject: Trip\n\nDescription: pack bags", share.getStringExtra(Intent.EXTRA_TEXT).trim());
        tap(note.infoIcon);
        assertEquals("InfoFragment", activity.getSupportFragmentManager().findFragmentById(R.id.containernew).getTag());
        activity.onBackPressed();
        idle();
        tap(note.alertIcon);
        assertEquals("ReminderFragment", activity.getSupportFragmentManager().findFragmentById(R.id.containernew).getTag());
        activity.onBackPressed();
        idle();

        note.moreOptionsLayout.setVisibility(View.VISIBLE);
        note.moreOptionsIcon.performClick();
        assertTrue(note.powerMenu.isShowing());
        activity.onBackPressed();
        assertFalse(note.powerMenu.isShowing());
        assertEquals(View.VISIBLE, note.moreOptionsLayout.getVisibility());
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, note.moreOptionsLayout.getVisibility());
        activity.onBackPressed();
        idle();
        Fragment left = activity.getSupportFragmentManager().findFragmentById(R.id.containernew);
        assertNull(left);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
