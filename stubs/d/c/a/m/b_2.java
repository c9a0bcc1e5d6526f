// Stand-in for the rich-text editor library's tag handler: not served by any registry here.
// The stand-in editor writes only tags android.text.Html knows, so any other tag is left out.
package d.c.a.m;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class b_2 implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
