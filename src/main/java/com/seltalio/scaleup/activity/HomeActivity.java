/*
 * Runs the home screen. On each resume it reads every note from NoteDatabaseHelper, updates the
 * three counts and fills the list through HomeNotesAdapter, whose row taps open the note editor in
 * R.id.container. Screens opened in that container through FragmentNavigator have no back stack,
 * so onBackPressed routes presses to them. A fragment lifecycle callback updates the counts
 * whenever one is detached. Static fields expose the running instance and a few views to other
 * classes. onActivityResult finishes the overlay permission request that requestOverlayPermission
 * starts.
 */
package com.seltalio.scaleup.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.seltalio.scaleup.R;
import com.seltalio.scaleup.fragment.CreateNewNooteFragment;
import com.seltalio.scaleup.fragment.SettingsFragment;
import com.seltalio.scaleup.service.ChatHeadService;

import app.data.ItemData;
import app.listener.HomeDeleteAtPositionListener;
import app.listener.HomeResetFlagRunnable;
import app.listener.SettingsResetCheckListener;
import app.notes.common.util.OverlayPermissionUtils;
import app.notes.database.NoteDatabaseHelper;
import app.notes.list.NoteListAdapter;
import app.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The home screen: counts of today's, scheduled and all notes, the cards that open those lists,
 * the list of all notes, and the container the note, settings, info and reminder screens open in.
 */
