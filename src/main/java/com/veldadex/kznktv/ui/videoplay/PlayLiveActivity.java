/*
 * Hosts live-channel playback. onCreate finds the LiveVideoviewPlayerController in the layout,
 * gives it this activity and hands it the channel id from the "videoId" intent extra. onPause and
 * onStop both release every Jzvd video and stop the controller in their own way. onResume and
 * onPause pair page-start and page-end reports with analytics sessions.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PlayLiveActivity extends BaseActivity {

    private LiveVideoviewPlayerController liveVideoviewPlayerController;
    private String videoId = "";
    private int playerType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_live);
        setNavBarVisible(false);
        Intent videoid = getIntent();
        liveVideoviewPlayerController = (LiveVideoviewPlayerController) findViewById(R.id.player0);
        liveVideoviewPlayerController.setPlayLiveActivity(this);

        // A missing extra becomes an empty channel id rather than null, and videoId keeps its
        // empty default.
        if (videoid.getStringExtra("videoId") != null) {
            videoId = videoid.getStringExtra("videoId");
            liveVideoviewPlayerController.setPlayChannelId(videoid.getStringExtra("videoId"));
        } else {
            liveVideoviewPlayerController.setPlayChannelId("");
        }


        Jzvd.setVideoImageDisplayType(1);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Uses the same page name as onPageStart in onResume, so the start and end reports match.
        ReportBigDataUtils.onPageEnd("PlayliveActivity", new HashMap<>());
        MobclickAgent.onPause(this);
        // Logs the shared media manager's duration and position before the players are released
        // below.
        Log.i("KoznakPlayer", "onPause---dur=" + JZMediaManager.getDuration() + "\ncur=" + JZMediaManager.getCurrentPosition());
        Jzvd.releaseAllVideos();
        liveVideoviewPlayerController.onPause();
        // After pausing, the controller is given a data source built from empty strings, replacing
        // the channel it was playing.
        liveVideoviewPlayerController.changeUrl(new JZDataSource("", "", 1, "", ""), 2L);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void upLoadPageData() {
        //大数据上报页面信息
        SharedData.getInstance(null).setPageId("PlayliveActivity");
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Android runs onPause before onStop, so the source has already been swapped by this
        // point. The play data upload with reason "stop" comes last.
        liveVideoviewPlayerController.onStop();
        Jzvd.releaseAllVideos();
        Log.i("KoznakPlayer", "onStop---dur=" + JZMediaManager.getDuration() + "\ncur=" + JZMediaManager.getCurrentPosition());
        liveVideoviewPlayerController.uploadPlayData("stop");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void reLoadDataPlayerType() {
    }

    @Override
    public void onResume() {
        super.onResume();

        ReportBigDataUtils.onPageStart("PlayliveActivity", new HashMap<>());
        MobclickAgent.onResume(this);
    }

    public void setVideoId(String videoid) {
        videoId = videoid;
    }

    /**
     * Stops only the controller; unlike onStop, it does not release the Jzvd players or upload
     * play data.
     */
    public void stopPlay() {
        liveVideoviewPlayerController.onStop();
    }
}
