package app.notes.ui;

import android.view.View;

import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.seltalio.scaleup.fragment.CreateNewNooteFragment;

public class ToolbarToggleListener implements View.OnClickListener {

    public final CreateNewNooteFragment
            fragment;

    public ToolbarToggleListener(final CreateNewNooteFragment fragment) {
        this.fragment = fragment;
    }

    // Scrolls the toolbar back to its start, or forward by the width of its content.
    @Override
    public void onClick(View view) {
        // When the toolbar was last found at its end, this click scrolls back.
        if (fragment.toolbarAtEnd) {
            ((ARE_ToolbarDefault) fragment.toolbar).smoothScrollBy(
                    -Integer.MAX_VALUE,
                    0
            );
            fragment.toolbarAtEnd = false;
        } else {
            // The full content width is never less than the distance still left to scroll.
            final int width = ((ARE_ToolbarDefault) fragment.toolbar)
                    .getChildAt(0)
                    .getWidth();
            ((ARE_ToolbarDefault) fragment.toolbar).smoothScrollBy(
                    width,
                    0
            );
            fragment.toolbarAtEnd = true;
        }
    }
}
