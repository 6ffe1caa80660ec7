/*
 * Runs a single process-wide countdown: startTimerTask replaces any running timer and calls the
 * callback once a second with the remaining count, stopping after 0. All state is static, so
 * pause, resume, end and setmTime act on whichever countdown was started last.
 */
package com.veldadex.kznktv.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskUtils {


    private static Timer timer;
    private static TimerTask task;

    //默认是可以执行的
    private static boolean taskWait = false;

    private static int mTime;

    public interface TimerTaskCallBack{
        void onCallBack(int time);
    }

    //开始定时器,设置时间，通知的回调接口
    public static void startTimerTask(int time, final TimerTaskCallBack callBackPrm){
        try {
            endTimerTask();
            mTime = time;
            timer = new Timer();
            mCallBack = callBackPrm;
            task = new TimerTask() {
                @Override
                public void run() {
                    if (taskWait == false) {
                        // With time 3 the callback sees 3, 2, 1 and 0, then the task cancels
                        // itself. While taskWait is true, ticks are skipped and the count holds.
                        mCallBack.onCallBack(mTime);
                        mTime--;
                        if (mTime < 0) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            if (task != null) {
                                task.cancel();
                            }
                        }
                    }
                }
            };
            // The first tick runs immediately, then one runs every 1000 ms.
            timer.schedule(task,0,1000);
        }catch (Exception e){
        }
    }

    public static void endTimerTask(){
        if (timer != null) {
            timer.cancel();
            task.cancel();
            timer = null;
        }
    }

    public static void pauseTimerTask(){
        taskWait = true;
    }

    public static void resumeTimerTask(){
        taskWait = false;
    }

    private static TimerTaskCallBack mCallBack;
    public static void setmTime(int mTime) {
        TimerTaskUtils.mTime = mTime;
    }
}
