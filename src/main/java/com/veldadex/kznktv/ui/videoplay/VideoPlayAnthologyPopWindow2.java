/*
 * Shows a full-screen episode picker dialog anchored to the bottom, built from a single horizontal
 * row. Unlike the paged picker, it has no ViewPager. The whole episode list goes to
 * AnthologyTitleAdapter2 together with this dialog, the row, the watch history and the playing
 * activity.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.app.Dialog;
import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.VideoHistoryInfo;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.ui.videoplay.adapter.AnthologyTitleAdapter2;

/**
 * 影片选集改版2
 */
public class VideoPlayAnthologyPopWindow2 extends Dialog {
    private View mContentView;
    private Context mContext;
    private HorizontalGridView mAnthologyTitle;
    private AnthologyTitleAdapter2 mAnthologyTitleAdapter;
    private VideoIndex mVideoIndex;
    private VideoHistoryInfo mVideoHistoryInfo;
    private PlayVideoActivity mPlayVideoActivity;

    public VideoPlayAnthologyPopWindow2(Context context, VideoIndex videoIndex, VideoHistoryInfo
            videoHistoryInfo, PlayVideoActivity playVideoActivity) {
        super(context, R.style.bottom_dialog);
        mContentView = View.inflate(context, R.layout.window_video_play_anthology_2, null);
        setContentView(mContentView);
        mContext = context;
        mVideoIndex = videoIndex;
        mVideoHistoryInfo = videoHistoryInfo;
        mPlayVideoActivity = playVideoActivity;
        // Must stay after the field assignments, because initView builds the adapter from
        // mVideoIndex, the history and the activity.
        initView();
    }

    private void initView() {
        mAnthologyTitle = (HorizontalGridView) mContentView.findViewById(R.id.anthology_title_tabbar_2);
        mAnthologyTitleAdapter = new AnthologyTitleAdapter2(mContext, this,
                mVideoIndex.getIl().getI().getIndex_list().getIndex(),
                mAnthologyTitle, mVideoHistoryInfo, mPlayVideoActivity);
        mAnthologyTitle.setAdapter(mAnthologyTitleAdapter);
    }

    /**
     * Applied after super.show(): bottom gravity, match-parent width and height and zero decor
     * padding make the dialog window fill the screen.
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
