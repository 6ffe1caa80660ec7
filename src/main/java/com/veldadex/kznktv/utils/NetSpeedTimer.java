/*
 * Polls a NetSpeed for the app's uid on a java.util.Timer thread and sends each result to a
 * Handler, so the Handler's thread gets one message per period. The setters configure the timer
 * before startSpeedTimer runs. Start and stop share the instance lock and the current Timer.
 */
package com.veldadex.kznktv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Measures the download speed on a timer and posts it to a handler: each period a Message with
 * what = the handler code and obj = the speed text ("N kb/s").
 */
public class NetSpeedTimer {
    private final Context mContext;
    private final NetSpeed mNetSpeed;
    private final Handler mHandler;
    private long mDelayTime = 0;
    private long mPeriodTime = 1000;
    /**
     * Read on every tick, so a change shows in the next message. Delay and period take effect only
     * at the next start.
     */
    private int mHanderWhat = 0;
    private Timer mTimer;

    public NetSpeedTimer(Context context, NetSpeed netSpeed, Handler handler) {
        mContext = context;
        mNetSpeed = netSpeed;
        mHandler = handler;
    }

    public NetSpeedTimer setDelayTime(long delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public NetSpeedTimer setPeriodTime(long periodTime) {
        mPeriodTime = periodTime;
        return this;
    }

    public NetSpeedTimer setHanderWhat(int what) {
        mHanderWhat = what;
        return this;
    }

    /** Starts (or restarts) the measuring. */
    public synchronized void startSpeedTimer() {
        // Cancelling first keeps only one Timer alive, so a second start never doubles the
        // messages.
        stopSpeedTimer();
        final int uid = mContext.getApplicationInfo().uid;
        mTimer = new Timer();
        // Timer.schedule throws IllegalArgumentException for a negative delay or for a period of
        // zero or less.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = mHandler.obtainMessage(mHanderWhat, mNetSpeed.getNetSpeed(uid));
                mHandler.sendMessage(message);
            }
        }, mDelayTime, mPeriodTime);
    }

    public synchronized void stopSpeedTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
