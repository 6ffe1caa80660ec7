/*
 * Shows search results as poster cards and reacts to focus and remote-control keys on each card.
 * Each card carries two text sets, one in the info view and one in the detail view, and focus
 * swaps which one is visible while scaling the card. Pressing down near the end of the list asks
 * the hosting SearchActivity to load more, and new items arrive through setList. Pressing center
 * or enter opens VideoInfoActivity for that result. The context passed in must be a
 * SearchActivity, because the key handler casts it.
 */
package com.veldadex.kznktv.ui.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.SearchResult;
import com.veldadex.kznktv.ui.search.SearchActivity;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.veldadex.kznktv.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this initial list with the caller's list, so setList and removeAll
     * change the caller's list object.
     */
    private List<SearchResult.ItemBean> list = new ArrayList<SearchResult.ItemBean>();

    public SearchResultAdapter(Context context, List<SearchResult.ItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SearchResult.ItemBean obj = list.get(position);
        // Fresco's aspect ratio is width over height, so a card 150 pixels wide gets a poster 200
        // pixels tall.
        holder.img.setAspectRatio(0.75f);
        if (obj.getImg_v() != null) {
            ImageUtils.loadImage(obj.getImg_v(), holder.img);
        }

        holder.name.setText(obj.getName());
        holder.detailName.setText(obj.getName());
        holder.name.setText(obj.getName());
        holder.detailName.setText(obj.getName());

        // Both counters default to 1, so data that fails to parse ends up equal and shows the
        // total label with 1. If only all_index fails, allNum stays 1 while newNum is the parsed
        // value plus one.
        int newNum = 1;
        int allNum = 1;
        try {
            // new_index is shifted by one before the comparison: "9" and "10" give 10 == 10 and
            // show the total label, while "3" and "20" give 4 and show the update label with 4.
            newNum = Integer.parseInt(obj.getNew_index())+1;
            allNum = Integer.parseInt(obj.getAll_index());
        } catch (Exception e) {
        }

        if (newNum == allNum) {
            //显示总集数
            holder.newIndex.setText(context.getString(R.string.total)+newNum);
            holder.detailNewIndex.setText(context.getString(R.string.total)+newNum);
        } else {
            //显示更新集数
            holder.newIndex.setText(context.getString(R.string.update_index) + newNum);
            holder.detailNewIndex.setText(context.getString(R.string.update_index) + newNum);
        }

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus grows the card by 10% and shows the detail text in place of the info text;
                // losing focus reverses all three changes.
                if (hasFocus) {
                    ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).start();
                    holder.itemDetail.setVisibility(View.VISIBLE);
                    holder.info.setVisibility(View.GONE);
                    holder.item.setBackgroundResource(R.drawable.item_videolist_focuse);
                } else {
                    ViewCompat.animate(v).scaleX(1f).scaleY(1f).start();
                    holder.itemDetail.setVisibility(View.GONE);
                    holder.info.setVisibility(View.VISIBLE);
                    holder.item.setBackgroundResource(R.drawable.record_item_normal);
                }
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up events are consumed, so only key-down is handled below.
                if (event.getAction() == event.ACTION_UP) {
                    return true;
                }if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    // Within the last five results, DOWN triggers loading the next page; with 20
                    // results that is positions 15 to 19.
                    if (position >= list.size() - 5) {
                        ((SearchActivity) context).loadMore();
                    }
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    String videoId = "";
                    String assetsId = "";
                    String categoryId = "";
                    // If a getter throws, the ids read after it stay empty strings.
                    try {
                        videoId = obj.getVideo_id();
                        assetsId = obj.getMedia_assets_id();
                        categoryId = obj.getCategory_id();
                    } catch (Exception e) {

                    }
                    // A null or empty video id skips navigation, since the try above can leave it null.
                    if (videoId == null || videoId.equals("")) {
                        return false;
                    }
                    // Only the video id is checked; the asset and category ids are passed even
                    // when null or empty.
                    context.startActivity(new Intent().setClass(context, VideoInfoActivity.class)
                            .putExtra("videoId", videoId).putExtra("mediaAssetsId", assetsId).putExtra("categoryId", categoryId));
                }
                // Returning false keeps the default focus handling for every key-down, including
                // after the activity is started.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<SearchResult.ItemBean> list) {
        // Appends rather than replaces, so a page from loadMore extends the current results; call
        // removeAll first to start a new search.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void removeAll() {
        // Clears the shared list and redraws, leaving zero cards.
        this.list.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img;
        TextView name;
        TextView newIndex;
        TextView detailName;
        TextView detailNewIndex;
        View itemDetail;
        View info;
        FrameLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            newIndex = (TextView) itemView.findViewById(R.id.new_index);

            detailName = (TextView) itemView.findViewById(R.id.detail_name);
            detailNewIndex = (TextView) itemView.findViewById(R.id.detail_new_index);

            itemDetail = itemView.findViewById(R.id.item_detail);
            item = (FrameLayout) itemView.findViewById(R.id.item);
            info = itemView.findViewById(R.id.info);
        }
    }
}
