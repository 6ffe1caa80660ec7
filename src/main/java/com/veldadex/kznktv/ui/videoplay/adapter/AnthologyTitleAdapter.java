/*
 * Feeds the tab strip of the player settings dialog; each row shows two title strings taken from a
 * map. Focusing a row shows an underline image and turns the paired ViewPager to that row's page.
 * setSelectedPosition is the reverse path, called when the pager changes page. It moves the grid
 * selection, paints the chosen tab red and paints the other tabs white.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.selfview.DoubleTextView;

import java.util.List;
import java.util.Map;

public class AnthologyTitleAdapter extends RecyclerView.Adapter<AnthologyTitleAdapter.ViewHolder> {

    private Context mContext;
    private List<Map<String, String>> mDataList;
    private HorizontalGridView mAnthologyTitle;
    private ViewPager mViewpager;

    public AnthologyTitleAdapter(Context context, List<Map<String, String>> dataList, HorizontalGridView anthologyTitle, ViewPager viewpager) {
        mContext = context;
        mDataList = dataList;
        mAnthologyTitle = anthologyTitle;
        mViewpager = viewpager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_anthology_title_text, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.anthologyText.setURText(mDataList.get(i).get("title_text_w"));
        viewHolder.anthologyText.setCNText(mDataList.get(i).get("title_text_c"));
        // Only the first tab is painted red at bind, since it marks the starting page. Other rows
        // keep the layout's colors until setSelectedPosition repaints them.
        if (i == 0) {
            viewHolder.anthologyText.setURTextColor(mContext.getResources().getColor(R.color.color_e8495d));
            viewHolder.anthologyText.setCNTextColor(mContext.getResources().getColor(R.color.color_e8495d));
        }
        viewHolder.anthologyText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is what switches pages: landing on tab i calls setCurrentItem(i). Losing
                // focus clears the underline image.
                if (hasFocus) {
                    viewHolder.focusImage.setBackgroundResource(R.drawable.live_title_chose);
                    mViewpager.setCurrentItem(i);
                } else {
                    viewHolder.focusImage.setBackground(null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setSelectedPosition(int position) {
        // A position at or past the list size is ignored, so a page index with no matching tab
        // changes nothing.
        if (mDataList.size() > position) {
            mAnthologyTitle.setSelectedPosition(position);

            // Repaints by walking the grid's child views. A child that is null or lacks the text
            // view is skipped, so only rows attached at call time change color.
            for (int i = 0; i < getItemCount(); i++) {
                if (mAnthologyTitle.getChildAt(i) != null && mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text) != null) {
                    if (i == position) {
                        ((DoubleTextView) mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text)).setURTextColor(mContext.getResources().getColor(R.color.color_e8495d));
                        ((DoubleTextView) mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text)).setCNTextColor(mContext.getResources().getColor(R.color.color_e8495d));
                    } else {
                        ((DoubleTextView) mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text)).setURTextColor(mContext.getResources().getColor(R.color.white));
                        ((DoubleTextView) mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text)).setCNTextColor(mContext.getResources().getColor(R.color.white));
                    }
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        DoubleTextView anthologyText;
        View focusImage;

        ViewHolder(View v) {
            super(v);
            anthologyText = (DoubleTextView) v.findViewById(R.id.anthology_text);
            focusImage = v.findViewById(R.id.anthology_bottom_image);
        }
    }
}
