/*
 * Implements the engine contract on android.media.MediaPlayer: prepare() builds a fresh player
 * each time, registers this object for every callback, and prepares asynchronously; onPrepared
 * sets the prepared flag and starts playback itself. Each callback is forwarded through report()
 * to the current Jzvd on the main thread, and only while it comes from the live player, so events
 * from a released player are dropped. The prepared flag gates start, pause, seek and the position
 * queries, which answer 0 until then. The remembered surface is handed to whichever player exists.
 */
package cn.jzvd;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

/**
 * The engine the app picks as its "exo" player. ExoPlayer is not served, so this plays through
 * android.media.MediaPlayer; the name is kept for its callers. Playback starts as soon as
 * MediaPlayer reports prepared (a surface is attached whenever it becomes available).
 */
public class JZExoPlayer extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "JZExoPlayer";
    private final Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Set only by onPrepared and cleared by release() and onError, so calls made during
     * asynchronous preparation or after a failure never reach MediaPlayer.
     */
    private boolean prepared;
    /**
     * Kept so that a player created later in prepare() gets a surface that arrived earlier.
     */
    private Surface surface;

    public JZExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void prepare() {
        // Releasing first means a second prepare() never leaves an old MediaPlayer running beside
        // the new one.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            // getCurrentUrl() returns Object, so String.valueOf turns it into the text that
            // Uri.parse reads.
            mediaPlayer.setDataSource(context, Uri.parse(String.valueOf(jzDataSource.getCurrentUrl())));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "prepare failed", e);
            // The new player is still mediaPlayer here, so report() forwards this error to the
            // controller just like one raised by MediaPlayer.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (prepared) {
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public void release() {
        // Cleared before the release so the gated methods stop using the player at once.
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            // Nulling the field before releasing makes report() drop any callback of the old
            // player still queued on the main thread, since mp no longer equals mediaPlayer.
            mediaPlayer = null;
            mp.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        // Attaching when a player exists lets a surface that arrives mid-playback take effect at
        // once; otherwise prepare() applies it later.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Runs the call on the current player on the main thread, unless mp has been released since.
     */
    private void report(final MediaPlayer mp, final Callback callback) {
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Jzvd jzvd = JzvdMgr.getCurrentJzvd();
                // The comparison runs when the task executes, not when it is posted, so events
                // queued before a release or re-prepare are also dropped.
                if (mp == mediaPlayer && jzvd != null) {
                    callback.on(jzvd);
                }
            }
        });
    }

    private interface Callback {
        void on(Jzvd jzvd);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Playback starts here without waiting for Jzvd, so the controller need not call start()
        // for the first play.
        mp.start();
        report(mp, Jzvd::onPrepared);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        report(mp, Jzvd::onAutoCompletion);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        report(mp, jzvd -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        report(mp, Jzvd::onSeekComplete);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        report(mp, jzvd -> jzvd.onError(what, extra));
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        report(mp, jzvd -> jzvd.onInfo(what, extra));
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is stored before the report so that JZTextureView's remeasure, triggered by
        // Jzvd.onVideoSizeChanged, reads the new values.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        report(mp, Jzvd::onVideoSizeChanged);
    }
}
