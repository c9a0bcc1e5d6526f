// Stand-in for the walkthrough library's sequence: not served by any registry here.
// Shows each item's text in a popup by its view, the next when the previous is tapped away.
package i.a.a.e;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    public final Activity activity;
    /** The items, shown in order. */
    public List<a_2> f = new ArrayList<>();

    /** The other three arguments are options the app leaves unset (null); the stand-in takes none. */
    public c_2(Activity activity, Object unused1, Object unused2, Object unused3) {
        this.activity = activity;
    }

    /** Shows the items one after another. */
    public void c() {
        show(0);
    }

    private void show(final int index) {
        if (index >= f.size()) return;
        final a_2 item = f.get(index);
        TextView textView = new TextView(activity);
        textView.setText(item.text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC000000);
        textView.setPadding(24, 24, 24, 24);
        final PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        textView.setOnClickListener(v -> popup.dismiss());
        popup.setOnDismissListener(() -> show(index + 1));
        // post waits until the view is in its window, which a popup needs.
        item.target.post(() -> {
            if (!activity.isFinishing()) popup.showAsDropDown(item.target);
        });
    }
}
