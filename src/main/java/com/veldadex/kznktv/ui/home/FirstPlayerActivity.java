/*
 * Lets the user pick a playback engine by playing the same clip in two panes at once. onCreate
 * wires the views and calls loadData, which builds a request from the SharedData base URL and a
 * fixed video id. On success it takes the media URL, rewrites ".ts" to ".m3u8" and starts both an
 * ExoPlayer instance (inplayer1) and a VideoView (inplayer2). Clicking a pane stores playerType 0
 * or 1 in SharedData and moves focus to confirm. Cancel and confirm each report a click event
 * carrying playerType+1 and then open LoginActivity; onPause pauses ExoPlayer and onDestroy
 * releases it.
 */
package com.veldadex.kznktv.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class FirstPlayerActivity extends Activity implements View.OnFocusChangeListener, View.OnClickListener {


    /**
     * Cancel and confirm buttons; each has a URTextView and a TextView label that onFocusChange
     * recolors.
     */
    private LinearLayout first_cancle, first_define;
    private SimpleExoPlayerView viewplayer_1;//exoplayer
    private LinearLayout videoview;
    private VideoView viewplayer_2;//mediaplayer
    private LinearLayout exoplayer;
    private URTextView ur_cancle, ur_define;
    private TextView cn_cancle, cn_define;
    /**
     * Set from the server response in loadData and passed to both players.
     */
    private String playUrl = "";
    /**
     * Fixed id of the guide clip, sent as nns_video_id.
     */
    private String videoId = "5eec69741fe3cc9b6a007ac1392f615e";
    /**
     * Sent as nns_video_type.
     */
    private String mVideoType = "0";
    /**
     * 0 means VideoView and 1 means ExoPlayer. It stays 0 until a pane is clicked, so pressing
     * cancel or confirm without a choice reports target id "1".
     */
    private int playerType;//判断播放器类型
    /**
     * Created in inplayer1, paused in onPause and released in onDestroy.
     */
    private SimpleExoPlayer simpleExoPlayer;
    private StringBuilder productIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_player);
        //控件初始化
        first_cancle = findViewById(R.id.first_cancle);
        first_define = findViewById(R.id.first_define);
        viewplayer_1 = findViewById(R.id.viewplayer_1);
        videoview = findViewById(R.id.videoview);
        viewplayer_2 = findViewById(R.id.viewplayer_2);
        exoplayer = (LinearLayout) findViewById(R.id.exoplayer);
        ur_cancle = findViewById(R.id.ur_cancle);
        cn_cancle = findViewById(R.id.cn_cancle);
        ur_define = findViewById(R.id.ur_define);
        cn_define = findViewById(R.id.cn_define);
        //监听 ID获取焦点控件
        first_cancle.setOnFocusChangeListener(this);
        first_cancle.setOnClickListener(this);
        first_define.setOnFocusChangeListener(this);
        first_define.setOnClickListener(this);
        // The two player panes also take focus so the remote can move onto them; onFocusChange
        // swaps their backgrounds.
        videoview.setOnFocusChangeListener(this);
        videoview.setOnClickListener(this);
        exoplayer.setOnFocusChangeListener(this);
        exoplayer.setOnClickListener(this);
        //请求播放链接
        loadData();
    }

    /** 默认播放器 mediaplayer */
    private void inplayer2(String playUrl){

        Log.i("TAG","videoview-播放链接"+playUrl);
        // A MediaController is attached but hidden, so no control bar appears over the VideoView.
        MediaController controller=new MediaController(this);
        viewplayer_2.setMediaController(controller);
        controller.setVisibility(View.GONE);//隐藏播放控制条
        Uri uri2=Uri.parse(playUrl);
        viewplayer_2.setVideoURI(uri2);
        viewplayer_2.start();
        // On an error, playback is stopped and false is returned, leaving the error unhandled so
        // VideoView still runs its default error handling.
        viewplayer_2.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i("TAG", "onError: vod play error.");
                viewplayer_2.stopPlayback();
                return false;
            }
        });

    }

    /** exoplayer */
    private void inplayer1(String playUrl) {

        Log.i("TAG","exo-播放链接"+playUrl);
        // 定义带宽
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The adaptive selection picks video tracks using the bandwidth measured by the meter.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(FirstPlayerActivity.this,
                new DefaultTrackSelector(videoTrackSelectionFactory));
        viewplayer_1.setPlayer(simpleExoPlayer);
        // playWhenReady is set both before and after prepare, so playback begins as soon as enough
        // media is buffered.
        simpleExoPlayer.setPlayWhenReady(true);
        viewplayer_1.setUseController(false);//去掉控制框

        // The user agent sent with every media request is built from the app and the
        // "ExoPlayerDemo" label.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(FirstPlayerActivity.this,
                Util.getUserAgent(FirstPlayerActivity.this, "ExoPlayerDemo"));
        // This is the MediaSource representing the media to be played.
        ExtractorMediaSource videoSource = new ExtractorMediaSource
                .Factory(dataSourceFactory).createMediaSource(Uri.parse(playUrl));
        // prepare starts loading the source; the player renders into viewplayer_1, which was
        // attached above.
        simpleExoPlayer.prepare(videoSource);
        simpleExoPlayer.setPlayWhenReady(true);
    }
    /**
     * Static entry point that starts this page from any context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FirstPlayerActivity.class));
    }

    private void loadData() {
        // The parameters are appended with "&", so the base URL must already carry a query. For
        // example, "base?a=1" becomes
        // "base?a=1&nns_func=check_auth_and_get_media_by_media&nns_video_id=5eec…&nns_video_type=0&nns_video_index=0&nns_quality="
        // followed by the stored definition type.
        String parentUrl = SharedData.getInstance(this).getN1().getN51_a().getUrl();
        String requestUrl = parentUrl + "&nns_func=check_auth_and_get_media_by_media"
                + "&nns_video_id=" + videoId
                + "&nns_video_type=" + mVideoType
                + "&nns_video_index=0"
                + "&nns_quality=" + SharedData.getDefinitionType();
        Log.i("TAG", "引导页链接："+requestUrl);
        // 发起请求，获取所有值
        HttpUtils.getInstance().getHttpPlayData(requestUrl, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                try {
                    Log.i("TAG","返回数据——引导页："+result);
                    // Walks video, then index, then media. If any level is missing, optJSONObject
                    // returns null and the next call throws, which lands in the catch below and
                    // shows the failure toast.
                    JSONObject mediaData = new JSONObject(result).optJSONObject("video").optJSONObject("index").optJSONObject("media");
                    String playUrl_source = mediaData.optString("url", "");
                    // An empty or "null" URL is only logged; the code goes on to start the players
                    // with it.
                    if (playUrl_source.equals("") || playUrl_source.equals("null")){
                        Log.i("TAG","引导页视频播放mediaData："+mediaData);
                    }
                    // Every ".ts" in the URL is replaced, so ".../a.ts?k=1" becomes
                    // ".../a.m3u8?k=1".
                    playUrl = playUrl_source.replace(".ts", ".m3u8");
                    Log.i("TAG", "引导页视频播放地址：" +playUrl);

                    // Both engines get the same URL, so the clip plays in both panes at once for
                    // comparison.
                    inplayer1(playUrl);
                    inplayer2(playUrl);

                } catch (Exception e) {
                    // Covers failures in parsing as well as in player setup; either way a failure
                    // toast is shown.
                    e.printStackTrace();
                    SelfToast.getInstance(getApplicationContext()).showToast(R.string.play_video_failed_w, R.string.play_video_failed_c);
                }
            }

            @Override
            public void onFailed(Exception e, int id) {
                // On a network failure the same toast is shown with no retry, and neither player
                // is started.
                SelfToast.getInstance(getApplicationContext()).showToast(R.string.play_video_failed_w, R.string.play_video_failed_c);
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Buttons switch between the confirm background with white labels when focused and the
        // close background with grey labels when not; panes switch between the shadow background
        // and the unfocused drawable.
        switch (v.getId()) {
            case R.id.first_cancle:

                if (hasFocus) {
                    first_cancle.setBackgroundResource(R.drawable.confirm_btn_nor);
                    ur_cancle.setTextColor(getResources().getColor(R.color.white));
                    cn_cancle.setTextColor(getResources().getColor(R.color.white));
                } else {
                    first_cancle.setBackgroundResource(R.drawable.close_btn_nor);
                    ur_cancle.setTextColor(getResources().getColor(R.color.color_8b8b8b));
                    cn_cancle.setTextColor(getResources().getColor(R.color.color_8b8b8b));
                }
                break;
            case R.id.first_define:

                if (hasFocus) {
                    first_define.setBackgroundResource(R.drawable.confirm_btn_nor);
                    ur_define.setTextColor(getResources().getColor(R.color.white));
                    cn_define.setTextColor(getResources().getColor(R.color.white));
                } else {
                    first_define.setBackgroundResource(R.drawable.close_btn_nor);
                    ur_define.setTextColor(getResources().getColor(R.color.color_8b8b8b));
                    cn_define.setTextColor(getResources().getColor(R.color.color_8b8b8b));
                }
                break;
            case R.id.videoview:

                if (hasFocus) {
                    videoview.setBackgroundResource(R.mipmap.video_check_shadow_bg);
                } else {
                    videoview.setBackgroundResource(R.drawable.first_player_unfocuse);
                }
                break;
            case R.id.exoplayer:

                if (hasFocus) {
                    exoplayer.setBackgroundResource(R.mipmap.video_check_shadow_bg);
                } else {
                    exoplayer.setBackgroundResource(R.drawable.first_player_unfocuse);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Built on every click but filled and reported only for cancel and confirm.
        BigDataClickModel bigDataClickModel = new BigDataClickModel();
        switch (v.getId()){
            case R.id.first_cancle:

                bigDataClickModel.setPageId("FirstPlayerActivity");
                bigDataClickModel.setEventId("payerSelection");
                bigDataClickModel.setEventType("eventPayerSelection");
                // The int sum is evaluated before the string concatenation, so playerType 1 gives
                // 1+1 = 2 and then "2"; target id "1" means VideoView and "2" means ExoPlayer.
                bigDataClickModel.setTargetId(playerType+1+"");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("close");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                // Cancel and confirm both lead to LoginActivity; the reports differ only in
                // targetType.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.first_define:

                bigDataClickModel.setPageId("FirstPlayerActivity");
                bigDataClickModel.setEventId("payerSelection");
                bigDataClickModel.setEventType("eventPayerSelection");
                bigDataClickModel.setTargetId(playerType+1+"");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                Log.i("TAG","点击确定");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.videoview:
                Log.i("TAG","点击1-videoview");
                // Choosing the VideoView pane stores 0 in SharedData for later playback.
                playerType = 0;
                SharedData.setplayerType(playerType);
                // Besides moving focus, the confirm background and label colors are set directly,
                // matching what onFocusChange applies when confirm gains focus.
                first_define.requestFocus();
                first_define.setBackgroundResource(R.drawable.confirm_btn_nor);
                ur_define.setTextColor(getResources().getColor(R.color.white));
                cn_define.setTextColor(getResources().getColor(R.color.white));
                Log.i("TAG","导航栏选择播放器-"+SharedData.getplayerType());
                break;
            case R.id.exoplayer:
                Log.i("TAG","点击2-exo");
                // Choosing the ExoPlayer pane stores 1.
                playerType = 1;
                SharedData.setplayerType(playerType);
                first_define.requestFocus();
                first_define.setBackgroundResource(R.drawable.confirm_btn_nor);
                ur_define.setTextColor(getResources().getColor(R.color.white));
                cn_define.setTextColor(getResources().getColor(R.color.white));
                Log.i("TAG","导航栏选择播放器-"+SharedData.getplayerType());
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start here pairs with the page end in onPause.
        MobclickAgent.onResume(this);
        ReportBigDataUtils.onPageStart( "FirstPlayerActivity" ,new HashMap<>());
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd( "FirstPlayerActivity" ,new HashMap<>());
        // The null check covers leaving the page before loadData succeeds, since the player is
        // created only in inplayer1.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }
    @Override
    protected void onDestroy() {
        // Release frees the player's resources, and nulling the field keeps any later check from
        // reaching a released instance.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        super.onDestroy();
    }


}
