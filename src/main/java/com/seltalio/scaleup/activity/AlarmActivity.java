/*
 * Shows an alarm screen over the lock screen. It plays the device's default alarm sound, spins an
 * image, and shows the message passed in the launching intent along with the current time. The
 * player is started in onCreate and shared with onClick and onDestroy, which stop and release it.
 * Tapping the dismiss area closes the screen; tapping the open area also launches HomeActivity
 * first.
 */
package com.seltalio.scaleup.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.custombag.HelveticaRagularTextView;

import java.util.Calendar;

public class AlarmActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView imageView;
    public Animation animation;
    public String message;
    public MediaPlayer player;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_view);
        // These flags let the window appear over the keyguard, dismiss a non-secure keyguard and
        // wake the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();

        // Without the extra, message stays null.
        if (bundle != null && bundle.containsKey("message"))
            message = bundle.getString("message");

        // Plays the default alarm sound until one of the two buttons stops and releases it, or the
        // screen is destroyed (back key or the system).
        player = MediaPlayer.create(AlarmActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        player.start();
        getSupportActionBar().hide();

        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_alarm_view);

        imageView = (ImageView) findViewById(R.id.imgAlarm);

        HelveticaRagularTextView txtCancel = (HelveticaRagularTextView) findViewById(R.id.txtCancel);
        HelveticaRagularTextView txtOpen = (HelveticaRagularTextView) findViewById(R.id.txtOpen);
        TextView txtMessage = (HelveticaRagularTextView) findViewById(R.id.txtMessage);
        TextView txtTime = (HelveticaRagularTextView) findViewById(R.id.txtTime);
        RelativeLayout rltDismiss = (RelativeLayout) findViewById(R.id.rltDismiss);
        RelativeLayout rltOpen = (RelativeLayout) findViewById(R.id.rltOpen);
        imageView.startAnimation(animation);
        Calendar calendar = Calendar.getInstance();
        // HOUR is the 12-hour field, running 0 to 11, with AM_PM choosing the suffix, so 12:07 in
        // the afternoon reads 00:07 PM.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);

        int amPm = calendar.get(Calendar.AM_PM);
        String amPmText;
        if (amPm == Calendar.AM)
            amPmText = "AM";
        else
            amPmText = "PM";

        txtMessage.setText(new StringBuilder().append("").append(message).toString());
        // Each part is zero-padded to two digits, so 9:05 in the evening shows as 09:05 PM.
        txtTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute) + " " + amPmText);

        rltDismiss.setOnClickListener(this);
        rltOpen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the two areas registered above reach a case; any other view returns before finish.
        switch (v.getId()) {
            case R.id.rltDismiss:
            {
                if (player != null) {
                    player.stop();
                    player.release();
                }
            }
                break;
            case R.id.rltOpen:
            {
                if (player != null) {
                    player.stop();
                    player.release();
                }
                // The sound is stopped before HomeActivity starts, and this screen then finishes
                // below.
                Intent intent = new Intent(AlarmActivity.this, HomeActivity.class);
                startActivity(intent);

            }
            break;
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // release() also stops playback; a second release after a button's is harmless.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
