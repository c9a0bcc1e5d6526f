/*
 * Runs a note-editing screen inside NoteListActivity. onCreateView inflates the layout, restores
 * the note fields from saved state, and builds the rich-text editor and its formatting toolbar. It
 * also sets up the popup menu, the keyboard watcher and the click and touch wiring, then fills the
 * title and editor from noteTitle and noteHtml. The note being edited lives in public fields that
 * the reminder, info, share, delete and colour flows read, and that updateAlarm and the colour
 * dialog change. Icon touches act 400 ms after release, while popup items are dispatched by label
 * in onItemClick; both reach the same reminder, info, share and delete actions. Done cleans the
 * editor's HTML, stores the note through NoteDatabaseHelper.saveNote, reloads the activity's list
 * for its current type and removes this fragment from R.id.containernew.
 */
package com.seltalio.scaleup.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.seltalio.scaleup.R;
import com.seltalio.scaleup.activity.NoteListActivity;
import com.seltalio.scaleup.custombag.HelveticaRagularEditView;

import d.c.a.p.y0.d_2;
import d.c.a.p.z0.e_2;
import d.c.a.p.z0.t;
import app.listener.NoteListDeleteListener;
import app.listener.NoteListDismissListener;
import app.notes.database.NoteDatabaseHelper;
import app.notes.ui.ArrowClickListener;
import app.notes.ui.NoteInfoFragment;
import app.notes.ui.PriorityDragFragment;
import app.notes.ui.ScrollChangeListener;
import app.notes.ui.UpdateNoteDismissListener;
import app.util.DateUtils;
import app.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as three listeners at once. It is the click listener for Done, the more-options layout, the
 * colour label and the six colour-dialog entries, the touch listener for the alert, info, share
 * and delete icons, and the popup-menu listener. Each of those callbacks first works out which
 * view or item fired, by id or by label.
 */
public class UpdatenoteFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, OnMenuItemClickListener<PowerMenuItem> {

    public HelveticaRagularEditView noteTextEdit;
    public ImageView cancelIcon;
    public ImageView doneIcon;
    public ImageView deleteIcon;
    public ImageView shareIcon;
    public ImageView infoIcon;
    public ImageView alertIcon;
    public ImageView priorityColorIcon;
    public ImageView alarmIcon;
    public RelativeLayout moreOptionsLayout;
    public Animation scaleAnim;
    public Animation bounceAnim;
    public Animation alarmAnim;
    public Animation exitLeftAnim;
    public Animation exitRightAnim;
    public Animation exitBottomAnim;
    public Animation exitTopAnim;
    public Animation exitAlphaAnim;
    public Animation pressAnim;
    public Animation releaseAnim;
    public LinearLayout newNoteLayout;
    public PowerMenu powerMenu;
    /**
     * Static, so every instance shares it; it is re-read from the myPreferenceKey file in each
     * onCreateView, and the matching editor records that the showcase branch has run.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Set in onCreateView and cleared in onDestroy, so with two instances alive it names the one
     * whose view was created last.
     */
    public static UpdatenoteFragment instance;
    public NoteDatabaseHelper dbHelper;
    @BindView(R.id.edttitle)
    public EditText edttitle;

    public ImageView moreOptionsIcon;
    public d_2 toolbar;
    public AREditText noteEditor;
    public ImageView arrowIcon;

    public boolean toolbarAtEnd = false;

    @BindView(R.id.lll)
    public LinearLayout lll;
    @BindView(R.id.lindecor)
    public LinearLayout lindecor;
    @BindView(R.id.relmain)
    public RelativeLayout relmain;
    /**
     * noteUuid, noteId, noteHtml, reminderText, alarmState, reminderType, notePosition, noteTitle
     * and priorityKey describe the note being edited. Without saved state they keep whatever was
     * assigned before onCreateView runs, and onSaveInstanceState writes the same nine back out.
     */
    public String noteUuid;
    /**
     * -1 marks a note with no stored record: the editor starts empty and the more-options icon is
     * hidden. Any other value is passed on to saveNote, the reminder and info screens and
     * NoteListDeleteListener.
     */
    public int noteId;
    public String noteHtml;
    public String reminderText;
    /**
     * 0 means no alarm, which hides the alarm icon in onCreateView and updateAlarm; any other
     * value shows it. The cancel button also copies this value into the list row's count.
     */
    public int alarmState;
    public int reminderType;
    /**
     * Index of this note in the activity adapter's notes list; -1 skips the count update when the
     * screen is cancelled.
     */
    public int notePosition;
    public String noteTitle = "";
    /**
     * Colour name of the note. updatePriorityColor maps orange, purple, yellow, red and green to
     * matching circles; any other value, such as primary, falls back to the primary circle. Saving
     * writes primary when it is empty.
     */
    public String priorityKey;
    /**
     * Static and rebuilt in each onCreateView from the imageDragable and priorityText arrays plus
     * stored preferences; the colour dialog reads it to label and tint its entries.
     */
    public static List<PriorityDragFragment.PriorityItem> priorityList = new ArrayList<>();
    /**
     * Bottom edge of the window's visible frame, taken once in onCreateView; the keyboard listener
     * compares every later frame against this baseline.
     */
    public int screenHeight = 0;
    // Kept so onDestroyView can take them out of the window's observer, which outlives the view.
    public ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    public ViewTreeObserver.OnScrollChangedListener scrollListener;
    @BindView(R.id.txtreminder)
    public TextView txtreminder;
    @BindView(R.id.txtsetolor)
    public TextView txtsetcolor;
    /**
     * Built anew on each tap of the colour label; the colour entries dismiss it only if it is
     * still showing.
     */
    public Dialog priorityDialog;
    public TextView priorityText1, priorityText2, priorityText3, priorityText4, priorityText5
            , priorityText6;
    /**
     * Colour names copied from priorityList when the dialog is built: textColor for the Urgent
     * entry, then priority1Color to priority4Color for High, Moderate, Low and Least. A slot whose
     * label no item carries, or whose colour is not one of the five names, keeps its earlier
     * value.
     */
    public String textColor, priority1Color, priority2Color, priority3Color, priority4Color
            ; // color of  textview 1

