package com.seltalio.scaleup.fragment;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltalio.scaleup.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Binds only switchapplock; the other views are found with findViewById in onCreateView.
     */
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        target.switchapplock = Utils.findRequiredViewAsType(
                source, R.id.switchapplock, "field 'switchapplock'", Switch.class);
    }

    // Nothing calls unbind: the views live as long as the screen.
    @Override
    public void unbind() {
    }
}
