/*
 * A singleton reached through getInstance; the constructor opens one private preferences file
 * named PREFS on the application context. The static accessors go through prefs(), which reads the
 * instance, so they only work after getInstance(context) has run. Persisted setters use apply(),
 * which updates memory at once and the disk in the background; the crash text is the exception.
 * Settings objects are decoded from JSON with fastjson on every read, so a change is kept only
 * when it is written back.
 */
package com.veldadex.kznktv;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.model.N1Info;
import com.veldadex.kznktv.model.N3a2Info;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.model.VideoSettingInfo;
import com.veldadex.kznktv.model.VipInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state. User, session and settings values are kept in SharedPreferences so they survive a
 * restart; server tables, page ids and the trial state live in memory. MyApplication creates the
 * instance first, after which getInstance(null) may be used.
 */
public class SharedData {
    private static final String PREFS = "kznktv_shared_data";
    private static SharedData instance;

    private final SharedPreferences sp;
    private N1Info n1;
    private N3a2Info n3a2;
    private UserInfo userInfo;
    /**
     * Empty strings rather than null, so callers can concatenate or compare without a null check;
     * the setters keep that by mapping null to "".
     */
    private String deviceId = "";
    private String umDeviceId = "";
    private String pageId = "";
    /**
     * Stays null until a second, different page id is set.
     */
    private String fromPageId;
    private int lastKeyCode;
    /**
     * A plain in-memory map, lost when the process ends.
     */
    private final Map<String, String> collectionIds = new HashMap<>();

    /**
     * Static and not persisted, so the trial state resets with the process.
     */
    private static long tryseeTime;
    private static String pageBack = "";

