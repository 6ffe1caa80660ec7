/*
 * Lists the program guide entries of one channel, each with its start time, name and a
 * playback-state icon. selectEpg, the id last chosen in this list, colors the text. The
 * now-playing icon is decided by epgIlBean and playChannel, both given at construction, together
 * with channelIlBean, the channel whose guide is shown, which setList can swap. Focus reports the
 * entry id through onSelect. Click or DPAD_CENTER reports the entry with its channel, records it
 * as chosen and redraws every row. DPAD_RIGHT is handed to the listener as a move out of the list.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.ChannelEpg;
import com.veldadex.kznktv.model.ChannelList;

import java.util.List;

public class LiveEpgAdapter extends RecyclerView.Adapter<LiveEpgAdapter.ViewHolder> {

    private Context context;
    /**
     * Set at construction to the same channel as channelIlBean, and setList does not change it.
     * Comparing the two therefore tells whether the guide being shown belongs to the channel given
     * at construction.
     */
    private ChannelList.LBean.IlBean playChannel;
    /**
     * Entry given at construction. When its id is not null, that id picks the row marked as
     * playing. The object itself must not be null, because bind calls getId on it.
     */
    private ChannelEpg.LBean.IlBean epgIlBean;
    private List<ChannelEpg.LBean.IlBean> list;
    /**
     * Id of the entry last chosen in this list. It starts empty, so no row gets color_f94e64 until
     * a choice is made.
     */
    private String selectEpg = "";
    private LiveEpgAdapter.OnItemStateListener onItemStateListener;
    private ChannelList.LBean.IlBean channelIlBean;

    public LiveEpgAdapter(Context context, List<ChannelEpg.LBean.IlBean> list, ChannelList.LBean.IlBean channelIlBean, ChannelEpg.LBean.IlBean epgIlBean) {
        this.list = list;
        this.context = context;
        this.channelIlBean=channelIlBean;
        this.playChannel = channelIlBean;
        this.epgIlBean=epgIlBean;

    }

    @Override
    public LiveEpgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_epg, parent, false);
        LiveEpgAdapter.ViewHolder vh = new LiveEpgAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(LiveEpgAdapter.ViewHolder holder, int position) {
        final ChannelEpg.LBean.IlBean ilBean = list.get(position);

                holder.name.setText(ilBean.getName());
                // begin_time is read as packed digits: the first two are the hour, the next two
                // the minute and the rest the second, so "203005" becomes 20:30:05. A value
                // shorter than four characters throws.
                String hour = ilBean.getArg_list().getBegin_time().substring(0, 2);
                String minute = ilBean.getArg_list().getBegin_time().substring(2, 4);
                String second = ilBean.getArg_list().getBegin_time().substring(4);
                holder.time.setText(hour + ":" +minute + ":" + second);
                // Focus only toggles the selected background and reports the id. It changes
                // neither the text color nor selectEpg.
                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {
                            holder.itemEpg.setSelected(true);



                            if (onItemStateListener!=null) {
                                onItemStateListener.onSelect(ilBean.getId());

                            }



                        } else {
                            holder.itemEpg.setSelected(false);

                        }


                    }
                });
        // A row whose entry id is null skips everything below, so this bind gives it no color,
        // icon, click or key handling.
        if (ilBean != null && ilBean.getId() != null) {
            if (selectEpg.equals(ilBean.getId())) {
                holder.time.setTextColor(context.getResources().getColor(R.color.color_f94e64));
                holder.name.setTextColor(context.getResources().getColor(R.color.color_f94e64));
            } else {
                holder.time.setTextColor(context.getResources().getColor(R.color.color_a3a1a2));
                holder.name.setTextColor(context.getResources().getColor(R.color.color_a3a1a2));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemStateListener!=null) {
                        onItemStateListener.onClickEpg(v, ilBean, channelIlBean);
                    }

                    selectEpg = ilBean.getId();
                    notifyDataSetChanged();
                }
            });

            // A can_play value other than "0", "1" or "2" leaves the icon as the previous bind of
            // this view set it.
            if (ilBean.getArg_list().getCan_play().equals("1")){//回放

                holder.img.setImageResource(R.drawable.onlive_repaly_ico);
            }else if (ilBean.getArg_list().getCan_play().equals("2")){//直播
                holder.img.setImageResource(R.drawable.onlive_paly_ico);
            }else if (ilBean.getArg_list().getCan_play().equals("0")){//预告
                holder.img.setImageResource(R.color.transparent);
            }

            //正在播放节目
            if (epgIlBean.getId()==null
                    && ilBean.getArg_list().getCan_play().equals("2")
                    && playChannel.getId().equals(channelIlBean.getId())
                    ||(epgIlBean.getId()!=null && epgIlBean.getId().equals(ilBean.getId()))){
                // Reached when no entry was given and this is the live entry ("2") in the guide of
                // the construction channel, or when this row is the given entry. && binds tighter
                // than ||, so the second case ignores the channel check. Example: with epgIlBean
                // id null and the same channel shown, the "2" row gets the playing icon. After
                // setList switches to another channel, only a matching entry id does.
                Log.e("CHANNEL",playChannel.getId()+"         "+channelIlBean.getId()+"         "+ilBean.getId());
                // Overrides the icon chosen from can_play above.
                holder.img.setImageResource(R.drawable.onlive_palying_ico);
            }




            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Every key-up is consumed, so DPAD_RIGHT and DPAD_CENTER act once per press,
                    // on key-down.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }

                    // Only DPAD_RIGHT counts as leaving the list. DPAD_LEFT returns false and
                    // keeps its default handling.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (onItemStateListener!=null) {
                            onItemStateListener.onMoveLeftOrRight(false);
                        }

                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (onItemStateListener!=null) {
                            onItemStateListener.onClickEpg(v, ilBean, channelIlBean);
                        }

                        // Same steps as the click handler: report the entry, record it as chosen,
                        // and redraw so the color_f94e64 text moves to this row.
                        selectEpg = ilBean.getId();
                        notifyDataSetChanged();
                        return true;
                    }
                    return false;
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Swaps the list and channelIlBean but keeps selectEpg, playChannel and epgIlBean. A live
     * entry therefore gets the playing icon only when the new channel is the one given at
     * construction.
     */
    public void setList(List<ChannelEpg.LBean.IlBean> list, ChannelList.LBean.IlBean channelIlBean) {
        this.list = list;
        this.channelIlBean=channelIlBean;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView time;
        ImageView img;
        View itemEpg;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            img = (ImageView) itemView.findViewById(R.id.img);
            itemEpg= itemView.findViewById(R.id.item_epg);
        }


    }

    /**
     * onSelect fires with the entry id when a row gains focus. onClickEpg carries the entry and
     * the channel whose guide is shown. onMoveLeftOrRight is only ever sent with false.
     */
    public interface OnItemStateListener {

        void onMoveLeftOrRight(boolean isLeft);

        void onClickEpg(View v, ChannelEpg.LBean.IlBean ilBean, ChannelList.LBean.IlBean channelIlBean);

        void onSelect(String Id);
    }


    public void setOnItemStateListener(LiveEpgAdapter.OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }

}
