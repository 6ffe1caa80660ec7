/*
 * EditText that loads a bundled font from the app's assets in each of its constructors, so
 * instances created in code and from XML share the same typeface.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class UREditText extends EditText {
    public UREditText(Context context) {
        super(context);
        setTTF(context);
    }

    public UREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTTF(context);
    }

    public UREditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTTF(context);
    }

    private void setTTF(Context context) {
        // The font file is loaded again for every view built. Typeface.createFromAsset throws a
        // RuntimeException if the asset path does not exist.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/ALKATIP_BASMA_TOM.TTF");
        this.setTypeface(tf);
    }
}