    private SharedData(Context context) {
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SharedData getInstance(Context context) {
        // A null context only returns the existing instance, or null before the first call; the
        // application context is kept so that no Activity is held.
        if (instance == null && context != null) {
            instance = new SharedData(context.getApplicationContext());
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        // Depends on instance having been created by getInstance(context).
        return instance.sp;
    }

    // ---- user and session (persisted)

    public static String getUserId() {
        return prefs().getString("userId", "");
    }

    public static void setUserId(String userId) {
        // null is stored as "", so a cleared id reads the same as the getter's "" default.
        prefs().edit().putString("userId", userId == null ? "" : userId).apply();
    }

    public static String getWebToken() {
        return prefs().getString("webToken", "");
    }

    public static void setWebToken(String webToken) {
        prefs().edit().putString("webToken", webToken == null ? "" : webToken).apply();
    }

    public static void setVipInfo(VipInfo vipInfo) {
        // Stored as the JSON text fastjson produces.
        prefs().edit().putString("vipInfo", JSON.toJSONString(vipInfo)).apply();
    }

    /** Never null: an empty UserInfo when nobody is logged in. */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // Loaded once and cached in userInfo; later reads return the same object until
            // setUserInfo replaces it.
            String json = sp.getString("userInfo", null);
            userInfo = json == null ? null : JSON.parseObject(json, UserInfo.class);
            // A missing key or JSON that decodes to null both end in a fresh UserInfo.
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        // The cache and the stored JSON are updated together, so getUserInfo never needs to
        // reload.
        userInfo = info == null ? new UserInfo() : info;
        sp.edit().putString("userInfo", JSON.toJSONString(userInfo)).apply();
    }

    // ---- business code and first-run flags (persisted)

    public static String getIsExamine() {
        return prefs().getString("isExamine", "");
    }

    public static void setIsExamine(String bussId) {
        prefs().edit().putString("isExamine", bussId == null ? "" : bussId).apply();
    }

    public static boolean getIsFirstLaunch() {
        // Both first-launch flags default to true until a setter stores false.
        return prefs().getBoolean("isFirstLaunch", true);
    }

    public static void setIsFirstLaunch(boolean first) {
        prefs().edit().putBoolean("isFirstLaunch", first).apply();
    }

    public static boolean getIsFirstLaunch1() {
        return prefs().getBoolean("isFirstLaunch1", true);
    }

    public static void setIsFirstLaunch1(boolean first) {
        prefs().edit().putBoolean("isFirstLaunch1", first).apply();
    }

    public boolean isUserFirstTimeLogin() {
        return sp.getBoolean("isUserFirstTimeLogin", true);
    }

    public void setIsUserFirstTimeLogin(boolean first) {
        sp.edit().putBoolean("isUserFirstTimeLogin", first).apply();
    }

    public static void setUpdateVersion(String version) {
        prefs().edit().putString("updateVersion", version).apply();
    }

    // ---- play settings (persisted). Player type and quality are kept in the one VideoSettingInfo,
    // so the settings page, the player menu and the play requests agree.

    /** Never null: quality "hd", player 0 (system player), screen type "0" until changed. */
    public static VideoSettingInfo getVideoSettingInfo() {
        String json = prefs().getString("videoSetting", null);
        VideoSettingInfo info = json == null ? null : JSON.parseObject(json, VideoSettingInfo.class);
        // The defaults are only built, not saved, and are rebuilt on every read until a setter
        // stores an object.
        if (info == null) {
            info = new VideoSettingInfo();
            info.setQuality("hd");
            info.setPlayerType(0);
            info.setScreenType("0");
        }
        return info;
    }

    public static void setUserVideoSetting(VideoSettingInfo info) {
        prefs().edit().putString("videoSetting", JSON.toJSONString(info)).apply();
    }

    public static int getplayerType() {
        return getVideoSettingInfo().getPlayerType();
    }

    public static void setplayerType(int playerType) {
        // Read, change one field, write back: the whole object is re-serialised, so the other
        // settings keep their stored values.
        VideoSettingInfo info = getVideoSettingInfo();
        info.setPlayerType(playerType);
        setUserVideoSetting(info);
    }

    public static String getDefinitionType() {
        String quality = getVideoSettingInfo().getQuality();
        // Also falls back to "hd" when a stored setting has a null or empty quality.
        return quality == null || quality.isEmpty() ? "hd" : quality;
    }

    public static void setDefinitionType(String definitionType) {
        VideoSettingInfo info = getVideoSettingInfo();
        info.setQuality(definitionType);
        setUserVideoSetting(info);
    }

    public static int getLivePlayerType() {
        // Live playback keeps its own key, separate from the VideoSettingInfo player type.
        return prefs().getInt("livePlayerType", 0);
    }

    public static void setLivePlayerType(int type) {
        prefs().edit().putInt("livePlayerType", type).apply();
    }

    // ---- play state (memory)

    /** Trial seconds already watched; 0 = none. */
    public static long getTryseeTime() {
        return tryseeTime;
    }

    public static void setTryseeTime(long seconds) {
        tryseeTime = seconds;
    }

    public static String getPageBack() {
        return pageBack;
    }

    public static void setPageBack(String page) {
        pageBack = page == null ? "" : page;
    }

    // ---- server tables and device ids (memory)

    public N1Info getN1() {
        return n1;
    }

    public void setN1(N1Info n1) {
        this.n1 = n1;
    }

    public N3a2Info getN3a2() {
        return n3a2;
    }

    public void setN3a2(N3a2Info n3a2) {
        this.n3a2 = n3a2;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    public String getUmDeviceId() {
        return umDeviceId;
    }

    public void setUmDeviceId(String umDeviceId) {
        this.umDeviceId = umDeviceId == null ? "" : umDeviceId;
    }

    // ---- favourites: collect entry id per video id (memory)

    public void setCollectionId(String videoId, String collectId) {
        // A later save for the same videoId replaces the earlier collect id.
        collectionIds.put(videoId, collectId);
    }

    public String getCollectionId(String videoId) {
        // Null when no collect id is known for the video in this process.
        return collectionIds.get(videoId);
    }

    public void removeCollectionId(String videoId) {
        collectionIds.remove(videoId);
    }

    // ---- crash text kept by MyApplication's handler (persisted)

    public String getCrashInfo() {
        return sp.getString("crashInfo", "");
    }

    /** Written synchronously: the process is about to die. */
    public void setCrashInfo(String crashInfo) {
        sp.edit().putString("crashInfo", crashInfo == null ? "" : crashInfo).commit();
    }

    public void delCrashInfo() {
        // Removed with apply(); getCrashInfo then answers "".
        sp.edit().remove("crashInfo").apply();
    }

    // ---- page tracking and keys (memory)

    /** fromPageId becomes the page shown before this one. */
    public void setPageId(String pageId) {
        // Example: going from "" to "home" leaves fromPageId unchanged; "home" to "detail" sets it
        // to "home"; setting "detail" again keeps "home". A null id stores "" and still records
        // the previous page.
        if (!this.pageId.isEmpty() && !this.pageId.equals(pageId)) {
            fromPageId = this.pageId;
        }
        this.pageId = pageId == null ? "" : pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getFromPageId() {
        return fromPageId;
    }

    public int getLastKeyCode() {
        return lastKeyCode;
    }

    public void setLastKeyCode(int keyCode) {
        lastKeyCode = keyCode;
    }
}
