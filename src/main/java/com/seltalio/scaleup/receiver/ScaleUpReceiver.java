/*
 * Handles a reminder alarm broadcast: it reads the note named by the "notificationId" extra,
 * decides from the note's count, its level and today's weekday whether to notify, stores the
 * reminder's next occurrence, then posts a high-priority notification that opens HomeActivity. A
 * broadcast without the "notificationTitle" extra does nothing at all. The stored date in the
 * note's path is read and written only through DateUtils here, so it has to stay in the format
 * those helpers use.
 */
package com.seltalio.scaleup.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;

import app.notes.database.NoteDatabaseHelper;
import app.data.ItemData;
import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScaleUpReceiver extends BroadcastReceiver {

    public String title = "";
    public String notificationId = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isreminder;

        if (intent.hasExtra("notificationTitle")) {

            title = intent.getExtras().getString("notificationTitle");
            notificationId = intent.getExtras().getString("notificationId");
            NoteDatabaseHelper db = new NoteDatabaseHelper(context);
            ItemData note = db.getNoteByContentId(notificationId);
            Calendar cal = Calendar.getInstance();
            // This is the weekday of the moment the alarm fires, not of the time stored in the
            // note.
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            // Levels 0 and 1 always notify; level 2 only on weekdays, level 3 only on weekends
            isreminder = false;
            // Only a note whose count is 1 can notify; a missing note, any other count, or a level
            // outside 0 to 3 leaves isreminder false. For example a level 2 note firing on a
            // Saturday is skipped, while the same note firing on a Wednesday notifies.
            if (note != null) {
                if (note.count == 1) {
                    if (note.level != 1 && note.level != 0) {
                        if (note.level == 2) {
                            if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
                                isreminder = false;
                            } else
                                isreminder = true;
                        } else if (note.level == 3) {
                            if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
                                isreminder = true;
                            } else
                                isreminder = false;
                        }
                    } else
                        isreminder = true;
                } else
                    isreminder = false;
            }
            if (isreminder) {

                String ctitle = title;
                String cnoteid = notificationId;


                // The note is read a second time by the copied id; only a non-null result updates
                // the record and posts the notification.
                NoteDatabaseHelper info_db = new NoteDatabaseHelper(context);
                // Request code for the content PendingIntent. It stays 0 and the intents differ
                // only in extras, so every reminder notification shares one PendingIntent, and
                // FLAG_UPDATE_CURRENT rewrites its "navigateFrom" to the latest note id.
                int glo_id = 0;
                ItemData reminders = info_db.getNoteByContentId(cnoteid);
                if (reminders != null) {
                    // Store the next occurrence of the reminder
                    if (reminders.level == 0) {
                        // A one-time reminder gets only updateReminderStatus with 0 and no next
                        // date; cnoteid must parse as an int, and here no try block surrounds that
                        // parse.
                        info_db.updateReminderStatus(0, Integer.parseInt(cnoteid));
                    } else if (reminders.level == 1) {
                        NoteDatabaseHelper info_db2 = new NoteDatabaseHelper(context);
                        try {
                            // Level 1 adds one day to the stored time and keeps its clock time, so
                            // 08:30 on a Tuesday becomes 08:30 on Wednesday. A null parse leaves
                            // the record as it is, and any exception, a non-numeric id included,
                            // is printed and dropped.
                            Date mDate = DateUtils.parseDate(reminders.path);
                            if (mDate != null) {
                                Calendar mCal = Calendar.getInstance();
                                mCal.setTime(mDate);
                                mCal.add(Calendar.DATE, (1));
                                String date_new = DateUtils.formatDate(mCal.getTime()) + " " + DateUtils.formatTime(mCal.getTime());
                                info_db2.updateReminder(1, 1, date_new, Integer.parseInt(cnoteid));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (reminders.level == 2) {
                        NoteDatabaseHelper info_db2 = new NoteDatabaseHelper(context);

                        try {
                            Date mDate = DateUtils.parseDate(reminders.path);
                            if (mDate != null) {

                                Calendar mCal = Calendar.getInstance();
                                mCal.setTime(mDate);
                                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                String dow = simpleDateformat.format(mDate);
                                // Level 2 skips weekends: Friday +3 and Saturday +2 land on
                                // Monday, and every other day moves +1. The day name is English
                                // whatever the device language, like the names compared below.
                                if (dow.equalsIgnoreCase("Friday")) {
                                    mCal.add(Calendar.DATE, (3));

                                } else if (dow.equalsIgnoreCase("Saturday")) {
                                    mCal.add(Calendar.DATE, (2));
                                } else {
                                    mCal.add(Calendar.DATE, (1));
                                }


                                String date_new = DateUtils.formatDate(mCal.getTime()) + " " + DateUtils.formatTime(mCal.getTime());
                                info_db2.updateReminder(1, 2, date_new, Integer.parseInt(cnoteid));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (reminders.level == 3) {
                        NoteDatabaseHelper info_db2 = new NoteDatabaseHelper(context);

                        try {
                            Date mDate = DateUtils.parseDate(reminders.path);
                            if (mDate != null) {

                                Calendar mCal = Calendar.getInstance();
                                mCal.setTime(mDate);
                                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                String dow = simpleDateformat.format(mDate);
                                // Level 3 moves to the next weekend day and keeps the clock time:
                                // Monday to Thursday land on the coming Saturday (Monday +5,
                                // Thursday +2), Friday and Saturday move one day to Saturday and
                                // Sunday, and Sunday +6 lands on the next Saturday.
                                if (dow.equalsIgnoreCase("Monday")) {
                                    mCal.add(Calendar.DATE, (5));

                                } else if (dow.equalsIgnoreCase("Tuesday")) {
                                    mCal.add(Calendar.DATE, (4));
                                } else if (dow.equalsIgnoreCase("Wednesday")) {
                                    mCal.add(Calendar.DATE, (3));

                                } else if (dow.equalsIgnoreCase("Thursday")) {
                                    mCal.add(Calendar.DATE, (2));
                                } else if (dow.equalsIgnoreCase("Friday") || dow.equalsIgnoreCase("Saturday")) {
                                    mCal.add(Calendar.DATE, (1));
                                } else if (dow.equalsIgnoreCase("Sunday")) {
                                    mCal.add(Calendar.DATE, (6));
                                }


                                String date_new = DateUtils.formatDate(mCal.getTime()) + " " + DateUtils.formatTime(mCal.getTime());
                                info_db2.updateReminder(1, 3, date_new, Integer.parseInt(cnoteid));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // All four level branches end here, whether or not the date update succeeded.
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    String notes = cnoteid;
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, glo_id,
                            new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("navigateFrom", notes),
                            PendingIntent.FLAG_UPDATE_CURRENT);


                    // The "MyNotifications" channel id holds only below Android 8.0, where
                    // channels are ignored and setPriority and setDefaults decide how the
                    // notification appears; on 8.0 and up it is replaced below.
                    NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, "MyNotifications");

                    mNotifyBuilder.setContentTitle("Reminder");
                    mNotifyBuilder.setSmallIcon(R.drawable.alarm_icon);
                    mNotifyBuilder.setContentText(ctitle);
                    mNotifyBuilder.setAutoCancel(true);
                    mNotifyBuilder.setContentIntent(pendingIntent);
                    mNotifyBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                    mNotifyBuilder.setPriority(Notification.PRIORITY_HIGH);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        // The channel is created before every notification; creating one whose id
                        // already exists does not reset the importance the user chose for it.
                        NotificationChannel notificationChannel = new NotificationChannel("Your_channel_id", "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                        mNotifyBuilder.setChannelId("Your_channel_id");
                    }
                    // The id is always 0, the same id ScaleUpService uses, so a new reminder
                    // notification replaces any one still showing.
                    mNotificationManager.notify(0, mNotifyBuilder.build());
                }
            }
        }
    }

}
