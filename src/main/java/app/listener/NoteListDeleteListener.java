/*
 * Handles confirming the deletion of one note on the note list screen. It cancels the
 * ScaleUpReceiver broadcast registered under the stored position and deletes the note using that
 * same value as its key. It then reloads the notes for activity.type, rebuilds the RecyclerView
 * adapter and shows or hides the empty-state text. Finally it removes the update screen when that
 * screen is the fragment in containernew.
 */
package app.listener;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.NoteListActivity;
import com.seltalio.scaleup.receiver.ScaleUpReceiver;

import java.util.ArrayList;

import app.notes.list.NoteListAdapter;
import app.util.FragmentNavigator;

public class NoteListDeleteListener implements DialogInterface.OnClickListener {

    public final int position;
    public final NoteListActivity activity;

    public NoteListDeleteListener(NoteListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, ScaleUpReceiver.class);
        // A PendingIntent is matched by its request code and intent, so position must equal the
        // request code the alarm was scheduled with. Both cancel calls are needed: one unschedules
        // the alarm and the other invalidates the PendingIntent itself.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(activity, position, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmPendingIntent);
        alarmPendingIntent.cancel();
        activity.dbHelper.deleteNote(position);
        Toast.makeText(activity, activity.getResources().getString(R.string.note_deleted), Toast.LENGTH_SHORT).show();
        // The list starts empty, so a type other than 0, 1 or 2 leaves no notes. For example, type
        // 3 shows the empty-state text.
        activity.notes = new ArrayList<>();
        if (activity.type == 0) {
            activity.notes = activity.dbHelper.getTodayReminders();
        } else if (activity.type == 1) {
            activity.notes = activity.dbHelper.getActiveReminders();
        } else if (activity.type == 2) {
            activity.notes = activity.dbHelper.getAllNotes();
        }
        this.activity.adapter = new NoteListAdapter(this.activity, this.activity.notes);
        if (this.activity.notes.size() == 0) {
            this.activity.tvNoData.setVisibility(View.VISIBLE);
        } else {
            this.activity.tvNoData.setVisibility(View.GONE);
        }
        this.activity.recyclernotes.setAdapter(activity.adapter);
        // The adapter was just attached over the reloaded list, so this notify runs on the new
        // adapter.
        this.activity.adapter.notifyDataSetChanged();
        // The update screen is removed only when its tag equals "UpdatenoteFragment". A null
        // fragment is left alone.
        final Fragment currentFragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.containernew);
        if (currentFragment == null) {
        } else if ("UpdatenoteFragment".equals(currentFragment.getTag())) {
            new FragmentNavigator().removeFragment(this.activity, R.id.containernew, currentFragment, FragmentNavigator.SlideDirection.SLIDE_LEFT_TO_RIGHT);
        }
    }
}
