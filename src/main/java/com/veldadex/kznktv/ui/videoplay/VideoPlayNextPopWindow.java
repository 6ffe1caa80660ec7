/*
 * Shows the end-of-playback dialog, which offers to go back, play the next episode or replay. The
 * constructor decides once whether a next episode exists by comparing the last entry of the
 * episode list with the current index, and initView hides or focuses the next button from that
 * flag. Clicks call back into PlayVideoActivity and send click reports through one shared
 * BigDataClickModel whose page and target are fixed at construction.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.database.DataBaseManage;
import com.veldadex.kznktv.model.VideoHistoryInfo;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;

import java.util.List;

/**
 * 播放完成提示框
 */
public class VideoPlayNextPopWindow extends Dialog implements View.OnFocusChangeListener
        , View.OnClickListener {
    private PlayVideoActivity mContext;
    private VideoIndex mVideoIndex;
    private View mContentView;
    private int curIndex;
    private boolean hasNext = false;
    private DataBaseManage mDataBaseManage;
    private VideoHistoryInfo mVideoHistoreInfo;
    private BigDataClickModel bigDataClickModel;

    public VideoPlayNextPopWindow(PlayVideoActivity context, VideoIndex videoIndex,
                                  VideoHistoryInfo videoHistoryInfo, int curIndex) {
        super(context, R.style.bottom_dialog);
        mContentView = View.inflate(context, R.layout.window_video_play_next, null);
        setContentView(mContentView);
        this.curIndex = curIndex;
        mContext = context;
        mVideoIndex = videoIndex;
        mDataBaseManage = new DataBaseManage(mContext);
        // The watch history is reloaded from the database by video ID. The passed-in object only
        // supplies that ID and the video name used for reporting.
        mVideoHistoreInfo = mDataBaseManage.getVideoHistory(videoHistoryInfo.getVideoId());
        try {
            List<VideoIndex.IlBean.IBean.IndexListBean.IndexBean> indexBeans =
                    mVideoIndex.getIl().getI().getIndex_list().getIndex();
            int count = indexBeans.size();
            int maxIndex = Integer.parseInt(indexBeans.get(count - 1).getIndex());
            // fails when the stored history has no valid episode number
            Integer.parseInt(mVideoHistoreInfo.getVideoIndexNumber());
            // Same as maxIndex > curIndex. With a last index of 11, curIndex 10 has a next episode
            // and curIndex 11 does not.
            if (maxIndex + 1 > this.curIndex + 1) {
                hasNext = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasNext = false;
        }
        // The click model is built once with the page and target. Each click then only sets the
        // event fields and the client time before reporting.
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("PlayVideoActivity");
        bigDataClickModel.setTargetId(videoHistoryInfo.getVideoId());
        bigDataClickModel.setTargetName(videoHistoryInfo.getVideoNameW());
        initView();
    }

    private void initView() {
        DoubleTextView mBack = (DoubleTextView) mContentView.findViewById(R.id.video_play_cancel);
        DoubleTextView mNext = (DoubleTextView) mContentView.findViewById(R.id.video_play_next);
        mBack.setOnFocusChangeListener(this);
        mBack.setOnClickListener(this);
        mNext.setOnFocusChangeListener(this);
        mNext.setOnClickListener(this);
        View replay = mContentView.findViewById(R.id.video_play_replay);
        replay.setOnClickListener(this);
        // With no next episode, the remaining back button is relabeled with the back strings.
        // Otherwise the next button takes initial focus.
        if (!hasNext) {
            mNext.setVisibility(View.GONE);
            mBack.setURText(R.string.video_play_back_w);
            mBack.setCNText(R.string.video_play_back_c);
        } else {
            mNext.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play_cancel:
                bigDataClickModel.setEventId("play9");
                bigDataClickModel.setEventType("eventPlay9");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                mContext.finish();
                break;
            case R.id.video_play_next:
                if (hasNext) {
                    mContext.loadNext(++curIndex);
                }
                bigDataClickModel.setEventId("play8");
                bigDataClickModel.setEventType("eventPlay8");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                dismiss();
                break;
            case R.id.video_play_replay:
                mContext.replay();
                dismiss();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.video_play_cancel:
                    v.setBackgroundResource(R.drawable.live_bac_video);
                    break;
                case R.id.video_play_next:
                    v.setBackgroundResource(R.drawable.live_bac_video);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.video_play_cancel:
                    v.setBackgroundResource(R.drawable.live_cancel_video);
                    break;
                case R.id.video_play_next:
                    v.setBackgroundResource(R.drawable.live_cancel_video);
                    break;
            }
        }
    }

    /**
     * Like the episode pickers, the window is reconfigured after each show with match-parent size,
     * bottom gravity and no decor padding.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
