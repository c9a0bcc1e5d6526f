/*
 * Shows one saved note read-only: createInstance packs its text, priority colour name, reminder
 * flag and date strings into the arguments Bundle, and onCreateView unpacks them, binds the views
 * and fills them in. Dates go through setDateText, which uses daysBetween to label them Today,
 * Tomorrow or with a full date before the time. The note's HTML is rendered into areTextView. Five
 * priority swatches are coloured from the priority_color_key1 to priority_color_key5 entries that
 * PriorityDragFragment stores in the same preferences file, and the swatch matching the note's
 * priority is resized. The cancel icon removes the fragment from the activity's container with a
 * sliding transition.
 */
package app.notes.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.chinalwb.are.render.AreTextView;
import com.seltalio.scaleup.R;
import com.seltalio.scaleup.custombag.HelveticaRagularTextView;
import com.seltalio.scaleup.custombag.SquareImageView;
import app.util.DateUtils;
import app.util.FragmentNavigator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NoteInfoFragment extends Fragment {

    public ImageView reminderIcon;
    public HelveticaRagularTextView contentView, lastUpdatedView, reminderDateView;
    public ImageView cancelButton;
    public SquareImageView priorityView1, priorityView2, priorityView3, priorityView4, priorityView5;
    public AreTextView areTextView;
    public RelativeLayout reminderLayout;
    /**
     * Set to this in onCreateView so the cancel listener, an anonymous class in which this means
     * the listener, can hand the fragment to removeFragment.
     */
    public NoteInfoFragment noteFragment;
    public String noteText, reminderDate, lastUpdated;
    public String priority;
    /**
     * 0 means the note has no reminder; any other value shows the reminder row and its date.
     */
    public int reminderSet = 0;
    /**
     * Static, so every instance shares the store last assigned in onCreateView;
     * PriorityDragFragment writes the colour keys read here to the same file.
     */
    public static SharedPreferences prefs;

    /**
     * Values travel in the arguments Bundle, which the framework keeps, so a fragment it re-creates
     * through the empty constructor shows the same note; onCreateView reads them into the fields.
     */
    public static NoteInfoFragment createInstance(String lastUpdated,  int index, String text,
                                                  String priority, int reminderSet, String reminderDate)
    {

        NoteInfoFragment fragment = new NoteInfoFragment();
        Bundle args = new Bundle();
        args.putString("text", text); args.putString("priority", priority); args.putInt("reminderSet", reminderSet);
        args.putString("lastUpdated", lastUpdated); args.putString("reminderDate", reminderDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        noteFragment = this;
        // Read without a null check, so the fragment has to be built through createInstance; one
        // made by calling the constructor directly has no arguments Bundle.
        Bundle args = getArguments();
        noteText = args.getString("text"); priority = args.getString("priority"); reminderSet = args.getInt("reminderSet");
        lastUpdated = args.getString("lastUpdated"); reminderDate = args.getString("reminderDate");

        prefs = getActivity().getSharedPreferences("myPreferenceKey", Context.MODE_PRIVATE);
        prefs.edit();

        reminderIcon = rootView.findViewById(R.id.imgIsReminderSet);
        cancelButton = rootView.findViewById(R.id.imgCancelNoote);
        lastUpdatedView = rootView.findViewById(R.id.lastUpdatedDate);
        reminderDateView = rootView.findViewById(R.id.reminderDate);
        contentView = rootView.findViewById(R.id.nooteContentInfo);
        areTextView  = rootView.findViewById(R.id.areTextView);
        priorityView1 = rootView.findViewById(R.id.viewPriority1);
        priorityView2 = rootView.findViewById(R.id.viewPriority2);
        priorityView3 = rootView.findViewById(R.id.viewPriority3);
        priorityView4 = rootView.findViewById(R.id.viewPriority4);
        priorityView5 = rootView.findViewById(R.id.viewPriority5);
        reminderLayout = rootView.findViewById(R.id.rltReminderDate);

        // With no reminder the icon shows the disabled alarm and the date row is removed from
        // layout (GONE), so reminderDate is never parsed in that case.
        if (reminderSet == 0) {
            reminderIcon.setImageResource(R.drawable.alarm_disable);
            reminderLayout.setVisibility(View.GONE);
        } else {
            reminderIcon.setImageResource(R.drawable.alarm_inactive);
            reminderLayout.setVisibility(View.VISIBLE);
            setDateText(reminderDateView, reminderDate);
        }
        // The last-updated date is formatted on every call, whatever the reminder state.
        setDateText(lastUpdatedView, lastUpdated);

        // contentView gets the raw string, while areTextView below gets the same text rendered as
        // HTML.
        contentView.setText(noteText);
        // Render the note's HTML with the editor library's image getter and tag handler.
        Context context = d.c.a.g.a.a_2.a = areTextView.g;
        areTextView.setText(d.c.a.g.a.a_2.b(noteText, 1, new d.c.a.m.a_2(context,
                areTextView), new d.c.a.m.b_2()));

        // Six names, but the loop stops one short, so "primary" is never read and only five
        // swatches are filled.
        String[] colors = {"purple", "red", "green", "orange", "yellow", "primary",};

        // Slot i + 1 maps to priorityViewN in order, so stored key 1 colours the first swatch and
        // key 5 the last.
        for (int i = 0; i < colors.length - 1; i++) {
            // Example: i = 2 reads priority_color_key3 and falls back to "green" if
            // PriorityDragFragment has not saved that slot yet.
            String colorName = prefs.getString("priority_color_key" + (i + 1), "" + colors[i]);
            if (i == 0) {
                applyPriorityColor(priorityView1, colorName);
            } else if (i == 1) {
                applyPriorityColor(priorityView2, colorName);
            } else if (i == 2) {
                applyPriorityColor(priorityView3, colorName);
            }else if (i == 3) {
                applyPriorityColor(priorityView4, colorName);
            }else if (i == 4) {
                applyPriorityColor(priorityView5, colorName);
            }
        }

        // The anonymous listener needs noteFragment because this here is the listener and not the
        // fragment.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigator fragmentChanger = new FragmentNavigator();
                fragmentChanger.removeFragment(getActivity(),
                        R.id.container, noteFragment,
                        FragmentNavigator.SlideDirection.SLIDE_LEFT_TO_RIGHT);
            }
        });
        return rootView;
    }

    /**
     * Paints one swatch with the colour resource for colorName and, when colorName equals the
     * note's own priority, replaces its layout params with a square of DateUtils.dp(20) on each
     * side. Example: priority "red" and slot colour "red" give that slot the 20 by 20 size and
     * red_primary; the other slots keep their layout size.
     */
    public final void applyPriorityColor(SquareImageView priorityView, String colorName) {
        // Any name outside the five cases, such as a stored "primary" or an unknown string, leaves
        // this default and paints the swatch with R.color.none.
        int color = R.color.none;
        switch (colorName) {
            // priority is compared only inside a case that matched, so it must be non-null
            // whenever colorName is one of the five names.
            case "purple": if (priority.equals("purple")) priorityView.setLayoutParams(
                    new LinearLayout.LayoutParams(DateUtils.dp(20),
                            DateUtils.dp(20)));
                color = R.color.purple_primary;
                break;
            case "red": if (priority.equals("red")) priorityView.setLayoutParams(
                    new LinearLayout.LayoutParams(DateUtils.dp(20),
                            DateUtils.dp(20)));
                color = R.color.red_primary;
                break;
            case "green": if (priority.equals("green")) priorityView.setLayoutParams(
                    new LinearLayout.LayoutParams(DateUtils.dp(20),
                            DateUtils.dp(20)));
                color = R.color.green_primary;
                break;
            case "orange": if (priority.equals("orange")) priorityView.setLayoutParams(
                    new LinearLayout.LayoutParams(DateUtils.dp(20),
                            DateUtils.dp(20)));
                color = R.color.orange_primary;
                break;
            case "yellow": if (priority.equals("yellow")) priorityView.setLayoutParams(
                    new LinearLayout.LayoutParams(DateUtils.dp(20),
                            DateUtils.dp(20)));
                color = R.color.yellow_primary;
                break;}
        // The colour is resolved through the activity, so this must run while the fragment is
        // attached.
        priorityView.setBackgroundColor(getActivity()
                .getResources()
                .getColor(color));
    }

    /**
     * Formats date as a label relative to today and sets it on dateView. Any exception, from
     * parsing or from daysBetween, is printed and leaves the view's previous text in place.
     */
    public final void setDateText(HelveticaRagularTextView dateView, String date) {
        try {

            String result;
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            // Today is cut to the start of the day, then both it and the target pass through
            // formatDate, so daysBetween compares calendar days and ignores the time of day.
            Date refactorDate = DateUtils.startOfDay(currentDate);
            Date parsedDate = DateUtils.parseDate(date);
            String parsedCurrentDate = DateUtils.formatDate(refactorDate);
            String parsedNewDate = DateUtils.formatDate(parsedDate);
            // Example: a reminder on 5 March viewed on 4 March gives diff 1 and a label of
            // "Tomorrow, " followed by the formatted time.
            int diff = daysBetween(parsedCurrentDate, parsedNewDate);

            if (diff == 0) {
                result = "Today, " + DateUtils.formatTime(DateUtils.parseDate(date));
            } else if (diff == 1) {
                result = "Tomorrow, " +  DateUtils.formatTime(DateUtils.parseDate(date));
            } else if (diff > 1) {
                Date newParsedDate = DateUtils.parseDate(date);
                String ndate = DateUtils.formatDate(newParsedDate);
                result =  ndate + " " + DateUtils.formatTime(newParsedDate);
            } else {
                Date newParsedDate = DateUtils.parseDate(date);
                String ndate =  DateUtils.formatDate(newParsedDate);
                result = ndate + " " + DateUtils.formatTime(newParsedDate);
            }
            dateView.setText(result);
        } catch (Exception ex) {ex.printStackTrace();}
    }

    // Days from the later of currentDate and today up to futureDate.
    public int daysBetween(String currentDate, String futureDate) {

        // Both strings must be in day-month-year form with dashes, read in the default locale; a
        // string in another form throws ParseException, which is only printed.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date d1 = null;
        Date d2 = null;
        Date tDate = null;

        try {
            d1 = sdf.parse(currentDate);
            d2 = sdf.parse(futureDate);

            String nText = d1.toString(); String noText = d2.toString();
            // Formatting today and parsing it back drops the time of day, so tDate is midnight
            // today and compares with d1 on whole days.
            Date today = new Date();
            String tempDate = sdf.format(today);
            tDate = sdf.parse(tempDate);

        } catch (ParseException e) {e.printStackTrace();}

        int year1 = 0, year2 = 0, month1 = 0, month2 = 0, day1 = 0, day2 = 0;
        // A currentDate that is not after today is replaced by today; setDateText always passes
        // today's start, so this branch is the one it takes.
        if (d1.after(tDate)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(d1);
            year1 = cal.get(Calendar.YEAR); month1 = cal.get(Calendar.MONTH); day1 = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(tDate);
            year1 = cal1.get(Calendar.YEAR);
            month1 = cal1.get(Calendar.MONTH);
            day1 = cal1.get(Calendar.DAY_OF_MONTH);
        }

        // Only the calendar day of futureDate is kept; its time was already dropped by the parse.
        int year3, month3, day3;
        Calendar cal3 = Calendar.getInstance();
        cal3.setTime(d2);
        year3 = cal3.get(Calendar.YEAR);
        month3 = cal3.get(Calendar.MONTH);
        day3 = cal3.get(Calendar.DAY_OF_MONTH);

        Calendar cal31 = Calendar.getInstance();
        Calendar cal32 = Calendar.getInstance();

        // clear() wipes every field, including hours, minutes and milliseconds, so each calendar
        // holds exactly midnight of its day rather than the moment getInstance was called.
        cal31.clear();
        cal31.set(year1, month1, day1);
        cal32.clear();
        cal32.set(year3, month3, day3);
        long milisecond1 = cal31.getTimeInMillis();
        long milisecond2 = cal32.getTimeInMillis();
        long diff = milisecond2 - milisecond1;
        // Example: 1 to 4 March gives 259,200,000 ms / 86,400,000 = 3. Rounding to the nearest
        // whole day keeps a span an hour short or long, such as one crossing a daylight-saving
        // change, at its count of days.
        float days = diff / (24 * 60 * 60 * 1000f);

        // A date before today gives a negative count, for example -2 for two days ago, which
        // setDateText shows as a full date.
        return Math.round(days);
    }

}
