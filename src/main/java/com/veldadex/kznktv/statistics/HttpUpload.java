/*
 * Posts one statistics payload to HttpConfig.STATISTICS_URL through a lazily created singleton.
 * postData maps the event type to a "type" request value and a label used only for logging,
 * URL-encodes the data into "data", and sends the request through HttpUtils. The callback only
 * logs success or failure, so nothing is retried or returned to the caller.
 */
package com.veldadex.kznktv.statistics;

import android.util.Log;

import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUpload {
    private static HttpUpload httpUpload;

    public static HttpUpload getInstance() {
        if (httpUpload == null) {
            httpUpload = new HttpUpload();
        }
        return httpUpload;
    }

    public enum EventType {
        CLICK, HEART, PLAY, PAGE,ERROR
    }

    public void postData(EventType message, String data) {
        // Each of the five event types has its own case, so these defaults are always replaced
        // before use.
        String updataType = "heart";
        Map<String, String> params = new HashMap<>();
        switch (message) {
            case CLICK:
                updataType = "click";
                params.put("type", "click");
                break;
            case HEART:
                updataType = "heart";
                // Heartbeats go to the server as "hb" while the log label says "heart".
                params.put("type", "hb");
                break;
            case PLAY:
                updataType = "play";
                params.put("type", "play");
                break;
            case PAGE:
                updataType = "page";
                params.put("type", "page");
                break;
            case ERROR:
                updataType = "error";
                params.put("type","error");
                break;
            default:
                break;
        }
        try {
            // UTF-8 is supported on every Java platform, so the catch is not expected to run. If
            // it did, the request would be sent without a "data" entry.
            params.put("data", URLEncoder.encode(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Copied into an effectively final local so the anonymous callback can capture it.
        String finalUpdataType = updataType;
        HttpUtils.getInstance().postStatisticsHttpData(HttpConfig.STATISTICS_URL, params, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int tag) {
                Log.i("statistics", finalUpdataType + " is ok");
            }

            @Override
            public void onFailed(Exception e, int tag) {
                Log.i("statistics", finalUpdataType + " is bad");
            }
        });
    }
}
