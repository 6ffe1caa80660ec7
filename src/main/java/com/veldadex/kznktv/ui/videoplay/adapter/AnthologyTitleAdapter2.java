/*
 * Shows a video's episodes as a horizontal row of buttons and switches playback when a different
 * episode is clicked. The constructor loads the stored watch history for the video, falling back
 * to the passed-in record. It aligns the record's episode index with the activity's
 * mVideoIndexNumber and keeps the zero-based current episode in mCurrentWatchNum. Binding and
 * focus handling style the current episode apart from the rest. Clicking another episode updates
 * the activity, writes the history, asks the activity to load it and dismisses the dialog.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.database.DataBaseManage;
import com.veldadex.kznktv.model.VideoHistoryInfo;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.ui.videoplay.PlayVideoActivity;
import com.veldadex.kznktv.ui.videoplay.VideoPlayAnthologyPopWindow2;

import java.util.List;

public class AnthologyTitleAdapter2 extends RecyclerView.Adapter<AnthologyTitleAdapter2.ViewHolder> {

    private Context mContext;
    private List<VideoIndex.IlBean.IBean.IndexListBean.IndexBean> mDataList;
    private HorizontalGridView mAnthologyTitle;
    private PlayVideoActivity mPlayVideoActivity;
    private VideoPlayAnthologyPopWindow2 mDialog;
    /**
     * Zero-based index of the episode being watched. Rows compare number == mCurrentWatchNum + 1,
     * where number = position + 1. It stays 0 if the constructor cannot read the index.
     */
    private int mCurrentWatchNum = 0;

    private DataBaseManage mDataBaseManage;
    private VideoHistoryInfo mVideoHistoryInfo;

    public AnthologyTitleAdapter2(Context context,VideoPlayAnthologyPopWindow2 dialog, List<VideoIndex.IlBean.IBean.IndexListBean.IndexBean> dataList, HorizontalGridView anthologyTitle, VideoHistoryInfo videoHistoryInfo, PlayVideoActivity playVideoActivity) {
        mContext = context;
        mAnthologyTitle = anthologyTitle;
        mDataList = dataList;
        mPlayVideoActivity = playVideoActivity;
        mDialog = dialog;
        mDataBaseManage = new DataBaseManage(mContext);
        // A stored record for the same video id takes precedence over the one passed in.
        mVideoHistoryInfo = mDataBaseManage.getVideoHistory(videoHistoryInfo.getVideoId());
        if (mVideoHistoryInfo == null) {
            mVideoHistoryInfo = videoHistoryInfo;
        }
        // If the record's index differs from the activity's, the activity's value is saved to the
        // database first. Any exception here, such as a null or non-numeric index, is only printed
        // and leaves mCurrentWatchNum at 0.
        try {
            if (!mVideoHistoryInfo.getVideoIndexNumber().equals(mPlayVideoActivity.mVideoIndexNumber)) {
                mVideoHistoryInfo.setVideoIndexNumber(mPlayVideoActivity.mVideoIndexNumber);
                mDataBaseManage.updateVideoHistoryInfo(mVideoHistoryInfo);
            }
            mCurrentWatchNum = Integer.parseInt(mVideoHistoryInfo.getVideoIndexNumber());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_anthology_title_text_2, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // number is one-based. For example, position 2 gives number 3, which counts as current
        // when mCurrentWatchNum is 2.
        final int number = i+1;
        viewHolder.anthologyText.setURText(mDataList.get(i).getName());
        viewHolder.anthologyText.setCNText(mDataList.get(i).getWatch_focus());
        // The current episode gets the current style on bind; other rows get the plain style.
        if (number == (mCurrentWatchNum + 1)) {
            viewHolder.anthologyText.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
            viewHolder.anthologyText.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
            viewHolder.anthologyText.setBackgroundResource(R.drawable.live_varirty_now);
        } else {
            viewHolder.anthologyText.setURTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.anthologyText.setCNTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.anthologyText.setBackgroundResource(R.drawable.live_varirty_unchose);
        }
        viewHolder.anthologyText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused row always gets the chosen background and white text. When focus is
                // lost, the current or plain styling from bind is restored.
                if (hasFocus) {
                    viewHolder.anthologyText.setBackgroundResource(R.drawable.live_varirty_chose);
                    viewHolder.anthologyText.setURTextColor(mContext.getResources().getColor(R.color.white));
                    viewHolder.anthologyText.setCNTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    viewHolder.anthologyText.setBackground(null);

                    if (number == (mCurrentWatchNum + 1)) {
                        viewHolder.anthologyText.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                        viewHolder.anthologyText.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                        viewHolder.anthologyText.setBackgroundResource(R.drawable.live_varirty_now);
                    } else {
                        viewHolder.anthologyText.setURTextColor(mContext.getResources().getColor(R.color.white));
                        viewHolder.anthologyText.setCNTextColor(mContext.getResources().getColor(R.color.white));
                        viewHolder.anthologyText.setBackgroundResource(R.drawable.live_varirty_unchose);
                    }
                }
            }
        });

        viewHolder.anthologyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the current episode does nothing. Otherwise, for example when clicking
                // position 4, mCurrentWatchNum becomes 4 and the activity's mVideoIndexNumber
                // becomes "4". The rows are restyled before playback switches.
                if (number != (mCurrentWatchNum + 1)){
                    mCurrentWatchNum = number - 1;
                    setClearSelectedPosition(mCurrentWatchNum,viewHolder.anthologyText);
                    viewHolder.anthologyText.requestFocus();
                    mPlayVideoActivity.mVideoIndexNumber = String.valueOf(mCurrentWatchNum);
                    // The history is reread from the database. An existing record has its last
                    // watch time reset to 0. If there is none, a new record is built from the
                    // cached one with the new index and time 0.
                    VideoHistoryInfo videoHistoryInfo = mDataBaseManage.getVideoHistory(mVideoHistoryInfo.getVideoId());
                    if (videoHistoryInfo != null){
                        videoHistoryInfo.setLastWatchTime(0L);
                    }else {
                        videoHistoryInfo = new VideoHistoryInfo(mVideoHistoryInfo.getVideoId(),mVideoHistoryInfo.getVideoNameW(),mVideoHistoryInfo.getVideoNameC(),mPlayVideoActivity.mVideoIndexNumber,mVideoHistoryInfo.getPageType(),0L);
                    }
                    videoHistoryInfo.setVideoIndexNumber(String.valueOf(mPlayVideoActivity.mVideoIndexNumber));
                    mDataBaseManage.updateVideoHistoryInfo(videoHistoryInfo);
                    // loadData receives the updated record, and only then is the dialog closed.
                    mPlayVideoActivity.loadData(videoHistoryInfo);
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * notifyDataSetChanged queues a rebind that styles rows from the new mCurrentWatchNum, while
     * the loop repaints attached children at once. Every other child gets white text and the plain
     * background. The clicked row, passed in as anthologyText, gets the chosen background because
     * it takes focus next. Children that are not attached or lack the text view are skipped.
     */
    public void setClearSelectedPosition(int selectedPosition,DoubleTextView anthologyText) {
        notifyDataSetChanged();
        mAnthologyTitle.setSelectedPosition(selectedPosition);
        for (int i = 0; i < getItemCount(); i++) {
            if (i != selectedPosition) {
                if (mAnthologyTitle.getChildAt(i) != null && mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text_2) != null) {
                    ((DoubleTextView) mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text_2)).setURTextColor(mContext.getResources().getColor(R.color.white));
                    ((DoubleTextView) mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text_2)).setCNTextColor(mContext.getResources().getColor(R.color.white));
                    mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text_2).setBackgroundResource(R.drawable.live_varirty_unchose);
                }
            } else {
                anthologyText.setBackgroundResource(R.drawable.live_varirty_chose);
                anthologyText.setURTextColor(mContext.getResources().getColor(R.color.white));
                anthologyText.setCNTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        DoubleTextView anthologyText;

        ViewHolder(View v) {
            super(v);
            anthologyText = (DoubleTextView) v.findViewById(R.id.anthology_text_2);
            // The line limit is applied once per created view, not on every bind.
            anthologyText.setMaxLine(3, 1);
        }
    }
}
