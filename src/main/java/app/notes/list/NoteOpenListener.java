/*
 * Click handler for one note card. It opens UpdatenoteFragment filled from the ItemData at its
 * stored position in the adapter's current notes list.
 */
package app.notes.list;

import android.view.View;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.NoteListActivity;
import com.seltalio.scaleup.fragment.UpdatenoteFragment;

import app.util.FragmentNavigator;

public class NoteOpenListener implements View.OnClickListener {
    public final NoteListAdapter adapter;
    /**
     * The position is fixed when the card is bound. If updateNotes replaces the list, this index
     * points into the new list.
     */
    public final int position;

    public NoteOpenListener(NoteListAdapter noteListAdapter, int position) {
        this.adapter = noteListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator nav = new FragmentNavigator();
        UpdatenoteFragment f = new UpdatenoteFragment();
        f.notePosition = position;
        f.noteTitle = adapter.notes.get(position).subject;
        f.priorityKey = adapter.notes.get(position).subtitle;
        // ItemData fields are passed under their screen meanings: subtitle is the color name,
        // count is the reminder flag and path is the reminder date-time.
        f.alarmState = adapter.notes.get(position).count;
        f.reminderType = adapter.notes.get(position).level;
        f.noteId = adapter.notes.get(position).contentId;
        f.noteUuid = adapter.notes.get(position).createdDate;
        f.reminderText = adapter.notes.get(position).path;
        f.noteHtml = adapter.notes.get(position).content;
        // The adapter's context must be a NoteListActivity, or this cast throws. The fragment is
        // added to the containernew container with a right-to-left slide.
        nav.addFragment((NoteListActivity) this.adapter.context, R.id.containernew, f, "UpdatenoteFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
    }
}
