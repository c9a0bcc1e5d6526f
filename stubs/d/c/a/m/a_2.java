// Stand-in for the rich-text editor library's image getter: not served by any registry here.
// Loads an <img> source from a local file, no wider than the view.
package d.c.a.m;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class a_2 implements Html.ImageGetter {

    public final Context context;
    public final TextView textView;

    public a_2(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) return null;
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        int width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
        if (textView.getWidth() > 0 && width > textView.getWidth()) {
            height = height * textView.getWidth() / width;
            width = textView.getWidth();
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
