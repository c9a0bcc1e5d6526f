/*
 * Shows one list of notes, chosen by the launching intent's "type" extra, and filters it live by
 * search text. It also offers a filter dialog, date pickers and text sharing. onCreate loads the
 * list from NoteDatabaseHelper into a NoteListAdapter, and the search watcher later rebuilds that
 * adapter's notes from adapter.notesCopy. The filter dialog takes priority colors from the static
 * preferences and restores the date texts and priority flags kept in this activity's fields.
 * showDatePicker writes startDate, endDate and their texts back into the same fields. Back presses
 * first close whatever the fragment container holds before leaving the screen.
 */
package com.seltalio.scaleup.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.skydoves.powermenu.AbstractPowerMenu;
import com.seltalio.scaleup.R;
import com.seltalio.scaleup.fragment.UpdatenoteFragment;

import app.data.ItemData;
import app.notes.database.NoteDatabaseHelper;
import app.notes.list.NoteListAdapter;
import app.listener.NoteDialogDismissListener;
import app.listener.NoteListFilterApplyListener;
import app.notes.core.listener.NoteListFilterClearListener;
import app.listener.NoteListFilterOffListener;
import app.listener.NoteListFilterOnListener;
import app.notes.ui.PriorityDragFragment;
import app.util.DateUtils;
import app.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoteListActivity extends AppCompatActivity {
    @BindView(R.id.imgback)
    public ImageView imgback;
    @BindView(R.id.imgfilter)
    public ImageView imgfilter;
    @BindView(R.id.edSearch)
    public EditText edSearch;
    @BindView(R.id.recyclernotes)
    public RecyclerView recyclernotes;

    /**
     * Created in onCreate and used only there to run the list query chosen by type.
     */
    public NoteDatabaseHelper dbHelper;
    /**
     * Starts empty and is replaced by the query result in onCreate; that same list object is
     * handed to the adapter.
     */
    public ArrayList<ItemData> notes = new ArrayList<>();

    public NoteListAdapter adapter;

    /**
     * Static and rebuilt from scratch on every filter button press, with one item per entry of
     * R.array.imageDragable.
     */
    public static List<PriorityDragFragment.PriorityItem> priorityItems;

    public ArrayList<ItemData> filteredNotes = null;
    /**
     * 0 loads today's reminders, 1 loads active reminders and 2 loads all notes; it is read from
     * the intent's "type" extra and defaults to 0.
     */
    public int type = 0;
    public static AdView adView;

    @BindView(R.id.tvNoData)
    public TextView tvNoData;

    /**
     * Set only by showDatePicker's date callback; a failed parse leaves the previous value in
     * place.
     */
    public Date startDate, endDate;

    /**
     * Seeds each date picker and is moved to every picked day, so the next picker opens there and
     * the end picker's minimum follows it.
     */
    public Calendar calendar = Calendar.getInstance();
    public TextView startDateView, endDateView;
    public String selectedDate;
    public int year, month, day;
    /**
     * Read each time the filter dialog opens to pre-check its boxes.
     */
    public boolean urgentChecked = false, highChecked = false, moderateChecked = false, lowChecked = false, leastChecked = false, defaultChecked = false;
    /**
     * Texts shown in the dialog's date fields, kept on the activity so a reopened dialog shows
     * them again.
     */
    public String startDateText, endDateText;
    /**
     * Set from priorityItems each time the dialog opens, by matching each item's priority text.
     */
    public String urgentColor, highColor, moderateColor, lowColor, leastColor;
    /**
     * Static and assigned in onCreate; the filter click reads it, so it must be set before the
     * dialog can open.
     */
    public static SharedPreferences preferences;

    /**
     * Closes one layer per press. For an UpdatenoteFragment that is its power menu, then its
     * more-options panel, then the fragment itself; other known fragments are removed directly,
     * and the screen finishes only when the container is empty or holds an unknown tag.
     */
    @Override
    public void onBackPressed() {
        FragmentNavigator.SlideDirection direction = FragmentNavigator.SlideDirection.SLIDE_LEFT_TO_RIGHT;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.containernew);
        // With no fragment in the container, back leaves the activity using the left-to-right exit
        // animation.
        if (fragment == null) {
            super.onBackPressed();
            overridePendingTransition(R.anim.enter_left, R.anim.exit_right);
            return;
        }
        // Concatenation turns a null tag into the text "null", so the equals checks below cannot
        // throw on a missing tag.
        String tag = "" + fragment.getTag();
        if (tag.equals("UpdatenoteFragment")) {
            UpdatenoteFragment updatenoteFragment = (UpdatenoteFragment) fragment;
            AbstractPowerMenu abstractPowerMenu = updatenoteFragment.powerMenu;
            // Each of the next two checks consumes the press on its own, so the fragment is
            // removed only once both the menu and the options panel are closed.
            if (abstractPowerMenu.isShowing()) {
                abstractPowerMenu.dismiss();
                return;
            }
            if (updatenoteFragment.moreOptionsLayout.getVisibility() == View.VISIBLE) {
                updatenoteFragment.hideMoreOptions();
                return;
            }
            // Removal goes through the fragment's own activity and uses the same left-to-right
            // slide as the other cases.
            FragmentNavigator navigator = new FragmentNavigator();
            navigator.removeFragment(updatenoteFragment.getActivity(), R.id.containernew, updatenoteFragment, direction);
            return;
        }
        // InfoFragment and ReminderFragment are removed the same way, with the same slide
        // direction.
        if (tag.equals("InfoFragment")) {
            FragmentNavigator navigator = new FragmentNavigator();
            navigator.removeFragment(this, R.id.containernew, fragment, direction);
            return;
        }

        if (tag.equals("ReminderFragment")) {
            FragmentNavigator navigator = new FragmentNavigator();
            navigator.removeFragment(this, R.id.containernew, fragment, direction);
            return;
        }
        // Fragments with any other tag fall through to the default back handling and the same exit
        // animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_left, R.anim.exit_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notelistactivity);
        // Binding must follow setContentView, because it looks the views up in the inflated decor
        // view.
        ButterKnife.bind(this, getWindow().getDecorView());
        d.d.a.a.b_2.D(this);
        adView = findViewById(R.id.ad_view);
        d.e.b.b.a.c_2 adRequest = new d.e.b.b.a.c_2.a_2().a();
        adView.a(adRequest);
        dbHelper = new NoteDatabaseHelper(this);
        // This is the same store the filter dialog reads for its priority_color_key and
        // priority_visible_key entries.
        preferences = getSharedPreferences("myPreferenceKey", MODE_PRIVATE);
        recyclernotes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        Intent intent = getIntent();

        // Without the extra, type keeps its default of 0.
        if (intent.hasExtra("type")) {
            type = intent.getExtras().getInt("type");
        }
        // Each branch replaces notes with a fresh query result, gives it to a new adapter, and
        // shows tvNoData only when the result is empty. Values other than 0, 1 and 2 run none of
        // the branches.
        if (type == 0) {
            notes = dbHelper.getTodayReminders();
            adapter = new NoteListAdapter(NoteListActivity.this, notes);

            recyclernotes.setAdapter(adapter);
            if (notes.size() != 0) {
                tvNoData.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }

        } else if (type == 2) {
            notes = dbHelper.getAllNotes();
            adapter = new NoteListAdapter(NoteListActivity.this, notes);
            recyclernotes.setAdapter(adapter);
            if (notes.size() != 0) {
                tvNoData.setVisibility(View.GONE);

            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }

        } else if (type == 1) {
            type = 1;
            notes = dbHelper.getActiveReminders();
            adapter = new NoteListAdapter(NoteListActivity.this, notes);
            recyclernotes.setAdapter(adapter);
            if (notes.size() != 0) {
                tvNoData.setVisibility(View.GONE);

            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }

        }

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Builds the priority items, then opens a full-screen filter dialog whose checkboxes and
        // labels take each priority's saved color.
        imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priorityItems = new ArrayList<>();

                TypedArray dragableItems = getResources().obtainTypedArray(R.array.imageDragable);
                TypedArray priorityText = getResources().obtainTypedArray(R.array.priorityText);

                // Fallback color names by index, used when no color is saved for that position.
                String[] defaultColors = {"purple", "red", "green", "orange", "yellow"};
                // Loops once per drag item. defaultColors and R.array.priorityText must hold at
                // least as many entries, or the index lookups throw.
                for (int i = 0; i < dragableItems.length(); i++) {
                    Drawable drawable = getResources().getDrawable(R.drawable.drag_n_drop_1);
                    // Keys are 1-based: index 0 reads priority_color_key1 with default "purple",
                    // and index 4 reads priority_color_key5 with default "yellow".
                    String selectedColorName = preferences.getString("priority_color_key" + (i + 1), defaultColors[i]);
                    // The visibility flag defaults to false when nothing is saved for that
                    // position.
                    boolean colorChecked = NoteListActivity.preferences.getBoolean("priority_visible_key" + (i + 1), false);
                    // A color name outside these five cases keeps the drag_n_drop_1 drawable
                    // assigned just above.
                    switch (selectedColorName) {
                        case "orange":
                            drawable = getResources().getDrawable(R.drawable.drag_n_drop_4);
                            break;
                        case "purple":
                            drawable = getResources().getDrawable(R.drawable.drag_n_drop_1);
                            break;
                        case "yellow":
                            drawable = getResources().getDrawable(R.drawable.drag_n_drop_5);
                            break;
                        case "red":
                            drawable = getResources().getDrawable(R.drawable.drag_n_drop_2);
                            break;
                        case "green":
                            drawable = getResources().getDrawable(R.drawable.drag_n_drop_3);
                            break;
                    }
                    PriorityDragFragment.PriorityItem item = new PriorityDragFragment.PriorityItem(drawable, i + "1", selectedColorName, colorChecked);
                    item.priorityText = priorityText.getString(i);
                    priorityItems.add(item);
                }
                // Both typed arrays are recycled only after the loop, because the loop still reads
                // priority texts from one of them.
                dragableItems.recycle();
                priorityText.recycle();
                final Dialog dialog = new Dialog(NoteListActivity.this);
                // A transparent background plus a MATCH_PARENT layout, applied after
                // setContentView, makes the dialog cover the whole window.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_filter);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                ImageView imgBack = (ImageView) dialog.findViewById(R.id.imgback);
                ImageView imgDone = dialog.findViewById(R.id.imgDone);
                // Stored on the activity rather than as locals, so showDatePicker's callback can
                // write into them after the dialog has opened.
                startDateView = dialog.findViewById(R.id.txtPickDate);
                endDateView = dialog.findViewById(R.id.txtPickendDate);
                CheckBox checkurgent = dialog.findViewById(R.id.checkurgent);
                CheckBox checkHigh = dialog.findViewById(R.id.checkhigh);
                CheckBox checkModerate = dialog.findViewById(R.id.checkmoderate);
                CheckBox checkLow = dialog.findViewById(R.id.checklow);
                CheckBox checkLeast = dialog.findViewById(R.id.checkleast);
                CheckBox checkDefault = dialog.findViewById(R.id.checkdefault);
                TextView clearfilter = dialog.findViewById(R.id.txtclearfilter);

                TextView txturgent = dialog.findViewById(R.id.txturgent);
                TextView txthigh = dialog.findViewById(R.id.txthigh);
                TextView txtmoderate = dialog.findViewById(R.id.txtmoderate);
                TextView txtlow = dialog.findViewById(R.id.txtlow);
                TextView txtleast = dialog.findViewById(R.id.txtleast);


                // Empty saved texts leave the date fields with the layout's own text.
                if (!DateUtils.isEmpty(startDateText)) {
                    startDateView.setText(startDateText);
                }
                if (!DateUtils.isEmpty(endDateText)) {
                    endDateView.setText(endDateText);
                }

                // The clear listener receives all six checkboxes. The two date listeners receive
                // only the activity, which holds startDateView and endDateView as fields.
                clearfilter.setOnClickListener(new NoteListFilterClearListener(NoteListActivity.this, checkDefault, checkHigh, checkLeast, checkLow, checkModerate, checkurgent));
                startDateView.setOnClickListener(new NoteListFilterOnListener(NoteListActivity.this));
                endDateView.setOnClickListener(new NoteListFilterOffListener(NoteListActivity.this));

                // The flags only switch boxes on; a false flag leaves the box as the freshly
                // inflated layout has it.
                if (urgentChecked) {
                    checkurgent.setChecked(true);
                }
                if (highChecked) {
                    checkHigh.setChecked(true);
                }
                if (moderateChecked) {
                    checkModerate.setChecked(true);
                }
                if (lowChecked) {
                    checkLow.setChecked(true);
                }
                if (leastChecked) {
                    checkLeast.setChecked(true);
                }
                if (defaultChecked) {
                    checkDefault.setChecked(true);
                }

                // priorityItems was rebuilt above, so this holds whenever the array resource has
                // entries. Each item is matched to a checkbox by its priority text, ignoring case,
                // and its color name is stored in the matching color field. If the name is one of
                // the five known colors, the checkbox and its label are tinted with that color's
                // primary resource; unmatched texts are ignored.
                if (priorityItems != null && priorityItems.size() > 0) {
                    for (PriorityDragFragment.PriorityItem items : priorityItems) {
                        if (items.priorityText.equalsIgnoreCase("Urgent")) {
                            urgentColor = items.colorName;
                            if (items.colorName.equals("purple")) {
                                checkurgent.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.purple_primary));
                                txturgent.setTextColor(getResources().getColor(R.color.purple_primary));
                            } else if (items.colorName.equals("green")) {
                                checkurgent.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.green_primary));
                                txturgent.setTextColor(getResources().getColor(R.color.green_primary));
                            } else if (items.colorName.equals("orange")) {
                                checkurgent.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.orange_primary));
                                txturgent.setTextColor(getResources().getColor(R.color.orange_primary));
                            } else if (items.colorName.equals("yellow")) {
                                checkurgent.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.yellow_primary));
                                txturgent.setTextColor(getResources().getColor(R.color.yellow_primary));
                            } else if (items.colorName.equals("red")) {
                                checkurgent.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.red_primary));
                                txturgent.setTextColor(getResources().getColor(R.color.red_primary));
                            }
                        } else if (items.priorityText.equalsIgnoreCase("High")) {
                            highColor = items.colorName;
                            if (items.colorName.equals("purple")) {
                                checkHigh.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.purple_primary));
                                txthigh.setTextColor(getResources().getColor(R.color.purple_primary));
                            } else if (items.colorName.equals("green")) {
                                checkHigh.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.green_primary));
                                txthigh.setTextColor(getResources().getColor(R.color.green_primary));
                            } else if (items.colorName.equals("orange")) {
                                checkHigh.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.orange_primary));
                                txthigh.setTextColor(getResources().getColor(R.color.orange_primary));
                            } else if (items.colorName.equals("yellow")) {
                                checkHigh.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.yellow_primary));
                                txthigh.setTextColor(getResources().getColor(R.color.yellow_primary));
                            } else if (items.colorName.equals("red")) {
                                checkHigh.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.red_primary));
                                txthigh.setTextColor(getResources().getColor(R.color.red_primary));
                            }
                        } else if (items.priorityText.equalsIgnoreCase("Moderate")) {
                            moderateColor = items.colorName;
                            if (items.colorName.equals("purple")) {
                                checkModerate.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.purple_primary));
                                txtmoderate.setTextColor(getResources().getColor(R.color.purple_primary));
                            } else if (items.colorName.equals("green")) {
                                checkModerate.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.green_primary));
                                txtmoderate.setTextColor(getResources().getColor(R.color.green_primary));
                            } else if (items.colorName.equals("orange")) {
                                checkModerate.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.orange_primary));
                                txtmoderate.setTextColor(getResources().getColor(R.color.orange_primary));
                            } else if (items.colorName.equals("yellow")) {
                                checkModerate.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.yellow_primary));
                                txtmoderate.setTextColor(getResources().getColor(R.color.yellow_primary));
                            } else if (items.colorName.equals("red")) {
                                checkModerate.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.red_primary));
                                txtmoderate.setTextColor(getResources().getColor(R.color.red_primary));
                            }
                        } else if (items.priorityText.equalsIgnoreCase("Low")) {
                            lowColor = items.colorName;
                            if (items.colorName.equals("purple")) {
                                checkLow.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.purple_primary));
                                txtlow.setTextColor(getResources().getColor(R.color.purple_primary));
                            } else if (items.colorName.equals("green")) {
                                checkLow.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.green_primary));
                                txtlow.setTextColor(getResources().getColor(R.color.green_primary));
                            } else if (items.colorName.equals("orange")) {
                                checkLow.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.orange_primary));
                                txtlow.setTextColor(getResources().getColor(R.color.orange_primary));
                            } else if (items.colorName.equals("yellow")) {
                                checkLow.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.yellow_primary));
                                txtlow.setTextColor(getResources().getColor(R.color.yellow_primary));
                            } else if (items.colorName.equals("red")) {
                                checkLow.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.red_primary));
                                txtlow.setTextColor(getResources().getColor(R.color.red_primary));
                            }
                        } else if (items.priorityText.equalsIgnoreCase("Least")) {
                            leastColor = items.colorName;
                            if (items.colorName.equals("purple")) {
                                checkLeast.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.purple_primary));
                                txtleast.setTextColor(getResources().getColor(R.color.purple_primary));
                            } else if (items.colorName.equals("green")) {
                                checkLeast.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.green_primary));
                                txtleast.setTextColor(getResources().getColor(R.color.green_primary));
                            } else if (items.colorName.equals("orange")) {
                                checkLeast.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.orange_primary));
                                txtleast.setTextColor(getResources().getColor(R.color.orange_primary));
                            } else if (items.colorName.equals("yellow")) {
                                checkLeast.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.yellow_primary));
                                txtleast.setTextColor(getResources().getColor(R.color.yellow_primary));
                            } else if (items.colorName.equals("red")) {
                                checkLeast.setButtonTintList(ContextCompat.getColorStateList(NoteListActivity.this, R.color.red_primary));
                                txtleast.setTextColor(getResources().getColor(R.color.red_primary));
                            }
                        }
                    }
                }

                // Apply receives the dialog and all six checkboxes, while back receives only the
                // dialog to dismiss.
                imgDone.setOnClickListener(new NoteListFilterApplyListener(NoteListActivity.this, dialog, checkurgent, checkHigh, checkModerate, checkLow, checkLeast, checkDefault));
                imgBack.setOnClickListener(new NoteDialogDismissListener(NoteListActivity.this, dialog));
                dialog.show();
            }
        });
        // Reads and replaces the list inside the adapter built above, so it depends on one of the
        // type branches having created it.
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Query and note contents are both lower-cased with the default locale, so matching
                // ignores case. A null content would throw here.
                String query = s.toString().toLowerCase(Locale.getDefault());
                // Rebuilt from notesCopy on every keystroke, so deleting characters widens the
                // result again instead of filtering an already filtered list.
                // A new list, so the screen's notes (shared with the adapter) stay whole for the
                // filter and the other list rebuilds.
                adapter.notes = new ArrayList<>();
                // An empty query restores every note from notesCopy.
                if (query.length() == 0) {
                    adapter.notes.addAll(adapter.notesCopy);
                } else {
                    for (ItemData note : adapter.notesCopy) {
                        if (note.content.toLowerCase(Locale.getDefault()).contains(query)) {
                            adapter.notes.add(note);
                        }
                    }
                }
                // notify the adapter's observers that the data set changed
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Reset to the current time after setup, so the first date picker opens on the present
        // day.
        calendar = Calendar.getInstance();
    }

    /**
     * Opens a picker seeded from calendar. On confirm it stores the pick as the start or end of
     * the range and writes it into dateView in black text.
     */
    public void showDatePicker(final TextView dateView, final boolean isStart) {
        // This value is overwritten in onDateSet; only a cancelled picker leaves it as set here.
        selectedDate = DateUtils.formatDate(calendar.getTime());
        // These fields mirror calendar to give the picker its initial value; the callback's own
        // parameters shadow them.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Builds dd-MM-yyyy with a two-digit day and month. For example,
                        // dayOfMonth 5 with monthOfYear 2 gives "05-03-" followed by the year,
                        // because monthOfYear counts from 0.
                        selectedDate = String.format("%02d", dayOfMonth) +
                                "-" + String.format("%02d", (monthOfYear + 1)) + "-" + year;
                        if (isStart) {
                            try {
                                // On a parse failure the stack trace is printed and startDate
                                // keeps its old value, while startDateText still takes the new
                                // text.
                                startDate = DateUtils.parseDate(selectedDate);
                                System.out.println("Start Date: " + startDate);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            startDateText = selectedDate;
                            // Picking a start date also shows the same text in the end field, but
                            // endDateText and endDate are left as they were.
                            endDateView.setText(startDateText);
                        } else {
                            endDateText = selectedDate;
                            try {
                                // The end day's last minute, so the range takes in the whole end day.
                                endDate = DateUtils.parseDate(endDateText + " 11:59 PM");
                                System.out.println("End Date: " + endDate);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Moving calendar to the picked day makes it the seed of the next picker
                        // and the end picker's minimum.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        dateView.setText(selectedDate);
                        dateView.setTextColor(getResources().getColor(R.color.black));

                    }
                }, year, month, day);
        // For an end date, the earliest selectable moment is calendar's current time: the last
        // picked day, or now if nothing has been picked yet.
        if(!isStart){
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Sends plain text through the system chooser. content follows "Subject: ", and title, when
     * not empty, follows "Description: " after a blank line.
     */
    public void shareNote(String title, String content) {
        String shareContent;
        if (DateUtils.isEmpty(title)) {
            shareContent = "Subject: " + content;
        } else {
            shareContent = "Subject: " + content + "\n\nDescription: " + title;
        }
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + shareContent);
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }
}
