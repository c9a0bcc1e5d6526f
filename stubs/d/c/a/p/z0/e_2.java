// Stand-in for the rich-text editor library's image tool item: not served by any registry here.
package d.c.a.p.z0;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class e_2 extends ToolItem {

    @Override
    public View c(Context context) {
        if (b == null) {
            ImageView imageView = new ImageView(context);
            int width = d.c.a.c_2.b(context, 30);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            imageView.setImageResource(android.R.drawable.ic_menu_gallery);
            b = imageView;
        }
        return b;
    }
}
