// Stand-in for Google Mobile Ads' banner view: not served by any registry here; no ads are shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Empty, so it takes no room when its size is wrap_content. */
public class AdView extends FrameLayout {

    /**
     * The attribute set goes only to FrameLayout here; the real AdView also reads its ad size and
     * ad unit id from it.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes an ad request; the stand-in loads nothing. */
    public void a(d.e.b.b.a.c_2 request) {
    }
}
