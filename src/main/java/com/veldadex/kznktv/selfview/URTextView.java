/*
 * TextView that swaps in a bundled asset font from every constructor, giving code-built and
 * XML-inflated labels the same typeface.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class URTextView extends TextView {

    public URTextView(Context context) {
        super(context);
        setTTF(context);
    }

    public URTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTTF(context);
    }

    public URTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTTF(context);
    }

    private void setTTF(Context context) {
        // Each instance reads the font asset anew. If the path is wrong, createFromAsset throws a
        // RuntimeException while the view is being constructed.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/ALKATIP_BASMA_TOM.TTF");
        this.setTypeface(tf);
    }
}
