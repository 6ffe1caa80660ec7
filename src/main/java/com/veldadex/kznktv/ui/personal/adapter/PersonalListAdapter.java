/*
 * Shows a list of PersonalListBean entries as tiles that each hold a DoubleTextView with CN and UR
 * text plus an icon, and reports the chosen position to an OnItemClickListener. Touch clicks go
 * through the adapter's own onClick, which reads the position stored in the row's tag. Remote-key
 * presses go through a per-row key listener that calls the listener on key-down of ENTER or
 * DPAD_CENTER. The margins and the left-key handling are hard-coded for positions 0, 6 and 7.
 */
package com.veldadex.kznktv.ui.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.PersonalListBean;
import com.veldadex.kznktv.selfview.DoubleTextView;

import java.util.List;

public class PersonalListAdapter extends RecyclerView.Adapter<PersonalListAdapter.PersonalViewHolder> implements View.OnClickListener {

    private Context context;
    private List<PersonalListBean> list;
    /**
     * Shared by the click path and the key path; the click path checks it for null, while the key
     * path calls it directly, so it must be set before the user can press ENTER or DPAD_CENTER.
     */
    private OnItemClickListener onItemClickListener;

    public PersonalListAdapter(Context context, List<PersonalListBean> list) {
        this.context = context;
        this.list = list;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PersonalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_list, parent, false);
        return new PersonalViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(PersonalViewHolder holder, final int position) {
        final PersonalListBean item = list.get(position);
        // The tag lets the single adapter-wide onClick recover which row was clicked, since that
        // one listener object is attached to every row.
        holder.itemView.setTag(position);
        // Margins are in pixels with a 20 top margin on every tile; position 6 drops its right
        // margin (15, 20, 0, 0), positions 0 and 7 drop their left margin (0, 20, 15, 0), and all
        // others use 15 on both sides.
        if (position == 6) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(15, 20, 0, 0);
        } else if (position == 0 || position == 7) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 20, 15, 0);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(15, 20, 15, 0);
        }
        holder.text.setCNText(item.getCNtext());
        holder.text.setURText(item.getURtext());
        holder.Image.setImageResource(item.getImage());
        holder.itemView.setOnClickListener(this);
        // A new key listener is created on each bind so that it captures this bind's position.
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every key-up is consumed, so actions fire only on key-down, and the view's own
                // key-up click handling cannot fire onClick a second time for the same press.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    onItemClickListener.onItemClick(position);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // items at the start of a row consume the left key
                    if (position == 0 || position == 7) {
                        return true;
                    }
                }
                // Returning false leaves up, down, right and the rest to RecyclerView's default
                // focus movement, including after an ENTER or DPAD_CENTER press has been reported.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((Integer) v.getTag());

        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position, taken either from the row's tag or from the position
         * captured when the key listener was created.
         */
        public void onItemClick(int position);

    }

    public class PersonalViewHolder extends RecyclerView.ViewHolder {
        LinearLayout personalListLinear;
        DoubleTextView text;
        ImageView Image;
        private final OnItemClickListener onItemClickListener;


        /**
         * Keeps the listener as it was when this holder was inflated; the adapter's callbacks read
         * the adapter's own field instead.
         */
        public PersonalViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view);
            text = (DoubleTextView) view.findViewById(R.id.personal_list_name);
            Image = (ImageView) view.findViewById(R.id.personal_list_icon);
            personalListLinear = view.findViewById(R.id.personal_list_linear);
            this.onItemClickListener = onItemClickListener;
        }

    }

}
