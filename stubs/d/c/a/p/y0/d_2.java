// Stand-in for the rich-text editor library's toolbar interface: not served by any registry here.
package d.c.a.p.y0;

import android.content.Intent;

import d.c.a.p.z0.ToolItem;

public interface d_2 {

    /** Adds a tool item. */
    void u(ToolItem item);

    /** Hands an activity result on to the items. */
    void t(int requestCode, int resultCode, Intent data);
}
