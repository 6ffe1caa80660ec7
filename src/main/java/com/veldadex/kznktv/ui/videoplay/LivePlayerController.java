/*
 * Plays live TV channels and replays of past programmes in a player view that is driven by a
 * remote control. setPlayChannelId asks LivePresenter for the channel list. getChanneList filters
 * and sorts that list, numbers the channels, and starts the requested one through getLivePath.
 * getLivePath and getEpgPath each fetch a media URL over HTTP, then load it with setUp the first
 * time and with changeUrl after that, and call startVideo. dispatchKeyEvent turns key presses into
 * channel stepping, typed channel numbers, seeking, pausing and popups. The mode flag isLive, the
 * current channel, the sorted channel list, the typed digits and two static timers link these
 * paths together.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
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
 * 直播视频播放控制类
 */
public class LivePlayerController extends Jzvd implements ChannelPopupWindow.OnChannelEpgListener,LiveInterface {

    /**
     * Runs on the Timer's background thread, so it posts the hide call to the view's UI thread,
     * where Android views must be changed.
     */
    public class DismissControlViewTimerTask extends TimerTask {
        @Override
        public void run() {
            LivePlayerController.this.post(() -> showControlView(false));
        }
    }

    /**
     * Shared by all instances. startDismissControlViewTimer makes a new Timer each time, because a
     * cancelled java.util.Timer accepts no further tasks.
     */
    protected static Timer DISMISS_CONTROL_VIEW_TIMER;
    private ImageView imgControl;
    private ImageView imgProgressBar;
    private View viewProgressBar;
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;
    private TextView tvNetSpeed;
    /**
     * Receives each sample from NetSpeedTimer and writes msg.obj into tvNetSpeed. The field is
     * static, so every call to init replaces it with a handler for the newest view.
     */
    private static Handler netSpeedHandler;
    private NetSpeedTimer netSpeedTimer;
    private View viewSeekBar;
    private TextView tvCode;
    private LinearLayout layoutSetting;
    private TextView tvCodeSmall;
    private TextView tvName;
    /**
     * The channel now playing or selected. Up/down stepping reads its channel_no, the back key
     * returns to it from replay, and play statistics report its id and name.
     */
    public ChannelList.LBean.IlBean channelIlBean;
    /**
     * True while a live stream is loaded and false during replay. getLivePath sets it to true and
     * getEpgPath sets it to false. It decides whether keys step channels or seek, and which
     * control views are shown.
     */
    public Boolean isLive = true;
    private TextView tvVideoName;
    private View viewLiveBottom;
    /**
     * Channel number of the loaded source, taken from the data source in setUp or from c_no in
     * showChannelCode.
     */
    private int code = 1;
    /**
     * Digits typed on the remote. changeLive turns them into a channel number, and it is reset to
     * empty after every lookup or HTTP answer.
     */
    private StringBuilder codeBuild = new StringBuilder();
    private Boolean isLongPress = false;

    /**
     * Channels sorted by c_no, without category "1000". Each entry's channel_no equals its index
     * here, which the up/down arithmetic relies on.
     */
    private List<ChannelList.LBean.IlBean> allChannel = new ArrayList<>();
    private View viewLive;
    private View viewLookBack;
    private TextView tvBillNow;
    private TextView tvBillNext;
    /**
     * Id of the channel to start or now playing. When it is empty after the list loads, the first
     * channel is selected but not played.
     */
    public String playChannelId = "";
    /**
     * Sent with play statistics: "1" when a live stream is loaded, "2" when a replay is loaded.
     */
    public String videoType = "1";
    private ChannelPopupWindow popupWindow;
    private View popupView;
    /**
     * Set by digit keys so that the following key-up starts the 1 s commit timer. Up/down clear
     * it, so the number they display is not committed again.
     */
    private boolean isNeelChangeChannel = false;
    private LivePresenter livePresenter;
    /**
     * The first media is loaded with setUp and every later one with changeUrl. This flag records
     * that the first load has happened.
     */
    private boolean isSetPlayer = false;
    /**
     * Programme being replayed. getLivePath resets it to an empty bean, and it is passed to the
     * channel popup.
     */
    private ChannelEpg.LBean.IlBean epgIlBean = new ChannelEpg.LBean.IlBean();
    private PlayLiveActivity playLiveActivity;
    /**
     * Wall-clock time of the most recent onPrepared. uploadPlayData measures elapsed play from it.
     */
    private long startTime = 0L;
    private TextView tv_player;
    /**
     * Kept for inflating popups, toasts, animations and string lookups in the methods below.
     */
    private Context context;

