/*
 * Plays an on-demand video episode in one of two player controllers, chosen by a stored
 * player-type setting, and keeps a watch-history row for the video in the local database in step
 * with playback. onCreate reads the intent extras, gets an episode index, and hands off to
 * setVideo, which reconciles history, configures both controllers and starts loadData. loadData
 * requests an auth-and-media response. On success it either fills quality options and starts
 * playback, or chooses between a preview request, a login dialog and a purchase window. The
 * lifecycle methods save and report the watch position.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.jzvd.JZExoPlayer;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.database.DataBaseManage;
import com.veldadex.kznktv.interfaces.OnConfirmClickListener;
import com.veldadex.kznktv.interfaces.VideoBackInterface;
import com.veldadex.kznktv.model.N1Info;
import com.veldadex.kznktv.model.PlayLookAtUrlEntity;
import com.veldadex.kznktv.model.PlayUrlEntity;
import com.veldadex.kznktv.model.VideoHistoryInfo;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.model.VideoSettingInfo;
import com.veldadex.kznktv.presenter.PlayUrlPresenter;
import com.veldadex.kznktv.presenter.VideoIndexPresenter;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;
import com.veldadex.kznktv.ui.personal.fragment.PersonalFragment;
import com.veldadex.kznktv.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点播播放详情页
 *
 */
public class PlayVideoActivity extends BaseActivity implements PlayUrlPresenter.PlayUrlInterface {

    /**
     * Current history record; replaced in setVideo and at the start of every five-argument
     * loadData, then read by play, the purchase flow and the lifecycle methods.
     */
    private VideoHistoryInfo mVideoHistoryInfo;
    private DataBaseManage mDataBaseManage;
    /**
     * Database key for every history lookup here, including inside loadData, even when loadData
     * receives a different video id argument.
     */
    private String mVideoId = "";
    private String mVideoNameW = "";
    private String mVideoNameC = "";
    /**
     * Zero-based episode index held as text. It is parsed with Integer.parseInt in play and in the
     * response handler, so it must be numeric by then; in loadData the displayed episode count is
     * this value plus one.
     */
    public String mVideoIndexNumber = "0";
    private String mPageType = "";
    private String mediaAssetsId = "";
    private String categoryId = "";
    private String mViewType = "";
    /**
     * Total episode count as text; parsed only when the preview rule is negative, and also sent in
     * the page report.
     */
    private String indexCount = "";
    private String mediaType = "";
    private boolean nofirst=false;
    /**
     * Re-read from SharedData at the start of each five-argument loadData; its quality goes to the
     * controllers and to upLoadPageData, which reads it, so loadData must have run first.
     */
    private VideoSettingInfo mVideoSettingInfo;
    /**
     * Set in loadData and reused by the preview URL request issued from the response handler.
     */
    N1Info n1Info;

    /**
     * Two controllers share the same layout slot. Only the one matching playerType is made visible
     * and receives URLs, history and key events.
     */
    private NormalVideoPlayerController normalVideoPlayerController;
    private NormalPlayerController normalPlayerController;
    private VideoIndex mVideoIndex;

    private VideoIndexPresenter videoIndexPresenter;
    private PlayUrlPresenter playUrlPresenter;
    private BuyVideoWindow buyVideoWindow;