    /**
     * Builds the whole screen in one pass, and the order matters. ButterKnife must bind edttitle,
     * lll, lindecor, relmain, txtreminder and txtsetcolor before the keyboard listener, showcase
     * and click wiring use them. Saved state must be restored before the title, editor text, alarm
     * icon and colour indicator are filled from it. Two delayed runnables finish the entrance: the
     * note card bounces in after 500 ms, and the more-options icon is shown or hidden after 800
     * ms.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewparent = inflater
                .inflate(R.layout.create_note, container, false);
        // The static instance is what the cancel listener passes to removeFragment, so it must be
        // set before any click can arrive. onDestroy() clears it again.
        instance=this;
        // Rebuilt by the framework (rotation, process restore), the note comes back from the state
        // onSaveInstanceState kept.
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState; a key absent from the
            // bundle reads back as 0 for getInt and null for getString.
            noteId = savedInstanceState.getInt("noteId");
            noteUuid = savedInstanceState.getString("noteUuid");
            noteTitle = savedInstanceState.getString("noteTitle");
            noteHtml = savedInstanceState.getString("noteHtml");
            priorityKey = savedInstanceState.getString("priorityKey");
            alarmState = savedInstanceState.getInt("alarmState");
            reminderType = savedInstanceState.getInt("reminderType");
            reminderText = savedInstanceState.getString("reminderText");
            notePosition = savedInstanceState.getInt("notePosition");
        }
        ButterKnife.bind(this,
                viewparent);
        prefs = getActivity().getSharedPreferences("myPreferenceKey",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // A fresh list, so creating the view again does not append a second set of items to the
        // static list.
        priorityList = new ArrayList<>();
        TypedArray imageDragabble = getResources().obtainTypedArray(R.array.imageDragable);
        TypedArray priorityTypeArray = getResources().obtainTypedArray(R.array.priorityText);
        String[] arrColors = new String[]{"purple", "red", "green", "orange", "yellow"};
        // One item per entry of imageDragable. arrColors holds five names, so that array must have
        // no more than five entries, and priorityText must be at least as long. Example: for index
        // 0 the colour comes from priority_color_key1 with purple as default, and visibility from
        // priority_visible_key1 with false as default.
        for (int index = 0; index < imageDragabble.length(); index++) {
            Drawable drawable = getResources().getDrawable(R.drawable.drag_n_drop_1);
            String colorName = "";
            colorName = prefs.getString(new StringBuilder("priority_color_key").append(index + 1).toString(), arrColors[index]);

            boolean isVisible = prefs.getBoolean(new StringBuilder("priority_visible_key").append(index + 1).toString(), false);
            // index + "1" is string concatenation, so index 0 gives the id "01" and index 2 gives
            // "21".
            PriorityDragFragment.PriorityItem priorityItem = new PriorityDragFragment.PriorityItem(drawable, index + "1", colorName, isVisible);
            priorityItem.priorityText = priorityTypeArray.getString(index);
            priorityList.add(priorityItem);
        }

        // Recycle the typed array
        imageDragabble.recycle();
        // Both arrays are released only after the loop, because getString reads from
        // priorityTypeArray inside it.
        priorityTypeArray.recycle();

        final Rect rect = new Rect();
        relmain.getWindowVisibleDisplayFrame(rect);
        // The keyboard listener treats any later frame whose bottom is smaller than this value as
        // the keyboard being open.
        screenHeight = rect.bottom;

// Hide and Show Keyboard Listener
        lll.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on every global layout pass, including ones the keyboard did not cause, so it
            // sets both views each time instead of tracking an earlier state.
            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                relmain.getWindowVisibleDisplayFrame(visibleFrame);

                // Example: with a baseline of 1920 px and a keyboard covering 800 px, the visible
                // bottom drops to 1120, which is less than 1920, so the decoration row and ad view
                // are hidden. When the keyboard closes the bottom returns to 1920 and both show
                // again.
                if (screenHeight > visibleFrame.bottom) {
                    // keyboard is opened
                    lindecor.setVisibility(View.GONE);
                    // adView is a static field of NoteListActivity, so this listener toggles the
                    // activity's banner directly from the fragment.
                    NoteListActivity.adView.setVisibility(View.GONE);
                } else {
                    // keyboard is closed
                    lindecor.setVisibility(View.VISIBLE);
                    NoteListActivity.adView.setVisibility(View.VISIBLE);
                }

            }
        });


        // The toolbar, editor and arrow are found by id rather than bound through ButterKnife, so
        // they exist only once the layout has been inflated.
        toolbar = (d_2) viewparent.findViewById(R.id.areToolbar);
        noteEditor = (AREditText) viewparent.findViewById(R.id.arEditText);
        arrowIcon = (ImageView) viewparent.findViewById(R.id.arrow);
        noteEditor.setBackground(getActivity().getResources()
                .getDrawable(R.drawable.border_black_bg, null));
        // getColor(int, Theme) exists from API 23 (M); older devices take the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            noteEditor.setTextColor(
                    getActivity().getResources().getColor(R.color.black, null));
        } else {
            noteEditor.setTextColor(getResources().getColor(R.color.black));
        }

        // The formatting tools are the nested tool classes declared by CreateNewNooteFragment, so
        // both screens build their toolbars from the same classes.
        CreateNewNooteFragment.BoldTool mBold = new CreateNewNooteFragment.BoldTool();
        CreateNewNooteFragment.ItalicsTool mItalic = new CreateNewNooteFragment.ItalicsTool();
        CreateNewNooteFragment.UnderlineTool mUnderline = new CreateNewNooteFragment.UnderlineTool();
        CreateNewNooteFragment.StrikeTool mStrike = new CreateNewNooteFragment.StrikeTool();
        CreateNewNooteFragment.FontSizeTool mFontSize = new CreateNewNooteFragment.FontSizeTool();
        CreateNewNooteFragment.FontColorTool mFontColor = new CreateNewNooteFragment.FontColorTool();
        CreateNewNooteFragment.BrushTool mBrush = new CreateNewNooteFragment.BrushTool();
        CreateNewNooteFragment.QuoteTool mQuote = new CreateNewNooteFragment.QuoteTool();
        CreateNewNooteFragment.NumberListTool mListNumber = new CreateNewNooteFragment.NumberListTool();
        CreateNewNooteFragment.BulletListTool mListBullet = new CreateNewNooteFragment.BulletListTool();
        CreateNewNooteFragment.LineTool mLine = new CreateNewNooteFragment.LineTool();
        CreateNewNooteFragment.LinkTool mLink = new CreateNewNooteFragment.LinkTool();
        CreateNewNooteFragment.SecondSuperscriptTool mSecondSuperscript = new CreateNewNooteFragment.SecondSuperscriptTool();
        CreateNewNooteFragment.SuperscriptTool mSuperscript = new CreateNewNooteFragment.SuperscriptTool();
        CreateNewNooteFragment.AlignLeftTool mAlignLeftTool = new CreateNewNooteFragment.AlignLeftTool();
        CreateNewNooteFragment.AlignCenterTool mAlignCenterTool = new CreateNewNooteFragment.AlignCenterTool();
        CreateNewNooteFragment.AlignRightTool mAlignRightTool = new CreateNewNooteFragment.AlignRightTool();
        e_2 mImg = new e_2();
        // toolbar item colors
        mBold.c = new t(mBold,
                        getResources().getColor(R.color.grey_400), 0);
        mItalic.c = new t(mItalic,
                        getResources().getColor(R.color.grey_400), 0);
        mUnderline.c = new t(mUnderline,
                        getResources().getColor(R.color.grey_400), 0);
        mStrike.c = new t(mStrike,
                        getResources().getColor(R.color.grey_400), 0);
        mFontSize.c = new t(mFontSize,
                        getResources().getColor(R.color.grey_400), 0);
        mFontColor.c = new t(mFontColor,
                        getResources().getColor(R.color.grey_400), 0);
        mBrush.c = new t(mBrush,
                        getResources().getColor(R.color.grey_400), 0);
        mQuote.c = new t(mQuote,
                        getResources().getColor(R.color.grey_400), 0);
        mListNumber.c = new t(mListNumber,
                        getResources().getColor(R.color.grey_400), 0);
        mListBullet.c = new t(mListBullet,
                        getResources().getColor(R.color.grey_400), 0);
        mLine.c = new t(mLine,
                getResources().getColor(R.color.grey_400), 0);
        mLink.c = new t(mLink,
                        getResources().getColor(R.color.grey_400), 0);
        mSecondSuperscript.c = new t(mSecondSuperscript,
                getResources().getColor(R.color.grey_400), 0);
        mSuperscript.c = new t(mSuperscript,
                getResources().getColor(R.color.grey_400), 0);
        mAlignLeftTool.c = new t(mAlignLeftTool,
                getResources().getColor(R.color.grey_400), 0);
        mAlignCenterTool.c = new t(mAlignCenterTool,
                getResources().getColor(R.color.grey_400), 0);
        mAlignRightTool.c = new t(mAlignRightTool,
                getResources().getColor(R.color.grey_400), 0);
        mImg.c = new t(mImg,
                getResources().getColor(R.color.grey_400), 0);


        this.toolbar.u(mBold);
        this.toolbar.u(mItalic);
        this.toolbar.u(mUnderline);
        this.toolbar.u(mStrike);
        this.toolbar.u(mFontSize);
        this.toolbar.u(mFontColor);
        this.toolbar.u(mBrush);
        this.toolbar.u(mQuote);
        this.toolbar.u(mListNumber);
        this.toolbar.u(mListBullet);
        this.toolbar.u(mLine);
        this.toolbar.u(mLink);
        this.toolbar.u(mSuperscript);
        this.toolbar.u(mAlignLeftTool);
        this.toolbar.u(mAlignCenterTool);
        this.toolbar.u(mAlignRightTool);
        this.toolbar.u(mImg);

        // Connects the editor to the same toolbar object configured above.
        this.noteEditor.setToolbar(this.toolbar);

        // Only a toolbar that is an ARE_ToolbarDefault gets the scroll listener; otherwise
        // scrollListener stays null. ScrollChangeListener and ArrowClickListener both receive this
        // fragment.
        if (toolbar instanceof ARE_ToolbarDefault) {
            ((ARE_ToolbarDefault) toolbar).getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ScrollChangeListener(this));
        }
        arrowIcon.setOnClickListener(new ArrowClickListener(this));

        //share popup menu
        PowerMenu.Builder powerMenuBuilder = new PowerMenu.Builder(getActivity());
        // These labels are also the keys onItemClick() compares against. Renaming one here without
        // changing onItemClick() sends that item to the final else branch.
        powerMenuBuilder.addItem(new PowerMenuItem("Details", false));
        powerMenuBuilder.addItem(new PowerMenuItem("Reminder", false));
        powerMenuBuilder.addItem(new PowerMenuItem("Share", false));
        powerMenuBuilder.addItem(new PowerMenuItem("Delete", false));
        powerMenuBuilder.setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT);
        powerMenuBuilder.setMenuRadius(10);
        powerMenuBuilder.setMenuShadow(10);
        powerMenuBuilder.setWidth((int) getActivity().getResources().getDimension(R.dimen._100sdp));
        powerMenuBuilder.setTextColor(Color.BLACK);
        powerMenuBuilder.setTextGravity(Gravity.START);
        powerMenuBuilder.setTextSize((int) getActivity().getResources().getDimension(R.dimen._4sdp));
        powerMenuBuilder.setTextTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        powerMenuBuilder.setSelectedTextColor(Color.WHITE);
        powerMenuBuilder.setMenuColor(Color.WHITE);
        powerMenuBuilder.setSelectedMenuColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // The fragment itself is passed in as the OnMenuItemClickListener implementation, and
        // onItemClick() below reacts to the chosen item.
        powerMenuBuilder.setOnMenuItemClickListener(this);
        // The menu is built once here; each tap on the more-options icon shows this same instance.
        this.powerMenu = powerMenuBuilder.build();
        // initialize all views
        this.noteTextEdit = (HelveticaRagularEditView) viewparent.findViewById(R.id.edNewNoote);
        // All these views come from the same inflated layout and must be found before the
        // listeners and animations below refer to them.
        this.cancelIcon = (ImageView) viewparent.findViewById(R.id.imgCancelNoote);
        this.doneIcon = (ImageView) viewparent.findViewById(R.id.imgDone);
        this.shareIcon = (ImageView) viewparent.findViewById(R.id.imgShareButton);
        this.priorityColorIcon = (ImageView) viewparent.findViewById(R.id.imgSelectedPriorityColor);
        this.deleteIcon = (ImageView) viewparent.findViewById(R.id.imgDeleteButton);
        this.alarmIcon = (ImageView) viewparent.findViewById(R.id.imgAlarmAlert);
        this.moreOptionsIcon = (ImageView) viewparent.findViewById(R.id.imgMoreOptions);
        this.infoIcon = (ImageView) viewparent.findViewById(R.id.imgInfoButton);
        this.alertIcon = (ImageView) viewparent.findViewById(R.id.imgAlertButton);
        this.moreOptionsLayout = (RelativeLayout) viewparent.findViewById(R.id.relativeMoreOptions);
        this.newNoteLayout = (LinearLayout) viewparent.findViewById(R.id.relativeNewNoote);


        // The entrance and alarm animations are loaded once here; pressAnim and releaseAnim are
        // instead reloaded on every touch in onTouch.
        this.scaleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_view);
        this.bounceAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_bounce_view);
        this.alarmAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_alarm_view);

        // One exit animation per direction, played together by hideMoreOptions.
        this.exitLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_left1);
        this.exitRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_right1);
        this.exitBottomAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_bottom1);
        this.exitTopAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_top1);
        this.exitAlphaAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_alpha);


        this.dbHelper = new NoteDatabaseHelper(getActivity());

        // The card is hidden here so it can appear with the bounce when the 500 ms runnable fires.
        newNoteLayout.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                UpdatenoteFragment.this.newNoteLayout.setVisibility(View.VISIBLE);
                UpdatenoteFragment.this.newNoteLayout.startAnimation(bounceAnim);
            }
        }, 500);
        // Example: alarmState 0 removes the icon from layout (GONE), and any other value shows it.
        // The rotation is started either way.
        if (alarmState == 0) {
            this.alarmIcon.setVisibility(View.GONE);
        } else {
            this.alarmIcon.setVisibility(View.VISIBLE);
        }
        this.alarmIcon.startAnimation(this.alarmAnim);

        // the showcase is shown until it has been recorded as seen
        if (!prefs.contains("showcasecreate") || !prefs.getBoolean("showcasecreate", false)) {
            ArrayList<i.a.a.e.a_2> showcaseItems = new ArrayList<>();
            showcaseItems.add(new i.a.a.e.a_2(txtsetcolor, "Select Note Color\n\nFrom here you can select color for new note"));
            showcaseItems.add(new i.a.a.e.a_2(txtreminder, "Reminder\n\nFrom here you can set reminder after creation of note"));
            i.a.a.e.c_2 showcase = new i.a.a.e.c_2(getActivity(), null, null, null);
            showcase.f = showcaseItems;
            showcase.c();
            // The flag is written as soon as this branch runs, with a synchronous commit, so later
            // openings skip the branch. An absent key and a stored false both lead into it.
            prefsEditor.putBoolean("showcasecreate", true);
            prefsEditor.commit();
        }

        // noteId is read when the runnable fires, 800 ms later, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (noteId == -1) {
                    UpdatenoteFragment.this.moreOptionsIcon.setVisibility(View.GONE);
                } else {
                    UpdatenoteFragment.this.moreOptionsIcon.setVisibility(View.VISIBLE);
                }
            }
        }, 800);

        // The popup is anchored at the right top of the note card, not at the icon itself.
        moreOptionsIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                powerMenu.showAsAnchorRightTop(newNoteLayout);
            }
        });

        edttitle.setText(noteTitle);
        // A new note (noteId -1) clears both text views. An existing one loads noteHtml into the
        // editor and into noteTextEdit.
        if (noteId == -1) {
            noteTextEdit.setText("");
            noteEditor.a("");
        } else {
            String str = "";
            // str is empty, so the editor receives noteHtml; the concatenation turns a null
            // noteHtml into the text null instead of throwing.
            noteEditor.a(str + noteHtml);
            // The cursor goes to the start and the editor takes focus, so an existing note opens
            // at its top.
            noteEditor.setSelection(0);
            noteEditor.requestFocus();

            noteTextEdit.setText(str + noteHtml);
        }

        // Cancel leaves without saving, so edits are not written to the database. alarmState,
        // which updateAlarm may have changed, is still copied into the list row's count and the
        // adapter is redrawn.
        cancelIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                NoteListActivity activity = (NoteListActivity) UpdatenoteFragment.this.getActivity();
                if (notePosition != -1) {
                    // When notePosition is not -1 it must be a valid index into adapter.notes, or
                    // get() throws.
                    activity.adapter.notes.get(notePosition).count = alarmState;
                    activity.adapter.notifyDataSetChanged();
                }
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(noteTextEdit.getWindowToken(), 0);
                // The keyboard is hidden first, while noteTextEdit still has a window token; then
                // the fragment slides out from left to right.
                new FragmentNavigator().removeFragment(getActivity(), R.id.containernew, instance, FragmentNavigator.SlideDirection.SLIDE_LEFT_TO_RIGHT);
            }
        });

        txtreminder.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Opens the reminder screen in the same container with the current note fields,
                // passing true as the last argument, as the alert icon and the popup menu also do.
                new FragmentNavigator().addFragment(getActivity(), R.id.containernew, ReminderFragment.newInstance(noteUuid, noteId, noteTitle, priorityKey, alarmState, reminderType, reminderText, true), "ReminderFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
            }
        });

        // The indicator starts as the note's colour, priorityKey.
        updatePriorityColor();


        // Done, the more-options layout and the colour label are routed to onClick. The four
        // action icons use touches so that onTouch can play the press and release animations.
        doneIcon.setOnClickListener(this);
        moreOptionsLayout.setOnClickListener(this);
        deleteIcon.setOnTouchListener(this);
        infoIcon.setOnTouchListener(this);
        shareIcon.setOnTouchListener(this);
        alertIcon.setOnTouchListener(this);
        txtsetcolor.setOnClickListener(this);
        return viewparent;
    }


    /**
     * Each of the four action icons plays butten_press on ACTION_DOWN and butten_realease on
     * ACTION_UP, then runs its action 400 ms after the release. Other actions, such as ACTION_MOVE
     * or ACTION_CANCEL, do nothing. Every path returns true, which consumes the gesture, so these
     * icons do not also receive a click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.imgAlertButton:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.pressAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_press);
                    this.alertIcon.startAnimation(this.pressAnim);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.releaseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
                    this.alertIcon.startAnimation(this.releaseAnim);
                    // The reminder screen receives the current alarmState, reminderType and
                    // reminderText, so reopening it shows what updateAlarm last stored.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            new FragmentNavigator().addFragment(getActivity(), R.id.containernew, ReminderFragment.newInstance(noteUuid, noteId, noteTitle, priorityKey, alarmState, reminderType, reminderText, true), "ReminderFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);

                            updateMoreOptionsVisibility();

                        }
                    }, 400);
                }
                return true;
            case R.id.imgInfoButton:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.pressAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_press);
                    this.infoIcon.startAnimation(this.pressAnim);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.releaseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
                    this.infoIcon.startAnimation(this.releaseAnim);
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            // The info screen is added only when the fragment on top of
                            // containernew carries the tag UpdatenoteFragment, so it does not open
                            // over another screen. Prefixing an empty string turns a null tag into
                            // the text null, which fails equals instead of throwing.
                            Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.containernew);
                            if (f != null && ("" + f.getTag()).equals("UpdatenoteFragment")) {
                                new FragmentNavigator().addFragment(getActivity(), R.id.containernew, NoteInfoFragment.createInstance(noteUuid, noteId, noteHtml, priorityKey, alarmState, reminderText), "InfoFragment", FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT);
                                updateMoreOptionsVisibility();
                            }
                        }
                    }, 400);
                }
                return true;
            case R.id.imgShareButton:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.pressAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_press);
                    this.shareIcon.startAnimation(this.pressAnim);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.releaseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
                    this.shareIcon.startAnimation(this.releaseAnim);
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            // Html.fromHtml drops the markup, so the activity receives plain text
                            // plus the title. noteHtml holds the text loaded or last cleaned on
                            // Done, not unsaved edits in the editor.
                            String textS = Html.fromHtml(noteHtml).toString();
                            ((NoteListActivity) getActivity()).shareNote(textS, noteTitle);
                        }
                    }, 400);
                }
                return true;
            case R.id.imgDeleteButton:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.pressAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_press);
                    this.deleteIcon.startAnimation(this.pressAnim);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.releaseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.butten_realease);
                    this.deleteIcon.startAnimation(this.releaseAnim);
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            // Nothing is shown for a note with an empty title; see
                            // showDeleteDialog.
                            showDeleteDialog();
                        }
                    }, 400);
                }
                break;
        }
        return true;
    }
    /**
     * Plays the scale animation on the colour indicator; onClick calls it last, after Done and
     * after a colour choice.
     */
    public final void animatePriorityColor() {
        this.priorityColorIcon.startAnimation(this.scaleAnim);
    }

