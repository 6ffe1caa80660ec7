/*
 * Sends periodic heartbeat events. startHeart schedules a java.util.Timer that calls setData right
 * away and then every given number of seconds, on the timer's own background thread. setData
 * builds a protobuf heartbeat with app, device, user and current page information, then serializes
 * and Base64-encodes it. It hands the result to HttpUpload as a HEART event. stopHeart cancels the
 * task and the timer and clears both fields.
 */
package com.veldadex.kznktv.statistics;

import android.util.Base64;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.Timer;
import java.util.TimerTask;

public class HeartUtils {
    private static Timer timer;
    private static TimerTask timerTask;

    public static void startHeart(int second) {
        // Both static fields are overwritten here. If a heartbeat is already running, call
        // stopHeart first, or the old timer can no longer be reached to stop it.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                setData();
            }
        };
        timer = new Timer();
        // The period is given in milliseconds, so second = 30 gives 30000. A value of zero or less
        // makes Timer.schedule throw IllegalArgumentException.
        timer.schedule(timerTask, 0, second * 1000);
    }

    public static void stopHeart() {
        // Clearing the fields afterwards makes a second call to stopHeart do nothing.
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        }
    }

    private static void setData() {
        ProbeKozott.PBKozOttHeartbeat.Builder builder = ProbeKozott.PBKozOttHeartbeat.newBuilder();
        ProbeKozott.PBKozOttCommonInfo.Builder commonBuilder = ProbeKozott.PBKozOttCommonInfo.newBuilder();
        commonBuilder.setAppKey(HttpConfig.STATISTICS_APP_KEY);
        commonBuilder.setAppVersion(HttpConfig.VERSION);
        commonBuilder.setDeviceId(SharedData.getInstance(null).getUmDeviceId());
        commonBuilder.setFactory(HttpConfig.STATISTICS_FACTORY);
        commonBuilder.setPlatform(HttpConfig.STATISTICS_PLATFORM);
        commonBuilder.setSystemVersion(SystemUtils.getSystemVersionName());
        commonBuilder.setUserId(SharedData.getUserId());
        commonBuilder.setTimestamp(System.currentTimeMillis());
        commonBuilder.setSystemType(HttpConfig.STATISTICS_SYSTEM_TYPE);
        builder.setCommonInfo(commonBuilder.build());
        // Tags the heartbeat with the page id SharedData holds at the moment each tick runs.
        builder.setPageId(SharedData.getInstance(null).getPageId());
        //序列化
        byte[] bytes = builder.build().toByteArray();
        //Base64转码
        String s = Base64.encodeToString(bytes, Base64.DEFAULT);
        HttpUpload.getInstance().postData(HttpUpload.EventType.HEART,s);
    }
}
