/*
 * Does one of two jobs depending on the start intent. With a "notificationTitle" extra it handles
 * one reminder: it loads the note by "notificationId", deactivates level 0 or writes a next date
 * for levels 1 and 2, and posts a reminder notification that opens HomeActivity. Without that
 * extra it reads all active reminders and schedules a ScaleUpReceiver alarm for each. Trigger
 * times are parsed in "dd-MM-yyyy hh:mm a" by parseTimeMillis, which keeps the last good time in
 * lTime. Unlike ScaleUpReceiver, the reminder path checks neither count nor weekday.
 */
package com.seltalio.scaleup.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.receiver.ScaleUpReceiver;

import app.common.text.util.StringUtils;
import app.notes.database.NoteDatabaseHelper;
import app.data.ItemData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScaleUpService  extends Service {

    /**
     * Starts at 0 and keeps its value across calls, so within one scheduling loop a reminder whose
     * date fails to parse gets the previous reminder's time, or 0 if it is the first.
     */
    public long lTime;
    public Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {

        int sdk_version = Build.VERSION.SDK_INT;
        appContext = this;


		if(intent.hasExtra("notificationTitle")) {
            Context context = appContext;
            String cTitle = StringUtils.newBuilder("").append(intent.getExtras().getString("notificationTitle")).toString();
            String cnoteid = StringUtils.newBuilder("").append(intent.getExtras().getString("notificationId")).toString();
            NoteDatabaseHelper info_db = new NoteDatabaseHelper(context);
            ItemData reminder = info_db.getNoteByContentId(cnoteid);
            if (reminder != null) {
                // Store the next occurrence of the reminder
                if (reminder.level == 0) {
                    // A one-time reminder gets only updateReminderStatus with 0; cnoteid must
                    // parse as an int, and a failure here is not caught.
                    info_db.updateReminderStatus(0, Integer.parseInt(cnoteid));
                } else if (reminder.level == 1) {

                    NoteDatabaseHelper info_db2 = new NoteDatabaseHelper(context);
                  // Stored dates must match "dd-MM-yyyy hh:mm a" (12-hour clock with AM/PM), as DateUtils writes.
                  // Otherwise ParseException leaves the record unchanged.
                  SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                  String string_date = reminder.path;
                    try {
                      // The stored date is parsed only to check that it is valid; the next date
                      // counts from now, so a reminder handled at 09:05 is stored as 09:05 the
                      // next day, whatever time it held.
                      Date mDate = sdf.parse(string_date);
                      if (mDate != null) {
                              Calendar mCal = Calendar.getInstance();
                              mCal.add(Calendar.DATE, (1));
                                String mDate1 = sdf.format(mCal.getTime());
                                info_db2.updateReminder(1, 1, mDate1, Integer.parseInt(cnoteid));


                      }
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                  } else if (reminder.level == 2) {
                    NoteDatabaseHelper info_db2 = new NoteDatabaseHelper(context);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                    String string_date = reminder.path;
                    try {
                        Date mDate = sdf.parse(string_date);
                        if (mDate != null) {
                            Calendar mCal = Calendar.getInstance();
                            // Level 2 here moves one week from now, again with the current clock
                            // time. Levels 3 and up write nothing yet still get the notification
                            // below.
                            mCal.add(Calendar.DATE, (7));
                            String mDate1 = sdf.format(mCal.getTime());
                            info_db2.updateReminder(1, 2, mDate1, Integer.parseInt(cnoteid));
                            }
                        } catch (ParseException e1) {
                        e1.printStackTrace();
                    }



                }


                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String notes = cnoteid;
                // Request code 0 means all reminder notifications share one PendingIntent, and
                // FLAG_UPDATE_CURRENT points its "navigateFrom" at this note's id.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("navigateFrom", notes),
                        PendingIntent.FLAG_UPDATE_CURRENT);



                NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, "MyNotifications");

                mNotifyBuilder.setContentTitle("Reminder");
                mNotifyBuilder.setSmallIcon(R.drawable.alarm_icon);
                mNotifyBuilder.setContentText(cTitle);
                mNotifyBuilder.setAutoCancel(true);
                mNotifyBuilder.setContentIntent(pendingIntent);
                mNotifyBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                mNotifyBuilder.setPriority(Notification.PRIORITY_HIGH);

                if(sdk_version>=Build.VERSION_CODES.O){
                    android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel("Your_channel_id", "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                    mNotifyBuilder.setChannelId("Your_channel_id");
                }
                // Id 0 is also the one ScaleUpReceiver uses, so the newest reminder replaces
                // whichever one is showing.
                mNotificationManager.notify(0,mNotifyBuilder.build());


            }
        }
            else {
            ArrayList<ItemData> reminders =new ArrayList<ItemData>();
            NoteDatabaseHelper info_db = new NoteDatabaseHelper(appContext.getApplicationContext());
            // The list is read through the application context and replaces the empty list made
            // above.
            reminders = info_db.getActiveReminders();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                   // Schedule an alarm for every active reminder
                   for (int i = 0; i < reminders.size(); i++) {


                           Intent intentreminder = new Intent(appContext, ScaleUpReceiver.class);
                           intentreminder.putExtra("notificationId", StringUtils.newBuilder("").append(reminders.get(i).contentId).toString());
					intentreminder.putExtra("notificationTitle", "" + reminders.get(i).subject);
                           // The request code is the reminder's contentId, so each reminder has one
                           // PendingIntent, reused by both alarm calls below.
                           PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, reminders.get(i).contentId, intentreminder, PendingIntent.FLAG_UPDATE_CURRENT);
                           if (pendingIntent != null) {

                    AlarmManager alarmmanager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
                           if (sdk_version >= Build.VERSION_CODES.M) {
                        alarmmanager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,  parseTimeMillis(sdf, reminders.get(i).path), pendingIntent);
                    } else {
                        alarmmanager.setExact(AlarmManager.RTC_WAKEUP,  parseTimeMillis(sdf, reminders.get(i).path), pendingIntent);
                    }
                           // AlarmManager keeps one alarm per matching PendingIntent, so this call
                           // takes the place of the exact alarm just set: the reminder then fires
                           // about every 15 minutes from its stored time, and a start time already
                           // past fires soon after scheduling.
                           alarmmanager.setInexactRepeating(AlarmManager.RTC_WAKEUP, parseTimeMillis(sdf, reminders.get(i).path), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);

			}
                    }
        }

            // With START_NOT_STICKY the system does not restart a killed service with a null
            // intent, which the hasExtra call at the top would dereference.
            return Service.START_NOT_STICKY;
    }
    // Returns the parsed time, or the last successfully parsed time if parsing fails
    public final long parseTimeMillis(SimpleDateFormat sdf, String input) {
        String string_date = input;
        try {
            Date mDate = sdf.parse(string_date);
            long mTime = mDate.getTime();
            lTime = mTime;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lTime;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
