/*
 * Dialog click handler that turns off the shortcut switch on the settings screen when that screen
 * is the fragment in the container. With no fragment, or a different tag, it does nothing, and it
 * never dismisses the dialog itself.
 */
package app.listener;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.fragment.SettingsFragment;

public class SettingsResetCheckListener implements DialogInterface.OnClickListener {

    public final HomeActivity activity;

    public SettingsResetCheckListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Fragment currentFragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The cast runs only when the tag equals "SettingsFragment". A null fragment does nothing.
        if (currentFragment == null) {
        } else if ("SettingsFragment".equals(currentFragment.getTag())) {
            SettingsFragment sf = (SettingsFragment) currentFragment;
            // If the switch was on, setChecked also notifies its change listener, if one is set,
            // just as a manual toggle would.
            sf.shortcutSwitch.setChecked(false);
        }
    }
}
