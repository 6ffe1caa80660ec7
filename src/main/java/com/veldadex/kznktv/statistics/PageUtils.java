/*
 * Turns a page-visit model into a serialized page-visit message and posts it through HttpUpload as
 * a PAGE event. uploadPageData copies the model's fields into a builder, and setCommonData
 * attaches app, device, user and time details. The bytes of the built message are then
 * Base64-encoded before posting. One lazily created instance is kept behind getPageUtils.
 */
package com.veldadex.kznktv.statistics;

import android.util.Base64;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.utils.SystemUtils;

/**
 * 页面访问数据上报
 */

public class PageUtils {
    private static PageUtils pageUtils = null;

    public static PageUtils getPageUtils() {
        if (pageUtils == null) {
            pageUtils = new PageUtils();
        }
        return pageUtils;
    }

    public void uploadPageData(StatisticsPageModel statisticsPageModel) {
        // Flag value 0 is Base64.DEFAULT, so the encoded text is wrapped into lines and ends with
        // a newline.
        int flags = 0;
        ProbeKozott.PBKozOttEventPageVisit.Builder builder = ProbeKozott.PBKozOttEventPageVisit.newBuilder();
        setCommonData(builder);
        builder.setAllIndexCount(statisticsPageModel.getAllIndex());
        builder.setCurIndex(statisticsPageModel.getCurIndex());
        builder.setFromPageId(statisticsPageModel.getFromPageId());
        builder.setPageId(statisticsPageModel.getPageId());
        builder.setMediaType(statisticsPageModel.getMediaType());
        builder.setVideoId(statisticsPageModel.getVideoId());
        builder.setVideoName(statisticsPageModel.getVideoName());
        builder.setVideoResolution(statisticsPageModel.getVideoResolution());
        builder.setVideoUrl(statisticsPageModel.getVideoUrl());
        builder.setVideoType(statisticsPageModel.getVideoType());
        builder.setProgramaId(statisticsPageModel.getProgramId());
        HttpUpload.getInstance().postData(HttpUpload.EventType.PAGE, Base64.encodeToString(builder.build().toByteArray(), flags));
    }

    /**
     * Fills the common-info block of app key, version, device, platform, system and user details.
     * The timestamp is read here, so it marks when the upload is built rather than when the page
     * was shown.
     */
    private void setCommonData(ProbeKozott.PBKozOttEventPageVisit.Builder hyperBuilder) {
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
        hyperBuilder.setCommonInfo(builder.build());
    }
}
