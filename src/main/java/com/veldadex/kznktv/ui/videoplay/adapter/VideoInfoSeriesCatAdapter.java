/*
 * Drives a row of category tabs and keeps it in step with a ViewPager. Focusing a tab shows its
 * underline and, once bindViewPager has supplied a pager, turns the pager to that tab's adapter
 * position. Title colour is set on bind from the current focus. After that it changes only through
 * changeViewPager, which recolours every title tracked in the list that onBindViewHolder keeps
 * indexed by adapter position.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldadex.kznktv.R;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoSeriesCatAdapter extends RecyclerView.Adapter<VideoInfoSeriesCatAdapter.VideoInfoSeriesCatHolder> implements View.OnFocusChangeListener {

    private Context context;
    private List<String> list;
    /**
     * Sparse list indexed by adapter position; a slot is null when its position has no bound
     * holder or its holder moved to another position.
     */
    private List<TextView> titles;
    private ViewPager viewPager;

    public VideoInfoSeriesCatAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        titles = new ArrayList<>(0);
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public VideoInfoSeriesCatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_video_info_series_cat, null);
        return new VideoInfoSeriesCatHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoInfoSeriesCatHolder holder, int position) {
        holder.tvCatName.setText(list.get(position));
        if (position == 0) {
            // The first tab asks for focus each time it is bound, so the row opens with tab 0
            // active.
            holder.itemView.requestFocus();
        }
        holder.itemView.setOnFocusChangeListener(this);
        // The tag lets the shared onFocusChange listener find the holder for whichever item view
        // changed focus.
        holder.itemView.setTag(holder);
        if (holder.itemView.hasFocus()){
            holder.tvCatName.setTextAppearance(context, R.style.red_e8495d_36px);
            holder.imgLine.setVisibility(View.VISIBLE);
        } else {
            holder.tvCatName.setTextAppearance(context, R.style.white_36px);
            holder.imgLine.setVisibility(View.INVISIBLE);
        }
        // Each bind stores the title at its adapter position and clears the slot a recycled
        // holder held before, so changeViewPager can index this list by adapter position.
        int oldIndex = titles.indexOf(holder.tvCatName);
        if (oldIndex >= 0) {
            titles.set(oldIndex, null);
        }
        // Example: a holder moved from position 2 to 7 first clears slot 2; the list is then
        // padded with nulls up to size 8, and slot 7 gets the title.
        while (titles.size() <= position) {
            titles.add(null);
        }
        titles.set(position, holder.tvCatName);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VideoInfoSeriesCatHolder extends RecyclerView.ViewHolder {
        private TextView tvCatName;
        private ImageView imgLine;

        private VideoInfoSeriesCatHolder(View itemView) {
            super(itemView);
            tvCatName = itemView.findViewById(R.id.tv_series_cat);
            imgLine = itemView.findViewById(R.id.img_series_line);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        VideoInfoSeriesCatHolder holder = (VideoInfoSeriesCatHolder) view.getTag();
        // Only the underline changes here; the title colour is left to changeViewPager.
        if (b) {
            holder.imgLine.setVisibility(View.VISIBLE);
            if (null != viewPager) {
                viewPager.setCurrentItem(holder.getAdapterPosition());
            }
        } else {
            holder.imgLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Colours the title at the given index red and all the others white. The index is the
     * adapter position of the tab.
     */
    public void changeViewPager(int position) {
        for (int i = 0; i < titles.size(); i++) {
            // Null slots are positions with no bound holder and are skipped.
            if (titles.get(i) == null) {
                continue;
            }
            if (position == i) {
                titles.get(i).setTextAppearance(context, R.style.red_e8495d_36px);
            } else {
                titles.get(i).setTextAppearance(context, R.style.white_36px);
            }
        }
    }
}
