/*
 * Wraps an AliPlayer in a full-screen FrameLayout for remote-control playback, with a play/pause
 * icon, a buffering overlay with network speed, a seek bar, time labels and an episode label. A
 * caller passes the episode data and activity through the setters, calls setUp or changeUrl to
 * hand a URL to the player, then startVideo. AliPlayer callbacks then drive the overlay, the seek
 * bar, the playing-seconds counter and the stall reports. dispatchKeyEvent turns D-pad, menu and
 * back keys into seeks, pause toggles and popup windows. Three static java.util.Timer fields are
 * shared by every instance: one times stalls, one counts playing seconds and one hides the control
 * bars.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.VideoHistoryInfo;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.selfview.MyVideoView;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.PlayUtils;
import com.veldadex.kznktv.statistics.StatisticsPlayModel;
import com.veldadex.kznktv.utils.NetSpeed;
import com.veldadex.kznktv.utils.NetSpeedTimer;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 基于阿里云播放器的全屏视频播放控件，处理遥控器按键的播放、暂停、快进、快退及选集
 */
public class NormalAliPlayerController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Log tag used throughout, except for the key and timer logs, which use their own short tags.
     */
    public static final String TAG = "KoznakPlayer";


    /**
     * videoView  视频界面
     * imgControl 播放 暂停 快进 快退
     * imgProgressBar 缓冲界面
     * tvNetSpeed 网速
     * tvVideoName 视频名称
     * viewProgressBar 缓冲进度界面
     * tvVideoIndex  当前集数
     */
    private SurfaceView videoView;
    /**
     * imgControl shows the pause, rewind or fast-forward icon for key actions; imgProgressBar is
     * the spinner that init starts rotating once and leaves running.
     */
    private ImageView imgControl, imgProgressBar;
    private TextView tvNetSpeed;
    private DoubleTextView tvVideoName;
    private TextView tvVideoIndex;
    private View viewProgressBar;
    private View viewSeekBar;

    /**
     * Activity passed to every popup this controller opens; it must be set through
     * setPlayVideoActivity before any key opens one.
     */
    private PlayVideoActivity mPlayVideoActivity;

    /**
     * Episode list data, read for the episode label, the episode count in play statistics and the
     * popups; a null value only makes the label and count lookups fail quietly inside their try
     * blocks.
     */
    private VideoIndex mVideoIndex;
    private VideoHistoryInfo mVideoHistoryInfo;

    /**
     * 长按标识
     */
    private Boolean isLongPress = false;

    private String mViewType = "";
    private String mMediaAssetsId = "";
    private String mCategoryId = "";
    /**
     * Set true in onPrepared; until then the left, right and center keys do nothing and back does
     * not pause.
     */
    private Boolean isPrepared = false;
    /**
     * Set by every D-pad seek and cleared by onSeekComplete; it decides whether releasing a long
     * press shows the buffering overlay.
     */
    private Boolean isSeeking = false;

    public int currentState = -1;
    public JZDataSource jzDataSource;

    public int currentScreen = -1;
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    public long seekToInAdvance = 0;

    /**
     * Built in initAliVcPlayer before the layout is inflated, so it is non-null for every later
     * call in this class.
     */
    private AliPlayer mAliyunVodPlayer;
    private UrlSource mAliyunLocalSource;
    /**
     * Last URL given to setUp or changeUrl; it goes into play statistics and gates seeking from
     * the seek bar.
     */
    private String mVideoUrl = "";

    protected boolean mTouchingProgressBar;

    /**
     * Instance field, unlike the three timers below, so each controller cancels only its own
     * progress timer.
     */
    protected Timer UPDATE_PROGRESS_TIMER;
    /**
     * Static, so starting the playing timer in any instance cancels the one another instance
     * scheduled; the task reference beside it is per instance.
     */
    protected static Timer PLAYING_TIMER;
    protected static Timer LOADING_TIMER;
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;

    /**
     * Polls network speed once a second while the buffering overlay is visible and posts the text
     * through netSpeedHandler.
     */
    private NetSpeedTimer netSpeedTimer;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected AudioManager mAudioManager;

    protected PlayingTimerTask mPlayingTimerTask;
    protected LoadingTimerTask mLoadingTimerTask;
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;

    public SeekBar progressBar;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView, totalTimeTextView;
    public ViewGroup topContainer, bottomContainer, textureViewContainer;

    /**
     * Number of buffering starts since the last stall report; every tenth start reports at once
     * and resets it.
     */
    protected int progressCount = 0;

    /**
     * Seconds of playback counted by PlayingTimerTask, reset to 0 on each prepare and sent as play
     * time with each statistics upload.
     */
    protected int playTime = 0;

    private List<Map<String, String>> mQualityList;

    private VideoPlayAnthologyPopWindow videoPlayAnthologyPopWindow;
    private VideoPlayAnthologyPopWindow2 videoPlayAnthologyPopWindow2;

    private VideoBackPopWindow backPopWindow;

    private Context context;

    /**
     * Shared audio-focus listener used by startVideo. On a transient loss it looks up the current
     * Jzvd player from JzvdMgr and clicks its start button only if that player is playing. An
     * IllegalStateException from that lookup is logged and ignored. Full loss is only logged, and
     * gain does nothing.
     */
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.d(TAG, "AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    try {
                        Jzvd player = JzvdMgr.getCurrentJzvd();
                        if (player != null && player.currentState == Jzvd.CURRENT_STATE_PLAYING) {
                            player.startButton.performClick();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT [" + this.hashCode() + "]");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last playback position in milliseconds from the CurrentPosition info event; the D-pad seeks
     * step from this value, not from a fresh query.
     */
    private long mCurrentPosition = 0;
    /**
     * Last state code from OnStateChangedListener; isPlaying reads it, and it starts at 0, so
     * isPlaying is false until a state 3 arrives.
     */
    private int mPlayerState = 0;
    /**
     * Static, so each newly constructed controller replaces the handler, and netSpeedTimer
     * delivers to the label of the instance built last.
     */
    private static Handler netSpeedHandler;

    /**
     * Time of the last handled center key press, used to ignore any key-down that comes within 500
     * ms of it.
     */
    private long systemTime = 0;

    /**
     * The context field must be assigned before init, because initAliVcPlayer reads it to get the
     * application context.
     */
    public NormalAliPlayerController(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public NormalAliPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public int getLayoutId() {
        return R.layout.controller_media_player_normal;
    }

    /**
     * Builds the player first, then inflates the layout and binds views. The player callbacks
     * reference views that are assigned later in this method, which works because those callbacks
     * only fire after prepare is called.
     */
    public void init(Context context) {

        initAliVcPlayer();

        // Inflates into this FrameLayout, so every findViewById below searches the inflated
        // layout.
        View.inflate(context, getLayoutId(), this);
        videoView = findViewById(R.id.video_view);
        imgControl = findViewById(R.id.img_control);
        imgProgressBar = findViewById(R.id.img_loading);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.roate);
        RotateAnimation rotateAnimation = (RotateAnimation) operatingAnim;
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
        TextView tvPlayer = findViewById(R.id.tv_player);
        tvPlayer.setText("播放器2");

        // Screen size in pixels is read once here and is not updated if the display changes.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // Handles every message the same way and shows msg.obj as text, so the speed timer must
        // always send a non-null obj.
        netSpeedHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                tvNetSpeed.setText(msg.obj.toString());
            }
        };
        // Zero start delay, message what 0 and a 1000 ms period: while running, the speed label
        // updates about once a second.
        netSpeedTimer = new NetSpeedTimer(context, new NetSpeed(), netSpeedHandler).setDelayTime(0).setHanderWhat(0)
                .setPeriodTime(1000);

        // Ties the player's output to the surface lifecycle: attach and redraw on create, redraw
        // on resize, and detach on destroy so the player does not hold a destroyed surface.
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(holder);
                    mAliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(null);
                }
            }
        });

        //设置窗口隐藏
        LinearLayout layoutSetting = findViewById(R.id.layout_menu_setting);
        // Hides the settings hint layout once, 10 seconds after the view is built, by posting
        // message 0 with a delay.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    layoutSetting.setVisibility(View.GONE);
                }
            }
        };

        handler.sendEmptyMessageDelayed(0, 10 * 1000);
    }

    /**
     * Creates the player with hardware decoding and logging on and registers every callback. Each
     * callback runs state changes in this class, so they must be in place before setUp hands over
     * a data source.
     */
    private void initAliVcPlayer() {

        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        mAliyunVodPlayer.enableHardwareDecoder(true);
        mAliyunVodPlayer.enableLog(true);

        //设置准备成功监听
        mAliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Log.d(TAG, "onPrepared");
                // Prepare is the first point where playback is known to work: the buffering
                // overlay is hidden, the controls are scheduled to hide, a "play" record is
                // uploaded with the old playTime, and only then is playTime reset to 0 and
                // counting restarted.
                stopProgress();

                startDismissControlViewTimer();
                uploadPlayData("play");
                isPrepared = true;
                playTime = 0;
                startProgressTimer();
                startPlayingTimer();

            }
        });
        //设置播放错误监听
        mAliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // The player is stopped before the error is reported, so no more callbacks follow
                // this error, and the progress timer is cancelled alongside it.
                mAliyunVodPlayer.stop();
                callUploadData("error");
                cancelProgressTimer();
                SelfToast.getInstance(context).showToast(R.string.play_video_failed_w, R.string.play_video_failed_c);
            }
        });

        // Buffering begins and ends here. The overlay is skipped during a long-press seek, so
        // holding the key does not flash the spinner on each step.
        mAliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                if (!isLongPress) {
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START");
                    startProgress();
                }
                // Example: the 9th buffering start in a row still starts the 10 s stall timer, the
                // 10th reports "kadun" at once and sets the count back to 0 without starting the
                // timer.
                progressCount++;
                // startLoadingTimer cancels the previous shared static timer before replacing it.
                if (progressCount >= 10) {
                    progressCount = 0;
                    callUploadData("kadun");
                } else {
                    startLoadingTimer();
                    Log.d(TAG, "开始卡顿计时");
                }
            }

            @Override
            public void onLoadingProgress(int i, float v) {
            }

            @Override
            public void onLoadingEnd() {
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                stopProgress();
                // Ending the buffering within 10 seconds cancels the pending stall report, so only
                // stalls that last at least that long are reported by the timer.
                stopLoadingTimer();
            }
        });

        //设置播放器状态监听
        mAliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // The state is stored first so that isPlaying reflects it even for codes that
                // neither branch handles.
                mPlayerState = i;
                // Code 5 stops both timers; code 3, which isPlaying treats as playing, restarts
                // them, so playTime only grows during that state.
                if (i == 5) {
                    cancelProgressTimer();
                    cancelPlayingTimer();
                }else if(i==3){
                    startProgressTimer();
                    startPlayingTimer();
                }

            }
        });

        //设置播放结束监听
        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                Log.d(TAG, "onCompletion");
                dismissBrightnessDialog();
                dismissProgressDialog();
                dismissVolumeDialog();

                cancelProgressTimer();
                // Forces the bar to 100 and copies the total time into the current-time label,
                // because the last position event may arrive short of the end.
                progressBar.setProgress(100);
                currentTimeTextView.setText(totalTimeTextView.getText());
                cancelPlayingTimer();
                // Needs jzDataSource to have been set through setUp or changeUrl, since
                // onAutoCompletion reads its episode index.
                onAutoCompletion();
            }
        });

        //视频播放进度监听
        mAliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Only position events are used. Example: a position of 30000 ms in a 120000 ms
                // video gives 3000000 / 120000 = 25 percent. A duration of 0 is replaced by 1 so
                // the division cannot throw.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    mCurrentPosition = infoBean.getExtraValue();
                    long currentDuration = mAliyunVodPlayer.getDuration();
                    int progress = (int) ((mCurrentPosition * 100) / (currentDuration == 0 ? 1 : currentDuration));
                    onProgress(progress, mCurrentPosition, currentDuration);
                }
            }
        });

        mAliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
            }
        });

        //设置seek完成监听
        mAliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Clears the pending-seek flag that the D-pad handlers set, so a later long-press
                // release does not show the overlay.
                isSeeking = false;
            }
        });
    }

    /**
     * Same sequence as the AliPlayer prepared callback, written against android.media.MediaPlayer;
     * keep the two in step when changing either.
     */
    MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Log.d(TAG, "onPrepared");
            stopProgress();
            startDismissControlViewTimer();
            uploadPlayData("play");
            isPrepared = true;
            playTime = 0;
            startProgressTimer();
            startPlayingTimer();
        }
    };

    /**
     * MediaPlayer form of the buffering callbacks, with the same long-press suppression and the
     * same every-tenth stall rule; it returns true to mark each info event handled.
     */
    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    if (!isLongPress) {
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_START");
                        startProgress();
                    }
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START-----" + what + extra);
                    progressCount++;
                    if (progressCount >= 10) {
                        progressCount = 0;
                        callUploadData("kadun");
                    } else {
                        startLoadingTimer();
                        Log.d(TAG, "开始卡顿计时");
                    }
                    break;
                }
                case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                    stopProgress();
                    stopLoadingTimer();
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_END-----" + what + extra);
                    break;
                }
            }
            return true;
        }
    };

    /**
     * Starts or stops the progress and playing timers when a MyVideoView reports play or pause, so
     * playTime counts only while that view plays.
     */
    MyVideoView.PlayPauseListener mPlayPauseListener = new MyVideoView.PlayPauseListener() {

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

    /**
     * Reports the error and cancels progress updates, but unlike the AliPlayer error callback it
     * does not stop a player; returning true marks the error handled.
     */
    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Log.d(TAG, "onError-----" + what + extra);
            callUploadData("error");
            cancelProgressTimer();
            SelfToast.getInstance(context).showToast(R.string.play_video_failed_w, R.string.play_video_failed_c);
            return true;
        }
    };

    /**
     * MediaPlayer copy of the AliPlayer completion callback, ending in the same next-episode
     * popup.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Log.d(TAG, "onCompletion");
            dismissBrightnessDialog();
            dismissProgressDialog();
            dismissVolumeDialog();
            cancelProgressTimer();
            progressBar.setProgress(100);
            currentTimeTextView.setText(totalTimeTextView.getText());
            cancelPlayingTimer();
            onAutoCompletion();
        }
    };

    /**
     * Shows the buffering overlay and starts speed polling; stopProgress undoes both and also
     * hides the control icon.
     */
    private void startProgress() {
        Log.d(TAG, "startProgress");
        viewProgressBar.setVisibility(VISIBLE);
        netSpeedTimer.startSpeedTimer();
    }

    private void stopProgress() {
        Log.d(TAG, "stopProgress");
        viewProgressBar.setVisibility(GONE);
        netSpeedTimer.stopSpeedTimer();
        imgControl.setVisibility(GONE);
    }

    /**
     * Prepare and start are issued back to back and do not wait for onPrepared. Transient audio
     * focus is then requested with the static listener.
     */
    public void startVideo() {
        mAliyunVodPlayer.prepare();
        mAliyunVodPlayer.start();

        Log.d(TAG, "startVideo [" + this.hashCode() + "] ");
        AudioManager mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void replayVideo() {
        mAliyunVodPlayer.start();
    }


    public void setViewType(String viewType) {

        mViewType = viewType;
    }

    /**
     * Shows the next-episode popup for the episode that just ended and hides the control icon.
     */
    public void onAutoCompletion() {

        new VideoPlayNextPopWindow(mPlayVideoActivity, mVideoIndex, mVideoHistoryInfo, jzDataSource.videoIndex).show();
        imgControl.setVisibility(GONE);
    }


    public void setVideoIndex(VideoIndex videoIndex) {
        mVideoIndex = videoIndex;
    }

    public void setVideoHistoryInfo(VideoHistoryInfo videoHistoryInfo) {
        mVideoHistoryInfo = videoHistoryInfo;
    }

    public void setVideoQuality(List<Map<String, String>> mapList) {
        mQualityList = mapList;
    }

    public void setPlayVideoActivity(PlayVideoActivity playVideoActivity) {
        mPlayVideoActivity = playVideoActivity;
    }

    public void setMediaAssetsId(String mediaAssetsId) {
        mMediaAssetsId = mediaAssetsId;
    }

    public void setCategoryId(String mId) {
        mCategoryId = mId;
    }

    /**
     * This parses the current time text back into seconds: "12:34" gives 754, and a single field
     * such as "45" gives 45. With three fields, such as "1:02:03", they are read as hours, minutes
     * and seconds, giving 3723. Text that cannot be parsed yields 0.
     */
    public long getLastWatchTime() {
        long temp = 0;
        try {
            String timeNow = currentTimeTextView.getText().toString();
            String[] tems = timeNow.split(":");
            if (tems.length > 2) {
                temp = temp + Integer.parseInt(tems[0]) * 3600;
                temp = temp + Integer.parseInt(tems[1]) * 60;
                temp = temp + Integer.parseInt(tems[2]);
            } else if (tems.length > 1) {
                temp = temp + Integer.parseInt(tems[0]) * 60;
                temp = temp + Integer.parseInt(tems[1]);
            } else {
                temp = temp + Integer.parseInt(tems[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Wraps the fields in a JZDataSource, sets the title and episode label, and hands the URL to
     * the player without starting it; startVideo does that. The label needs setVideoIndex and
     * setViewType to have run first.
     */
    public void setUp(String url, String urTitle, String videoId, @NonNull String viewType, @Nullable String videoResolution, int videoIndex, String categoryID, int urType) {
        Log.d(TAG, url);
        JZDataSource jzDataSource = new JZDataSource(url, urTitle, videoId, viewType, videoResolution, videoIndex, categoryID);
        setUp(jzDataSource, urType);
        tvVideoName.setURText(jzDataSource.urTitle);
        try {

            // The label is set only when the list has more than one entry. View type "1" shows the
            // entry's own name; any other type formats the series string with a 1-based number, so
            // index 0 shows 1. A null list or an index out of range is swallowed and leaves the
            // label unchanged.
            if (mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
                if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                    tvVideoIndex.setText(mVideoIndex.getIl().getI().getIndex_list().getIndex().get(jzDataSource.videoIndex).getName());
                } else {
                    String text = String.format(getResources().getString(R.string.ur_player_series), jzDataSource.videoIndex + 1);
                    tvVideoIndex.setText(text);
                }
            }
        } catch (Exception e) {
        }

        // Records the URL before the player receives it; onStopTrackingTouch will not seek while
        // this is empty.
        mVideoUrl = url;
        UrlSource source = new UrlSource();
        source.setUri(url);

        mAliyunVodPlayer.setDataSource(source);
    }

    /**
     * Only keeps the data source; the type argument is not read in this body.
     */
    public void setUp(JZDataSource jzDataSource, int urType) {
        this.jzDataSource = jzDataSource;

    }

    /**
     * Stores the data source and seek offset on the fields without touching the player.
     */
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        this.seekToInAdvance = seekToInAdvance;
        this.jzDataSource = jzDataSource;
    }

    /**
     * Switches episodes on the same player: updates the episode label by the same rules as setUp,
     * replaces the data source fields, stops the player, then sets the new URL. The caller still
     * has to prepare and start the player.
     */
    public void changeUrl(String url, String title, String videoId, @NonNull String viewType, @Nullable String videoResolution, long seekToInAdvance, int videoIndex, String categoryId) {
        try {
            if (mVideoIndex.getIl().getI().getIndex_list().getIndex().size() > 1) {
                if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
                    tvVideoIndex.setText(mVideoIndex.getIl().getI().getIndex_list().getIndex().get(videoIndex).getName());
                } else {
                    String text = String.format(getResources().getString(R.string.ur_player_series), videoIndex + 1);
                    tvVideoIndex.setText(text);
                }
            }
        } catch (Exception e) {
        }

        changeUrl(new JZDataSource(url, title, videoId, viewType, videoResolution, videoIndex, categoryId), seekToInAdvance);

        // The player is stopped before the new source is set, so the old stream does not keep
        // playing while the new one is handed over.
        mAliyunVodPlayer.stop();
        mVideoUrl = url;
        UrlSource source = new UrlSource();
        source.setUri(url);
        mAliyunVodPlayer.setDataSource(source);
    }

    /**
     * Cancels the previous timer before creating a new one, so each buffering start restarts the
     * 10 second window instead of adding a second timer.
     */
    protected void startLoadingTimer() {
        stopLoadingTimer();
        LOADING_TIMER = new Timer();
        mLoadingTimerTask = new LoadingTimerTask();
        // First run after 10000 ms; the task stops the timer itself after reporting, so in
        // practice it reports once per stall.
        LOADING_TIMER.schedule(mLoadingTimerTask, 10000, 10000);
    }

    /**
     * A cancelled Timer cannot be reused, which is why every start method builds a new one after
     * calling its stop method.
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
     * Shows or hides the top bar, the seek bar row and the bottom bar together.
     */
    private void showControlView(Boolean value) {

        if (value) {
            topContainer.setVisibility(VISIBLE);
            viewSeekBar.setVisibility(VISIBLE);
            bottomContainer.setVisibility(VISIBLE);
        } else {
            topContainer.setVisibility(GONE);
            bottomContainer.setVisibility(GONE);
            viewSeekBar.setVisibility(GONE);
        }
    }

    /**
     * 延时隐藏控制条
     */
    public void startDismissControlViewTimer() {
        // One-shot hide of the control bars 2000 ms from now; dispatchKeyEvent cancels it on key
        // down and restarts it on key up, so the bars stay while a key is held.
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
     * The bar is not moved while mTouchingProgressBar is true, so a drag is not overwritten by
     * position events.
     */
    public void onProgress(int progress, long position, long duration) {
        Log.d(TAG, "onProgress: progress=" + progress + " position=" + position + " duration=" + duration);
        if (!mTouchingProgressBar) {
            progressBar.setProgress(progress);
        }
        Log.d(TAG, "CurrentPosition--------" + position + "-------Duration--------" + duration);

        // A position of 0 keeps the old current-time text, so the label is not reset to zero
        // before the first real position arrives.
        if (position != 0) {
            currentTimeTextView.setText(JZUtils.stringForTime(position));
        }
        totalTimeTextView.setText(JZUtils.stringForTime(duration));
    }

    /**
     * Builds one description string from the data source and the default URL entry; jzDataSource
     * must be non-null here.
     */
    protected void callUploadData(String s) {
        onUploadData(s, "videoId=" + jzDataSource.videoId +
                "videoName=" + jzDataSource.urTitle +
                "videoResolution=" + jzDataSource.videoResolution +
                "videoUrl=" + jzDataSource.urlsMap.get(JZDataSource.URL_KEY_DEFAULT));
    }

    /**
     * Maps the tag to an error type: "kadun" becomes PLAY_KADUN, while "error" and any other tag
     * become PLAY.
     */
    public void onUploadData(String s, String model) {
        ErrorUtils.ErrorType errorType;
        switch (s) {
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
        ErrorUtils.getInstance().uploadErrorData(errorType, model);
    }


    /**
     * The action, video type "0" and playTime are set before the try block, so they are always
     * sent.
     */
    public void uploadPlayData(String action) {
        StatisticsPlayModel model = new StatisticsPlayModel();
        model.setAction(action);
        model.setVideoType("0");
        model.setPlayTimeSec(playTime);
        // Fields are filled in order and the first exception skips the rest. Example: with
        // mVideoIndex null, every field except the total episode count is set. The finally block
        // uploads the model either way.
        try {
            model.setMediaType(jzDataSource.viewType);
            model.setVideoResolution(jzDataSource.videoResolution);
            model.setCurIndex(jzDataSource.videoIndex);
            model.setVideoId(jzDataSource.videoId);
            model.setVideoName(jzDataSource.urTitle);
            model.setVideoUrl(mVideoUrl);
            model.setAllIndexCount(Integer.parseInt(mVideoIndex.getIl().getI().getIndex_list().getCount_num()));
        } catch (Exception e) {
        } finally {
            PlayUtils.getInstance().uploadPlayData(model);
        }
    }

    /**
     * Cancels the previous progress timer and creates a new one; the seek bar and time labels
     * themselves move from the player's position events.
     */
    public void startProgressTimer() {

        Log.d(TAG, "startProgressTimer:  [" + this.hashCode() + "] ");
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
    }

    public void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
    }

    /**
     * Ticks once a second after a 1 second delay, so a pause shorter than a second adds no time.
     */
    public void startPlayingTimer() {
        cancelPlayingTimer();
        PLAYING_TIMER = new Timer();
        mPlayingTimerTask = new PlayingTimerTask();
        // The tick posts to the UI thread, so playTime is changed only on that thread even though
        // the Timer runs its own thread.
        PLAYING_TIMER.schedule(mPlayingTimerTask, 1000, 1000);
    }

    /**
     * Stops both the shared static timer and this instance's task.
     */
    public void cancelPlayingTimer() {
        if (PLAYING_TIMER != null) {
            PLAYING_TIMER.cancel();
        }
        if (mPlayingTimerTask != null) {
            mPlayingTimerTask.cancel();
        }
    }

    /**
     * seekbar滑动监听
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label. Example: progress 40 of a 600000 ms video gives
        // 240000 ms; the player does not seek until the drag ends.
        if (fromUser) {
            long duration = mAliyunVodPlayer.getDuration();
            currentTimeTextView.setText(JZUtils.stringForTime(progress * duration / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "bottomProgress onStartTrackingTouch [" + this.hashCode() + "] ");
        // Stops progress updates while dragging and walks up the whole parent chain so no ancestor
        // takes over the touch stream mid-drag.
        cancelProgressTimer();
        ViewParent vpParent = getParent();
        while (vpParent != null) {

            vpParent.requestDisallowInterceptTouchEvent(true);
            vpParent = vpParent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "bottomProgress onStopTrackingTouch [" + this.hashCode() + "] ");
        // Restarts the progress timer and hands touch handling back to every ancestor before
        // seeking.
        startProgressTimer();
        ViewParent vpParent = getParent();
        while (vpParent != null) {
            vpParent.requestDisallowInterceptTouchEvent(false);
            vpParent = vpParent.getParent();
        }

        // The seek only runs once setUp or changeUrl has stored a URL. While mVideoUrl is empty,
        // releasing the bar does not seek.
        if (videoView != null && !mVideoUrl.equals("")) {
            long duration = mAliyunVodPlayer.getDuration();
            int progress = seekBar.getProgress();
            // The product is computed in long because duration is long; example: 75 percent of
            // 600000 ms gives 450000 ms, which fits the int that seekTo takes.
            long seekTime = progress * duration / 100;
            mAliyunVodPlayer.seekTo((int) seekTime);
            Log.d(TAG, "seekTo " + seekTime + " [" + this.hashCode() + "] ");
        }
    }


    public void dismissBrightnessDialog() {
    }

    public void dismissProgressDialog() {
    }

    public void dismissVolumeDialog() {
    }


    public void showBrightnessDialog(int brightnessPercent) {

    }

    public void showVolumeDialog(float deltaY, int volumePercent) {

    }

    /**
     * Fires only when buffering has not ended within 10 seconds of starting, since onLoadingEnd
     * cancels it first.
     */
    protected class LoadingTimerTask extends TimerTask {

        @Override
        public void run() {
            // Posts to the view's UI thread, so the report and the timer stop run there rather
            // than on the Timer thread.
            post(new Runnable() {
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
     * Hides the control bars on the UI thread when the 2 second timer fires.
     */
    public class DismissControlViewTimerTask extends TimerTask {

        @Override
        public void run() {
            post(() -> showControlView(false));
        }
    }


    /**
     * Adds one second per tick, on the UI thread, to the count that uploadPlayData sends.
     */
    public class PlayingTimerTask extends TimerTask {

        @Override
        public void run() {
            post(() -> {
                playTime = playTime + 1;
                Log.d("playing player", "time=" + playTime);
            });
        }
    }

    /**
     * Pauses playback behind the back popup, showing the pause icon first. A second back press
     * while the popup is showing does not open a duplicate. Dismissing it hides the icon and
     * resumes playback.
     */
    private void clickBack() {

        imgControl.setVisibility(VISIBLE);
        imgControl.setImageResource(R.drawable.live_pause_b);
        // Pausing is skipped before prepare, though the pause icon is still shown.
        if (isPrepared) {
            mAliyunVodPlayer.pause();
        }

        if (backPopWindow != null) {
            if (backPopWindow.isShowing()) {
                return;
            }
        }

        backPopWindow = new VideoBackPopWindow(context, mPlayVideoActivity, mMediaAssetsId, mCategoryId);
        // Whichever way the popup closes, this listener starts the player again.
        backPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                imgControl.setVisibility(GONE);
                mAliyunVodPlayer.start();
            }
        });
        backPopWindow.show();
    }

    /**
     * Opens the episode picker that matches the view type: type "1" uses the second popup class,
     * every other type the first. Each one is skipped while its previous window is still showing.
     */
    private void clickUpOrDown() {

        if (mViewType != null && !TextUtils.isEmpty(mViewType) && mViewType.equals("1")) {
            if (videoPlayAnthologyPopWindow2 != null) {
                if (videoPlayAnthologyPopWindow2.isShowing()) {
                    return;
                }
            }
            videoPlayAnthologyPopWindow2 = new VideoPlayAnthologyPopWindow2(context, mVideoIndex, mVideoHistoryInfo, mPlayVideoActivity);
            videoPlayAnthologyPopWindow2.show();
        } else {
            if (videoPlayAnthologyPopWindow != null) {
                if (videoPlayAnthologyPopWindow.isShowing()) {
                    return;
                }
            }
            videoPlayAnthologyPopWindow = new VideoPlayAnthologyPopWindow(context, mVideoIndex, mVideoHistoryInfo, mPlayVideoActivity);
            videoPlayAnthologyPopWindow.show();
        }

    }

    /**
     * Builds a new settings popup with the quality list on every call; there is no check for one
     * already showing.
     */
    private void clickSetting() {
        VideoPlaySettingPopWindow videoPlaySettingPopWindow = new VideoPlaySettingPopWindow(context, mVideoIndex, mPlayVideoActivity, mQualityList);
        videoPlaySettingPopWindow.show();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        // Called directly by dispatchKeyEvent on repeat events, and only acts on key-down events:
        // left shows the rewind icon, right the fast-forward icon, and both show the seek bar row.
        Log.d("key", "dispatch long press");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("key", "long press down");
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    imgControl.setImageResource(R.drawable.live_back_b);
                    imgControl.setVisibility(VISIBLE);
                    viewSeekBar.setVisibility(VISIBLE);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    imgControl.setImageResource(R.drawable.live_speed_b);
                    imgControl.setVisibility(VISIBLE);
                    viewSeekBar.setVisibility(VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Opens the same settings popup as the menu key.
     */
    public void showCheckPlayer() {

        clickSetting();
    }

    /**
     * Animates the control icon after playback resumes and hides the icon when the set ends.
     */
    private void startScaleAnimation() {

        AnimationSet animationSet = new AnimationSet(true);
        // Shrinks to half size around the view's center over 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // Doubles the size over the same 200 ms; with no start offset both scales run at the same
        // time.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(scaleAnimation1);

        // The listener is set after the animation starts; it still receives the end callback
        // because the animation begins on a later frame.
        imgControl.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgControl.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Pauses only while the player reports playing, so a paused or stopped player is left as it
     * is.
     */
    public void onPause() {
        if (videoView != null && isPlaying()) {
            mAliyunVodPlayer.pause();
        }
    }

    /**
     * videoView is set in init, so in practice this always stops the player once the view is
     * built.
     */
    public void onStop() {
        if (videoView != null) {
            mAliyunVodPlayer.stop();
        }
    }


    @Override
    public void onClick(View v) {

        // Click handler for views with the start and fullscreen ids; only start changes playback.
        int i = v.getId();
        if (i == R.id.start) {
            Log.d(TAG, "onClick start [" + this.hashCode() + "] ");
            // Without a data source or a current URL, a toast is shown and the player is not
            // touched.
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            // Toggles on the stored player state; isPlaying is true only for state 3.
            if (isPlaying()) {
                Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
                mAliyunVodPlayer.pause();

            } else if (!isPlaying()) {
                mAliyunVodPlayer.start();
            }
        } else if (i == R.id.fullscreen) {
            Log.d(TAG, "onClick fullscreen [" + this.hashCode() + "] ");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles D-pad, menu and back keys. A handled key-down still reaches
        // super.dispatchKeyEvent, while every key-up is consumed here.
        Long keyPressTime = System.currentTimeMillis();
        Log.d("KeyEvent", event.getKeyCode() + "");
        Log.d("KeyEvent", event.getAction() + "");
        // Key-downs within 500 ms after a center press are not handled here and go straight to the
        // superclass; other keys do not update systemTime, so they never cause this skip.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyPressTime - systemTime > 500) {

            // Stops the hide timer for as long as a key is down; the key-up branch starts it
            // again.
            cancelDismissControlViewTimer();
            switch (event.getKeyCode()) {
                // Up and down both show the controls and open the episode picker.
                case KeyEvent.KEYCODE_DPAD_UP:
                    showControlView(true);
                    clickUpOrDown();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    showControlView(true);
                    clickUpOrDown();
                    break;
                // Menu opens the settings popup without showing the control bars.
                case KeyEvent.KEYCODE_MENU:
                    clickSetting();
                    break;
                // Back is handled here and still passed on to the superclass.
                case KeyEvent.KEYCODE_BACK:
                    clickBack();
                    break;
                // Rewind. Each step starts from the last reported position, so repeats that arrive
                // before a new position event start from the same base.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    long currentTime;
                    long duration;
                    // Keys before prepare do nothing, which also keeps seeks off a player whose
                    // duration is not known yet.
                    if (isPrepared) {
                        showControlView(true);
                        duration = mCurrentPosition;
                        // The first press marks the event for tracking and steps back 5 seconds.
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                            isLongPress = false;
                            currentTime = duration - 5 * 1000;
                        } else {
                            // A repeat marks a long press, which keeps the buffering overlay
                            // hidden, and steps back one fiftieth of the duration; example: a
                            // 600000 ms video gives 12000 ms per repeat.
                            isLongPress = true;
                            long deltaTime = mAliyunVodPlayer.getDuration() / 50;
                            Log.d("d", deltaTime + "");
                            currentTime = duration - deltaTime;
                            Log.d("key", "long press");
                            onKeyLongPress(event.getKeyCode(), event);
                        }
                        // Example: at 3000 ms a 5000 ms step gives -2000, which is clamped to 0.
                        if (currentTime < 0) {
                            currentTime = 0;
                        }
                        mAliyunVodPlayer.seekTo((int) currentTime);
                        // Set after every seek so that a long-press release can show the overlay
                        // until onSeekComplete clears it.
                        isSeeking = true;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    Log.d("KeyEvent", mAliyunVodPlayer.getDuration() + "");
                    if (isPrepared) {
                        showControlView(true);
                        duration = mCurrentPosition;
                        // Fast-forward: a first press steps 5 seconds ahead of the last reported
                        // position.
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                            isLongPress = false;
                            currentTime = duration + 5 * 1000;
                        } else {
                            // Repeats step a fixed 15 seconds regardless of duration; the duration
                            // / 50 value is only logged.
                            isLongPress = true;
                            Log.d("KeyEvent", mAliyunVodPlayer.getDuration() / 50 + "");
                            currentTime = duration + 15 * 1000;
                            Log.d("KeyEvent", "long press");
                            onKeyLongPress(event.getKeyCode(), event);
                        }
                        // Example: at 595000 ms in a 600000 ms video, +5000 reaches the duration
                        // and is capped to it.
                        if (currentTime >= mAliyunVodPlayer.getDuration()) {
                            currentTime = mAliyunVodPlayer.getDuration();
                        }
                        Log.d("KeyEvent", "time = " + currentTime);
                        mAliyunVodPlayer.seekTo((int) currentTime);
                        isSeeking = true;
                    }
                    break;
                // Center toggles play and pause once prepared. Pausing shows the pause icon and
                // uploads a "pause" record; resuming starts the player and runs the icon
                // animation.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (isPrepared) {
                        if (videoView != null) {
                            showControlView(true);
                            if (isPlaying()) {
                                imgControl.setImageResource(R.drawable.live_pause);
                                imgControl.setVisibility(VISIBLE);
                                mAliyunVodPlayer.pause();
                                uploadPlayData("pause");
                            } else {
                                mAliyunVodPlayer.start();
                                imgControl.setImageResource(R.drawable.live_pause_b);
                                startScaleAnimation();
                                imgControl.setVisibility(GONE);
                            }

                        }
                    }
                    // Only the center key records its time, so the 500 ms skip applies just to
                    // key-downs that follow a center press.
                    systemTime = keyPressTime;
                // The center case has no break of its own and reaches this empty default.
                default:

                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Every key-up restarts the 2 second hide timer.
            Log.d("KeyEvent", "KeyEvent.ACTION_UP");
            startDismissControlViewTimer();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // On releasing a long left or right press: if the player is not playing, the
                    // pause icon is shown; otherwise the icon is hidden. isLongPress is cleared so
                    // later buffering shows the overlay again.
                    if (isLongPress) {
                        Log.d("KeyEvent", "long press up");
                        isLongPress = false;
                        if (!isPlaying()) {
                            imgControl.setImageResource(R.drawable.live_pause);
                        } else {
                            Log.d("KeyEvent", "long seek up");
                            // isSeeking is set by every left or right seek and cleared when the
                            // seek completes, so a long-press release that finds the player
                            // playing shows the buffering view only while a seek is pending.
                            if (isSeeking) {
                                startProgress();
                            }
                            imgControl.setVisibility(GONE);
                        }
                    }
                default:
                    break;
            }

            // Key-up events stop here and never reach the superclass.
            return true;
        }
        // Key-downs, whether handled above or skipped by the 500 ms check, continue to the
        // superclass.
        return super.dispatchKeyEvent(event);
    }

    /**
     * True only while the last state code from the player is 3; before any state callback it is
     * false.
     */
    public boolean isPlaying() {
        return mPlayerState == 3;
    }

}
