/*
 * Click listener that closes the dialog held in the given fragment's colorDialog field each time
 * its view is tapped.
 */
package app.notes.ui;

import android.view.View;

import com.seltalio.scaleup.fragment.CreateNewNooteFragment;

public class DismissClickListener implements View.OnClickListener {

    public final CreateNewNooteFragment fragment;

    public DismissClickListener(final CreateNewNooteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.colorDialog.dismiss();
    }
}
