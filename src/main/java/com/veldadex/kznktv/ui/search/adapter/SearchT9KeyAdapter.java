/*
 * Binds a JSON array of T9 keys, each drawn as a number with the letters it opens, and reports
 * remote-control presses to an OnItemStateListener. Focus on a key is mirrored as the selected
 * state of its inner layout. For edge detection the pad counts as three keys per row: the first
 * three positions hand focus up and the last three hand it down. The listener is read at press
 * time, so setOnItemStateListener must be called first.
 */
package com.veldadex.kznktv.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldadex.kznktv.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchT9KeyAdapter extends RecyclerView.Adapter<SearchT9KeyAdapter.ViewHolder> {
    private Context context;
    private org.json.JSONArray array;

    public SearchT9KeyAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_t9_key, parent, false));
    }

    @Override
    public void onBindViewHolder(final SearchT9KeyAdapter.ViewHolder holder, final int position) {
        // A null entry makes the text setup below throw into the catch, but the focus and key
        // listeners are still attached.
        JSONObject obj = array.optJSONObject(position);
        try {
            // Any exception here, such as a missing "open" array, is swallowed and leaves the
            // letter text as the holder's previous binding set it.
            holder.num.setText(obj.optString("key","")+"");
            JSONArray openArray = obj.optJSONArray("open");
            String letterTxt = "";
            // The loop starts at 1 and skips entry 0 of "open": for four entries, the "key"
            // strings of entries 1 to 3 are joined with no separator.
            for(int i = 1;i<openArray.length();i++){
                letterTxt +=openArray.optJSONObject(i).optString("key","");
            }
            holder.letter.setText(letterTxt);
        }catch (Exception e){

        }
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    holder.itemKey.setSelected(true);
                } else {
                    holder.itemKey.setSelected(false);
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up is consumed; key-down continues below and returns false, so the framework
                // still moves focus.
                if (event.getAction() == event.ACTION_UP) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Positions 0 to 2 are the top edge, using the position captured at bind time.
                    if (position < 3) {
                        onItemStateListener.requestFocuseUp();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // With nine keys, DOWN on positions 6 to 8 asks the listener to move focus out
                    // of the pad.
                    if (position >= array.length() - 3) {
                        onItemStateListener.requestFocuseDown();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    onItemStateListener.onItemViewClick(v,position);
                    /**
                     * keycode为23 代表的是手柄的确定键  66 代表的是键盘的enter键
                     */
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return array.length();
    }

    private SearchT9KeyAdapter.OnItemStateListener onItemStateListener;


    public void setOnItemStateListener(SearchT9KeyAdapter.OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }
    public interface OnItemStateListener {
        public void requestFocuseUp();
        public void requestFocuseDown();
        public void onItemViewClick(View view,int position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout key;
        TextView num;
        TextView letter;
        LinearLayout itemKey;
        public ViewHolder(View itemView) {
            super(itemView);
            key = (FrameLayout) itemView.findViewById(R.id.key);
            num = (TextView) itemView.findViewById(R.id.num);
            letter = (TextView) itemView.findViewById(R.id.letter);
            itemKey = (LinearLayout) itemView.findViewById(R.id.item_key);
        }
    }
}