public class HomeActivity extends AppCompatActivity {
    public static HomeActivity instance;
    public static Context context;
    public static AdView adView;
    public static View noteListLayout, emptyLayout;
    // Raised before a share sheet opens from the note screen.
    public static boolean skipFragmentCheck;
    // The note open in CreateNewNooteFragment, which HomeDeleteNoteListener deletes.
    public static int currentNoteId;
    /**
     * Raised by the first back press when nothing is open in the container; a second press while
     * it is raised leaves the activity.
     */
    public boolean backPressedOnce;
    public SharedPreferences sharedPreferences;
    /**
     * Replaced with a new list from the database on each refreshNotes; the all-notes count,
     * sortNotes and hideSearch work on it.
     */
    public ArrayList<ItemData> notes = new ArrayList<>();
    public HomeNotesAdapter adapter;
    public RecyclerView listView;
    public NoteDatabaseHelper noteDatabase;
    // Bound by HomeActivity_ViewBinding.
    public TextView txttodaycount, txtallcount, txtscheduledcount;
    public CardView cardtodaye, cardscheduled, cardallnote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        instance = this;
        context = this;
        // MODE_PRIVATE keeps this preferences file readable only by this app.
        sharedPreferences = getSharedPreferences("myPreferenceKey", MODE_PRIVATE);
        noteDatabase = new NoteDatabaseHelper(this);
        adView = findViewById(R.id.ad_view);
        adView.a(new d.e.b.b.a.c_2.a_2().a());
        noteListLayout = findViewById(R.id.noteListLayout);
        emptyLayout = findViewById(R.id.emptyLayout);
        listView = findViewById(R.id.listView);
        // A RecyclerView shows no rows without a layout manager; this one lists the notes
        // vertically.
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Built over the still-empty list; rows first appear when onResume, which follows
        // onCreate, calls refreshNotes.
        adapter = new HomeNotesAdapter(this, notes);
        listView.setAdapter(adapter);
        // Type 0 lists today's reminders, 1 the scheduled ones, 2 all notes.
        cardtodaye.setOnClickListener(v -> startActivity(new Intent(this, NoteListActivity.class).putExtra("type", 0)));
        cardscheduled.setOnClickListener(v -> startActivity(new Intent(this, NoteListActivity.class).putExtra("type", 1)));
        cardallnote.setOnClickListener(v -> startActivity(new Intent(this, NoteListActivity.class).putExtra("type", 2)));
        findViewById(R.id.txtNewNote).setOnClickListener(v -> openNewNote());
        findViewById(R.id.txtSettings).setOnClickListener(v -> new FragmentNavigator().addFragment(this, R.id.container,
                new SettingsFragment(), "SettingsFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT));
        // Each change made on a screen in the container (create, edit, delete, reminder) ends with
        // that screen closing, so the counts are read again then.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(FragmentManager manager, Fragment fragment) {
                // Only showCounts runs here, not refreshNotes: the all-notes count comes from the
                // list already held, while the today and scheduled counts are queried again.
                showCounts();
            }
        }, false);
        // A tap on the chat head, with the app not running, asks for a new note.
        if ("chat_head".equals(getIntent().getStringExtra("navigateFrom"))) {
            openNewNote();
        }
    }

    // Notes can change on the list screens, so the counts and the list are read again each time.
    @Override
    protected void onResume() {
        super.onResume();
        refreshNotes();
    }

    @Override
    protected void onDestroy() {
        // ChatHeadService takes a null instance to mean the home screen is not running.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void openNewNote() {
        // The arguments follow the same order a row tap uses: empty texts, content id and position
        // -1, the "primary" colour name and zero counts.
        new FragmentNavigator().addFragment(this, R.id.container,
                CreateNewNooteFragment.newInstance("", "", -1, "", "primary", 0, 0, "", -1),
                "CreateNewNooteFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
    }

    public void refreshNotes() {
        // The list is replaced before showCounts, whose all-notes count reads its size, and before
        // the adapter receives it.
        notes = noteDatabase.getAllNotes();
        showCounts();
        setSearchResults(notes);
    }

    public void showCounts() {
        // Joining with "" turns the number into text; setText(int) would read it as a string
        // resource id.
        txttodaycount.setText("" + noteDatabase.getTodayReminders().size());
        txtscheduledcount.setText("" + noteDatabase.getActiveReminders().size());
        txtallcount.setText("" + notes.size());
    }

    // Sort type 0 puts the notes in A-Z order of their subject, ignoring case.
    public void sortNotes(int sortType) {
        if (sortType == 0) {
            // Subjects must not be null, because compareToIgnoreCase would throw; any other
            // sortType leaves the order unchanged but still hands the list to the adapter.
            Collections.sort(notes, (a, b) -> a.subject.compareToIgnoreCase(b.subject));
        }
        adapter.updateNotes(notes);
    }

    // Shows the given notes in the list, or the empty state when there are none.
    public void setSearchResults(ArrayList<ItemData> results) {
        adapter.updateNotes(results);
        // Both layouts are set from the same emptiness test, so exactly one of them shows.
        noteListLayout.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // Ends any search by showing every note again.
    public void hideSearch() {
        setSearchResults(notes);
    }

    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // createChooser shows the picker every time, even when the user has a default app for
        // sending text.
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void requestOverlayPermission(int requestCode) {
        // The package: URI opens this app's own overlay setting; the answer arrives in
        // onActivityResult under requestCode, which has to be 1234 to be handled there.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the code SettingsFragment asks for the overlay permission with.
        if (requestCode != 1234) {
            return;
        }
        // Checked again on return, since the user may come back without granting the permission.
        if (OverlayPermissionUtils.canDrawOverlays(this)) {
            startService(new Intent(this, ChatHeadService.class));
        } else {
            // Yes asks again; no turns the shortcut switch back off.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage("The shortcut needs permission to draw over other apps.")
                    .setPositiveButton(getString(R.string.yes), new HomeDeleteAtPositionListener(this, requestCode))
                    .setNegativeButton(getString(R.string.no), new SettingsResetCheckListener(this))
                    .create().show();
        }
    }

    /**
     * An open screen in the container closes one layer at a time, as its own back button would;
     * with none open, the first press warns and a second within 2 s leaves.
     */
    @Override
    public void onBackPressed() {
        // findFragmentById returns the fragment most recently added to the container, so only the
        // top screen handles the press.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof CreateNewNooteFragment) {
            CreateNewNooteFragment note = (CreateNewNooteFragment) fragment;
            // Each press closes one layer: first the power menu, then the more-options panel, then
            // the note itself through its cancel icon's click handler.
            if (note.powerMenu.isShowing()) {
                note.powerMenu.dismiss();
            } else if (note.moreOptionsLayout.getVisibility() == View.VISIBLE) {
                note.hideMoreOptions();
            } else {
                note.cancelIcon.performClick();
            }
        } else if (fragment instanceof SettingsFragment) {
            ((SettingsFragment) fragment).onClick(((SettingsFragment) fragment).backImage);
        } else if (fragment != null) {
            // Any other screen is removed directly and slides out opposite to the way it came in.
            new FragmentNavigator().removeFragment(this, R.id.container, fragment, FragmentNavigator.SlideDirection.SLIDE_LEFT_TO_RIGHT);
        } else if (backPressedOnce) {
            // A second press inside the window goes to the default handling, which finishes the
            // activity.
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            // Posted to the main looper, so the runnable runs on the UI thread after 2000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new HomeResetFlagRunnable(this), 2000);
        }
    }

    /**
     * Rows as on the note lists; a tap opens the note in CreateNewNooteFragment.
     */
    public class HomeNotesAdapter extends NoteListAdapter {
        public HomeNotesAdapter(HomeActivity activity, ArrayList<ItemData> notes) {
            super(activity, notes);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The base class binds the row first; setOnClickListener then replaces any click
            // listener it put on the card.
            super.onBindViewHolder(holder, position);
            ((NoteViewHolder) holder).cardView.setOnClickListener(v -> {
                ItemData note = notes.get(position);
                // Stored before the note screen opens, so the delete action on that screen finds
                // this note's id.
                currentNoteId = note.contentId;
                new FragmentNavigator().addFragment(HomeActivity.this, R.id.container,
                        CreateNewNooteFragment.newInstance(note.subject, note.createdDate, note.contentId, note.content, note.subtitle,
                                note.count, note.level, note.path, position),
                        "CreateNewNooteFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
            });
        }

        public void updateNotes(ArrayList<ItemData> notes) {
            // Forwards to NoteListAdapter's two-argument updateNotes with the outer activity, so
            // calls inside HomeActivity pass only the list.
            updateNotes(HomeActivity.this, notes);
        }
    }
}
