/*
 * Shows one page of numbered episode buttons: the slice of the shared index list from startPos to
 * endPos inclusive, capped at 32 rows. A row's number is struck through when the episode bean in
 * that slot carries a different index than the slot itself. Pressing up on any of the first eight
 * items sends focus back to the category grid. A click asks the hosting VideoInfoActivity to play
 * that episode, then closes the series popup if one was set.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;

import java.util.List;

public class VideoInfoSeriesAdapter extends RecyclerView.Adapter<VideoInfoSeriesAdapter.VideoInfoSeriesHolder> {

    private List<VideoIndex.IlBean.IBean.IndexListBean.IndexBean> indexList;
    private Context context;
    /**
     * Offsets into indexList; endPos is inclusive, so getItemCount adds one to the difference.
     */
    private int startPos = 0;
    private int endPos = 0;
    private PopupWindow seriesPopupWindow;
    private HorizontalGridView cat;

    public VideoInfoSeriesAdapter(Context context, List<VideoIndex.IlBean.IBean.IndexListBean.IndexBean> indexList, int startPos, int endPos, HorizontalGridView cat) {
        this.indexList = indexList;
        this.context = context;
        this.startPos = startPos;
        this.endPos = endPos;
        this.cat = cat;
    }

    @Override
    public VideoInfoSeriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_video_info_series, null);
        return new VideoInfoSeriesHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoInfoSeriesHolder holder, final int i) {
        int position = startPos + i;
        holder.tvIndex.setText(String.valueOf(position + 1));
        // Example: slot 4 is labelled "5" and is drawn plain only when its bean's index is the
        // string "4"; any other value strikes the label through.
        if (!indexList.get(position).getIndex().equals(String.valueOf(position))) {
            holder.tvIndex.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            // Holders are recycled, so the flags must be cleared or a plain slot could keep the
            // strike-through from an earlier one.
            holder.tvIndex.getPaint().setFlags(0);
        }
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // Only the first eight adapter positions react; returning false leaves the
                        // key unconsumed, so normal focus handling still sees it.
                        if (i < 8) {
                            cat.requestFocus();
                        }
                    }
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new SeriesOnClickListener(indexList.get(position)));
    }

    @Override
    public int getItemCount() {
        int length = endPos - startPos;
        // Example: startPos 0 and endPos 9 give 10 rows; with endPos 40 the length is 40, so the
        // count is held at 32 and later slots are not shown.
        if (length < 31) {
            return length + 1;
        }
        return 32;
    }


    class VideoInfoSeriesHolder extends RecyclerView.ViewHolder {
        private TextView tvIndex;

        private VideoInfoSeriesHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_series);
        }
    }

    public void setSeriesPopupWindow(PopupWindow seriesPopupWindow) {
        this.seriesPopupWindow = seriesPopupWindow;
    }

    class SeriesOnClickListener implements View.OnClickListener {

        VideoIndex.IlBean.IBean.IndexListBean.IndexBean data;

        private SeriesOnClickListener(VideoIndex.IlBean.IBean.IndexListBean.IndexBean data) {
            this.data = data;
        }

        /**
         * The context must be a VideoInfoActivity or the cast fails; the popup is dismissed after
         * the play request, and only when it was set and is showing.
         */
        @Override
        public void onClick(View view) {
            ((VideoInfoActivity) context).jump2PlayVideo(data.getIndex());
            if (seriesPopupWindow != null) {
                if (seriesPopupWindow.isShowing()) {
                    seriesPopupWindow.dismiss();
                }
            }
        }
    }
}
