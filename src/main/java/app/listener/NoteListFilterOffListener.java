/*
 * View click handler that opens the activity's date picker for endDateView, passing false; the
 * start handler passes startDateView and true.
 */
package app.listener;

import android.view.View;

import com.seltalio.scaleup.activity.NoteListActivity;

public class NoteListFilterOffListener implements View.OnClickListener {

    public final NoteListActivity activity;

    public NoteListFilterOffListener(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker(activity.endDateView, false);
    }
}
