/*
 * Wraps the big-data SDK singleton. init must run first, with a Context, to hand the SDK a
 * configuration built from app constants, host, exposure and heartbeat settings, and the current
 * user stored in SharedData. The page start, end and extra-data calls first stamp fromPageId and
 * programaId into the caller's map, then turn a page name into ids through PageNameUtils before
 * forwarding. The click, exposure, error, custom, user and location calls pass their arguments
 * straight to the SDK. PlayUtils and SendClickEventUtils reach the SDK through this class.
 */
package com.veldadex.kznktv.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.obrinex.bigdatasdk.BigDataSDK;
import net.obrinex.bigdatasdk.config.BigDataConfig;
import net.obrinex.bigdatasdk.config.internal.AppConfig;
import net.obrinex.bigdatasdk.config.internal.ExposureConfig;
import net.obrinex.bigdatasdk.config.internal.HeartbeatConfig;
import net.obrinex.bigdatasdk.config.internal.HeartbeatStrategy;
import net.obrinex.bigdatasdk.config.internal.HostConfig;
import net.obrinex.bigdatasdk.config.internal.LaunchEventConfig;
import net.obrinex.bigdatasdk.config.internal.UserInfoConfig;

public class ReportBigDataUtils {

    public static void init(Context context) {
        BigDataSDK.INSTANCE.init(context, createBigData(context));
    }

    /**
     * Assembles the SDK configuration from app, host, exposure, heartbeat, user and launch
     * sections. User fields are filled only when SharedData holds a UserInfo, so without one they
     * are left unset here.
     */
    private static BigDataConfig createBigData(Context context) {
        BigDataConfig bigDataConfig = new BigDataConfig();
        AppConfig appConfig = new AppConfig();
        appConfig.setAppKey("YOUR_APP_KEY");                      //应用 key
        appConfig.setAppVersion(HttpConfig.VERSION);             //应用的版本名称
        appConfig.setAppChannel(HttpConfig.CHANNEL);
        appConfig.setAppLanguage("wy");           //应用语言
        appConfig.setAppDeviceType("TV");
        bigDataConfig.setAppConfig(appConfig);

        HostConfig hostConfig = new HostConfig();
        hostConfig.setDebugHost("http://203.0.113.10:9797/");
        hostConfig.setReleaseHost("http://api.bigdata.example:8081/");
        bigDataConfig.setHostConfig(hostConfig);

        ExposureConfig exposureConfig = new ExposureConfig();
        exposureConfig.setExposureThreshold(2000L);//曝光阈值
        bigDataConfig.setExposureConfig(exposureConfig);

        HeartbeatConfig heartbeatConfig = new HeartbeatConfig();
        // 30 * 1000L = 30000, the seconds-to-milliseconds form for a 30 second interval.
        heartbeatConfig.setInterval(30 * 1000L);
        heartbeatConfig.setStrategy(HeartbeatStrategy.ONLY_FOREGROUND);
        bigDataConfig.setHeartbeatConfig(heartbeatConfig);

        UserInfoConfig userInfoConfig = new UserInfoConfig();
        userInfoConfig.setUserType("OTT"); //用户类型(OTT/ ICP/ IPTV等)
        if (SharedData.getInstance(context).getUserInfo() != null) {
            if (!TextUtils.isEmpty(SharedData.getUserId())) {
                userInfoConfig.setUserId(SharedData.getUserId());
            }
            if (SharedData.getInstance(context).getUserInfo().getRegisterTime() != null) {
                // Any failure converting the stored registration date falls back to an empty
                // string rather than aborting SDK setup.
                try {
                    userInfoConfig.setUserRegisterTime(SystemUtils.dateToStamp(SharedData.getInstance(context).getUserInfo().getRegisterTime()));  //用户注册时间
                } catch (Exception e) {
                    e.printStackTrace();
                    userInfoConfig.setUserRegisterTime("");
                }
            }
            if (SharedData.getInstance(context).getUserInfo().getRegisterVersion() != null) {
                userInfoConfig.setUserRegisterVersion(SharedData.getInstance(context).getUserInfo().getRegisterVersion());
            }
        }
        bigDataConfig.setUserInfoConfig(userInfoConfig);
        LaunchEventConfig launchEventConfig = new LaunchEventConfig();
        launchEventConfig.setEventType("app_launch");
        bigDataConfig.setLaunchEventConfig(launchEventConfig);
        bigDataConfig.setPrintLog(true);
        bigDataConfig.setDebug(false);
        return bigDataConfig;
    }

    public static void onClickEvent(String pageId, String eventId, String eventType, String targetId, String targetName, String targetType, Map<String, String> extParamsMap) {
        BigDataSDK.INSTANCE.onClickEvent(pageId, eventId, eventType, targetId, targetName, targetType, extParamsMap);
    }

    /**
     * Reads the seven click fields from the model in the same order as the explicit overload takes
     * them.
     */
    public static void onClickEvent(BigDataClickModel model) {
        BigDataSDK.INSTANCE.onClickEvent(model.getPageId(), model.getEventId(), model.getEventType(), model.getTargetId(), model.getTargetName(), model.getTargetType(), model.getDataMap());
    }

