/*
 * Holds the playback session for one controller view. startVideo() ends any other session through
 * JzvdMgr, installs a JZExoPlayer if no engine is set, adds a fresh texture view, takes audio
 * focus and prepares the engine; engine callbacks then arrive on the main thread and move
 * currentState through the onState methods. Two timers run off that state: progressTask refreshes
 * the bar and time labels every 300 ms while playing or paused, and a played-time clock counts
 * only time spent playing. Errors and long buffering stalls become onUploadData reports built from
 * jzDataSource.
 */
package cn.jzvd;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Base of the app's player controllers. A subclass inflates its layout in init(Context) and fills
 * in the views below; the base drives JZMediaManager's engine through setUp/changeUrl/startVideo
 * and calls the onState and engine callbacks that subclasses extend.
 */
public abstract class Jzvd extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER = 0;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT = 1;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_4_3 = 4;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_16_9 = 5;
    /**
     * Static, so one setting covers every player.
     */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER;

    /** A buffering stall at least this long is reported as "kadun". */
    private static final long STALL_REPORT_MS = 5000;

    /**
     * A short loss of audio focus pauses the current player.
     */
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        // Going through performClick runs the same path as a user press, so the engine pauses and
        // the state and played-time clock follow; other focus changes are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd != null && jzvd.currentState == CURRENT_STATE_PLAYING) {
                jzvd.startButton.performClick();
            }
        }
    };

    /**
     * Only the onState methods, changeUrl and onAutoCompletion assign this; the click handler, the
     * timers and the position queries all branch on it.
     */
    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen;
    public JZDataSource jzDataSource;
    /** Position in ms to seek to once the engine is prepared. */
    public long seekToInAdvance = 0;
    /** Toggles pause and play of this player. */
    public ImageView startButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView, totalTimeTextView;
    public ViewGroup topContainer, bottomContainer, textureViewContainer;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected AudioManager mAudioManager;

    /**
     * Bound to the main looper, so progressTask touches the views on the UI thread.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * playedMillis is the played total closed by cancelPlayingTimer; playingSince is the uptime
     * mark of the open stretch and bufferingSince the uptime of the last 701, both -1 when none is
     * open.
     */
    private long playedMillis;
    private long playingSince = -1;
    private long bufferingSince = -1;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                // Example: a position of 30000 ms in 120000 gives 30000*100/120000 = 25 percent; a
                // duration of 0 yields 0 instead of dividing.
                onProgress(duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
                // Re-posts itself only while playing or paused, so any other state ends the loop
                // without an explicit cancel.
                progressHandler.postDelayed(this, 300);
            }
        }
    };

    public Jzvd(Context context) {
        super(context);
        // The button exists before init(Context) so that a subclass can place it in its layout
        // there.
        createStartButton(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        createStartButton(context);
        init(context);
    }

    private void createStartButton(Context context) {
        startButton = new ImageView(context);
        startButton.setOnClickListener(v -> {
            // Only PLAYING and PAUSE toggle; a press in any other state does nothing.
            if (currentState == CURRENT_STATE_PLAYING) {
                JZMediaManager.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                JZMediaManager.start();
                onStatePlaying();
            }
        });
    }

    public abstract int getLayoutId();

    public abstract void init(Context context);

    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        // The outgoing engine is released before it is replaced, so it stops playing.
        JZMediaManager.instance().releaseMediaPlayer();
        JZMediaManager.instance().jzMediaInterface = mediaInterface;
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
        if (JZMediaManager.textureView != null) {
            // Remeasuring makes JZTextureView.onMeasure apply the new type at once.
            JZMediaManager.textureView.requestLayout();
        }
    }

    /**
     * Ends the current player's session and releases the engine.
     */
    public static void releaseAllVideos() {
        // The session ends first, which clears the shared surface and texture view, and then the
        // engine is stopped.
        JzvdMgr.completeAll();
        JZMediaManager.instance().releaseMediaPlayer();
    }

    public void setUp(String url, String urTitle, String title, String videoId, String videoResolution,
                      int videoIndex, String viewType, int screen, int previewTime, String productId,
                      boolean isVideo) {
        setUp(dataSource(url, urTitle, title, videoId, videoResolution, videoIndex, viewType, previewTime,
                productId, isVideo), screen);
    }

    public void setUp(JZDataSource jzDataSource, int screen) {
        this.jzDataSource = jzDataSource;
        this.currentScreen = screen;
        // setUp only records the source and resets the state; nothing plays until startVideo().
        onStateNormal();
    }

    /**
     * Like changeUrl(JZDataSource, long); position is in ms.
     */
    public void changeUrl(String url, String urTitle, String title, String videoId, String videoResolution,
                          long position, int videoIndex, String viewType, int previewTime, String productId,
                          boolean isVideo) {
        changeUrl(dataSource(url, urTitle, title, videoId, videoResolution, videoIndex, viewType, previewTime,
                productId, isVideo), position);
    }

    /**
     * Switches to another source, starting at seekToInAdvance ms. The engine is restarted only
     * when this player is the one playing (otherwise startVideo() does it).
     */
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        // Recorded even when this player is not current, so a later startVideo() still seeks there
        // in onPrepared.
        this.seekToInAdvance = seekToInAdvance;
        this.jzDataSource = jzDataSource;
        if (JzvdMgr.getCurrentJzvd() == this) {
            // Set directly rather than through onStatePreparing, so subclass hooks and the zeroed
            // display are skipped, and the existing texture view and surface are reused for the
            // new source.
            currentState = CURRENT_STATE_PREPARING;
            JZMediaManager.setDataSource(jzDataSource);
            JZMediaManager.instance().prepare();
        }
    }

    private static JZDataSource dataSource(String url, String urTitle, String title, String videoId,
                                           String videoResolution, int videoIndex, String viewType,
                                           int previewTime, String productId, boolean isVideo) {
        // Uses the episode constructor, so the live-channel code stays 0.
        JZDataSource ds = new JZDataSource(url, urTitle, title, videoId, videoResolution, videoIndex, viewType);
        ds.preview_time = previewTime;
        ds.productId = productId;
        ds.isVideo = isVideo;
        return ds;
    }

    /**
     * Makes this the playing player and starts the engine on jzDataSource.
     */
    public void startVideo() {
        // Ends the previous session first, even when it is this player's own: onCompletion removes
        // the old texture view and clears the saved surface, so the new view gets a fresh one.
        JzvdMgr.completeAll();
        JZMediaManager manager = JZMediaManager.instance();
        if (manager.jzMediaInterface == null) {
            manager.jzMediaInterface = new JZExoPlayer(getContext());
        }
        // Added before prepare so that its texture can become available and reach the engine; with
        // no textureViewContainer, the engine is prepared without a surface.
        addTextureView();
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        setKeepScreenOn(true);
        // The played-time clock restarts on each startVideo(), so getPlayingTime covers only this
        // start.
        playedMillis = 0;
        playingSince = -1;
        JZMediaManager.setDataSource(jzDataSource);
        // Must happen before prepare so that report() in the engine finds this player as the
        // current one.
        JzvdMgr.setFirstFloor(this);
        onStatePreparing();
        manager.prepare();
    }

    /**
     * Plays the current source again from the start.
     */
    public void replayVideo() {
        // Clearing the pending seek makes onPrepared start at 0 instead of at a position left by
        // changeUrl.
        seekToInAdvance = 0;
        startVideo();
    }

    private void addTextureView() {
        if (textureViewContainer == null) {
            return;
        }
        JZMediaManager.textureView = new JZTextureView(getContext());
        JZMediaManager.textureView.setSurfaceTextureListener(JZMediaManager.instance());
        textureViewContainer.addView(JZMediaManager.textureView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
        // Shows 0 on the bar and "00:00" in both time labels while the engine prepares.
        onProgress(0, 0, 0);
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        // startProgressTimer first cancels any queued task, so resuming never runs two loops.
        startProgressTimer();
        startPlayingTimer();
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        // Only the played-time clock stops; progressTask keeps running because it also updates in
        // PAUSE.
        cancelPlayingTimer();
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
        cancelProgressTimer();
        cancelPlayingTimer();
    }

    /**
     * The engine is ready and playing: seek to seekToInAdvance if one is pending.
     */
    public void onPrepared() {
        // 0 means no seek is pending, so a requested start at exactly 0 simply plays from the
        // beginning.
        if (seekToInAdvance != 0) {
            JZMediaManager.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        }
        onStatePlaying();
    }

    /**
     * 701/702 (buffering start/end) mark stalls; a long one is reported as "kadun".
     */
    public void onInfo(int what, int extra) {
        // A 702 without a prior 701 is ignored because bufferingSince is still -1. Example: a 701
        // at uptime 10000 and a 702 at 16000 is a 6000 ms stall, which reaches STALL_REPORT_MS and
        // uploads "kadun".
        if (what == 701) {
            bufferingSince = SystemClock.uptimeMillis();
        } else if (what == 702 && bufferingSince >= 0) {
            if (SystemClock.uptimeMillis() - bufferingSince >= STALL_REPORT_MS) {
                callUploadData("kadun");
            }
            bufferingSince = -1;
        }
    }

    public void onError(int what, int extra) {
        // These codes leave the handler before any report or state change, so the player keeps its
        // current state.
        if (what == 38 || what == -38 || extra == -38) {
            return;
        }
        callUploadData("error");
        onStateError();
        // Releasing is limited to the current player, so an error delivered to another instance
        // cannot stop the running engine.
        if (JzvdMgr.getCurrentJzvd() == this) {
            JZMediaManager.instance().releaseMediaPlayer();
        }
    }

    public void onSeekComplete() {
    }

    public void onAutoCompletion() {
        // The player stays current and keeps its surface; only onCompletion, reached through
        // JzvdMgr.completeAll, tears those down.
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        cancelPlayingTimer();
        if (progressBar != null) {
            progressBar.setProgress(100);
        }
    }

    /**
     * This player stops being the playing one: timers stop and its surface is removed.
     */
    public void onCompletion() {
        cancelProgressTimer();
        cancelPlayingTimer();
        onStateNormal();
        // Clearing the saved texture makes onSurfaceTextureDestroyed answer true, so the removed
        // view frees its texture and the next session starts with a new one.
        JZMediaManager.savedSurface = null;
        JZMediaManager.surface = null;
        if (textureViewContainer != null && JZMediaManager.textureView != null) {
            textureViewContainer.removeView(JZMediaManager.textureView);
        }
        JZMediaManager.textureView = null;
        // Zeroing the size makes the next texture view measure to its parent until the engine
        // reports a size.
        JZMediaManager.instance().currentVideoWidth = 0;
        JZMediaManager.instance().currentVideoHeight = 0;
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(onAudioFocusChangeListener);
        setKeepScreenOn(false);
    }

    public void onVideoSizeChanged() {
        if (JZMediaManager.textureView != null) {
            JZMediaManager.textureView.requestLayout();
        }
    }

    public void setBufferProgress(int bufferProgress) {
        // An update of 0 is skipped, so the secondary bar keeps its last value.
        if (progressBar != null && bufferProgress != 0) {
            progressBar.setSecondaryProgress(bufferProgress);
        }
    }

    public void startProgressTimer() {
        // Cancelling first keeps at most one progressTask queued.
        cancelProgressTimer();
        progressHandler.post(progressTask);
    }

    public void cancelProgressTimer() {
        progressHandler.removeCallbacks(progressTask);
    }

    /**
     * Shows the position: progress in percent, position and duration in ms.
     */
    public void onProgress(int progress, long position, long duration) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (currentTimeTextView != null) {
            currentTimeTextView.setText(JZUtils.stringForTime(position));
        }
        if (totalTimeTextView != null) {
            totalTimeTextView.setText(JZUtils.stringForTime(duration));
        }
    }

    public long getCurrentPositionWhenPlaying() {
        // Outside playing and paused this answers 0 without asking the engine.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            return JZMediaManager.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        return JZMediaManager.getDuration();
    }

    /**
     * The position to resume from, in seconds.
     */
    public long getLastWatchTime() {
        // Integer division drops the remainder: 95500 ms gives 95.
        return getCurrentPositionWhenPlaying() / 1000;
    }

    /**
     * Counts the time actually played since startVideo(), while started and not cancelled.
     */
    public void startPlayingTimer() {
        // A second start keeps the first mark, so repeated onStatePlaying calls lose no time.
        if (playingSince < 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public void cancelPlayingTimer() {
        if (playingSince >= 0) {
            // Adds the open stretch to the total and closes it; a call while it is closed adds
            // nothing.
            playedMillis += SystemClock.uptimeMillis() - playingSince;
            playingSince = -1;
        }
    }

    /**
     * Seconds played since startVideo().
     */
    public int getPlayingTime() {
        // Includes the open stretch: 4000 ms closed plus 2500 ms since playingSince gives 6500 ms,
        // reported as 6 s.
        long ms = playedMillis + (playingSince >= 0 ? SystemClock.uptimeMillis() - playingSince : 0);
        return (int) (ms / 1000);
    }

    public void callUploadData(String type) {
        // Without a source there is nothing to describe, so reports made before setUp are dropped.
        if (jzDataSource == null) {
            return;
        }
        // Values are joined as key=value pairs with "&" in the order shown; string concatenation
        // writes a null field as "null".
        onUploadData(type, "videoId=" + jzDataSource.videoId + "&videoName=" + jzDataSource.urTitle
                + "&videoResolution=" + jzDataSource.videoResolution + "&videoUrl=" + jzDataSource.getCurrentUrl());
    }

    /**
     * Error ("error") and stall ("kadun") reports; subclasses send them on.
     */
    public void onUploadData(String type, String message) {
    }
}
