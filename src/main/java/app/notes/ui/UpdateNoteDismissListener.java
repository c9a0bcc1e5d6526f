/*
 * Closes the fragment's priorityDialog on click. The dialog is read from the fragment at click
 * time, not captured when the listener is built.
 */
package app.notes.ui;

import android.view.View;

import com.seltalio.scaleup.fragment.UpdatenoteFragment;

/**
 * A click listener that dismisses the fragment's dialog.
 */
public class UpdateNoteDismissListener implements View.OnClickListener {

    public final UpdatenoteFragment fragment;

    public UpdateNoteDismissListener(UpdatenoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.priorityDialog.dismiss();
    }
}
