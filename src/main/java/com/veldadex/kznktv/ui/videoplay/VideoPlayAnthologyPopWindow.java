/*
 * Shows a full-screen episode picker dialog anchored to the bottom, with episodes split into pages
 * of 18. getAnthologyData turns the last episode's index into page maps holding start, end and a
 * title. getmPagerViewList builds one nine-column grid per map for the ViewPager, and
 * AnthologyTitleAdapter shows the same maps as tabs. The tab adapter gets the pager so tabs can
 * switch pages, while the page-change listener pushes the selected page back into the tab adapter.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.app.Dialog;
import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.VideoHistoryInfo;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.ui.videoplay.adapter.AnthologyTitleAdapter;
import com.veldadex.kznktv.ui.videoplay.adapter.VideoInfoSeriesPagerAdapter;
import com.veldadex.kznktv.ui.videoplay.adapter.VideoPlayAnthologyListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频选集改版
 */
public class VideoPlayAnthologyPopWindow extends Dialog {
    private Context mContext;
    private View mContentView;
    private HorizontalGridView mAnthologyTitle;
    private ViewPager mViewpager;
    private VideoIndex mVideoIndex;
    private VideoHistoryInfo mVideoHistoryInfo;
    private AnthologyTitleAdapter mAnthologyTitleAdapter;
    private PlayVideoActivity mPlayVideoActivity;

    public VideoPlayAnthologyPopWindow(Context context, VideoIndex videoIndex, VideoHistoryInfo
            videoHistoryInfo, PlayVideoActivity playVideoActivity) {
        super(context, R.style.bottom_dialog);
        mContentView = View.inflate(context, R.layout.window_video_play_anthology, null);
        setContentView(mContentView);
        mContext = context;
        mVideoIndex = videoIndex;
        mVideoHistoryInfo = videoHistoryInfo;
        mPlayVideoActivity = playVideoActivity;
        initView();
    }

    private void initView() {
        mAnthologyTitle = (HorizontalGridView) mContentView.findViewById(R.id.anthology_title_tabbar);
        mViewpager = (ViewPager) mContentView.findViewById(R.id.anthology_content);

        List<Map<String, String>> pageData = getAnthologyData(mVideoIndex.getIl().getI().getIndex_list().getIndex());
        VideoInfoSeriesPagerAdapter mAnthologyListAdapter = new VideoInfoSeriesPagerAdapter(mContext,
                mVideoIndex, getmPagerViewList(pageData));
        mViewpager.setAdapter(mAnthologyListAdapter);
        // The listener reads mAnthologyTitleAdapter when a page is selected, not when it is
        // registered, so the field assigned below must be set before the first page change.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mAnthologyTitleAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mAnthologyTitleAdapter = new AnthologyTitleAdapter(mContext, pageData, mAnthologyTitle,
                mViewpager);
        mAnthologyTitle.setAdapter(mAnthologyTitleAdapter);
    }

    /**
     * Each page grid gets its own list adapter holding that page's map plus this dialog, the tab
     * row, the watch history and the playing activity.
     */
    private List<RecyclerView> getmPagerViewList(List<Map<String, String>> list) {
        List<RecyclerView> recyclerViews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            VerticalGridView recyclerView = new VerticalGridView(mContext);
            recyclerView.setNumColumns(9);
            // Lets the grid's children take focus before the grid itself, so focus lands on
            // episode cells whenever any of them can take it.
            recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            VideoPlayAnthologyListAdapter anthologyListAdapter = new VideoPlayAnthologyListAdapter(
                    mContext, this, list.get(i), mAnthologyTitle, mVideoHistoryInfo, mPlayVideoActivity);
            recyclerView.setAdapter(anthologyListAdapter);
            recyclerViews.add(recyclerView);
        }
        return recyclerViews;
    }

    /**
     * Counts episodes as the last index plus one, then rounds the page count up. For a last index
     * of 39 the sum is 40, and 40 / 18 is 2 with remainder 4, so there are three pages: 1-18,
     * 19-36 and 37-40, each title followed by the anthology_title_ji string. A sum of 37 makes the
     * last page start and end at 37, which takes the single-number branch. An empty list or a
     * non-numeric last index throws.
     */
    private List<Map<String, String>> getAnthologyData(List<VideoIndex.IlBean.IBean.IndexListBean.IndexBean> indexList) {
        int indexSum = Integer.parseInt(indexList.get(indexList.size() - 1).getIndex()) + 1;
        int pageCount;
        int pageSize = 18;
        int startIndex = 1;
        int endIndex = pageSize;

        List<Map<String, String>> list = new ArrayList<>(0);
        pageCount = indexSum / pageSize;
        if (indexSum % pageSize > 0) {
            pageCount++;
        }

        for (int i = 0; i < pageCount; i++) {
            Map<String, String> map = new HashMap<>();
            StringBuffer stringBuffer = new StringBuffer();

            // the last page ends at the total episode count
            if (pageCount <= 1 || i == pageCount - 1) {
                endIndex = indexSum;
            }

            if (endIndex - startIndex <= 0) {
                stringBuffer.append(String.valueOf(startIndex)).append(mContext.getString(R.string.anthology_title_ji));
                map.put("start", String.valueOf(startIndex));
                map.put("end", String.valueOf(startIndex));
            } else {
                stringBuffer.append(String.valueOf(startIndex)).append("-").append(String.valueOf(endIndex)).append(mContext.getString(R.string.anthology_title_ji));
                map.put("start", String.valueOf(startIndex));
                map.put("end", String.valueOf(endIndex));
            }
            map.put("title_text_c", stringBuffer.toString());
            list.add(map);
            // Each following page starts right after the previous end and spans pageSize entries,
            // unless it is the last page.
            startIndex = endIndex + 1;
            endIndex = startIndex + (pageSize - 1);
        }
        return list;
    }

    /**
     * After the dialog is shown, its window is pinned to the bottom and stretched to match the
     * parent in both directions. Its decor padding is removed so the content reaches the screen
     * edges.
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
