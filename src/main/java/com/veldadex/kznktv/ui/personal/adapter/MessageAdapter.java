/*
 * Shows a fixed count of 20 expandable message rows and has no backing data. Clicking a row's
 * llMessage toggles its content text and swaps the arrow icon, and focus recolours the two title
 * texts. A D-pad up released on the first row is passed to OnItemStateListener so the host can
 * move focus out of the list.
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
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.selfview.URTextView;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context context;
    /**
     * Public, but normally set through setOnItemStateListener; the key listener calls it without a
     * null check.
     */
    public OnItemStateListener onItemStateListener;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentItemView = LayoutInflater.from(context).inflate(R.layout.item_message_item, parent, false);
        return new MessageAdapter.ViewHolder(currentItemView);
    }

    public void setOnItemStateListener(OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The expanded state lives only in txtContent's visibility: GONE becomes VISIBLE with the
        // message_up icon, and VISIBLE becomes GONE with message_down.
        holder.llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.txtContent.getVisibility() == View.GONE) {
                    holder.txtContent.setVisibility(View.VISIBLE);
                    holder.imgIcon.setImageDrawable(view.getContext().getResources().getDrawable(R.drawable.message_up));
                } else if (holder.txtContent.getVisibility() == View.VISIBLE) {
                    holder.txtContent.setVisibility(View.GONE);

                    holder.imgIcon.setImageDrawable(view.getContext().getResources().getDrawable(R.drawable.message_down));
                }
            }
        });
        holder.llMessage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Unlike CollectAdapter, the check runs on key release. False is returned in every
                // case, so normal focus movement still happens.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (i == KeyEvent.KEYCODE_DPAD_UP) {
                        // Only position 0 passes upward navigation to the host.
                        if (position < 1) {
                            onItemStateListener.requestFocuseUp();
                        }
                    }
                }
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count is constant, so 20 rows are bound whatever the data, and onBindViewHolder
        // sets no text on them.
        return 20;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private URTextView urMessage;
        private TextView txtMessage;
        private LinearLayout llMessage;
        private TextView txtContent;
        private ImageView imgIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            urMessage = (URTextView) itemView.findViewById(R.id.ur_message);
            txtMessage = (TextView) itemView.findViewById(R.id.txt_message);
            llMessage = (LinearLayout) itemView.findViewById(R.id.ll_message);
            txtContent = (TextView) itemView.findViewById(R.id.txt_content);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            // Set once per holder here because the recolouring does not depend on position:
            // focused titles use color_fb4f64 and unfocused ones use white.
            llMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        urMessage.setTextColor(view.getResources().getColor(R.color.color_fb4f64));
                        txtMessage.setTextColor(view.getResources().getColor(R.color.color_fb4f64));
                    } else if (!b) {
                        urMessage.setTextColor(view.getResources().getColor(R.color.white));
                        txtMessage.setTextColor(view.getResources().getColor(R.color.white));
                    }

                }
            });
        }
    }

    /**
     * Implemented by the host; requestFocuseUp is its only callback.
     */
    public interface OnItemStateListener {
        void requestFocuseUp();
    }
}
