/*
 * A VideoView that reports its start and pause calls to one optional PlayPauseListener. Each
 * report comes after the platform call has run, so the listener sees the new state. Only calls
 * that go through these two overrides are reported, and nothing is called while no listener is
 * set.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that tells a listener when playback is started or paused, so the players can keep their
 * progress timers in step.
 */
public class MyVideoView extends VideoView {
    /**
     * Single listener slot, null by default. Each setPlayPauseListener call replaces it, and
     * passing null turns the callbacks off.
     */
    private PlayPauseListener mListener;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        // The superclass call runs first, so onPlay fires after playback has been asked to start.
        super.start();
        if (mListener != null) {
            mListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mListener != null) {
            mListener.onPause();
        }
    }

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }
}
