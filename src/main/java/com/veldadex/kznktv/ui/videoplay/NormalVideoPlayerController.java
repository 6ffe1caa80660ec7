/*
 * Hosts a VideoView inside a FrameLayout and drives it from remote-control key events, adding a
 * trial countdown that pauses the video and opens a login or purchase dialog when it reaches zero.
 * Callers set the episode index, quality list and activities, then call setUp or changeUrl with a
 * stream URL and access flags. Those methods choose which overlay panels to show, set the URI,
 * optionally seek, and show the loading indicator. The MediaPlayer prepared, info, error and
 * completion listeners then start and stop the progress, playing-time, stall and control-hiding
 * timers. State shared across these paths includes the trial counter, the trial time stored in
 * SharedData, isPrepared and isVideoAllow.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.OnConfirmClickListener;
import com.veldadex.kznktv.interfaces.VideoBackInterface;
import com.veldadex.kznktv.model.VideoHistoryInfo;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.model.VideoSettingInfo;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.selfview.MyVideoView;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.PlayUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.statistics.StatisticsPlayModel;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;
import com.veldadex.kznktv.utils.NetSpeed;
import com.veldadex.kznktv.utils.NetSpeedTimer;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer tasks run on java.util.Timer threads and post their work back to this view, so every view
 * and player call in them runs on the main thread. Key handling goes through dispatchKeyEvent. The
 * seek bar is handled through the SeekBar listener methods.
 */
