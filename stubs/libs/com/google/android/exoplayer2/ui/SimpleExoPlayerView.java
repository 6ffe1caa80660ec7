// Stand-in for ExoPlayer 2's SimpleExoPlayerView, which is not served: a frame holding the
// SurfaceView that the SimpleExoPlayer stand-in draws on; it draws no on-screen controls. Only
// what the app calls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView mSurfaceView;
    private SimpleExoPlayer mPlayer;
    private boolean mSurfaceReady;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        // The surface fills the frame, so the video is stretched to it, where ExoPlayer's view
        // keeps the video's aspect ratio by default.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (mPlayer != null && mPlayer != player && mSurfaceReady) {
            mPlayer.setVideoSurfaceHolder(null);
        }
        mPlayer = player;
        if (mPlayer != null && mSurfaceReady) {
            mPlayer.setVideoSurfaceHolder(mSurfaceView.getHolder());
        }
    }

    public void setUseController(boolean useController) {
        // No controls are drawn either way.
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mPlayer != null) {
            mPlayer.setVideoSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mPlayer != null) {
            mPlayer.setVideoSurfaceHolder(null);
        }
    }
}
