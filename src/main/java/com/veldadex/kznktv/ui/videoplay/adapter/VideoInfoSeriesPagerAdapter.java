/*
 * Pages a ViewPager through a fixed list of prebuilt RecyclerViews, one per page. Each view serves
 * as its own page key, so isViewFromObject is a plain identity check.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veldadex.kznktv.model.VideoIndex;

import java.util.List;

public class VideoInfoSeriesPagerAdapter extends PagerAdapter {
    private Context context;
    private VideoIndex videoIndex;
    private List<RecyclerView> views;

    public VideoInfoSeriesPagerAdapter(Context context, VideoIndex videoIndex, List<RecyclerView> views) {
        this.context = context;
        this.videoIndex = videoIndex;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's view from the container but keeps it in the list for reuse.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page still attached elsewhere is detached before
        // it is added to the container.
        ViewGroup parent = (ViewGroup) views.get(position).getParent();
        if (parent != null) {
            parent.removeView(views.get(position));
        }
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
