/*
 * Drives a remote-controlled video player on top of the Jzvd base view. It inflates its own
 * control layout and shows a spinning loader with live network speed while the player prepares or
 * buffers. D-pad keys become seeks, pause and resume, episode and settings popups and a back
 * popup. For a video that is not allowed, or a user who is not logged in, setUp and changeUrl hide
 * the controls, show a preview banner and start update_thread, which counts try_see_fiveMinutes
 * down once a second on handler and at zero pauses and opens the login dialog or the purchase
 * window. A remaining preview time kept in SharedData becomes a resume position, and the login and
 * purchase callbacks write it back, while the episode index, view type, activity and quality
 * setters should be called before setUp, changeUrl or the popups read them.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.OnConfirmClickListener;
import com.veldadex.kznktv.interfaces.VideoBackInterface;
import com.veldadex.kznktv.model.VideoHistoryInfo;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.model.VideoSettingInfo;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.PlayUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.statistics.StatisticsPlayModel;
import com.veldadex.kznktv.utils.NetSpeed;
import com.veldadex.kznktv.utils.NetSpeedTimer;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NormalPlayerController extends Jzvd {
    private ImageView imgControl;
    private ImageView imgProgressBar;
    // 上下集选择
    private TextView tvVideoIndex;

    private DoubleTextView tvVideoName;
    private View viewProgressBar;
    private View viewSeekBar;

    private NetSpeedTimer netSpeedTimer;
    private TextView tvNetSpeed;
    /**
     * Static, so every init replaces it for all instances; its dispatchMessage writes msg.obj as
     * text into tvNetSpeed of the instance that created it, and that instance's NetSpeedTimer
     * posts to it.
     */
    private static Handler netSpeedHandler;
    private LinearLayout layoutSetting;
    private PlayVideoActivity mPlayVideoActivity;
    private VideoBackPopWindow backPopWindow;
    private VideoPlaySettingPopWindow settingPopWindow;

    /**
     * True while a left or right key is auto-repeating; it keeps the buffering spinner off during
     * repeated seeks and is cleared on key release.
     */
    private Boolean isLongPress = false;
    private VideoSettingInfo mVideoSettingInfo;
    private String mViewType = "";
    private String mMediaAssetsId = "";
    private String mCategoryId = "";

    private VideoIndex mVideoIndex;
    private VideoHistoryInfo mVideoHistoryInfo;
    /**
     * False from onStatePreparing until onPrepared; seek and pause keys do nothing until it is
     * true, and clickBack pauses only when it is true.
     */
    private  Boolean isPrepared  =false ;
    /**
     * Set after each key-driven seekTo and cleared in onSeekComplete; when a long press is
     * released during playback, a seek still pending brings up the spinner.
     */
    private  Boolean isSeeking  = false;
    private List<Map<String, String> > mQualityList;
    private Context context;
    private BigDataClickModel bigDataClickModel;

 /**
  * Preview seconds left; starts at 300, is replaced by the source's preview_time or the stored
  * try-see time in setUp and changeUrl, and update_thread takes one off per second.
  */
 int  try_see_fiveMinutes = 300;
 private  LinearLayout  player_5time;
  private  DoubleTextView  player_5time_toptext;
  private  TextView  player_5time_cntext;
  private  URTextView player_5time_urtext;
  private  LinearLayout  player_5time_login;
    /**
     * Comes from the data source's isVideo flag or the changeUrl argument; together with a
     * non-empty user id it unlocks seeking, the episode and settings popups and playback without a
     * countdown.
     */
    private boolean isVideoAllow;
    private String  productId;
   /**
    * Passed unchanged to the LoginDialog constructor.
    */
   private boolean player = true;
    /**
     * Read by the purchase-window back callback to choose between the back popup and resuming
     * playback.
     */
    private   boolean halfway = false;
   /**
    * Preview length of the current source; LoginRefresh stores it as the full preview when the
    * countdown had reached 0.
    */
   private  int preview_time;
    /**
     * Seconds to seek to when a try-see time is stored; setUp shows how it is derived.
     */
    private   int  seeToTime;
    private OnConfirmClickListener onConfirmClickListener;
    private VideoBackInterface videoBackInterface;
    /**
     * Rebuilt on each completion with the index of the episode that ended.
     */
    VideoPlayNextPopWindow      videoPlayNextPopWindow;

    /**
     * Keeps the context for toasts, popups, dialogs and the spinner animation.
     */
    public NormalPlayerController(Context context) {
        super(context);
        this.context = context;
    }

  public NormalPlayerController(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  @Override
    public int getLayoutId() {
        return R.layout.controller_player_normal;
    }

    @Override
    public void init(Context context) {
        // One click model is reused by the Up/Down and Menu handlers, which overwrite its event
        // fields before each report.
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("PlayVideoActivity");
        mVideoSettingInfo = SharedData.getVideoSettingInfo();
        // Inflates straight into this view, so the findViewById calls below resolve inside the
        // controller's own layout.
        View.inflate(context, getLayoutId(), this);
        imgControl = findViewById(R.id.img_control);
        imgProgressBar = findViewById(R.id.img_loading);
        tvVideoName = findViewById(R.id.tv_video_name);
        // These are inherited fields, so the base class's time labels, seek bar and containers
        // point at views of this layout.
        currentTimeTextView = findViewById(R.id.tv_now_time);
        totalTimeTextView = findViewById(R.id.tv_all_time);
        viewProgressBar = findViewById(R.id.ll_loading);
        progressBar = findViewById(R.id.seekbar);
        topContainer = findViewById(R.id.ll_top);
        bottomContainer = findViewById(R.id.ll_bottom);
        textureViewContainer = findViewById(R.id.surface_container);
        tvNetSpeed = findViewById(R.id.tv_net_speed);
        viewSeekBar = findViewById(R.id.ll_seek_bar);
        tvVideoIndex = findViewById(R.id.tv_video_index);
        player_5time = findViewById(R.id.player_5time);
                player_5time_toptext = findViewById(R.id.player_5time_toptext);
        player_5time_cntext = findViewById(R.id.player_5time_text);
        player_5time_urtext = findViewById(R.id.player_5time_urtext);
                player_5time_login = findViewById(R.id.player_5time_login);


        // Screen size and audio manager are inherited fields too, filled from the display metrics
        // and the system audio service.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // Handler bound to the calling thread's looper; each message's obj becomes the speed text.
        netSpeedHandler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                tvNetSpeed.setText(msg.obj.toString());
            }
        };
        // No start delay and a 1000 ms period; the timer runs only between startProgress and
        // stopProgress.
        netSpeedTimer = new NetSpeedTimer(context,new NetSpeed(),netSpeedHandler)
                .setDelayTime(0)
                .setHanderWhat(0)
                .setPeriodTime(1000);
        // Menu layout; hidden with the other bars by the preview banner and by
        // showControlView(false).
        layoutSetting = findViewById(R.id.layout_menu_setting);
    }

  /**
   * 开始播放
   */
  @Override
  public void onStatePreparing() {
    // Hides the pause icon, shows the spinner and clears isPrepared so keys cannot seek into a
    // player that is not ready.
    super.onStatePreparing();
    imgControl.setVisibility(View.GONE);
    startProgress();
    Log.i("KoznakPlayer", "preparing seek");
    isPrepared  = false;
  }

  /**
   * prepare 完成
   */
  @Override
  public void onPrepared() {
    super.onPrepared();
    Log.i("KoznakPlayer", "super.onPrepared()");
    // stopProgress also applies the access policy here: it starts playback for an allowed video or
    // pauses a resumed preview.
    stopProgress();
    // Control bars hide after 2 s unless a key arrives first.
    startDismissControlViewTimer();
        // Reports a "play" event, then opens the key handlers by setting isPrepared.
        uploadPlayData("play");
        isPrepared  = true;
  }

    @Override
    public void onStateError() {
        super.onStateError();
        // Base error handling runs first, then the two-line failure toast is shown.
        SelfToast.getInstance(context).showToast(R.string.play_video_failed_w, R.string.play_video_failed_c);
    }

    @Override
  public void onInfo(int what, int extra) {
    // 701 and 702 are the Android MediaPlayer buffering start and end codes; both are still passed
    // to super after handling.
    switch (what) {
      case 701: // MEDIA_INFO_BUFFERING_START
        // During a long press each repeat seeks and so buffers; skipping the spinner here keeps it
        // from flashing on every repeat.
        if (!isLongPress) {
          Log.i("KoznakPlayer", "MEDIA_INFO_BUFFERING_START");
          startProgress();
        }
        break;
      case 702: // MEDIA_INFO_BUFFERING_END
          Log.i("KoznakPlayer", "MEDIA_INFO_BUFFERING_END");
        // stopProgress may also start or pause playback.
        stopProgress();
        break;
    }
    super.onInfo(what, extra);
  }

  @Override
  public void onSeekComplete() {
    Log.i("KoznakPlayer", "seek complete");
    // stopProgress starts an allowed video again, so a seek made while paused ends with playback
    // running.
    stopProgress();
    isSeeking  =false;
  }

    @Override
    public void onAutoCompletion() {
        // At the end of an episode all players are released and the next-episode popup is shown.
        // The popup is made anew with the episode index of the episode that ended.
        JZMediaManager.pause();
        releaseAllVideos();
        videoPlayNextPopWindow = new VideoPlayNextPopWindow(mPlayVideoActivity,mVideoIndex,mVideoHistoryInfo,jzDataSource.videoIndex);
        videoPlayNextPopWindow.show();
        // The pause icon is hidden while the next-episode popup is up.
        imgControl.setVisibility(View.GONE);
    }




    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
    this.preview_time = jzDataSource.preview_time;

    // A source preview length replaces the countdown start; 0 leaves the countdown as it was, 300
    // at first.
    if(jzDataSource.preview_time != 0) {
      try_see_fiveMinutes = jzDataSource.preview_time;
    }
    // Worked example: preview_time 600 and a stored try-see time of 240 give a countdown of 240
    // and seeToTime 600 − 240 = 360, so playback resumes at 360 s with 240 s of preview left. A
    // stored time equal to the preview length seeks to that same value. With nothing stored,
    // seeToTime keeps its earlier value.
    if(SharedData.getTryseeTime() != 0) {
      try_see_fiveMinutes = (int) SharedData.getTryseeTime();
      if (jzDataSource.preview_time != 0) {
        if((int)SharedData.getTryseeTime() == jzDataSource.preview_time) {
          seeToTime = (int) SharedData.getTryseeTime();
        } else {
          seeToTime = jzDataSource.preview_time - (int) SharedData.getTryseeTime();
        }

      } else {
                // Without a source preview length the preview is taken as 300 s, so a stored 120
                // gives seeToTime 180.
                if((int)SharedData.getTryseeTime() == 300) {
          seeToTime = (int) SharedData.getTryseeTime();
                }else {
                    seeToTime = 300 - (int) SharedData.getTryseeTime();

                }

      }
    }
        // productId is kept for the purchase window opened when the countdown ends or Enter is
        // pressed.
        productId = jzDataSource.productId;
    isVideoAllow = jzDataSource.isVideo;
        tvVideoName.setURText(jzDataSource.urTitle);
        // Four cases follow: an allowed video with or without login, and a video that is not
        // allowed with preview_time 0 or not; every case but allowed-and-logged-in hides the bars
        // and shows the preview banner.
        if (isVideoAllow) {
      // Allowed but logged out: the banner asks for login and the countdown restarts 1 s from now;
      // removing first keeps a single pending tick.
      if (SharedData.getUserId().isEmpty()) {
        player_5time.setVisibility(VISIBLE);
        player_5time_login.setVisibility(VISIBLE);
        topContainer.setVisibility(GONE);
        layoutSetting.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
                player_5time_toptext.setURText(R.string.ur_player_5time);
                player_5time_toptext.setCNText(R.string.cn_player_5time);
                player_5time_cntext.setText(R.string.cn_player_login);
                player_5time_urtext.setText(R.string.ur_player_login);
         handler.removeCallbacks(update_thread);
                handler.postDelayed(update_thread, 1000);
        // The episode label appears only for lists with more than one entry: view type "1" shows
        // the entry name at videoIndex, any other type formats ur_player_series with videoIndex +
        // 1, so index 0 shows 1. Any exception from a null index object or an out-of-range
        // position is swallowed and leaves the label as it was.
        try{
          VideoIndex videoIndex = mVideoIndex;
          if(videoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
            if (mViewType  != null  && !TextUtils.isEmpty(mViewType)  &&  mViewType.equals("1")){
              tvVideoIndex.setText(videoIndex.getIl().getI().getIndex_list().getIndex().get(jzDataSource.videoIndex).getName());
            }else  {
              String str = String.format(getResources().getString(R.string.ur_player_series), jzDataSource.videoIndex + 1);
              tvVideoIndex.setText(str);
            }
          }
        }catch (Exception e){

        }
        if (SharedData.getTryseeTime() != 0){
          // Seeks to the resume point in milliseconds, e.g. seeToTime 360 gives 360000.
          JZMediaManager.seekTo(seeToTime * 1000);
        }
      } else {
        // Allowed and logged in: the banner is hidden, the bars are shown and the countdown is
        // stopped, so playback has no time limit.
        player_5time.setVisibility(GONE);
        player_5time_login.setVisibility(GONE);
        topContainer.setVisibility(VISIBLE);
        layoutSetting.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        handler.removeCallbacks(update_thread);
        try{
          VideoIndex videoIndex = mVideoIndex;
          if(videoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
            if (mViewType  != null  && !TextUtils.isEmpty(mViewType)  &&  mViewType.equals("1")){
              tvVideoIndex.setText(videoIndex.getIl().getI().getIndex_list().getIndex().get(jzDataSource.videoIndex).getName());
            }else  {
              String str = String.format(getResources().getString(R.string.ur_player_series), jzDataSource.videoIndex + 1);
              tvVideoIndex.setText(str);
            }
          }
        }catch (Exception e){

        }
      }
            // This seek applies after both allowed branches.
            if (SharedData.getTryseeTime() != 0) {
                JZMediaManager.seekTo(seeToTime * 1000);
            }
        }
    else {
        // Not allowed and no source preview length: login text when logged out, VIP purchase text
        // when logged in; the countdown restarts either way.
        if(jzDataSource.preview_time == 0) {
          if (SharedData.getUserId().isEmpty()) {
            player_5time.setVisibility(VISIBLE);
            player_5time_login.setVisibility(VISIBLE);
            player_5time_toptext.setURText(R.string.ur_player_5time);
            player_5time_toptext.setCNText(R.string.cn_player_5time);
            player_5time_cntext.setText(R.string.cn_player_login);
            player_5time_urtext.setText(R.string.ur_player_login);
          } else {
            {

              player_5time.setVisibility(VISIBLE);
              player_5time_login.setVisibility(VISIBLE);
              player_5time_toptext.setURText( R.string.ur_player_5timeVip);
              player_5time_toptext.setCNText(R.string.cn_player_5timeVip);
              player_5time_cntext.setText(R.string.cn_player_payVip);
              player_5time_urtext.setText(R.string.ur_player_payVip);
            }

          }
          topContainer.setVisibility(GONE);
          layoutSetting.setVisibility(GONE);
          bottomContainer.setVisibility(GONE);
                    handler.removeCallbacks(update_thread);
                    handler.postDelayed(update_thread, 1000);
          try{
            VideoIndex videoIndex = mVideoIndex;
            if(videoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
              if (mViewType  != null  && !TextUtils.isEmpty(mViewType)  &&  mViewType.equals("1")){
                tvVideoIndex.setText(videoIndex.getIl().getI().getIndex_list().getIndex().get(jzDataSource.videoIndex).getName());
              }else  {
                String str = String.format(getResources().getString(R.string.ur_player_series), jzDataSource.videoIndex + 1);
                tvVideoIndex.setText(str);
              }
            }
          }catch (Exception e){

          }
          if (SharedData.getTryseeTime() != 0){
            JZMediaManager.seekTo(seeToTime * 1000);


          }

        } else {

          // Not allowed with a preview length: the same banner choice, with the countdown started
          // from the preview length or the stored time.
          if (SharedData.getUserId().isEmpty()) {
            player_5time.setVisibility(VISIBLE);
            player_5time_login.setVisibility(VISIBLE);
            player_5time_toptext.setURText(R.string.ur_player_5time);
            player_5time_toptext.setCNText(R.string.cn_player_5time);
            player_5time_cntext.setText(R.string.cn_player_login);
            player_5time_urtext.setText(R.string.ur_player_login);
          } else {
            {
              player_5time.setVisibility(VISIBLE);
              player_5time_login.setVisibility(VISIBLE);
              player_5time_toptext.setURText(R.string.ur_player_5timeVip);
              player_5time_toptext.setCNText(R.string.cn_player_5timeVip);
              player_5time_cntext.setText(R.string.cn_player_payVip);
              player_5time_urtext.setText(R.string.ur_player_payVip);
            }

          }

          topContainer.setVisibility(GONE);
          layoutSetting.setVisibility(GONE);
          bottomContainer.setVisibility(GONE);
                    handler.postDelayed(update_thread, 1000);
          try{
            VideoIndex videoIndex = mVideoIndex;
            if(videoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
              if (mViewType  != null  && !TextUtils.isEmpty(mViewType)  &&  mViewType.equals("1")){
                tvVideoIndex.setText(videoIndex.getIl().getI().getIndex_list().getIndex().get(jzDataSource.videoIndex).getName());
              }else  {
                String str = String.format(getResources().getString(R.string.ur_player_series), jzDataSource.videoIndex + 1);
                tvVideoIndex.setText(str);
              }
            }
          }catch (Exception e){

          }
          if (SharedData.getTryseeTime() != 0){
            JZMediaManager.seekTo(seeToTime * 1000);


          }

        }
        }
        // Base setup runs only after the banner, countdown and seek have been arranged.
        super.setUp(jzDataSource, screen);
    }

  @Override
  public void changeUrl(String url, String title, String videoId, String viewType, String videoResolution,
      long position, int videoIndex, String categoryId, int preview_time,String productId,boolean isVideoAllow) {
    // Same countdown rules as setUp, except that seeToTime is derived from
    // jzDataSource.preview_time as it stands on entry, before super.changeUrl runs, while the
    // countdown start uses the preview_time argument.
    this.preview_time = preview_time;

    if(preview_time != 0) {
      try_see_fiveMinutes = preview_time;
    }

    if(SharedData.getTryseeTime() != 0) {
            Log.i("Msg","历史记录不为0："+SharedData.getTryseeTime());
      try_see_fiveMinutes = (int) SharedData.getTryseeTime();
      if (jzDataSource.preview_time != 0) {
        if((int)SharedData.getTryseeTime() == jzDataSource.preview_time) {
          seeToTime = (int) SharedData.getTryseeTime();
        } else {
          seeToTime = jzDataSource.preview_time - (int) SharedData.getTryseeTime();
        }

      } else {

        if((int)SharedData.getTryseeTime() == 300) {
          seeToTime = (int) SharedData.getTryseeTime();
        }else {
          seeToTime = 300 - (int) SharedData.getTryseeTime();

        }

      }
    }

    this.productId = productId;
    this.isVideoAllow = isVideoAllow;
    if (isVideoAllow){
      if (SharedData.getUserId().isEmpty()) {
        player_5time.setVisibility(VISIBLE);
        player_5time_login.setVisibility(VISIBLE);
        topContainer.setVisibility(GONE);
        layoutSetting.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
                player_5time_toptext.setURText(R.string.ur_player_5time);
                player_5time_toptext.setCNText(R.string.cn_player_5time);
                player_5time_cntext.setText(R.string.cn_player_login);
                player_5time_urtext.setText(R.string.ur_player_login);
        try{
          if(mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
            if (mViewType  != null  && !TextUtils.isEmpty(mViewType)  &&  mViewType.equals("1")){
              tvVideoIndex.setText(mVideoIndex.getIl().getI().getIndex_list().getIndex().get(videoIndex).getName());
            }else  {
              String str = String.format(getResources().getString(R.string.ur_player_series), videoIndex + 1);
              tvVideoIndex.setText(str);
            }
          }
        }catch (Exception e){

        }
        // cs is the start position in ms handed to the base class instead of the caller's
        // position: seeToTime × 1000 when a try-see time is stored, else 0, and only in that
        // second case is the countdown restarted here.
        long cs = 0;
                if (SharedData.getTryseeTime() != 0){
          cs = seeToTime * 1000;
                } else {

          handler.removeCallbacks(update_thread);
                    handler.postDelayed(update_thread, 1000);
        }
        super.changeUrl(url, title, videoId, viewType, videoResolution, cs,videoIndex, categoryId,preview_time, productId,isVideoAllow);

      } else {
        // Allowed and logged in: full controls, countdown stopped and the caller's position kept.
        player_5time.setVisibility(GONE);
        player_5time_login.setVisibility(GONE);
        topContainer.setVisibility(VISIBLE);
        layoutSetting.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        handler.removeCallbacks(update_thread);
        try{
          if(mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
            if (mViewType  != null  && !TextUtils.isEmpty(mViewType)  &&  mViewType.equals("1")){
              tvVideoIndex.setText(mVideoIndex.getIl().getI().getIndex_list().getIndex().get(videoIndex).getName());
            }else  {
              String str = String.format(getResources().getString(R.string.ur_player_series), videoIndex + 1);
              tvVideoIndex.setText(str);
            }
          }
        }catch (Exception e){

        }
        if (SharedData.getTryseeTime() != 0){
          JZMediaManager.seekTo(seeToTime * 1000);


        }
        super.changeUrl(url, title, videoId, viewType, videoResolution, position,videoIndex, categoryId,preview_time, productId,isVideoAllow);
      }
    } else{
      // Not allowed and no preview length: banner with login or VIP text, then label and start
      // position as in the logged-out branch above.
      if(preview_time == 0) {
        if (SharedData.getUserId().isEmpty()) {
          player_5time.setVisibility(VISIBLE);
          player_5time_login.setVisibility(VISIBLE);
          player_5time_toptext.setURText(R.string.ur_player_5time);
          player_5time_toptext.setCNText(R.string.cn_player_5time);
          player_5time_cntext.setText(R.string.cn_player_login);
          player_5time_urtext.setText(R.string.ur_player_login);

        } else {
          {

            player_5time.setVisibility(VISIBLE);
            player_5time_login.setVisibility(VISIBLE);
            player_5time_toptext.setURText( R.string.ur_player_5timeVip);
            player_5time_toptext.setCNText(R.string.cn_player_5timeVip);
            player_5time_cntext.setText(R.string.cn_player_payVip);
            player_5time_urtext.setText(R.string.ur_player_payVip);
          }

        }

        topContainer.setVisibility(GONE);
        layoutSetting.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        try{
          if(mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
            if (mViewType  != null  && !TextUtils.isEmpty(mViewType)  &&  mViewType.equals("1")){
              tvVideoIndex.setText(mVideoIndex.getIl().getI().getIndex_list().getIndex().get(videoIndex).getName());
            }else  {
              String str = String.format(getResources().getString(R.string.ur_player_series), videoIndex + 1);
              tvVideoIndex.setText(str);
            }
          }
        }catch (Exception e){

        }
        long cs = 0;
        if (SharedData.getTryseeTime() != 0){
          cs = seeToTime * 1000;
        } else {
          handler.removeCallbacks(update_thread);
                    handler.postDelayed(update_thread, 1000);

        }
        super.changeUrl(url, title, videoId, viewType, videoResolution, cs,videoIndex, categoryId,preview_time, productId,isVideoAllow);
      }
    }
    // Reports a "stop" event once the switch has been handed to the base class.
    uploadPlayData("stop");
  }

    /**
     * Shows the pause icon and, once prepared, pauses and stops the countdown before the back
     * popup opens; a popup already on screen is left as it is. halfway is true when this is
     * reached from the login dialog that the expired countdown opened.
     */
    private void clickBack(boolean halfway) {
        imgControl.setVisibility(View.VISIBLE);
        imgControl.setImageResource(R.drawable.live_pause_b);
    if(isPrepared){
      JZMediaManager.pause();
            handler.removeCallbacks(update_thread);
    }
        if (backPopWindow != null && backPopWindow.isShowing()) {
            return ;
        }
        backPopWindow = new VideoBackPopWindow(context, mPlayVideoActivity, mMediaAssetsId,mCategoryId, halfway);
        if(jzDataSource != null) {
            if (jzDataSource.videoId != null) {
                backPopWindow.setVideoId(jzDataSource.videoId);
            }
            if (jzDataSource.urTitle != null) {
                backPopWindow.setTitle(jzDataSource.urTitle);
            }
        }
        // Closing the popup resumes playback and restarts the countdown 1 s later, whether or not
        // the video is allowed.
        backPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imgControl.setVisibility(View.GONE);
        JZMediaManager.start();
                handler.removeCallbacks(update_thread);
        handler.postDelayed(update_thread, 1000);
            }
        });
        backPopWindow.show();
    }

  /**
   * 点击上、下：选集窗口
   */
    private void clickUpOrDown() {
        // Only an allowed video with a logged-in user gets the popup; view type "1" uses the
        // named-episode variant and anything else the numbered one, each built anew per press.
        if (isVideoAllow) {
            if (!SharedData.getUserId().isEmpty()) {
            if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                VideoPlayAnthologyPopWindow2 videoPlayAnthologyPopWindow2 = new VideoPlayAnthologyPopWindow2(context, mVideoIndex, mVideoHistoryInfo, mPlayVideoActivity);
                videoPlayAnthologyPopWindow2.show();

            } else {
                VideoPlayAnthologyPopWindow videoPlayAnthologyPopWindow = new VideoPlayAnthologyPopWindow(context, mVideoIndex, mVideoHistoryInfo, mPlayVideoActivity);
                videoPlayAnthologyPopWindow.show();

            }
            }
    }
        }


  /**
   * 清晰度、设置
   */
  private void clickSetting() {
      if (isVideoAllow){
          if (!SharedData.getUserId().isEmpty()) {

        // Built once and reused, so it keeps the index, activity and quality list held at the
        // first Menu press.
        if (settingPopWindow == null) {
          settingPopWindow = new VideoPlaySettingPopWindow(context, mVideoIndex, mPlayVideoActivity,mQualityList);
          settingPopWindow.show();
        } else {
          settingPopWindow.show();
        }
          }
      }

  }

  /**
   * 左右键长按不松手，会执行这个方法
   */
  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Called directly from dispatchKeyEvent on each left or right repeat; for an allowed video
        // and a logged-in user it switches the icon to rewind or fast-forward and shows the seek
        // bar, then passes the key to super.
        Log.i("key", "dispatch long press");
      if (isVideoAllow) {
        if (!SharedData.getUserId().isEmpty()) {
          if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i("key", "long press down");
            switch (keyCode) {
              case KeyEvent.KEYCODE_DPAD_LEFT:
                imgControl.setImageResource(R.drawable.live_back_b);
                imgControl.setVisibility(View.VISIBLE);
                viewSeekBar.setVisibility(View.VISIBLE);
                break;
              case KeyEvent.KEYCODE_DPAD_RIGHT:
                imgControl.setImageResource(R.drawable.live_speed_b);
                imgControl.setVisibility(View.VISIBLE);
                viewSeekBar.setVisibility(View.VISIBLE);
                break;
            }
          }
        }
      }

    return super.onKeyLongPress(keyCode, event);

  }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("KeyEvent", event.getKeyCode() + "");
        Log.i("KeyEvent", event.getAction() + "");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any key press stops the auto-hide timer and the matching release restarts it, so the
            // bars stay up while a key is held.
            cancelDismissControlViewTimer();
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
              if (isVideoAllow) {
                if (!SharedData.getUserId().isEmpty()) {
                  // The first press jumps back 5 s and starts tracking for a long press; each
                  // repeat jumps back a fiftieth of the duration, e.g. 3000000 ms / 50 = 60000 ms
                  // for a 50-minute video. Targets below 0 are clamped to 0.
                  if (isPrepared){
                    showControlView(true);
                    long cs = -5000 ;
                    if (event.getRepeatCount() == 0){
                      event.startTracking();
                      isLongPress = false ;
                      cs =  getCurrentPositionWhenPlaying() + cs;

                    }else{
                      isLongPress = true;
                      long longCS = getDuration()/50  ;
                      Log.i("d",longCS+"");
                      cs =  getCurrentPositionWhenPlaying() - longCS ;


                      Log.i("key", "long press");
                      onKeyLongPress(event.getKeyCode(),event);

                    }
                    if(cs <= 0L){
                      cs = 0L;
                    }

                    JZMediaManager.seekTo(cs);
                    isSeeking = true;
                  }
                }
              }


              break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
              // Up and Down are reported for every user, but the episode popup opens only for an
              // allowed video with a logged-in user.
              bigDataClickModel.setEventId("play5");
              bigDataClickModel.setEventType("eventPlay5");
              bigDataClickModel.setTargetId("");
              bigDataClickModel.setTargetName("");
              bigDataClickModel.setTargetType("confirm");
              bigDataClickModel.setClientTime((int) System.currentTimeMillis());
              ReportBigDataUtils.onClickEvent(bigDataClickModel);

                if (isVideoAllow) {
                  if (!SharedData.getUserId().isEmpty()) {
                    showControlView(true);
                    clickUpOrDown();
                  }
                }
              break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                  if (isVideoAllow) {
                   if (!SharedData.getUserId().isEmpty()) {

                      Log.i("KeyEvent", isPrepared + "");
                      Log.i("KeyEvent", getDuration() + "");
                      if (isPrepared){
                        showControlView(true);
                        // The first press jumps 5 s ahead; repeats jump a fixed 15 s, not a share
                        // of the duration. The target is clamped to the duration, so a repeat 10 s
                        // before the end lands on the end.
                        long cs = 5000 ;
                        if (event.getRepeatCount() == 0){
                          event.startTracking();
                          isLongPress = false ;
                          cs =  getCurrentPositionWhenPlaying() + cs;


                        }else{
                          isLongPress = true;
                          Log.i("KeyEvent", getDuration()/50+"");
                          cs =  getCurrentPositionWhenPlaying() + 15000;


                          Log.i("KeyEvent", "long press");
                            onKeyLongPress(event.getKeyCode(),event);

                        }
                        if(cs  >=  getDuration()){
                          cs = getDuration() ;
                        }

                        Log.e("KeyEvent", "time = " + cs);
                        JZMediaManager.seekTo(cs);
                        isSeeking = true;
                      }
                   }
                  }

                    break;
                case KeyEvent.KEYCODE_BACK:
                  // Back stops the countdown at once; clickBack also pauses when prepared.
                  handler.removeCallbacks(update_thread);
                    clickBack(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:

            // Enter toggles pause only for an allowed video with a logged-in user once prepared,
            // and pausing reports a "pause" event. Otherwise playback pauses, the countdown stops
            // and either the login dialog opens for a logged-out user or, for a logged-in user
            // without access, the purchase window.
            if (isVideoAllow && !SharedData.getUserId().isEmpty()) {
            if(isPrepared){
            showControlView(true);
            if (JZMediaManager.isPlaying()) {
          JZMediaManager.pause();
          imgControl.setImageResource(R.drawable.live_pause);
          imgControl.setVisibility(View.VISIBLE);
                  uploadPlayData("pause");
            } else {
          JZMediaManager.start();
          imgControl.setImageResource(R.drawable.live_pause_b);
          // Resuming plays a short pulse on the icon, which hides it when done.
          startScaleAnimation();
          imgControl.setVisibility(View.GONE);
            }
            }
            } else if (SharedData.getUserId().isEmpty()) {
                  JZMediaManager.pause();
                  handler.removeCallbacks(update_thread);
                  showLoginDialog(player,false);
            } else {
                  JZMediaManager.pause();
                  handler.removeCallbacks(update_thread);
                  buyVideoWindow(productId,false);
            }


          break;
                case KeyEvent.KEYCODE_MENU:
                    bigDataClickModel.setEventId("play1");
                    bigDataClickModel.setEventType("eventPlay1");
                    bigDataClickModel.setTargetId("");
                    bigDataClickModel.setTargetName("");
                    bigDataClickModel.setTargetType("confirm");
                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                    // clickSetting checks access itself, so the Menu report is sent for every
                    // user.
                    clickSetting();
                    break;

            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            startDismissControlViewTimer();
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
              // After a long press: when paused the pause icon is shown; when playing the icon is
              // hidden and the spinner appears if the last seek has not completed yet.
              if(isLongPress){
                Log.i("key", "long press up");
                isLongPress = false;
                if(!JZMediaManager.isPlaying()){
                  imgControl.setImageResource(R.drawable.live_pause);
                }else{
                  Log.i("seek","long seek up");
                  if(isSeeking == true){
                    startProgress();
                  }
                  imgControl.setVisibility(View.GONE);

                }

              }
            }
        }

        // Every key also goes on to the base class dispatch.
        return super.dispatchKeyEvent(event);


    }

  private void startScaleAnimation() {
    // Both scales run together for 200 ms around the icon centre with a shared interpolator, so
    // their factors multiply: at the interpolation midpoint 0.75 × 1.5 = 1.125, at the end 0.5 × 2
    // = 1, a short swell back to normal size.
    AnimationSet animationSet = new AnimationSet(true);

    ScaleAnimation scaleAnimation = new ScaleAnimation(1F, 0.5F, 1F, 0.5F,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
    scaleAnimation.setDuration(200);
    ScaleAnimation scaleAnimation2 = new ScaleAnimation(1F, 2F, 1F, 2F,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
    scaleAnimation2.setDuration(200);

    animationSet.addAnimation(scaleAnimation);
    animationSet.addAnimation(scaleAnimation2);

    imgControl.startAnimation(animationSet);

    animationSet.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        imgControl.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  /**
   * 缓冲布局显示，网速显示
   */
  private void startProgress() {
    Log.i("KoznakPlayer", "startProgress");
        // Shows the loader, spins it and starts writing the measured network speed into tvNetSpeed
        // once a second.
        viewProgressBar.setVisibility(View.VISIBLE);
        RotateAnimation rotate = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.roate);
        imgProgressBar.startAnimation(rotate);

        netSpeedTimer.startSpeedTimer();
    }

  /**
   * 缓冲布局隐藏，停止计算网速
   */
  private void stopProgress() {
    Log.i("KoznakPlayer", "stopProgress");
        viewProgressBar.setVisibility(View.GONE);
        netSpeedTimer.stopSpeedTimer();
        imgProgressBar.clearAnimation();

        // Also applies the access policy on each prepare, buffering end and seek completion: an
        // allowed video is started whatever its paused state; otherwise, when a try-see time is
        // stored, playback pauses, the countdown stops and the stored time is reset to 0, so this
        // pause happens once per stored value.
        if (isVideoAllow){
            JZMediaManager.start();
        } else if (SharedData.getTryseeTime() != 0){
            JZMediaManager.pause();
            handler.removeCallbacks(update_thread);
            SharedData.setTryseeTime(0);
        }

    }

    /**
     * Static, so one auto-hide timer exists across all instances; each start cancels the previous
     * timer and creates a new one, because a cancelled java.util.Timer cannot take new tasks.
     */
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;

    public class DismissControlViewTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread, so the hide is posted to the view's UI thread.
            NormalPlayerController.this.post(() -> showControlView(false));
        }
    }

      /**
       * true shows the top, seek and bottom bars and the menu; false hides the same four.
       */
      private void showControlView(Boolean isShow) {
        if (isShow) {
                topContainer.setVisibility(View.VISIBLE);
          viewSeekBar.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
                layoutSetting.setVisibility(View.VISIBLE);
        } else {
            topContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
                viewSeekBar.setVisibility(View.GONE);
                layoutSetting.setVisibility(View.GONE);
        }
    }

    protected DismissControlViewTimerTask mDismissControlViewTimerTask;
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
                DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 2000);
    }

    public void cancelDismissControlViewTimer() {
        // Both null checks let this run before the first start.
        if (DISMISS_CONTROL_VIEW_TIMER != null) {
            DISMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }
    }

    /**
     * The value "1" makes the episode label and popup use entry names instead of numbers.
     */
    public void setViewType(String viewType) {
      mViewType = viewType;
    }

    /**
     * Read by the episode label, the popups, the next-episode popup and the statistics count; in
     * setUp, changeUrl and uploadPlayData a null is caught and only skips the label or count.
     */
    public  void  setVideoIndex(VideoIndex videoIndex){
        mVideoIndex = videoIndex;
    }

    public void setVideoHistoryInfo(VideoHistoryInfo videoHistoryInfo){
        mVideoHistoryInfo = videoHistoryInfo;
    }

    public void setVideoQuality( List<Map<String, String>> qualityList){
        mQualityList = qualityList;
    }

    /**
     * Hosts the popups and the login dialog; buyVideoWindow and showLoginDialog return at once
     * while it is null, finishing or destroyed.
     */
    public void setPlayVideoActivity( PlayVideoActivity playVideoActivity){
        mPlayVideoActivity = playVideoActivity;
    }

    public void setMediaAssetsId(String mediaAssetsId){
        mMediaAssetsId = mediaAssetsId;
    }

    public void setCategoryId(String categoryId){
        mCategoryId = categoryId;
    }

    @Override
    public void onUploadData(String type, String message) {
        // "error" and any unknown type map to PLAY, "kadun" to PLAY_KADUN, before the message is
        // uploaded.
        ErrorUtils.ErrorType errorType;
        switch (type) {
            case "error":
                errorType = ErrorUtils.ErrorType.PLAY;
                break;
            case "kadun":
                errorType = ErrorUtils.ErrorType.PLAY_KADUN;
                break;
            default:
                errorType = ErrorUtils.ErrorType.PLAY;
                break;
        }
        ErrorUtils.getInstance().uploadErrorData(errorType, message);
    }

    public void uploadPlayData(String action) {
        // Action, video type "0" and playing time are set before the try; a null data source, URL
        // or index object, or an unparsable count, stops filling at that field while the finally
        // still uploads what was set. The all-episode count is read last, so a null index object
        // loses only that field.
        StatisticsPlayModel model = new StatisticsPlayModel();
        model.setAction(action);
        model.setVideoType("0");
        model.setPlayTimeSec(getPlayingTime());
        try {
            model.setMediaType(jzDataSource.viewType);
            model.setVideoResolution(jzDataSource.videoResolution);
            model.setCurIndex(jzDataSource.videoIndex);
            model.setVideoId(jzDataSource.videoId);
            model.setVideoName(jzDataSource.urTitle);
            model.setVideoUrl(JZMediaManager.getCurrentUrl().toString());
            model.setAllIndexCount(Integer.parseInt(mVideoIndex.getIl().getI().getIndex_list().getCount_num()));
        } catch (Exception e){
        } finally {
            PlayUtils.getInstance().uploadPlayData(model);
        }
    }

  /**
   * 购买窗口
   */
  private BuyVideoWindow buyVideoWindow ;
  boolean firstbuyVideoWindow = true;

  /**
   * Returns while the activity is null or closing. The window is made once and reused, so its
   * product id and firstTime come from the first call; it is shown, and its callbacks set again,
   * only when the given productId is non-empty.
   */
  private void buyVideoWindow(String productId,boolean  firstTime ) {
        if (mPlayVideoActivity == null || mPlayVideoActivity.isDestroyed() || mPlayVideoActivity.isFinishing()) {
          return;
        }
        if (buyVideoWindow == null) {
            buyVideoWindow = new BuyVideoWindow(context,productId,firstTime,false);
        }
        if (!TextUtils.isEmpty(productId)){
            buyVideoWindow.show();
            buyVideoWindow.setVideoBackInterface(new VideoBackInterface() {
                @Override
                public void BuyVideoWindow() {
                    // Back from the purchase window either opens the back popup or dismisses the
                    // window and resumes playback with the countdown 1 s later.
                    if(halfway){
                        clickBack(halfway);
                    }else {
                        buyVideoWindow.dismiss();
                        handler.removeCallbacks(update_thread);
                        handler.postDelayed(update_thread,1000);
                        JZMediaManager.start();
                    }

                }

                @Override
                public void BuytoOrder() {
                    // Stores the remaining preview seconds so a later setUp or changeUrl resumes
                    // the preview from there, then stops the countdown.
                    SharedData.setTryseeTime(try_see_fiveMinutes);
                    handler.removeCallbacks(update_thread);
                }

                @Override
                public void nofirst() {

                }
            });
        }

    }

  /**
   * No-argument Handler, bound to the looper of the thread that builds the view; it carries the
   * countdown ticks.
   */
  Handler handler = new Handler();
  Runnable update_thread = new Runnable() {
    public void run() {
      // Counts down before testing, so a start of 3 ticks 1, 2 and 3 s after the first post and
      // ends on the third; a start of 300 ends after about five minutes.
      try_see_fiveMinutes--;
      if (try_see_fiveMinutes > 0){
        Log.i("TAG","1111时间=="+try_see_fiveMinutes);
        handler.postDelayed(this, 1000);
      } else {
        // 到时间
            handler.removeCallbacks(update_thread);
            // At zero playback pauses, then a logged-out user gets the login dialog with halfway
            // true, so its back action opens the back popup, and a logged-in user gets the
            // purchase window with firstTime true.
            JZMediaManager.pause();
        if (SharedData.getUserId().isEmpty()){
          showLoginDialog(player,true);
        } else {
          firstbuyVideoWindow = true;
          buyVideoWindow(productId,true);
        }
        Message msg = new Message();
        msg.what = 1;
      }
    }
  };

  /**
   * Restarts playback and the countdown from the seconds left; try_see_fiveMinutes is not reset.
   */
  public void Resumeplay() {
     JZMediaManager.start();
     handler.removeCallbacks(update_thread);
     handler.postDelayed(update_thread, 1000);
  }

    /**
   * 登录提示窗口
   */
  private   LoginDialog dialog1;
  /**
   * Returns while the activity is null or closing, or while a dialog from an earlier call is still
   * showing; otherwise builds a new LoginDialog and sets its callbacks.
   */
  private void showLoginDialog(boolean  player, boolean  halfway  ) {
        if (mPlayVideoActivity == null || mPlayVideoActivity.isDestroyed() || mPlayVideoActivity.isFinishing()) {
            return;
        }
        if (dialog1 != null && dialog1.isShowing()){
            return;
        }

        dialog1 = new LoginDialog(mPlayVideoActivity ,player );
          dialog1.setOnConfirmClickListener(new OnConfirmClickListener() {
              @Override
              public void onClick(int clickType) {

              }

              @Override
              public void onClickdetype(String type) {

              }

              @Override
              public void LoginRefresh(String phoneNumber,String code) {
                  // After login the remaining preview seconds are stored for resuming, e.g. 90 s
                  // left stores 90; when the countdown had reached 0 the full length is stored
                  // instead, preview_time or 300 when that is 0. The activity then reloads through
                  // Update.
                  handler.removeCallbacks(update_thread);
                  if(try_see_fiveMinutes == 0) {
                    if(preview_time != 0) {
                      SharedData.setTryseeTime(preview_time);
                    }else {
                      SharedData.setTryseeTime(300);

                    }
                  }else {
                    SharedData.setTryseeTime(try_see_fiveMinutes);

                  }
                  mPlayVideoActivity.Update();
              }

              @Override
              public void VideoClickBack() {
                  // halfway here is the parameter: true when the expired countdown opened the
                  // dialog, which leads to the back popup; false dismisses the dialog and resumes
                  // playback with the countdown.
                  if(halfway){
                      clickBack(halfway);
                  }else {
                      dialog1.dismiss();
                      handler.removeCallbacks(update_thread);
                      handler.postDelayed(update_thread,1000);
                      JZMediaManager.start();
                  }

              }
          });

    }

  public void onStop() {

        // Speed timer and countdown are stopped and playback paused before every player is
        // released, so no countdown tick stays pending after the host stops.
        netSpeedTimer.stopSpeedTimer();
        handler.removeCallbacks(update_thread);
        JZMediaManager.pause();
        Jzvd.releaseAllVideos();

  }

}
