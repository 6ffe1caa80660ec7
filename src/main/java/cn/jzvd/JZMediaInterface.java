/*
 * Defines the engine contract that JZMediaManager drives; jzDataSource is a shared field the
 * manager fills through setDataSource before calling prepare(), and engines read the url from it.
 */
package cn.jzvd;

import android.view.Surface;

/**
 * A playback engine behind JZMediaManager. It reports to JzvdMgr.getCurrentJzvd() on the main
 * thread: onPrepared, onAutoCompletion, onError, onInfo, onSeekComplete, setBufferProgress,
 * onVideoSizeChanged. Every method must be safe before prepare() and after release().
 */
public abstract class JZMediaInterface {
    public JZDataSource jzDataSource;

    public abstract void start();

    public abstract void prepare();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);
}
