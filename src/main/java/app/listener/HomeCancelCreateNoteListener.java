/*
 * Dialog click handler that dismisses the dialog and then checks the fragment shown in the
 * container. When that fragment's tag is CreateNewNooteFragment, it is looked up again and cast.
 * When the container is empty or holds a fragment with any other tag, nothing further happens.
 */
package app.listener;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.fragment.CreateNewNooteFragment;

public class HomeCancelCreateNoteListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public HomeCancelCreateNoteListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissal comes before the lookup, so it happens whatever the container holds.
        dialog.dismiss();
        final Fragment currentFragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment == null) {
        } else if ("CreateNewNooteFragment".equals(currentFragment.getTag())) {
            // This cast runs only after the tag has matched "CreateNewNooteFragment".
            CreateNewNooteFragment cnf = (CreateNewNooteFragment) this.activity.getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }
}
