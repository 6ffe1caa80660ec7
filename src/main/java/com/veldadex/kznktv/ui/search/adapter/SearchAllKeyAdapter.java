/*
 * Binds a JSON array of key objects to a grid of text keys and turns remote-control presses on
 * those keys into calls on an OnItemStateListener. onBindViewHolder shows each object's "key"
 * string and mirrors focus onto the text's selected state. On key-down it decides whether the
 * press leaves the grid upward, leaves it downward, or selects the key. The listener field is
 * shared by every bound item and is read at press time, so setOnItemStateListener must be called
 * before any key is pressed.
 */
package com.veldadex.kznktv.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldadex.kznktv.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAllKeyAdapter extends RecyclerView.Adapter<SearchAllKeyAdapter.ViewHolder> {
    private Context context;
    private org.json.JSONArray array;

    public SearchAllKeyAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_all_key, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // optJSONObject returns null for a non-object entry, and obj is dereferenced on the next
        // line, so every entry must be a JSON object.
        JSONObject obj = array.optJSONObject(position);
        holder.textView.setText(obj.optString("key"));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    holder.textView.setSelected(true);
                } else {

                    holder.textView.setSelected(false);
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up events are consumed here, so only the key-down pass reaches the branches
                // below.
                if (event.getAction() == event.ACTION_UP) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Positions 0 to 4 count as the top edge; position is the value captured when
                    // this item was bound.
                    if (position < 5) {
                        onItemStateListener.requestFocuseUp();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // The last five positions count as the bottom edge: with 12 keys, DOWN on
                    // positions 7 through 11 asks the listener to move focus out.
                    if (position >= array.length() - 5) {
                        onItemStateListener.requestFocuseDown();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    onItemStateListener.onItemViewClick(v,position);
                    /**
                     * keycode为23 代表的是手柄的确定键  66 代表的是键盘的enter键
                     */
                }
                // Returning false on key-down leaves the press unconsumed, so the framework's own
                // focus movement still runs after the listener call.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    private OnItemStateListener onItemStateListener;


    public void setOnItemStateListener(SearchAllKeyAdapter.OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }
    public interface OnItemStateListener {
        public void requestFocuseUp();
        public void requestFocuseDown();
        public void onItemViewClick(View view,int position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.key);
        }
    }
}
