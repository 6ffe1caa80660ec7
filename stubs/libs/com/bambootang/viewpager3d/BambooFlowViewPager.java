// Stand-in for the viewpager3d library's BambooFlowViewPager, which is not served: a ViewPager
// that shows its pages as a flow, pages beside the current one drawn smaller and turned about the
// Y axis. The attributes come through com.mibelix.viewpager3d.R (their ids match no resource, so
// each takes its default). Only what the app calls.
package com.bambootang.viewpager3d;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.mibelix.viewpager3d.R;

public class BambooFlowViewPager extends ViewPager {

    public BambooFlowViewPager(Context context) {
        this(context, null);
    }

    public BambooFlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BambooFlowViewPager);
        final float scaleFactor = a.getFloat(R.styleable.BambooFlowViewPager_scaleFactor, 0.2f);
        final boolean rotationYAble = a.getBoolean(R.styleable.BambooFlowViewPager_rotaionYAble, true);
        final float rotationYFactor = a.getFloat(R.styleable.BambooFlowViewPager_rotationYFactor, 30f);
        final float maxRotationY = a.getFloat(R.styleable.BambooFlowViewPager_maxRotationY, 45f);
        setPageMargin(a.getDimensionPixelSize(R.styleable.BambooFlowViewPager_pageSpace, 0));
        a.recycle();
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is the page's offset from the current one, in page widths.
                float offset = Math.min(Math.abs(position), 1f);
                float scale = 1f - scaleFactor * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
                if (rotationYAble) {
                    float rotation = Math.max(-maxRotationY, Math.min(maxRotationY, -position * rotationYFactor));
                    page.setRotationY(rotation);
                }
            }
        });
    }
}
