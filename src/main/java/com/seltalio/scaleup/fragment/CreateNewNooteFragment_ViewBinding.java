/*
 * Binds the create-note fragment's views. The constructor finds each id in the inflated layout and
 * stores the view in the target's field, including the AREditText rich editor.
 * findRequiredViewAsType throws, naming the field from its description, when an id is absent or
 * its view has another type.
 */
package com.seltalio.scaleup.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinalwb.are.AREditText;
import com.seltalio.scaleup.R;

public class CreateNewNooteFragment_ViewBinding implements Unbinder {
    public CreateNewNooteFragment_ViewBinding(CreateNewNooteFragment target, View source) {
        // The layout must contain the id txtsetolor; the view found there fills the field
        // txtsetcolor.
        target.txtsetcolor = Utils.findRequiredViewAsType(source, R.id.txtsetolor, "field 'txtsetcolor'", TextView.class);
        target.txtreminder = Utils.findRequiredViewAsType(source, R.id.txtreminder, "field 'txtreminder'", TextView.class);
        target.relmain = Utils.findRequiredViewAsType(source, R.id.relmain, "field 'relmain'", RelativeLayout.class);
        target.edttitle = Utils.findRequiredViewAsType(source, R.id.edttitle, "field 'edttitle'", EditText.class);
        target.lindecor = Utils.findRequiredViewAsType(source, R.id.lindecor, "field 'lindecor'", LinearLayout.class);
        target.lll = Utils.findRequiredViewAsType(source, R.id.lll, "field 'lll'", LinearLayout.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.arEditText, "field 'mEditText'", AREditText.class);
    }

    // Nothing calls unbind: the views live as long as the screen.
    @Override
    public void unbind() {
    }
}