    /**
     * While true, a blocked response decides between preview, login and purchase. When false
     * (after Update, or after onStop with a nonzero trial time), it goes straight to the purchase
     * window.
     */
    private boolean is_first_into = true;
    private int VideoTime = 0;
    /**
     * Trial length read from arg_list on blocked responses only; otherwise keeps its last value
     * and is still forwarded to the controllers.
     */
    private int preview_time = 0;
    private long last_time = 0;
    /**
     * Sent as nns_video_type on every request from this activity; nothing here changes it from
     * "0".
     */
    private String mVideoType = "0";
    /**
     * Set false by a blocked response and true by any other successful response; it gates history
     * saving in onPause and onStop and is forwarded to the controllers.
     */
    private boolean isVideoAllow = true;
    /**
     * Comma-joined product ids with the trailing comma removed, e.g. "p1,p2"; set only on blocked
     * responses.
     */
    private String ProductIds;
    /**
     * A value other than 0 or 1 leaves both controllers at their layout visibility and skips every
     * per-player branch below.
     */
    private int playerType = 0;//0代表VideoView,1代表exo播放器
    /**
     * Set by the three-argument and record-based loadData overloads after the request is sent.
     * play reads it later, so it reflects whichever overload ran most recently.
     */
    private boolean isSelectJi1=false;
    /**
     * Kept so showLoginDialog does not stack a second dialog while one is showing.
     */
    private LoginDialog dialog1;
    private OrderActivityNew orderActivityNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        setNavBarVisible(false);
        Intent intent = getIntent();
        playerType = SharedData.getplayerType();//获取播放器设置 0代表VideoView，1代表exo播放器
        // With no intent, setVideo never runs, so the database manager, presenters and controllers
        // stay unset.
        if (intent != null) {
            mVideoId = intent.getStringExtra("videoId");
            mVideoNameW = intent.getStringExtra("video_name_w");
            mVideoNameC = intent.getStringExtra("video_name_c");
            mPageType = intent.getStringExtra("page_type");
            mediaAssetsId = intent.getStringExtra("media_assetsId");
            categoryId = intent.getStringExtra("category_id");
            mVideoIndexNumber = intent.getStringExtra("video_index_number");
            mViewType=intent.getStringExtra("view_type");
            indexCount = intent.getStringExtra("index_count");
            mediaType = intent.getStringExtra("media_type");
            // If reading "video_index" throws, the index is fetched by video id and setVideo runs
            // from that callback. Because setVideo is also inside this try, an exception it throws
            // leads to the same fetch and a second setVideo call.
            try{
                // A missing extra yields null without throwing, so setVideo then runs with a null
                // index.
                mVideoIndex = (VideoIndex) intent.getSerializableExtra("video_index");
                setVideo();
            }catch (Exception e){
                videoIndexPresenter = new VideoIndexPresenter(new VideoIndexPresenter.VideoIndexInterface() {
                    @Override
                    public void getVideoIndex(VideoIndex videoIndex) {
                        mVideoIndex = videoIndex;
                        setVideo();
                    }
                });
                videoIndexPresenter.getVideoIndex(mVideoId);
            }
        }
    }

    /**
     * Needs mVideoId, mVideoIndexNumber and mVideoIndex set. It creates the database manager that
     * every later method uses, so no load or lifecycle save works before it runs.
     */
    private void setVideo() {
        this.mDataBaseManage = new DataBaseManage(PlayVideoActivity.this);
        this.mVideoHistoryInfo = this.mDataBaseManage.getVideoHistory(this.mVideoId);
        // 集数为-1或与历史记录一致时沿用历史记录，否则新建历史记录
        if (this.mVideoIndexNumber != null && (this.mVideoIndexNumber.equals("-1")
                || (this.mVideoHistoryInfo != null && this.mVideoIndexNumber.equals(this.mVideoHistoryInfo.getVideoIndexNumber())))) {
            // Example: extra "-1" with a stored row at "3" takes this branch, becomes "0", then is
            // replaced by "3" below. With no stored row, a new row at "0" with time 0 is added.
            if (this.mVideoIndexNumber.equals("-1")) {
                this.mVideoIndexNumber = "0";
            }
            if (this.mVideoHistoryInfo == null || this.mVideoHistoryInfo.getVideoId() == null || this.mVideoHistoryInfo.getVideoId().equals("")) {
                this.mVideoHistoryInfo = new VideoHistoryInfo(mVideoId, mVideoNameW, mVideoNameC, mVideoIndexNumber, mPageType, 0);
                this.mDataBaseManage.addVideoHistory(this.mVideoHistoryInfo);
            } else
                this.mVideoIndexNumber = this.mVideoHistoryInfo.getVideoIndexNumber();
        } else {
            // Example: extra "2" with a stored row at "5" lands here and adds a fresh row at "2"
            // with watch time 0. A null extra index also lands here.
            this.mVideoHistoryInfo = new VideoHistoryInfo(this.mVideoId, this.mVideoNameW, this.mVideoNameC, this.mVideoIndexNumber, this.mPageType, 0);
            this.mDataBaseManage.addVideoHistory(this.mVideoHistoryInfo);
        }


        // Both controllers get identical setup, so reLoadDataPlayerType can switch players by
        // visibility alone without reconfiguring them.
        normalVideoPlayerController = findViewById(R.id.player0);
        normalVideoPlayerController.setViewType(mPageType);
        normalVideoPlayerController.setVideoIndex(mVideoIndex);
        normalVideoPlayerController.setPlayVideoActivity(this);
        normalVideoPlayerController.setMediaAssetsId(mediaAssetsId);
        normalVideoPlayerController.setCategoryId(categoryId);

        normalPlayerController = findViewById(R.id.player1);
        normalPlayerController.setViewType(mPageType);
        normalPlayerController.setVideoIndex(mVideoIndex);
        normalPlayerController.setPlayVideoActivity(this);
        normalPlayerController.setMediaAssetsId(mediaAssetsId);
        normalPlayerController.setCategoryId(categoryId);

        if (playerType==0){
            Log.i("TAG", "VideoView播放器全屏");
            normalVideoPlayerController.setVisibility(View.VISIBLE);
            normalPlayerController.setVisibility(View.GONE);
        }else if (playerType==1){
            Log.i("TAG", "EXO播放器全屏");
            normalVideoPlayerController.setVisibility(View.GONE);
            normalPlayerController.setVisibility(View.VISIBLE);
        }

        // Maps the stored screen-type text to the library display type. "0", "1", "4" and "5" pass
        // through unchanged; any other value, such as "2", falls back to 1.
        int videoImageDisplayType;
        switch (SharedData.getVideoSettingInfo().getScreenType()){
            case "0":
                videoImageDisplayType = 0;
                break;
            case "1":
                videoImageDisplayType = 1;
                break;
            case "4":
                videoImageDisplayType = 4;
                break;
            case "5":
                videoImageDisplayType = 5;
                break;
           default:
                videoImageDisplayType = 1;
                break;
        }
        // Both calls set static library state that applies to every Jzvd view in the process, and
        // the ExoPlayer-based media interface is installed whatever playerType is.
        Jzvd.setVideoImageDisplayType(videoImageDisplayType);
        Jzvd.setMediaInterface(new JZExoPlayer(this));
        // Created before the first load because a blocked response with preview support calls
        // getLookAtPlayUrl on it, with this activity receiving onLookAtSuccess.
        playUrlPresenter = new PlayUrlPresenter(this);
        loadData(mVideoId, mVideoType, mVideoIndexNumber);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            if (playerType==0){
                normalVideoPlayerController.dispatchKeyEvent(event);
            }else if (playerType==1){
                normalPlayerController.dispatchKeyEvent(event);
            }

        } catch (Exception e) {
        }
        return super.dispatchKeyEvent(event);
    }

    public void loadData(String videoId, String videoType, String videoIndexNumber) {
        // Resumes from the stored watch time as a plain load; mVideoHistoryInfo must already be
        // set by setVideo or this throws.
        loadData(videoId, videoType,videoIndexNumber, this.mVideoHistoryInfo.getLastWatchTime(), false);

        isSelectJi1=false;
    }

    /**
     * Persists the given record, then loads its episode and time as a selected-episode load. On
     * success the visible controller switches URL with changeUrl instead of setUp.
     */
    public void loadData(VideoHistoryInfo mVideoHistoryInfo) {
        this.mVideoIndexNumber = mVideoHistoryInfo.getVideoIndexNumber();
        mDataBaseManage.updateVideoHistoryInfo(mVideoHistoryInfo);
        loadData(mVideoHistoryInfo.getVideoId(), mVideoType,mVideoHistoryInfo.getVideoIndexNumber(),
                mVideoHistoryInfo.getLastWatchTime(), true);

        isSelectJi1=true;

    }

    /**
     * Reloads the current record's episode and saved time through the selected-episode path.
     */
    public void reLoadData() {
        loadData(mVideoHistoryInfo);
    }

    //重新加载历史记录数据和播放器类型切换
    public void reLoadDataPlayerType() {

        // Releases library playback and stops the first controller before switching visibility, so
        // the old player is stopped before the newly visible one is loaded.
        Jzvd.releaseAllVideos();
        normalVideoPlayerController.onStop();
        playerType = SharedData.getplayerType();//获取播放器设置 0代表VideoView，1代表exo播放器
        if (playerType==0){
            Log.i("Msg", "play播放器0");
            normalVideoPlayerController.setVisibility(View.VISIBLE);
            normalPlayerController.setVisibility(View.GONE);
        }else if (playerType==1){
            Log.i("Msg", "play播放器1");
            normalVideoPlayerController.setVisibility(View.GONE);
            normalPlayerController.setVisibility(View.VISIBLE);
        }

        loadData(mVideoHistoryInfo);
    }

    /**
     * Moves the record to curIndex with watch time 0, then loads it. If either setter throws, the
     * record is reset to the current episode before loading.
     */
    public void loadNext(int curIndex) {
        try{
            mVideoHistoryInfo.setVideoIndexNumber(String.valueOf(curIndex));
            mVideoHistoryInfo.setLastWatchTime(0);
        }catch (Exception e){
            e.printStackTrace();
            mVideoHistoryInfo.setVideoIndexNumber(mVideoIndexNumber);
        }
        loadData(mVideoHistoryInfo);
    }

    public void replay() {
        // Delegates to the visible controller; with any other playerType nothing happens.
        if (playerType==0){
            normalVideoPlayerController.replayVideo();
        }else if (playerType==1){
            normalPlayerController.replayVideo();
        }
    }

    /**
     * Shows the purchase window only for a non-empty id list. Its nofirst callback finishes the
     * activity when the nofirst argument is true (callers pass is_first_into) and otherwise
     * resumes the visible controller.
     */
    private void buyVideoWindow(String ProductIds1, boolean isSelect, long lastWatchTime, String videoIndex, String viewType, boolean nofirst, String videoId) {
        if (!TextUtils.isEmpty(ProductIds1)) {
            buyVideoWindow = new BuyVideoWindow(PlayVideoActivity.this, ProductIds1, false, true);
            buyVideoWindow.show();
            buyVideoWindow.setVideoBackInterface(new VideoBackInterface() {
                @Override
                public void BuytoOrder() {
                }
                @Override
                public void nofirst() {
                    if (nofirst){
                        finish();
                    }else {
                        if (playerType==0){
                            normalVideoPlayerController.Resumeplay();
                        }
                        if (playerType==1){
                            normalPlayerController.Resumeplay();
                        }

                    }


                }

                @Override
                public void BuyVideoWindow() {

                }
            });
        }
    }

    /**
     * Appends query parameters to the base URL from SharedData; the base must already end where a
     * parameter can follow. Example: id "v1", type "0", index "2", time 120 gives
     * "...nns_func=add_playlist_v2&nns_video_id=v1&nns_video_type=0&nns_video_index=2&nns_played_time_len=120".
     * Success and failure are both ignored.
     */
    private void addToHistory(String videoId, String videoType, String videoIndex, long lastWatchTime) {


        String url = SharedData.getInstance(getApplicationContext()).getN1().getN40_a().getUrl() + "nns_func=add_playlist_v2&nns_video_id=" + videoId + "&nns_video_type=" + videoType + "&nns_video_index=" + videoIndex + "&nns_played_time_len=" + lastWatchTime;
        HttpUtils.getInstance().getHttpData(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int tag) {

            }

            @Override
            public void onFailed(Exception e, int tag) {
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Required by PlayUrlPresenter.PlayUrlInterface; this activity plays only through the preview
     * callback and loadData's own request.
     */
    @Override
    public void onSuccess(PlayUrlEntity entity) {

    }

    @Override
    public void onFailed(Exception e) {

    }

    @Override
    public void onLookAtSuccess(PlayLookAtUrlEntity entity) {
        if (entity.getResult().getState().equals("0")) {
            String url = entity.getVideo().getIndex().getMedia().getUrl();
            if (url != null && url.length() >= 2) {
                // Replaces only a trailing two-character "ts"; for example ".../index.ts" becomes
                // ".../index.m3u8".
                if (url.substring(url.length() - 2, url.length()).equals("ts")) {
                    url = url.substring(0, url.length() - 2) + "m3u8";
                }
            }
            play(url);

        }
    }

    /**
     * 按当前播放器播放指定地址
     * @param url
     */
    public void play(String url) {

        if (isSelectJi1){
            if (playerType==0){
                normalVideoPlayerController.changeUrl(url, mVideoNameW, mVideoNameC, mVideoHistoryInfo.getVideoId(), mVideoSettingInfo.getQuality(), 0, Integer.parseInt(mVideoIndexNumber), mViewType, preview_time, ProductIds, isVideoAllow);
                normalVideoPlayerController.startVideo();
            }else if (playerType==1){
                normalPlayerController.changeUrl(url, mVideoNameW, mVideoNameC, mVideoHistoryInfo.getVideoId(), mVideoSettingInfo.getQuality(), 0, Integer.parseInt(mVideoIndexNumber), mViewType, preview_time, ProductIds, isVideoAllow);
                normalPlayerController.startVideo();
            }
        }else if (SharedData.getTryseeTime() != 0) {
            if (playerType==0){
                normalVideoPlayerController.changeUrl(url, mVideoNameW, mVideoNameC, mVideoHistoryInfo.getVideoId(), mVideoSettingInfo.getQuality(), SharedData.getTryseeTime(), Integer.parseInt(mVideoIndexNumber), mViewType, preview_time, ProductIds, isVideoAllow);
                normalVideoPlayerController.startVideo();
            }else if (playerType==1){
                normalPlayerController.changeUrl(url, mVideoNameW, mVideoNameC, mVideoHistoryInfo.getVideoId(), mVideoSettingInfo.getQuality(), SharedData.getTryseeTime(), Integer.parseInt(mVideoIndexNumber), mViewType, preview_time, ProductIds, isVideoAllow);
                normalPlayerController.startVideo();
            }
        } else {
            if (playerType==0){//VideoView播放器
                normalVideoPlayerController.setUp(url, mVideoNameW, mVideoNameC, mVideoHistoryInfo.getVideoId(), mVideoSettingInfo.getQuality(), Integer.parseInt(mVideoIndexNumber), mViewType, 2, preview_time, ProductIds, isVideoAllow);
                normalVideoPlayerController.startVideo();
            }else if (playerType==1){//exo播放器
                normalPlayerController.setUp(url, mVideoNameW, mVideoNameC, mVideoHistoryInfo.getVideoId(), mVideoSettingInfo.getQuality(), Integer.parseInt(mVideoIndexNumber), mViewType, 2, preview_time, ProductIds, isVideoAllow);
                normalPlayerController.startVideo();
            }

        }

    }


    /**
     * 视频详情请求数据
     */
    public void loadData(String videoId, String videoType,String videoIndexNumber, long lastWatchTime, boolean isSelectJi) {
        mVideoSettingInfo=SharedData.getVideoSettingInfo();//获取视频播放配置信息

        // Looks up by mVideoId, not the videoId argument, so the record always belongs to this
        // activity's video.
        this.mVideoHistoryInfo = this.mDataBaseManage.getVideoHistory(mVideoId);
        if (this.mVideoHistoryInfo == null || this.mVideoHistoryInfo.getVideoId() == null || this.mVideoHistoryInfo.getVideoId().equals("")) {
            this.mVideoHistoryInfo = new VideoHistoryInfo(this.mVideoId, this.mVideoNameW, this.mVideoNameC, videoIndexNumber, this.mPageType, 0);
        }else{
            this.mVideoHistoryInfo.setVideoIndexNumber(videoIndexNumber);
        }
        // Written before the request, so the chosen episode is stored even if the request fails.
        mDataBaseManage.updateVideoHistoryInfo(this.mVideoHistoryInfo);

        // Only the first controller gets startProgress here, matching the stopProgress call in
        // onFailed, which is also limited to playerType 0.
        if (playerType==0){
            normalVideoPlayerController.setVideoHistoryInfo(mVideoHistoryInfo);
            normalVideoPlayerController.startProgress();
        }else if (playerType==1){
            normalPlayerController.setVideoHistoryInfo(mVideoHistoryInfo);
        }

        n1Info = SharedData.getInstance(this).getN1();

            // Adds the current definition type from SharedData as nns_quality; the base URL comes
            // from the n1Info entry.
            String url = n1Info.getN51_a().getUrl() + "&nns_func=check_auth_and_get_media_by_media&nns_video_id=" + videoId + "&nns_video_type=" + videoType + "&nns_video_index=" + videoIndexNumber
                    + "&nns_quality=" + SharedData.getDefinitionType();
            Log.i("Msg","传递清新度参数："+SharedData.getDefinitionType()+","+ mVideoSettingInfo.getQuality()+"          地址"+url);

            // Queues page-report data using mVideoIndexNumber, which each caller sets to the same
            // episode before reaching this point.
            upLoadPageData();

            HttpUtils.getInstance().getHttpPlayData(url, new HttpUtils.HttpCallBack() {

                @Override
                public void onFailed(Exception e, int tag) {
                    if (playerType==0){
                        normalVideoPlayerController.stopProgress();
                    }
                    SelfToast.getInstance(getApplicationContext()).showToast(R.string.play_video_failed_w, R.string.play_video_failed_c);
                }

                @Override
                public void onSucceed(String data, int tag) {
                    // Reported before parsing, so a response that later fails to parse still
                    // counts as loaded.
                    ReportBigDataUtils.onPageDataLoadCompleted("PlayVideoActivity");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The optJSONObject chain throws NullPointerException if "video" or
                        // "index" is absent; the catch at the end turns that into the failure
                        // toast.
                        JSONObject media = jsonObject.optJSONObject("video").optJSONObject("index").optJSONObject("media");
                        JSONArray media_other = jsonObject.optJSONObject("video").optJSONObject("index").optJSONArray("media_other");
                        JSONObject arg_list = jsonObject.optJSONObject("arg_list");
                        JSONObject result = jsonObject.optJSONObject("result");
                        // A result whose new_state is "31" is not played. Instead the product list
                        // drives a preview, login or purchase choice. A missing result object
                        // falls through to normal playback.
                        if (result != null && result.optString("new_state", "").equals("31")) {
                            isVideoAllow=false;

                            JSONArray product_list = jsonObject.optJSONArray("product_list");//产品列表
                            // With a missing or empty product list nothing further happens: no
                            // playback, dialog or window.
                            if (product_list != null && product_list.length() > 0) {
                                // Example: ids "p1" and "p2" build "p1,p2," and the trailing comma
                                // is dropped to "p1,p2". An item without "id" adds an empty
                                // segment.
                                StringBuilder ProductIds1 = new StringBuilder();
                                for (int i = 0; i < product_list.length(); i++) {
                                    JSONObject item = product_list.optJSONObject(i);
                                    ProductIds1.append(item.optString("id", ""));
                                    ProductIds1.append(",");
                                }
                                // arg_list must be present on this path; if it is absent the
                                // NullPointerException ends in the failure toast.
                                String is_support_preview = String.valueOf(arg_list.optInt("is_support_preview"));//是否支持试看(1:试看 0:不试看)
                                preview_time = Integer.parseInt(String.valueOf(arg_list.optInt("preview_time")));//试看长度

                                ProductIds = ProductIds1.toString().substring(0, ProductIds1.toString().length() - 1);
                                if (is_first_into) {
                                    if (is_support_preview.equals("1")) {
                                        // Drops the first two characters of preview_infos and
                                        // parses the rest as a signed integer. A positive value
                                        // counts preview episodes from the first, a negative value
                                        // counts them from the last, and 0 does nothing.
                                        int preview_infos = Integer.parseInt(String.valueOf(arg_list.get("preview_infos")).substring(2));//试看集数

                                        int count = Integer.parseInt(videoIndexNumber) + 1;//当前集数

                                        // Example: preview_infos 3 with index "2" gives count 3,
                                        // which is at most 3, so the preview URL is requested;
                                        // index "3" gives count 4, which leads to login or
                                        // purchase.
                                        if (preview_infos > 0) {
                                            if (count <= preview_infos) {
                                                playUrlPresenter.getLookAtPlayUrl(n1Info, videoId, preview_time);
                                            } else {
                                                // A user with an empty id gets the login dialog.
                                                // Otherwise the purchase window opens with nofirst
                                                // true, so its nofirst callback finishes the
                                                // activity.
                                                if (SharedData.getUserId().isEmpty()){
                                                    showLoginDialog();
                                                }else {
                                                    buyVideoWindow(ProductIds1.toString().substring(0, ProductIds1.toString().length() - 1), isSelectJi, lastWatchTime, videoIndexNumber, mViewType, is_first_into, "");
                                                }
                                            }
                                        } else if (preview_infos < 0) {
                                            // Example: total "10" and preview_infos -2. Counts 10
                                            // and 9 give 0 and -1, both above -2, so they preview;
                                            // count 8 gives -2 and is blocked, so only the last
                                            // two episodes preview.
                                            int num = Integer.parseInt(indexCount);
                                            if ((count - num) > preview_infos) {
                                                playUrlPresenter.getLookAtPlayUrl(n1Info, videoId, preview_time);
                                            } else {
                                                if (SharedData.getUserId().isEmpty()){
                                                    showLoginDialog();
                                                }else {
                                                    buyVideoWindow(ProductIds1.toString().substring(0, ProductIds1.toString().length() - 1), isSelectJi, lastWatchTime, videoIndexNumber, mViewType, is_first_into, "");
                                                }
                                            }
                                        }
                                    } else {
                                        // Without preview support, every episode goes to login or
                                        // purchase on first entry.
                                        if (SharedData.getUserId().isEmpty()){
                                            showLoginDialog();
                                        }else {
                                            buyVideoWindow(ProductIds1.toString().substring(0, ProductIds1.toString().length() - 1), isSelectJi, lastWatchTime, videoIndexNumber, mViewType, is_first_into, "");
                                        }
                                    }
                                } else {
                                    // On later entries is_first_into is false, so the window's
                                    // nofirst callback resumes the player instead of finishing.
                                    buyVideoWindow(ProductIds1.toString().substring(0, ProductIds1.toString().length() - 1), isSelectJi, lastWatchTime, videoIndexNumber, mViewType, is_first_into, videoId);
                                }
                            }
                        } else {
                            isVideoAllow=true;

                            //设置视频播放清晰度
                            List<Map<String, String>> videoQualities = new ArrayList<>();
                            // The main media's quality comes first, followed by each media_other
                            // entry. Each entry stores the raw code and its two display texts,
                            // which are empty for codes getQualityText does not know.
                            Map<String, String> main = new HashMap<>();
                            main.put("content", media.optString("quality", ""));
                            main.put("content_w", getQualityText(media.optString("quality", ""), false));
                            main.put("content_c", getQualityText(media.optString("quality", ""), true));
                            videoQualities.add(main);

                            if (media_other != null && media_other.length() > 0) {
                                for (int i = 0; i < media_other.length(); i++) {
                                    JSONObject item = media_other.optJSONObject(i);
                                    Map<String, String> other = new HashMap<>();
                                    other.put("content", item.optString("quality", ""));
                                    other.put("content_w", getQualityText(item.optString("quality", ""), false));
                                    other.put("content_c", getQualityText(item.optString("quality", ""), true));
                                    videoQualities.add(other);
                                }
                            }
                            if (playerType==0){
                                normalVideoPlayerController.setVideoQuality(videoQualities);
                            }else if (playerType==1){
                                normalPlayerController.setVideoQuality(videoQualities);
                            }


                            //设置播放
                            String url1 = media.optString("url", "");
                            // Replaces every ".ts" occurrence, not only a suffix; for example
                            // "a/x.ts" becomes "a/x.m3u8".
                            url1 = url1.replace(".ts", ".m3u8");
                            // An empty URL or the text "null" gets the failure toast and no
                            // playback.
                            if (url1 != null && !url1.equals("") && !url1.equals("null")) {
                                // The stored time is multiplied by 1000 for the controller, e.g.
                                // 95 becomes 95000. A user with an empty id always starts from 0,
                                // and a zero time leaves seekToInAdvance unchanged.
                                if (lastWatchTime > 0) {
                                    if (playerType==0){
                                        if (SharedData.getUserId().isEmpty()) {
                                            normalVideoPlayerController.seekToInAdvance = 0;
                                        }else {
                                            normalVideoPlayerController.seekToInAdvance = lastWatchTime * 1000;
                                        }
                                    }else if (playerType==1){
                                        if (SharedData.getUserId().isEmpty()) {
                                            normalPlayerController.seekToInAdvance = 0;
                                        }else {
                                            normalPlayerController.seekToInAdvance = lastWatchTime * 1000;
                                        }
                                    }

                                }
                                // A selected-episode load passes the scaled time to changeUrl as
                                // the start position. A plain load uses setUp with the constant 2
                                // and relies on seekToInAdvance set above.
                                if (isSelectJi) {
                                    if (playerType==0){
                                        normalVideoPlayerController.changeUrl(url1, mVideoNameW, mVideoNameC, mVideoHistoryInfo.getVideoId(), mVideoSettingInfo.getQuality(), lastWatchTime * 1000, Integer.parseInt(videoIndexNumber), mViewType, preview_time, ProductIds, isVideoAllow);
                                        normalVideoPlayerController.startVideo();
                                    }else if (playerType==1){
                                        normalPlayerController.changeUrl(url1, mVideoNameW, mVideoNameC, mVideoHistoryInfo.getVideoId(), mVideoSettingInfo.getQuality(), lastWatchTime * 1000, Integer.parseInt(videoIndexNumber), mViewType, preview_time, ProductIds, isVideoAllow);
                                        normalPlayerController.startVideo();
                                    }

                                } else {
                                    if (playerType==0){
                                        normalVideoPlayerController.setUp(url1, mVideoNameW, mVideoNameC, mVideoHistoryInfo.getVideoId(), mVideoSettingInfo.getQuality(), Integer.parseInt(videoIndexNumber), mViewType, 2, preview_time, ProductIds, isVideoAllow);
                                        normalVideoPlayerController.startVideo();
                                    }else if (playerType==1){
                                        normalPlayerController.setUp(url1, mVideoNameW, mVideoNameC, mVideoHistoryInfo.getVideoId(), mVideoSettingInfo.getQuality(), Integer.parseInt(videoIndexNumber), mViewType, 2, preview_time, ProductIds, isVideoAllow);
                                        normalPlayerController.startVideo();
                                    }
                                }
                            } else {
                                SelfToast.getInstance(getApplicationContext()).showToast(R.string.play_video_failed_w, R.string.play_video_failed_c);
                            }

                        }
                    } catch (Exception e) {
                        // Any parsing or number-format error, including a non-numeric episode
                        // index, ends in the same failure toast.
                        e.printStackTrace();
                        SelfToast.getInstance(getApplicationContext()).showToast(R.string.play_video_failed_w, R.string.play_video_failed_c);
                    }
                }


            });
    }

    private void showLoginDialog() {
        // Returns early while the previous dialog is still showing, so repeated blocked responses
        // do not stack dialogs.
        if (dialog1 != null && dialog1.isShowing()) {
            return;
        }
        dialog1 = new LoginDialog(PlayVideoActivity.this, true);
        // VideoClickBack finishes the activity; the other callbacks do nothing here.
        dialog1.setOnConfirmClickListener(new OnConfirmClickListener() {


            @Override
            public void onClick(int id) {

            }

            @Override
            public void VideoClickBack() {
               finish();
            }

            @Override
            public void LoginRefresh(String msg, String userid) {

            }

            @Override
            public void onClickdetype(String url) {

            }
        });
    }

    /**
     * 更新订购状态和播放连接
     */
    public void Update() {
        is_first_into=false;
            if (this.mVideoHistoryInfo == null || this.mVideoHistoryInfo.getVideoId() == null || this.mVideoHistoryInfo.getVideoId().equals("")) {
                this.mVideoHistoryInfo = new VideoHistoryInfo(this.mVideoId, this.mVideoNameW, this.mVideoNameC, mVideoIndexNumber, this.mPageType, 0);
                this.mDataBaseManage.addVideoHistory(this.mVideoHistoryInfo);
            }
            loadData(mVideoId,mVideoType,  mVideoIndexNumber);

    }

    /**
     * 清晰度对应的显示文字
     */
    private String getQualityText(String quality, boolean is_C) {
        String content = "";
        if (is_C) {
            switch (quality) {
                case "4k":
                    content = this.getString(R.string.video_quality_4k_c);
                    break;
                case "hd":
                    content = this.getString(R.string.video_quality_hd_c);
                    break;
                case "sd":
                    content = this.getString(R.string.video_quality_sd_c);
                    break;
                case "std":
                    content = this.getString(R.string.video_quality_std_c);
                    break;
                case "low":
                    content = this.getString(R.string.video_quality_low_c);
                    break;
                default:
                    break;
            }
        } else {
            switch (quality) {
                case "4k":
                    content = this.getString(R.string.video_quality_4k_w);
                    break;
                case "hd":
                    content = this.getString(R.string.video_quality_hd_w);
                    break;
                case "sd":
                    content = this.getString(R.string.video_quality_sd_w);
                    break;
                case "std":
                    content = this.getString(R.string.video_quality_std_w);
                    break;
                case "low":
                    content = this.getString(R.string.video_quality_low_w);
                    break;
                default:
                    break;
            }
        }
        return content;
    }

    /**
     * Stores the report map under this page name for later sending. The category id is fixed at
     * "1000", and mVideoSettingInfo must already be set, which loadData does first.
     */
    public void upLoadPageData(){
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("allIndexCount", indexCount); //所有的集数(总集数)
        hashMap.put("videoId", mVideoId);  //视频id
        hashMap.put("video_assets_id", mediaAssetsId);
        hashMap.put("videoName", mVideoNameW);  //视频名字
        hashMap.put("video_category_id", "1000");  //视频栏目id
        hashMap.put("videoType", mVideoType);  //视频类型
        hashMap.put("curIndex", mVideoIndexNumber);  //当前第几集
        hashMap.put("page_id", "PlayVideoActivity");  //本页面名字
        hashMap.put("fromPageId", SharedData.getInstance(null).getFromPageId());  //从哪个页面传过来
        hashMap.put("mediaType", mViewType);
        hashMap.put("videoResolution", mVideoSettingInfo.getQuality());//视频播放设置的分辨率
        ReportBigDataUtils.putPageExtDataMap("PlayVideoActivity", hashMap);
    }


    @Override
    public void onResume() {
        super.onResume();
        ReportBigDataUtils.onPageStart("PlayVideoActivity", new HashMap<>());
        MobclickAgent.onResume(this);
        JZMediaManager.start();
        if(!SharedData.getPageBack().equals("") && SharedData.getPageBack() != null){
            is_first_into=false;
            Update();
            SharedData.setPageBack("");
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd("PlayVideoActivity", new HashMap<>());
        Log.i("KoznakPlayer","onPause---dur="+ JZMediaManager.getDuration() +"\ncur="+ JZMediaManager.getCurrentPosition());
        // The episode number is read back from the stored row so that later reloads resume the
        // saved episode. A controller type other than 0 or 1 leaves history null when no row
        // exists and throws here.
        if (isVideoAllow) {
            VideoHistoryInfo history = mDataBaseManage.getVideoHistory(mVideoId);
            if (history == null) {
                if (playerType==0){
                    // With no stored row, a new record is built from the current episode and the
                    // visible controller's position, then written below.
                    history = new VideoHistoryInfo(mVideoId, mVideoNameW, mVideoNameC, mVideoIndexNumber, mPageType,  normalVideoPlayerController.getLastWatchTime());

                }else if (playerType==1){
                    history = new VideoHistoryInfo(mVideoId, mVideoNameW, mVideoNameC, mVideoIndexNumber, mPageType,  normalPlayerController.getLastWatchTime());
                }


            } else {
                if (playerType==0){
                    // Only the first controller has getallTime called before its position is read.
                    normalVideoPlayerController.getallTime();
                    history.setLastWatchTime( normalVideoPlayerController.getLastWatchTime());
                }else if (playerType==1){
                    history.setLastWatchTime( normalPlayerController.getLastWatchTime());
                }

            }
            mVideoIndexNumber = history.getVideoIndexNumber();
            mDataBaseManage.updateVideoHistoryInfo(history);
        }
    }

    @Override
    protected void onStop() {
        // Stops the first controller and releases library playback, then, while playback is
        // allowed, reports "stop" and sends the saved row to the server. Each controller and
        // library call is wrapped so an exception does not block the steps after it.
        super.onStop();
        Log.i("Msg","onStop()");
        Log.i("KoznakPlayer","onStop---dur="+ JZMediaManager.getDuration() +"\ncur="+ JZMediaManager.getCurrentPosition());

        // Flags the personal page to refresh, since this page may have changed the stored history.
        PersonalFragment.setNeedRefresh(true);

        try {
            normalVideoPlayerController.onStop();
        } catch (Exception e) {
        }


        try {
            JZMediaManager.pause();

            Jzvd.releaseAllVideos();
        } catch (Exception e) {
        }
        if (isVideoAllow) {
            VideoHistoryInfo history = mDataBaseManage.getVideoHistory(mVideoId);
            if (playerType==0){
                normalVideoPlayerController.uploadPlayData("stop");
            }else if (playerType==1){
                normalPlayerController.uploadPlayData("stop");
            }

            if (history != null) {
                // Uses the row saved in onPause; with no row, nothing is sent to the server.
                addToHistory(history.getVideoId(), mVideoType, String.valueOf(history.getVideoIndexNumber()), history.getLastWatchTime());
            }

        }
        // Dismissed so the window does not outlive the stopped page.
        if (null != buyVideoWindow) {
            buyVideoWindow.dismiss();
        }
        // A zero trial time resets first-entry behavior for the next start; a nonzero one keeps
        // later blocked responses on the direct purchase path.
        if (SharedData.getTryseeTime() == 0) {
            is_first_into = true;
        } else {
            is_first_into = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedData.setPageBack("");
        is_first_into = true;
        SharedData.setTryseeTime(0);
        try {
            normalVideoPlayerController.onDestroy();
        } catch (Exception e) {
        }
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
        }
        if (null != buyVideoWindow) {
            buyVideoWindow.dismiss();
        }
    }


}
