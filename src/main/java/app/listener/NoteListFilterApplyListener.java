/*
 * Applies the note list's filter dialog. On click it dismisses the dialog, copies the six check
 * box states onto the activity, and then either shows the activity's full notes list or builds
 * activity.filteredNotes from it. Either way it sets a new NoteListAdapter and shows or hides the
 * empty-state text. Filtering reads shared activity state: the notes list, the priority color
 * fields, and the start and end dates with their texts. Only the first checked priority in a fixed
 * order is tested, and a date range narrows the results only when both dates are set.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.seltalio.scaleup.activity.NoteListActivity;

import java.util.ArrayList;
import java.util.Date;

import app.data.ItemData;
import app.notes.list.NoteListAdapter;
import app.util.DateUtils;

public class NoteListFilterApplyListener implements View.OnClickListener {

    public final CheckBox primaryCheckBox;
    public final CheckBox urgentCheckBox;
    public final CheckBox highCheckBox;
    public final CheckBox moderateCheckBox;
    public final CheckBox lowCheckBox;
    public final CheckBox leastCheckBox;
    public final Dialog dialog;
    public final NoteListActivity activity;

    /**
     * Each check box is kept under the field set here, e.g. cbUrgent in urgentCheckBox and
     * cbPrimary in primaryCheckBox. onClick reads them back in this pairing.
     */
    public NoteListFilterApplyListener(NoteListActivity activity, Dialog dialog, CheckBox cbUrgent, CheckBox cbHigh, CheckBox cbModerate, CheckBox cbLow, CheckBox cbLeast, CheckBox cbPrimary) {
        this.activity = activity;
        this.dialog = dialog;
        this.urgentCheckBox = cbUrgent;
        this.highCheckBox = cbHigh;
        this.moderateCheckBox = cbModerate;
        this.lowCheckBox = cbLow;
        this.leastCheckBox = cbLeast;
        this.primaryCheckBox = cbPrimary;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before any filtering, so it is gone even if the loop below logs parse
        // errors.
        dialog.dismiss();
        // This list is replaced on every apply, so notes from an earlier filter never carry over.
        // It stays empty when the unfiltered branch is taken.
        activity.filteredNotes = new ArrayList<>();
        // The checked states are written onto the activity, and every condition below reads those
        // activity fields rather than the check boxes.
        activity.urgentChecked = urgentCheckBox.isChecked();
        activity.highChecked = highCheckBox.isChecked();
        activity.moderateChecked = moderateCheckBox.isChecked();
        activity.lowChecked = lowCheckBox.isChecked();
        activity.leastChecked = leastCheckBox.isChecked();
        activity.defaultChecked = primaryCheckBox.isChecked();
        // There is nothing to filter by when no box is checked and DateUtils.isEmpty is true for
        // both date texts, so the full notes list is shown as it is.
        if (!activity.urgentChecked && !activity.highChecked && !activity.moderateChecked
                && !activity.lowChecked && !activity.leastChecked && !activity.defaultChecked && DateUtils.isEmpty(activity.startDateText) && DateUtils.isEmpty(activity.endDateText)) {
            activity.adapter = new NoteListAdapter(activity, this.activity.notes);
            // The empty-state text follows the list actually displayed, which here is
            // activity.notes.
            if (activity.notes.size() != 0) {
                activity.tvNoData.setVisibility(View.GONE);
            } else {
                activity.tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            // Each note goes through exactly one branch of the chain below, so a note is added at
            // most once.
            for (ItemData temp : activity.notes) {
                // The first checked priority wins. With urgent and low both checked, only notes
                // whose subtitle equals urgentColor are kept, and lowColor is never tested.
                if (activity.urgentChecked) {
                    if (temp.subtitle.equals(activity.urgentColor)) {
                        // The date range applies only when both dates are set. With one or neither
                        // set, a priority match alone keeps the note.
                        if (activity.startDate != null && activity.endDate != null) {
                            // Under a date range, only notes with count 1 are considered, and
                            // their path is parsed as the date. Any other count drops the note.
                            if (temp.count == 1) {
                                try {
                                    Date date = DateUtils.parseDate(temp.path);
                                    // The range is inclusive at both picked days. With start on the
                                    // 1st at 00:00 and end on the 5th at 23:59, a note on the 3rd
                                    // is kept and one at the 5th 00:00 is kept, and so is one at
                                    // the 5th 10:00.
                                    if (date.after(activity.startDate) && date.before(activity.endDate)) {
                                        this.activity.filteredNotes.add(temp);
                                    } else if (date.compareTo(activity.startDate) == 0 || date.compareTo(activity.endDate) == 0) {
                                        this.activity.filteredNotes.add(temp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            this.activity.filteredNotes.add(temp);
                        }
                    }
                } else if (activity.highChecked) {
                    // This branch runs only when urgent is unchecked. It uses the same date
                    // handling as the urgent branch, matched against highColor.
                    if (temp.subtitle.equals(activity.highColor)) {
                        if (activity.startDate != null && activity.endDate != null) {
                            if (temp.count == 1) {
                                try {
                                    Date date = DateUtils.parseDate(temp.path);
                                    if (date.after(activity.startDate) && date.before(activity.endDate)) {
                                        this.activity.filteredNotes.add(temp);
                                    } else if (date.compareTo(activity.startDate) == 0 || date.compareTo(activity.endDate) == 0) {
                                        this.activity.filteredNotes.add(temp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            this.activity.filteredNotes.add(temp);
                        }
                    }
                } else if (activity.moderateChecked) {
                    // This branch runs when urgent and high are both unchecked and matches against
                    // moderateColor.
                    if (temp.subtitle.equals(activity.moderateColor)) {
                        if (activity.startDate != null && activity.endDate != null) {
                            if (temp.count == 1) {
                                try {
                                    Date date = DateUtils.parseDate(temp.path);
                                    if (date.after(activity.startDate) && date.before(activity.endDate)) {
                                        this.activity.filteredNotes.add(temp);
                                    } else if (date.compareTo(activity.startDate) == 0 || date.compareTo(activity.endDate) == 0) {
                                        this.activity.filteredNotes.add(temp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            this.activity.filteredNotes.add(temp);
                        }
                    }
                } else if (activity.lowChecked) {
                    // This branch runs when none of the three higher boxes is checked and matches
                    // against lowColor.
                    if (temp.subtitle.equals(activity.lowColor)) {
                        if (activity.startDate != null && activity.endDate != null) {
                            if (temp.count == 1) {
                                try {
                                    Date date = DateUtils.parseDate(temp.path);
                                    if (date.after(activity.startDate) && date.before(activity.endDate)) {
                                        this.activity.filteredNotes.add(temp);
                                    } else if (date.compareTo(activity.startDate) == 0 || date.compareTo(activity.endDate) == 0) {
                                        this.activity.filteredNotes.add(temp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            this.activity.filteredNotes.add(temp);
                        }
                    }
                } else if (activity.leastChecked) {
                    // This branch matches against leastColor and runs only when all four higher
                    // boxes are unchecked.
                    if (temp.subtitle.equals(activity.leastColor)) {
                        if (activity.startDate != null && activity.endDate != null) {
                            if (temp.count == 1) {
                                try {
                                    Date date = DateUtils.parseDate(temp.path);
                                    if (date.after(activity.startDate) && date.before(activity.endDate)) {
                                        this.activity.filteredNotes.add(temp);
                                    } else if (date.compareTo(activity.startDate) == 0 || date.compareTo(activity.endDate) == 0) {
                                        this.activity.filteredNotes.add(temp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            this.activity.filteredNotes.add(temp);
                        }
                    }
                } else if (activity.defaultChecked) {
                    // The primary box is last in the order and compares against the literal
                    // primary rather than an activity color field.
                    if (temp.subtitle.equals("primary")) {
                        if (activity.startDate != null && activity.endDate != null) {
                            if (temp.count == 1) {
                                try {
                                    Date date = DateUtils.parseDate(temp.path);
                                    if (date.after(activity.startDate) && date.before(activity.endDate)) {
                                        this.activity.filteredNotes.add(temp);
                                    } else if (date.compareTo(activity.startDate) == 0 || date.compareTo(activity.endDate) == 0) {
                                        this.activity.filteredNotes.add(temp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            this.activity.filteredNotes.add(temp);
                        }
                    }
                } else if (activity.startDate != null && activity.endDate != null) {
                    // When no priority is checked but both dates are set, notes are kept by date
                    // alone, under the same count 1 and inclusive range rules.
                    if (temp.count == 1) {
                        try {
                            Date date = DateUtils.parseDate(temp.path);
                            if (date.after(activity.startDate) && date.before(activity.endDate)) {
                                this.activity.filteredNotes.add(temp);
                            } else if (date.compareTo(activity.startDate) == 0 || date.compareTo(activity.endDate) == 0) {
                                this.activity.filteredNotes.add(temp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // With no priority checked and no complete range, every note is kept. For
                    // example, a start date picked while endDate is still null gets here.
                    this.activity.filteredNotes.add(temp);
                }
            }
            // The adapter is built over filteredNotes, so an empty result shows the empty-state
            // text below.
            activity.adapter = new NoteListAdapter(activity, this.activity.filteredNotes);
            if (activity.filteredNotes.size() != 0) {
                activity.tvNoData.setVisibility(View.GONE);
            } else {
                activity.tvNoData.setVisibility(View.VISIBLE);
            }
        }
        // Both branches end here, attaching whichever adapter was chosen above to the
        // RecyclerView.
        activity.recyclernotes.setAdapter(activity.adapter);
    }
}
