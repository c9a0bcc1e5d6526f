// Stand-in for the rich-text editor library's editor view: not served by any registry here.
// The HTML work is handed on to android.text.Html.
package com.chinalwb.are;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;

import d.c.a.p.y0.d_2;

public class AREditText extends EditText {

    public d_2 toolbar;

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given HTML as styled text. */
    public void a(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        // Each line is its own paragraph (see getHtml); the break Html puts after the last one is dropped,
        // so that saved HTML comes back unchanged.
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') end--;
        text.delete(end, text.length());
        // Html reads &nbsp; as a no-break space; a plain space again lets getHtml write it as before.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a0') text.replace(i, i + 1, " ");
        }
        setText(text);
    }

    /** The text as HTML. */
    public String getHtml() {
        return Html.toHtml(getText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
    }

    public void setToolbar(d_2 toolbar) {
        this.toolbar = toolbar;
    }
}
