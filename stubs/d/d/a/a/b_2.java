// Stand-in for a library that cannot be named here, called once as NoteListActivity starts:
// not served by any registry here. It does nothing.
package d.d.a.a;

import android.app.Activity;

public class b_2 {

    public static void D(Activity activity) {
    }
}
