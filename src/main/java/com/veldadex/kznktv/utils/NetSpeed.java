/*
 * Estimates the download rate as the change in received kilobytes between two getNetSpeed calls,
 * divided by the elapsed time. The previous reading is kept in lastTotalRxBytes and lastTimeStamp,
 * which the setters can seed as the baseline for the next call.
 */
package com.veldadex.kznktv.utils;

import android.net.TrafficStats;
import android.util.Log;

public class NetSpeed {
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    public  String getNetSpeed(int uid) {
        try {
            long nowTotalRxBytes = getTotalRxBytes(uid);
            long nowTimeStamp = System.currentTimeMillis();
            long netSpeed = 0;
            if (nowTimeStamp - lastTimeStamp > 0) {
                // Scaled by 1000 because elapsed time is in milliseconds: 512 KB over 2000 ms
                // gives 256.
                netSpeed = (nowTotalRxBytes - lastTotalRxBytes)
                        * 1000
                        / (nowTimeStamp - lastTimeStamp);
            }
            Log.d("NetSpeed", lastTotalRxBytes + "----"
                    + nowTotalRxBytes + "----" + lastTimeStamp + "----"
                    + nowTimeStamp + "----" + netSpeed);
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;
            String speed = String.valueOf(netSpeed)+" kb/s";

            return speed;
        } catch (Exception e) {
        }
        return "0kb/s";
    }

    public  long getTotalRxBytes(int uid) {
        // Returns device-wide received bytes in KB; the uid only decides whether 0 is returned,
        // when its own counter reports UNSUPPORTED.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes() / 1024);
    }

    public void setLastTotalRxBytes(long lastTotalRxBytes) {
        this.lastTotalRxBytes = lastTotalRxBytes;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }
}
