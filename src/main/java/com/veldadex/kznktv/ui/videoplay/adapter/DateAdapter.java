/*
 * Drives a list of date rows for a channel and reports focus and left or right key presses to one
 * OnItemStateListener. Focusing a row marks it selected and stores it in selectData. It then
 * passes the date, with slashes removed, and the current channel bean to onSelect. Left and right
 * presses go to onMoveLeftOrRight, and every row is then rebound so colors follow selectData.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.ChannelList;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds the last focused date and starts as the first entry of the list. Row colors at bind
     * are chosen by comparing against it.
     */
    private String selectData = "";
    private List<String> list;
    private ChannelList.LBean.IlBean channelIlBean;

    public void setChannelIlBean(ChannelList.LBean.IlBean channelIlBean) {
        this.channelIlBean = channelIlBean;
        notifyDataSetChanged();
    }

    /**
     * The list must hold at least one date, because the first date is read as the initial
     * selection; an empty list throws here.
     */
    public DateAdapter(Context context, List<String> list, ChannelList.LBean.IlBean ilBean){
        this.list=list;
        this.context=context;
        this.channelIlBean=ilBean;
        selectData = list.get(0);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_date, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final String date = list.get(i);
        viewHolder.date.setText(date);
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (onItemStateListener != null) {
                        // Slashes are removed before reporting, so "a/b/c" becomes "abc". The
                        // channel passed is whatever was last set through the constructor or
                        // setChannelIlBean.
                        onItemStateListener.onSelect(date.replace("/", ""),channelIlBean);
                    }
                    viewHolder.itemDate.setSelected(true);
                    selectData = date;
                    viewHolder.date.setTextColor(context.getResources().getColor(R.color.color_f94e64));
                } else {
                    viewHolder.itemDate.setSelected(false);
                    viewHolder.date.setTextColor(context.getResources().getColor(R.color.color_a3a1a2));
                }
            }
        });
        // Bind-time color comes from selectData, so after a rebind the last focused date stays
        // highlighted even when focus is elsewhere.
        if (selectData.equals(date)) {
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.color_f94e64));
        } else {
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.color_a3a1a2));
        }

        viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every key-up event is consumed, so only key-down presses reach the left and
                // right handling. Other key-down presses return false and pass on to other
                // handlers.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (onItemStateListener != null) {
                        onItemStateListener.onMoveLeftOrRight(true);
                    }
                    // Rebinding after the move recomputes every row's color from selectData.
                    notifyDataSetChanged();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (onItemStateListener != null) {
                        onItemStateListener.onMoveLeftOrRight(false);
                    }
                    notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Optional: each callback checks for null, so rows still focus and color correctly without a
     * listener.
     */
    private OnItemStateListener onItemStateListener;

    public void setOnItemStateListener(OnItemStateListener l) {
        onItemStateListener = l;
    }

    public interface OnItemStateListener {
        void onSelect(String date, ChannelList.LBean.IlBean channelIlBean);

        void onMoveLeftOrRight(boolean isLeft);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        View itemDate;

        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            itemDate = itemView.findViewById(R.id.item_date);
        }
    }
}
