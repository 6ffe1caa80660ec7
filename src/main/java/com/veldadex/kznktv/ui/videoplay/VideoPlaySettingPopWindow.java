/*
 * Builds a full-screen settings dialog for the video player, anchored at the bottom, with three
 * tabbed pages: player choice, picture quality and screen ratio. initView connects a horizontal
 * tab strip to a ViewPager. Tab titles from getAnthologyData and pages from getmPagerViewList are
 * built in the same order, so tab n matches page n. When the page changes, the tabs are recolored
 * through AnthologyTitleAdapter.setSelectedPosition. Focusing a tab turns the pager to that page,
 * so the two stay in step.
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
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.ui.videoplay.adapter.AnthologyTitleAdapter;
import com.veldadex.kznktv.ui.videoplay.adapter.VideoInfoSeriesPagerAdapter;
import com.veldadex.kznktv.ui.videoplay.adapter.VideoSettingListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlaySettingPopWindow extends Dialog {

    private Context mContext;
    private View mContentView;
    private ViewPager mViewpager;
    private HorizontalGridView mAnthologyTitle;
    private AnthologyTitleAdapter mAnthologyTitleAdapter;
    private PlayVideoActivity mPlayVideoActivity;
    private VideoIndex mVideoIndex;
    private List<Map<String, String>> mQualityList;

    public VideoPlaySettingPopWindow(Context context,VideoIndex videoIndex,PlayVideoActivity playVideoActivity,List<Map<String, String>> qualityList) {
        super(context, R.style.bottom_dialog);
        mContentView = View.inflate(context, R.layout.window_video_play_setting, null);
        setContentView(mContentView);

        mContext = context;
        mVideoIndex = videoIndex;
        mPlayVideoActivity = playVideoActivity;
        // A null quality list is replaced by an empty one, so the quality page's adapter always
        // receives a list and simply shows nothing.
        if (qualityList != null)
            mQualityList = qualityList;
        else
            mQualityList = new ArrayList<>();
        initView();
    }

    private void initView() {
        mAnthologyTitle = (HorizontalGridView) mContentView.findViewById(R.id.setting_title_tabbar);
        mViewpager = (ViewPager) mContentView.findViewById(R.id.setting_content);

        // The title data is built here, but the tab adapter is created only after the pager is set
        // up, because AnthologyTitleAdapter needs the pager to switch pages on tab focus.
        List<Map<String, String>> titleData = getAnthologyData();
        mViewpager.setAdapter(new VideoInfoSeriesPagerAdapter(mContext, mVideoIndex, getmPagerViewList()));
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab strip matched to the pager. For example, moving to page 2 paints
                // tab 2 red and tabs 0 and 1 white.
                mAnthologyTitleAdapter.setSelectedPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mAnthologyTitleAdapter = new AnthologyTitleAdapter(mContext, titleData, mAnthologyTitle, mViewpager);
        mAnthologyTitle.setAdapter(mAnthologyTitleAdapter);
    }

    /**
     * Builds exactly three pages, one VerticalGridView per loop pass, in tab order: 0 is the
     * player list, 1 the quality list and 2 the screen list. Each grid has nine columns and gives
     * its children focus first. Each adapter receives the tab strip, its own grid and the player
     * activity.
     */
    private List<RecyclerView> getmPagerViewList() {
        List<RecyclerView> dataList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            VerticalGridView list = new VerticalGridView(mContext);
            list.setNumColumns(9);
            list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            if (i == 0) {
                // The player page holds two fixed entries. Each map has a content code, a fixed
                // label under content_w, and a content_c string made of the player-type resource
                // text followed by a digit.
                List<Map<String, String>> playerList = new ArrayList<>();
                Map<String, String> orgionMap = new HashMap<>();
                orgionMap.put("content", "" + 0);
                orgionMap.put("content_w", "播放器1");
                orgionMap.put("content_c", mContext.getString(R.string.ur_player_type) + 0);
                playerList.add(orgionMap);

                Map<String, String> waterMap = new HashMap<>();
                waterMap.put("content", "" + 1);
                waterMap.put("content_w", "播放器2");
                waterMap.put("content_c", mContext.getString(R.string.ur_player_type) + 2);
                playerList.add(waterMap);

                list.setAdapter(new VideoSettingListAdapter(mContext, playerList, mAnthologyTitle, list, mPlayVideoActivity, false, true));
            } else if (i == 1) {
                // The quality list is shown as it was passed in, so an empty list gives an empty
                // page.
                list.setAdapter(new VideoSettingListAdapter(mContext, mQualityList, mAnthologyTitle, list, mPlayVideoActivity,true, false));
            } else {
                // Four screen choices are listed in this order: 4:3, 16:9, then fill and auto.
                // Fill and auto take their labels from string resources, and only those two have a
                // content_w entry.
                List<Map<String, String>> screenList = new ArrayList<>();

                Map<String, String> ss = new HashMap<>();
                ss.put("content", "" + 4);
                ss.put("content_c", "4:3");
                screenList.add(ss);

                ss = new HashMap<>();
                ss.put("content", "" + 5);
                ss.put("content_c", "16:9");
                screenList.add(ss);

                ss = new HashMap<>();
                ss.put("content", "" + 1);
                ss.put("content_w", mContext.getResources().getString(R.string.video_screen_fill_w));
                ss.put("content_c", mContext.getResources().getString(R.string.video_screen_fill_c));
                screenList.add(ss);

                ss = new HashMap<>();
                ss.put("content", "" + 0);
                ss.put("content_w", mContext.getResources().getString(R.string.video_screen_auto_w));
                ss.put("content_c", mContext.getResources().getString(R.string.video_screen_auto_c));
                screenList.add(ss);

                list.setAdapter(new VideoSettingListAdapter(mContext, screenList, mAnthologyTitle,list, mPlayVideoActivity,false, false));
            }
            dataList.add(list);
        }
        return dataList;
    }

    /**
     * Returns the three tab titles, each map holding a title_text_w and a title_text_c resource
     * string. The order must match the pages, because focusing tab i turns the pager to page i.
     */
    private List<Map<String, String>> getAnthologyData() {
        List<Map<String, String>> anthologyTitle = new ArrayList<>();
        Map<String, String> watchMap = new HashMap<>();
        watchMap.put("title_text_w", mContext.getResources().getString(R.string.ur_player_type));
        watchMap.put("title_text_c", mContext.getResources().getString(R.string.cn_player_type));
        anthologyTitle.add(watchMap);

        Map<String, String> hotMap = new HashMap<>();
        hotMap.put("title_text_w", mContext.getResources().getString(R.string.video_title_quality_w));
        hotMap.put("title_text_c", mContext.getResources().getString(R.string.video_title_quality_c));
        anthologyTitle.add(hotMap);

        Map<String, String> gradeMap = new HashMap<>();
        gradeMap.put("title_text_w", mContext.getResources().getString(R.string.video_title_scale_w));
        gradeMap.put("title_text_c", mContext.getResources().getString(R.string.video_title_scale_c));
        anthologyTitle.add(gradeMap);
        return anthologyTitle;
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);

    }
}
