// Stand-in for the rich-text editor library's HTML reader: not served by any registry here.
// The HTML work is handed on to android.text.Html.
package d.c.a.g.a;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

public class a_2 {

    /** The context of the view being rendered. */
    public static Context a;

    public static Spanned b(String html, int flag, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(html, flag, imageGetter, tagHandler);
    }
}
