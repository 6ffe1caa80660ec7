/*
 * Keeps a single lazily created instance that owns the current engine, the last reported video
 * size and a main-thread Handler through which engines post their callbacks. The static fields
 * hold the one texture view and its SurfaceTexture and Surface, shared across player views. The
 * first texture to become available is kept and wrapped in a Surface for the engine, and later
 * views are handed that same texture so playback continues on it. Jzvd clears these statics when
 * its session ends.
 */
package cn.jzvd;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

/**
 * Holds the one playback engine and the surface it draws on. The static calls act on the current
 * engine and do nothing (or answer 0/false) while there is none.
 */
public class JZMediaManager implements TextureView.SurfaceTextureListener {
    private static JZMediaManager jzMediaManager;
    public static JZTextureView textureView;
    /**
     * Non-null from the first available texture until Jzvd.onCompletion clears it; while it is
     * set, new views reuse it instead of their own.
     */
    public static SurfaceTexture savedSurface;
    public static Surface surface;

    public JZMediaInterface jzMediaInterface;
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;
    public final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public static JZMediaManager instance() {
        if (jzMediaManager == null) {
            jzMediaManager = new JZMediaManager();
        }
        return jzMediaManager;
    }

    public static void setDataSource(JZDataSource jzDataSource) {
        // Needs an engine to be installed first; Jzvd.startVideo creates one before it calls this.
        instance().jzMediaInterface.jzDataSource = jzDataSource;
    }

    public static JZDataSource getDataSource() {
        JZMediaInterface mi = instance().jzMediaInterface;
        return mi == null ? null : mi.jzDataSource;
    }

    public static Object getCurrentUrl() {
        JZDataSource ds = getDataSource();
        return ds == null ? null : ds.getCurrentUrl();
    }

    public static long getCurrentPosition() {
        JZMediaInterface mi = instance().jzMediaInterface;
        return mi == null ? 0 : mi.getCurrentPosition();
    }

    public static long getDuration() {
        JZMediaInterface mi = instance().jzMediaInterface;
        return mi == null ? 0 : mi.getDuration();
    }

    public static void seekTo(long time) {
        JZMediaInterface mi = instance().jzMediaInterface;
        if (mi != null) {
            mi.seekTo(time);
        }
    }

    public static void pause() {
        JZMediaInterface mi = instance().jzMediaInterface;
        if (mi != null) {
            mi.pause();
        }
    }

    public static void start() {
        JZMediaInterface mi = instance().jzMediaInterface;
        if (mi != null) {
            mi.start();
        }
    }

    public static boolean isPlaying() {
        JZMediaInterface mi = instance().jzMediaInterface;
        return mi != null && mi.isPlaying();
    }

    /**
     * Starts the engine on the data source set before; the surface is attached when it exists.
     */
    public void prepare() {
        // The old playback is released before anything else, and resetting the size to 0 makes
        // JZTextureView use the parent's size until the engine reports new dimensions.
        releaseMediaPlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        // Handing the surface over before prepare() lets the engine attach it to its new player;
        // JZExoPlayer keeps it for that.
        if (surface != null) {
            jzMediaInterface.setSurface(surface);
        }
        jzMediaInterface.prepare();
    }

    public void releaseMediaPlayer() {
        if (jzMediaInterface != null) {
            jzMediaInterface.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurface == null) {
            savedSurface = surfaceTexture;
            surface = new Surface(surfaceTexture);
            if (jzMediaInterface != null) {
                jzMediaInterface.setSurface(surface);
            }
        } else if (textureView != null) {
            // A later view is given the saved texture, so the picture stays on the same buffer the
            // engine draws into.
            textureView.setSurfaceTexture(savedSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * Keeps the texture while the view is detached, so it can be given back to a new view.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false while a texture is saved tells TextureView not to release it; once that
        // field is cleared, true lets the view free its texture.
        return savedSurface == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
