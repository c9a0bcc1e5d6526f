// Stand-in for the rich-text editor library's tool item: not served by any registry here.
// The common base (named here, as the app never names it) of the tool-item classes b_2 ... s and e_2.
package d.c.a.p.z0;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public abstract class ToolItem {

    /** The item's view, built once by c(Context). */
    public View b;

    /** The updater that colours the item. */
    public t c;

    /** The item's view in the toolbar. */
    public abstract View c(Context context);

    /** An activity result handed on by the toolbar; none of these items asks for one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
