package app.notes.ui;

import android.view.ViewTreeObserver;

import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.seltalio.scaleup.R;
import com.seltalio.scaleup.fragment.UpdatenoteFragment;

/**
 * Updates the arrow/chevron icon in the note editor toolbar when the
 * horizontal scroll position changes, to indicate if there are more items to swipe to.
 */
public class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {

    public final UpdatenoteFragment fragment;

    public ScrollChangeListener(UpdatenoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        // If the visible right edge (scrollX + width) is short of the content width, more items
        // lie to the right. For example, width 300, content 800 and scrollX 400 gives 700 < 800,
        // so the right arrow shows. At scrollX 500 it is 800, so the left arrow shows.
        if ((((ARE_ToolbarDefault) fragment.toolbar).getScrollX()
                + ((ARE_ToolbarDefault) fragment.toolbar).getWidth()) < (((ARE_ToolbarDefault) fragment.toolbar).getChildAt(0).getWidth())) {
            fragment.arrowIcon.setImageResource(R.drawable.arrow_right);
            // ArrowClickListener reads toolbarAtEnd to pick the scroll
            // direction.
            fragment.toolbarAtEnd = false;
        } else {
            fragment.arrowIcon.setImageResource(R.drawable.arrow_left);
            fragment.toolbarAtEnd = true;
        }
    }
}
