/*
 * EditText built from XML attributes that, in its constructor, swaps its typeface for the asset
 * font whose path is the font_helvetica_regular string.
 */
package com.seltalio.scaleup.custombag;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.seltalio.scaleup.R;

public class HelveticaRagularEditView extends EditText {

    public HelveticaRagularEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    /**
     * Each call loads the font from assets again. A path with no matching asset makes
     * createFromAsset throw.
     */
    public final void applyFont() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.font_helvetica_regular));
        setTypeface(typeface);
    }

}
