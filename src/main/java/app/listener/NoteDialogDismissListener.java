/*
 * View click handler that only dismisses the dialog given at construction; the activity argument
 * is not kept.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;

import com.seltalio.scaleup.activity.NoteListActivity;

public class NoteDialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public NoteDialogDismissListener(NoteListActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