    /**
     * Popup menu callback. Items are matched by their label text, so these strings must stay in
     * step with the builder in onCreateView().
     */
    @Override // OnMenuItemClickListener
    public void onItemClick(int position, PowerMenuItem item) {
        // Popup actions run at once, without the 400 ms delay the icons use. Example: choosing
        // Details while the reminder screen is on top of containernew only dismisses the menu,
        // because the tag check fails.
        FragmentNavigator.SlideDirection slideDirection = FragmentNavigator.SlideDirection.SLIDE_RIGHT_TO_LEFT;
        Fragment currentFragment;
        if (item.title.equals("Details")) {
            currentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.containernew);
            if (currentFragment != null &&
                    ("" + currentFragment.getTag()).equals("UpdatenoteFragment")) {
                new FragmentNavigator().addFragment(getActivity(),
                        R.id.containernew,
                        NoteInfoFragment.createInstance(noteUuid, noteId, noteHtml, priorityKey, alarmState, reminderText),
                        "InfoFragment", slideDirection);
                updateMoreOptionsVisibility();
            }
        } else if (item.title.equals("Reminder")) {
            new FragmentNavigator().addFragment(getActivity(), R.id.containernew, ReminderFragment.newInstance(noteUuid, noteId, noteTitle, priorityKey, alarmState, reminderType, reminderText, true), "ReminderFragment", slideDirection);
        } else if (item.title.equals("Share")) {
            String textS = Html.fromHtml(noteHtml).toString();
            ((NoteListActivity) getActivity()).shareNote(textS, noteTitle);
        } else if (item.title.equals("Delete")) {
            showDeleteDialog();
        } else {
            // A title matching none of the four labels opens the info screen in R.id.container, a
            // different container from the one the other branches use.
            new FragmentNavigator().addFragment(getActivity(), R.id.container, NoteInfoFragment.createInstance(noteUuid, noteId, noteHtml, priorityKey, alarmState, reminderText), "InfoFragment", slideDirection);
        }
        // Runs after every branch, including one that adds nothing.
        this.powerMenu.dismiss();
    }

    /**
     * Asks for confirmation before deleting, and does so only when noteTitle is non-empty by
     * DateUtils.isEmpty. The id is read when the dialog is built, so NoteListDeleteListener
     * receives that value even if noteId changes later. show() returns at once, so updateNotes
     * refreshes the adapter with activity.notes before the user answers.
     */
    public void showDeleteDialog() {
        if (!DateUtils.isEmpty(noteTitle)) {
            NoteListActivity activity = (NoteListActivity) getActivity();
            int id = noteId;
            String message = activity.getResources().getString(R.string.you_want_delete);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String title = activity.getResources().getString(R.string.app_name);
            builder.setTitle(title);
            // The message resource passes through Html.fromHtml, so simple markup in it is
            // rendered.
            builder.setMessage(Html.fromHtml(message));
            String posLabel = activity.getResources().getString(R.string.yes);
            DialogInterface.OnClickListener posClickListener = new NoteListDeleteListener(activity, id);
            builder.setPositiveButton(posLabel, posClickListener);
            String negLabel = activity.getResources().getString(R.string.no);
            DialogInterface.OnClickListener negClickListener = new NoteListDismissListener(activity);
            builder.setNegativeButton(negLabel, negClickListener);

            Dialog alertDialog = builder.create();
            // Cancelable, so the back key closes the dialog without running either button
            // listener.
            alertDialog.setCancelable(true);
            alertDialog.show();
            activity.adapter.updateNotes(activity, activity.notes);

        }
    }

    /**
     * Sends alert left, share right, delete down and info up while the whole layout fades. After
     * 500 ms the layout is set to GONE, because a view animation alone does not change a view's
     * visibility.
     */
    public void hideMoreOptions() {
        this.alertIcon.startAnimation(this.exitLeftAnim);
        this.shareIcon.startAnimation(this.exitRightAnim);
        this.deleteIcon.startAnimation(this.exitBottomAnim);
        this.infoIcon.startAnimation(this.exitTopAnim);
        this.moreOptionsLayout.startAnimation(this.exitAlphaAnim);
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                UpdatenoteFragment.this.moreOptionsLayout.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Works in two steps. The string switch maps priorityKey to an index (orange 0, purple 1,
     * yellow 2, red 3, green 4), and the second switch maps that index to a circle drawable. Each
     * case compares hashCode first and then equals, so only an exact, case-sensitive match counts.
     * Example: Red or primary leaves the index at -1, and the primary circle is used. priorityKey
     * must be non-null, since hashCode is called on it.
     */
    public final void updatePriorityColor() {
        String str = priorityKey;
        int iColor = -1;
        switch (str.hashCode()) {
            case -1008851410:
                if (str.equals("orange")) {
                    iColor = 0;
                    break;
                }
                break;
            case -734239628:
                if (str.equals("yellow")) {
                    iColor = 2;
                    break;
                }
                break;
            case 112785:
                if (str.equals("red")) {
                    iColor = 3;
                    break;
                }
                break;
            case 98619139:
                if (str.equals("green")) {
                    iColor = 4;
                    break;
                }
                break;
            case -976943172:
                if (str.equals("purple")) {
                    iColor = 1;
                    break;
                }
                break;
        }

        ImageView view = this.priorityColorIcon;
        int drawableRes;
        switch (iColor) {
            case 0:
                drawableRes = R.drawable.view_circle_orange;
                break;
            case 1:
                drawableRes = R.drawable.view_circle_purple;
                break;
            case 2:
                drawableRes = R.drawable.view_circle_yellow;
                break;
            case 3:
                drawableRes = R.drawable.view_circle_red;
                break;
            case 4:
                drawableRes = R.drawable.view_circle_green;
                break;
            default:
                drawableRes = R.drawable.view_circle_primary;
                break;
        }
        view.setBackgroundResource(drawableRes);
    }

    /**
     * Routes clicks by view id. Done saves the note. The more-options layout hides its icons and
     * returns, and the colour label opens the colour dialog and returns. The six colour entries
     * close the dialog, set priorityKey and redraw the indicator. Any other id returns. Done and
     * the colour entries then fall through to animatePriorityColor at the end.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Everything except Done is handled in this branch; the save path is the else block
        // further down.
        if (id != R.id.imgDone) {
            if (id == R.id.relativeMoreOptions) {
                hideMoreOptions();
                return;
            }
            if (id == R.id.txtsetolor) {

                // custom dialog
                priorityDialog = new Dialog(getActivity());
                // A transparent window background and a full-screen window size let
                // dialog_colorselection fill the screen without the default dialog frame.
                priorityDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                priorityDialog.setContentView(R.layout.dialog_colorselection);
                priorityDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                ImageView cancelImage = (ImageView) priorityDialog.findViewById(R.id.imgCancelNoote);
                priorityText1 = (TextView) priorityDialog.findViewById(R.id.priorityText1);
                priorityText2 = (TextView) priorityDialog.findViewById(R.id.priorityText2);
                priorityText3 = (TextView) priorityDialog.findViewById(R.id.priorityText3);
                priorityText4 = (TextView) priorityDialog.findViewById(R.id.priorityText4);
                priorityText5 = (TextView) priorityDialog.findViewById(R.id.priorityText5);
                priorityText6 = (TextView) priorityDialog.findViewById(R.id.priorityText6);

                // Each colour entry reuses this fragment's onClick, which tells them apart by id.
                priorityText1.setOnClickListener(this);
                priorityText2.setOnClickListener(this);
                priorityText3.setOnClickListener(this);
                priorityText4.setOnClickListener(this);
                priorityText5.setOnClickListener(this);
                priorityText6.setOnClickListener(this);

                // The cancel image closes the dialog through UpdateNoteDismissListener rather than
                // through onClick.
                cancelImage.setOnClickListener(new UpdateNoteDismissListener(this));
                // Labels match case-insensitively, but colour names must match exactly. Example:
                // an item with text urgent and colour green sets the first entry's label to
                // Urgent, its background to green_primary and textColor to green. The sixth entry
                // is not touched here.
                if (priorityList != null && priorityList.size() > 0) {
                    for (PriorityDragFragment.PriorityItem priorityItem : priorityList) {

                        if (priorityItem.priorityText.equalsIgnoreCase("Urgent")) {
                            priorityText1.setText("Urgent");

                            if (priorityItem.colorName.equals("purple")) {
                                textColor = "purple";
                                priorityText1.setBackgroundColor(getResources().getColor(R.color.purple_primary));
                            } else if (priorityItem.colorName.equals("green")) {
                                textColor = "green";
                                priorityText1.setBackgroundColor(getResources().getColor(R.color.green_primary));
                            } else if (priorityItem.colorName.equals("orange")) {
                                textColor = "orange";
                                priorityText1.setBackgroundColor(getResources().getColor(R.color.orange_primary));
                            } else if (priorityItem.colorName.equals("yellow")) {
                                textColor = "yellow";
                                priorityText1.setBackgroundColor(getResources().getColor(R.color.yellow_primary));
                            } else if (priorityItem.colorName.equals("red")) {
                                textColor = "red";
                                priorityText1.setBackgroundColor(getResources().getColor(R.color.red_primary));
                            }
                        } else if (priorityItem.priorityText.equalsIgnoreCase("High")) {
                            priorityText2.setText("High");
                            if (priorityItem.colorName.equals("purple")) {
                                priority1Color = "purple";
                                priorityText2.setBackgroundColor(getResources().getColor(R.color.purple_primary));
                            } else if (priorityItem.colorName.equals("green")) {
                                priority1Color = "green";
                                priorityText2.setBackgroundColor(getResources().getColor(R.color.green_primary));
                            } else if (priorityItem.colorName.equals("orange")) {
                                priority1Color = "orange";
                                priorityText2.setBackgroundColor(getResources().getColor(R.color.orange_primary));
                            } else if (priorityItem.colorName.equals("yellow")) {
                                priority1Color = "yellow";
                                priorityText2.setBackgroundColor(getResources().getColor(R.color.yellow_primary));
                            } else if (priorityItem.colorName.equals("red")) {
                                priority1Color = "red";
                                priorityText2.setBackgroundColor(getResources().getColor(R.color.red_primary));
                            }

                        } else if (priorityItem.priorityText.equalsIgnoreCase("Moderate")) {
                            priorityText3.setText("Moderate");
                            if (priorityItem.colorName.equals("purple")) {
                                priority2Color = "purple";
                                priorityText3.setBackgroundColor(getResources().getColor(R.color.purple_primary));
                            } else if (priorityItem.colorName.equals("green")) {
                                priority2Color = "green";
                                priorityText3.setBackgroundColor(getResources().getColor(R.color.green_primary));
                            } else if (priorityItem.colorName.equals("orange")) {
                                priority2Color = "orange";
                                priorityText3.setBackgroundColor(getResources().getColor(R.color.orange_primary));
                            } else if (priorityItem.colorName.equals("yellow")) {
                                priority2Color = "yellow";
                                priorityText3.setBackgroundColor(getResources().getColor(R.color.yellow_primary));
                            } else if (priorityItem.colorName.equals("red")) {
                                priority2Color = "red";
                                priorityText3.setBackgroundColor(getResources().getColor(R.color.red_primary));
                            }
                        } else if (priorityItem.priorityText.equalsIgnoreCase("Low")) {
                            priorityText4.setText("Low");
                            if (priorityItem.colorName.equals("purple")) {
                                priority3Color = "purple";
                                priorityText4.setBackgroundColor(getResources().getColor(R.color.purple_primary));
                            } else if (priorityItem.colorName.equals("green")) {
                                priority3Color = "green";
                                priorityText4.setBackgroundColor(getResources().getColor(R.color.green_primary));
                            } else if (priorityItem.colorName.equals("orange")) {
                                priority3Color = "orange";
                                priorityText4.setBackgroundColor(getResources().getColor(R.color.orange_primary));
                            } else if (priorityItem.colorName.equals("yellow")) {
                                priority3Color = "yellow";
                                priorityText4.setBackgroundColor(getResources().getColor(R.color.yellow_primary));
                            } else if (priorityItem.colorName.equals("red")) {
                                priority3Color = "red";
                                priorityText4.setBackgroundColor(getResources().getColor(R.color.red_primary));
                            }

                        } else if (priorityItem.priorityText.equalsIgnoreCase("Least")) {
                            priorityText5.setText("Least");
                            if (priorityItem.colorName.equals("purple")) {
                                priority4Color = "purple";
                                priorityText5.setBackgroundColor(getResources().getColor(R.color.purple_primary));
                            } else if (priorityItem.colorName.equals("green")) {
                                priority4Color = "green";
                                priorityText5.setBackgroundColor(getResources().getColor(R.color.green_primary));
                            } else if (priorityItem.colorName.equals("orange")) {
                                priority4Color = "orange";
                                priorityText5.setBackgroundColor(getResources().getColor(R.color.orange_primary));
                            } else if (priorityItem.colorName.equals("yellow")) {
                                priority4Color = "yellow";
                                priorityText5.setBackgroundColor(getResources().getColor(R.color.yellow_primary));
                            } else if (priorityItem.colorName.equals("red")) {
                                priority4Color = "red";
                                priorityText5.setBackgroundColor(getResources().getColor(R.color.red_primary));
                            }
                        }
                    }
                }

                // Shown after the loop, so the entries already carry their labels and colours.
                priorityDialog.show();
                return;
            }

            else if (id == R.id.priorityText1) {
                // Each entry dismisses the dialog if it is still showing, then takes the colour
                // captured for its slot when the dialog was built. The result follows the stored
                // priority mapping, not a fixed colour per entry.
                if (priorityDialog != null && priorityDialog.isShowing()) {
                    priorityDialog.dismiss();
                }
                priorityKey = textColor;
            } else if (id == R.id.priorityText2) {
                if (priorityDialog != null && priorityDialog.isShowing()) {
                    priorityDialog.dismiss();
                }
                priorityKey = priority1Color;
            } else if (id == R.id.priorityText3) {
                if (priorityDialog != null && priorityDialog.isShowing()) {
                    priorityDialog.dismiss();
                }
                priorityKey = priority2Color;
            } else if (id == R.id.priorityText4) {
                if (priorityDialog != null && priorityDialog.isShowing()) {
                    priorityDialog.dismiss();
                }
                priorityKey = priority3Color;
            } else if (id == R.id.priorityText5) {
                if (priorityDialog != null && priorityDialog.isShowing()) {
                    priorityDialog.dismiss();
                }
                priorityKey = priority4Color;
            } else if (id == R.id.priorityText6) {
                if (priorityDialog != null && priorityDialog.isShowing()) {
                    priorityDialog.dismiss();
                }
                // The sixth entry resets to primary, which updatePriorityColor draws with the
                // default circle.
                priorityKey = "primary";
            } else {
                return;
            }
            // Reached only from the six colour entries; the indicator is redrawn before the scale
            // animation at the end plays.
            updatePriorityColor();
        } else {

            // Save path. The timestamp stored with the note is the formatted date, a space, then
            // the formatted time, both from DateUtils.
            Calendar calendar = Calendar.getInstance(); // creates calendar
            System.out.println("Current time => " + calendar.getTime());
            String dateTime = new StringBuilder()
                    .append(DateUtils.formatDate(calendar
                            .getTime()))
                    .append(" ")
                    .append(DateUtils.formatTime(calendar
                            .getTime())).toString();

            // The editor's HTML is normalised so it ends up wrapped exactly once: every html and
            // body tag is removed, trailing line breaks are cut, and a single wrapper is added
            // back.
            noteHtml = noteEditor.getHtml().trim();

            String html = noteHtml.replace("<html>", "");

            html = html.replace("<body>", "");
            html = html.replace("</body>", "");
            html = html.replace("</html>", "");
            // Removes one run of br tags at the very end, in any letter case, with or without a
            // slash and surrounding whitespace. Example: Hello<br><BR/> becomes Hello, while a br
            // in the middle of the text stays.
            html = html.replaceAll(
                    "(\\s*<[Bb][Rr]\\s*/?>)+\\s*$",
                    "");

            // noteHtml is updated before the title check, so even a refused save leaves the
            // cleaned HTML in the field that share, info and saved state read.
            noteHtml = "<html><body>" + html + "</body></html>";

            String title = edttitle.getText().toString().trim();
            noteTitle = title;
            // An empty key, as judged by DateUtils.isEmpty, is replaced with primary before
            // saving.
            if (DateUtils.isEmpty(priorityKey)) {
                priorityKey = "primary";
            }
            String msg;
            if (!DateUtils.isEmpty(title)) {
                // Only a result of exactly 1 counts as success; any other value shows
                // unable_to_update and leaves the screen open.
                Long result = dbHelper.saveNote(noteTitle, noteHtml, dateTime, noteId, priorityKey, reminderText, alarmState);
                if (result.longValue() == 1) {
                    NoteListActivity dcactivity = (NoteListActivity)  getActivity();
                    dcactivity.notes = new ArrayList<>();
                    // The list is reloaded for the activity's current type: 0 for today's
                    // reminders, 1 for active reminders, 2 for all notes. Any other type keeps the
                    // fresh empty list, so the adapter shows no rows.
                    if (dcactivity.type == 0) {
                        dcactivity.notes = dcactivity.dbHelper
                                .getTodayReminders();
                    } else if (dcactivity.type == 1) {
                        dcactivity.notes = dcactivity.dbHelper
                                .getActiveReminders();
                    } else if (dcactivity.type == 2) {
                        dcactivity.notes = dcactivity.dbHelper
                                .getAllNotes();
                    }

                    dcactivity.adapter.updateNotes(dcactivity, dcactivity.notes);
                    // The fragment is removed only while it is still on top of containernew with
                    // its tag; the keyboard is hidden afterwards.
                    Fragment f = dcactivity.getSupportFragmentManager().findFragmentById(R.id.containernew);
                    if (f != null &&
                            ("" + f.getTag()).equals("UpdatenoteFragment")) {
                        new FragmentNavigator().removeFragment(dcactivity, R.id.containernew, f, FragmentNavigator.SlideDirection.SLIDE_LEFT_TO_RIGHT);
                    }
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(noteTextEdit.getWindowToken(), 0);
                } else {
                    msg = getResources().getString(R.string.unable_to_update);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                // An empty title blocks saving: this fixed message is shown, nothing is written
                // and the screen stays open.
                msg = "Enable to save available.";
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        // Reached after Done, whatever the save outcome, and after a colour entry; the earlier
        // returns skip it.
        animatePriorityColor();
    }


    /**
     * Replaces the three reminder fields read by the reminder, info and save paths, then refreshes
     * the alarm icon. clearAnimation stops the current rotation first. With alarmState 0 the icon
     * becomes INVISIBLE, so it keeps its space, and the method returns with the rotation stopped;
     * otherwise the icon shows and the rotation starts again.
     */
    public void updateAlarm(int alarmState, int reminderType, String reminderText) {
        this.alarmState = alarmState;
        this.reminderType = reminderType;
        this.reminderText = reminderText;
        this.alarmIcon.clearAnimation();
        if (alarmState == 0) {
            this.alarmIcon.setVisibility(View.INVISIBLE);
            return;
        }
        this.alarmIcon.setVisibility(View.VISIBLE);
        this.alarmIcon.startAnimation(this.alarmAnim);
    }

    /**
     * Every result is handed to the toolbar unchanged, whatever its request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        this.toolbar.t(requestCode, resultCode, intent);
    }

    public void updateMoreOptionsVisibility() {
        // GONE while this fragment is added and visible, VISIBLE otherwise. It is called right
        // after the info or reminder screen is added over this one.
        this.moreOptionsLayout.setVisibility(this.isVisible() ? View.GONE : View.VISIBLE);
    }
    @Override
    public void onDestroy() {
        // Clears the static reference so it does not keep holding this fragment once it is
        // destroyed.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the nine note fields under the same keys that onCreateView reads. noteHtml is the
        // text loaded or last cleaned on Done, so editor changes not yet saved are not in the
        // bundle.
        outState.putInt("noteId", noteId);
        outState.putString("noteUuid", noteUuid);
        outState.putString("noteTitle", noteTitle);
        outState.putString("noteHtml", noteHtml);
        outState.putString("priorityKey", priorityKey);
        outState.putInt("alarmState", alarmState);
        outState.putInt("reminderType", reminderType);
        outState.putString("reminderText", reminderText);
        outState.putInt("notePosition", notePosition);
    }

    @Override
    public void onDestroyView() {
        // The listeners merged into the window's observer when the view was attached.
        ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
        // The exact listener objects kept in the fields are passed here, because the observer
        // removes listeners by matching the instance.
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
    }

}
