/*
 * Lets the user set, change or clear the reminder of one note, then writes it to the note
 * database, schedules or cancels an AlarmManager broadcast to ScaleUpReceiver, hands the result
 * back to the note screen and removes itself. newInstance fills the public fields and arguments.
 * onCreateView binds the views, fills the date and time text from reminderDateTime or from now,
 * mirrors repeatType in the checkboxes and wires the listeners. The pickers and dialogs write into
 * the visible text views, and saveReminder reads its date and time back from those views. The
 * static reminderEnabled flag and reminderRepeatState carry the on/off state between the toggle,
 * the delete icon and saveReminder.
 */
package com.seltalio.scaleup.fragment;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.autofill.AutofillValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.text.util.StringUtils;
import app.notes.database.NoteDatabaseHelper;
import app.util.DateUtils;
import app.util.FragmentNavigator;
import app.util.FragmentNavigator.SlideDirection;
import com.seltalio.scaleup.R;
import com.seltalio.scaleup.custombag.HelveticaRagularTextView;
import com.seltalio.scaleup.receiver.ScaleUpReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReminderFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * dateText and timeText hold the last picked values, but saveReminder takes its date and time
     * from the text views instead. reminderDateTime is the combined "date time" string that is
     * stored and handed back.
     */
    public String timeText, dateText, noteTitle, reminderDateTime;
    /**
     * Zero sends saveReminder down the clearing branch, and any other value down the scheduling
     * branch.
     */
    public int reminderRepeatState;
    /**
     * Repeat code matching the checkboxes: 1 daily, 2 weekdays, 3 weekends, 0 or anything else
     * none.
     */
    public int repeatType;
    public int noteId;
    /**
     * Starting values for the dialogs; pickerMonth is zero-based, as Calendar.MONTH and
     * DatePickerDialog both use.
     */
    public int pickerYear, pickerMonth, pickerDay, pickerHour, pickerMinute;
    /**
     * Picks the container: containernew for a new note, container otherwise, both for lookup and
     * for removal.
     */
    public boolean isNewNote = false;
    /**
     * Each onCreateView points them at its layout; toggleReminder and the delayed runnables reach
     * them through this fragment.
     */
    public HelveticaRagularTextView changeDateText, changeTimeText, reminderDateText, reminderTimeText, reminderToggleText;
    public ImageView doneImage, cancelImage;
    /**
     * Replaced with the current time each time a date or time dialog opens.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Static, so it is shared by every instance; toggleReminder flips it and onCreateView resets
     * it.
     */
    public static boolean reminderEnabled = true;
    @BindView(R.id.calendarview)
    public DatePicker calendarview;
    @BindView(R.id.linrepeatopt)
    public LinearLayout linrepeatopt;
    @BindView(R.id.imgdeletealarm)
    public ImageView imgdeletealarm;
    @BindView(R.id.timePicker)
    public TimePicker timePicker;
    @BindView(R.id.checkdaily)
    public CheckBox checkdaily;
    @BindView(R.id.checkweekday)
    public CheckBox checkweekday;
    @BindView(R.id.checkweekend)
    public CheckBox checkweekend;
    @BindView(R.id.checknever)
    public CheckBox checknever;
    @BindView(R.id.togglerepet)
    public Switch togglerepet;
    /**
     * Press plays on ACTION_DOWN and release on ACTION_UP in onTouch; release is reloaded each
     * time before it starts.
     */
    public Animation pressAnimation, releaseAnimation;
    public SharedPreferences preferences;

    /**
     * Reads the shown date and time. With reminderRepeatState nonzero it validates them, stores
     * them and sets alarms. With zero it clears the stored reminder and cancels the alarm. Either
     * way it reports to the open note screen and removes this fragment when it is on top.
     */
    public void saveReminder(String notetitle, int noteId) {

        // Read from the views, so the saved value is what the pickers, the restored text or
        // toggleReminder's placeholders last put there.
        dateText = reminderDateText.getText().toString();
        timeText = reminderTimeText.getText().toString();
        SlideDirection slideDirection = SlideDirection.NONE;
        if (this.reminderRepeatState != 0) {

            Date cDate;
            // The placeholders are the ones toggleReminder writes when the reminder is switched
            // off and then on again without picking anything; the fragment stays open after the
            // toast.
            if (dateText.equals("YYYY-MM-dd") || timeText.equals("HH:mm") || dateText.equals("") || timeText.equals("")) {
                Toast.makeText(getActivity(), this.getActivity().getResources().getString(R.string.select_date_and_time), Toast.LENGTH_SHORT).show();
                return;
            }

            // Joined with one space, e.g. "05-03-2030" and "02:05 PM" give "05-03-2030 02:05 PM",
            // the same three-part shape onCreateView splits apart.
            reminderDateTime = StringUtils.newBuilder("").append(dateText).append(" ").append(timeText).toString();
            cDate = DateUtils.parseDate(reminderDateTime);


            // A time already past only shows a toast: nothing is stored, no alarm is set and the
            // fragment stays open.
            if (new Date().after(cDate)) {
                Toast.makeText(getActivity(), this.getActivity().getResources().getString(R.string.select_proper_date_and_time), Toast.LENGTH_SHORT).show();
            } else {
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(cDate);
                // 0 none, 1 daily, 2 weekdays, 3 weekends. The box listeners keep at most one
                // checked, so the order of the tests only matters if that breaks.
                int dDaily = 0;
                if (checkdaily.isChecked()) {
                    dDaily = 1;
                } else if (checkweekday.isChecked()) {
                    dDaily = 2;
                } else if (checkweekend.isChecked()) {
                    dDaily = 3;
                }

                NoteDatabaseHelper noteDatabaseHelper = new NoteDatabaseHelper(getActivity());
                // Stores state 1 with the picked time first; the weekday and weekend branches
                // overwrite this row with their shifted time.
                noteDatabaseHelper.updateReminder(1, dDaily, reminderDateTime, noteId);
                noteDatabaseHelper.getReminderById(noteId);
                Intent intent = new Intent(getActivity(), ScaleUpReceiver.class);
                // The title extra takes the first argument and the database key takes the second.
                // Callers pass noteTitle and noteId in that order.
                intent.putExtra("notificationId", "" + noteId);
                intent.putExtra("notificationTitle", "" + notetitle);
                // Each note's saves share its id as request code (as BootReceiver's), so the system
                // hands back one PendingIntent; FLAG_UPDATE_CURRENT swaps in this note's extras,
                // and the alarm set below replaces any alarm already set with it.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), noteId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) this.getActivity().getSystemService(Context.ALARM_SERVICE);


                if (checkdaily.isChecked()) {

                    String.valueOf(checkdaily.getText());
                    am.set(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis(), pendingIntent);
                    // An alarm set with the same PendingIntent replaces the earlier one, so this
                    // repeating alarm overrides the one-shot set above.
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pendingIntent);
                } else if (checkweekday.isChecked()) {


                    try {
                        final Calendar c = Calendar.getInstance();
                        c.setTime(cDate);
                        // Locale.ENGLISH keeps the day names in English whatever the device
                        // language, so the comparisons with "Saturday" and "Sunday" hold.
                        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH); // the day of the week spelled out completely


                        // A weekend day moves on to the next Monday
                        if (simpleDateformat.format(cDate)
                                .equalsIgnoreCase("Saturday")) {
                            // E.g. a Saturday 09:00 pick becomes Monday 09:00; a Sunday pick moves
                            // one day; weekdays stay as picked.
                            c.add(Calendar.DATE, 2);

                        } else if (simpleDateformat.format(cDate)
                                .equalsIgnoreCase("Sunday")) {
                            c.add(Calendar.DATE, 1);

                        }

                        // Rebuilt from the shifted calendar, so the stored and returned value
                        // names the day the alarm first fires.
                        reminderDateTime = DateUtils.formatDate(c.getTime());
                        reminderDateTime += " " + DateUtils.formatTime(c.getTime());


                        noteDatabaseHelper.updateReminder(1, dDaily, reminderDateTime, noteId);
                        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
                        // Only the first firing is moved to a weekday. The interval is still 24
                        // hours; ScaleUpReceiver, seeing repeat 2, notifies on weekdays only.
                        am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
                                AlarmManager.INTERVAL_DAY, pendingIntent);


                    } catch (Exception e) {
                        // Any failure in this block is only printed; the row written before the
                        // block stays and the code still goes on to the toast and the hand-off.
                        e.printStackTrace();
                    }


                } else if (checkweekend.isChecked()) {
                    // Locale.ENGLISH again, so dayName always matches the English names tested
                    // below.
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH); // the day of the week spelled out completely
                    String dayName = simpleDateformat.format(cDate);

                    final Calendar c = Calendar.getInstance();
                    // Use the date set by the user.
                    c.setTime(cDate);

                    // A weekday moves on to the coming Saturday
                    if (dayName.equalsIgnoreCase("Monday")) {
                        // Each weekday moves to the coming Saturday, e.g. Wednesday plus 3 days;
                        // Saturday and Sunday stay as picked.
                        c.add(Calendar.DATE, 5);
                    } else if (dayName.equalsIgnoreCase("Tuesday")) {
                        c.add(Calendar.DATE, 4);
                    } else if (dayName.equalsIgnoreCase("Wednesday")) {
                        c.add(Calendar.DATE, 3);
                    } else if (dayName.equalsIgnoreCase("Thursday")) {
                        c.add(Calendar.DATE, 2);
                    } else if (dayName.equalsIgnoreCase("Friday")) {
                        c.add(Calendar.DATE, 1);
                    }

                    String.valueOf(checkweekend.getText());
                    // Like the weekday branch, the stored string is rebuilt so it names the
                    // shifted Saturday.
                    reminderDateTime = DateUtils.formatDate(c.getTime());
                    reminderDateTime += " " + DateUtils.formatTime(c.getTime());


                    noteDatabaseHelper.updateReminder(1, dDaily, reminderDateTime, noteId);
                    noteDatabaseHelper.getReminderById(noteId);

                    am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
                    // Daily too; ScaleUpReceiver, seeing repeat 3, notifies on weekends only.
                    am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, pendingIntent);

                } else {
                    // No repeat box checked: a single alarm at the picked time.
                    am.set(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis(), pendingIntent);
                }


                Toast.makeText(getActivity(), this.getActivity().getResources().getString(R.string.note_reminder), Toast.LENGTH_SHORT).show();
                // Hands back the on state, the repeat code and the possibly shifted time. When no
                // CreateNewNooteFragment instance is set, the update screen's instance is used.
                if (CreateNewNooteFragment.instance != null)
                    CreateNewNooteFragment.instance.setReminder(reminderRepeatState, dDaily, reminderDateTime);
                else
                    UpdatenoteFragment.instance.updateAlarm(reminderRepeatState, dDaily, reminderDateTime);

                // Only a fragment tagged "ReminderFragment" in the chosen container is removed, so
                // another fragment on top is left in place; SlideDirection.NONE gives no slide on
                // save.
                Fragment currentFragment = isNewNote ? getActivity().getSupportFragmentManager().findFragmentById(R.id.containernew) : getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                if (currentFragment != null) {
                    if (StringUtils.tagMatches(StringUtils.newBuilder(""), currentFragment.getTag(), "ReminderFragment")) {
                        FragmentNavigator fragmentNavigator = new FragmentNavigator();
                        FragmentActivity fragmentActivity = this.getActivity();
                        int fragmentContainer = isNewNote ? R.id.containernew : R.id.container;
                        fragmentNavigator.removeFragment(fragmentActivity, fragmentContainer, currentFragment, slideDirection);
                    }

                }

            }

        } else {

            // Clearing branch, reached with reminderRepeatState 0: by the toggle or by the delete
            // icon.
            NoteDatabaseHelper noteDatabaseHelper = new NoteDatabaseHelper(getActivity());

            final Calendar c = Calendar.getInstance();
            final int mYear = c.get(Calendar.YEAR); // current year
            final int mMonth = c.get(Calendar.MONTH) + 1; // current month
            final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
            final int mHour = c.get(Calendar.HOUR); // current hour
            final int mMinute = c.get(Calendar.MINUTE); // current minute
            StringUtils.newBuilder("").append(String.format("%02d", mDay)).append("-").append(String.format("%02d", mMonth)).append("-").append(mYear).append(" ").append(String.format("%02d", mHour)).append(":").append(String.format("%02d", mMinute)).toString();

            // Stores state 0 and repeat 0, with the current date and time as the stored value.
            noteDatabaseHelper.updateReminder(0, 0,
                    StringUtils.builderOf(DateUtils.formatDate(c.getTime()), " ").append(DateUtils.formatTime(c.getTime())).toString(),
                    noteId);

            Intent intent = new Intent(getActivity(), ScaleUpReceiver.class);
            // Same receiver class and request code noteId as when scheduling. PendingIntent
            // matching ignores extras, so this matches the saved one and cancel removes its alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), noteId, intent, 0);
            ((AlarmManager) this.getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);


            // Passes the repeatType and reminderDateTime fields. After the delete icon these are 0
            // and "", while after the toggle they keep their earlier values.
            if (CreateNewNooteFragment.instance != null)
                CreateNewNooteFragment.instance.setReminder(reminderRepeatState, repeatType, reminderDateTime);
            else
                UpdatenoteFragment.instance.updateAlarm(reminderRepeatState, repeatType, reminderDateTime);

            Fragment currentFragment = isNewNote ? getActivity().getSupportFragmentManager().findFragmentById(R.id.containernew) : getActivity().getSupportFragmentManager().findFragmentById(R.id.container);

            if (currentFragment != null) {
                if (StringUtils.tagMatches(StringUtils.newBuilder(""), currentFragment.getTag(), "ReminderFragment")) {
                    if (isNewNote) {
                        FragmentNavigator fragmentNavigator = new FragmentNavigator();
                        FragmentActivity fragmentActivity = this.getActivity();
                        int fragmentContainer = R.id.containernew;
                        fragmentNavigator.removeFragment(fragmentActivity, fragmentContainer, currentFragment, slideDirection);
                    } else {
                        FragmentNavigator fragmentNavigator = new FragmentNavigator();
                        FragmentActivity fragmentActivity = this.getActivity();
                        int fragmentContainer = R.id.container;
                        fragmentNavigator.removeFragment(fragmentActivity, fragmentContainer, currentFragment, slideDirection);
                    }

                }
            }


        }

    }

    /**
     * Cancel and the two date/time labels use SLIDE_LEFT_TO_RIGHT; Done goes through saveReminder,
     * which uses NONE.
     */
    @Override
    public void onClick(View view) {
        SlideDirection slideDirection = SlideDirection.SLIDE_LEFT_TO_RIGHT;
        Fragment currentFragment;
        switch (view.getId()) {
            // Cancel removes the fragment without saving anything or touching alarms.
            case R.id.imgCancelNoote:
                currentFragment = isNewNote ? getActivity().getSupportFragmentManager().findFragmentById(R.id.containernew) : getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                if (currentFragment != null) {
                    if (StringUtils.tagMatches(StringUtils.newBuilder(""), currentFragment.getTag(), "ReminderFragment")) {
                        if (isNewNote) {
                            FragmentNavigator fragmentNavigator = new FragmentNavigator();
                            FragmentActivity fragmentActivity = this.getActivity();
                            int fragmentContainer = R.id.containernew;
                            fragmentNavigator.removeFragment(fragmentActivity, fragmentContainer, currentFragment, slideDirection);
                            break;
                        } else {
                            FragmentNavigator fragmentNavigator = new FragmentNavigator();
                            FragmentActivity fragmentActivity = this.getActivity();
                            int fragmentContainer = R.id.container;
                            fragmentNavigator.removeFragment(fragmentActivity, fragmentContainer, currentFragment, slideDirection);
                            break;
                        }

                    }
                }
                break;
            case R.id.imgDone:
                // Uses the fields set by newInstance or restored from the arguments.
                saveReminder(noteTitle, noteId);
                break;
            case R.id.tvChangeReminderDate:
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                dateText = simpleDateFormat.format(calendar.getTime());

                // Reset to now so the dialog opens on today rather than on the date shown.
                calendar = Calendar.getInstance();
                pickerYear = calendar.get(Calendar.YEAR);
                // Zero-based month, as the DatePickerDialog constructor expects.
                pickerMonth = calendar.get(Calendar.MONTH);
                pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this.getActivity(), (new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear starts at 0, so month index 0 becomes "01". The result reads
                        // day-month-year, as DateUtils reads it.
                        dateText = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", monthOfYear + 1) + "-" + year;
                        reminderDateText.setText(dateText);
                        reminderDateText.setTextColor(getActivity().getResources().getColor(R.color.view));
                    }
                }), pickerYear, pickerMonth, pickerDay);
                datePickerDialog.show();
                break;
            case R.id.tvChangeReminderTime:
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                timeText = simpleTimeFormat.format(calendar.getTime());
                calendar = Calendar.getInstance();
                // HOUR_OF_DAY gives 0 to 23; the false flag below makes the dialog show a 12-hour
                // clock.
                pickerHour = calendar.get(Calendar.HOUR_OF_DAY);
                pickerMinute = calendar.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(this.getActivity(), (new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        // Writes 12-hour "hh:mm a", as the dialog shows it: hour 14, minute 5 gives
                        // "02:05 PM", and hour 0 gives "12:.. AM".
                        timeText = String.format("%02d", hourOfDay % 12 == 0 ? 12 : hourOfDay % 12) + ":" + String.format("%02d", minute) + (hourOfDay < 12 ? " AM" : " PM");
                        reminderTimeText.setText(timeText);
                        reminderTimeText.setTextColor(getActivity().getResources().getColor(R.color.view));

                    }
                }), pickerHour, pickerMinute, false);
                // The last case, so falling out of the switch needs no break.
                timePickerDialog.show();
        }
    }

    /**
     * The framework needs a public no-argument constructor to rebuild the fragment; its fields
     * then come from the arguments in onCreateView.
     */
    public ReminderFragment() {
        new SimpleDateFormat("dd-MM-yyyy");
    }

    /**
     * Sets the fields directly for the first display and also stores them in the arguments.
     * createdDate and colorName go into neither.
     */
    public static ReminderFragment newInstance(String createdDate, int noteId, String noteTitle, String colorName, int reminderType, int repeatType, String reminderDateTime, boolean isNewNote) {
        ReminderFragment transitionFragment = new ReminderFragment();
        transitionFragment.noteTitle = noteTitle;
        transitionFragment.reminderRepeatState = reminderType;
        transitionFragment.repeatType = repeatType;
        transitionFragment.noteId = noteId;
        transitionFragment.reminderDateTime = reminderDateTime;
        transitionFragment.isNewNote = isNewNote;
        // Kept in the arguments too, which the framework hands back when it rebuilds the fragment.
        Bundle args = new Bundle();
        args.putString("noteTitle", noteTitle); args.putInt("reminderType", reminderType); args.putInt("repeatType", repeatType);
        args.putInt("noteId", noteId); args.putString("reminderDateTime", reminderDateTime); args.putBoolean("isNewNote", isNewNote);
        transitionFragment.setArguments(args);
        return transitionFragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bound before any @BindView field is used below, since ButterKnife fills them from this
        // view.
        View inflate = inflater.inflate(R.layout.fragment_reminder, container, false);
        ButterKnife.bind(this, inflate);
        // Rebuilt by the framework (rotation, process restore), the fragment takes newInstance's
        // values back from its arguments.
        if (savedInstanceState != null) {
            Bundle args = getArguments();
            noteTitle = args.getString("noteTitle"); reminderRepeatState = args.getInt("reminderType"); repeatType = args.getInt("repeatType");
            noteId = args.getInt("noteId"); reminderDateTime = args.getString("reminderDateTime"); isNewNote = args.getBoolean("isNewNote");
        }


        preferences = this.getActivity().getSharedPreferences("myPreferenceKey", Context.MODE_PRIVATE);
        preferences.edit();

        // These views are looked up by hand rather than by ButterKnife, from the same inflated
        // layout.
        doneImage = inflate.findViewById(R.id.imgDone);
        changeDateText = inflate.findViewById(R.id.tvChangeReminderDate);
        changeTimeText = inflate.findViewById(R.id.tvChangeReminderTime);
        reminderDateText = inflate.findViewById(R.id.tvReminderBottomDate);
        reminderTimeText = inflate.findViewById(R.id.tvReminderBottomTime);
        reminderToggleText = inflate.findViewById(R.id.tvOnOffReminder);
        cancelImage = inflate.findViewById(R.id.imgCancelNoote);
        /**
         * Animation
         */
        pressAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_press);
        releaseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
        /*
          Set min date in Calender
         */
        calendarview.setMinDate(Calendar.getInstance().getTime().getTime());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Autofill with a date value exists only from API 26, hence the version check.
            timePicker.autofill(AutofillValue.forDate(new Date().getTime()));
        }


        calendarview.getDayOfMonth();
        calendarview.getMonth();
        calendarview.getYear();
        // Use 12-hour format.
        timePicker.setIs24HourView(Boolean.FALSE);
        // Time value change listener.

        this.timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                // Turns 24-hour picker values into 12-hour text: hour 14, minute 5 gives "14:5",
                // which parses with "H:mm" and formats as "02:05 PM" (marker text follows the
                // US locale, as DateUtils reads it).
                timeText = hourOfDay + ":" + minute;
                String timeValue = timeText;
                String dateTime = "";
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("H:mm");
                    Date parsedTime = simpleDateFormat.parse(timeValue);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm aa", Locale.US);
                    dateTime = sdf2.format(parsedTime);
                } catch (Exception e) {
                    // An unparsable time leaves the text empty
                }

                timeText = dateTime;

                reminderTimeText.setText(timeText);
            }
        });

        // Only on API 26 and up does the inline calendar update the date text; below that only the
        // date dialog does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.calendarview.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @SuppressLint("SetTextI18n")
                public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    String strDate;
                    String strDate2;
                    // Day and month are padded to two digits: day 7, month index 2, year 2030
                    // gives "07-03-2030".
                    if (dayOfMonth <= 9) {
                        strDate = StringUtils.newBuilder("0").append(String.valueOf(dayOfMonth)).toString();
                    } else {
                        strDate = String.valueOf(dayOfMonth);
                    }
                    int month = monthOfYear + 1;
                    if (month <= 9) {
                        strDate2 = StringUtils.newBuilder("0").append(String.valueOf(month)).toString();
                    } else {
                        strDate2 = String.valueOf(month);
                    }


                    dateText = strDate + "-" + strDate2 + "-" + year;
                    reminderDateText.setText(dateText);
                }
            });
        }
        String strDateEdite = "";
        String StrTimeEdite = "";
        String StrAMPMEdite = "";
        // A stored value is split on spaces into date, time and AM/PM, e.g. "05-03-2030 02:05 PM".
        // With fewer than three parts the three edit strings stay empty and so does the shown
        // text.
        if (!DateUtils.isEmpty(reminderDateTime)) {

            String[] splitArr = reminderDateTime.contains(" ") ? reminderDateTime.split(" ") : null;

            if (splitArr != null && splitArr.length > 2) {
                strDateEdite = splitArr[0];
                StrTimeEdite = splitArr[1];
                StrAMPMEdite = splitArr[2];
                dateText = "" + splitArr[0];
                timeText = StringUtils.join(splitArr[1], " ", splitArr[2]);
            }
        } else {
            // With nothing stored, now is shown as the default date and time.
            dateText = DateUtils.formatDate(calendar.getTime());
            timeText = DateUtils.formatTime(calendar.getTime());

            /**
             *           change set date time
             */
            reminderDateText.setText(dateText);
            reminderTimeText.setText(timeText);
        }
        // Registered before the repeat switch below, so restoring a repeat type also runs the
        // slide-down. Hiding waits 300 ms so the slide-up plays before the options go.
        this.togglerepet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    linrepeatopt.setVisibility(View.VISIBLE);
                    linrepeatopt.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down));
                } else {
                    linrepeatopt.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up));
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            linrepeatopt.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            }
        });
        // Shows the off style, then sets reminderRepeatState to 1, so Done without touching the
        // toggle still takes saveReminder's scheduling branch.
        if (reminderRepeatState == 0) {
            reminderToggleText.setBackgroundResource(R.drawable.circle_off);
            reminderToggleText.setText(this.getActivity().getResources().getString(R.string.on));
            imgdeletealarm.setVisibility(View.GONE);
            reminderEnabled = false;
            reminderRepeatState = 1;
        } else {
            // The reminder is on: the date and time parsed above are shown in black.
            imgdeletealarm.setVisibility(View.VISIBLE);
            reminderToggleText.setBackgroundResource(R.drawable.circle_on);
            reminderToggleText.setText(this.getActivity().getResources().getString(R.string.off));
            reminderEnabled = true;

            reminderDateText.setText(strDateEdite);
            reminderTimeText.setText(StrTimeEdite + " " + StrAMPMEdite);

            reminderDateText.setTextColor(getActivity().getResources().getColor(R.color.black));
            reminderTimeText.setTextColor(getActivity().getResources().getColor(R.color.black));
        }

        // Runs after the togglerepet listener is set but before the box listeners, so the boxes
        // set here do not clear one another.
        switch (this.repeatType) {
            case 1:
                checkdaily.setChecked(true);
                checkweekday.setChecked(false);
                checkweekend.setChecked(false);
                togglerepet.setChecked(true);
                break;
            case 2:
                checkdaily.setChecked(false);
                checkweekday.setChecked(true);
                checkweekend.setChecked(false);
                togglerepet.setChecked(true);
                break;
            case 3:
                checkdaily.setChecked(false);
                checkweekday.setChecked(false);
                checkweekend.setChecked(true);
                togglerepet.setChecked(true);
                break;
            case 0:
            default:
                checkdaily.setChecked(false);
                checkweekday.setChecked(false);
                checkweekend.setChecked(false);
                togglerepet.setChecked(false);
                break;
        }

        // The toggle and delete icon use touch so they can animate on press; the other views use
        // plain clicks.
        this.reminderToggleText.setOnTouchListener(this);
        imgdeletealarm.setOnTouchListener(this);
        doneImage.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        changeDateText.setOnClickListener(this);
        changeTimeText.setOnClickListener(this);
        // Checking one box clears the other three. Unchecking a box clears nothing, so all may end
        // up unchecked, which saveReminder treats as no repeat.
        checkdaily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    checknever.setChecked(false);
                    checkweekday.setChecked(false);
                    checkweekend.setChecked(false);

                }
            }
        });

        // Checking "never" clears the three repeat boxes, so saveReminder sees dDaily 0 and sets a
        // single alarm.
        checknever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    checkdaily.setChecked(false);
                    checkweekday.setChecked(false);
                    checkweekend.setChecked(false);

                }
            }
        });


        checkweekday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    checknever.setChecked(false);
                    checkdaily.setChecked(false);
                    checkweekend.setChecked(false);

                }
            }
        });


        checkweekend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    checknever.setChecked(false);
                    checkweekday.setChecked(false);
                    checkdaily.setChecked(false);

                }
            }
        });


        return inflate;
    }

    /**
     * Off shows grey placeholders and sets state 0, so saveReminder cancels. On sets state 1 but
     * leaves the placeholders, so saveReminder refuses until a date and time are picked again.
     */
    public void toggleReminder() {
        if (reminderEnabled) {
            reminderToggleText.setBackgroundResource(R.drawable.circle_off);
            reminderToggleText.setText(getActivity().getResources().getString(R.string.on));
            reminderEnabled = false;
            reminderRepeatState = 0;
            reminderDateText.setText("YYYY-MM-dd");
            reminderTimeText.setText("HH:mm");
            reminderDateText.setTextColor(getActivity().getResources().getColor(R.color.grey_400));
            reminderTimeText.setTextColor(getActivity().getResources().getColor(R.color.grey_400));

        } else {
            reminderToggleText.setBackgroundResource(R.drawable.circle_on);
            reminderToggleText.setText(this.getActivity().getResources().getString(R.string.off));
            reminderEnabled = true;
            reminderRepeatState = 1;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int id = v.getId();
        // Touches on any other view are consumed without effect.
        if (id != R.id.imgdeletealarm) {
            if (id != R.id.tvOnOffReminder) {
                return true;
            }
            // Press animation on touch down; move and cancel events are consumed and ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                reminderToggleText.startAnimation(pressAnimation);
                return true;
            } else if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            } else {
                // On release the toggle runs 400 ms later, so the release animation plays first;
                // this path ends at the final return true.
                releaseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
                reminderToggleText.startAnimation(releaseAnimation);
                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        toggleReminder();
                    }
                };

                handler.postDelayed(r, 400);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            imgdeletealarm.startAnimation(pressAnimation);
            return true;
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        } else {
            // Delete: after 400 ms the toggle runs, then the state is forced off whatever the
            // toggle did.
            releaseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
            imgdeletealarm.startAnimation(releaseAnimation);
            Handler handler2 = new Handler();
            final Runnable r2 = new Runnable() {
                public void run() {
                    toggleReminder();
                    ReminderFragment.reminderEnabled = false;
                    ReminderFragment.this.reminderRepeatState = 0;
                    ReminderFragment.this.repeatType = 0;
                    ReminderFragment.this.reminderDateTime = "";
                    ReminderFragment.this.reminderDateText.setText("dd-MM-YYYY");
                    ReminderFragment.this.reminderTimeText.setText("HH:mm");
                    // With reminderRepeatState now 0, saveReminder clears the stored reminder,
                    // cancels the alarm, hands back 0, 0 and "", and removes the fragment.
                    saveReminder(noteTitle, noteId);
                }
            };
            handler2.postDelayed(r2, 400);
            return true;
        }

        return true;
    }
}
