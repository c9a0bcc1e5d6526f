/*
 * Inflates the material power menu layout and keeps its root, a MaterialCardView and a ListView as
 * final fields, so callers need no repeated findViewById lookups. The static inflate method does
 * the checking: it needs both child views and otherwise throws a NullPointerException naming the
 * first missing ID. The public constructor stores whatever it is given without checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.material.card.MaterialCardView;
import com.seltalio.scaleup.R;

public final class MaterialPowerMenuBinding {
    public final FrameLayout root;
    public final MaterialCardView powerMenuCard;
    public final ListView powerMenuListView;

    public static MaterialPowerMenuBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_material_power_menu_library_skydoves, null, false);
        // Attaching to a parent is not supported by this binding
        if (attachToParent) {
            throw null;
        }
        // i holds the ID being looked up so the error names the right view. If the card is found
        // but the list is not, i has already moved to power_menu_listView, and that resource name
        // goes into the message.
        int i = R.id.power_menu_card;
        MaterialCardView powerMenuCard = inflate.findViewById(R.id.power_menu_card);
        if (powerMenuCard != null) {
            i = R.id.power_menu_listView;
            ListView powerMenuListView = inflate.findViewById(R.id.power_menu_listView);
            if (powerMenuListView != null) {
                // The unchecked cast requires the layout's top element to be a FrameLayout, or
                // this line fails with ClassCastException.
                return new MaterialPowerMenuBinding((FrameLayout) inflate, powerMenuCard, powerMenuListView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public MaterialPowerMenuBinding(FrameLayout root, MaterialCardView powerMenuCard, ListView powerMenuListView) {
        this.root = root;
        this.powerMenuCard = powerMenuCard;
        this.powerMenuListView = powerMenuListView;
    }
}
