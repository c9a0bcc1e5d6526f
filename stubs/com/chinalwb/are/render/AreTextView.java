// Stand-in for the rich-text editor library's read-only HTML view: not served by any registry here.
package com.chinalwb.are.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AreTextView extends TextView {

    /** The context the view was made with. */
    public Context g;

    public AreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        g = context;
    }
}
