/*
 * Drives a TV-remote video player for live channels and for replays of past programs, built on the
 * Jzvd base view with a MyVideoView doing the decoding. setPlayChannelId attaches the media
 * listeners and asks a LivePresenter for the channel list. getChanneList filters and sorts that
 * list, then starts the chosen channel through getLivePath. getLivePath and getEpgPath ask the
 * server for a playable URL and switch the shared isLive, videoType and channelIlBean state
 * between live and replay mode. Key presses zap channels, accept typed channel numbers, seek or
 * pause depending on that mode, and play statistics are reported with play, pause and stop
 * actions. setPlayLiveActivity must be called before the channel list arrives, because the
 * callbacks dereference playLiveActivity.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.LiveInterface;
import com.veldadex.kznktv.model.ChannelCategory;
import com.veldadex.kznktv.model.ChannelEpg;
import com.veldadex.kznktv.model.ChannelList;
import com.veldadex.kznktv.model.ChannelPlayInfo;
import com.veldadex.kznktv.model.EPGPlayInfo;
import com.veldadex.kznktv.presenter.LivePresenter;
import com.veldadex.kznktv.selfview.MyVideoView;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.PlayUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.statistics.StatisticsPlayModel;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.NetSpeed;
import com.veldadex.kznktv.utils.NetSpeedTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the popup's listener so channel and program picks from ChannelPopupWindow come back
 * here, and LiveInterface so the presenter can deliver the channel list and EPG.
 */
public class LiveVideoviewPlayerController extends Jzvd implements ChannelPopupWindow.OnChannelEpgListener, LiveInterface {
    private MyVideoView videoView;
    private ImageView imgControl, imgProgressBar;
    private ChannelPopupWindow popupWindow;
    /**
     * True while a live stream plays; getEpgPath sets it false for a replay. It decides whether
     * the arrow keys zap channels or seek.
     */
    public Boolean isLive = true;
    private View viewProgressBar, viewLive, viewLookBack, viewLiveBottom, viewSeekBar;
    /**
     * The channel that is playing or being requested. Its channel_no is the index into allChannel
     * that up/down zapping moves from.
     */
    public ChannelList.LBean.IlBean channelIlBean;
    private View popupView;
    /**
     * Holds the numeric channel number, set from the data source in setUp and from c_no in
     * showChannelCode.
     */
    private int code = 1;
    private Context context;
    /**
     * Digits typed on the remote. It is replaced with an empty builder after each lookup, success
     * or failure.
     */
    private StringBuilder codeBuild = new StringBuilder();
    private TextView tvCode, tvVideoName, tvCodeSmall, tvName, tvNetSpeed, tvBillNow, tvBillNext;
    private NetSpeedTimer netSpeedTimer;
    /**
     * Static and reassigned by every init. It receives NetSpeedTimer messages and writes their
     * text into tvNetSpeed.
     */
    private static Handler netSpeedHandler;
    private PlayLiveActivity playLiveActivity;
    /**
     * Set while left/right auto-repeats, so key-up knows to restore the centre icon.
     */
    private Boolean isLongPress = false;
    /**
     * Channels outside category 1000, sorted by c_no. Each entry's channel_no equals its index
     * here, which the zapping arithmetic relies on.
     */
    private List<ChannelList.LBean.IlBean> allChannel = new ArrayList<>();
    /**
     * Id of the channel to start or that is playing. Left empty, it makes getChanneList select the
     * first channel without playing it.
     */
    public String playChannelId = "";
    private LivePresenter livePresenter;
    private LinearLayout layoutSetting;

    /**
     * Sent with statistics: "1" is set for live playback and "2" for replay.
     */
    public String videoType = "1";

    public LiveVideoviewPlayerController(Context context) {
        super(context);
        this.context = context;
    }

    public LiveVideoviewPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Static, so it is shared by all instances. startChangeCodeTimer cancels and replaces it each
     * time.
     */
    protected static Timer CHANGE_CODE_TIMER;
    protected ChangeCodeTimerTask mChangeCodeTimerTask;

    /**
     * Static and shared like CHANGE_CODE_TIMER. It hides the controls 2 s after the last key-up or
     * preparation.
     */
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;


    @Override
    public int getLayoutId() {
        return R.layout.controller_player_live_videoview;
    }

    /**
     * Set by digit keys and cleared by up/down. On key-up in live mode it schedules the
     * typed-number lookup.
     */
    private boolean isNeelChangeChannel = false;
    /**
     * False until the first setUp. After that, new sources go through changeUrl instead.
     */
    private boolean isSetPlayer = false;
    /**
     * The program chosen for replay. getLivePath resets it to an empty bean, and it is handed to
     * the EPG popup.
     */
    private ChannelEpg.LBean.IlBean epgIlBean = new ChannelEpg.LBean.IlBean();
    /**
     * Last URL given to videoView, reported with play statistics.
     */
    private String mVideoUrl = "";

