/*
 * Sends click reports through ReportBigDataUtils using a single enum instance. sendClickEvent
 * chooses the event id and attaches the template slot id when present. It takes the page id from
 * SharedData rather than from the model.
 */
package com.veldadex.kznktv.statistics;

import android.content.Context;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public enum SendClickEventUtils {
    INSTANCE;

    /**
     * Builds the common-info block. The user id comes from the stored UserInfo, so a stored user
     * must exist when this runs.
     */
    private ProbeKozott.PBKozOttCommonInfo getCommonData(Context context) {
        ProbeKozott.PBKozOttCommonInfo.Builder builderCommonInfo = ProbeKozott.PBKozOttCommonInfo.newBuilder();
        builderCommonInfo.setAppKey(HttpConfig.STATISTICS_APP_KEY);//应用标识
        builderCommonInfo.setAppVersion(HttpConfig.VERSION);
        builderCommonInfo.setDeviceId(SharedData.getInstance(context.getApplicationContext()).getUmDeviceId());
        builderCommonInfo.setFactory(HttpConfig.STATISTICS_FACTORY);
        builderCommonInfo.setPlatform(HttpConfig.STATISTICS_PLATFORM);//平台标识
        builderCommonInfo.setSystemVersion(SystemUtils.getSystemVersionName());//系统版本
        builderCommonInfo.setUserId(SharedData.getInstance(context).getUserInfo().getUserId());//用户标识
        builderCommonInfo.setTimestamp(System.currentTimeMillis());
        builderCommonInfo.setSystemType(HttpConfig.STATISTICS_SYSTEM_TYPE);

        return builderCommonInfo.build();
    }

    public void sendClickEvent(StatisticsClickModel clickModel, Context context) {
        //templateSitId 非空时才上报
        Map<String, String> dataMap = new HashMap<>();
        if (clickModel.getTemplateSitId() != null && !clickModel.getTemplateSitId().equals("")) {
            dataMap.put("templateSitId", clickModel.getTemplateSitId());
        }
        String eventId;
        // The template id wins unless it is null, empty or "-1"; otherwise the programa id is used
        // as is, even if null. Example: template "-1" with programa "5" gives event id "5".
        if (clickModel.getTemplateId() != null && !clickModel.getTemplateId().equals("") && !clickModel.getTemplateId().equals("-1")) {
            eventId = clickModel.getTemplateId();
        } else {
            eventId = clickModel.getProgramaId();
        }
        ReportBigDataUtils.onClickEvent(SharedData.getInstance(null).getPageId(), eventId, clickModel.getType(), clickModel.getContentId(), clickModel.getContentName(), clickModel.getContentType(), dataMap);
    }

}
