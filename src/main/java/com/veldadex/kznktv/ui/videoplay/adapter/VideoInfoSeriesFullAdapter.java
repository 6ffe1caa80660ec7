/*
 * Lists every episode in the index list as a fixed-size card showing its name and its watch focus
 * text. The first card requests focus when bound. Clicking a card asks the hosting
 * VideoInfoActivity to play that episode's index, then closes the series popup if
 * setSeriesPopupWindow supplied one and it is showing.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.List;

public class VideoInfoSeriesFullAdapter extends RecyclerView.Adapter<VideoInfoSeriesFullAdapter.VideoInfoSeriesHolder> {
    
    private List<VideoIndex.IlBean.IBean.IndexListBean.IndexBean> indexList;
    private Context context;
    private PopupWindow seriesPopupWindow;

    public VideoInfoSeriesFullAdapter(Context context, List<VideoIndex.IlBean.IBean.IndexListBean.IndexBean> indexList) {
        this.indexList = indexList;
        this.context = context;
    }

    @Override
    public VideoInfoSeriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_video_info_series_full, null);
        return new VideoInfoSeriesHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoInfoSeriesHolder holder, int i) {
        holder.urSeries.setText(indexList.get(i).getName());
        holder.cnSeries.setText(indexList.get(i).getWatch_focus());
        // Runs on every bind of position 0, so scrolling back to the top pulls focus to the first
        // card again.
        if (i == 0){
            holder.itemView.requestFocus();
        }
        holder.itemView.setOnClickListener(new SeriesOnClickListener(indexList.get(i)));
    }

    @Override
    public int getItemCount() {
        return indexList.size();
    }

    public void setSeriesPopupWindow(PopupWindow seriesPopupWindow) {
        this.seriesPopupWindow = seriesPopupWindow;
    }

    class VideoInfoSeriesHolder extends RecyclerView.ViewHolder {
        private TextView urSeries;
        private TextView cnSeries;
        private VideoInfoSeriesHolder(View itemView) {
            super(itemView);
            // The view is inflated with no parent, so its XML root layout params are not applied;
            // each card is set here to 350 by 104 dp, converted to pixels for the device.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(SystemUtils.dp2px(context, 350), SystemUtils.dp2px(context, 104)));
            urSeries = itemView.findViewById(R.id.tv_series_ur);
            cnSeries = itemView.findViewById(R.id.tv_series_cn);
        }
    }

    class SeriesOnClickListener implements View.OnClickListener{

        VideoIndex.IlBean.IBean.IndexListBean.IndexBean data;

        private SeriesOnClickListener(VideoIndex.IlBean.IBean.IndexListBean.IndexBean data){
            this.data = data;
        }

        /**
         * The context must be a VideoInfoActivity or the cast throws; the popup is left alone when
         * it was never set or is already hidden.
         */
        @Override
        public void onClick(View view) {
            ((VideoInfoActivity)context).jump2PlayVideo(data.getIndex());
            if (seriesPopupWindow != null) {
                if (seriesPopupWindow.isShowing()) {
                    seriesPopupWindow.dismiss();
                }
            }
        }
    }
}
