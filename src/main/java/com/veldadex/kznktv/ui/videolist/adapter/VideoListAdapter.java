/*
 * Binds JSON objects into poster cells: an image from "img_v", the "name" shown twice, and an
 * episode label built from two fields of "arg_list". Each cell holds a compact info view and a
 * detail view. Focus swaps which one is visible, scales the cell, changes its background and
 * reports onSelect on both gain and loss. A key listener on each cell opens the item on a center
 * or enter key-down, consumes key-up events, and, when the down key is pressed near the end of the
 * list, asks the hosting VideoListActivity to load more. setList swaps the data and redraws every
 * cell.
 */
package com.veldadex.kznktv.ui.videolist.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.ui.videolist.VideoListActivity;
import com.veldadex.kznktv.utils.ImageUtils;

import java.util.List;

import org.json.JSONObject;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    /**
     * Replaced as a whole by setList; positions index straight into it.
     */
    private List<JSONObject> list;
    private Context context;
    private OnItemStateListener onItemStateListener;

    public VideoListAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView img;
        TextView name;
        TextView newIndex;
        TextView detailName;
        TextView detailNewIndex;
        View itemDetail;
        FrameLayout item;
        View info;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
            newIndex = view.findViewById(R.id.new_index);
            detailName = view.findViewById(R.id.detail_name);
            detailNewIndex = view.findViewById(R.id.detail_new_index);
            itemDetail = view.findViewById(R.id.item_detail);
            item = view.findViewById(R.id.item);
            info = view.findViewById(R.id.info);
        }
    }


    public void setOnItemStateListener(OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }


    /**
     * onSelect is reported on every focus change of a cell, whether gained or lost, and onClick is
     * reported on a center or enter key-down.
     */
    public interface OnItemStateListener {
        void onSelect(View view, int position);


        void onClick(View view, int position);


        void requestFocuseUp();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position
    ) {
        final JSONObject object = list.get(position);
        // Any exception while binding is logged with the object's JSON, and the holder keeps
        // whatever was set before the failure.
        try {
            // Fresco's aspect ratio is width divided by height, so a cell 300px wide becomes 400px
            // tall.
            holder.img.setAspectRatio(0.75f);
            // optString falls back to "" when a key is absent, so missing fields show empty text.
            ImageUtils.loadImage(object.optString("img_v", ""),
                    holder.img);
            holder.name.setText(object.optString("name", ""));
            holder.detailName.setText(object.optString("name", ""));
            // Both default to 1. If "arg_list" is missing, optJSONObject returns null and the call
            // on it throws, which the inner catch swallows, so both stay 1 and the label reads the
            // total string plus "1".
            int newIndex = 1;
            int allIndex = 1;
            try {
                newIndex = object.optJSONObject("arg_list").optInt("new_index", 1);
                allIndex = object.optJSONObject("arg_list").optInt("all_index", 1);
            } catch (Exception e) {
            }
            // For example, new_index 12 and all_index 40 give the update_index string plus "12",
            // while 40 and 40 give the total string plus "40".
            if (newIndex == allIndex) {
                holder.newIndex.setText(context.getString(R.string.total)
                        + newIndex);
                holder.detailNewIndex.setText(context.getString(R.string.total)
                        + newIndex);
            } else {
                holder.newIndex.setText(context
                        .getString(R.string.update_index) + newIndex);
                holder.detailNewIndex.setText(context
                        .getString(R.string.update_index) + newIndex);
            }
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // This is called before the hasFocus check, so the listener hears about both
                    // gaining and losing focus.
                    if (onItemStateListener != null) {
                        onItemStateListener.onSelect(v, position);
                    }

                    if (hasFocus) {
                        // Grows the focused cell by 10% and swaps in the detail view; the other
                        // branch undoes each step.
                        ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).start();
                        holder.itemDetail.setVisibility(View.VISIBLE);
                        holder.info.setVisibility(View.GONE);
                        holder.item.setBackgroundResource(R.drawable.item_videolist_focuse);
                    } else if (!hasFocus) {
                        ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).start();
                        holder.itemDetail.setVisibility(View.GONE);
                        holder.info.setVisibility(View.VISIBLE);
                        holder.item.setBackgroundResource(R.drawable.record_item_normal);
                    }
                }
            });
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // DPAD_CENTER or ENTER opens the item on key down.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Returning true marks the key-down as handled, so it is not dispatched
                        // further.
                        onItemStateListener.onClick(v, position);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        onItemStateListener.onClick(v, position);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        // This check comes before the up and down arrow checks, so any key-up is
                        // consumed here and those branches only ever see non-up actions.
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // up key is left to the default focus handling
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The cell must be one of the last seven, for example positions 33 to 39
                        // in a 40-item list; each down key-down there calls loadMore.
                        if (position >= list.size() - 7) {
                            ((VideoListActivity) context).loadMore();
                        }
                    }
                    // Returning false lets the default handling still move focus, including after
                    // loadMore.
                    return false;
                }
            });
        } catch (Exception e) {
            // The raw JSON is logged under the "videoList" tag so a failed object can be seen.
            Log.e("videoList", object.toString());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The reference is swapped and every cell rebound; no diffing is done.
     */
    public void setList(List<JSONObject> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
