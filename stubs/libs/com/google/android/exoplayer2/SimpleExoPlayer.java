// Stand-in for ExoPlayer 2's SimpleExoPlayer, which is not served: plays the prepared source with
// android.media.MediaPlayer on the surface its SimpleExoPlayerView gives it, starting once prepared
// if play-when-ready is set. Not a rebuilt player; only what the app calls.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.Collections;

public class SimpleExoPlayer {
    private static final String TAG = "SimpleExoPlayer";

    private final Context mContext;
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private boolean mPlayWhenReady;
    private boolean mPrepared;

    SimpleExoPlayer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mPlayWhenReady) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors are only logged, and playback stays stopped until the next prepare;
                // ExoPlayer would also report them to its player listeners.
                Log.e(TAG, "playback error " + what + "/" + extra);
                mPrepared = false;
                return true;
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (!mPrepared) {
            return;
        }
        if (playWhenReady && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        } else if (!playWhenReady && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        mPrepared = false;
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(mContext, mediaSource.getUri(),
                    Collections.singletonMap("User-Agent", mediaSource.getDataSourceFactory().getUserAgent()));
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open " + mediaSource.getUri(), e);
        }
    }

    public void release() {
        mMediaPlayer.release();
    }

    /** Called by SimpleExoPlayerView when its surface comes and goes (null). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }
}
