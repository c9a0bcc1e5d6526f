package app.notes.ui;

import android.view.View;

import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.seltalio.scaleup.fragment.UpdatenoteFragment;

/**
 * Scrolls the note editor toolbar left or right when its arrow/chevron is clicked.
 */
public class ArrowClickListener implements View.OnClickListener {

    public final UpdatenoteFragment fragment;

    public ArrowClickListener(UpdatenoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // toolbarAtEnd is shared with ScrollChangeListener, which overwrites it on every scroll, so
        // the two stay in step.
        if (fragment.toolbarAtEnd) {
            ((ARE_ToolbarDefault) fragment.toolbar).smoothScrollBy(-Integer.MAX_VALUE, 0);
            fragment.toolbarAtEnd = false;
        } else {
            // Scrolling by the whole content width reaches the right end from any position.
            int scrollWidth = ((ARE_ToolbarDefault) fragment.toolbar).getChildAt(0).getWidth();
            ((ARE_ToolbarDefault) fragment.toolbar).smoothScrollBy(scrollWidth, 0);
            fragment.toolbarAtEnd = true;
        }
    }
}
