/*
 * Checks TypeWriterActivity's typewriter animation and the editor below it. The TypewriterView
 * reveals TEXT one character per 80 ms of looper time, and the first focus on the editor hides the
 * animation and hands the whole text to the editor. The tests advance the main looper's clock by
 * multiples of that step.
 */
package com.seltalio.scaleup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.custombag.TypewriterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The typewriter screen. */
@RunWith(RobolectricTestRunner.class)
public class TypeWriterActivityTest {
    /**
     * Must match the activity's text character for character, or the length-based timings below go
     * wrong.
     */
    private static final String TEXT = "Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's "
            + "standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book.";

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void typesACharacterAtATimeAndFirstFocusGivesTheTextToEdit() {
        TypeWriterActivity activity = Robolectric.buildActivity(TypeWriterActivity.class).setup().get();
        TypewriterView typewriter = activity.findViewById(R.id.tagline_typewriter);
        EditText editor = activity.findViewById(R.id.edTypePad);
        // The first character is shown at setup, so four more 80 ms steps give the five letters of
        // "Lorem".
        assertEquals("L", typewriter.getText().toString());
        idle(4 * 80);
        assertEquals("Lorem", typewriter.getText().toString());

        editor.requestFocus();
        assertEquals(View.GONE, typewriter.getVisibility());
        // Focus gives the full text even though only part was typed, with the cursor placed at its
        // end.
        assertEquals(TEXT, editor.getText().toString());
        assertEquals(TEXT.length(), editor.getSelectionStart());
    }

    @Test
    public void typingEndsWithTheTextAndLaterFocusKeepsTheEdit() {
        TypeWriterActivity activity = Robolectric.buildActivity(TypeWriterActivity.class).setup().get();
        TypewriterView typewriter = activity.findViewById(R.id.tagline_typewriter);
        EditText editor = activity.findViewById(R.id.edTypePad);
        idle(TEXT.length() * 80L);
        assertEquals(TEXT, typewriter.getText().toString());
        // typing turns false once the last character is out, and the extra second shows the text
        // then stays as it is.
        assertFalse(typewriter.typing);
        idle(1000);
        assertEquals(TEXT, typewriter.getText().toString());

        editor.requestFocus();
        editor.setText("mine");
        // requestFocus above already did the first fill; calling the listener again with hasFocus
        // true stands in for a later focus, which must keep the user's edit.
        editor.getOnFocusChangeListener().onFocusChange(editor, true);
        assertEquals("mine", editor.getText().toString());
    }
}
