package app.notes.ui;

import android.app.Dialog;
import android.view.View;

import com.seltalio.scaleup.fragment.SettingsFragment;

/**
 * A simple click listener that, when triggered, dismisses a corresponding dialog.
 */
public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(SettingsFragment fragment, Dialog dialog) {
        // Only the dialog passed in here is dismissed; the fragment argument is not stored.
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
