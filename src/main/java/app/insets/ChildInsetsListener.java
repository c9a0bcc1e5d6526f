/*
 * Lets a container hand window insets to its children and report how much of each side is still
 * unused. The container's own default handling runs first. If that consumes the insets, they are
 * returned as they are. Otherwise the result is dispatched to every child in order. The smallest
 * system-window inset per side, taken over the container's result and every child's result, then
 * replaces the system-window insets of the container's result.
 */
package app.insets;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets listener that hands the insets to each child of the container and keeps the smallest ones.
 */
public class ChildInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Scratch rectangle reused on every call to hold the running minimum for each side, so no Rect
     * is allocated per pass.
     */
    public final Rect tempRect;
    public final ContainerLayout container;

    public ChildInsetsListener(ContainerLayout container) {
        this.container = container;
        this.tempRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(v, insets);

        if (defaultInsets.isConsumed()) {
            return defaultInsets;
        }

        final Rect available = this.tempRect;
        available.left = defaultInsets.getSystemWindowInsetLeft();
        available.top = defaultInsets.getSystemWindowInsetTop();
        available.right = defaultInsets.getSystemWindowInsetRight();
        available.bottom = defaultInsets.getSystemWindowInsetBottom();

        // Example: the container leaves a top of 48, one child consumes its top and returns 0, and
        // another returns 48, so the reported top is 0.
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            // keep the smallest insets over all children
            final WindowInsetsCompat childDefaultInsets =
                    ViewCompat.dispatchApplyWindowInsets(container.getChildAt(i), defaultInsets);
            available.left = Math.min(childDefaultInsets.getSystemWindowInsetLeft(), available.left);
            available.top = Math.min(childDefaultInsets.getSystemWindowInsetTop(), available.top);
            available.right = Math.min(childDefaultInsets.getSystemWindowInsetRight(), available.right);
            available.bottom = Math.min(childDefaultInsets.getSystemWindowInsetBottom(), available.bottom);
        }
        return defaultInsets.replaceSystemWindowInsets(
                available.left, available.top,
                available.right, available.bottom);
    }
}
