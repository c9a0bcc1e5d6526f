/*
 * Checks that LayoutWaiter ignores layout passes while its view has no size. Once the view has a
 * size, one pass goes on toward a CountdownCallback of 2, whose action runs when the count reaches
 * zero.
 */
package app.view.layout;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutWaiterTest {

    @Test
    public void firesOnceTheViewHasASizeAndTheCountReachesZero() {
        int[] fired = {0};
        int[] counter = {2};
        Callback countdown = new CountdownCallback(counter, () -> fired[0]++);
        View view = new View(RuntimeEnvironment.getApplication());
        LayoutWaiter waiter = new LayoutWaiter(view, new ForwardingCallback(countdown));

        waiter.onGlobalLayout();
        // The view is not yet measured, so this pass leaves the counter at 2.
        assertEquals(2, counter[0]);

        view.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        waiter.onGlobalLayout();
        assertEquals(0, fired[0]);
        // The sized pass used one of the two counts; this direct call uses the second and fires
        // the action once.
        countdown.call();
        assertEquals(1, fired[0]);
    }
}
