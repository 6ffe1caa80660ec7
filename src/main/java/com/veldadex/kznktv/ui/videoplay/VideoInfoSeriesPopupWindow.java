/*
 * Shows a popup where a row of range tabs drives a ViewPager whose pages are eight-column episode
 * grids of up to 32 episodes each. handleSeriesCat turns the last episode's index into tab labels,
 * and initView builds exactly one grid page per label, so tabs and pages stay in step. The tab
 * adapter is bound to the pager so it can switch pages, and a page-change listener reports the
 * selected page back to it. Every page adapter also gets this popup and the tab row.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.selfview.SpacesItemDecoration;
import com.veldadex.kznktv.ui.videoplay.adapter.VideoInfoSeriesAdapter;
import com.veldadex.kznktv.ui.videoplay.adapter.VideoInfoSeriesCatAdapter;
import com.veldadex.kznktv.ui.videoplay.adapter.VideoInfoSeriesPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选集弹窗
 */
public class VideoInfoSeriesPopupWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private HorizontalGridView seriesCat;
    private ViewPager viewPager;
    private VideoIndex videoIndex;
    private String[] seriesCatStr = new String[]{"01-32集", "33-64集", "65-96集"
            , "97-128集", "129-160集","161-192集","193-224集","225-256集","257-288集","289-320集"};

    public VideoInfoSeriesPopupWindow(Context context, int layoutID, int width, int height,
                                      VideoIndex videoIndex) {
        super(context);
        contentView = View.inflate(context,layoutID,null);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        this.context = context;
        setFocusable(true);
        setVideoIndex(videoIndex);
        initView();
    }

    public void setVideoIndex(VideoIndex videoIndex) {
        this.videoIndex = videoIndex;
    }

    private void initView(){
        seriesCat = (HorizontalGridView)contentView.findViewById(R.id.hgv_series);
        // Requires a non-empty index list whose last entry parses as an integer. Otherwise get or
        // parseInt throws and the popup is never built.
        List<String> catList = handleSeriesCat(videoIndex.getIl().getI().getIndex_list().getIndex());
        final VideoInfoSeriesCatAdapter videoInfoSeriesCatAdapter = new VideoInfoSeriesCatAdapter(context, catList);
        seriesCat.setAdapter(videoInfoSeriesCatAdapter);
        seriesCat.setFocusable(true);
        seriesCat.requestFocus();

        viewPager = (ViewPager)contentView.findViewById(R.id.vp_series);
        // The pager itself cannot take focus, which leaves focus to the tab row and the grids
        // inside its pages.
        viewPager.setFocusable(false);
        videoInfoSeriesCatAdapter.bindViewPager(viewPager);
        List<RecyclerView> listRv = new ArrayList<>(0);
        List<VideoIndex.IlBean.IBean.IndexListBean.IndexBean> indexList =
                videoIndex.getIl().getI().getIndex_list().getIndex();
        int sumCount = Integer.parseInt(indexList.get(indexList.size()-1).getIndex());
        for(int i=0;i<catList.size();i++){
            VerticalGridView seriesGridView = new VerticalGridView(context);
            listRv.add(seriesGridView);
            // Page ranges are zero-based offsets capped by the last index value. With a last index
            // of 40, page 0 covers 0 to 31 and page 1 covers 32 to 40, matching the labels 01-32集
            // and 33-41集.
            int startIndex = i*32;
            int endIndex = Math.min(sumCount, (i + 1) * 32 - 1);
            VideoInfoSeriesAdapter adapter = new VideoInfoSeriesAdapter(context,
                    videoIndex.getIl().getI().getIndex_list().getIndex(),startIndex,endIndex,seriesCat);
            seriesGridView.setNumColumns(8);
            seriesGridView.setAdapter(adapter);
            adapter.setSeriesPopupWindow(this);
            // Unlike the full-screen popup, this spacing of 25 is passed as raw pixels rather than
            // converted from dp.
            SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0,0,0,25);
            seriesGridView.addItemDecoration(spacesItemDecoration);
            seriesGridView.setFocusable(true);
        }
        VideoInfoSeriesPagerAdapter pagerAdapter = new VideoInfoSeriesPagerAdapter(context, videoIndex, listRv);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                videoInfoSeriesCatAdapter.changeViewPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Counts episodes as the last index plus one and emits one label per block of 32. For a last
     * index of 40 the count is 41, giving cat 1 and per 9, so the labels are 01-32集 and 33-41集. A
     * count of exactly 64 leaves the third block with start 65 above end 64, which matches no
     * branch and adds no label. A count of 33 gives the single label 33集 for its last block, and a
     * count of 1 gives 01集.
     */
    private List<String> handleSeriesCat(List<VideoIndex.IlBean.IBean.IndexListBean.IndexBean> indexList){
        int sumCount = Integer.parseInt(indexList.get(indexList.size()-1).getIndex()) + 1;
        List<String> list = new ArrayList<>(0);
        int cat = sumCount/32;
        int per = sumCount%32;
        for(int i=0;i<=cat;i++){
            int start = 32*i+1;
            int end = (i==cat ? Math.max(1, 32*i+per) : 32*(i+1));
            if(end == 1){
                list.add("01集");
            }else if(start ==1){
                list.add("0"+start+"-"+end+"集");
            }else if(start < end){
                list.add(start+"-"+end+"集");
            }else if(start == end){
                list.add(start+"集");
            }
        }
        return list;
    }
}
