/*
 * Shows a focusable popup listing every episode of a video in a two-column grid. The constructor
 * inflates the given layout, sizes the window and stores the VideoIndex before it builds the grid,
 * because initView reads that field. The adapter receives the episode list and a reference back to
 * this popup.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Context;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.View;
import android.widget.PopupWindow;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.selfview.SpacesItemDecoration;
import com.veldadex.kznktv.ui.videoplay.adapter.VideoInfoSeriesFullAdapter;
import com.veldadex.kznktv.utils.SystemUtils;

/**
 * 选集弹窗-全屏显示
 */
public class VideoInfoSeriesFullPopupWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private VerticalGridView seriesGridView;
    private VideoIndex videoIndex;

    public VideoInfoSeriesFullPopupWindow(Context context, int layoutID, int width, int height,
                                          VideoIndex videoIndex) {
        super(context);
        contentView = View.inflate(context,layoutID,null);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        this.context = context;
        setFocusable(true);
        setVideoIndex(videoIndex);
        initView(contentView);
    }

    /**
     * Only replaces the stored field. The grid built in the constructor keeps the list it was
     * given, so a later call does not change what is shown.
     */
    public void setVideoIndex(VideoIndex videoIndex) {
        this.videoIndex = videoIndex;
    }

    private void initView(View view){
        seriesGridView = (VerticalGridView)view.findViewById(R.id.vgv_series);
        VideoInfoSeriesFullAdapter seriesFullAdapter =
                new VideoInfoSeriesFullAdapter(context,videoIndex.getIl().getI().getIndex_list().getIndex());
        seriesGridView.setNumColumns(2);
        seriesGridView.setAdapter(seriesFullAdapter);
        seriesFullAdapter.setSeriesPopupWindow(this);
        // The last two spacing values are converted from 15dp to pixels for the current screen
        // density.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0,0
                ,SystemUtils.dp2px(context, 15),SystemUtils.dp2px(context, 15));
        seriesGridView.addItemDecoration(spacesItemDecoration);
        seriesGridView.setFocusable(true);
        seriesGridView.requestFocus();
    }
}
