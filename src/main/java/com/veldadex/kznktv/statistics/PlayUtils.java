/*
 * Reports video playback as a custom "vod" event through ReportBigDataUtils by flattening a
 * StatisticsPlayModel into a string map. Numeric fields are turned into text, and the page id and
 * category are fixed values. The source page comes from SharedData, and the action word is mapped
 * to a numeric code. One lazily created instance is reached through getInstance.
 */
package com.veldadex.kznktv.statistics;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayUtils {
    private static PlayUtils playUtils = null;

    public static PlayUtils getInstance() {
        if (playUtils == null) {
            playUtils = new PlayUtils();
        }
        return playUtils;
    }

    private PlayUtils() {
    }

    /**
     * A null model sends nothing. Every value in the map is a string, so an int such as curIndex 3
     * is stored as "3".
     */
    public void uploadPlayData(StatisticsPlayModel statisticsPlayModel) {
        Map<String, String> dataMap = new HashMap<>();
        if (statisticsPlayModel != null) {
            dataMap.put("allIndexCount", statisticsPlayModel.getAllIndexCount() + "");
            dataMap.put("videoId", statisticsPlayModel.getVideoId());
            dataMap.put("videoName", statisticsPlayModel.getVideoName());
            dataMap.put("video_category_id", "1000");
            dataMap.put("videoType", statisticsPlayModel.getVideoType());
            dataMap.put("curIndex", statisticsPlayModel.getCurIndex() + "");
            dataMap.put("page_id", "PlayVideoActivity");
            // The source page comes from SharedData at the moment of upload, not from the model.
            dataMap.put("fromPageId", SharedData.getInstance(null).getFromPageId());
            dataMap.put("mediaType", statisticsPlayModel.getMediaType());
            dataMap.put("playTimeSec", statisticsPlayModel.getPlayTimeSec() + "");
            dataMap.put("videoUrl", statisticsPlayModel.getVideoUrl());
            dataMap.put("videoResolution", statisticsPlayModel.getVideoResolution());
            String action = statisticsPlayModel.getAction();
            // Maps play to "0", pause to "1" and stop to "2". Any other word, including the
            // model's default empty string, is reported as "0", the same as a start.
            switch (action) {
                case "play": {
                    dataMap.put("action", "0");   //播放开始
                    break;
                }
                case "pause": {
                    dataMap.put("action", "1");   //暂停
                    break;
                }
                case "stop": {
                    dataMap.put("action", "2");   //结束
                    break;
                }
                default: {
                    dataMap.put("action", "0");
                    break;
                }
            }
            ReportBigDataUtils.onCustomEvent("vod", dataMap);
        }
    }

    /**
     * Builds the same common-info block as PageUtils and attaches it to a video-play message
     * builder; the timestamp is taken when this runs.
     */
    private void setCommonData(ProbeKozott.PBKozOttVideoPlay.Builder vodBuilder) {
        ProbeKozott.PBKozOttCommonInfo.Builder builder = ProbeKozott.PBKozOttCommonInfo.newBuilder();
        builder.setAppKey(HttpConfig.STATISTICS_APP_KEY);
        builder.setAppVersion(HttpConfig.VERSION);
        builder.setDeviceId(SharedData.getInstance(null).getUmDeviceId());
        builder.setFactory(HttpConfig.STATISTICS_FACTORY);
        builder.setPlatform(HttpConfig.STATISTICS_PLATFORM);
        builder.setSystemVersion(SystemUtils.getSystemVersionName());
        builder.setUserId(SharedData.getUserId());
        builder.setTimestamp(System.currentTimeMillis());
        builder.setSystemType(HttpConfig.STATISTICS_SYSTEM_TYPE);
        vodBuilder.setCommonInfo(builder.build());
    }

}
