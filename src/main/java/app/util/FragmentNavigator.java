/*
 * Applies one fragment transaction per call: slide picks enter and exit animations by direction
 * and returns the same transaction, then add or remove is applied and committed. Nothing goes on
 * the back stack, so the system back button does not undo these changes, and HomeActivity's
 * onBackPressed removes screens itself.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.seltalio.scaleup.R;

/**
 * Adds a fragment to a container, or removes it, with a slide in the given direction.
 */
public class FragmentNavigator {

    public enum SlideDirection {SLIDE_LEFT_TO_RIGHT, SLIDE_RIGHT_TO_LEFT, NONE}

    public void addFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag, SlideDirection direction) {
        slide(activity.getSupportFragmentManager().beginTransaction(), direction)
                .add(containerId, fragment, tag).commit();
    }

    public void removeFragment(FragmentActivity activity, int containerId, Fragment fragment, SlideDirection direction) {
        // containerId is not used here; the fragment is removed by reference.
        slide(activity.getSupportFragmentManager().beginTransaction(), direction)
                .remove(fragment).commit();
    }

    private static FragmentTransaction slide(FragmentTransaction transaction, SlideDirection direction) {
        // NONE or a null direction sets no animations.
        if (direction == SlideDirection.SLIDE_RIGHT_TO_LEFT) {
            transaction.setCustomAnimations(R.anim.enter_right1, R.anim.exit_left1);
        } else if (direction == SlideDirection.SLIDE_LEFT_TO_RIGHT) {
            transaction.setCustomAnimations(R.anim.enter_left1, R.anim.exit_right1);
        }
        return transaction;
    }
}
