// Stand-in for the walkthrough library's item (a view and the text shown by it): not served by any registry here.
package i.a.a.e;

import android.view.View;

public class a_2 {

    public final View target;
    public final String text;

    public a_2(View target, String text) {
        this.target = target;
        this.text = text;
    }
}
