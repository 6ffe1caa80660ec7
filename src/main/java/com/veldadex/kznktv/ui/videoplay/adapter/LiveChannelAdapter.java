/*
 * Lists the channels of one category for remote-control browsing and keeps two ids apart:
 * selectChannel follows the row that has focus, and playChannel follows the row last chosen by
 * click or DPAD_CENTER. Bind colors each row from these two ids. A focus change recolors just that
 * one row and tells the listener which channel is under focus. Choosing a row reports it, stores
 * it as playing and redraws every row. DPAD_LEFT and DPAD_RIGHT are handed to the listener as
 * moves to the neighbouring lists. setList swaps the data but keeps both ids.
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

public class LiveChannelAdapter extends RecyclerView.Adapter<LiveChannelAdapter.ViewHolder> {

    private Context context;
    private List<ChannelList.LBean.IlBean> list;
    /**
     * Id of the focused channel. It starts empty, is set only when a row gains focus, and is not
     * cleared when focus is lost.
     */
    private String selectChannel = "";
    /**
     * Id of the chosen channel, first given by the constructor. It must not be null, because every
     * bind calls equals on it.
     */
    private String playChannel = "";
    private LiveChannelAdapter.OnItemStateListener onItemStateListener;

    public LiveChannelAdapter(Context context, List<ChannelList.LBean.IlBean> list,String playChannel) {
        this.list = list;
        this.context = context;
        this.playChannel=playChannel;
    }

    @Override
    public LiveChannelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_channel, parent, false);
        LiveChannelAdapter.ViewHolder vh = new LiveChannelAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(LiveChannelAdapter.ViewHolder holder, int position) {


        final ChannelList.LBean.IlBean ilBean = list.get(position);
        holder.channelName.setText(ilBean.getName());
        // The channel number is read through the nested arg list, so every item needs a non-null
        // arg list.
        holder.channelNo.setText(ilBean.getArg_list().getC_no());


        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the row is recorded as focused and colored color_f94e64 if it
                // is the playing channel, white otherwise. It is then reported with the position
                // captured when it was bound.
                if (hasFocus) {
                    selectChannel = ilBean.getId();
                    if (playChannel.equals(ilBean.getId())) {

                        holder.channelNo.setTextColor(context.getResources().getColor(R.color.color_f94e64));
                        holder.channelName.setTextColor(context.getResources().getColor(R.color.color_f94e64));
                    } else {
                        holder.channelNo.setTextColor(context.getResources().getColor(R.color.white));
                        holder.channelName.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    holder.itemLiveChannel.setSelected(true);
                    if (onItemStateListener!=null) {
                        onItemStateListener.onSelectChannel(ilBean, position);
                    }
                } else {
                    // Losing focus always sets color_a3a1a2, even on the playing channel. That row
                    // gets color_f94e64 back only at its next bind.
                    holder.itemLiveChannel.setSelected(false);
                    holder.channelNo.setTextColor(context.getResources().getColor(R.color.color_a3a1a2));
                    holder.channelName.setTextColor(context.getResources().getColor(R.color.color_a3a1a2));
                }
            }
        });

        // The playing channel takes precedence, then any row that is not focused gets
        // color_a3a1a2, and only a focused row that is not playing is white. Example: with
        // playChannel "7" and selectChannel "9", row "7" is color_f94e64, row "9" is white and row
        // "3" is color_a3a1a2.
        if (playChannel.equals(ilBean.getId())){
            holder.channelNo.setTextColor(context.getResources().getColor(R.color.color_f94e64));
            holder.channelName.setTextColor(context.getResources().getColor(R.color.color_f94e64));
        }else if(!selectChannel.equals(ilBean.getId())){
            holder.channelNo.setTextColor(context.getResources().getColor(R.color.color_a3a1a2));
            holder.channelName.setTextColor(context.getResources().getColor(R.color.color_a3a1a2));
        }else {
            holder.channelNo.setTextColor(context.getResources().getColor(R.color.white));
            holder.channelName.setTextColor(context.getResources().getColor(R.color.white));
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemStateListener!=null) {
                    onItemStateListener.onClick(v, ilBean);
                }
                // A full redraw removes the highlight from the previously playing row.
                playChannel = ilBean.getId();
                notifyDataSetChanged();
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Every key-up is consumed, so each branch below runs once per press, on key-down.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (onItemStateListener!=null) {
                        onItemStateListener.onClick(v, ilBean);
                    }

                    playChannel = ilBean.getId();
                    notifyDataSetChanged();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (onItemStateListener!=null) {
                        onItemStateListener.onMoveLeftOrRight(true);
                    }

                    // Redrawing after handing off the move reapplies the bind colors to every row,
                    // including the row that just lost focus.
                    notifyDataSetChanged();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (onItemStateListener!=null) {
                        onItemStateListener.onMoveLeftOrRight(false);
                    }

                    notifyDataSetChanged();
                    return true;
                }
                // Any other key, including up and down, returns false and keeps the RecyclerView's
                // default focus movement.
                return false;
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the backing list and redraws. selectChannel and playChannel are kept, so rows in
     * the new list whose ids match them keep their colors.
     */
    public void setList(List<ChannelList.LBean.IlBean> list) {
        this.list = list;
        notifyDataSetChanged();


    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView channelName;
        TextView channelNo;
        View itemLiveChannel;

        public ViewHolder(View itemView) {
            super(itemView);
            channelName = (TextView) itemView.findViewById(R.id.channel_name);
            channelNo = (TextView) itemView.findViewById(R.id.channel_no);
            itemLiveChannel= itemView.findViewById(R.id.item_live_channel);
        }


    }

    /**
     * onClick receives the clicked view and channel. onMoveLeftOrRight gets true for DPAD_LEFT and
     * false for DPAD_RIGHT. onSelectChannel fires every time a row gains focus.
     */
    public interface OnItemStateListener {
        void onClick(View v, ChannelList.LBean.IlBean ilBean);

        void onMoveLeftOrRight(boolean isLeft);

        void onSelectChannel(ChannelList.LBean.IlBean ilBean, int position);

    }


    public void setOnItemStateListener(LiveChannelAdapter.OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }


}