    /**
     * Mutates the caller's map, which must be non-null and writable. fromPageId is always
     * overwritten with the shared value or "0", while programaId gets "0" only when the caller
     * left it absent.
     */
    public static void onPageStart(String pageName, Map<String, String> extParamsMap) {
        //fromPageId来源（无值默认为 0）
        if (SharedData.getInstance(null).getFromPageId() != null) {
            extParamsMap.put("fromPageId", SharedData.getInstance(null).getFromPageId());
        } else {
            extParamsMap.put("fromPageId", "0");
        }
        //programaId(无值默认 0)
        if (extParamsMap.get("programaId") == null) {
            extParamsMap.put("programaId", "0");
        }
        // PageNameUtils maps the name to a list read as column id, page item id and page item
        // name, in that order. With fewer than three entries no page start is sent, though the map
        // has already been changed. Example: a list [c, p, n] sends onPageStart(c, p, n, map).
        List<String> data = PageNameUtils.getInstance().pageData(pageName);
        if (!data.isEmpty() && data.size() >= 3) {
            String columnId = data.get(0);
            String pageItemId = data.get(1);
            String pageItemName = data.get(2);
            BigDataSDK.INSTANCE.onPageStart(columnId, pageItemId, pageItemName, extParamsMap);
        }
    }

    /**
     * Applies the same map defaults and name lookup as onPageStart and ends the page under the
     * same three ids.
     */
    public static void onPageEnd(String pageName, Map<String, String> extParamsMap) {
        //fromPageId来源（无值默认为 0）
        if (SharedData.getInstance(null).getFromPageId() != null) {
            extParamsMap.put("fromPageId", SharedData.getInstance(null).getFromPageId());
        } else {
            extParamsMap.put("fromPageId", "0");
        }
        //programaId(无值默认 0)
        if (extParamsMap.get("programaId") == null) {
            extParamsMap.put("programaId", "0");
        }
        List<String> data = PageNameUtils.getInstance().pageData(pageName);
        if (!data.isEmpty() && data.size() >= 3) {
            String columnId = data.get(0);
            String pageItemId = data.get(1);
            String pageItemName = data.get(2);
            BigDataSDK.INSTANCE.onPageEnd(columnId, pageItemId, pageItemName, extParamsMap);
        }
    }

    /**
     * Applies the same map defaults, but needs only one list entry. It passes element 0 as the
     * page id, which is the entry onPageStart treats as the column id.
     */
    public static void putPageExtDataMap(String pageName, Map<String, String> extParamsMap) {
        //fromPageId来源（无值默认为 0）
        if (SharedData.getInstance(null).getFromPageId() != null) {
            extParamsMap.put("fromPageId", SharedData.getInstance(null).getFromPageId());
        } else {
            extParamsMap.put("fromPageId", "0");
        }
        //programaId(无值默认 0)
        if (extParamsMap.get("programaId") == null) {
            extParamsMap.put("programaId", "0");
        }
        List<String> data = PageNameUtils.getInstance().pageData(pageName);
        if (!data.isEmpty()) {
            String pageItemId = data.get(0);
            BigDataSDK.INSTANCE.putPageExtDataMap(pageItemId, extParamsMap);
        }
    }

    public static void onExposureStart(String pageId, String eventId, String eventType, String targetId, String targetName, Map<String, String> extParamsMap) {
        BigDataSDK.INSTANCE.onExposureStart(pageId, eventId, eventType, targetId, targetName, extParamsMap);
    }

    public static void onExposureEnd(String pageId, String eventId, String eventType, String targetId, String targetName, Map<String, String> extParamsMap) {
        BigDataSDK.INSTANCE.onExposureEnd(pageId, eventId, eventType, targetId, targetName, extParamsMap, null);
    }

    public static void uploadExposureData(String pageId) {
        BigDataSDK.INSTANCE.uploadExposureData(pageId);
    }

    public static void onErrorEvent(String pageId, String errorCode, String errorInfo, Map<String, String> extParamsMap) {
        BigDataSDK.INSTANCE.onErrorEvent(pageId, errorCode, errorInfo, extParamsMap);
    }

    public static void onCustomEvent(String eventId, Map<String, String> extParamsMap) {
        BigDataSDK.INSTANCE.onCustomEvent(eventId, extParamsMap);
    }

    /**
     * The completion time is the moment this is called, so call it as soon as the page data
     * arrives.
     */
    public static void onPageDataLoadCompleted(String pageId) {
        BigDataSDK.INSTANCE.onPageDataLoadCompleted(pageId, System.currentTimeMillis());
    }

    public static void clearUserInfo() {
        BigDataSDK.INSTANCE.clearUserInfo();
    }

    /**
     * Forwards the location fields to the SDK's setLocationInfo in the order given.
     */
    public static void addLoacation(String province, String city, String district, String street, String longitude, String latitude, String address) {
        BigDataSDK.INSTANCE.setLocationInfo(province, city, district, street, longitude, latitude, address);
    }

    /**
     * Registers the user as type "OTT", the same type init uses, with an empty tag list.
     */
    public static void setUserInfo(UserInfo userInfo) {
        setUserInfo(userInfo.getUserId(), "OTT", userInfo.getRegisterTime(), userInfo.getRegisterVersion(), new ArrayList<>());
    }

    /**
     * The registration date goes through SystemUtils.dateToStamp. If that throws, an empty
     * timestamp is sent instead and the user is still set.
     */
    public static void setUserInfo(String userId, String userType, String userRegisterTime, String userRegisterVersion, List<String> tags) {
        String timestamp;
        try {
            timestamp = SystemUtils.dateToStamp(userRegisterTime);  //用户注册时间
        } catch (Exception e) {
            e.printStackTrace();
            timestamp = "";
        }
        BigDataSDK.INSTANCE.setUserInfo(userId, userType, timestamp, userRegisterVersion, tags);
    }
}
