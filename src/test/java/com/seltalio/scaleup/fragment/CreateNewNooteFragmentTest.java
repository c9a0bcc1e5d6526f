/*
 * Covers CreateNewNooteFragment, the note editor HomeActivity opens in R.id.container for a new
 * note or a tapped row. Tests seed notes with insertNote, open the editor through a real click,
 * and act on it through its icons, the power menu or dialogs. They then check that the database
 * row read back by id, the home list and counts, and the fragment manager all agree. The main
 * looper is idled one second after each action so transactions and reloads finish before
 * asserting.
 */
package com.seltalio.scaleup.fragment;

import static app.notes.database.NoteDatabaseHelperTest.acrossSpringForward;
import static app.notes.database.NoteDatabaseHelperTest.inDays;
import static app.notes.database.NoteDatabaseHelperTest.insertNote;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.receiver.ScaleUpReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.data.ItemData;
import app.notes.database.NoteDatabaseHelper;
import app.notes.ui.NoteInfoFragment;
import app.util.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class CreateNewNooteFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads the same database the activity writes, for checking saved rows by id.
     */
    private final NoteDatabaseHelper db = new NoteDatabaseHelper(context);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Taps the view (home's "+ New note" or a row) and returns the note screen it opens. */
    private static CreateNewNooteFragment open(HomeActivity home, View view) {
        view.performClick();
        idle();
        // The same tag finds the editor again after the activity is recreated.
        return (CreateNewNooteFragment) home.getSupportFragmentManager().findFragmentByTag("CreateNewNooteFragment");
    }

    /** The home list's first row, laid out. */
    private static View firstRow(HomeActivity home) {
        // An exact 800 px square fits the few rows these tests insert; child 0 is the topmost row.
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        home.listView.measure(size, size);
        home.listView.layout(0, 0, 800, 800);
        return home.listView.getChildAt(0);
    }

    private static String firstSubject(HomeActivity home) {
        return ((TextView) firstRow(home).findViewById(R.id.txtNooteContent)).getText().toString();
    }

    private static void tap(View view) {
        // Both events share the current uptime, so they read as one quick press and release.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static void menu(CreateNewNooteFragment note, int item) {
        note.moreOptionsIcon.performClick();
        // The popup's ListView is driven directly: item 0 opens the details, 2 shares and 3
        // deletes, as the tests below use them.
        ListView list = note.powerMenu.getMenuListView();
        // performItemClick needs a row view, so one is built from the menu's own adapter for that
        // position.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void newNoteIsInsertedWithItsColourAndTopsTheHomeList() {
        int older = insertNote(context, "Older", "<p>x</p>", "", 0, "primary");
        // The first priority swatch takes its colour from priority_color_key1, so setting it to
        // green makes that swatch green.
        context.getSharedPreferences("myPreferenceKey", Context.MODE_PRIVATE).edit().putString("priority_color_key1", "green").commit();
        HomeActivity home = home();
        CreateNewNooteFragment note = open(home, home.findViewById(R.id.txtNewNote));
        // A note not yet saved hides the options row, since there is nothing to remind about or
        // delete.
        assertEquals(View.GONE, note.moreOptionsLayout.getVisibility()); // nothing to remind or delete yet
        note.edttitle.setText("Milk");
        note.mEditText.setText("2 litres");
        note.txtsetcolor.performClick();
        Dialog colors = ShadowDialog.getLatestDialog();
        // The swatch's background colour shows the saved key drove the dialog.
        assertEquals(context.getColor(R.color.green_primary), ((ColorDrawable) colors.findViewById(R.id.priorityText1).getBackground()).getColor());
        colors.findViewById(R.id.priorityText1).performClick();
        note.doneIcon.performClick();
        idle();

        assertEquals("Note created.", ShadowToast.getTextOfLatestToast());
        // The new row is expected at the id after the seeded note, older + 1.
        ItemData saved = db.getNoteByContentId("" + (older + 1));
        assertEquals("Milk", saved.subject);
        assertEquals("green", saved.subtitle);
        // The body is stored wrapped in an HTML document; the content is the failure message.
        assertTrue(saved.content, saved.content.startsWith("<html><body>") && saved.content.contains("2 litres"));
        // The newest note is first in the home list, above "Older".
        assertEquals("Milk", firstSubject(home));
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.container));
        // The all-notes count moves from 1 to 2 without reopening home.
        assertEquals("2", home.txtallcount.getText().toString());
    }

    @Test
    public void listedNoteIsUpdatedThroughSaveNoteAndHomeRefreshes() {
        int id = insertNote(context, "Groceries", "<p>eggs</p>", "", 0, "red");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        open(controller.get(), firstRow(controller.get()));
        // Rebuilt by the framework (rotation, process restore), the screen still holds the note.
        HomeActivity home = controller.recreate().get();
        // The idle lets the restored fragment manager put the editor back before the lookup.
        idle();
        CreateNewNooteFragment note = (CreateNewNooteFragment) home.getSupportFragmentManager().findFragmentByTag("CreateNewNooteFragment");
        assertEquals("Groceries", note.edttitle.getText().toString());
        note.edttitle.setText("Shopping");
        note.doneIcon.performClick();
        idle();

        ItemData saved = db.getNoteByContentId("" + id);
        assertEquals("Shopping", saved.subject);
        // Only the title changed, so the body and colour stay as inserted.
        assertTrue(saved.content, saved.content.contains("eggs"));
        assertEquals("red", saved.subtitle);
        assertEquals("Shopping", firstSubject(home));
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void detailsFromTheMenuShowTheNotesDatesAndPriority() {
        insertNote(context, "Trip", "<p>pack bags</p>", inDays(1), 1, "red");
        HomeActivity home = home();
        // Item 0 of the menu opens the details layer in the same container as the editor.
        menu(open(home, firstRow(home)), 0);

        NoteInfoFragment info = (NoteInfoFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("InfoFragment", info.getTag());
        assertEquals("01-01-2026 10:00 AM", info.lastUpdatedView.getText().toString());
        // A reminder one day out reads as "Tomorrow" plus its time, not as a full date.
        assertEquals("Tomorrow, 11:59 PM", info.reminderDateView.getText().toString());
        // Saved priorities by default: urgent purple, high red; the note's own is drawn larger.
        assertEquals(DateUtils.dp(20), info.priorityView2.getLayoutParams().width);
        // The other slots keep another width, so only the note's own priority is enlarged.
        assertNotEquals(DateUtils.dp(20), info.priorityView1.getLayoutParams().width);
        // The info screen's daysBetween gives the same 1 and 2 through acrossSpringForward as the
        // list adapter's does.
        assertArrayEquals(new int[]{1, 2}, acrossSpringForward(info::daysBetween));

        // As the framework re-creates it, e.g. on rotation: the empty constructor and the arguments.
        NoteInfoFragment again = new NoteInfoFragment();
        // Only the arguments carry the note, so copying them must rebuild the same view.
        again.setArguments(info.getArguments());
        // commitNow attaches synchronously, so the views are ready for the checks that follow
        // without idling.
        home.getSupportFragmentManager().beginTransaction().add(R.id.container, again).commitNow();
        assertEquals("Tomorrow, 11:59 PM", again.reminderDateView.getText().toString());
        assertEquals(DateUtils.dp(20), again.priorityView2.getLayoutParams().width);
    }

    @Test
    public void emptyOrBlankTitleIsRefusedAndTheFirstNoteReplacesTheEmptyState() {
        HomeActivity home = home();
        CreateNewNooteFragment note = open(home, home.findViewById(R.id.txtNewNote));
        // An empty and an all-space title are both refused, so the title is trimmed before the
        // check.
        for (String title : new String[]{"", "   "}) {
            note.edttitle.setText(title);
            note.doneIcon.performClick();
            assertEquals("Subject cannot be empty.", ShadowToast.getTextOfLatestToast());
        }
        // Nothing reaches the database, and the editor stays open for another try.
        assertEquals(0, db.getAllNotes().size());
        assertEquals(note, home.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(View.VISIBLE, HomeActivity.emptyLayout.getVisibility());

        note.edttitle.setText("First");
        note.doneIcon.performClick();
        idle();
        // The first saved note swaps the empty layout for the list.
        assertEquals(View.GONE, HomeActivity.emptyLayout.getVisibility());
        assertEquals("First", firstSubject(home));

        note = open(home, firstRow(home));
        // Blanking the title of a saved note gets a different toast from the new-note case and
        // leaves the stored subject as it was.
        note.edttitle.setText(" ");
        note.doneIcon.performClick();
        assertEquals("Enable to save available.", ShadowToast.getTextOfLatestToast());
        assertEquals("First", db.getAllNotes().get(0).subject);
    }

    @Test
    public void bodyIsWrappedOnceWithTrailingBreaksStripped() {
        // The content is already a full HTML document, as a saved note's would be.
        int id = insertNote(context, "Wrapped", "<html><body><p>Hi</p></body></html>", "", 0, "primary");
        HomeActivity home = home();
        CreateNewNooteFragment note = open(home, firstRow(home));
        // Kept, the three newlines would become trailing breaks in the HTML.
        note.mEditText.append("\n\n\n");
        // No idle follows, so the database read below relies on the save being written within the
        // click.
        note.doneIcon.performClick();

        String html = db.getNoteByContentId("" + id).content;
        // One <html> wrapper only: none appears again after position 0.
        assertTrue(html, html.startsWith("<html><body><p") && html.indexOf("<html>", 1) < 0);
        // The body ends right after the paragraph, so the added breaks were removed.
        assertTrue(html, html.endsWith("Hi</p></body></html>"));
    }

    @Test
    public void deleteAsksNoKeepsYesDeletesAndCancelsTheAlarm() {
        int id = insertNote(context, "Bin", "<p>b</p>", inDays(1), 1, "primary");
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // As ReminderFragment sets it: the note's id is the request code.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, PendingIntent.getBroadcast(context, id,
                new Intent(context, ScaleUpReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        HomeActivity home = home();
        CreateNewNooteFragment note = open(home, firstRow(home));

        // The delete icon acts on the touch release, so tap sends both events; answering no then
        // keeps the note.
        tap(note.deleteIcon);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Bin", db.getNoteByContentId("" + id).subject);
        // The menu's delete item asks the same question, and yes removes the note.
        menu(note, 3);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertNull(db.getNoteByContentId("" + id));
        assertEquals("Note deleted.", ShadowToast.getTextOfLatestToast());
        // The alarm scheduled with the note's id as request code goes away with the delete.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(View.VISIBLE, HomeActivity.emptyLayout.getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.container));
        // Both the scheduled and all counts on home drop to zero.
        assertEquals("0 0", home.txtscheduledcount.getText() + " " + home.txtallcount.getText());
    }

    @Test
    public void shareSendsSubjectAndPlainDescription() {
        // Bold markup inside the body is dropped from the shared text, leaving "2 L".
        insertNote(context, "Milk", "<p>2 <b>L</b></p>", "", 0, "primary");
        HomeActivity home = home();
        CreateNewNooteFragment note = open(home, firstRow(home));

        menu(note, 2);
        // The started activity is a chooser, and the send intent travels in its EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Subject: Milk\n\nDescription: 2 L", text.trim());
        tap(note.shareIcon);
        send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share icon sends exactly the same text as the menu item, compared untrimmed.
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
