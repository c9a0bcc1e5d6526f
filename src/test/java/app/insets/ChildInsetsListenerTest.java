/*
 * Checks how ChildInsetsListener combines the insets returned by its container's children. One
 * child keeps the insets and the other replaces left and right, and the combined result takes the
 * smaller value on each side.
 */
package app.insets;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChildInsetsListenerTest {

    @Test
    public void keepsTheSmallestChildInsets() {
        ContainerLayout container = new ContainerLayout(RuntimeEnvironment.getApplication(), null);
        View keeps = new View(container.getContext());
        View consumesLeft = new View(container.getContext());
        // This child returns left 0 and right 5 and keeps top and bottom as received.
        ViewCompat.setOnApplyWindowInsetsListener(consumesLeft,
                (v, insets) -> insets.replaceSystemWindowInsets(0, insets.getSystemWindowInsetTop(), 5, insets.getSystemWindowInsetBottom()));
        container.addView(keeps);
        container.addView(consumesLeft);
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(24, 10, 24, 30)).build();

        // Called directly, not through a dispatch. Side by side: left min(24, 0) = 0, top 10,
        // right min(24, 5) = 5, bottom 30.
        WindowInsetsCompat result = new ChildInsetsListener(container).onApplyWindowInsets(container, insets);

        assertEquals(0, result.getSystemWindowInsetLeft());
        assertEquals(10, result.getSystemWindowInsetTop());
        assertEquals(5, result.getSystemWindowInsetRight());
        assertEquals(30, result.getSystemWindowInsetBottom());
    }
}
