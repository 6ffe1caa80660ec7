/*
 * LinearLayout that tells an optional listener when it is attached to or detached from a window,
 * by calling visiable and inVisiable from the matching lifecycle callbacks.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomerLinearLayout extends LinearLayout {

    /**
     * Null means no notifications. A listener set after attachment misses the visiable call for
     * that attachment.
     */
    private VisiableInterface visiableInterface;

    public interface VisiableInterface{
        void visiable();
        void inVisiable();
    }

    public CustomerLinearLayout(Context context) {
        super(context);
    }

    public CustomerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after super, so the view is fully attached when the listener is called.
        if(this.visiableInterface!=null){
            visiableInterface.visiable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also fires when the layout is removed from an attached parent, not only when its window
        // goes away.
        if(this.visiableInterface!=null){
            visiableInterface.inVisiable();
        }
    }

    public VisiableInterface getVisiableInterface() {
        return visiableInterface;
    }

    public void setVisiableInterface(VisiableInterface visiableInterface) {
        this.visiableInterface = visiableInterface;
    }
}
