/*
 * Lets the user write a new note or edit an existing one in a rich-text editor with a title field,
 * then saves it and updates the home list held by HomeActivity. Note data comes in through
 * newInstance fields or saved state, and onCreateView builds everything at once: priority colours
 * from preferences, the keyboard listener, the formatting toolbar from the nested tool classes,
 * the options menu and the click handlers. On Done, a note whose noteId is -1 is inserted into the
 * "mynoote" table and read back to the top of HomeActivity.notes; any other note is written
 * through noteDatabase.saveNote. The colour dialog maps the five priority labels to colour names,
 * and updatePriorityColor turns colorName into the icon's circle. The class shares its static
 * instance, priorityList and preferences with other code, and reaches straight into HomeActivity's
 * public and static fields.
 */
package com.seltalio.scaleup.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.data.ItemData;
import app.listener.HomeCancelCreateNoteListener;
import app.listener.HomeDeleteNoteListener;
import app.notes.database.NoteDatabaseHelper;
import app.notes.ui.DismissClickListener;
import app.notes.ui.NoteInfoFragment;
import app.notes.ui.PriorityDragFragment;
import app.notes.ui.ToolbarScrollListener;
import app.notes.ui.ToolbarToggleListener;
import app.util.DateUtils;
import app.util.FragmentNavigator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.HomeActivity;
import com.seltalio.scaleup.custombag.HelveticaRagularEditView;

import d.c.a.p.z0.e_2;
import d.c.a.p.z0.f_2;
import d.c.a.p.z0.h_2;
import d.c.a.p.z0.i_2;
import d.c.a.p.z0.k;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles its own clicks, touches and menu picks, so onClick and onTouch switch on view ids and
 * onItemClick switches on menu titles.
 */
public class CreateNewNooteFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, OnMenuItemClickListener<PowerMenuItem>
{
    /**
     * Set to the newest instance in onCreateView and cleared in onDestroy; the Cancel listener
     * passes whatever it holds to removeFragment.
     */
    public static CreateNewNooteFragment instance;
    /**
     * Only onPause writes this, and it only ever sets true.
     */
    public static boolean isPaused;
    /**
     * Reassigned in every onCreateView from the private "myPreferenceKey" file; it holds the
     * priority slot colours and visibility and the "showcasecreate" flag, and the editor commits
     * that flag.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Looked up by id in onCreateView; delete, info, share and alert respond through onTouch, and
     * done through onClick.
     */
    public ImageView cancelIcon, doneIcon, priorityColorIcon, shareIcon, deleteIcon, alarmIcon, moreOptionsIcon, infoIcon, alertIcon;
    /**
     * Receives the raw note HTML as plain text, and its window token is what each keyboard-hiding
     * call uses.
     */
    public HelveticaRagularEditView noteEditText;
    /**
     * Hidden at once for a new note; a tap on it runs hideMoreOptions.
     */
    public RelativeLayout moreOptionsLayout;
    public LinearLayout noteLayout;
    /**
     * Loaded once per onCreateView, except pressAnim and releaseAnim, which onTouch reloads on
     * every press and release.
     */
    public Animation scaleAnim, scaleBounceAnim, rotateAlarmAnim, exitLeftAnim, exitRightAnim, exitBottomAnim, exitTopAnim, exitAlphaAnim, pressAnim, releaseAnim;
    /**
     * Index of the edited row in HomeActivity.notes, or -1 for none; Cancel writes isReminder into
     * that row's count.
     */
    public int position;
    /**
     * The list is static and is rebuilt from preferences each time onCreateView runs, so every instance
     * shares the latest copy.
     */
    public static List<PriorityDragFragment.PriorityItem> priorityList = new ArrayList<>();
    /**
     * noteId -1 marks a new note that Done inserts; any other value is updated through saveNote,
     * and the reminder link also needs it above 0. isReminder 0 means no reminder and hides the
     * alarm icon.
     */
    public int noteId, isReminder, reminderType;
    /**
     * Bottom of the visible frame when the view was built, before any keyboard. With 1920 stored
     * and a keyboard raising the frame bottom to 1100, 1920 > 1100, so the decor and ad hide.
     */
    public int screenHeight;
    // Kept so onDestroyView can take them out of the window's observer, which outlives the view.
    public ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Stays null when the toolbar is not an ARE_ToolbarDefault.
     */
    public ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * createdDate only passes through to the reminder and info screens, while an insert stores the
     * current time instead. subject is re-read trimmed from edttitle on Done, and deleteNote needs
     * it non-empty.
     */
    public String createdDate, subject, reminderDateTime;
    /**
     * A note body wrapped in html and body tags; Done rebuilds it from the editor, and sharing
     * turns it into plain text with Html.fromHtml.
     */
    public String noteHtml;
    /**
     * Expected to be purple, red, green, orange, yellow or primary; updatePriorityColor draws the
     * primary circle for any other string.
     */
    public String colorName;
    /**
     * This fragment's own helper, used for the insert and for saveNote; the read-back after an
     * insert goes through HomeActivity's helper instead.
     */
    public NoteDatabaseHelper noteDatabase;
    /**
     * Built with four items in onCreateView, shown anchored to noteLayout, and dismissed after
     * every pick in onItemClick.
     */
    public PowerMenu powerMenu;
    /**
     * A new dialog is made on every colour tap; the label handlers dismiss it only if it is still
     * showing.
     */
    public Dialog colorDialog;
    /**
     * ButterKnife fills the fields marked with BindView during onCreateView; edttitle holds the
     * subject that Done reads.
     */
    @BindView(R.id.edttitle)
    public EditText edttitle;
    /**
     * Bound by ButterKnife and then set again by findViewById for the same id in the same view, so
     * both give the same editor.
     */
    @BindView(R.id.arEditText)
    public AREditText mEditText;
    /**
     * Cast from the R.id.areToolbar view; each tool goes to it through u, and onActivityResult
     * hands results to its t.
     */
    public d.c.a.p.y0.d_2 toolbar;
    @BindView(R.id.relmain)
    public RelativeLayout relmain;
    /**
     * Hidden together with HomeActivity.adView whenever the keyboard shrinks the visible frame.
     */
    @BindView(R.id.lindecor)
    public LinearLayout lindecor;
    /**
     * Opens the colour dialog through onClick.
     */
    @BindView(R.id.txtsetolor)
    public TextView txtsetcolor;
    /**
     * Opens ReminderFragment only for a saved note, that is when noteId > 0.
     */
    @BindView(R.id.txtreminder)
    public TextView txtreminder;
    /**
     * The keyboard listener is added to this view's tree observer.
     */
    @BindView(R.id.lll)
    public LinearLayout lll;
    public boolean toolbarAtEnd;
    /**
     * Toggles the toolbar through ToolbarToggleListener.
     */
    public ImageView arrowView;
    /**
     * Colour names copied from priorityList each time the dialog opens; a label's colour stays at
     * its last value, null at first, when no item's text matches it.
     */
    public String urgentColor, highColor, moderateColor, lowColor, leastColor;
    /**
     * Looked up again in every newly built colour dialog; priorityText6, primaryLabel, always
     * stands for "primary".
     */
    public TextView urgentLabel, highLabel, moderateLabel, lowLabel, leastLabel, primaryLabel;

