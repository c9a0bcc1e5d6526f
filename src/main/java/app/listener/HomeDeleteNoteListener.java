package app.listener;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.receiver.ScaleUpReceiver;

import java.util.ArrayList;

import app.util.FragmentNavigator;

/**
 * Confirms deleting the current note. It cancels the alarm, deletes the note, reloads the list and
 * search results, and closes the create-note screen if it is showing.
 */
public class HomeDeleteNoteListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public HomeDeleteNoteListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ScaleUpReceiver.class);
        // The note's id as request code with this intent matches the alarm ReminderFragment set for it.
        // FLAG_UPDATE_CURRENT creates a PendingIntent if none exists, so both cancel calls still
        // run when no alarm was set.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(activity, HomeActivity.currentNoteId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmPendingIntent);
        alarmPendingIntent.cancel();
        this.activity.noteDatabase.deleteNote(HomeActivity.currentNoteId);
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.note_deleted), Toast.LENGTH_LONG).show();
        this.activity.notes = new ArrayList<>();
        activity.notes = activity.noteDatabase.getAllNotes();
        // A new adapter over the reloaded notes makes the list show the deletion.
        this.activity.adapter = this.activity.new HomeNotesAdapter(this.activity, this.activity.notes);
        this.activity.listView.setAdapter(activity.adapter);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.setSearchResults(this.activity.notes);
        // The fragment is removed only when its tag equals "CreateNewNooteFragment". A null result
        // leaves the screen unchanged.
        final Fragment currentFragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment == null) {
        } else if ("CreateNewNooteFragment".equals(currentFragment.getTag())) {
            new FragmentNavigator().removeFragment(this.activity, R.id.container, currentFragment, FragmentNavigator.SlideDirection.SLIDE_LEFT_TO_RIGHT);
        }
    }
}
