package com.seltalio.scaleup.fragment;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltalio.scaleup.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    public SettingsFragment target;

    /**
     * Binds only switchapplock; the other views are found with findViewById in onCreateView.
     */
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this.target = target;
        target.switchapplock = Utils.findRequiredViewAsType(
                source, R.id.switchapplock, "field 'switchapplock'", Switch.class);
    }

    // Unbinder's one method: lets go of the bound view.
    @Override
    public void unbind() {
        target.switchapplock = null;
    }
}
