/*
 * Runnable that sets the activity's backPressedOnce flag back to false when it runs; the caller
 * decides when that is.
 */
package app.listener;

import com.seltalio.scaleup.activity.HomeActivity;

public class HomeResetFlagRunnable implements Runnable {
    public final HomeActivity activity;

    public HomeResetFlagRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