public class NormalVideoPlayerController extends FrameLayout
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static final String TAG = "KoznakPlayer";
    /**
     * Metadata of the media being shown, replaced by each setUp or changeUrl call. Reporting, the
     * back popup, the next-episode popup and the start button all read it, so it is expected to be
     * set before playback events arrive.
     */
    public JZDataSource jzDataSource;
    private String mMediaAssetsId = "";
    private String mCategoryId = "";
    /**
     * Stays empty until a URL is set. The seek-bar release and the enter key test it to tell
     * whether any source has been loaded yet.
     */
    private String mVideoUrl = "";

    protected ProgressTimerTask mProgressTimerTask;
    protected Timer UPDATE_PROGRESS_TIMER;
    /**
     * Counts buffering-start events. The info listener resets it to 0 when it reaches 10.
     */
    protected int progressCount = 0;
    /**
     * Seconds counted by PlayingTimerTask while the video plays. It is reset to 0 in onPrepared
     * and sent as the play time in uploadPlayData.
     */
    protected int playTime = 0;
    /**
     * Trial length in seconds supplied by the caller. A value of 0 means the 300-second default in
     * try_see_fiveMinutes is used instead.
     */
    private int preview_time;
    private String productId;
    private String mViewType = "";
    /**
     * Position in milliseconds that startVideo seeks to after starting, used only when it is
     * greater than 0. Only changeUrl(JZDataSource, long) writes it.
     */
    public long seekToInAdvance = 0;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;
    /**
     * While true, onProgress leaves the seek bar position alone so that a periodic update does not
     * move the thumb under the user.
     */
    protected boolean mTouchingProgressBar;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer, bottomContainer;
    public SeekBar progressBar;
    private View viewProgressBar;
    private View viewSeekBar;
    public TextView currentTimeTextView, totalTimeTextView;

    private Context context;
    private MyVideoView videoView;
    /**
     * Set to true when a left or right D-pad key repeats. The key-up handler clears it and uses it
     * to tell a long-press seek from a single step.
     */
    private Boolean isLongPress = false;
    private VideoIndex mVideoIndex;
    private VideoHistoryInfo mVideoHistoryInfo;
    private List<Map<String, String>> mQualityList;
    private PlayVideoActivity mPlayVideoActivity;
    private VideoInfoActivity mVideoInfoActivity;
    private TextView tvVideoIndex;
    private DoubleTextView tvVideoName;
    /**
     * Becomes true in onPrepared. Key seeks, enter-key pause/resume and the pause in clickBack all
     * wait for it, so no seek or toggle reaches the player before it is prepared.
     */
    private Boolean isPrepared = false;
    /**
     * Set after any key-driven seek. On release of a long press, it makes the key-up handler show
     * the loading indicator again.
     */
    private Boolean isSeeking = false;
    VideoPlayNextPopWindow videoPlayNextPopWindow;
    private VideoPlaySettingPopWindow settingPopWindow;
    private VideoPlayAnthologyPopWindow videoPlayAnthologyPopWindow;
    private VideoPlayAnthologyPopWindow2 videoPlayAnthologyPopWindow2;
    private VideoBackPopWindow backPopWindow;
    private VideoBackInterface videoBackInterface;
    /**
     * Time of the last enter press that toggled playback. Key-down events arriving within 500 ms
     * of it skip the switch and go straight to the superclass.
     */
    private long systemTime = 0;
    private ImageView imgControl, imgProgressBar;
    private LinearLayout player_5time, player_5time_login, layoutSetting;
    private TextView player_5time_cntext;
    private DoubleTextView player_5time_toptext;
    private URTextView player_5time_urtext;
    private VideoSettingInfo mVideoSettingInfo;
    /**
     * True when the viewer may watch the whole video. When false, the controller runs in trial
     * mode: the normal controls are hidden and enter opens a login or purchase dialog.
     */
    private boolean isVideoAllow;
    /**
     * These three timers are static, so all instances share them. Starting one from any instance
     * cancels whatever timer is stored there, even if another instance scheduled it.
     */
    protected static Timer PLAYING_TIMER;
    protected static Timer LOADING_TIMER;
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;
    protected PlayingTimerTask mPlayingTimerTask;
    protected LoadingTimerTask mLoadingTimerTask;
    protected AudioManager mAudioManager;
    private LoginDialog dialog1;
    /**
     * Trial resume position in seconds, derived in setUp or changeUrl from the trial time stored
     * in SharedData. It is multiplied by 1000 before it is passed to seekTo.
     */
    private int seeToTime;
    private TextView tvNetSpeed;
    private NetSpeedTimer netSpeedTimer;
    /**
     * The page id is fixed once in init. The same object is then overwritten with new event fields
     * before each key report.
     */
    private BigDataClickModel bigDataClickModel;
    private OrderActivityNew mOrderActivityNew;
    /**
     * Static, so each init replaces it. The NetSpeedTimer built in the same init holds the new
     * instance.
     */
    private static Handler netSpeedHandler;

    public NormalVideoPlayerController(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public NormalVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Runs from both constructors. The layout must be inflated before any findViewById call, and
     * the player listeners are attached before stopPlayback so that the view starts from a stopped
     * state with callbacks in place.
     */
    public void init(Context context) {
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("PlayVideoActivity");
        mVideoSettingInfo = SharedData.getVideoSettingInfo();
        // getLayoutId is called here, while the superclass constructor chain is still running. An
        // overriding subclass therefore supplies the layout before its own fields are initialised.
        inflate(context, getLayoutId(), this);
        videoView = (MyVideoView) findViewById(R.id.video_view);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnErrorListener(onErrorListener);
        videoView.setOnPreparedListener(mOnPreparedListener);
        videoView.setPlayPauseListener(mPlayPauseListener);
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.stopPlayback();

        imgControl = findViewById(R.id.img_control);
        player_5time = findViewById(R.id.player_5time);
        player_5time_toptext = findViewById(R.id.player_5time_toptext);
        player_5time_cntext = findViewById(R.id.player_5time_text);
        player_5time_urtext = findViewById(R.id.player_5time_urtext);
        player_5time_login = findViewById(R.id.player_5time_login);
        imgProgressBar = findViewById(R.id.img_loading);
        // The rotation runs continuously on the loading icon. startProgress and stopProgress only
        // toggle the visibility of its ll_loading container.
        RotateAnimation rotateAnimation =
                (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.roate);
        imgProgressBar.startAnimation(rotateAnimation);
        tvVideoName = findViewById(R.id.tv_video_name);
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
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        Log.i("Msg", "normal当前播放器为===Videoview");
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // 获取网络速度
        netSpeedHandler = new Handler() {
            public void dispatchMessage(Message msg) {
                tvNetSpeed.setText(msg.obj.toString());
            }
        };
        // Only configured here: no delay, message what 0, and a 1000 ms period. Sampling begins in
        // startProgress and ends in stopProgress or onStop.
        netSpeedTimer =
                new NetSpeedTimer(context, new NetSpeed(), netSpeedHandler)
                        .setDelayTime(0)
                        .setHanderWhat(0)
                        .setPeriodTime(1000);
        layoutSetting = findViewById(R.id.layout_menu_setting);
    }

    /**
     * Shows the loading overlay and the live network-speed readout. It then posts a stopProgress
     * call 2000 ms later whether or not buffering has ended. A new Handler is made on each call,
     * so several calls leave several pending stopProgress runs.
     */
    public void startProgress() {
        Log.d(TAG, "startProgress");
        viewProgressBar.setVisibility(View.VISIBLE);
        netSpeedTimer.startSpeedTimer();
        // In allowed mode the delayed stopProgress calls videoView.start(). This timeout, or an
        // earlier onPrepared, is how playback begins after setUp or changeUrl.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        stopProgress();
                    }
                },
                2000);
    }

    /**
     * Hides the loader and stops speed sampling. In allowed mode it starts playback if the view
     * still exists.
     */
    public void stopProgress() {
        Log.d(TAG, "stopProgress");
        viewProgressBar.setVisibility(View.GONE);
        netSpeedTimer.stopSpeedTimer();
        if(isVideoAllow) {
            if (videoView != null) {
                videoView.start();
            }
        } else {
            // In trial mode it never starts the video. If a trial time is still stored, it pauses,
            // stops the countdown and clears the stored time to 0, so only the first stopProgress
            // after a resumed trial pauses like this.
            if(SharedData.getTryseeTime() != 0){
                videoView.pause();
                handler.removeCallbacks(update_thread);
                SharedData.setTryseeTime(0);
            }
        }
    }

    /**
     * Starts playback and then seeks to seekToInAdvance milliseconds when it is positive. It then
     * requests transient audio focus on the music stream, with the shared static listener
     * receiving focus changes.
     */
    public void startVideo() {
        videoView.start();
        if (seekToInAdvance > 0) {
            videoView.seekTo((int) seekToInAdvance);
        }
        Log.d(TAG, "startVideo [" + hashCode() + "] ");
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void replayVideo() {
        videoView.start();
    }

    public void setViewType(String mViewType) {
        this.mViewType = mViewType;
    }

    /**
     * The next-episode popup is built anew with the episode index of the episode that ended.
     */
    public void onAutoCompletion() {
        videoView.pause();
        videoPlayNextPopWindow =
                new VideoPlayNextPopWindow(
                        mPlayVideoActivity, mVideoIndex, mVideoHistoryInfo, jzDataSource.videoIndex);
        videoPlayNextPopWindow.show();
        // The play/pause icon is hidden so that it does not show over the popup.
        imgControl.setVisibility(View.GONE);
    }

    public void setVideoIndex(VideoIndex mVideoIndex) {
        this.mVideoIndex = mVideoIndex;
    }

    public void setVideoHistoryInfo(VideoHistoryInfo videoHistoryInfo) {
        this.mVideoHistoryInfo = videoHistoryInfo;
    }

    public void setVideoQuality(List<Map<String, String>> qualityList) {
        this.mQualityList = qualityList;
    }

    public void setPlayVideoActivity(PlayVideoActivity playVideoActivity) {
        this.mPlayVideoActivity = playVideoActivity;
    }

    public void setVideoInfoActivity(VideoInfoActivity videoInfoActivity) {
        this.mVideoInfoActivity = videoInfoActivity;
    }

    public void setMediaAssetsId(String id) {
        this.mMediaAssetsId = id;
    }

    public void setCategoryId(String id) {
        this.mCategoryId = id;
    }

    /**
     * Converts the player duration from milliseconds to whole seconds by integer division. For
     * example, 125400 ms gives 125.
     */
    public int getallTime() {
        int allTime = videoView.getDuration() / 1000;
        return allTime;
    }

    /**
     * Reads the position back from the on-screen time text, not from the player. It accepts
     * h:mm:ss, mm:ss or bare seconds. For example, "1:02:03" gives 3600 + 120 + 3 = 3723 seconds.
     * A parse error is caught and returns whatever was summed before the failing part.
     */
    public long getLastWatchTime() {
        int allTime = getallTime();
        long lastTime = 0;
        try {
            String[] times = currentTimeTextView.getText().toString().split(":");
            if (times.length > 2) {
                lastTime = lastTime + Integer.parseInt(times[0]) * 3600L;
                lastTime += Integer.parseInt(times[1]) * 60L;
                lastTime += Integer.parseInt(times[2]);
            } else if (times.length > 1) {
                lastTime = lastTime + Integer.parseInt(times[0]) * 60;
                lastTime += Integer.parseInt(times[1]);
            } else {
                lastTime = lastTime + Integer.parseInt(times[0]);
            }
            // Near the end the result steps back 10 seconds. With a total of 3725 and a position
            // of 3723, the gap is 2, which is under 5, so 3713 is returned.
            if (allTime - lastTime < 5) {
                lastTime = lastTime - 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastTime;
    }

    /**
     * Loads a new episode into a stopped view. It first derives the trial countdown and resume
     * point, then takes one of four branches by isVideoAllow, login state and preview_time. Each
     * branch sets the overlays, stores the data source, fills the episode label, sets the URI with
     * an optional seek, and shows the loader. autoPlay goes to the two-argument setUp, which
     * stores only the data source.
     */
    public void setUp(
            String url,
            String videoId,
            String urTitle,
            String viewType,
            String mediaTitle,
            int videoIndex,
            String videoResolution,
            int autoPlay,
            int preview_time,
            String productId,
            boolean isVideoAllow) {
        this.preview_time = preview_time;
        // A caller-supplied trial length replaces the 300-second default countdown.
        if (preview_time != 0)
        {
            try_see_fiveMinutes = preview_time;
        }
        // A stored trial time wins over both and becomes the countdown. seeToTime is the stored
        // value when it equals the full trial length (preview_time, or 300 when none is given);
        // otherwise it is the full length minus the stored value. For example, with preview 600
        // and 420 stored, the countdown is 420 and seeToTime is 180, the seconds already watched.
        if(SharedData.getTryseeTime()!=0){
            try_see_fiveMinutes = (int) SharedData.getTryseeTime();
            if (preview_time!=0){
                if((int) SharedData.getTryseeTime() == preview_time){
                    seeToTime = (int) SharedData.getTryseeTime();
                }
                else {
                    seeToTime = preview_time - ((int) SharedData.getTryseeTime());
                }
            }else {
                if((int) SharedData.getTryseeTime() == 300){
                    seeToTime = (int) SharedData.getTryseeTime();
                }
                else {
                    seeToTime = 300 - ((int) SharedData.getTryseeTime());
                }
            }
        }
        this.productId = productId;
        this.isVideoAllow = isVideoAllow;
        // Allowed but no user id: the trial overlay with the login prompt replaces the top, bottom
        // and settings controls, and the countdown runs. Allowed with a user id: the else branch
        // shows the normal controls and cancels the countdown.
        if (isVideoAllow) {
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
                // The first countdown tick comes after 1 s. Each tick that leaves time reposts
                // itself, so one post starts a once-per-second chain.
                handler.postDelayed(update_thread, 1000);
                setUp(
                        new JZDataSource(
                                url, videoId, urTitle, viewType, mediaTitle, videoIndex, videoResolution),
                        autoPlay);
                tvVideoName.setURText(jzDataSource.urTitle);
                // The label is set only when the episode list has more than one entry. View type
                // "1" shows the entry's own name. Other view types format ur_player_series with a
                // 1-based number, so index 2 shows 3. Any exception, such as missing index data or
                // an index out of range, is swallowed and leaves the label unchanged.
                try {
                    if (mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
                        if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                            tvVideoIndex.setText(
                                    mVideoIndex
                                            .getIl()
                                            .getI()
                                            .getIndex_list()
                                            .getIndex()
                                            .get(jzDataSource.videoIndex)
                                            .getName());
                        } else {
                            String formatStr =
                                    String.format(getResources().getString(R.string.ur_player_series), (jzDataSource.videoIndex + 1));
                            tvVideoIndex.setText(formatStr);
                        }
                    }
                } catch (Exception e) {
                }
                mVideoUrl = url;
                Uri uri = Uri.parse(mVideoUrl);
                // The seek target is in milliseconds, so a seeToTime of 180 seeks to 180000.
                // Without a stored trial time, playback begins from the start.
                if(SharedData.getTryseeTime()!=0){
                    videoView.seekTo(seeToTime*1000);
                }
                videoView.setVideoURI(uri);
                // Shows the loader. Its delayed stopProgress, or onPrepared, starts playback in
                // this allowed mode.
                startProgress();
            } else {
                player_5time.setVisibility(GONE);
                player_5time_login.setVisibility(GONE);
                topContainer.setVisibility(VISIBLE);
                layoutSetting.setVisibility(VISIBLE);
                bottomContainer.setVisibility(VISIBLE);
                // Entitled viewers get no trial countdown, so any pending tick from an earlier
                // trial is removed.
                handler.removeCallbacks(update_thread);
                setUp(
                        new JZDataSource(
                                url, videoId, urTitle, viewType, mediaTitle, videoIndex, videoResolution),
                        autoPlay);
                tvVideoName.setURText(jzDataSource.urTitle);
                try {
                    if (mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
                        if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                            tvVideoIndex.setText(
                                    mVideoIndex
                                            .getIl()
                                            .getI()
                                            .getIndex_list()
                                            .getIndex()
                                            .get(jzDataSource.videoIndex)
                                            .getName());
                        } else {
                            String formatStr =
                                    String.format(getResources().getString(R.string.ur_player_series), (jzDataSource.videoIndex + 1));
                            tvVideoIndex.setText(formatStr);
                        }
                    }
                } catch (Exception e) {
                }
                mVideoUrl = url;
                Uri uri = Uri.parse(mVideoUrl);
                videoView.setVideoURI(uri);
                if(SharedData.getTryseeTime()!=0){
                    videoView.seekTo(seeToTime*1000);
                }
                startProgress();
            }
        } else {
            // Trial mode without a caller-supplied length: a viewer without a user id is asked to
            // log in, and one with a user id sees the purchase text. Both hide the normal controls
            // and count down from try_see_fiveMinutes, which is 300 or the stored trial time.
            if (preview_time == 0) {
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
                } else {
                    player_5time.setVisibility(VISIBLE);
                    player_5time_login.setVisibility(VISIBLE);
                    topContainer.setVisibility(GONE);
                    layoutSetting.setVisibility(GONE);
                    bottomContainer.setVisibility(GONE);
                    player_5time_toptext.setURText(R.string.ur_player_5timeVip);
                    player_5time_toptext.setCNText(R.string.cn_player_5timeVip);
                    player_5time_cntext.setText(R.string.cn_player_payVip);
                    player_5time_urtext.setText(R.string.ur_player_payVip);
                }
                handler.postDelayed(update_thread, 1000);
                setUp(
                        new JZDataSource(
                                url, videoId, urTitle, viewType, mediaTitle, videoIndex, videoResolution),
                        autoPlay);
                tvVideoName.setURText(jzDataSource.urTitle);
                try {
                    if (mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
                        if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                            tvVideoIndex.setText(
                                    mVideoIndex
                                            .getIl()
                                            .getI()
                                            .getIndex_list()
                                            .getIndex()
                                            .get(jzDataSource.videoIndex)
                                            .getName());
                        } else {
                            String formatStr =
                                    String.format(getResources().getString(R.string.ur_player_series), (jzDataSource.videoIndex + 1));
                            tvVideoIndex.setText(formatStr);
                        }
                    }
                } catch (Exception e) {
                }
                mVideoUrl = url;
                Uri uri = Uri.parse(mVideoUrl);
                if(SharedData.getTryseeTime()!=0){
                    videoView.seekTo(seeToTime*1000);
                }
                videoView.setVideoURI(uri);
                startProgress();
            } else {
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
                } else {
                    player_5time.setVisibility(VISIBLE);
                    player_5time_login.setVisibility(VISIBLE);
                    topContainer.setVisibility(GONE);
                    layoutSetting.setVisibility(GONE);
                    bottomContainer.setVisibility(GONE);
                    player_5time_toptext.setURText(R.string.ur_player_5timeVip);
                    player_5time_toptext.setCNText(R.string.cn_player_5timeVip);
                    player_5time_cntext.setText(R.string.cn_player_payVip);
                    player_5time_urtext.setText(R.string.ur_player_payVip);
                }
                handler.postDelayed(update_thread, 1000);
                setUp(
                        new JZDataSource(
                                url, videoId, urTitle, viewType, mediaTitle, videoIndex, videoResolution),
                        autoPlay);
                tvVideoName.setURText(jzDataSource.urTitle);
                try {
                    if (mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
                        if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                            tvVideoIndex.setText(
                                    mVideoIndex
                                            .getIl()
                                            .getI()
                                            .getIndex_list()
                                            .getIndex()
                                            .get(jzDataSource.videoIndex)
                                            .getName());
                        } else {
                            String formatStr =
                                    String.format(getResources().getString(R.string.ur_player_series), (jzDataSource.videoIndex + 1));
                            tvVideoIndex.setText(formatStr);
                        }
                    }
                } catch (Exception e) {
                }
                mVideoUrl = url;
                Uri uri = Uri.parse(mVideoUrl);
                if(SharedData.getTryseeTime()!=0){
                    videoView.seekTo(seeToTime*1000);
                }
                videoView.setVideoURI(uri);
                startProgress();
            }
        }
    }

    /**
     * Stores only the data source. The int argument does not reach the seekToInAdvance field.
     */
    public void setUp(JZDataSource jzDataSource, int seekToInAdvance) {
        this.jzDataSource = jzDataSource;
    }

    /**
     * Stores both values. A later startVideo reads seekToInAdvance.
     */
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        this.seekToInAdvance = seekToInAdvance;
        this.jzDataSource = jzDataSource;
    }

    /**
     * Switches an already loaded view to another episode or quality. The trial arithmetic and
     * branch choice match setUp. Each branch stops playback before setting the new URI, labels the
     * episode from the videoIndex argument, and refreshes mAudioManager. In the allowed branch
     * with a user id, the caller's position is stored as seekToInAdvance.
     */
    public void changeUrl(
            String url,
            String videoId,
            String urTitle,
            String viewType,
            String mediaTitle,
            long position,
            int videoIndex,
            String videoResolution,
            int preview_time,
            String productId,
            boolean isVideoAllow) {
        this.preview_time = preview_time;
        if (preview_time != 0)
        {
            try_see_fiveMinutes = preview_time;
        }
        if(SharedData.getTryseeTime()!=0){
            try_see_fiveMinutes = (int) SharedData.getTryseeTime();
            if (preview_time!=0){
                if((int) SharedData.getTryseeTime() == preview_time){
                    seeToTime = (int) SharedData.getTryseeTime();
                }
                else {
                    seeToTime = preview_time - ((int) SharedData.getTryseeTime());
                }
            }else {
                if((int) SharedData.getTryseeTime() == 300){
                    seeToTime = (int) SharedData.getTryseeTime();
                }
                else {
                    seeToTime = 300 - ((int) SharedData.getTryseeTime());
                }
            }
        }
        this.productId = productId;
        this.isVideoAllow = isVideoAllow;
        if (isVideoAllow) {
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
                mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                try {
                    if (mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
                        if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                            tvVideoIndex.setText(
                                    mVideoIndex
                                            .getIl()
                                            .getI()
                                            .getIndex_list()
                                            .getIndex()
                                            .get(videoIndex)
                                            .getName());
                        } else {
                            String formatStr =
                                    String.format(getResources().getString(R.string.ur_player_series), (videoIndex + 1));
                            tvVideoIndex.setText(formatStr);
                        }
                    }
                } catch (Exception e) {
                }
                // Milliseconds to seek to after the switch: seeToTime × 1000 when a trial time is
                // stored, otherwise 0. For example, a seeToTime of 180 gives 180000.
                long targetPosition = 0;
                if(SharedData.getTryseeTime()!=0){
                    targetPosition = seeToTime*1000;
                }
                // Removing before posting leaves exactly one countdown chain pending, even if one
                // was already ticking.
                handler.removeCallbacks(update_thread);
                handler.postDelayed(update_thread, 1000);
                changeUrl(
                        new JZDataSource(
                                url, videoId, urTitle, viewType, mediaTitle, videoIndex, videoResolution),
                        targetPosition);
                // Stopping releases the current stream before the new URI is set, so the old and
                // new sources do not play together.
                videoView.stopPlayback();
                mVideoUrl = url;
                Uri uri = Uri.parse(mVideoUrl);
                videoView.setVideoURI(uri);
                // Here the seek follows setVideoURI, so it targets the new source. A target of 0
                // restarts from the beginning.
                videoView.seekTo((int) targetPosition);
                startProgress();
            } else {
                player_5time.setVisibility(GONE);
                player_5time_login.setVisibility(GONE);
                topContainer.setVisibility(VISIBLE);
                layoutSetting.setVisibility(VISIBLE);
                bottomContainer.setVisibility(VISIBLE);
                handler.removeCallbacks(update_thread);
                mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                try {
                    if (mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
                        if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                            tvVideoIndex.setText(
                                    mVideoIndex
                                            .getIl()
                                            .getI()
                                            .getIndex_list()
                                            .getIndex()
                                            .get(videoIndex)
                                            .getName());
                        } else {
                            String formatStr =
                                    String.format(getResources().getString(R.string.ur_player_series), (videoIndex + 1));
                            tvVideoIndex.setText(formatStr);
                        }
                    }
                } catch (Exception e) {
                }
                changeUrl(
                        new JZDataSource(
                                url, videoId, urTitle, viewType, mediaTitle, videoIndex, videoResolution),
                        position);
                videoView.stopPlayback();
                mVideoUrl = url;
                // The seek runs only when a trial time is stored. Otherwise the position passed in
                // is kept only as seekToInAdvance.
                if(SharedData.getTryseeTime()!=0){
                    videoView.seekTo(seeToTime*1000);
                }
                Uri uri = Uri.parse(mVideoUrl);
                videoView.setVideoURI(uri);
                startProgress();
            }
        } else {
            // Trial mode without a caller-supplied length. The login or purchase text is chosen by
            // user id, and both cases hide the normal controls afterwards.
            if (preview_time == 0) {
                if (SharedData.getUserId().isEmpty()) {
                    player_5time.setVisibility(VISIBLE);
                    player_5time_login.setVisibility(VISIBLE);
                    player_5time_toptext.setURText(R.string.ur_player_5time);
                    player_5time_toptext.setCNText(R.string.cn_player_5time);
                    player_5time_cntext.setText(R.string.cn_player_login);
                    player_5time_urtext.setText(R.string.ur_player_login);
                } else {
                    player_5time.setVisibility(VISIBLE);
                    player_5time_login.setVisibility(VISIBLE);
                    player_5time_toptext.setURText(R.string.ur_player_5timeVip);
                    player_5time_toptext.setCNText(R.string.cn_player_5timeVip);
                    player_5time_cntext.setText(R.string.cn_player_payVip);
                    player_5time_urtext.setText(R.string.ur_player_payVip);
                }
                topContainer.setVisibility(GONE);
                layoutSetting.setVisibility(GONE);
                bottomContainer.setVisibility(GONE);
                mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                try {
                    if (mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
                        if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                            tvVideoIndex.setText(
                                    mVideoIndex
                                            .getIl()
                                            .getI()
                                            .getIndex_list()
                                            .getIndex()
                                            .get(videoIndex)
                                            .getName());
                        } else {
                            String formatStr =
                                    String.format(getResources().getString(R.string.ur_player_series), (videoIndex + 1));
                            tvVideoIndex.setText(formatStr);
                        }
                    }
                } catch (Exception e) {
                }
                // In this branch the countdown is posted only when no trial time is stored. When
                // one is stored, the branch seeks to the resume point and starts no countdown.
                long targetPosition = 0;
                if(SharedData.getTryseeTime()!=0){
                    targetPosition = seeToTime*1000;
                }
                else {
                    handler.postDelayed(update_thread, 1000);
                }
                changeUrl(
                        new JZDataSource(
                                url, videoId, urTitle, viewType, mediaTitle, videoIndex, videoResolution),
                        targetPosition);
                videoView.stopPlayback();
                mVideoUrl = url;
                Uri uri = Uri.parse(mVideoUrl);
                videoView.setVideoURI(uri);
                videoView.seekTo((int) targetPosition);
                startProgress();
            } else {
                if (SharedData.getUserId().isEmpty()) {
                    player_5time.setVisibility(VISIBLE);
                    player_5time_login.setVisibility(VISIBLE);
                    player_5time_toptext.setURText(R.string.ur_player_5time);
                    player_5time_toptext.setCNText(R.string.cn_player_5time);
                    player_5time_cntext.setText(R.string.cn_player_login);
                    player_5time_urtext.setText(R.string.ur_player_login);
                } else {
                    player_5time.setVisibility(VISIBLE);
                    player_5time_login.setVisibility(VISIBLE);
                    player_5time_toptext.setURText(R.string.ur_player_5timeVip);
                    player_5time_toptext.setCNText(R.string.cn_player_5timeVip);
                    player_5time_cntext.setText(R.string.cn_player_payVip);
                    player_5time_urtext.setText(R.string.ur_player_payVip);
                }
                topContainer.setVisibility(GONE);
                layoutSetting.setVisibility(GONE);
                bottomContainer.setVisibility(GONE);
                mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                try {
                    if (mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
                        if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                            tvVideoIndex.setText(
                                    mVideoIndex
                                            .getIl()
                                            .getI()
                                            .getIndex_list()
                                            .getIndex()
                                            .get(videoIndex)
                                            .getName());
                        } else {
                            String formatStr =
                                    String.format(getResources().getString(R.string.ur_player_series), (videoIndex + 1));
                            tvVideoIndex.setText(formatStr);
                        }
                    }
                } catch (Exception e) {
                }
                // Trial mode with a caller-supplied length. This branch restarts the countdown in
                // both cases and seeks to the resume point when a trial time is stored.
                long targetPosition = 0;
                if(SharedData.getTryseeTime()!=0){
                    targetPosition = seeToTime*1000;
                }
                handler.removeCallbacks(update_thread);
                handler.postDelayed(update_thread, 1000);
                changeUrl(
                        new JZDataSource(
                                url, videoId, urTitle, viewType, mediaTitle, videoIndex, videoResolution),
                        targetPosition);
                videoView.stopPlayback();
                mVideoUrl = url;
                Uri uri = Uri.parse(mVideoUrl);
                videoView.setVideoURI(uri);
                videoView.seekTo((int) targetPosition);
                startProgress();
            }
        }
    }

    /**
     * Stall timer. If buffering lasts 10 s, LoadingTimerTask reports a "kadun" error and stops the
     * timer, so the 10 s period never produces a second report. Buffering end stops it earlier.
     */
    protected void startLoadingTimer() {
        stopLoadingTimer();
        LOADING_TIMER = new Timer();
        mLoadingTimerTask = new LoadingTimerTask();
        LOADING_TIMER.schedule(mLoadingTimerTask, 10000, 10000);
    }

    /**
     * A cancelled Timer cannot schedule again, which is why each start method creates a new Timer
     * after calling its stop or cancel method.
     */
    protected void stopLoadingTimer() {
        if (LOADING_TIMER != null) {
            LOADING_TIMER.cancel();
        }
        if (mLoadingTimerTask != null) {
            mLoadingTimerTask.cancel();
        }
    }

    /**
     * Shows or hides the top bar, bottom bar, seek bar and settings menu together.
     */
    private void showControlView(Boolean show) {
        if (show) {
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

    /**
     * One-shot hide of the controls 2000 ms later. Every key-up restarts it, and every accepted
     * key-down cancels it, so the controls stay visible while keys are used.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 2000);
    }

    public void cancelDismissControlViewTimer() {
        if (DISMISS_CONTROL_VIEW_TIMER != null) {
            DISMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }
    }

    /**
     * Called from ProgressTimerTask about every 300 ms on the main thread. A position of 0 leaves
     * the current-time text as it was, for example right after a new source is set. The total is
     * updated on every call.
     */
    public void onProgress(int progress, long position, long duration) {
        Log.d(TAG, "onProgress: progress=" + progress + " position=" + position + " duration=" + duration);
        if (!mTouchingProgressBar) {
            progressBar.setProgress(progress);
        }
        Log.d(TAG, "CurrentPosition--------" + position + "-------Duration--------" + duration);
        if (position != 0) {
            currentTimeTextView.setText(JZUtils.stringForTime(position));
        }
        totalTimeTextView.setText(JZUtils.stringForTime(duration));
    }

    /**
     * Builds one string of key=value pairs joined without separators, for example
     * "videoId=12videoName=…". The URL comes from urlsMap under "URL_KEY_DEFAULT". jzDataSource
     * must be set before this is called.
     */
    protected void callUploadData(String errorType) {
        onUploadData(
                errorType,
                "videoId="
                        + jzDataSource.videoId
                        + "videoName="
                        + jzDataSource.urTitle
                        + "videoResolution="
                        + jzDataSource.videoResolution
                        + "videoUrl="
                        + jzDataSource.urlsMap.get("URL_KEY_DEFAULT"));
    }

    /**
     * Maps "kadun" to PLAY_KADUN, and "error" or any other text to PLAY. type must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    public void onUploadData(String type, String content) {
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
        ErrorUtils.getInstance().uploadErrorData(errorType, content);
    }

    // 日志数据上报
    public void uploadPlayData(String action) {
        StatisticsPlayModel playModel = new StatisticsPlayModel();
        // 上报媒资信息
        playModel.setAction(action);
        playModel.setVideoType("0");
        playModel.setPlayTimeSec(playTime);
        // The setters run in order. An exception, such as a null data source, missing index data
        // or a non-numeric count, skips the remaining setters. The finally block still uploads the
        // partly filled model.
        try {
            playModel.setMediaType(jzDataSource.viewType);
            playModel.setVideoResolution(jzDataSource.videoResolution);
            playModel.setCurIndex(jzDataSource.videoIndex);
            playModel.setVideoId(jzDataSource.videoId);
            playModel.setVideoName(jzDataSource.urTitle);
            playModel.setVideoUrl(mVideoUrl);
            playModel.setAllIndexCount(
                    Integer.parseInt(mVideoIndex.getIl().getI().getIndex_list().getCount_num()));
        } catch (Exception e) {
        } finally {
            // 上报日志
            PlayUtils.getInstance().uploadPlayData(playModel);
        }
    }

    /**
     * First tick runs immediately, then every 300 ms. Any earlier timer is cancelled first, so
     * only one progress timer is scheduled.
     */
    public void startProgressTimer() {
        Log.d(TAG, "startProgressTimer:  [" + this.hashCode() + "] ");
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
    }

    public void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * First tick after 1 s, then one per second. playTime therefore approximates the seconds
     * played, because the play/pause listener cancels this timer on pause.
     */
    public void startPlayingTimer() {
        cancelPlayingTimer();
        PLAYING_TIMER = new Timer();
        mPlayingTimerTask = new PlayingTimerTask();
        PLAYING_TIMER.schedule(mPlayingTimerTask, 1000, 1000);
    }

    public void cancelPlayingTimer() {
        if (PLAYING_TIMER != null) {
            PLAYING_TIMER.cancel();
        }
        if (mPlayingTimerTask != null) {
            mPlayingTimerTask.cancel();
        }
    }

    /**
     * Only user drags update the time text. The previewed position is duration × progress / 100,
     * so a 600000 ms video at 25 shows 150000 ms, formatted by stringForTime. The player does not
     * seek until the touch is released.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = videoView.getDuration();
            long newPosition = duration * progress / 100L;
            currentTimeTextView.setText(JZUtils.stringForTime(newPosition));
        }
    }

    /**
     * Stops periodic updates so they do not fight the drag. It then asks every ancestor up the
     * parent chain not to intercept touches until the drag ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "bottomProgress onStartTrackingTouch [" + this.hashCode() + "] ");
        cancelProgressTimer();
        ViewParent vpdown = getParent();
        while (vpdown != null) {
            vpdown.requestDisallowInterceptTouchEvent(true);
            vpdown = vpdown.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "bottomProgress onStopTrackingTouch [" + this.hashCode() + "] ");
        startProgressTimer();
        // Gives touch interception back to every ancestor that the drag start blocked.
        ViewParent vpdown = getParent();
        while (vpdown != null) {
            vpdown.requestDisallowInterceptTouchEvent(false);
            vpdown = vpdown.getParent();
        }
        // A seek is issued only once a URL is set. While mVideoUrl is empty, releasing the bar does
        // not move playback.
        if (videoView != null) {
            if (!mVideoUrl.equals("")) {
                // Converts the bar percentage to milliseconds, for example 600000 × 40 / 100 =
                // 240000.
                int seekToPosition = videoView.getDuration() * seekBar.getProgress() / 100;
                videoView.seekTo(seekToPosition);
                Log.d(TAG, "seekTo " + seekToPosition + " [" + this.hashCode() + "] ");
            }
        }
    }

    /**
     * Static and shared by all instances. On transient loss it acts on the player JzvdMgr reports
     * as current, simulating a click on its start button when that player is in the playing state.
     * Permanent loss is only logged. this.hashCode() here is the listener's own hash.
     */
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    try {
                        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
                        if (jzvd != null && jzvd.currentState == Jzvd.CURRENT_STATE_PLAYING) {
                            jzvd.startButton.performClick();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT [" + this.hashCode() + "]");
                    break;
                }
                case AudioManager.AUDIOFOCUS_LOSS: {
                    Log.d(TAG, "AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
                    break;
                }
            }
        }
    };

    /**
     * Shows the paused icon and, once prepared, pauses and stops the countdown. It does this
     * before checking whether the back popup is already showing, so a repeated back press still
     * pauses. halfway is passed to the popup and is true when called from a dialog reached after
     * the trial ran out.
     */
    private void clickBack(boolean halfway) {
        imgControl.setVisibility(View.VISIBLE);
        imgControl.setImageResource(R.drawable.live_pause_b);
        if (isPrepared) {
            videoView.pause();
            handler.removeCallbacks(update_thread);
        }

        if (backPopWindow == null) {
        } else {
            if (backPopWindow.isShowing()) {
                return;
            }
        }
        // A new popup is built on every call that gets past the showing check, so it picks up the
        // current media and category ids.
        backPopWindow =
                new VideoBackPopWindow(
                        context, mPlayVideoActivity, mMediaAssetsId, mCategoryId, halfway);
        if (jzDataSource != null) {
            if (jzDataSource.videoId != null) {
                backPopWindow.setVideoId(jzDataSource.videoId);
            }
            if (jzDataSource.urTitle != null) {
                backPopWindow.setTitle(jzDataSource.urTitle);
            }
        }
        // Closing the popup hides the icon, resumes playback, and restarts the countdown chain 1 s
        // later.
        backPopWindow.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        imgControl.setVisibility(GONE);
                        videoView.start();
                        handler.postDelayed(update_thread, 1000);
                    }
                });
        backPopWindow.show();
    }

    /**
     * Works only in allowed mode with a user id. With view type "1", the second anthology popup is
     * built and shown unless it is already showing; in that case control falls through to the
     * first popup's logic. The first popup is rebuilt unless it is already showing.
     */
    private void clickUpOrDown() {
        if (isVideoAllow) {
            if (SharedData.getUserId().isEmpty()) {

            } else {
                if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                    if (videoPlayAnthologyPopWindow2 == null || !videoPlayAnthologyPopWindow2.isShowing()) {
                        videoPlayAnthologyPopWindow2 =
                                new VideoPlayAnthologyPopWindow2(context, mVideoIndex, mVideoHistoryInfo, mPlayVideoActivity);
                        Log.i("Msg", "按上键" + videoPlayAnthologyPopWindow);
                        videoPlayAnthologyPopWindow2.show();
                        return;
                    }
                }
                if (videoPlayAnthologyPopWindow == null) {

                } else {
                    if (videoPlayAnthologyPopWindow.isShowing()) {
                        return;
                    }
                }
                videoPlayAnthologyPopWindow =
                        new VideoPlayAnthologyPopWindow(context, mVideoIndex, mVideoHistoryInfo, mPlayVideoActivity);
                videoPlayAnthologyPopWindow.show();
            }
        }
    }

    /**
     * Works only in allowed mode with a user id. The settings popup is built on first use with the
     * episode index, activity and quality list held at that moment, and the same instance is shown
     * again afterwards.
     */
    private void clickSetting() {
        if (isVideoAllow) {
            if (SharedData.getUserId().isEmpty()) {
            } else {
                if (settingPopWindow == null) {
                    settingPopWindow =
                            new VideoPlaySettingPopWindow(context, mVideoIndex, mPlayVideoActivity, mQualityList);
                    settingPopWindow.show();
                } else {
                    settingPopWindow.show();
                }
            }
        }
    }

    /**
     * Also called directly from dispatchKeyEvent when a left or right key repeats. It shows the
     * rewind or fast-forward icon with the seek bar, then defers to the superclass.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.d("key", "dispatch long press");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("key", "long press down");
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    imgControl.setImageResource(R.drawable.live_back_b);
                    imgControl.setVisibility(VISIBLE);
                    viewSeekBar.setVisibility(VISIBLE);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    imgControl.setImageResource(R.drawable.live_speed_b);
                    imgControl.setVisibility(VISIBLE);
                    viewSeekBar.setVisibility(VISIBLE);
                    break;
            }
        }

        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Both scales run together for 200 ms about the icon's centre. Their product is 1 at the start
     * and end: halfway through, 0.75 × 1.5 = 1.125. The icon is hidden when the set ends.
     */
    private void startScaleAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        ScaleAnimation scaleAnimation2 =
                new ScaleAnimation(1, 2f, 1, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(scaleAnimation2);
        imgControl.startAnimation(animationSet);
        animationSet.setAnimationListener(
                new Animation.AnimationListener() {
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
     * Pauses only when something is playing. The countdown and timers are left as they are.
     */
    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Stops speed sampling and the countdown, and ends playback. A later start needs a new setUp
     * or changeUrl.
     */
    public void onStop() {
        netSpeedTimer.stopSpeedTimer();
        handler.removeCallbacks(update_thread);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Clears the view reference after stopping. Code paths that test videoView for null then skip
     * their player calls.
     */
    public void onDestroy() {
        handler.removeCallbacks(update_thread);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        videoView = null;
    }

    /**
     * Created during field initialisation, on the thread that constructs the view. It runs the
     * countdown chain.
     */
    Handler handler = new Handler();
    // Counts down the trial time once per second; when it runs out, pauses and asks to log in or buy
    Runnable update_thread =
            new Runnable() {
                @Override
                public void run() {
                    // The counter is decremented before the check. Starting from 300, the pause
                    // comes on the 300th tick and leaves the counter at 0, which LoginRefresh
                    // tests.
                    try_see_fiveMinutes--;
                    if (try_see_fiveMinutes > 0) {
                        handler.postDelayed(this, 1000);
                    } else {
                        handler.removeCallbacks(update_thread);
                        videoView.pause();
                        // Without a user id the viewer is asked to log in; with one, the purchase
                        // window for productId opens. Both pass halfway as true.
                        if (SharedData.getUserId().isEmpty()) {
                            showLoginDialog(playe, true);
                        } else {
                            buyVideoWindow(productId, true, 0);
                        }
                        Message message = new Message();
                        message.what = 1;
                    }


                }
            };
    private boolean playe = true;
    private boolean halfway = false;

    /**
     * The start button toggles play and pause, but only when a data source with a current URL
     * exists; otherwise it shows a toast. The fullscreen button only logs.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start) {
            Log.d(TAG, "onClick start [" + this.hashCode() + "] ");
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (videoView.isPlaying()) {
                Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
                videoView.pause();
            } else if (!videoView.isPlaying()) {
                videoView.start();
            }
        } else if (i == R.id.fullscreen) {
            Log.d(TAG, "onClick fullscreen [" + this.hashCode() + "] ");
        }
    }

    /**
     * Accepted key-downs cancel the auto-hide timer and are handled by key code, then still reach
     * the superclass unless a case returns. Key-downs within 500 ms of the last toggle skip the
     * switch. Every key-up restarts the auto-hide timer and is consumed by returning true.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long currentTimeMillis = System.currentTimeMillis();
        Log.d("KeyEvent", event.getKeyCode() + "");
        Log.d("KeyEvent", event.getAction() + "");
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (currentTimeMillis - systemTime > 500)) {
            cancelDismissControlViewTimer();
            // Seek target in milliseconds. It stays 0 if the position cannot be read.
            long time = 0;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    handler.removeCallbacks(update_thread);
                    clickBack(false);
                    break;
                // Only for allowed, logged-in, prepared playback. The first press steps back 5000
                // ms. Each repeat steps back duration / 50, so a 3000000 ms video moves 60000 ms
                // per repeat. The target is clamped at 0.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    //fast backward
                    if (isVideoAllow) {
                        if (SharedData.getUserId().isEmpty()) {
                        } else {
                            if (isPrepared) {
                                showControlView(true);
                                if (event.getRepeatCount() == 0) {
                                    event.startTracking();
                                    isLongPress = false;
                                    try {
                                        if (videoView != null) {
                                            time = videoView.getCurrentPosition() - 5000;
                                        }
                                    } catch (Exception e) {
                                    }
                                } else {
                                    isLongPress = true;
                                    long duration = videoView.getDuration();
                                    Log.d("d", (duration / 50) + "");
                                    try {
                                        if (videoView != null) {
                                            time = videoView.getCurrentPosition() - duration / 50;
                                        }
                                    } catch (Exception e) {
                                    }
                                    Log.d("key", "long press");
                                    onKeyLongPress(event.getKeyCode(), event);
                                }
                                if (time <= 0) {
                                    time = 0;
                                }
                                videoView.seekTo((int) time);
                                isSeeking = true;
                            }
                        }
                    }
                    break;
                // The first press steps forward 5000 ms and each repeat a fixed 15000 ms; duration
                // / 50 is only logged here. The target is clamped to the duration.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    //fast forward
                    if (isVideoAllow) {
                        if (SharedData.getUserId().isEmpty()) {
                        } else {
                            Log.d("KeyEvent", "" + videoView.getDuration());
                            if (isPrepared) {
                                showControlView(true);
                                if (event.getRepeatCount() == 0) {
                                    event.startTracking();
                                    isLongPress = false;
                                    try {
                                        if (videoView != null) {
                                            time = videoView.getCurrentPosition() + 5000;
                                        }
                                    } catch (Exception e) {
                                    }
                                } else {
                                    isLongPress = true;
                                    long duration = videoView.getDuration();
                                    Log.d("KeyEvent", (duration / 50) + "");
                                    try {
                                        if (videoView != null) {
                                            time = videoView.getCurrentPosition() + 15000;
                                        }
                                    } catch (Exception e) {
                                    }
                                    Log.d("KeyEvent", "long press");
                                    onKeyLongPress(event.getKeyCode(), event);
                                }
                                if (time >= videoView.getDuration()) {
                                    time = videoView.getDuration();
                                }
                                Log.d("KeyEvent", "time = " + time);
                                videoView.seekTo((int) time);
                                isSeeking = true;
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // With no source loaded, enter is consumed and does nothing, including the
                    // literal text "null".
                    if (mVideoUrl == null || mVideoUrl.equals("") || mVideoUrl.equals("null")) {
                        return true;
                    }
                    // Allowed with a user id: toggles play and pause, showing the pause icon and
                    // reporting "pause", or resuming with a shrink-and-grow icon animation. Only
                    // this path updates systemTime. Without a user id, or in trial mode, it pauses
                    // and opens the login or purchase dialog with halfway false.
                    if (isVideoAllow) {
                        if (SharedData.getUserId().isEmpty()) {
                            videoView.pause();
                            handler.removeCallbacks(update_thread);
                            showLoginDialog(playe, false);
                        } else {
                            if (isPrepared && videoView != null) {
                                showControlView(true);
                                if (videoView.isPlaying()) {
                                    videoView.pause();
                                    imgControl.setImageResource(R.drawable.live_pause);
                                    imgControl.setVisibility(View.VISIBLE);
                                    uploadPlayData("pause");
                                } else {
                                    videoView.start();
                                    imgControl.setImageResource(R.drawable.live_pause_b);
                                    startScaleAnimation();
                                    imgControl.setVisibility(View.GONE);
                                }
                            }
                            systemTime = currentTimeMillis;
                        }
                    } else if (SharedData.getUserId().isEmpty()) {
                        videoView.pause();
                        handler.removeCallbacks(update_thread);
                        showLoginDialog(playe, false);
                    } else {
                        videoView.pause();
                        handler.removeCallbacks(update_thread);
                        buyVideoWindow(productId, false, 1);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Each up or down press is reported as a click event before the anthology
                    // popup is considered. The popup itself opens only in allowed mode with a user
                    // id.
                    bigDataClickModel.setEventId("play5");
                    bigDataClickModel.setEventType("eventPlay5");
                    bigDataClickModel.setTargetId("");
                    bigDataClickModel.setTargetName("");
                    bigDataClickModel.setTargetType("confirm");
                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                    if (isVideoAllow) {
                        if (SharedData.getUserId().isEmpty()) {

                        } else {
                            showControlView(true);
                            clickUpOrDown();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    //进入设置菜单
                    bigDataClickModel.setEventId("play1");
                    // The menu key is reported in every mode. clickSetting then applies its own
                    // access checks.
                    bigDataClickModel.setEventType("eventPlay1");
                    bigDataClickModel.setTargetId("");
                    bigDataClickModel.setTargetName("");
                    bigDataClickModel.setTargetType("confirm");
                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                    clickSetting();
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            Log.d("KeyEvent", "KeyEvent.ACTION_UP");
            startDismissControlViewTimer();
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // On release after a long seek: if paused, the paused icon is shown. If
                    // playing and a seek happened, the loader appears again; its delayed
                    // stopProgress resumes playback in allowed mode. The icon is hidden in that
                    // case.
                    if (isLongPress) {
                        Log.d("KeyEvent", "long press up");
                        isLongPress = false;
                        if (!videoView.isPlaying()) {
                            imgControl.setImageResource(R.drawable.live_pause);
                        } else {
                            Log.d("KeyEvent", "long seek up");
                            if (isSeeking) {
                                startProgress();
                            }
                            imgControl.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Opens the same settings popup as the menu key, under the same access checks.
     */
    public void showCheckPlayer() {
        clickSetting();
    }

    private BuyVideoWindow buyVideoWindow;
    boolean firstbuyVideoWindow = true;

    /**
     * Trial seconds left in the countdown, 300 by default. setUp or changeUrl may replace it with
     * preview_time or the stored trial time.
     */
    int try_see_fiveMinutes = 300;
    /**
     * Does nothing if the activity is gone. The window is built once with the first productId, and
     * later ids only decide whether it is shown: an empty id shows nothing. The callback is
     * attached again each time it is shown.
     */
    private
    void buyVideoWindow(String productId, boolean halfway, int i) {
        if (mPlayVideoActivity == null || mPlayVideoActivity.isDestroyed() || mPlayVideoActivity.isFinishing())
            return;
        String id = productId;
        if (buyVideoWindow == null) {
            buyVideoWindow = new BuyVideoWindow(context, id, playe, false);
        }
        if (TextUtils.isEmpty(id)) {

        } else {
            buyVideoWindow.show();
            buyVideoWindow.setVideoBackInterface(new VideoBackInterface() {
                @Override
                public void BuyVideoWindow() {
                    // With halfway set (trial expired), closing leads to the back popup. Otherwise
                    // the window closes, the countdown restarts with no duplicate chain, and
                    // playback resumes.
                    if (halfway) {
                        clickBack(true);
                    }
                    else {
                        buyVideoWindow.dismiss();
                        handler.removeCallbacks(update_thread);
                        handler.postDelayed(update_thread, 1000);
                        videoView.start();
                    }
                }

                @Override
                public void nofirst() {}

                @Override
                public void BuytoOrder() {
                    // Keeps the seconds still left so that a later setUp or changeUrl can resume
                    // the trial from this point, then stops the countdown.
                    SharedData.setTryseeTime(try_see_fiveMinutes);
                    handler.removeCallbacks(update_thread);
                    if (buyVideoWindow!=null){
                        buyVideoWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Resumes playback and posts another countdown tick 1 s later.
     */
    public void Resumeplay(){
        videoView.start();
        handler.postDelayed(update_thread, 1000);
    }

    /**
     * 注册登录对话框
     */
    private void showLoginDialog(boolean playe, boolean halfway) {
        // Does nothing if the activity is gone or a login dialog is already showing. Otherwise it
        // builds a new dialog bound to this controller's callbacks.
        if (mPlayVideoActivity == null || mPlayVideoActivity.isDestroyed() || mPlayVideoActivity.isFinishing())
            return;
        if (dialog1 != null && dialog1.isShowing()) {
            return;
        }
        dialog1 = new LoginDialog(mPlayVideoActivity, playe);
        dialog1.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onClick(int schoolPosition) {

            }

            @Override
            public void onClickdetype(String detype) {

            }

            @Override
            public void LoginRefresh(String name, String password) {
                handler.removeCallbacks(update_thread);
                // If the countdown ran out, the full trial length (preview_time, or 300) is
                // stored, so setUp later derives a seeToTime equal to that length. Otherwise the
                // seconds still left are stored. The activity then refreshes.
                if(try_see_fiveMinutes == 0){
                    if(preview_time!=0){
                        SharedData.setTryseeTime(preview_time);
                    }else {
                        SharedData.setTryseeTime(300);
                    }
                }else
                {
                    SharedData.setTryseeTime(try_see_fiveMinutes);
                }
                mPlayVideoActivity.Update();//更新界面
            }

            @Override
            public void VideoClickBack() {
                // Mirrors the purchase window: an expired trial leads to the back popup, while an
                // interrupted trial closes the dialog and resumes the video and countdown.
                if (halfway) {
                    clickBack(true);
                }
                else {
                    dialog1.dismiss();
                    handler.removeCallbacks(update_thread);
                    handler.postDelayed(update_thread, 1000);
                    videoView.start();
                }
            }
        });
    }

    /**
     * These hooks do nothing here. onCompletion calls three of them.
     */
    public void showBrightnessDialog(int brightnessPercent) {
    }

    public void dismissBrightnessDialog() {
    }

    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    public void dismissVolumeDialog() {
    }

    public void dismissProgressDialog() {
    }

    /**
     * Read during init. A subclass can override it to supply a different layout that uses the same
     * view ids.
     */
    public int getLayoutId() {
        return R.layout.controller_media_player_normal;
    }


    /**
     * Computes a percentage as position × 100 / duration, with a duration of 0 replaced by 1 to
     * avoid dividing by zero. For example, 45000 of 180000 ms gives 25.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            NormalVideoPlayerController.this.post(
                    () -> {
                        if (videoView != null) {
                            long position = 0;
                            try {
                                position = videoView != null ? videoView.getCurrentPosition() : 0;
                            } catch (Exception e) {
                            }
                            long duration = videoView.getDuration();
                            int currentProgress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                            onProgress(currentProgress, position, duration);
                        }
                    });
        }
    }

    /**
     * Adds one to playTime per tick on the main thread.
     */
    public class PlayingTimerTask extends TimerTask {
        @Override
        public void run() {
            NormalVideoPlayerController.this.post(
                    () -> {
                        playTime++;
                        Log.d("playing player", "time=" + playTime);
                    });
        }
    }

    /**
     * Fires once after 10 s of continuous buffering, reports a "kadun" error and stops its own
     * timer.
     */
    protected class LoadingTimerTask extends TimerTask {
        @Override
        public void run() {
            NormalVideoPlayerController.this.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            callUploadData("kadun");
                            stopLoadingTimer();
                            Log.d("player", "上报卡顿，结束卡顿计时");
                        }
                    });
        }
    }

    /**
     * Hides the controls on the main thread when the 2-second dismiss delay ends.
     */
    public class DismissControlViewTimerTask extends TimerTask {
        @Override
        public void run() {
            NormalVideoPlayerController.this.post(
                    () -> {
                        showControlView(false);
                    });
        }
    }

    /**
     * stopProgress runs first, hiding the loader and, in allowed mode, starting playback. The play
     * report, the prepared flag, the reset of playTime and both timers follow.
     */
    MediaPlayer.OnPreparedListener mOnPreparedListener =
            new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (videoView != null) {
                        Log.d(TAG, "onPrepared");
                        stopProgress();
                        startDismissControlViewTimer();
                        uploadPlayData("play");
                        isPrepared = true;
                        playTime = 0;
                        startProgressTimer();
                        startPlayingTimer();
                    }
                }
            };

    /**
     * Returns true for every code, so every info event counts as handled.
     */
    MediaPlayer.OnInfoListener infoListener =
            new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_UNKNOWN:
                            break;
                        // Logged as buffering start. The loader appears unless a long-press seek
                        // is in progress. Every tenth event resets the count and reports at once;
                        // the others start or restart the 10 s stall timer.
                        case 701:
                            if (!isLongPress) {
                                Log.d(TAG, "MEDIA_INFO_BUFFERING_START");
                                startProgress();
                            }
                            Log.d(TAG, "MEDIA_INFO_BUFFERING_START-----" + what + extra);
                            // 记录一次卡顿
                            ++progressCount;
                            if (progressCount >= 10) {
                                progressCount = 0;
                                // 上报日志
                                callUploadData("kadun");
                            } else {
                                // 开始卡顿计时
                                startLoadingTimer();
                                Log.d(TAG, "开始卡顿计时");
                            }
                            break;
                        // Logged as buffering end. Hiding the loader also resumes playback in
                        // allowed mode, and the stall timer is stopped before it can report.
                        case 702:
                            Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                            stopProgress();
                            stopLoadingTimer();
                            Log.d(TAG, "MEDIA_INFO_BUFFERING_END-----" + what + extra);
                            break;
                        case 703:
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            };

    /**
     * Keeps the progress and play-seconds timers in step with the view's own play and pause
     * callbacks.
     */
    MyVideoView.PlayPauseListener mPlayPauseListener =
            new MyVideoView.PlayPauseListener() {
                @Override
                public void onPlay() {
                    startProgressTimer();
                    startPlayingTimer();
                }

                @Override
                public void onPause() {
                    cancelProgressTimer();
                    cancelPlayingTimer();
                }
            };

    MediaPlayer.OnErrorListener onErrorListener =
            new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Stops playback, reports an "error", stops the progress timer and shows a
                    // failure toast. Returning true marks the error as handled, so MediaPlayer
                    // does not also call the completion listener.
                    Log.d(TAG, "onError-----" + what + extra);
                    videoView.stopPlayback();
                    // 上报日志
                    callUploadData("error");
                    cancelProgressTimer();
                    SelfToast.getInstance(context).showToast(R.string.play_video_failed_w, R.string.play_video_failed_c);
                    return true;
                }
            };

    MediaPlayer.OnCompletionListener onCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "onCompletion");
                    dismissBrightnessDialog();
                    dismissProgressDialog();
                    dismissVolumeDialog();
                    cancelProgressTimer();
                    // Forces the bar to 100 and copies the total time into the current-time text,
                    // so the display ends at full length even if the last 300 ms tick was missed.
                    // The next-episode popup then opens.
                    progressBar.setProgress(100);
                    currentTimeTextView.setText(totalTimeTextView.getText());
                    cancelPlayingTimer();
                    onAutoCompletion();
                }
            };
}
