/*
 * Inflates the plain power menu layout and keeps its FrameLayout root, an androidx CardView and a
 * ListView as final fields. inflate looks up the card first, then the list, and throws a
 * NullPointerException naming the first ID it cannot find. The constructor stores its arguments
 * unchecked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import com.seltalio.scaleup.R;

public final class PowerMenuBinding {
    public final FrameLayout root;
    public final CardView powerMenuCard;
    public final ListView powerMenuListView;

    public static PowerMenuBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_power_menu_library_skydoves, null, false);
        // Attaching to a parent is not supported by this binding
        if (attachToParent) {
            throw null;
        }
        // This is updated before each lookup, so the failure message reports the ID that actually
        // came back null.
        int i = R.id.power_menu_card;
        CardView powerMenuCard = inflate.findViewById(R.id.power_menu_card);
        if (powerMenuCard != null) {
            i = R.id.power_menu_listView;
            ListView powerMenuListView = inflate.findViewById(R.id.power_menu_listView);
            if (powerMenuListView != null) {
                // The root is cast unchecked, so the layout's top element must be a FrameLayout.
                return new PowerMenuBinding((FrameLayout) inflate, powerMenuCard, powerMenuListView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public PowerMenuBinding(FrameLayout root, CardView powerMenuCard, ListView powerMenuListView) {
        this.root = root;
        this.powerMenuCard = powerMenuCard;
        this.powerMenuListView = powerMenuListView;
    }
}
