/*
 * Reports error events to the statistics backend through a lazily created singleton.
 * uploadErrorData logs the type and reason, then ignores the event if the reason is empty.
 * Otherwise it maps the type to a numeric string code and passes it to
 * ReportBigDataUtils.onErrorEvent with an empty second argument and an empty map.
 */
package com.veldadex.kznktv.statistics;

import android.util.Log;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.utils.NullUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorUtils {

    private static ErrorUtils errorUtils;

    /**
     * uploadErrorData maps these to codes: NETWORK "0", SERVER "1", CRASH "2", PLAY "3",
     * PLAY_KADUN "4".
     */
    public enum ErrorType{
        NETWORK,SERVER,CRASH,PLAY,PLAY_KADUN
    }

    private ErrorUtils() {
    }

    public static ErrorUtils getInstance() {
        if (errorUtils == null) {
            errorUtils = new ErrorUtils();
        }
        return errorUtils;
    }

    public void uploadErrorData(ErrorType errorType, String reason){
        // The log line is written before the empty check, so empty reasons still show up in the
        // log even though they are never uploaded.
        Log.i("error",errorType.name()+"\n"+reason);
        if (!NullUtils.isEmpty(reason)) {
            // The starting value "0" matches NETWORK's code. Every enum value has its own case, so
            // the default branch is never reached.
            String type = "0";
            switch (errorType) {
                case SERVER:
                    type = "1";
                    break;
                case NETWORK:
                    type = "0";
                    break;
                case CRASH:
                    type = "2";
                    break;
                case PLAY:
                    type = "3";
                    break;
                case PLAY_KADUN:
                    type = "4";
                    break;
                default:
                    break;
            }
            Map<String,String> customerData = new HashMap<>();
            ReportBigDataUtils.onErrorEvent(type, "", reason, customerData);
        }
    }

    /**
     * Fills in the shared app, device, user and timestamp fields of an error message builder, the
     * same fields the heartbeat sets.
     */
    private void setCommonData(ProbeKozott.PBKozOttError.Builder builder) {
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
    }
}
