/*
 * Exercises NoteListActivity, the per-type note list, and the UpdatenoteFragment editor it opens
 * over the list. Notes are seeded straight into the database, and the screen is built from an
 * intent carrying the "type" extra. The main looper runs for a second after each action so posted
 * work and fragment transactions finish. rows lays the RecyclerView out tall enough to bind every
 * row and reads each row's subject. top returns whatever fragment sits in the editor container,
 * which is how the tests watch the editor and its info and reminder layers open and close; dialogs
 * are driven through ShadowDialog's latest dialog.
 */
package com.seltalio.scaleup.activity;

import static app.notes.database.NoteDatabaseHelperTest.acrossSpringForward;
import static app.notes.database.NoteDatabaseHelperTest.inDays;
import static app.notes.database.NoteDatabaseHelperTest.insertNote;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.fragment.UpdatenoteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.data.ItemData;
import app.notes.database.NoteDatabaseHelper;
import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class NoteListActivityTest {
    /**
     * Application context, shared by the database seeding and the intents built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        // One second of looper time settles the posted work these screens do; each helper ends
        // with it so assertions see a settled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private NoteListActivity open(Intent intent) {
        // The idle after setup lets any loading the screen posts complete before the caller reads
        // rows.
        NoteListActivity activity = Robolectric.buildActivity(NoteListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private NoteListActivity open(int type) {
        // Type 0 lists today's reminders, 1 every active reminder and 2 all notes, as
        // eachTypeListsItsNotesAndAnEmptyListSaysSo checks.
        return open(new Intent(context, NoteListActivity.class).putExtra("type", type));
    }

    /** The subjects the rows show, laid out tall enough for every row. */
    private static List<String> rows(NoteListActivity activity) {
        RecyclerView list = activity.recyclernotes;
        // A RecyclerView only creates children for rows that fit, so an exact 8000 px height makes
        // every test row a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 8000);
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // R.id.txtNooteContent holds each row's subject, not its body.
            subjects.add(((TextView) list.getChildAt(i).findViewById(R.id.txtNooteContent)).getText().toString());
        }
        return subjects;
    }

    private static Fragment top(NoteListActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.containernew);
    }

    private static UpdatenoteFragment openFirstNote(NoteListActivity activity) {
        // Laying the list out first makes child 0 exist before it is clicked.
        rows(activity);
        activity.recyclernotes.getChildAt(0).performClick();
        // The idle lets the fragment transaction the click starts run before top is read.
        idle();
        return (UpdatenoteFragment) top(activity);
    }

    private static void back(NoteListActivity activity) {
        activity.onBackPressed();
        idle();
    }

    /** Presses and releases an option icon, which acts on release. */
    private static void tap(View view) {
        // Both events carry time 0 at position 0,0; the press alone does nothing, and the release
        // triggers the action.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static CheckBox box(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /** Answers the delete question yes or no. */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static void pickDate(Dialog dialog, int id, int daysFromToday) {
        click(dialog, id);
        // Clicking the date field opens a DatePickerDialog, which becomes the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls the month and year over, so a count past the month's end
        // still lands on the right day.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button writes the picked date back to the filter dialog's field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void scheduledCardOpensTheListOfActiveReminders() {
        // One reminder in two days and one note without a reminder: the scheduled list must show
        // only the first.
        insertNote(context, "Dentist", "<p>at nine</p>", inDays(2), 1, "red");
        insertNote(context, "Idea", "<p>no reminder</p>", "", 0, "primary");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Going through the card tests the intent home builds, not one made by the test.
        home.findViewById(R.id.cardscheduled).performClick();

        NoteListActivity list = open(shadowOf(home).getNextStartedActivity());

        assertEquals("[Dentist]", rows(list).toString());
        assertEquals(View.GONE, list.tvNoData.getVisibility());
        // The adapter's daysBetween, run through the shared acrossSpringForward helper, must give
        // 1 and 2.
        assertArrayEquals(new int[]{1, 2}, acrossSpringForward(list.adapter::daysBetween));
    }

    @Test
    public void eachTypeListsItsNotesAndAnEmptyListSaysSo() {
        // Opened before any note exists, the all-notes list shows its no-data text.
        assertEquals(View.VISIBLE, open(2).tvNoData.getVisibility());
        insertNote(context, "today", "<p>a</p>", inDays(0), 1, "red");
        insertNote(context, "later", "<p>b</p>", inDays(3), 1, "green");
        insertNote(context, "plain", "<p>c</p>", "", 0, "primary");

        // The note three days out appears from type 1 on, and the reminderless note only in type
        // 2.
        assertEquals("[today]", rows(open(0)).toString());
        assertEquals("[today, later]", rows(open(1)).toString());
        assertEquals(3, rows(open(2)).size());
    }

    @Test
    public void searchNarrowsByTextIgnoringCaseAndClearingBringsAllBack() {
        insertNote(context, "Shop", "<p>Buy MILK</p>", "", 0, "primary");
        insertNote(context, "Call", "<p>ring mom</p>", "", 0, "primary");
        NoteListActivity activity = open(2);

        // The search runs as the text changes; "milk" finds "Buy MILK" in the body, so matching
        // ignores case and looks at content, not only the subject.
        activity.edSearch.setText("milk");
        assertEquals("[Shop]", rows(activity).toString());
        activity.edSearch.setText("RING");
        assertEquals("[Call]", rows(activity).toString());
        activity.imgfilter.performClick(); // clearing the filter mid-search keeps every note to come back
        // Clear filter is pressed while "RING" is still in the search box; emptying the search
        // afterwards must still bring both notes back.
        click(ShadowDialog.getLatestDialog(), R.id.txtclearfilter);
        activity.edSearch.setText("");
        assertEquals(2, rows(activity).size());
    }

    @Test
    public void filterKeepsFirstCheckedColourWithinTheDaysAndClearUndoesIt() {
        // Default priorities: urgent purple, high red.
        insertNote(context, "start", "<p>1</p>", DateUtils.formatDate(new Date()) + " 12:00 AM", 1, "purple");
        // "start" sits at midnight today, the first minute of the range picked below, "end" is
        // tomorrow, "after" five days out, and "plain" has no date; "red" carries the second
        // priority colour.
        insertNote(context, "end", "<p>2</p>", inDays(1), 1, "purple");
        insertNote(context, "after", "<p>3</p>", inDays(5), 1, "purple");
        insertNote(context, "red", "<p>4</p>", inDays(1), 1, "red");
        insertNote(context, "plain", "<p>5</p>", "", 0, "purple");
        NoteListActivity activity = open(2);

        activity.imgfilter.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        box(dialog, R.id.checkurgent).setChecked(true);
        box(dialog, R.id.checkhigh).setChecked(true);
        click(dialog, R.id.imgDone);
        // With urgent and high both checked, only purple notes stay: the first checked colour wins
        // and "red" drops out, while the undated "plain" passes because no dates are set yet.
        assertEquals("[start, end, after, plain]", rows(activity).toString());

        activity.imgfilter.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The dialog keeps its earlier checks when reopened.
        assertTrue(box(dialog, R.id.checkurgent).isChecked());
        pickDate(dialog, R.id.txtPickDate, 0);
        pickDate(dialog, R.id.txtPickendDate, 1);
        click(dialog, R.id.imgDone);
        // The range from today to tomorrow keeps "start" at midnight, so the first day counts from
        // its beginning; it keeps "end" and now drops "after" and the undated "plain".
        assertEquals("[start, end]", rows(activity).toString());

        activity.imgfilter.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Clear filter restores all five notes and resets the dialog's own controls at once,
        // before Done is pressed.
        click(dialog, R.id.txtclearfilter);
        assertEquals(5, rows(activity).size());
        assertFalse(box(dialog, R.id.checkurgent).isChecked());
        assertEquals("", ((TextView) dialog.findViewById(R.id.txtPickDate)).getText().toString());
        // Done on the cleared dialog applies no filter, so all five stay.
        click(dialog, R.id.imgDone);
        assertEquals(5, rows(activity).size());
    }

    @Test
    public void openedNoteSavesUnchangedAndDeleteAsksFirst() {
        int id = insertNote(context, "Groceries", "<p>eggs and bread</p>", "", 0, "green");
        // The controller is kept so the activity can be recreated below.
        ActivityController<NoteListActivity> controller = Robolectric.buildActivity(NoteListActivity.class, new Intent(context, NoteListActivity.class).putExtra("type", 2)).setup();
        idle();
        // A second helper on the same database reads back what the editor wrote.
        NoteDatabaseHelper db = new NoteDatabaseHelper(context);

        openFirstNote(controller.get());
        // Rebuilt by the framework (rotation, process restore), the editor still holds the note.
        NoteListActivity activity = controller.recreate().get();
        idle();
        // After recreate, the fragment manager restores the editor, so it is looked up again
        // rather than reused.
        UpdatenoteFragment note = (UpdatenoteFragment) top(activity);
        assertEquals("Groceries", note.edttitle.getText().toString());
        note.doneIcon.performClick();
        idle();
        // Ids are looked up as strings, so the int id is turned into one.
        ItemData saved = db.getNoteByContentId("" + id);
        assertEquals("Groceries", saved.subject);
        // Saving without edits keeps the body and does not fold the title into it; the content is
        // the failure message.
        assertTrue(saved.content, saved.content.contains("eggs and bread") && !saved.content.contains("Groceries"));
        assertEquals("green", saved.subtitle);
        // Done closes the editor, leaving the container empty.
        assertNull(top(activity));
        // The adapter already holds the saved content, so the list reloads after the save.
        assertEquals(saved.content, activity.adapter.notes.get(0).content);
        // The closed editor no longer shows or hides the ad on the list's layout passes.
        NoteListActivity.adView.setVisibility(View.INVISIBLE);
        // A layout pass is forced by hand; any listener the closed editor still had registered
        // would change the ad's visibility here.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.INVISIBLE, NoteListActivity.adView.getVisibility());

        note = openFirstNote(activity);
        tap(note.deleteIcon);
        // Answering no leaves the note in the database.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Groceries", db.getNoteByContentId("" + id).subject);
        tap(note.deleteIcon);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(db.getNoteByContentId("" + id));
        assertEquals("Note deleted.", ShadowToast.getTextOfLatestToast());
        // Deleting the only note shows the no-data text and closes the editor.
        assertEquals(View.VISIBLE, activity.tvNoData.getVisibility());
        assertNull(top(activity));
    }

    @Test
    public void optionsOpenAndBackClosesOneLayerAtATime() {
        insertNote(context, "Trip", "<p>pack bags</p>", inDays(1), 1, "red");
        NoteListActivity activity = open(2);
        UpdatenoteFragment note = openFirstNote(activity);

        tap(note.shareIcon);
        // The started activity is a chooser, and the intent being shared travels as its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The body's HTML is reduced to plain text; trim drops surrounding whitespace the check
        // ignores.
        assertEquals("Subject: Trip\n\nDescription: pack bags", share.getStringExtra(Intent.EXTRA_TEXT).trim());
        tap(note.infoIcon);
        // Info and reminder open as tagged fragments over the editor in the same container, each
        // removed by a single back.
        assertEquals("InfoFragment", top(activity).getTag());
        back(activity);
        tap(note.alertIcon);
        assertEquals("ReminderFragment", top(activity).getTag());
        back(activity);
        assertEquals(note, top(activity));
        // This back closes the editor itself.
        back(activity);

        note = openFirstNote(activity);
        note.moreOptionsIcon.performClick();
        assertTrue(note.powerMenu.isShowing());
        // Back first dismisses the open power menu and nothing else; the options row stays
        // visible.
        back(activity);
        assertFalse(note.powerMenu.isShowing());
        assertEquals(View.VISIBLE, note.moreOptionsLayout.getVisibility());
        // The next back hides the options row while the editor stays on top.
        back(activity);
        assertEquals(View.GONE, note.moreOptionsLayout.getVisibility());
        assertEquals(note, top(activity));
        back(activity);
        assertNull(top(activity));
        // With every layer closed, one more back is needed to finish the list.
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
