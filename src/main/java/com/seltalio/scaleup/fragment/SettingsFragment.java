/*
 * Settings screen. onCreateView inflates the layout, binds views, loads the private
 * "myPreferenceKey" preferences, embeds a PriorityDragFragment in listContainer, shows the app
 * label and version, and sets both switches from stored flags. The app-lock switch writes
 * "applocked" on each change. Row taps go through onClick, which can save the priority list and
 * remove this fragment, open the store page, share a link, show a suggestion dialog, or start or
 * stop ChatHeadService. savePriorities reads static state on PriorityDragFragment and does nothing
 * while its instance is null.
 */
package com.seltalio.scaleup.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.custombag.HelveticaRagularTextView;
import com.seltalio.scaleup.service.ChatHeadService;

import app.notes.ui.DialogDismissListener;
import app.notes.ui.FeedbackSubmitListener;
import app.notes.ui.PriorityDragFragment;
import app.notes.common.util.OverlayPermissionUtils;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreateView and null before that.
     */
    @BindView(R.id.switchapplock)
    public Switch switchapplock;
    public SharedPreferences prefs;
    /**
     * One editor is made per view and reused by the app-lock listener for every write.
     */
    public SharedPreferences.Editor prefsEditor;
    public HelveticaRagularTextView versionText;
    public ImageView backImage;
    public RelativeLayout shareAppLayout, rateAppLayout, suggestionLayout, shortcutLayout;
    /**
     * Lets the back handler name this fragment in remove() from inside the click handler.
     */
    public SettingsFragment self;
    public Switch shortcutSwitch;
    public String  defaultValue = "";
    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        self = this;
        // Must run before switchapplock is used below, or that field is still null.
        ButterKnife.bind(this, view);


        prefs = getActivity().getSharedPreferences("myPreferenceKey", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        versionText = (HelveticaRagularTextView) view.findViewById(R.id.txtVersion);
        backImage = (ImageView) view.findViewById(R.id.imgBack);
        shortcutLayout = (RelativeLayout) view.findViewById(R.id.rltShortcut);
        shareAppLayout = (RelativeLayout) view.findViewById(R.id.rltShareApp);
        suggestionLayout = (RelativeLayout) view.findViewById(R.id.rltSuggestion);
        rateAppLayout = (RelativeLayout) view.findViewById(R.id.rltRateApp);
        shortcutSwitch = (Switch) view.findViewById(R.id.switchShortcut);

        // commit schedules the replace to run later, not at once. Any fragment already in
        // listContainer is swapped out.
        Bundle arguments = new Bundle();
        Fragment newFragment = new PriorityDragFragment();
        newFragment.setArguments(arguments);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.listContainer, newFragment, "fragment").commit();

        // The switch is set before its listener is attached, so restoring the stored state writes
        // nothing. A missing key reads as false.
        switchapplock.setChecked(prefs.getBoolean("applocked", false));

        // Example: label Notes with versionName 1.4 gives "Notes\nv1.4". If the package is not
        // found, the error is only printed and the text keeps its layout value.
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            String fullTitle = String.valueOf(getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()));
            versionText.setText(fullTitle + "\nv" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only the display follows isChatHeadActive; this fragment never writes that key.
        if (prefs.getBoolean("isChatHeadActive", false)) {
            shortcutSwitch.setChecked(true);
        } else {
            shortcutSwitch.setChecked(false);
        }

        // Every toggle rewrites applocked with the new state, and commit writes it before
        // returning.
        switchapplock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    prefsEditor.putBoolean("applocked", true);
                    prefsEditor.commit(); // Only once we commit data, it will reflect in it
                } else {
                    prefsEditor.putBoolean("applocked", false);
                    prefsEditor.commit();
                }


            }
        });
        backImage.setOnClickListener(this);
        shortcutLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        return view;
    }

    /**
     * Writes each priority item's colour name and visibility under 1-based keys in list order. For
     * example, three items give priority_color_key1 to 3 and priority_visible_key1 to 3. Each put
     * is committed on its own, and the string concatenation turns a null colour into the text
     * null.
     */
    public void savePriorities() {
        PriorityDragFragment priorityFragment = PriorityDragFragment.instance;
        if (priorityFragment != null) {
            for (int i = 0; i < PriorityDragFragment.priorityItems.size(); i++) {
                String color = PriorityDragFragment.priorityItems.get(i).colorName;
                boolean isVisible = PriorityDragFragment.priorityItems.get(i).visible;

                PriorityDragFragment.prefsEditor.putString("priority_color_key" + (i + 1), "" + color).commit();
                PriorityDragFragment.prefsEditor.putBoolean("priority_visible_key" + (i + 1), isVisible).commit();
                if ((i + 1) == PriorityDragFragment.priorityItems.size()) {
                }


            }
        }

    }

    @Override
    public void onClick(View v) {

        // Ids not listed here have no effect.
        switch (v.getId()) {
            // The host must be a HomeActivity or the cast fails. Priorities are saved before the
            // remove transaction is committed.
            case R.id.imgBack:
                ((HomeActivity) getActivity()).hideSearch();
                getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                savePriorities();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.exit_bottom,
                                R.anim.exit_right).remove(self).commit();
                break;
            case R.id.rltRateApp:
                // market: links open a store app, and the flags start it in its own task without
                // keeping it in history. With no handler for market:, ActivityNotFoundException
                // switches to the web store page for the same package id.
                Uri marketUri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
                break;
            // Any failure building or starting the chooser is swallowed, so the tap then does
            // nothing.
            case R.id.rltShareApp:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String shareMessage = "";
                    shareMessage = "\nLet me recommend you this application\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.example.notes&hl=en \n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));

                } catch (Exception e) {
                }
                break;
            case R.id.rltSuggestion:
                // Full-screen dialog with a transparent window background. Submit hands the text
                // field and the dialog to FeedbackSubmitListener, and the back image closes it
                // through DialogDismissListener.
                final Dialog dialog = new Dialog(getContext());
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_suggestion);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                ImageView imgBack = (ImageView) dialog.findViewById(R.id.imgback);
                EditText edSuggestion = (EditText) dialog.findViewById(R.id.edSuggestion);
                TextView tvSubmit = (TextView) dialog.findViewById(R.id.tvSubmit);
                tvSubmit.setOnClickListener(new FeedbackSubmitListener(this, edSuggestion, dialog));
                imgBack.setOnClickListener(new DialogDismissListener(this, dialog));
                dialog.show();
                break;
            case R.id.rltShortcut:
                // If the switch is on, it is turned off and the service is started with the
                // stop_service extra set to true. If it is off, it is turned on, and the service
                // starts only when overlay drawing is allowed; otherwise the activity asks for
                // that permission with request code 1234.
                if (shortcutSwitch.isChecked()) {

                    shortcutSwitch.setChecked(false);
                    HomeActivity activity = (HomeActivity) getActivity();
                    activity.startService(new Intent(activity, ChatHeadService.class)
                            .putExtra("stop_service", true));

                } else {
                    shortcutSwitch.setChecked(true);
                    HomeActivity activity = (HomeActivity) getActivity();
                    OverlayPermissionUtils.canDrawOverlays(activity);
                    if (OverlayPermissionUtils.canDrawOverlays(activity)) {
                        activity.startService(new Intent(activity, ChatHeadService.class));
                    } else {
                        activity.requestOverlayPermission(1234);
                    }

                }
        }

    }
}
