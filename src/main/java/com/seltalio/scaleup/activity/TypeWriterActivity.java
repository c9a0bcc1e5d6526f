/*
 * Plays a typewriter animation of a fixed sample text, then hands the same text to an editable
 * field once the user focuses it. onCreate queues one CharTypingTask on the TypewriterView using
 * the view's own delay and stepper, then starts typing. On the first focus of the edit text, the
 * animated view is hidden and cleared, and the field gets the full text with the cursor at its
 * end.
 */
package com.seltalio.scaleup.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.seltalio.scaleup.R;
import com.seltalio.scaleup.custombag.TypewriterView;

public class TypeWriterActivity extends AppCompatActivity {
    public static final int INITIAL = 0;
    /**
     * Cleared after the first focus, so later focus changes keep whatever the user has typed.
     */
    public boolean firstFocus = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the keyboard stays hidden when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_writer);

        final EditText editText = findViewById(R.id.edTypePad);

        final TypewriterView typewriter = findViewById(R.id.tagline_typewriter);
        //Add a segment of text to the typewriter, typed with the view's character delay.
        long characterDelay = typewriter.delayMillis;
        typewriter.queue.add(typewriter.new CharTypingTask("Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's " +
                "standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book.",
                characterDelay, typewriter.stepper));
        // typeNext is called only when the view reports it is not already typing.
        if (!typewriter.typing) {
            typewriter.typeNext();
        }

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing, and only the first gain of focus swaps the animation
                // for the editable text.
                if (hasFocus) {
                    if (firstFocus) {
                        typewriter.setVisibility(View.GONE);
                        typewriter.setText("");
                        editText.setText("Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's " +
                                "standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book.");
                        // Places the cursor after the last character, so typing continues the
                        // sample text.
                        editText.setSelection(editText.getText().length());
                        firstFocus = false;
                    }
                }
            }
        });
    }
}
