package com.seltalio.scaleup.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.common.text.util.StringUtils;
import app.notes.database.NoteDatabaseHelper;
import app.data.ItemData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Runs on each broadcast it is registered for and sets one exact alarm per active reminder, each
 * aimed at ScaleUpReceiver with the reminder's id and title.
 */
public class BootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        SimpleDateFormat sdf;
        ArrayList<ItemData> reminders = new NoteDatabaseHelper(context).getActiveReminders();
        for (int i = 0; i < reminders.size(); i++) {
            Intent intentreminder = new Intent(context, ScaleUpReceiver.class);
            intentreminder.putExtra("notificationId", StringUtils.newBuilder("").append(reminders.get(i).contentId).toString());
            intentreminder.putExtra("notificationTitle", "" + reminders.get(i).subject);
            // The request code is the reminder's contentId, so each reminder keeps its own
            // PendingIntent and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminders.get(i).contentId, intentreminder, PendingIntent.FLAG_UPDATE_CURRENT);
            sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            String string_date = reminders.get(i).path;
            try {
                Date mDate = sdf.parse(string_date);
                long mTime = mDate.getTime();
                System.out.println("Date in milli :: " + mTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date date = null;
            // The alarm time comes from this parse, not the one above, so this pattern decides
            // when the alarm fires.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            try {
                date = sdf1.parse(reminders.get(i).path);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar cal = Calendar.getInstance();

            cal.setTime(date);


            // The trigger time is a wall-clock time, so an RTC alarm type is used
            AlarmManager alarmmanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // From API 23, setExactAndAllowWhileIdle still fires in Doze; setExact is the older
            // exact call. A repeating reminder repeats daily, as ReminderFragment sets it, and
            // ScaleUpReceiver picks its days.
            if (reminders.get(i).level != 0) {
                alarmmanager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmmanager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else {
                alarmmanager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
        }
    }
}
