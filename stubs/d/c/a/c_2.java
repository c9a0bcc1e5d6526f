// Stand-in for the rich-text editor library's helper class: not served by any registry here.
package d.c.a;

import android.content.Context;

public class c_2 {

    /** dp to pixels. */
    public static int b(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
