/*
 * Waits until a global layout pass leaves the view with nonzero width and height, then unregisters
 * itself and runs the callback.
 */
package app.view.layout;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final Callback callback;

    public LayoutWaiter(View view, Callback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        // A pass where either measured size is still zero is ignored, and the listener stays
        // registered for the next pass.
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            // Removing the listener before calling keeps later layout passes from running the
            // callback again.
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            callback.call();
        }
    }
}
