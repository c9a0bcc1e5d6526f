/*
 * Opens settings from the home activity and checks each row through the effects Robolectric
 * records: shared preferences under "myPreferenceKey", services and activities started on the
 * application and activity shadows, dialogs and toasts. The priority tests reach
 * PriorityDragFragment through its static listView, instance and priorityItems. They lay the list
 * out by hand before touching rows and read the order back from preferences after leaving. Every
 * test calls openSettings first, because closeHome destroys the controller it sets.
 */
package com.seltalio.scaleup.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.service.ChatHeadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.notes.ui.PriorityDragFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("myPreferenceKey", 0);
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void closeHome() {
        // There is no null check, because every test opens settings through openSettings.
        controller.pause().stop().destroy();
    }

    private SettingsFragment openSettings() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        click(R.id.txtSettings);
        return (SettingsFragment) home.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    @Test
    public void settingsFromHomeShowVersionSaveLockAndCloseOnBack() {
        SettingsFragment settings = openSettings();
        assertEquals(home.getSupportFragmentManager().findFragmentById(R.id.container), settings);
        assertEquals("ScaleUp\nv1.0", settings.versionText.getText().toString());

        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check. The reads come straight after the clicks, with no idle.
        settings.switchapplock.performClick();
        assertTrue(prefs.getBoolean("applocked", false));
        settings.switchapplock.performClick();
        assertFalse(prefs.getBoolean("applocked", true));

        // Leaving writes the priority order. Untouched, purple comes first and yellow fifth.
        home.onBackPressed();
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("SettingsFragment"));
        assertEquals("purple", prefs.getString("priority_color_key1", null));
        assertEquals("yellow", prefs.getString("priority_color_key5", null));
    }

    @Test
    public void shortcutStartsAsksForOverlayOrStopsTheChatHead() {
        SettingsFragment settings = openSettings();
        // This sets what Settings.canDrawOverlays reports to the fragment.
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.rltShortcut);
        // getNextStartedService takes the service off the queue, so the next call sees only later
        // starts.
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(settings.shortcutSwitch.isChecked());
        click(R.id.rltShortcut);
        // Stopping is done by starting the service again with the stop_service extra set.
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("stop_service", false));
        assertFalse(settings.shortcutSwitch.isChecked());

        ShadowSettings.setCanDrawOverlays(false);
        click(R.id.rltShortcut);
        // Without the permission, the click asks for it through the overlay permission screen, and
        // 1234 is the request code expected back.
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(1234, ask.requestCode);
        // A cancelled result with the permission still off shows a dialog. Its negative button
        // leaves the switch off and starts nothing.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        idle();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(settings.shortcutSwitch.isChecked());
        assertNull(shadowOf(app).getNextStartedService());

        click(R.id.rltShortcut); // granted on the settings screen this time
        // The permission is granted before a cancelled result arrives and the service still
        // starts, so the fragment checks the permission itself rather than the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void shareAndRateSendTheirIntentsRateFallsBackToTheWeb() {
        openSettings();
        click(R.id.rltShareApp);
        // Sharing goes through a wrapper intent that carries the ACTION_SEND intent as its
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));

        // With checkActivities on, starting an activity fails unless something resolves the
        // intent. Only the web page resolves at first, so rating opens it.
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser());
        click(R.id.rltRateApp);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
        Uri market = Uri.parse("market://details?id=" + app.getPackageName());
        // Once the market link also resolves, rating prefers it over the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), browser());
        click(R.id.rltRateApp);
        assertEquals(market, shadowOf(home).getNextStartedActivity().getData());
    }

    /**
     * Any package and class name will do here. They only make the registered intents resolvable.
     */
    private static ResolveInfo browser() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.app";
        info.activityInfo.name = "store.app.Main";
        return info;
    }

    @Test
    public void feedbackNeedsTextThenSendsAnEmailChooser() {
        openSettings();
        click(R.id.rltSuggestion);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no text entered, submit only shows a toast: the dialog stays open and nothing is
        // started.
        dialog.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Enter your suggestion", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.edSuggestion)).setText("More colours");
        dialog.findViewById(R.id.tvSubmit).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an intent whose EXTRA_TEXT is the typed suggestion.
        assertEquals("More colours", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    /** As the system delivers a drag: the start to every row, then the drop where the finger is lifted. */
    private static void drag(View root, Object state, View over) {
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(state).build());
        // The drop point is one pixel inside the target row's left edge and halfway down it, so it
        // lands inside that row.
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(state)
                .setX(over.getLeft() + 1).setY(over.getTop() + over.getHeight() / 2f).build());
    }

    private static ListView priorityList() {
        ListView list = PriorityDragFragment.listView;
        // Exact measure specs make the ListView create its rows, which the drag and eye clicks
        // need.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list;
    }

    @Test
    public void dragAndDropReordersAndVisibilityIsSavedOnLeaving() {
        SettingsFragment settings = openSettings();
        ListView list = priorityList();
        PriorityDragFragment priorities = PriorityDragFragment.instance;
        // A long press on "purple" (row 0) carries this state; dropped on "green" (row 2) it takes that place.
        drag(list, priorities.new DragState(list.getChildAt(0), PriorityDragFragment.priorityItems.get(0), PriorityDragFragment.priorityItems), list.getChildAt(2));
        // After the drop, row 0 holds red, so only red is toggled.
        list.getChildAt(0).findViewById(R.id.visibleEye).performClick();

        settings.backImage.performClick();
        idle();
        // Moving purple from index 0 to index 2 shifts red and green up one place, while orange
        // and yellow stay put. Only the first entry was toggled, so only it is stored as visible.
        String[] expected = {"red", "green", "purple", "orange", "yellow"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], prefs.getString("priority_color_key" + (i + 1), null));
            assertEquals(i == 0, prefs.getBoolean("priority_visible_key" + (i + 1), false));
        }
        click(R.id.txtSettings); // opened again, the list reads the saved order
        assertEquals("red", PriorityDragFragment.priorityItems.get(0).colorName);
        assertTrue(PriorityDragFragment.priorityItems.get(0).visible);
    }

    @Test
    public void shownToggleOutlivesTheScreenBeingMadeAgain() {
        openSettings();
        priorityList().getChildAt(0).findViewById(R.id.visibleEye).performClick();
        priorityList(); // laid out again, as the next frame does
        home = controller.recreate().get(); // rotated: made again without its back button
        idle();
        // The toggled first entry is still shown after the activity is rebuilt.
        assertTrue(PriorityDragFragment.priorityItems.get(0).visible);
    }
}
