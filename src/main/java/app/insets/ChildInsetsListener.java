package app.insets;

import android.graphics.Rect;
import android.view.View;

import b.j.k.j;
import b.j.k.p;
import b.j.k.w;

/**
 * Insets listener that hands the insets to each child of the container and keeps the smallest ones.
 */
public class ChildInsetsListener implements j {
    public final Rect tempRect;
    public final ContainerLayout container;

    public ChildInsetsListener(ContainerLayout container) {
        this.container = container;
        this.tempRect = new Rect();
    }

    @Override
    public w a(View v, w insets) {
        w defaultInsets = p.p(v, insets);

        if (defaultInsets.f()) {
            return defaultInsets;
        }

        // tempRect is reused on every call. All four sides are reset here, so nothing carries over
        // from an earlier call.
        final Rect available = this.tempRect;
        available.left = defaultInsets.b();
        available.top = defaultInsets.d();
        available.right = defaultInsets.c();
        available.bottom = defaultInsets.a();

        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            // keep the smallest insets over all children
            final w childDefaultInsets =
                    p.e(container.getChildAt(i), defaultInsets);
            // Every child is given the parent's insets, not the narrowed ones. For example, with a
            // parent left of 24 and children returning 24 and 0, the result is 0. With no
            // children, the parent's values are kept.
            available.left = Math.min(childDefaultInsets.b(), available.left);
            available.top = Math.min(childDefaultInsets.d(), available.top);
            available.right = Math.min(childDefaultInsets.c(), available.right);
            available.bottom = Math.min(childDefaultInsets.a(), available.bottom);
        }
        return defaultInsets.g(
                available.left, available.top,
                available.right, available.bottom);
    }
}
