package app.notes.list;

import android.view.View;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.NoteListActivity;
import com.seltalio.scaleup.fragment.UpdatenoteFragment;

import app.notes.core.utils.FragmentNavigator;

/**
 * Opens the edit screen for one note. The position is fixed when the row is bound, so it indexes
 * whatever adapter.notes holds at click time.
 */
public class NoteOpenListener implements View.OnClickListener {
    public final NoteListAdapter adapter;
    public final int position;

    public NoteOpenListener(NoteListAdapter noteListAdapter, int i) {
        this.adapter = noteListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator nav = new FragmentNavigator();
        UpdatenoteFragment f = new UpdatenoteFragment();
        f.listPosition = position;
        f.noteTitle = adapter.notes.get(position).title;
        f.colorName = adapter.notes.get(position).subtitle;
        // ItemData fields are passed under their screen meanings: subtitle is the color name,
        // count is the reminder flag, path is the reminder date-time and key is the note content.
        f.isReminder = adapter.notes.get(position).count;
        f.noteLevel = adapter.notes.get(position).level;
        f.noteType = adapter.notes.get(position).type;
        f.noteSummary = adapter.notes.get(position).summary;
        f.reminderDateTime = adapter.notes.get(position).path;
        f.noteContent = adapter.notes.get(position).key;
        // The adapter's context must be a NoteListActivity, or this cast throws.
        nav.navigate((NoteListActivity) this.adapter.context, R.id.containernew, f, "UpdatenoteFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
    }
}
