/*
 * Binds the reminder fragment's views from the inflated layout into the target's fields: the
 * repeat options (container, four checkboxes and the repeat switch), the delete-alarm image, a
 * DatePicker and a TimePicker. Each lookup throws, naming its field, when the id is missing or the
 * view has another type.
 */
package com.seltalio.scaleup.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltalio.scaleup.R;

public class ReminderFragment_ViewBinding implements Unbinder {
    public ReminderFragment_ViewBinding(ReminderFragment target, View source) {
        // The relmain view is looked up but not stored, so this call only requires the layout to
        // hold a RelativeLayout with that id.
        Utils.findRequiredViewAsType(source, R.id.relmain, "field 'relmain'", RelativeLayout.class);
        target.linrepeatopt = Utils.findRequiredViewAsType(source, R.id.linrepeatopt, "field 'linrepeatopt'", LinearLayout.class);

        target.checknever = Utils.findRequiredViewAsType(source, R.id.checknever, "field 'checknever'", CheckBox.class);
        target.checkdaily = Utils.findRequiredViewAsType(source, R.id.checkdaily, "field 'checkdaily'", CheckBox.class);
        target.checkweekday = Utils.findRequiredViewAsType(source, R.id.checkweekday, "field 'checkweekday'", CheckBox.class);
        target.checkweekend = Utils.findRequiredViewAsType(source, R.id.checkweekend, "field 'checkweekend'", CheckBox.class);
        target.togglerepet = Utils.findRequiredViewAsType(source, R.id.togglerepet, "field 'togglerepet'", Switch.class);
        target.imgdeletealarm = Utils.findRequiredViewAsType(source, R.id.imgdeletealarm, "field 'imgdeletealarm'", ImageView.class);

        target.calendarview = Utils.findRequiredViewAsType(source, R.id.calendarview, "field 'calendarview'", DatePicker.class);
        // The field timePicker is filled from the id single_day_picker.
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.single_day_picker, "field 'timePicker'", TimePicker.class);
    }

    // Nothing calls unbind: the views live as long as the screen.
    @Override
    public void unbind() {
    }
}
