/*
 * View click handler that opens the activity's date picker for startDateView, passing true; the
 * counterpart passes endDateView and false.
 */
package app.listener;

import android.view.View;

import com.seltalio.scaleup.activity.NoteListActivity;

public class NoteListFilterOnListener implements View.OnClickListener {

    public final NoteListActivity activity;

    public NoteListFilterOnListener(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker(activity.startDateView, true);
    }
}