    /**
     * These defaults apply when newInstance is not used. noteId stays 0 here, which onCreateView and the Done
     * handler treat as an existing note, while txtreminder requires noteId > 0.
     */
    public CreateNewNooteFragment() {
        colorName = "primary";
        subject = "";
        screenHeight = 0;
    }

    /**
     * Builds the whole screen in one pass, and the order matters: state is restored before any
     * field is read, ButterKnife binds before relmain, lll and edttitle are used, tools are set on
     * the toolbar before setToolbar, and the note text is loaded after the editor is set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.create_note, container, false);
        // Cancel and other code reach this fragment through the static field set here.
        instance = this;
        // Rebuilt by the framework (rotation, process restore), the note comes back from the state
        // onSaveInstanceState kept.
        if (savedInstanceState != null) {
            noteId = savedInstanceState.getInt("noteId");
            subject = savedInstanceState.getString("subject");
            noteHtml = savedInstanceState.getString("noteHtml");
            colorName = savedInstanceState.getString("colorName");
            createdDate = savedInstanceState.getString("createdDate");
            isReminder = savedInstanceState.getInt("isReminder");
            reminderType = savedInstanceState.getInt("reminderType");
            reminderDateTime = savedInstanceState.getString("reminderDateTime");
            position = savedInstanceState.getInt("position");
            // Delete removes HomeActivity.currentNoteId, which a row tap set in the old process.
            HomeActivity.currentNoteId = noteId;
        }
        // Must run before relmain, lll, edttitle, txtsetcolor and txtreminder are touched below.
        ButterKnife.bind(this, view);
        prefs = getActivity().getSharedPreferences(
                "myPreferenceKey",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Making a new list each time keeps repeated onCreateView calls from adding a second set
        // of items.
        priorityList = new ArrayList<>();

        // Its length sets the loop count, so it may hold at most five entries to match
        // priorityColor, and priorityText needs at least as many strings.
        TypedArray array = getResources().obtainTypedArray(R.array.imageDragable);
        int len = array.length();

        TypedArray textArray = getResources().obtainTypedArray(R.array.priorityText);

        // Slot colours used when a slot has no stored colour; slot 1 falls back to purple, slot 5
        // to yellow.
        String[] priorityColor = {"purple", "red", "green", "orange", "yellow"};
        for (int i = 0; i < len; i++) {
            // drag_n_drop_1 stays in place when the stored colour is none of the five names.
            Drawable draw = getResources().getDrawable(R.drawable.drag_n_drop_1);
            // Keys run from priority_color_key1 to priority_color_key5; for i = 1 the key is
            // priority_color_key2 with default "red", and visibility defaults to false.
            String slotColor = prefs.getString("priority_color_key" + (i + 1), priorityColor[i]);
            boolean isVisible = prefs.getBoolean("priority_visible_key" + (i + 1), false);

            switch (slotColor) {
                case "purple":
                    draw = getResources().getDrawable(R.drawable.drag_n_drop_1);
                    break;
                case "red":
                    draw = getResources().getDrawable(R.drawable.drag_n_drop_2);
                    break;
                case "green":
                    draw = getResources().getDrawable(R.drawable.drag_n_drop_3);
                    break;
                case "orange":
                    draw = getResources().getDrawable(R.drawable.drag_n_drop_4);
                    break;
                case "yellow":
                    draw = getResources().getDrawable(R.drawable.drag_n_drop_5);
                    break;
            }
            // i + "1" joins strings, so i = 0 gives id "01" and i = 2 gives "21".
            PriorityDragFragment.PriorityItem priorityItem = new PriorityDragFragment.PriorityItem(draw, i + "1", slotColor, isVisible);
            // The colour dialog later matches these texts, ignoring case, against Urgent, High,
            // Moderate, Low and Least.
            priorityItem.priorityText = textArray.getString(i);
            priorityList.add(priorityItem);
        }
        array.recycle();
        textArray.recycle();
        // Measured before the listener is added, so screenHeight is the frame without a keyboard.
        Rect rect = new Rect();
        relmain.getWindowVisibleDisplayFrame(rect);
        screenHeight = rect.bottom;
        lll.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            // Hide the decor and the ad while the keyboard shrinks the visible frame
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                relmain.getWindowVisibleDisplayFrame(r);
                // Any drop in the frame bottom counts as the keyboard being open; when the frame
                // comes back to screenHeight or beyond, both views show again.
                if (screenHeight > r.bottom) {
                    lindecor.setVisibility(View.GONE);
                    // A static field of HomeActivity, so this reaches the activity's ad view
                    // directly.
                    HomeActivity.adView.setVisibility(View.GONE);
                } else {
                    lindecor.setVisibility(View.VISIBLE);
                    HomeActivity.adView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Replaces nothing bound by ButterKnife; the toolbar is only found here.
        toolbar=(d.c.a.p.y0.d_2) view.findViewById(R.id.areToolbar);
        mEditText=view.findViewById(R.id.arEditText);
        arrowView=view.findViewById(R.id.arrow);
        mEditText.setBackground(getActivity().getResources().getDrawable(R.drawable.border_black_bg,null));
        // Resources.getColor with a Theme exists from API 23, which is Build.VERSION_CODES.M, so
        // older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mEditText.setTextColor(getActivity().getResources().getColor(R.color.black, null));
        } else {
            mEditText.setTextColor(getResources().getColor(R.color.black));
        }

        // Fresh tool objects are made on every onCreateView, so each view rebuild has its own set
        // of tool views.
        BoldTool boldTool = new BoldTool();
        ItalicsTool italicsTool = new ItalicsTool();
        UnderlineTool underlineTool = new UnderlineTool();
        StrikeTool strikeTool = new StrikeTool();
        FontSizeTool fontSizeTool = new FontSizeTool();
        FontColorTool fontColorTool = new FontColorTool();
        BrushTool brushTool = new BrushTool();
        QuoteTool quoteTool = new QuoteTool();
        NumberListTool numberListTool = new NumberListTool();
        BulletListTool bulletListTool = new BulletListTool();
        LineTool lineTool = new LineTool();
        LinkTool linkTool = new LinkTool();
        SecondSuperscriptTool secondSuperscriptTool = new SecondSuperscriptTool();
        SuperscriptTool superscriptTool = new SuperscriptTool();
        AlignLeftTool alignLeftTool = new AlignLeftTool();
        AlignCenterTool alignCenterTool = new AlignCenterTool();
        AlignRightTool alignRightTool = new AlignRightTool();
        e_2 exttool=new e_2();
        // Each of these eighteen lines sets a tool's c to a new d.c.a.p.z0.t built from that tool,
        // the grey_400 colour and 0.
        boldTool.c=new d.c.a.p.z0.t(boldTool,getResources().getColor(R.color.grey_400), 0);
        italicsTool.c=new d.c.a.p.z0.t(italicsTool,getResources().getColor(R.color.grey_400), 0);
        underlineTool.c=new d.c.a.p.z0.t(underlineTool,getResources().getColor(R.color.grey_400), 0);
        strikeTool.c=new d.c.a.p.z0.t(strikeTool,getResources().getColor(R.color.grey_400), 0);
        fontSizeTool.c=new d.c.a.p.z0.t(fontSizeTool,getResources().getColor(R.color.grey_400), 0);
        fontColorTool.c=new d.c.a.p.z0.t(fontColorTool,getResources().getColor(R.color.grey_400), 0);
        brushTool.c=new d.c.a.p.z0.t(brushTool,getResources().getColor(R.color.grey_400), 0);
        quoteTool.c=new d.c.a.p.z0.t(quoteTool,getResources().getColor(R.color.grey_400), 0);
        numberListTool.c=new d.c.a.p.z0.t(numberListTool,getResources().getColor(R.color.grey_400), 0);
        bulletListTool.c=new d.c.a.p.z0.t(bulletListTool,getResources().getColor(R.color.grey_400), 0);
        lineTool.c=new d.c.a.p.z0.t(lineTool,getResources().getColor(R.color.grey_400), 0);
        linkTool.c=new d.c.a.p.z0.t(linkTool,getResources().getColor(R.color.grey_400), 0);
        secondSuperscriptTool.c=new d.c.a.p.z0.t(secondSuperscriptTool,getResources().getColor(R.color.grey_400), 0);
        superscriptTool.c=new d.c.a.p.z0.t(superscriptTool,getResources().getColor(R.color.grey_400), 0);
        alignLeftTool.c=new d.c.a.p.z0.t(alignLeftTool,getResources().getColor(R.color.grey_400), 0);
        alignCenterTool.c=new d.c.a.p.z0.t(alignCenterTool,getResources().getColor(R.color.grey_400), 0);
        alignRightTool.c=new d.c.a.p.z0.t(alignRightTool,getResources().getColor(R.color.grey_400), 0);
        exttool.c=new d.c.a.p.z0.t(exttool,getResources().getColor(R.color.grey_400), 0);
        // Seventeen tools are passed to toolbar.u in this order, ending with exttool.
        toolbar.u(boldTool);
        toolbar.u(italicsTool);
        toolbar.u(underlineTool);
        toolbar.u(strikeTool);
        toolbar.u(fontSizeTool);
        toolbar.u(fontColorTool);
        toolbar.u(brushTool);
        toolbar.u(quoteTool);
        toolbar.u(numberListTool);
        toolbar.u(bulletListTool);
        toolbar.u(lineTool);
        toolbar.u(linkTool);
        toolbar.u(superscriptTool);
        toolbar.u(alignLeftTool);
        toolbar.u(alignCenterTool);
        toolbar.u(alignRightTool);
        toolbar.u(exttool);

        // Runs after all the u calls, so the editor gets the toolbar with its tools already in
        // place.
        mEditText.setToolbar(toolbar);


        // Add scroll listener to ARE_ToolbarDefault
        if(toolbar instanceof ARE_ToolbarDefault) {
            ARE_ToolbarDefault defaultToolbar = (ARE_ToolbarDefault) toolbar;
            // The listener is kept in scrollListener so onDestroyView can take it off again.
            defaultToolbar.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ToolbarScrollListener(this));
        }



        arrowView.setOnClickListener(new ToolbarToggleListener (this));
        // The menu only exists for saved notes, because the icon that opens it is hidden when
        // noteId is -1.
        PowerMenu.Builder builder=new PowerMenu.Builder(getActivity());
        // These four labels are matched verbatim by the equals checks in onItemClick. A label changed here
        // but not there falls through to onItemClick's final else branch, which opens the info screen.
        builder.addItem(new PowerMenuItem("Details", false));
        builder.addItem(new PowerMenuItem("Reminder", false));
        builder.addItem(new PowerMenuItem("Share", false));
        builder.addItem(new PowerMenuItem("Delete", false));
        builder.setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT);
        builder.setMenuRadius(10F);
        builder.setMenuShadow(10F);
        // getDimension returns a float in pixels, and the cast drops its fraction.
        builder.setWidth((int) getActivity().getResources().getDimension(R.dimen._100sdp));
        builder.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        builder.setTextGravity(Gravity.START);
        builder.setTextSize((int) getActivity().getResources().getDimension(R.dimen._4sdp));
        builder.setTextTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        builder.setSelectedTextColor(Color.WHITE);
        builder.setMenuColor(ContextCompat.getColor(getActivity(), R.color.menu_bg));
        builder.setSelectedMenuColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // Picks arrive in onItemClick below.
        builder.setOnMenuItemClickListener(this);
        powerMenu=builder.build();
        noteEditText = (HelveticaRagularEditView)view.findViewById(R.id.edNewNoote);
        cancelIcon = (ImageView) view.findViewById(R.id.imgCancelNoote);
        doneIcon = (ImageView) view.findViewById(R.id.imgDone);
        shareIcon = (ImageView) view.findViewById(R.id.imgShareButton);
        priorityColorIcon = (ImageView) view.findViewById(R.id.imgSelectedPriorityColor);
        deleteIcon = (ImageView) view.findViewById(R.id.imgDeleteButton);
        alarmIcon = (ImageView) view.findViewById(R.id.imgAlarmAlert);
        moreOptionsIcon = (ImageView) view.findViewById(R.id.imgMoreOptions);
        infoIcon = (ImageView) view.findViewById(R.id.imgInfoButton);
        alertIcon = (ImageView) view.findViewById(R.id.imgAlertButton);
        moreOptionsLayout = (RelativeLayout) view.findViewById(R.id.relativeMoreOptions);
        noteLayout = (LinearLayout) view.findViewById(R.id.relativeNewNoote);
        scaleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_view);
        scaleBounceAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_bounce_view);
        rotateAlarmAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_alarm_view);

        exitLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_left1);
        exitRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_right1);
        exitBottomAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_bottom1);
        exitTopAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_top1);
        exitAlphaAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_alpha);

        // Opened against the activity, so the helper outlives nothing beyond the fragment's own
        // use.
        noteDatabase = new NoteDatabaseHelper(getActivity());

        // The layout starts invisible and appears 500 ms later with the bounce; a Handler made
        // with no looper posts to the main thread's looper here.
        noteLayout.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                noteLayout.setVisibility(View.VISIBLE);
                noteLayout.startAnimation(scaleBounceAnim);
            }
        }, 500);

        // Only a non-zero isReminder shows the alarm; GONE leaves no space for it.
        if (isReminder == 0) {
            alarmIcon.setVisibility(View.GONE);
        } else {
            alarmIcon.setVisibility(View.VISIBLE);
        }

        // Started even when the icon is GONE, so it runs if setReminder later makes the icon
        // visible.
        alarmIcon.startAnimation(rotateAlarmAnim);

        // The first branch runs when "showcasecreate" is missing and the second when it is stored
        // as false; both write true and commit, so later openings run neither.
        if (!prefs.contains("showcasecreate")) {
            ArrayList<i.a.a.e.a_2> showcaseItems = new ArrayList<>();
            showcaseItems.add(new i.a.a.e.a_2(txtsetcolor, "Select Note Color\n\nFrom here you can select color for new note"));
            showcaseItems.add(new i.a.a.e.a_2(txtreminder, "Reminder\n\nFrom here you can set reminder after creation of note"));
            // The two i.a.a.e.a_2 entries, txtsetcolor and txtreminder with their texts, go into
            // i.a.a.e.c_2 through its field f before c() is called.
            i.a.a.e.c_2 showcaseView = new i.a.a.e.c_2(getActivity(), null, null, null);
            showcaseView.f = showcaseItems;
            showcaseView.c();
            // commit writes synchronously, so the flag is stored before onCreateView goes on.
            prefsEditor.putBoolean("showcasecreate", true);
            prefsEditor.commit();
        } else if (!prefs.getBoolean("showcasecreate", false)) {
            ArrayList<i.a.a.e.a_2> showcaseItems = new ArrayList<>();
            showcaseItems.add(new i.a.a.e.a_2(txtsetcolor, "Select Note Color\n\nFrom here you can select color for new note"));
            showcaseItems.add(new i.a.a.e.a_2(txtreminder, "Reminder\n\nFrom here you can set reminder after creation of note"));
            i.a.a.e.c_2 showcaseView = new i.a.a.e.c_2(getActivity(), null, null, null);
            showcaseView.f = showcaseItems;
            showcaseView.c();
            prefsEditor.putBoolean("showcasecreate", true);
            prefsEditor.commit();

        }
        // After 800 ms the more-options icon is hidden for a new note (noteId -1) and shown for
        // any other.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noteId == -1) {
                    moreOptionsIcon.setVisibility(View.GONE);
                } else {
                    moreOptionsIcon.setVisibility(View.VISIBLE);
                }
            }
        }, 800);

        moreOptionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                powerMenu.showAsAnchorRightTop(noteLayout);

            }
        });

        // subject is "" from the constructor when no value was given, so the title starts empty.
        edttitle.setText(subject);
        // A new note starts with both editors empty; an existing note must carry a non-null
        // noteHtml, since trim is called on it.
        if (noteId == -1) {
            noteEditText.setText("");
            mEditText.a("");
            // As the more-options icon: a new note has nothing to remind, share, show or delete.
            moreOptionsLayout.setVisibility(View.GONE);
        } else {
            // The trimmed HTML goes to the rich editor, and the untrimmed text goes to
            // noteEditText.
            mEditText.a ( noteHtml.trim());
            noteEditText.setText("" + noteHtml);

        }
        // Cancel saves nothing; it only syncs the row's reminder flag, hides the keyboard and
        // slides the fragment out.
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity activity = (HomeActivity) getActivity();
                // With position -1 there is no row to touch, and the list is not notified.
                if (position != -1) {
                    // Copies a reminder set on this screen to the row's count, so the list shows
                    // it even though the note was not saved.
                    activity.notes.get(position).count = isReminder;
                    activity.adapter.notifyDataSetChanged();
                }
                // The keyboard is hidden through noteEditText's window token before the fragment
                // goes.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0); // hide
                new FragmentNavigator().removeFragment(getActivity(), R.id.container, instance, FragmentNavigator.SlideDirection.SLIDE_LEFT_TO_RIGHT);
            }
        });
        txtreminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved notes have ids above 0; a new note (-1) or the constructor default 0 gets
                // the toast instead.
                if (noteId > 0) {
                    FragmentNavigator nav = new FragmentNavigator();
                    nav.addFragment(getActivity(), R.id.container, ReminderFragment.newInstance(createdDate, noteId, subject, colorName, isReminder, reminderType, reminderDateTime, false), ReminderFragment.class.getSimpleName(), FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
                } else {
                    Toast.makeText(getActivity(), "Kindly save the note to set reminder.", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // The icon starts as the note's colour and changes through updatePriorityColor after a pick
        // in the colour dialog.
        updatePriorityColor();
        // Done, the options layout and the colour text use onClick; the four small icons use
        // onTouch, so they get press and release animations.
        doneIcon.setOnClickListener(this);
        moreOptionsLayout.setOnClickListener(this);
        deleteIcon.setOnTouchListener(this);
        infoIcon.setOnTouchListener(this);
        shareIcon.setOnTouchListener(this);
        alertIcon.setOnTouchListener(this);
        txtsetcolor.setOnClickListener(this);
        return view;
    }

    /**
     * Clearing instance drops the static reference, so the fragment can be collected.
     */
    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * The nine keys written here must match the ones onCreateView reads back; the colour dialog
     * and priority data are not saved and are rebuilt.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("noteId", noteId);
        outState.putString("subject", subject);
        outState.putString("noteHtml", noteHtml);
        outState.putString("colorName", colorName);
        outState.putString("createdDate", createdDate);
        outState.putInt("isReminder", isReminder);
        outState.putInt("reminderType", reminderType);
        outState.putString("reminderDateTime", reminderDateTime);
        outState.putInt("position", position);
    }

    @Override
    public void onDestroyView() {
        // The listeners merged into the window's observer when the view was attached.
        ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(keyboardListener);
        observer.removeOnScrollChangedListener(scrollListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Dispatches on the item title. The position argument is not the field of the same name, and
     * it does not affect which branch runs.
     */
    @Override
    public void onItemClick(int position, PowerMenuItem item) {
        // Details opens the info screen only when the fragment on top of the container has this
        // class's simple name as its tag.
        if (item.title.equals("Details")) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
            String currentFragmentTag = "";
            if (fragment != null) {
                // "" + getTag() turns a null tag into the string "null", which never matches the
                // class name.
                currentFragmentTag = "" + fragment.getTag();
            }
            if (currentFragmentTag.equals(CreateNewNooteFragment.class.getSimpleName())) {
                FragmentNavigator nav = new FragmentNavigator();
                nav.addFragment(getActivity(), R.id.container, NoteInfoFragment.createInstance(createdDate, noteId, noteHtml, colorName, isReminder, reminderDateTime), "InfoFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
                updateMoreOptionsVisibility();
            }
        } else if (item.title.equals("Reminder")) {
            FragmentNavigator nav = new FragmentNavigator();
            // Opens ReminderFragment with the same arguments as the txtreminder tap, but without
            // its noteId > 0 check.
            nav.addFragment(getActivity(), R.id.container, ReminderFragment.newInstance(createdDate, noteId, subject, colorName, isReminder, reminderType, reminderDateTime, false), ReminderFragment.class.getSimpleName(), FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
        } else if (item.title.equals("Share")) {
            // Html.fromHtml drops the tags, so "<html><body><b>Hi</b></body></html>" shares as
            // "Hi".
            String body = Html.fromHtml(noteHtml).toString();
            String myBody = "Subject: " + subject + "\n\nDescription: " + body;
            // The flag is set before shareText starts the share.
            HomeActivity.skipFragmentCheck = true;
            ((HomeActivity) getActivity()).shareText(myBody);
        } else if (item.title.equals("Delete")) {
            deleteNote();
        } else {
            FragmentNavigator nav = new FragmentNavigator();
            nav.addFragment(getActivity(), R.id.container, NoteInfoFragment.createInstance(createdDate, noteId, noteHtml, colorName, isReminder, reminderDateTime), "InfoFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
        }
        // Runs after every branch, including the fallback.
        powerMenu.dismiss();
    }

    /**
     * Asks for confirmation only when subject is not empty; the yes and no answers go to
     * HomeDeleteNoteListener and HomeCancelCreateNoteListener, which get the activity.
     */
    public void deleteNote(){
        if (!DateUtils.isEmpty(subject)) {
            HomeActivity activity = (HomeActivity) getActivity();
            String message = activity.getResources().getString(R.string.you_want_delete);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle(activity.getResources().getString(R.string.app_name));
            dialogBuilder.setMessage(Html.fromHtml(message));
            dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.yes), new HomeDeleteNoteListener(activity));
            dialogBuilder.setNegativeButton(activity.getResources().getString(R.string.no), new HomeCancelCreateNoteListener(activity));
            Dialog dialog = dialogBuilder.create();
            dialog.setCancelable(true);
            // show does not wait for an answer, so the sort or list refresh below runs while the
            // dialog is still open.
            dialog.show();
            // A missing "sortByAzKey" counts as true, so A-Z sorting is the default.
            if (activity.sharedPreferences.getBoolean("sortByAzKey", true)) {
                activity.sortNotes(0);
            } else {
                activity.adapter.updateNotes(activity.notes);
            }
        }
    }

    /**
     * Values go into fields, not an arguments Bundle. A fragment the framework rebuilds through
     * the no-argument constructor gets them back from onSaveInstanceState's state in
     * onCreateView. Pass noteId -1 for a new note and position -1 when there is no list row to
     * update.
     */
    public static CreateNewNooteFragment newInstance(String title, String createdDate, int noteId, String noteHtml, String colorName, int isReminder, int reminderType, String reminderDateTime, int position) {
        CreateNewNooteFragment fragment = new CreateNewNooteFragment();
        fragment.position = position;
        fragment.noteHtml = noteHtml;
        fragment.colorName = colorName;
        fragment.isReminder = isReminder;
        fragment.reminderType = reminderType;
        fragment.noteId = noteId;
        fragment.createdDate = createdDate;
        fragment.reminderDateTime = reminderDateTime;
        fragment.subject = title;
        return fragment;
    }

    /**
     * Every activity result goes to the toolbar's t with its three arguments unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        toolbar.t(requestCode, resultCode, result);
    }

    /**
     * The colour text and the options layout return early; label picks and Done break to the
     * closing animateColorIcon call.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtsetolor:
                // A fresh dialog on each tap, so the labels and colour fields are rebuilt from the
                // current priorityList.
                colorDialog=new Dialog(getActivity());
                colorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                colorDialog.setContentView(R.layout.dialog_colorselection);
                // A transparent background with both sides at MATCH_PARENT makes the dialog layout
                // fill the screen.
                colorDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageView imgcancel = (ImageView) colorDialog.findViewById(R.id.imgCancelNoote);
                urgentLabel=(TextView)colorDialog.findViewById(R.id.priorityText1);
                highLabel=(TextView)colorDialog.findViewById(R.id.priorityText2);
                moderateLabel=(TextView)colorDialog.findViewById(R.id.priorityText3);
                lowLabel=(TextView)colorDialog.findViewById(R.id.priorityText4);
                leastLabel=(TextView)colorDialog.findViewById(R.id.priorityText5);
                primaryLabel=(TextView)colorDialog.findViewById(R.id.priorityText6);
                urgentLabel.setOnClickListener(this);
                highLabel.setOnClickListener(this);
                moderateLabel.setOnClickListener(this);
                lowLabel.setOnClickListener(this);
                leastLabel.setOnClickListener(this);
                primaryLabel.setOnClickListener(this);
                // The cancel icon closes the dialog through DismissClickListener, which gets this
                // fragment.
                imgcancel.setOnClickListener(new DismissClickListener(this));
                // Text is matched ignoring case but colour names with equals, so an item "urgent"
                // with colour "Red" sets the label text and leaves urgentColor unchanged.
                if (priorityList != null && priorityList.size() > 0) {
                    for (PriorityDragFragment.PriorityItem priorityItem : priorityList) {
                        if (priorityItem.priorityText.equalsIgnoreCase("Urgent")) {
                            urgentLabel.setText("Urgent");
                            if (priorityItem.colorName.equals("purple")) {
                                urgentColor = "purple";
                                urgentLabel.setBackgroundColor(getResources().getColor(R.color.purple_primary));
                            } else if (priorityItem.colorName.equals("green")) {
                                urgentColor = "green";
                                urgentLabel.setBackgroundColor(getResources().getColor(R.color.green_primary));
                            } else if (priorityItem.colorName.equals("orange")) {
                                urgentColor = "orange";
                                urgentLabel.setBackgroundColor(getResources().getColor(R.color.orange_primary));
                            } else if (priorityItem.colorName.equals("yellow")) {
                                urgentColor = "yellow";
                                urgentLabel.setBackgroundColor(getResources().getColor(R.color.yellow_primary));
                            } else if (priorityItem.colorName.equals("red")) {
                                urgentColor = "red";
                                urgentLabel.setBackgroundColor(getResources().getColor(R.color.red_primary));
                            }

                        } else if (priorityItem.priorityText.equalsIgnoreCase("High")) {
                            highLabel.setText("High");
                            if (priorityItem.colorName.equals("purple")) {
                                highColor = "purple";
                                highLabel.setBackgroundColor(getResources().getColor(R.color.purple_primary));
                            } else if (priorityItem.colorName.equals("green")) {
                                highColor = "green";
                                highLabel.setBackgroundColor(getResources().getColor(R.color.green_primary));
                            } else if (priorityItem.colorName.equals("orange")) {
                                highColor = "orange";
                                highLabel.setBackgroundColor(getResources().getColor(R.color.orange_primary));
                            } else if (priorityItem.colorName.equals("yellow")) {
                                highColor = "yellow";
                                highLabel.setBackgroundColor(getResources().getColor(R.color.yellow_primary));
                            } else if (priorityItem.colorName.equals("red")) {
                                highColor = "red";
                                highLabel.setBackgroundColor(getResources().getColor(R.color.red_primary));
                            }

                        } else if (priorityItem.priorityText.equalsIgnoreCase("Moderate")) {
                            moderateLabel.setText("Moderate");
                            if (priorityItem.colorName.equals("purple")) {
                                moderateColor = "purple";
                                moderateLabel.setBackgroundColor(getResources().getColor(R.color.purple_primary));
                            } else if (priorityItem.colorName.equals("green")) {
                                moderateColor = "green";
                                moderateLabel.setBackgroundColor(getResources().getColor(R.color.green_primary));
                            } else if (priorityItem.colorName.equals("orange")) {
                                moderateColor = "orange";
                                moderateLabel.setBackgroundColor(getResources().getColor(R.color.orange_primary));
                            } else if (priorityItem.colorName.equals("yellow")) {
                                moderateColor = "yellow";
                                moderateLabel.setBackgroundColor(getResources().getColor(R.color.yellow_primary));
                            } else if (priorityItem.colorName.equals("red")) {
                                moderateColor = "red";
                                moderateLabel.setBackgroundColor(getResources().getColor(R.color.red_primary));
                            }

                        } else if (priorityItem.priorityText.equalsIgnoreCase("Low")) {
                            lowLabel.setText("Low");
                            if (priorityItem.colorName.equals("purple")) {
                                lowColor = "purple";
                                lowLabel.setBackgroundColor(getResources().getColor(R.color.purple_primary));
                            } else if (priorityItem.colorName.equals("green")) {
                                lowColor = "green";
                                lowLabel.setBackgroundColor(getResources().getColor(R.color.green_primary));
                            } else if (priorityItem.colorName.equals("orange")) {
                                lowColor = "orange";
                                lowLabel.setBackgroundColor(getResources().getColor(R.color.orange_primary));
                            } else if (priorityItem.colorName.equals("yellow")) {
                                lowColor = "yellow";
                                lowLabel.setBackgroundColor(getResources().getColor(R.color.yellow_primary));
                            } else if (priorityItem.colorName.equals("red")) {
                                lowColor = "red";
                                lowLabel.setBackgroundColor(getResources().getColor(R.color.red_primary));
                            }

                        } else if (priorityItem.priorityText.equalsIgnoreCase("Least")) {
                            leastLabel.setText("Least");
                            if (priorityItem.colorName.equals("purple")) {
                                leastColor = "purple";
                                leastLabel.setBackgroundColor(getResources().getColor(R.color.purple_primary));
                            } else if (priorityItem.colorName.equals("green")) {
                                leastColor = "green";
                                leastLabel.setBackgroundColor(getResources().getColor(R.color.green_primary));
                            } else if (priorityItem.colorName.equals("orange")) {
                                leastColor = "orange";
                                leastLabel.setBackgroundColor(getResources().getColor(R.color.orange_primary));
                            } else if (priorityItem.colorName.equals("yellow")) {
                                leastColor = "yellow";
                                leastLabel.setBackgroundColor(getResources().getColor(R.color.yellow_primary));
                            } else if (priorityItem.colorName.equals("red")) {
                                leastColor = "red";
                                leastLabel.setBackgroundColor(getResources().getColor(R.color.red_primary));
                            }

                        }
                    }
                }

                // The return skips animateColorIcon, since no colour has been picked yet.
                colorDialog.show();
                return;
            // Each label closes the dialog and copies its stored colour name; with the Urgent slot
            // set to red, colorName becomes "red" and the icon turns to view_circle_red.
            case R.id.priorityText1:
                if (colorDialog != null && colorDialog.isShowing()) {
                    colorDialog.dismiss();
                }
                colorName = urgentColor;
                updatePriorityColor();
                break;
            case R.id.priorityText2:
                if (colorDialog != null && colorDialog.isShowing()) {
                    colorDialog.dismiss();
                }
                colorName = highColor;
                updatePriorityColor();
                break;
            case R.id.priorityText3:
                if (colorDialog != null && colorDialog.isShowing()) {
                    colorDialog.dismiss();
                }
                colorName = moderateColor;
                updatePriorityColor();
                break;
            case R.id.priorityText4:
                if (colorDialog != null && colorDialog.isShowing()) {
                    colorDialog.dismiss();
                }
                colorName = lowColor;
                updatePriorityColor();
                break;
            case R.id.priorityText5:
                if (colorDialog != null && colorDialog.isShowing()) {
                    colorDialog.dismiss();
                }
                colorName = leastColor;
                updatePriorityColor();
                break;
            // The sixth label does not read priorityList and always sets "primary".
            case R.id.priorityText6:
                if (colorDialog != null && colorDialog.isShowing()) {
                    colorDialog.dismiss();
                }
                colorName = "primary";
                updatePriorityColor();
                break;
            // Done gathers the editor HTML and title, then inserts (noteId -1) or updates (any
            // other id), each only when the subject is not empty.
            case R.id.imgDone:
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                // The timestamp is DateUtils.formatDate and DateUtils.formatTime of the same
                // moment, joined by one space.
                String currentDate = DateUtils.formatDate(c.getTime()) + " " + DateUtils.formatTime(c.getTime());
                noteHtml = mEditText.getHtml().trim();
                // Only these exact lowercase tags are removed, so the body can be wrapped again
                // below without nesting.
                noteHtml = noteHtml.replace("<html>", "");
                noteHtml = noteHtml.replace("<body>", "");
                noteHtml = noteHtml.replace("</body>", "");
                noteHtml = noteHtml.replace("</html>", "");
                // Strip trailing line breaks
                noteHtml = noteHtml.replaceAll("(\\s*<[Bb][Rr]\\s*/?>)+\\s*$", "");

                // Every saved note keeps this wrapper, whatever the editor returned.
                noteHtml = "<html><body>" + noteHtml + "</body></html>";
                subject = edttitle.getText().toString().trim();


                // A new note: colour defaults to primary, and an empty subject stops the save with
                // a toast.
                if (noteId == -1) {
                    if (DateUtils.isEmpty(colorName)) {
                        colorName = "primary";
                    }
                    if (DateUtils.isEmpty(subject)) {
                        Toast.makeText(getActivity(), "Subject cannot be empty.", Toast.LENGTH_SHORT).show();
                    } else {

                        SQLiteDatabase writableDatabase = noteDatabase.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        // The column names here, including the "nooteContent" spelling, must match
                        // the table and the cursor reads below.
                        values.put("nooteContent", noteHtml);
                        values.put("subject", subject);
                        values.put("createdDate", currentDate);
                        values.put("colorName", colorName);
                        values.put("reminderDateTime", reminderDateTime);
                        values.put("isReminder", isReminder);
                        values.put("isReminderType", reminderType);
                        // The insert runs through this fragment's helper, and the database is
                        // closed before the read-back opens it again.
                        writableDatabase.insert("mynoote", null, values);
                        writableDatabase.close();

                        HomeActivity activity = (HomeActivity) getActivity();
                        // Read back the newest note and put it at the top of the home list (then in
                        // A-Z place when sorting is on).
                        ArrayList<ItemData> lastNotes = new ArrayList<>();
                        SQLiteDatabase readableDatabase = activity.noteDatabase.getReadableDatabase();
                        // The note just inserted is taken to be the row with the largest
                        // contentId. This read goes through activity.noteDatabase, not
                        // this fragment's noteDatabase, so both helpers must point at the same "mynoote" table.
                        Cursor cursor = readableDatabase.rawQuery("select * from mynoote ORDER BY contentId DESC LIMIT 1", null);
                        // With LIMIT 1 the loop adds at most one ItemData.
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                do {
                                    lastNotes.add(new ItemData(cursor.getString(cursor.getColumnIndex("subject")),
                                            cursor.getString(cursor.getColumnIndex("nooteContent")),
                                            cursor.getString(cursor.getColumnIndex("createdDate")),
                                            cursor.getInt(cursor.getColumnIndex("contentId")),
                                            cursor.getInt(cursor.getColumnIndex("isReminder")),
                                            cursor.getInt(cursor.getColumnIndex("isReminderType")),
                                            cursor.getString(cursor.getColumnIndex("reminderDateTime")),
                                            cursor.getString(cursor.getColumnIndex("colorName"))));
                                } while (cursor.moveToNext());
                            }
                        }
                        cursor.close();
                        readableDatabase.close();
                        // The list holds the row just inserted, so get(0) finds it.
                        ItemData lastNote = lastNotes.get(0);
                        // The copy passes the eight values in the order the cursor read used.
                        activity.notes.add(0, new ItemData(lastNote.subject, lastNote.content, lastNote.createdDate,
                                lastNote.contentId, lastNote.count, lastNote.level,
                                lastNote.path, lastNote.subtitle));
                        // As after a delete, A-Z sorting (the default) puts the new note in its place.
                        if (activity.sharedPreferences.getBoolean("sortByAzKey", true)) {
                            activity.sortNotes(0);
                        }
                        // A size of 1 means the list was empty before this note, so a new adapter
                        // is set and the empty view is swapped for the list.
                        if (activity.notes.size() == 1) {
                            activity.adapter = activity.new HomeNotesAdapter(activity, activity.notes);
                            activity.listView.setAdapter(activity.adapter);
                            activity.adapter.notifyDataSetChanged();
                            HomeActivity.noteListLayout.setVisibility(View.VISIBLE);
                            HomeActivity.emptyLayout.setVisibility(View.GONE);
                        } else {
                            activity.adapter.updateNotes(activity.notes);
                        }

                        // Only a top fragment tagged with this class's simple name is removed,
                        // with no slide.
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                        String currentFragmentTag = "";
                        if (fragment != null) {
                            currentFragmentTag = "" + fragment.getTag();
                        }
                        if (currentFragmentTag.equals(CreateNewNooteFragment.class.getSimpleName())) {
                            FragmentNavigator nav = new FragmentNavigator();
                            nav.removeFragment(activity, R.id.container, fragment, FragmentNavigator.SlideDirection.NONE);
                        }
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0); // hide
                        // getResources needs the fragment still attached; this runs right after
                        // the remove is requested.
                        Toast.makeText(getActivity(), getResources().getString(R.string.note_created), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An existing note: the same colour default applies, and an empty subject
                    // shows a toast instead of saving.
                    if (DateUtils.isEmpty(colorName)) {
                        colorName = "primary";
                    }
                    if (DateUtils.isEmpty(subject)) {
                        Toast.makeText(getActivity(), "Enable to save available.", Toast.LENGTH_SHORT).show();
                    } else {
                        // saveNote gets colorName, reminderDateTime and isReminder but not
                        // reminderType.
                        long updatedRows = noteDatabase.saveNote(subject, noteHtml, currentDate, noteId, colorName, reminderDateTime, isReminder);
                        // Exactly one changed row counts as success; 0 or several show the
                        // unable_to_update toast and keep the screen open.
                        if (updatedRows == 1) {
                            ((HomeActivity) getActivity()).refreshNotes();
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0); // hide
                            new FragmentNavigator().removeFragment(getActivity(), R.id.container, this, FragmentNavigator.SlideDirection.SLIDE_LEFT_TO_RIGHT);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.unable_to_update), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case R.id.relativeMoreOptions:
                hideMoreOptions();
                return;
            default:
                return;
        }
        // Reached only through a break, that is after a colour pick or Done.
        animateColorIcon();
    }

    /**
     * Plays the scale animation on the priority colour icon.
     */
    public final void animateColorIcon() {
        priorityColorIcon.startAnimation(scaleAnim);
    }

    /**
     * Each of the four icons leaves in its own direction while the layout fades; 500 ms later the
     * layout is set GONE, so the animations can run before it leaves.
     */
    public void hideMoreOptions() {
        alertIcon.startAnimation(exitLeftAnim);
        shareIcon.startAnimation(exitRightAnim);
        deleteIcon.startAnimation(exitBottomAnim);
        infoIcon.startAnimation(exitTopAnim);
        moreOptionsLayout.startAnimation(exitAlphaAnim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moreOptionsLayout.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Maps colorName to a circle background; for example "orange" draws view_circle_orange, and
     * "primary" or any unknown name draws view_circle_primary.
     */
    public final void updatePriorityColor() {
        switch (colorName) {
            case "purple":
                priorityColorIcon.setBackgroundResource(R.drawable.view_circle_purple);
                break;
            case "red":
                priorityColorIcon.setBackgroundResource(R.drawable.view_circle_red);
                break;
            case "green":
                priorityColorIcon.setBackgroundResource(R.drawable.view_circle_green);
                break;
            case "orange":
                priorityColorIcon.setBackgroundResource(R.drawable.view_circle_orange);
                break;
            case "yellow":
                priorityColorIcon.setBackgroundResource(R.drawable.view_circle_yellow);
                break;
            default:
                priorityColorIcon.setBackgroundResource(R.drawable.view_circle_primary);
                break;
        }
    }

    /**
     * Stores the reminder values for later saves and screens, then restarts the alarm animation
     * only when isReminder is non-zero.
     */
    public void setReminder(int isReminder, int reminderType, String reminderDateTime) {
        this.isReminder = isReminder;
        this.reminderType = reminderType;
        this.reminderDateTime = reminderDateTime;
        // Stops the running rotation first, so a turned-off reminder leaves a still, hidden icon.
        alarmIcon.clearAnimation();
        if (isReminder == 0) {
            // INVISIBLE keeps the icon's space in the layout, unlike the GONE used in
            // onCreateView.
            alarmIcon.setVisibility(View.INVISIBLE);
        } else {
            alarmIcon.setVisibility(View.VISIBLE);
            alarmIcon.startAnimation(rotateAlarmAnim);
        }
    }

    /**
     * Fragment.isVisible is true while the fragment is added, not hidden and its view is attached
     * to a window.
     */
    public void updateMoreOptionsVisibility() {
        // isVisible() decides whether the more-options layout is hidden.
        if (isVisible()) {
            moreOptionsLayout.setVisibility(View.GONE);
        } else {
            moreOptionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each icon plays the press animation on ACTION_DOWN and, on ACTION_UP, the release animation
     * followed 400 ms later by its action; returning true consumes every event, so these views get
     * no click events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // The alert icon opens ReminderFragment with the note's current values, then updates
            // the options layout.
            case R.id.imgAlertButton:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_press);
                    alertIcon.startAnimation(pressAnim);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    releaseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
                    alertIcon.startAnimation(releaseAnim);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragmentNavigator nav = new FragmentNavigator();
                            nav.addFragment(getActivity(), R.id.container, ReminderFragment.newInstance(createdDate, noteId, subject, colorName, isReminder, reminderType, reminderDateTime, false), ReminderFragment.class.getSimpleName(), FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
                            updateMoreOptionsVisibility();
                        }
                    }, 400);
                    return true;
                } else
                    return true;
            // The share icon builds the same "Subject: ... Description: ..." text as the Share
            // menu item.
            case R.id.imgShareButton:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_press);
                    shareIcon.startAnimation(pressAnim);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    releaseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
                    shareIcon.startAnimation(releaseAnim);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // As in the menu path, the flag is set before shareText starts the
                            // share.
                            HomeActivity.skipFragmentCheck = true;
                            String body = "Subject: " + subject + "\n\nDescription: " + Html.fromHtml(noteHtml).toString();
                            ((HomeActivity) getActivity()).shareText(body);

                        }
                    }, 400);
                    return true;
                } else
                    return true;
            // The delete icon goes through deleteNote, so the subject check and confirmation
            // dialog apply here too.
            case R.id.imgDeleteButton:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_press);
                    deleteIcon.startAnimation(pressAnim);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    releaseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
                    deleteIcon.startAnimation(releaseAnim);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deleteNote();
                        }
                    }, 400);
                    return true;
                } else
                    return true;
            // The info icon opens the info screen only when this class's tag is on top of the
            // container, the same check as the Details menu item.
            case R.id.imgInfoButton:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_press);
                    infoIcon.startAnimation(pressAnim);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    releaseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
                    infoIcon.startAnimation(releaseAnim);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                            String currentFragmentTag = "";
                            if (fragment != null) {
                                currentFragmentTag = "" + fragment.getTag();
                            }
                            if (currentFragmentTag.equals(CreateNewNooteFragment.class.getSimpleName())) {
                                FragmentNavigator nav = new FragmentNavigator();
                                nav.addFragment(getActivity(), R.id.container, NoteInfoFragment.createInstance(createdDate, noteId, noteHtml, colorName, isReminder, reminderDateTime), "InfoFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
                                updateMoreOptionsVisibility();
                            }
                        }
                    }, 400);

                    return true;
                } else
                    return true;
        }
        // Touches on any other view are consumed as well.
        return true;
    }


    /**
     * Its c builds the tool's view lazily: with a null context it returns b unchanged; the first
     * call with a context makes a square ImageView, with the width from d.c.a.c_2.b(context, 30)
     * used for both sides and 20 px padding on every side, and stores it in b, so later calls
     * return that same view.
     */
    public static class AlignLeftTool extends d.c.a.p.z0.c_2 {
        @Override
        public View c(Context context) {
            // A null context never creates a view; it only returns what b already holds.
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                // setPadding takes pixels, so the 20 is not scaled by screen density, unlike the
                // width.
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_left_align);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, with the right-align icon, on d.c.a.p.z0.d_2.
     */
    public static class AlignRightTool extends d.c.a.p.z0.d_2 {
        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_right_align);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, with the centre-align icon, on d.c.a.p.z0.b_2.
     */
    public static class AlignCenterTool extends d.c.a.p.z0.b_2 {

        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_center_align);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, on d.c.a.p.z0.r, showing ic_superscript.
     */
    public static class SuperscriptTool extends d.c.a.p.z0.r {

        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_superscript);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same pattern on d.c.a.p.z0.q, and it shows the same ic_superscript drawable as
     * SuperscriptTool, so the two views look alike.
     */
    public static class SecondSuperscriptTool extends d.c.a.p.z0.q {

        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_superscript);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, on d.c.a.p.z0.l, showing ic_link.
     */
    public static class LinkTool extends d.c.a.p.z0.l {
        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_link);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, on d.c.a.p.z0.j, showing ic_line.
     */
    public static class LineTool extends d.c.a.p.z0.j {

        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_line);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, on d.c.a.p.z0.m, showing ic_bullet_list.
     */
    public static class BulletListTool extends d.c.a.p.z0.m {

        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_bullet_list);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, on d.c.a.p.z0.n, showing ic_list_number.
     */
    public static class NumberListTool extends d.c.a.p.z0.n {

        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_list_number);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, on d.c.a.p.z0.o, showing ic_quote.
     */
    public static class QuoteTool extends d.c.a.p.z0.o {
        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_quote);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, on the imported f_2, showing ic_brush.
     */
    public static class BrushTool extends f_2 {
        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_brush);
                imageView.bringToFront();
                b = imageView;
            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, on the imported h_2, showing ic_font_color.
     */
    public static class FontColorTool extends h_2 {

        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_font_color);
                imageView.bringToFront();
                b = imageView;

            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, on the imported i_2, showing the font_size
     * drawable, whose name has no ic_ prefix.
     */
    public static class FontSizeTool extends i_2 {
        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.font_size);
                imageView.bringToFront();
                b = imageView;

            }
            return b;
        }
    }

    /**
     * Same lazy, cached ImageView as AlignLeftTool, on d.c.a.p.z0.p, showing ic_strike.
     */
    public static class
    StrikeTool extends d.c.a.p.z0.p {
        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_strike);
                imageView.bringToFront();
                b = imageView;

            }
            return b;
        }
    }


    /**
     * Same lazy, cached ImageView as AlignLeftTool, on d.c.a.p.z0.s, showing ic_underline.
     */
    public static class UnderlineTool extends  d.c.a.p.z0.s {
        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_underline);
                imageView.bringToFront();
                b = imageView;

            }
            return b;
        }
    }
    /**
     * Same lazy, cached ImageView as AlignLeftTool, on the imported k, showing ic_italics.
     */
    public static class ItalicsTool extends k {
        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_italics);
                imageView.bringToFront();
                b = imageView;

            }
            return b;
        }
    }
    /**
     * Same lazy, cached ImageView as AlignLeftTool, on d.c.a.p.z0.g_2, showing ic_bold_icon_new;
     * it is the first tool onCreateView passes to toolbar.u.
     */
    public static class BoldTool extends d.c.a.p.z0.g_2 {
        @Override
        public View c(Context context) {
            if (context == null) return b;
            if (b == null) {
                ImageView imageView = new ImageView(context);
                int width = d.c.a.c_2.b(context, 30);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(20, 20, 20, 20);
                imageView.setImageResource(R.drawable.ic_bold_icon_new);
                imageView.bringToFront();
                b = imageView;

            }
            return b;
        }
    }
}
