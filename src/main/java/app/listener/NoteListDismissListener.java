/*
 * Dialog click handler that only dismisses the dialog; the activity passed in is neither used nor
 * stored.
 */
package app.listener;

import android.content.DialogInterface;

import com.seltalio.scaleup.activity.NoteListActivity;

public class NoteListDismissListener implements DialogInterface.OnClickListener {

    public NoteListDismissListener(NoteListActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
