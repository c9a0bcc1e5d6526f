/*
 * Dialog click handler that passes the list position captured at construction to
 * HomeActivity.requestOverlayPermission, whichever button was pressed.
 */
package app.listener;

import android.content.DialogInterface;

import com.seltalio.scaleup.activity.HomeActivity;

public class HomeDeleteAtPositionListener implements DialogInterface.OnClickListener {

    public final HomeActivity activity;
    public final int position;

    public HomeDeleteAtPositionListener(HomeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.requestOverlayPermission(this.position);
    }
}
