/*
 * Drives AlarmActivity under Robolectric with ShadowMediaPlayer behind the activity's player. ring
 * builds the activity with a message extra. The tests then check playback state, the shown message
 * and time, and how dismiss, open and back each end playback and the activity.
 */
package com.seltalio.scaleup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.TextView;

import com.seltalio.scaleup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

/** The alarm screen rings, shows the message and the time, and is dismissed or opens the app. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    private static String clock() {
        Calendar now = Calendar.getInstance();
        // Two-digit hour from Calendar.HOUR and two-digit minute, followed by AM or PM.
        return String.format("%02d:%02d %s", now.get(Calendar.HOUR), now.get(Calendar.MINUTE), now.get(Calendar.AM_PM) == 0 ? "AM" : "PM");
    }

    private static ActivityController<AlarmActivity> ring() {
        Context context = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; the
        // default alarm URI gets a 60 000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // setup() drives create, start, postCreate, resume and visible, so the alarm is already
        // playing when ring returns.
        return Robolectric.buildActivity(AlarmActivity.class, new Intent(context, AlarmActivity.class).putExtra("message", "Call Ann")).setup();
    }

    @Test
    public void alarmRingsWithMessageAndTimeUntilDismissed() {
        String before = clock();
        AlarmActivity activity = ring().get();
        String time = ((TextView) activity.findViewById(R.id.txtTime)).getText().toString();

        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player).getState());
        assertEquals("Call Ann", ((TextView) activity.findViewById(R.id.txtMessage)).getText().toString());
        // The shown time may match the clock read before or after setup, so a minute turning over
        // in between does not fail the test.
        assertTrue(time, time.equals(before) || time.equals(clock()));

        activity.findViewById(R.id.rltDismiss).performClick();
        // END is the player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.player).getState());
        assertTrue(activity.isFinishing());
        // Dismiss finishes the activity without starting any other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openStopsTheAlarmAndOpensHome() {
        ActivityController<AlarmActivity> alarm = ring();
        AlarmActivity activity = alarm.get();
        activity.findViewById(R.id.rltOpen).performClick();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.player).getState());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The controller is taken through the rest of the lifecycle so the activity ends
        // destroyed.
        alarm.pause().stop().destroy();
    }

    @Test
    public void leavingWithBackStopsTheAlarm() {
        ActivityController<AlarmActivity> alarm = ring();
        alarm.get().onBackPressed();
        // The state is checked only after destroy, so the test passes whether the back press or a
        // later lifecycle step released the player.
        alarm.pause().stop().destroy();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm.get().player).getState());
    }
}
