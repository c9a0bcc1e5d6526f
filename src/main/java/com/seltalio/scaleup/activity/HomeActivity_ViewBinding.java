/*
 * Binds HomeActivity's three count texts and three cards from the given root view by id, writing
 * them straight into the target's fields.
 */
package com.seltalio.scaleup.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.seltalio.scaleup.R;

public class HomeActivity_ViewBinding implements Unbinder {
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        // Each lookup throws if the id is absent or the view is of another type, with the quoted
        // field name in the message.
        target.txttodaycount = Utils.findRequiredViewAsType(source, R.id.txttodaycount, "field 'txttodaycount'", TextView.class);
        target.txtallcount = Utils.findRequiredViewAsType(source, R.id.txtallcount, "field 'txtallcount'", TextView.class);
        // The field txtscheduledcount is filled from the id txtscheduled.
        target.txtscheduledcount = Utils.findRequiredViewAsType(source, R.id.txtscheduled, "field 'txtscheduledcount'", TextView.class);
        target.cardtodaye = Utils.findRequiredViewAsType(source, R.id.cardtodaye, "field 'cardtodaye'", CardView.class);
        target.cardscheduled = Utils.findRequiredViewAsType(source, R.id.cardscheduled, "field 'cardscheduled'", CardView.class);
        target.cardallnote = Utils.findRequiredViewAsType(source, R.id.cardallnote, "field 'cardallnote'", CardView.class);
        RelativeLayout relmain = Utils.findRequiredViewAsType(source, R.id.relmain, "field 'relmain'", RelativeLayout.class);
    }

    // Nothing calls unbind: the views live as long as the screen.
    @Override
    public void unbind() {
    }
}
