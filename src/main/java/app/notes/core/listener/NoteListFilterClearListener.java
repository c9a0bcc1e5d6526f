/*
 * Resets the note list's filter in one click by writing straight into the public fields and views
 * of the NoteListActivity it was built with, as well as the six dialog checkboxes handed to its
 * constructor. It then puts a new adapter over the activity's unfiltered notes on the
 * RecyclerView. It returns nothing, and the activity must have its date views, no-data label and
 * list already bound before a click.
 */
package app.notes.core.listener;

import android.view.View;
import android.widget.CheckBox;

import com.seltalio.scaleup.activity.NoteListActivity;

import app.notes.list.NoteListAdapter;

/**
 * Clears the filter dialog: unchecks its six boxes, forgets the picked dates and the activity's
 * checked flags, and shows the notes unfiltered. The dialog stays open.
 */
public class NoteListFilterClearListener implements View.OnClickListener {

    /**
     * The activity whose public filter flags, dates, views and adapter onClick overwrites
     * directly.
     */
    public final NoteListActivity activity;
    public final CheckBox defaultCheckBox;
    public final CheckBox highCheckBox;
    public final CheckBox leastCheckBox;
    public final CheckBox lowCheckBox;
    public final CheckBox moderateCheckBox;
    public final CheckBox urgentCheckBox;

    public NoteListFilterClearListener(NoteListActivity activity, CheckBox cbDefault, CheckBox cbHigh, CheckBox cbLeast, CheckBox cbLow, CheckBox cbModerate, CheckBox cbUrgent) {
        this.activity = activity;
        this.defaultCheckBox = cbDefault;
        this.highCheckBox = cbHigh;
        this.leastCheckBox = cbLeast;
        this.lowCheckBox = cbLow;
        this.moderateCheckBox = cbModerate;
        this.urgentCheckBox = cbUrgent;
    }

    @Override
    public void onClick(View v) {
        defaultCheckBox.setChecked(false);
        highCheckBox.setChecked(false);
        leastCheckBox.setChecked(false);
        lowCheckBox.setChecked(false);
        moderateCheckBox.setChecked(false);
        urgentCheckBox.setChecked(false);
        activity.urgentChecked = false;
        activity.highChecked = false;
        activity.moderateChecked = false;
        activity.lowChecked = false;
        activity.leastChecked = false;
        activity.defaultChecked = false;
        // Both the Date values and their shown text are cleared, and the date views are emptied,
        // so neither the filter state nor the dialog keeps the old range.
        activity.startDate = null;
        activity.endDate = null;
        activity.startDateText = null;
        activity.endDateText = null;
        activity.startDateView.setText("");
        activity.endDateView.setText("");
        // As the apply listener does with nothing set: the full notes list, as it is.
        activity.adapter = new NoteListAdapter(activity, activity.notes);
        // The no-data label follows the size of the whole list: it shows with 0 notes and hides
        // otherwise.
        if (activity.notes.size() != 0) {
            activity.tvNoData.setVisibility(View.GONE);
        } else {
            activity.tvNoData.setVisibility(View.VISIBLE);
        }
        // The new adapter is set last, so the RecyclerView drops the filtered rows and binds the
        // full list.
        activity.recyclernotes.setAdapter(activity.adapter);
    }
}
