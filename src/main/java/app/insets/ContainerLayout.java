/*
 * Lays out children as a FrameLayout does and, from construction on, passes the window insets it
 * receives to a ChildInsetsListener built around this same layout.
 */
package app.insets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * A FrameLayout whose children are each given the window insets, through ChildInsetsListener.
 */
public class ContainerLayout extends FrameLayout {

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor so the listener is in place before the first insets dispatch
        // reaches the layout.
        ViewCompat.setOnApplyWindowInsetsListener(this, new ChildInsetsListener(this));
    }
}
