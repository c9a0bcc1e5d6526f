package app.notes.ui;

import android.view.ViewTreeObserver;

import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.seltalio.scaleup.R;
import com.seltalio.scaleup.fragment.CreateNewNooteFragment;

/**
 * Keeps the fragment's arrow icon and toolbarAtEnd flag in step with the toolbar's horizontal scroll
 * position.
 */
public class ToolbarScrollListener implements
        ViewTreeObserver.OnScrollChangedListener {

    public final CreateNewNooteFragment
            fragment;

    public ToolbarScrollListener(final CreateNewNooteFragment fragment) {
        this.fragment = fragment;
    }

    // Points the arrow left once the toolbar is scrolled to the end of its content.
    @Override
    public void onScrollChanged() {
        // The end is reached when scrollX plus visible width is at least the content width, e.g.
        // 300 + 400 >= 700.
        if (!((((ARE_ToolbarDefault) fragment.toolbar).getScrollX()
                + ((ARE_ToolbarDefault) fragment.toolbar).getWidth()) < ((ARE_ToolbarDefault) fragment.toolbar)
                .getChildAt(0).getWidth())) {
            fragment.arrowView.setImageResource(R.drawable.arrow_left);
            fragment.toolbarAtEnd = true;
        } else {
            fragment.arrowView.setImageResource(R.drawable.arrow_right);
            fragment.toolbarAtEnd = false;
        }
    }
}