    public LivePlayerController(Context context) {
        super(context);
        this.context = context;
    }

    public LivePlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.controller_player_live;
    }

    @Override
    public void init(Context context) {
        // Inflates the layout into this view. It binds both this class's views and the inherited
        // Jzvd fields (time labels, progressBar, containers) that the base class updates during
        // playback.
        View.inflate(context, getLayoutId(), this);
        imgControl = (ImageView) findViewById(R.id.img_control);
        imgProgressBar = (ImageView) findViewById(R.id.img_loading);
        tvVideoName = (TextView) findViewById(R.id.tv_video_name);
        currentTimeTextView = (TextView) findViewById(R.id.tv_now_time);
        totalTimeTextView = (TextView) findViewById(R.id.tv_all_time);
        viewProgressBar = findViewById(R.id.ll_loading);
        progressBar = (SeekBar) findViewById(R.id.seekbar);
        topContainer = (ViewGroup) findViewById(R.id.ll_top);
        bottomContainer = (ViewGroup) findViewById(R.id.ll_bottom);
        textureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        tvNetSpeed = (TextView) findViewById(R.id.tv_net_speed);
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
        netSpeedHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                tvNetSpeed.setText(msg.obj.toString());
            }
        };
        // Samples network speed with no initial delay and then every 1000 ms. It runs only between
        // startProgress and stopProgress, so the speed shows only while loading or buffering.
        netSpeedTimer = new NetSpeedTimer(context, new NetSpeed(), netSpeedHandler).setDelayTime(0)
                .setHanderWhat(0).setPeriodTime(1000);

        // 设置按钮 延时消失
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        layoutSetting.setVisibility(View.GONE);
                        break;
                }
            }
        };
        // Hides the settings menu once, 10000 ms (10 s) after init. Later key presses do not reset
        // this delay.
        handler.sendEmptyMessageDelayed(0, 10000);
    }


    @Override
    public void onStatePreparing() {
        // Shows the spinner while the source loads. isPrepared=false makes the left/right seek
        // keys do nothing until onPrepared.
        super.onStatePreparing();
        startProgress();
        isPrepared = false;
    }

    /**
     * Becomes true in onPrepared and false in onStatePreparing. It gates seeking so that no seek
     * reaches a source that is not ready.
     */
    private Boolean isPrepared = false;

    @Override
    public void onPrepared() {
        // Hides the spinner, starts the 2 s auto-hide of the controls, and records the start time.
        // The "play" report is delayed by 1000 ms because uploadPlayData drops anything under 1000
        // ms of elapsed time. For example, right at startTime the elapsed time is 0 and the report
        // would be skipped, while 1000 ms later it passes.
        super.onPrepared();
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


    @Override
    public void onInfo(int what, int extra) {
        // Buffering start and end reported by the media player switch the spinner and speed
        // readout on and off. super still handles the info afterwards.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            startProgress();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            stopProgress();
        }
        super.onInfo(what, extra);
    }

    /**
     * Set by each left/right seek and cleared in onSeekComplete. When a long press is released
     * while playing, it decides whether the spinner shows for a seek still in progress.
     */
    private Boolean isSeeking = false;

    @Override
    public void onSeekComplete() {
        // Hides the spinner and clears the pending-seek flag once the player finishes a seek.
        stopProgress();
        isSeeking = false;
    }

    @Override
    public void onAutoCompletion() {
        // When the media plays to its end, a replay popup is shown for the activity and this
        // player, and the pause icon is hidden.
        new LiveReplayPopWindow(playLiveActivity, this).show();
        imgControl.setVisibility(View.GONE);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        // Copies the title and channel number from the data source into the overlay labels before
        // the base class takes the source.
        tvVideoName.setText(jzDataSource.urTitle);
        tvCodeSmall.setText(String.valueOf(jzDataSource.code));
        tvName.setText(jzDataSource.urTitle);
        code = jzDataSource.code;
        super.setUp(jzDataSource, screen);
    }

    @Override
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        // Updates only the title. The channel number and name labels are set by getLivePath before
        // the source changes.
        tvVideoName.setText(jzDataSource.urTitle);
        super.changeUrl(jzDataSource, seekToInAdvance);
    }

    /**
     * Commits the typed digits. They are parsed as an int and zero-padded to three places to match
     * c_no strings: "7" becomes "007" and "0012" becomes "012", while "1234" stays "1234". The
     * loop does not stop at a match, so getLivePath runs for every channel with that number.
     */
    public void changeLive() {
        try {
            Boolean isTure = false;
            int codeChange = Integer.parseInt(String.valueOf(codeBuild));
            String codeString = String.format("%03d", codeChange);
            for (int i = 0; i < allChannel.size(); i++) {
                if (codeString.equals(allChannel.get(i).getArg_list().getC_no())) {
                    channelIlBean = allChannel.get(i);
                    getLivePath(channelIlBean);
                    isTure = true;
                }
            }
            // When no channel matches, the typed digits are dropped. On a match they stay until
            // getLivePath's HTTP callback clears them.
            if (!isTure) {
                tvCode.setVisibility(GONE);
                codeBuild = new StringBuilder();
            }
        } catch (Exception e) {
            // A parse failure, such as empty digits or a number too long for an int, clears the
            // typed digits the same way as no match.
            tvCode.setVisibility(GONE);
            codeBuild = new StringBuilder();
        }
    }

    public void showBillView() {
        // Opens the channel/programme popup. The centre key calls this in live mode, and also
        // after pausing a replay.
        intPopup();
        //展示节目单
    }

    /**
     * Time of the last accepted channel-step or menu key. Those keys are ignored within 500 ms of
     * it, which limits held keys to about two actions per second.
     */
    private long keyDownTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("code", "" + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            cancelDismissControlViewTimer();
            cancelChangeCodeTimer();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    //下一个频道
                    if (isLive) {
                        if (System.currentTimeMillis() - keyDownTime > 500) {
                            keyDownTime = System.currentTimeMillis();
                            isNeelChangeChannel = false;
                            try {
                                // Steps to the next list index and wraps at the end. With 10
                                // channels and channel_no 9, 10 is not below 10, so index 0 plays.
                                // Any exception, for example with no current channel or an empty
                                // list, is caught and nothing changes.
                                if ((channelIlBean.getChannel_no() + 1) < (allChannel.size())) {
                                    showChannelCode(allChannel.get(channelIlBean.getChannel_no() + 1));
                                    getLivePath(allChannel.get(channelIlBean.getChannel_no() + 1));
                                } else {
                                    showChannelCode(allChannel.get(0));
                                    getLivePath(allChannel.get(0));
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    //上一个频道
                    if (isLive) {
                        if (System.currentTimeMillis() - keyDownTime > 500) {
                            keyDownTime = System.currentTimeMillis();
                            isNeelChangeChannel = false;
                            try {
                                // Steps to the previous index and wraps from index 0 to the last
                                // channel. Failures are caught the same way as for the up key.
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
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Seeks forward only during a replay that has been prepared. The first press
                    // jumps 30000 ms. Each auto-repeat jumps duration/50, for example 72000 ms for
                    // a 3600000 ms programme. startTracking lets the framework recognise a long
                    // press, and onKeyLongPress is called directly on repeats to show the
                    // fast-forward icon.
                    if (!isLive && isPrepared) {
                        showControlView(true);
                        long sudu;
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                            isLongPress = false;
                            sudu = 30 * 1000L;
                            sudu = getCurrentPositionWhenPlaying() + sudu;
                        } else {
                            isLongPress = true;
                            sudu = getDuration() / 50;
                            Log.i("d", sudu + "");
                            sudu = getCurrentPositionWhenPlaying() + sudu;
                            Log.i("key", "long press");
                            onKeyLongPress(event.getKeyCode(), event);
                        }
                        // Clamped so that a jump past the end seeks exactly to the duration.
                        if (sudu >= getDuration()) {
                            sudu = getDuration();
                        }
                        Log.e("onPrepared", "time = " + sudu);
                        JZMediaManager.seekTo(sudu);
                        isSeeking = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Mirror of the right key: rewinds 30000 ms on the first press and duration/50
                    // on repeats, clamped to 0 so a position of 10000 ms minus 30000 ms seeks to
                    // the start.
                    if (!isLive && isPrepared) {
                        showControlView(true);
                        long sudu;
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                            isLongPress = false;
                            sudu = 30 * 1000L;
                            sudu = getCurrentPositionWhenPlaying() - sudu;
                        } else {
                            isLongPress = true;
                            sudu = getDuration() / 50;
                            Log.i("d", sudu + "");
                            sudu = getCurrentPositionWhenPlaying() - sudu;
                            Log.i("key", "long press");
                            onKeyLongPress(event.getKeyCode(), event);
                        }
                        if (sudu <= 0) {
                            sudu = 0;
                        }
                        JZMediaManager.seekTo(sudu);
                        isSeeking = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // In replay the centre key toggles pause. Pausing shows the pause icon,
                    // reports "pause" and opens the programme popup, and resuming hides the icon.
                    // In live mode it only opens the popup.
                    if (!isLive) {
                        showControlView(true);
                        if (JZMediaManager.isPlaying()) {
                            JZMediaManager.pause();
                            imgControl.setImageResource(R.drawable.live_pause);
                            imgControl.setVisibility(View.VISIBLE);
                            uploadPlayData("pause");
                            showBillView();
                        } else {
                            JZMediaManager.start();
                            imgControl.setImageResource(R.drawable.live_pause_b);
                            imgControl.setVisibility(View.GONE);
                        }
                    } else {
                        showBillView();
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Opens the settings popup, throttled by the same 500 ms window as channel
                    // stepping.
                    if (System.currentTimeMillis() - keyDownTime > 500) {
                        keyDownTime = System.currentTimeMillis();
                        clickSetting();
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Back closes an open popup first. Otherwise it returns from replay to the
                    // current channel's live stream, or finishes the activity when already live.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        if (!isLive) {
                            getLivePath(channelIlBean);
                        } else {
                            playLiveActivity.finish();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_0:
                    // Each digit is appended and shown at once. Because every key-down cancels the
                    // commit timer and each key-up restarts it, pressing 1 then 2 within a second
                    // commits "12" about 1000 ms after 2 is released.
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

        } else if (event.getAction() == event.ACTION_UP) {
            // Restarts the auto-hide on every key release. The channel-number commit timer is
            // started only in live mode and only after a digit key.
            startDismissControlViewTimer();
            if (isLive && isNeelChangeChannel) {
                startChangeCodeTimer();
                isNeelChangeChannel = false;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // When a long-pressed left/right key is released, a paused player keeps the
                    // pause icon. A playing one hides the icon, and shows the spinner if the last
                    // seek has not completed.
                    if (isLongPress) {
                        Log.i("key", "long press up");
                        isLongPress = false;
                        if (!JZMediaManager.isPlaying()) {
                            imgControl.setImageResource(R.drawable.live_pause);
                        } else {
                            //播放状态
                            Log.i("seek", "long seek up");
                            if (isSeeking) {
                                startProgress();
                            }
                            imgControl.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void clickSetting() {
        // Each menu press builds a new settings popup from the view's context and the activity.
        LivePlaySettingPopWindow livePlaySettingPopWindow = new LivePlaySettingPopWindow(context, playLiveActivity);
        livePlaySettingPopWindow.show();
    }

    private void showChannelCode(ChannelList.LBean.IlBean ilBean) {
        // Shows the number of the channel being switched to. c_no "007" parses to 7, so the
        // typed-digit display shows "7". isNeelChangeChannel is false on this path, so the key-up
        // does not commit these digits again.
        code = Integer.parseInt(ilBean.getArg_list().getC_no());
        codeBuild = new StringBuilder();
        codeBuild.append(code);
        showControlView(true);
        showCode();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.i("key", "dispatch long press");
        // Only the key-down phase changes the view: right shows the fast-forward icon and left the
        // rewind icon, together with the seek bar. dispatchKeyEvent also calls this on every
        // repeat.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i("key", "long press down");
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    imgControl.setImageResource(R.drawable.live_speed_b);
                    imgControl.setVisibility(View.VISIBLE);
                    viewSeekBar.setVisibility(View.VISIBLE);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    imgControl.setImageResource(R.drawable.live_back_b);
                    imgControl.setVisibility(View.VISIBLE);
                    viewSeekBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    private void showCode() {
        // Shows the typed digits, or the number set by showChannelCode, in the large code label.
        tvCode.setText(codeBuild.toString());
        tvCode.setVisibility(VISIBLE);
    }

    private void startProgress() {
        // Shows the loading layer with a rotating image and starts the speed sampler, so the speed
        // label updates while loading or buffering.
        viewProgressBar.setVisibility(View.VISIBLE);
        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.roate);
        imgProgressBar.startAnimation(rotateAnimation);
        netSpeedTimer.startSpeedTimer();
    }

    private void stopProgress() {
        // Reverses startProgress: hides the loading layer, stops the sampler and stops the
        // rotation.
        viewProgressBar.setVisibility(View.GONE);
        netSpeedTimer.stopSpeedTimer();
        imgProgressBar.clearAnimation();
    }

    private void showControlView(Boolean isShow) {
        // Live mode shows or hides only the bottom channel bar. Replay mode shows or hides the top
        // bar, the seek bar and the bottom bar together.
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
                viewLiveBottom.setVisibility(View.GONE);
            } else {
                topContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
                viewSeekBar.setVisibility(View.GONE);
            }
        }
    }

    public void startDismissControlViewTimer() {
        // Cancels any earlier timer first, so only the latest 2000 ms countdown hides the
        // controls.
        cancelDismissControlViewTimer();
        DISMISS_CONTROL_VIEW_TIMER = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 2000);
    }

    public void cancelDismissControlViewTimer() {
        // The null checks cover calls made before any timer has been started.
        if (DISMISS_CONTROL_VIEW_TIMER != null) {
            DISMISS_CONTROL_VIEW_TIMER.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }

    }

    public void replay() {
        // Reloads the current source from position 0. A null or empty URL, such as the one
        // buyVideoWindow loads, leaves the player unchanged.
        if (jzDataSource.getCurrentUrl() == null || jzDataSource.getCurrentUrl().toString().equals("")) {
        } else {
            changeUrl(jzDataSource, 0);
        }
    }

    /**
     * Static like the dismiss timer. Each start replaces the previous Timer, since a cancelled one
     * cannot be scheduled again.
     */
    protected static Timer CHANGE_CODE_TIMER;
    protected ChangeCodeTimerTask mChangeCodeTimerTask;

    public class ChangeCodeTimerTask extends TimerTask {
        @Override
        public void run() {
            // Moves the commit of typed digits onto the UI thread, because changeLive changes
            // views and starts playback.
            LivePlayerController.this.post(() -> changeLive());
        }
    }

    public void startChangeCodeTimer() {
        // Gives the viewer 1000 ms after the last digit key is released to type another digit
        // before the number is committed.
        cancelChangeCodeTimer();
        CHANGE_CODE_TIMER = new Timer();
        mChangeCodeTimerTask = new ChangeCodeTimerTask();
        CHANGE_CODE_TIMER.schedule(mChangeCodeTimerTask, 1000);
    }

    public void cancelChangeCodeTimer() {
        // Called on every key-down, so a pending commit never fires while more digits are being
        // typed.
        if (CHANGE_CODE_TIMER != null) {
            CHANGE_CODE_TIMER.cancel();
        }
        if (mChangeCodeTimerTask != null) {
            mChangeCodeTimerTask.cancel();
        }

    }

    //日志相关接口
    @Override
    public void getChanneCategory(ChannelCategory channelCategory) {

    }

    @Override
    public void onUploadData(String type, String data) {
        //error\network\kadun 上报播放错误信息
        int er = -1;
        // Maps the reported type to an index: "error" to 0, "network" to 1 and "kadun" to 2. Any
        // other string stays at -1.
        switch (type) {
            case "error":
                er = 0;
                break;
            case "network":
                er = 1;
                break;
            case "kadun":
                er = 2;
                break;
        }
        ErrorUtils.ErrorType errorType;
        // Converts the index to an ErrorUtils type. For example, "kadun" gives 2 and then
        // PLAY_KADUN, while -1 falls to the default PLAY.
        switch (er) {
            case 0:
                errorType = ErrorUtils.ErrorType.PLAY;
                break;
            case 1:
                errorType = ErrorUtils.ErrorType.NETWORK;
                break;
            case 2:
                errorType = ErrorUtils.ErrorType.PLAY_KADUN;
                break;
            default:
                errorType = ErrorUtils.ErrorType.PLAY;
        }
        ErrorUtils.getInstance().uploadErrorData(errorType, data);
    }

    //选集弹窗回看相关联接口
    private void intPopup() {
        // Each call builds a new ChannelPopupWindow from the current channel, playChannelId, the
        // current programme, the sorted channel list and this view as its listener. It is shown at
        // the right edge of the controller view.
        popupView = View.inflate(context, R.layout.popup_live_epg, null);
        popupWindow = new ChannelPopupWindow(context, channelIlBean, playChannelId, epgIlBean, -1, -1, allChannel, this);
        popupView.setFocusableInTouchMode(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewById(R.id.controller), Gravity.RIGHT, 0, 0);
    }

    @Override
    public void onChangeChannel(ChannelList.LBean.IlBean ilBean) {
        //切换频道
        if (popupWindow != null) {
            // Closes the popup before switching, then records the picked channel's id and loads
            // its live stream.
            popupWindow.dismiss();
        }
        playChannelId = ilBean.getId();
        getLivePath(ilBean);
    }

    @Override
    public void onChangeEpg(ChannelEpg.LBean.IlBean ilBean, ChannelList.LBean.IlBean ilBeanChannel) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // A programme with can_play "1" is replayed through getEpgPath. A programme with can_play
        // "2" loads the channel's live stream. Any other value only closes the popup.
        if (ilBean.getArg_list().getCan_play().equals("1")) {
            getEpgPath(ilBean, ilBeanChannel);
        } else if (ilBean.getArg_list().getCan_play().equals("2")) {
            getLivePath(ilBeanChannel);
        }
    }


    @Override
    public void getChanneList(ChannelList channelList) {
        // Rebuilds the list from scratch on each delivery and skips entries whose category is
        // "1000".
        allChannel.clear();
        for (int i = 0; i < channelList.getL().getIl().size(); i++) {
            if (!channelList.getL().getIl().get(i).getArg_list().getCategory().equals("1000")) {
                allChannel.add(channelList.getL().getIl().get(i));
            }
        }

        Collections.sort(allChannel, new Comparator<ChannelList.LBean.IlBean>() {
            @Override
            public int compare(ChannelList.LBean.IlBean ilBean, ChannelList.LBean.IlBean t1) {
                // Channels are ordered by numeric c_no, and two channels with equal c_no compare as
                // equal. A c_no that is not a number throws out of the sort.
                return Integer.compare(Integer.parseInt(ilBean.getArg_list().getC_no()), Integer.parseInt(t1.getArg_list().getC_no()));
            }
        });
        // Numbers channels by their sorted position. For example, c_no "005", "002" and "010" sort
        // to 002, 005, 010 with channel_no 0, 1 and 2. A channel whose id equals playChannelId
        // becomes current, starts playing, and page data is reported.
        for (int i = 0; i < allChannel.size(); i++) {
            allChannel.get(i).setChannel_no(i);
            if (playChannelId.equals(allChannel.get(i).getId())) {
                channelIlBean = allChannel.get(i);
                getLivePath(channelIlBean);
                playLiveActivity.upLoadPageData();
            }
        }
        // With no requested channel, the first sorted channel becomes current without starting
        // playback. A requested id that matches no channel leaves channelIlBean unchanged.
        if (playChannelId.equals("")) {
            if (allChannel.size() > 0) {
                channelIlBean = allChannel.get(0);
            }
        }
    }

    @Override
    public void getChannelEpg(ChannelList.LBean.IlBean ilBean, ChannelEpg channelEpg) {
        // Clears both labels first, so a list with no can_play "2" entry shows nothing.
        tvBillNow.setText("");
        tvBillNext.setText("");
        for (int i = 0; i < channelEpg.getL().getIl().size(); i++) {
            ChannelEpg.LBean.IlBean epg = channelEpg.getL().getIl().get(i);
            // An entry with can_play "2" is taken as the current programme and the entry after it
            // as the next one. The loop keeps going, so the last such entry wins. For example,
            // A(1), B(2), C(0) shows B now and C next.
            if (epg.getArg_list().getCan_play().equals("2")) {
                tvBillNow.setText(epg.getName());
                if ((i + 1) < channelEpg.getL().getIl().size()) {
                    tvBillNext.setText(channelEpg.getL().getIl().get(i + 1).getName());
                }
            }
        }
    }

    public void setPlayChannelId(String channelId) {
        // Entry point for playback. It stores the channel to start, creates the presenter with
        // this view as its callback, and requests the channel list, which comes back through
        // getChanneList. getLivePath and getEpgPath use livePresenter, so this must run before
        // them.
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        this.playChannelId = channelId;
        livePresenter = new LivePresenter(this);
        livePresenter.getChannelList("Ott-Live", "1000");

    }

    public void getLivePath(ChannelList.LBean.IlBean ilBean) {
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Calls the activity's onStop before each channel load, so setPlayLiveActivity must have
        // been called first. The labels and current channel change right away, before the HTTP
        // answer arrives.
        playLiveActivity.onStop();
        epgIlBean = new ChannelEpg.LBean.IlBean();
        channelIlBean = ilBean;
        tvCodeSmall.setText(ilBean.getArg_list().getC_no());
        tvName.setText(ilBean.getName());
        // Builds the auth-and-media request from the base URL held in SharedData, with the channel
        // id and video type 1.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN51_a().getUrl() + "&" +
                "nns_func=check_auth_and_get_media_by_media&nns_video_id=" + ilBean.getId() + "&nns_video_type=1", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int requstCode) {
                // Every successful response, whatever its content, records the video id on the
                // activity and clears the typed digits.
                ReportBigDataUtils.onPageDataLoadCompleted("PlayliveActivity");
                playLiveActivity.setVideoId(ilBean.getId());
                tvCode.setVisibility(GONE);
                codeBuild = new StringBuilder();
                try {
                    ChannelPlayInfo channelPlayInfo = JSON.parseObject(result, ChannelPlayInfo.class);
                    // State "0" with a URL switches to live mode, asks for the now/next programme
                    // list, and loads the stream. Once a player has been set up, the old stream
                    // gets a "stop" report first. State "0" without a URL shows a toast and
                    // reports a play error.
                    if (channelPlayInfo.getResult().getState().equals("0")) {
                        //成功
                        String playUrl = channelPlayInfo.getVideo().getIndex().getMedia().getUrl();
                        if (playUrl == null || playUrl.equals("")) {
                            SelfToast.getInstance(context).showToast(context.getString(R.string.ur_program_not_exist), context.getString(R.string.cn_program_not_exist));
                            onUploadData("error", result);
                        } else {
                            videoType = "1";
                            isLive = true;
                            viewLookBack.setVisibility(GONE);
                            viewLive.setVisibility(VISIBLE);
                            playChannelId = ilBean.getId();
                            livePresenter.getChannelEpg(ilBean, 0);
                            if (isSetPlayer) {
                                uploadPlayData("stop");
                                changeUrl(new JZDataSource(playUrl, ilBean.getName(), Integer.parseInt(ilBean.getArg_list().getC_no()), ilBean.getId(), ""), 2);
                            } else {
                                setUp(new JZDataSource(playUrl, ilBean.getName(), Integer.parseInt(ilBean.getArg_list().getC_no()), ilBean.getId(), ""), 2
                                );
                                isSetPlayer = true;
                            }
                            startVideo();
                        }
                    } else {
                        // Any other state with products offered joins their ids and drops the last
                        // comma, for example "a,b," becomes "a,b", before opening the purchase
                        // window. Without products, the response is reported as a server error.
                        if (channelPlayInfo.getProduct_list() != null && channelPlayInfo.getProduct_list().size() > 0) {
                            StringBuilder productId = new StringBuilder();
                            for (int i = 0; i < channelPlayInfo.getProduct_list().size(); i++) {
                                productId.append(channelPlayInfo.getProduct_list().get(i).getId());
                                productId.append(",");
                            }
                            buyVideoWindow(ilBean, productId.toString().substring(0, productId.toString().length() - 1));
                        }
                        else {
                            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, result);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure or a missing nested object shows the "program does not
                    // exist" toast and reports the raw response as a server error.
                    SelfToast.getInstance(context).showToast(context.getString(R.string.ur_program_not_exist), context.getString(R.string.cn_program_not_exist));
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, result);
                }
                tvCode.setVisibility(GONE);
                codeBuild = new StringBuilder();
            }

            @Override
            public void onFailed(Exception e, int requstCode) {
                // An HTTP failure only clears the typed digits and shows no message.
                tvCode.setVisibility(GONE);
                codeBuild = new StringBuilder();
            }
        });
    }

    public void getEpgPath(ChannelEpg.LBean.IlBean ilBean, ChannelList.LBean.IlBean channelBean) {
        // The channel id and programme are stored before the request, which adds the programme's
        // begin, day and time_len to the channel's media query.
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        playChannelId = channelBean.getId();
        epgIlBean = ilBean;
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN51_a().getUrl() + "&" +
                "nns_func=check_auth_and_get_media_by_media&nns_video_id=" + channelBean.getId() + "" + "" +
                "&nns_video_type=1&nns_begin=" + ilBean.getArg_list().getBegin_time() + "&nns_day=" + ilBean.getArg_list().getDay() + "&nns_time_len=" + ilBean.getArg_list().getTime_len(), new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int requstCode) {
                playLiveActivity.setVideoId(channelBean.getId());
                try {
                    EPGPlayInfo epgPlayInfo = JSON.parseObject(result, EPGPlayInfo.class);
                    // State "0" refreshes the programme list. With a URL it enters replay mode
                    // with videoType "2" and loads a source titled with the programme's name and
                    // id but the channel's number. Any other state falls back to the channel's
                    // live stream.
                    if (epgPlayInfo.getResult().getState().equals("0")) {
                        //成功
                        String playUrl = epgPlayInfo.getVideo().getIndex().getMedia().getUrl();
                        livePresenter.getChannelEpg(channelBean, 0);
                        if (playUrl == null || playUrl.equals("")) {
                            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, result);
                            SelfToast.getInstance(context).showToast(context.getString(R.string.ur_program_not_exist), context.getString(R.string.cn_program_not_exist));
                        } else {
                            videoType = "2";
                            isLive = false;
                            viewLive.setVisibility(GONE);
                            viewLookBack.setVisibility(VISIBLE);
                            if (isSetPlayer) {
                                uploadPlayData("stop");
                                channelIlBean = channelBean;
                                changeUrl(new JZDataSource(playUrl, ilBean.getName(), Integer.parseInt(channelBean.getArg_list().getC_no()), ilBean.getId(), ""), 2);
                            } else {
                                channelIlBean = channelBean;
                                setUp(new JZDataSource(playUrl, ilBean.getName(), Integer.parseInt(channelIlBean.getArg_list().getC_no()), ilBean.getId(), ""), 2
                                );
                                isSetPlayer = true;
                            }
                            startVideo();
                        }
                    } else {
                        getLivePath(channelBean);
                    }
                } catch (Exception e) {
                    SelfToast.getInstance(context).showToast(context.getString(R.string.ur_program_not_exist), context.getString(R.string.cn_program_not_exist));
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, result);
                }
            }

            // An HTTP failure on a replay request leaves the current playback and state as they
            // are.
            @Override
            public void onFailed(Exception e, int requstCode) {

            }
        });
    }

    private void buyVideoWindow(ChannelList.LBean.IlBean ilBean, String productId) {
        // Opens the purchase window and swaps the current stream for a source with an empty URL
        // that carries the channel's name and number. Nothing happens when productId is empty.
        if (!TextUtils.isEmpty(productId)) {
            new BuyVideoWindow(context, productId, true, false).show();
            if (isSetPlayer) {
                uploadPlayData("stop");
                changeUrl(new JZDataSource("", ilBean.getName(), Integer.parseInt(ilBean.getArg_list().getC_no()), ilBean.getId(), ""), 2);
            } else {
                setUp(new JZDataSource("", ilBean.getName(), Integer.parseInt(ilBean.getArg_list().getC_no()), ilBean.getId(), ""), 2
                );
                isSetPlayer = true;
            }
            startVideo();
        }
    }

    /**
     * Must be called before any channel loads: getLivePath, getEpgPath, getChanneList, the back
     * key and end-of-media all use the activity.
     */
    public void setPlayLiveActivity(PlayLiveActivity playLiveActivity) {
        this.playLiveActivity = playLiveActivity;
    }

    public void uploadPlayData(String action) {
        // Play time is the wall time since the last onPrepared, or the player position if no
        // prepare has happened yet. Under 1000 ms nothing is reported, so a channel left 500 ms
        // after it started produces no report.
        int time = (int) (startTime > 0 ? (System.currentTimeMillis() - startTime) : getCurrentPositionWhenPlaying());
        if (time < 1000) {
            return;
        }
        // A report also needs a current channel that has both an id and a name.
        if (channelIlBean == null || channelIlBean.getId() == null || channelIlBean.getName() == null) {
            return;
        }
        StatisticsPlayModel model = new StatisticsPlayModel();
        model.setAction(action);
        model.setVideoId(channelIlBean.getId());
        model.setVideoName(channelIlBean.getName());
        model.setVideoType(videoType);
        model.setMediaType("");
        model.setPlayTimeSec(getPlayingTime());
        // If reading the current URL throws, the model is still uploaded from finally, just
        // without a URL.
        try {
            model.setVideoUrl(JZMediaManager.getCurrentUrl().toString());
        }catch (Exception e){
        }finally {
            PlayUtils.getInstance().uploadPlayData(model);
        }
    }

    /**
     * Releases playback through Jzvd's static releaseAllVideos, which acts on the shared player
     * and not only this view.
     */
    public void releasePlayer(){
        releaseAllVideos();
    }

}