    @Override
    public void init(Context context) {
        // Binds the inherited Jzvd fields (currentTimeTextView, totalTimeTextView, progressBar,
        // topContainer, bottomContainer) to this layout's views, so the base class's progress code
        // updates them.
        View.inflate(context, getLayoutId(), this);
        videoView = findViewById(R.id.video_view);
        imgControl = findViewById(R.id.img_control);
        imgProgressBar = findViewById(R.id.img_loading);
        tvVideoName = findViewById(R.id.tv_video_name);
        currentTimeTextView = findViewById(R.id.tv_now_time);
        totalTimeTextView = findViewById(R.id.tv_all_time);
        viewProgressBar = findViewById(R.id.ll_loading);
        progressBar = findViewById(R.id.seekbar);
        topContainer = findViewById(R.id.ll_top);
        bottomContainer = findViewById(R.id.ll_bottom);
        tvNetSpeed = findViewById(R.id.tv_net_speed);
        viewSeekBar = findViewById(R.id.ll_seek_bar);
        tvCode = findViewById(R.id.tv_code);
        layoutSetting = findViewById(R.id.layout_menu_setting);
        tvCodeSmall = findViewById(R.id.tv_code_small);
        tvName = findViewById(R.id.tv_name);
        viewLiveBottom = findViewById(R.id.rl_bottom);
        viewLive = findViewById(R.id.layout_live);
        viewLookBack = findViewById(R.id.layout_look_back);
        tvBillNow = findViewById(R.id.tv_bill_now);
        tvBillNext = findViewById(R.id.tv_bill_next);

        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Created on the thread running init, so the text update runs there. The timer below polls
        // with no initial delay, every 1000 ms, using message what 0.
        netSpeedHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                tvNetSpeed.setText(msg.obj.toString());
            }
        };
        netSpeedTimer = new NetSpeedTimer(context, new NetSpeed(), netSpeedHandler).setDelayTime(0).setHanderWhat(0).setPeriodTime(1000);
        // One-shot: hides the settings menu 10 seconds after init. Nothing else posts to this
        // handler.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    layoutSetting.setVisibility(GONE);
                }
            }
        };
        mHandler.sendEmptyMessageDelayed(0, 10000);
    }

    /**
     * Wall-clock time of the last preparation. uploadPlayData measures elapsed play from it.
     */
    private long startTime = 0;
    /**
     * MyVideoView reports play and pause here, which starts or stops Jzvd's progress and playing
     * timers together.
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

    private Boolean isPrepared = false;
    /**
     * Marks the stream prepared, which enables seeking in replay, hides the spinner and starts the
     * auto-hide timer. The "play" report is delayed 1000 ms because uploadPlayData drops anything
     * under 1000 ms since startTime; reporting at once would measure about 0 ms and send nothing.
     */
    MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            isPrepared = true;
            stopProgress();
            startDismissControlViewTimer();
            startTime = System.currentTimeMillis();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadPlayData("play");
                }
            }, 1000);
        }
    };

    /**
     * Buffering start shows the spinner and net-speed readout, and buffering end hides them.
     * Returning true marks every info event handled.
     */
    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    startProgress();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    stopProgress();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Stops playback, reports through Jzvd's callUploadData, stops the progress timer and shows a
     * toast. Returning true means MediaPlayer does not go on to call the completion listener for
     * this error.
     */
    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.d("VideoView", "onError" + "-----" + what + extra);
            videoView.stopPlayback();
            callUploadData("error");
            cancelProgressTimer();
            SelfToast.getInstance(context).showToast(R.string.play_video_failed_w, R.string.play_video_failed_c);
            return true;
        }
    };

    /**
     * Set after each seekTo and cleared in onSeekComplete. On release of a long seek, a pending
     * seek brings the spinner back.
     */
    private Boolean isSeeking = false;

    /**
     * Routes the end of media to onAutoCompletion, which only acts in replay mode.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.d("VideoView", "onCompletion");
            onAutoCompletion();
        }
    };


    /**
     * Position and duration are read from videoView, so the seek arithmetic in dispatchKeyEvent
     * works in its milliseconds.
     */
    @Override
    public long getCurrentPositionWhenPlaying() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public void onSeekComplete() {
        stopProgress();
        isSeeking = false;
    }

    /**
     * A live stream has no end to handle. At the end of a replay it opens LiveReplayPopWindow1 and
     * hides the centre icon.
     */
    @Override
    public void onAutoCompletion() {
        if (isLive) return;
        new LiveReplayPopWindow1(playLiveActivity,this).show();
        imgControl.setVisibility(GONE);
    }

    /**
     * Fills the title and channel-number labels from the source and stores its code before the
     * base class sets up playback.
     */
    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        tvVideoName.setText(jzDataSource.urTitle);
        tvCodeSmall.setText(String.valueOf(jzDataSource.code));
        tvName.setText(jzDataSource.urTitle);
        code = jzDataSource.code;
        super.setUp(jzDataSource, screen);
    }

    /**
     * Only the title is refreshed here; getLivePath already set the channel number and name
     * labels.
     */
    @Override
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        tvVideoName.setText(jzDataSource.urTitle);
        super.changeUrl(jzDataSource, seekToInAdvance);
    }

    /**
     * Runs 1 s after the last digit key, posted from ChangeCodeTimerTask. Every c_no match stops
     * the report and requests the live path. Without a match, or when the digits fail to parse,
     * the code display is hidden and the digits are discarded.
     */
    public void changeLive() {
        try {
            // Pads to three digits to compare with c_no: typed "7" becomes "007" and "0012"
            // becomes "012". A digit string past the int range, such as thirteen digits, throws
            // and falls to the catch.
            String userCode = String.format("%03d", Integer.parseInt(String.valueOf(codeBuild)));
            boolean isExist = false;
            for (int i = 0; i < allChannel.size(); i++) {
                if (userCode.equals(allChannel.get(i).getArg_list().getC_no())) {
                    isExist = true;
                    channelIlBean = allChannel.get(i);
                    uploadPlayData("stop");
                    getLivePath(channelIlBean);
                }
            }
            if (!isExist) {
                tvCode.setVisibility(GONE);
                codeBuild = new StringBuilder();
            }
        } catch (Exception e) {
            tvCode.setVisibility(GONE);
            codeBuild = new StringBuilder();
        }
    }

    /**
     * Opens the channel/EPG popup; called from the centre key and on pause.
     */
    public void showBillView() {
        intPopup();
    }

    /**
     * Time of the last accepted key. Up, down, right and menu ignore presses that come within 500
     * ms of it.
     */
    private long keyDownTime = 0;

    /**
     * On key-down, both timers are cancelled so the controls don't hide and a typed number isn't
     * looked up mid-entry. A digit pressed within a second of the previous one therefore extends
     * the number. On key-up, the hide timer restarts and, after digit entry in live mode, the 1 s
     * lookup is scheduled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("code", event.getKeyCode() + "");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            cancelDismissControlViewTimer();
            cancelChangeCodeTimer();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    // Moves to the next index and wraps. With 10 channels and current channel_no
                    // 9, 10 is not below 10, so index 0 plays. Any exception here, such as no
                    // current channel, is swallowed and leaves playback unchanged.
                    if (isLive && (System.currentTimeMillis() - keyDownTime) > 500) {
                        keyDownTime = System.currentTimeMillis();
                        isNeelChangeChannel = false;
                        uploadPlayData("stop");
                        try {
                            if ((channelIlBean.getChannel_no() + 1) < allChannel.size()) {
                                showChannelCode(allChannel.get(channelIlBean.getChannel_no() + 1));
                                getLivePath(allChannel.get(channelIlBean.getChannel_no() + 1));
                            } else {
                                showChannelCode(allChannel.get(0));
                                getLivePath(allChannel.get(0));
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    // Moves to the previous index, wrapping from 0 to the last channel. The same
                    // 500 ms debounce and swallowed exceptions apply.
                    if (isLive && (System.currentTimeMillis() - keyDownTime) > 500) {
                        keyDownTime = System.currentTimeMillis();
                        isNeelChangeChannel = false;
                        uploadPlayData("stop");
                        try {
                            if (channelIlBean.getChannel_no() > 0) {
                                showChannelCode(allChannel.get(channelIlBean.getChannel_no() - 1));
                                getLivePath(allChannel.get(channelIlBean.getChannel_no() - 1));
                            } else {
                                showChannelCode(allChannel.get(allChannel.size() - 1));
                                getLivePath(allChannel.get(allChannel.size() - 1));
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Replay only, once prepared. A fresh press outside the 500 ms window jumps 30
                    // s; a repeat, or a press inside the window, counts as a long press and jumps
                    // duration/50. For a 3,600,000 ms program that is 72,000 ms per repeat. The
                    // target is capped at the duration.
                    if (!isLive && isPrepared) {
                        showControlView(true);
                        long time;
                        if (event.getRepeatCount() == 0 && System.currentTimeMillis() - keyDownTime > 500) {
                            keyDownTime = System.currentTimeMillis();
                            event.startTracking();
                            isLongPress = false;
                            time = getCurrentPositionWhenPlaying() + 30000;
                        } else {
                            isLongPress = true;
                            long currentPosition = getCurrentPositionWhenPlaying();
                            long addTime = getDuration() / 50;
                            Log.i("d", addTime + "");
                            time = currentPosition + addTime;
                            Log.i("key", "long press");
                            // Called directly so the fast-forward icon and seek bar appear on each
                            // repeat.
                            onKeyLongPress(event.getKeyCode(), event);
                        }
                        if (time >= getDuration()) {
                            time = getDuration();
                        }
                        Log.e("onPrepared", "time = " + time);
                        videoView.seekTo((int) time);
                        isSeeking = true;
                    }
                    break;
                // Same as right but backwards, floored at 0. It has no 500 ms check, so only the
                // repeat count decides between the 30 s step and the duration/50 step.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!isLive && isPrepared) {
                        showControlView(true);
                        long time;
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                            isLongPress = false;
                            time = getCurrentPositionWhenPlaying() - 30000;
                        } else {
                            isLongPress = true;
                            long currentPosition = getCurrentPositionWhenPlaying();
                            long addTime = getDuration() / 50;
                            Log.i("d", addTime + "");
                            time = currentPosition - addTime;
                            Log.i("key", "long press");
                            onKeyLongPress(event.getKeyCode(), event);
                        }
                        if (time <= 0) {
                            time = 0;
                        }
                        videoView.seekTo((int) time);
                        isSeeking = true;
                    }
                    break;
                // In replay this toggles pause: pausing shows the pause icon, reports "pause" and
                // opens the EPG popup, and resuming hides the icon. In live mode it only opens the
                // popup.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (!isLive) {
                        showControlView(true);
                        // 点播播放，实现暂停状态
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            imgControl.setImageResource(R.drawable.live_pause);
                            imgControl.setVisibility(VISIBLE);
                            uploadPlayData("pause");
                            showBillView();
                        } else {
                            videoView.start();
                            imgControl.setImageResource(R.drawable.live_pause_b);
                            imgControl.setVisibility(GONE);
                        }
                    } else {
                        showBillView();
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if ((System.currentTimeMillis() - keyDownTime) > 500) {
                        keyDownTime = System.currentTimeMillis();
                        clickSetting();
                    }
                    break;
                // Closes an open popup first. Otherwise replay returns to the live stream of the
                // same channel, and live mode finishes the activity. Returning true keeps the
                // event from the base class.
                case KeyEvent.KEYCODE_BACK:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        if (!isLive) {
                            uploadPlayData("stop");
                            getLivePath(channelIlBean);
                        } else {
                            playLiveActivity.finish();
                        }
                    }
                    return true;
                // Each digit key appends to codeBuild and shows it. The flag makes key-up schedule
                // the lookup.
                case KeyEvent.KEYCODE_0:
                    isNeelChangeChannel = true;
                    codeBuild.append(0);
                    showCode();
                    break;
                case KeyEvent.KEYCODE_1:
                    isNeelChangeChannel = true;
                    codeBuild.append(1);
                    showCode();
                    break;
                case KeyEvent.KEYCODE_2:
                    isNeelChangeChannel = true;
                    codeBuild.append(2);
                    showCode();
                    break;
                case KeyEvent.KEYCODE_3:
                    isNeelChangeChannel = true;
                    codeBuild.append(3);
                    showCode();
                    break;
                case KeyEvent.KEYCODE_4:
                    isNeelChangeChannel = true;
                    codeBuild.append(4);
                    showCode();
                    break;
                case KeyEvent.KEYCODE_5:
                    isNeelChangeChannel = true;
                    codeBuild.append(5);
                    showCode();
                    break;
                case KeyEvent.KEYCODE_6:
                    isNeelChangeChannel = true;
                    codeBuild.append(6);
                    showCode();
                    break;
                case KeyEvent.KEYCODE_7:
                    isNeelChangeChannel = true;
                    codeBuild.append(7);
                    showCode();
                    break;
                case KeyEvent.KEYCODE_8:
                    isNeelChangeChannel = true;
                    codeBuild.append(8);
                    showCode();
                    break;
                case KeyEvent.KEYCODE_9:
                    isNeelChangeChannel = true;
                    codeBuild.append(9);
                    showCode();
                    break;
            }

        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            startDismissControlViewTimer();
            if (isLive && isNeelChangeChannel) {
                startChangeCodeTimer();
                isNeelChangeChannel = false;
            }
            int keyCode = event.getKeyCode();
            // When a long seek is released, a paused video keeps the pause icon. A playing one
            // hides the icon and shows the spinner if the seek has not completed yet.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (isLongPress) {
                    Log.i("key", "long press up");
                    isLongPress = false;
                    if (!videoView.isPlaying()) {
                        imgControl.setImageResource(R.drawable.live_pause);
                    } else {
                        Log.i("seek", "long seek up");
                        if (isSeeking) {
                            startProgress();
                        }
                        imgControl.setVisibility(GONE);
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts the view and requests transient audio focus with the listener inherited from Jzvd.
     */
    @Override
    public void startVideo() {
        videoView.start();
        Log.d("VideoView", "startVideo" + " [" + this.hashCode() + "] ");
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Parsing c_no as an int drops leading zeros, so "007" shows as 7. The typed digits are
     * replaced by this number.
     */
    private void showChannelCode(ChannelList.LBean.IlBean ilBean) {
        code = Integer.parseInt(ilBean.getArg_list().getC_no());
        codeBuild = new StringBuilder();
        codeBuild.append(code);
        showControlView(true);
        showCode();
    }


    /**
     * Reached from dispatchKeyEvent on every repeat. On key-down it shows the rewind or
     * fast-forward icon with the seek bar, then defers to the base class.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        Log.i("key", "dispatch long press");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i("key", "long press down");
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

    private void showCode() {
        tvCode.setText(codeBuild.toString());
        tvCode.setVisibility(VISIBLE);
    }

    /**
     * Shows and rotates the loading spinner and starts sampling network speed; stopProgress undoes
     * all three.
     */
    private void startProgress() {
        viewProgressBar.setVisibility(VISIBLE);
        RotateAnimation anim = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.roate);
        imgProgressBar.startAnimation(anim);
        netSpeedTimer.startSpeedTimer();
    }

    /**
     * Also hides the live bottom bar, so a live channel's info bar disappears once loading ends.
     */
    private void stopProgress() {
        viewProgressBar.setVisibility(GONE);
        netSpeedTimer.stopSpeedTimer();
        imgProgressBar.clearAnimation();
        viewLiveBottom.setVisibility(GONE);
    }

    /**
     * Live mode only toggles the bottom info bar; replay toggles the top bar, seek bar and bottom
     * bar together.
     */
    private void showControlView(Boolean isShow) {
        if (isShow) {
            if (isLive) {
                viewLiveBottom.setVisibility(VISIBLE);
            } else {
                topContainer.setVisibility(VISIBLE);
                viewSeekBar.setVisibility(VISIBLE);
                bottomContainer.setVisibility(VISIBLE);
            }
        } else {
            if (isLive) {
                viewLiveBottom.setVisibility(GONE);
            } else {
                topContainer.setVisibility(GONE);
                bottomContainer.setVisibility(GONE);
                viewSeekBar.setVisibility(GONE);
            }
        }
    }

    /**
     * Runs on the Timer thread, so it posts the view change to the UI thread.
     */
    public class DismissControlViewTimerTask extends TimerTask {
        @Override
        public void run() {
            post(() -> showControlView(false));
        }
    }

    /**
     * Cancels any pending hide first, so controls hide 2000 ms after the latest call.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 2000);
    }

    /**
     * A cancelled Timer cannot schedule again, which is why each start builds a new one.
     */
    public void cancelDismissControlViewTimer() {
        if (DISMISS_CONTROL_VIEW_TIMER != null) {
            DISMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }
    }

    /**
     * Restarts the current source from position 0 through changeUrl; returns early when the source
     * has no URL.
     */
    public void replay() {
        if (jzDataSource.getCurrentUrl() == null || jzDataSource.getCurrentUrl().toString().equals("")) {
            return;
        }
        changeUrl(jzDataSource, 0);
    }

    /**
     * Posts changeLive to the UI thread because the task runs on the Timer thread.
     */
    public class ChangeCodeTimerTask extends TimerTask {
        @Override
        public void run() {
            post(() -> changeLive());
        }
    }

    /**
     * One second after the last digit key-up, the typed number is resolved.
     */
    public void startChangeCodeTimer() {
        cancelChangeCodeTimer();
        CHANGE_CODE_TIMER = new Timer();
        mChangeCodeTimerTask = new ChangeCodeTimerTask();
        CHANGE_CODE_TIMER.schedule(mChangeCodeTimerTask, 1000);
    }

    public void cancelChangeCodeTimer() {
        if (CHANGE_CODE_TIMER != null) {
            CHANGE_CODE_TIMER.cancel();
        }
        if (mChangeCodeTimerTask != null) {
            mChangeCodeTimerTask.cancel();
        }
    }

    /**
     * Maps the report type to an error category. "error" and any unknown type both map to PLAY.
     */
    @Override
    public void onUploadData(String type, String data) {
        ErrorUtils.ErrorType errorType;
        switch (type) {
            case "error":
                errorType = ErrorUtils.ErrorType.PLAY;
                break;
            case "kadun":
                errorType = ErrorUtils.ErrorType.PLAY_KADUN;
                break;
            case "network":
                errorType = ErrorUtils.ErrorType.NETWORK;
                break;
            default:
                errorType = ErrorUtils.ErrorType.PLAY;
                break;
        }
        ErrorUtils.getInstance().uploadErrorData(errorType, data);
    }

    /**
     * Reuses an open popup, otherwise builds one from the current channel, playing id, program and
     * channel list. The dismiss listener nulls the reference, so the next call builds a fresh
     * popup with current state. It is shown on the right edge of the controller view.
     */
    private void intPopup() {
        // 显示浮窗
        popupView = View.inflate(context, R.layout.popup_live_epg, null);
        if (popupWindow == null) {
            popupWindow = new ChannelPopupWindow(context, channelIlBean, playChannelId, epgIlBean, -1, -1, allChannel, this);
        }
        popupView.setFocusableInTouchMode(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewById(R.id.controller), Gravity.RIGHT, 0, 0);
    }

    /**
     * A channel picked in the popup closes it and plays that channel live.
     */
    @Override
    public void onChangeChannel(ChannelList.LBean.IlBean ilBean) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        playChannelId = ilBean.getId();
        getLivePath(ilBean);
    }

    /**
     * can_play "1" plays the program as a replay, and "2" (the entry getChannelEpg treats as now
     * playing) switches to live. Any other value only closes the popup.
     */
    @Override
    public void onChangeEpg(ChannelEpg.LBean.IlBean epgIlBean, ChannelList.LBean.IlBean channelIlBean) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (epgIlBean.getArg_list().getCan_play().equals("1")) {
            getEpgPath(epgIlBean, channelIlBean);
        } else if (epgIlBean.getArg_list().getCan_play().equals("2")) {
            getLivePath(channelIlBean);
        }
    }

    /**
     * Keeps channels outside category "1000" and sorts them by the numeric value of c_no. Equal
     * numbers keep their list order. Then channel_no is set to the
     * sorted index, which zapping uses.
     */
    @Override
    public void getChanneList(ChannelList channelList) {
        // Rebuilt from scratch on each delivery, so channel_no indices always match the new order.
        allChannel.clear();
        for (int i = 0; i < channelList.getL().getIl().size(); i++) {
            // 跳过分类为 "1000" 的频道
            if (!channelList.getL().getIl().get(i).getArg_list().getCategory().equals("1000")) {
                allChannel.add(channelList.getL().getIl().get(i));
            }
        }
        Collections.sort(allChannel, new Comparator<ChannelList.LBean.IlBean>() {
            @Override
            public int compare(ChannelList.LBean.IlBean first, ChannelList.LBean.IlBean second) {
                // c_no is parsed as an int; a non-numeric value throws out of the sort.
                return Integer.compare(Integer.parseInt(first.getArg_list().getC_no()), Integer.parseInt(second.getArg_list().getC_no()));
            }
        });
        for (int i = 0; i < allChannel.size(); i++) {
            allChannel.get(i).setChannel_no(i);
            // The requested channel, once found, is made current and started, and the page load is
            // reported. Say playChannelId is the id of the channel sorted to index 4: it plays and
            // gets channel_no 4.
            if (playChannelId.equals(allChannel.get(i).getId())) {
                channelIlBean = allChannel.get(i);
                getLivePath(channelIlBean);
                playLiveActivity.upLoadPageData();
            }
        }
        // With no requested id, the first channel becomes the zapping start point but nothing
        // plays.
        if (playChannelId.equals("") && allChannel.size() > 0) {
            channelIlBean = allChannel.get(0);
        }
    }

    /**
     * Clears both labels, then fills them from every entry marked "2" and the entry after it, so
     * the last such entry wins. For entries A("1"), B("2"), C("0"), now shows B and next shows C;
     * if the "2" entry is last, next stays empty.
     */
    @Override
    public void getChannelEpg(ChannelList.LBean.IlBean ilBean, ChannelEpg channelEpg) {
        tvBillNow.setText("");
        tvBillNext.setText("");
        for (int i = 0; i < channelEpg.getL().getIl().size(); i++) {
            ChannelEpg.LBean.IlBean channelEpgIl = channelEpg.getL().getIl().get(i);
            if (channelEpgIl.getArg_list().getCan_play().equals("2")) {
                tvBillNow.setText(channelEpgIl.getName());
                if ((i + 1) < channelEpg.getL().getIl().size()) {
                    tvBillNext.setText(channelEpg.getL().getIl().get(i + 1).getName());
                }
            }
        }

    }

    @Override
    public void getChanneCategory(ChannelCategory channelCategory) {

    }

    /**
     * Attaches the media listeners, which onStop detaches, stores the wanted channel, and requests
     * the channel list from a presenter that reports back to this object. Call it after
     * setPlayLiveActivity.
     */
    public void setPlayChannelId(String playChannelId) {
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnErrorListener(onErrorListener);
        videoView.setOnPreparedListener(mOnPreparedListener);
        videoView.setPlayPauseListener(mPlayPauseListener);
        videoView.setOnCompletionListener(onCompletionListener);
        this.playChannelId = playChannelId;
        livePresenter = new LivePresenter(this);
        livePresenter.getChannelList("Ott-Live", "1000");
    }

    /**
     * Shows the spinner, stops current playback, clears the replay program and updates the labels
     * before the request. A state "0" reply with a URL switches to live mode and plays. Any other
     * state offers the channel's products for purchase. Every reply or failure ends with the
     * spinner hidden and the typed digits discarded.
     */
    public void getLivePath(ChannelList.LBean.IlBean ilBean) {
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        startProgress();
        videoView.stopPlayback();
        epgIlBean = new ChannelEpg.LBean.IlBean();
        channelIlBean = ilBean;
        tvCodeSmall.setText(ilBean.getArg_list().getC_no());
        tvName.setText(ilBean.getName());

        // Asks the server to authorise the channel id as video type 1 and return its media.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance( null).getN1().getN51_a().getUrl() + "&nns_func=check_auth_and_get_media_by_media&nns_video_id=" + ilBean.getId() + "&nns_video_type=1",
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSucceed(String data, int code) {
                        ReportBigDataUtils.onPageDataLoadCompleted("PlayliveActivity");
                        playLiveActivity.setVideoId(ilBean.getId());
                        tvCode.setVisibility(GONE);
                        codeBuild = new StringBuilder();
                        try {
                            ChannelPlayInfo channelPlayInfo = JSON.parseObject(data, ChannelPlayInfo.class);
                            if (channelPlayInfo.getResult().getState().equals("0")) {
                                // 能够播放,视频直播
                                String playUrl = channelPlayInfo.getVideo().getIndex().getMedia().getUrl();
                                if (playUrl != null && !playUrl.equals("")) {
                                    videoType = "1";
                                    isLive = true;
                                    viewLookBack.setVisibility(GONE);
                                    viewLive.setVisibility(VISIBLE);
                                    playChannelId = ilBean.getId();
                                    // 加载回看列表
                                    livePresenter.getChannelEpg(ilBean, 0);
                                    // 假如已经设置了播放器，切换播放链接
                                    if (isSetPlayer) {
                                        uploadPlayData("stop");
                                        // The data source carries the URL, channel name, numeric
                                        // c_no and channel id. setUp is used only the first time,
                                        // with changeUrl after that.
                                        changeUrl(new JZDataSource(playUrl, ilBean.getName(), Integer.parseInt(ilBean.getArg_list().getC_no()), ilBean.getId(), ""), 2);
                                    } else {
                                        // 假如没有设置播放器，初始化播放器
                                        setUp(new JZDataSource(playUrl, ilBean.getName(), Integer.parseInt(ilBean.getArg_list().getC_no()), ilBean.getId(), ""), 2);
                                        isSetPlayer = true;
                                    }

                                    // Besides the Jzvd source, the URI is set on videoView
                                    // directly, and that view does the decoding.
                                    mVideoUrl = playUrl;
                                    Uri uri = Uri.parse(mVideoUrl);
                                    videoView.setVideoURI(uri);
                                    startVideo();
                                } else {
                                    SelfToast.getInstance(context).showToast(context.getString(R.string.ur_program_not_exist), context.getString(R.string.cn_program_not_exist));
                                    onUploadData("error", data);
                                }
                            } else {
                                // 不可播放
                                if (channelPlayInfo.getProduct_list() != null && channelPlayInfo.getProduct_list().size() > 0) {
                                    // Joins product ids and drops the trailing comma: "a" and "b"
                                    // give "a,b," and then "a,b".
                                    StringBuilder productIds = new StringBuilder();
                                    for (int i = 0; i < channelPlayInfo.getProduct_list().size(); i++) {
                                        productIds.append(channelPlayInfo.getProduct_list().get(i).getId() + ",");

                                    }
                                    buyVideoWindow(ilBean, productIds.toString().substring(0, (productIds.toString().length() - 1)));
                                } else {
                                    // Unplayable with no products to buy is reported as a server
                                    // error.
                                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, data);
                                }
                            }
                        } catch (Exception e) {
                            SelfToast.getInstance(context).showToast(context.getString(R.string.ur_program_not_exist), context.getString(R.string.cn_program_not_exist));
                            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, data);
                        }
                        stopProgress();
                        tvCode.setVisibility(GONE);
                        codeBuild = new StringBuilder();
                    }

                    @Override
                    public void onFailed(Exception e, int code) {
                        stopProgress();
                        tvCode.setVisibility(GONE);
                        codeBuild = new StringBuilder();
                    }
                });
    }

    /**
     * Requests the channel with the program's begin time, day and length. State "0" with a URL
     * switches to replay mode, and any other state falls back to the channel's live stream. The
     * EPG labels refresh before the URL check.
     */
    public void getEpgPath(ChannelEpg.LBean.IlBean ilBean, ChannelList.LBean.IlBean channelBean) {
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        playChannelId = channelBean.getId();
        epgIlBean = ilBean;
        HttpUtils.getInstance().getHttpData(SharedData.getInstance( null).getN1().getN51_a().getUrl() + "&nns_func=check_auth_and_get_media_by_media&nns_video_id=" + channelBean.getId() + "&nns_video_type=1&nns_begin=" + ilBean.getArg_list().getBegin_time() + "&nns_day=" + ilBean.getArg_list().getDay() + "&nns_time_len=" + ilBean.getArg_list().getTime_len(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                playLiveActivity.setVideoId(channelBean.getId());
                try {
                    EPGPlayInfo epgPlayInfo = JSON.parseObject(data, EPGPlayInfo.class);
                    if (epgPlayInfo.getResult().getState().equals("0")) {
                        // 能够播放, 回看播放
                        String playUrl = epgPlayInfo.getVideo().getIndex().getMedia().getUrl();
                        livePresenter.getChannelEpg(channelBean, 0);
                        if (playUrl != null && !playUrl.equals("")) {
                            videoType = "2";
                            isLive = false;
                            viewLive.setVisibility(GONE);
                            viewLookBack.setVisibility(VISIBLE);
                            if (isSetPlayer) {
                                uploadPlayData("stop");
                                channelIlBean = channelBean;
                                // In replay, the source carries the program's name and id but the
                                // channel's number.
                                changeUrl(new JZDataSource(playUrl, ilBean.getName(), Integer.parseInt(channelBean.getArg_list().getC_no()), ilBean.getId(), ""), 2);
                            } else {
                                channelIlBean = channelBean;
                                setUp(new JZDataSource(playUrl, ilBean.getName(), Integer.parseInt(channelIlBean.getArg_list().getC_no()), ilBean.getId(), ""), 2);
                                isSetPlayer = true;
                            }
                            mVideoUrl = playUrl;
                            Uri uri = Uri.parse(mVideoUrl);
                            videoView.setVideoURI(uri);
                            startProgress();
                            startVideo();
                        } else {
                            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, data);
                            SelfToast.getInstance(context).showToast(context.getString(R.string.ur_program_not_exist), context.getString(R.string.cn_program_not_exist));
                        }
                    } else {
                        // 不可播放
                        getLivePath(channelBean);
                    }
                } catch (Exception e) {
                    SelfToast.getInstance(context).showToast(context.getString(R.string.ur_program_not_exist), context.getString(R.string.cn_program_not_exist));
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, data);
                }
                stopProgress();
            }

            @Override
            public void onFailed(Exception e, int code) {
                stopProgress();
            }
        });
    }

    /**
     * Only for a non-empty id list: opens the purchase window and loads a source with no URL for
     * the channel, so the previous stream no longer plays.
     */
    private void buyVideoWindow(ChannelList.LBean.IlBean channelIlBean, String productIds) {
        if (!TextUtils.isEmpty(productIds)) {
            new BuyVideoWindow(context, productIds, true,false).show();
            if (isSetPlayer) {
                uploadPlayData("stop");
                changeUrl(new JZDataSource("", channelIlBean.getName(), Integer.parseInt(channelIlBean.getArg_list().getC_no()), channelIlBean.getId(), ""), 2);
            } else {
                setUp(new JZDataSource("", channelIlBean.getName(), Integer.parseInt(channelIlBean.getArg_list().getC_no()), channelIlBean.getId(), ""), 2);
                isSetPlayer = true;
            }
            startVideo();
        }
    }

    /**
     * The callbacks use this reference to set the video id, report page data and finish on back.
     */
    public void setPlayLiveActivity(PlayLiveActivity playLiveActivity) {
        this.playLiveActivity = playLiveActivity;
    }

    public void onPause() {
        videoView.pause();
    }

    /**
     * Stops playback and detaches every listener; setPlayChannelId attaches them again.
     */
    public void onStop() {
        videoView.stopPlayback();
        videoView.setOnInfoListener(null);
        videoView.setOnErrorListener(null);
        videoView.setOnPreparedListener(null);
        videoView.setPlayPauseListener(null);
        videoView.setOnCompletionListener(null);
    }


    /**
     * Measures play as time since preparation, or the playback position if never prepared. Under
     * 1000 ms it sends nothing, so a stop 600 ms after preparing is dropped. It needs a current
     * channel with id and name, and the reported seconds come from Jzvd's getPlayingTime rather
     * than this measure.
     */
    public void uploadPlayData(String action) {
        int playingTime = 0;
        if (startTime > 0) {
            playingTime = (int) (System.currentTimeMillis() - startTime);
        } else {
            playingTime = (int) getCurrentPositionWhenPlaying();
        }

        if (playingTime < 1000) {
            return;
        }
        if (channelIlBean != null && channelIlBean.getId() != null && channelIlBean.getName() != null) {
            StatisticsPlayModel playModel = new StatisticsPlayModel();
            playModel.setAction(action);
            playModel.setVideoId(channelIlBean.getId());
            playModel.setVideoName(channelIlBean.getName());
            playModel.setVideoType(videoType);
            playModel.setMediaType("");
            playModel.setPlayTimeSec(getPlayingTime());
            try {
                playModel.setVideoUrl(mVideoUrl);
            } catch (Exception e) {

            } finally {
                // Sits in finally, so the report is sent even if setting the URL throws.
                PlayUtils.getInstance().uploadPlayData(playModel);
            }
        }
    }

    private void clickSetting() {
    }

}
