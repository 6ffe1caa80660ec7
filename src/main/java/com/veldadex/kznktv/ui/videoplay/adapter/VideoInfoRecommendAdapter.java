/*
 * Shows recommended videos as poster cards that grow and switch captions when focused, and opens
 * the video detail screen on click. Bind loads the poster, fills two caption views with the name
 * and a line built from update_to_index and new_index, and picks the visible caption from the
 * card's current focus. The adapter itself is the focus listener for every card: it finds each
 * card's holder through the view tag set at bind and records the focused position for
 * getFocusedPosition. A click sends a report and then starts VideoInfoActivity with the video and
 * category ids.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.interfaces.HomeItemInterface;
import com.veldadex.kznktv.model.VideoRecommend;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.List;

public class VideoInfoRecommendAdapter extends RecyclerView.Adapter<VideoInfoRecommendAdapter.VideoInfoRecommendHolder> implements View.OnFocusChangeListener{
    private Context context;
    private List<VideoRecommend.LBean.IlBean> videoList;

    /**
     * Adapter position of the card that last gained focus. It stays 0 until the first focus change
     * and is not reset when focus is lost.
     */
    private int focusedPos = 0;

    public int getFocusedPosition() {
        return focusedPos;
    }

    private HomeItemInterface homeItemInterface;


    public VideoInfoRecommendAdapter(Context context, List<VideoRecommend.LBean.IlBean> list) {
        this.context = context;
        this.videoList = list;
    }

    @Override
    public VideoInfoRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's own size is not applied. The holder sets
        // an explicit size instead.
        View v = View.inflate(context, R.layout.item_video_info_recommend, null);
        VideoInfoRecommendHolder viewHolder = new VideoInfoRecommendHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VideoInfoRecommendHolder holder, int position) {
        ImageUtils.loadImage(videoList.get(position).getImg_v(), holder.imgVideo);

        String name=videoList.get(position).getName();
        holder.dtv_name.setURText(name);
        holder.dtv_name_front.setURText(name);

        // update_to_index must take one format argument, and new_index is passed as its string
        // value.
        String number =String.format(context.getResources().getString(R.string.update_to_index), String.valueOf(videoList.get(position).getArg_list().getNew_index()));
        holder.dtv_name.setCNText(number);
        holder.dtv_name_front.setCNText(number);

        // Matches the focus listener's caption rule so a rebound card agrees with its focus state.
        // Here, though, a null or empty name keeps the front caption hidden.
        if (holder.itemView.hasFocus()) {
            if (name!=null && !name.equals("")){
                holder.ll_video_name_front.setVisibility(View.VISIBLE);
            }else {
                holder.ll_video_name_front.setVisibility(View.GONE);
            }
            holder.dtv_name.setVisibility(View.GONE);
        } else {
            holder.ll_video_name_front.setVisibility(View.GONE);
            holder.dtv_name.setVisibility(View.VISIBLE);
        }

        // One shared listener serves every card and finds the holder through the tag set next, so
        // every bound card needs that tag.
        holder.itemView.setOnFocusChangeListener(this);
        holder.itemView.setTag(holder);

        // A new listener on each bind captures the item at this position, so a click opens the
        // video currently shown on the card.
        holder.itemView.setOnClickListener(new RecommendOnClickListener(videoList.get(position)));
    }

    class RecommendOnClickListener implements View.OnClickListener {
        private VideoRecommend.LBean.IlBean data;

        private RecommendOnClickListener(VideoRecommend.LBean.IlBean data) {
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            BigDataClickModel bigDataClickModel=new BigDataClickModel();
            bigDataClickModel.setPageId("VideoInfoActivity");
            bigDataClickModel.setEventId("recommend");
            bigDataClickModel.setEventType("eventRecommend");
            bigDataClickModel.setTargetId(data.getId());
            bigDataClickModel.setTargetName(data.getName());
            bigDataClickModel.setTargetType("confirm");
            // The click is reported with its page, event and target fields before navigation.
            // clientTime is the current millisecond time cast to int.
            bigDataClickModel.setClientTime((int) System.currentTimeMillis());
            ReportBigDataUtils.onClickEvent(bigDataClickModel);

            // VideoInfoActivity receives the clicked item's id as videoId and its category as
            // categoryId.
            context.startActivity(new Intent()
                    .putExtra("videoId", data.getId())
                    .putExtra("categoryId", data.getCategory())
                    .setClass(context, VideoInfoActivity.class));
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        VideoInfoRecommendHolder holder = (VideoInfoRecommendHolder) v.getTag();
        if(hasFocus){
            // getAdapterPosition returns the card's current position even if items moved since it
            // was bound.
            focusedPos = holder.getAdapterPosition();
            holder.imgVideo.setBackgroundResource(R.drawable.round_line_white_bg);
            // Animates the card to 1.1 times its size over 200 ms. Losing focus animates it back
            // to 1.
            scaleUp(v, 1.1f, 1.1f);
            holder.ll_video_name_front.setVisibility(View.VISIBLE);
            holder.dtv_name.setVisibility(View.GONE);
        } else {
            // On losing focus the border background is removed and the plain name caption comes
            // back.
            holder.imgVideo.setBackground(null);
            scaleUp(v, 1, 1);
            holder.ll_video_name_front.setVisibility(View.GONE);
            holder.dtv_name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 缩放
     */
    private void scaleUp(View view, float scaleX, float scaleY) {
        ViewCompat
                .animate(view)
                .setDuration(200)
                .scaleX(scaleX)
                .scaleY(scaleY)
                .start();
    }

    class VideoInfoRecommendHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imgVideo;
        private DoubleTextView dtv_name;
        private DoubleTextView dtv_name_front;
        private View ll_video_name_front;

        private VideoInfoRecommendHolder(View itemView) {
            super(itemView);
            // Fixed card size of 145 by 233 dp, converted to pixels, because inflating without a
            // parent leaves the view with no layout params.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    SystemUtils.dp2px(context, 145), SystemUtils.dp2px(context, 233)));
            imgVideo = (SimpleDraweeView) itemView.findViewById(R.id.img_video);
            dtv_name = (DoubleTextView) itemView.findViewById(R.id.dtv_name);
            dtv_name_front= (DoubleTextView) itemView.findViewById(R.id.dtv_name_front);
            ll_video_name_front= itemView.findViewById(R.id.ll_video_name_front);
        }
    }
}
