/*
 * RecyclerView adapter that turns each ItemData in notes into a note card. The card shows the
 * subject, a color bar chosen from subtitle, and a reminder icon plus date label driven by count
 * and path. Each card's click goes to a NoteOpenListener holding the adapter and the row's
 * position. updateNotes swaps in a new list and its copy, then redraws every row.
 */
package app.notes.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.scaleup.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.ItemData;
import app.util.DateUtils;

public class NoteListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<ItemData> notes;
    /**
     * A separate list filled from notes at construction and in updateNotes. Later additions to or
     * removals from notes do not reach it.
     */
    public ArrayList<ItemData> notesCopy = new ArrayList<>();

    public class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public TextView contentText;
        public ImageView reminderIcon;
        public TextView dateText;
        public View colorBar;

        @Override
        public void onClick(View view) {

        }

        public NoteViewHolder(View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.txtNooteContent);
            dateText = itemView.findViewById(R.id.txtDate);
            reminderIcon = itemView.findViewById(R.id.imgReminder);
            colorBar = itemView.findViewById(R.id.imgPrimaryNotification);
            this.cardView = itemView.findViewById(R.id.cardnote);
        }
    }

    public NoteListAdapter(Context con, ArrayList<ItemData> notes) {
        new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        this.context = con;
        this.notes = notes;
        // addAll copies the element references into this adapter's own list, not the list object
        // itself.
        this.notesCopy.addAll(notes);
    }


    @Override
    public int getItemCount() {
        // The row count comes from notes, not notesCopy.
        return this.notes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_noote_list_row, null);
        return new NoteViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NoteViewHolder myViewHolder = (NoteViewHolder) holder;
        ItemData noote = notes.get(position);
        if (noote != null) {
            myViewHolder.contentText.setText(noote.subject);

            // Sets a default icon first. The date branch below replaces it, but if date handling
            // throws before that, this icon stays.
            if (noote.count == 0) {
                myViewHolder.reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm_disable));
            } else {

                myViewHolder.reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm_inactive));

            }

            // Any subtitle other than the five listed names, "primary" included, gets the primary
            // color bar.
            if(noote.subtitle.equals("purple")){
                myViewHolder.colorBar.setBackgroundResource(R.drawable.alarm_notification_color1);

            } else  if(noote.subtitle.equals("green")){
                myViewHolder.colorBar.setBackgroundResource(R.drawable.alarm_notification_color3);
            } else  if(noote.subtitle.equals("orange")){
                myViewHolder.colorBar.setBackgroundResource(R.drawable.alarm_notification_color4);
            } else  if(noote.subtitle.equals("yellow")){
                myViewHolder.colorBar.setBackgroundResource(R.drawable.alarm_notification_color5);
            } else  if(noote.subtitle.equals("red")){
                myViewHolder.colorBar.setBackgroundResource(R.drawable.alarm_notification_color2);
            } else {
                noote.subtitle.equals("primary");
                myViewHolder.colorBar.setBackgroundResource(R.drawable.alarm_notification_primary_color);
            }

            // Only a count of 1 shows the date label. Any other value hides it and shows the
            // disabled icon.
            if (noote.count == 1) {
                myViewHolder.dateText.setVisibility(View.VISIBLE);

                try {
                    Calendar calendar = Calendar.getInstance();
                    Date date = DateUtils.parseDate(noote.path);
                    Date currentDate = calendar.getTime();
                    currentDate = DateUtils.startOfDay(currentDate);

                    // SimpleDateFormat.parse(String) need not consume the whole text, so any
                    // trailing time after a leading dd-MM-yyyy date in path is ignored. Because
                    // daysBetween starts no earlier than today, diff is the number of days from
                    // today to the reminder.
                    double diff = daysBetween(DateUtils.formatDate(calendar.getTime()), noote.path);


                    // Example: a reminder tomorrow gives diff 1, shown as "Tomorrow, " plus its
                    // time. Two or more days ahead shows the full date and time. A past date gives
                    // a negative diff and the disabled icon.
                    if (diff >= 0) {

                        myViewHolder.reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm_inactive));


                        if ((int) diff == 0) {
                            Date dt = DateUtils.parseDate(noote.path);
                            myViewHolder.dateText.setText("Today, " + DateUtils.formatTime(dt));

                        } else if ((int) diff == 1) {
                            Date dt = DateUtils.parseDate(noote.path);
                            myViewHolder.dateText.setText("Tomorrow, " + DateUtils.formatTime(dt));

                        } else if ((int) diff > 1) {
                            Date dt = DateUtils.parseDate(noote.path);
                            myViewHolder.dateText.setText("" + DateUtils.formatDate(dt) + " " + DateUtils.formatTime(dt));

                        }

                    } else {

                        myViewHolder.reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm_disable));

                    }


                } catch (Exception ex) {

                    // Failures are only logged. Binding continues, and the click listener below is
                    // still set.
                    ex.printStackTrace();

                }
            } else {
                myViewHolder.reminderIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.alarm_disable));
                // GONE also removes the label's space from the card layout.
                myViewHolder.dateText.setVisibility(View.GONE);
            }

            // The listener stores the position at bind time and reads notes only when clicked.
            myViewHolder.cardView.setOnClickListener(new NoteOpenListener(this, position));
        }

    }

    /**
     * Replaces the list, the context and the copy together. notifyDataSetChanged then rebinds
     * every visible row.
     */
    public void updateNotes(Context context, ArrayList<ItemData> notes) {
        this.notes = null;
        this.notes = notes;
        this.context = context;
        LayoutInflater.from(context);
        this.notesCopy = new ArrayList<>();
        this.notesCopy.addAll(notes);
        notifyDataSetChanged();
    }

    // Days from the later of fromDate and today until toDate
    public int daysBetween(String fromDate, String toDate) {

        Date dateFrom = null;
        Date dateTo = null;
        Date dateOne = null;

        // Parsing uses the device's default locale with a dd-MM-yyyy pattern.
        SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        try {
            dateFrom = s.parse(fromDate);
            dateTo = s.parse(toDate);

            dateFrom.toString();
            dateTo.toString();

            // Today at midnight, made by formatting now and parsing it back.
            dateOne = s.parse(s.format(new Date()));

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        int etYear1;
        int etMonth1;
        int etDay1;
        // Example: fromDate yesterday and toDate in three days. The start moves to today, giving
        // 3.
        if(dateFrom.after(dateOne)){

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(dateFrom);

            etYear1 = calendar.get(Calendar.YEAR);
            etMonth1 = calendar.get(Calendar.MONTH);
            etDay1 = calendar.get(Calendar.DAY_OF_MONTH);

        }else {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateOne);

            etYear1 = calendar.get(Calendar.YEAR);
            etMonth1 = calendar.get(Calendar.MONTH);
            etDay1 = calendar.get(Calendar.DAY_OF_MONTH);

        }

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(dateTo);

        int etYear2 = calendar2.get(Calendar.YEAR);
        int etMonth2 = calendar2.get(Calendar.MONTH);
        int etDay2 = calendar2.get(Calendar.DAY_OF_MONTH);

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        // clear() resets every field, so both calendars sit at midnight on their day and the
        // difference is whole days, give or take a daylight-saving hour.
        startCal.clear();
        startCal.set(etYear1, etMonth1, etDay1);

        endCal.clear();
        endCal.set(etYear2, etMonth2, etDay2);

        long diff = endCal.getTimeInMillis() - startCal.getTimeInMillis();
        // Milliseconds are divided into days and rounded to the nearest whole day, so a span that
        // crosses a daylight-saving change (an hour short or long) still counts its days.
        // 172,800,000 ms gives 2.0, which returns 2.
        double dayCount = diff / (24 * 60 * 60 * 1000f);
        return (int) Math.round(dayCount);
    }
}
