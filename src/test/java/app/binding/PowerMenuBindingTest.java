/*
 * Checks that both power menu layouts inflate through their binding classes and that the bound
 * view fields are filled.
 */
package app.binding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.seltalio.scaleup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerMenuBindingTest {

    @Test
    public void inflatesBothPowerMenuLayouts() {
        // The context is wrapped in AppTheme so theme attributes used by the layouts resolve under
        // Robolectric; a null parent with attach false returns the root unattached.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        assertNotNull(PowerMenuBinding.inflate(inflater, null, false).powerMenuListView);
        assertNotNull(MaterialPowerMenuBinding.inflate(inflater, null, false).powerMenuCard);
    }
}
