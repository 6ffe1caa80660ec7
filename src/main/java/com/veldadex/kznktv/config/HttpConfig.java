/*
 * Holds public static settings that any code can read or overwrite at runtime: a backend address
 * taken from a JVM system property, URLs built from it, device details read from android.os.Build,
 * and two business records built by codeConfig. Every URL and the two promo JSON strings are
 * concatenated from SERVER once, when the class initialises. Reassigning SERVER later therefore
 * leaves BASE_URL, the image URLs and the promo strings pointing at the old address. Nothing here
 * synchronises access to the mutable fields.
 */
package com.veldadex.kznktv.config;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Server addresses and app-wide settings. The backend address is a setting (JVM property
 * "kznktv.server"); BUSS_ID and isExamine are filled in at start-up from N41 or the business code.
 */
public class HttpConfig {
    /**
     * getProperty returns the fallback only when the property is unset, so an unconfigured run
     * talks to the loopback host on port 8686.
     */
    public static String SERVER = System.getProperty("kznktv.server", "http://127.0.0.1:8686");
    /** N1 entry: answers the table of service URLs. */
    public static String BASE_URL = SERVER + "/n1_a.php";
    /**
     * Built once from SERVER's value at class initialisation and not recomputed afterwards.
     */
    public static String NET_TEST_URL = SERVER + "/nettest.bin";
    public static String STATISTICS_URL = SERVER + "/statistics.php";

    public static String VERSION = "1.0.0";
    public static String BUSS_ID = "";
    public static boolean isExamine = false;
    /**
     * The businesses this build knows, for N41's business id and the code gate (ExamineActivity,
     * WechatCodeDialog): {"code","isexamine","businessid"}. Business 1000100 runs with the full feature set.
     * The gate's codes are not known here, so each is a random value nobody knows and no typed text (not
     * even an empty one) opens the gate.
     */
    public static JSONObject examine = codeConfig("1000100", true);
    public static JSONObject verification = codeConfig("", false);

    public static String STATISTICS_APP_KEY = "";
    public static String STATISTICS_PLATFORM = "TV";
    public static String STATISTICS_SYSTEM_TYPE = "android";
    /**
     * Build.MANUFACTURER is a static field that may be null; the check keeps this field non-null
     * for later concatenation and JSON puts.
     */
    public static String STATISTICS_FACTORY = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    public static String CHANNEL = "";
    public static String DEVICE_MODEL = Build.MODEL == null ? "" : Build.MODEL;

    public static String BACKGROUND_URL = "";
    /** The nav bar's promo icon (BaseActivity): a pay dialog for the backend's VIP product. */
    public static String HOME_DYNAMIC = "{\"type\":\"8\",\"imageUrl\":\"" + SERVER + "/img/promo.png\",\"imageFocusUrl\":\""
            + SERVER + "/img/promo_focus.png\",\"activity\":\"Pay\",\"value\":\"koznak_auth_vip\"}";
    /** The details page's ad slot (VideoInfoActivity): opens the details of a video. */
    public static String VIDEOINFO_DYNAMIC = "{\"type\":\"0\",\"imageUrl\":\"" + SERVER + "/img/ad.png\",\"imageFocusUrl\":\""
            + SERVER + "/img/ad_focus.png\",\"activity\":\"VideoInfoActivity\",\"value\":\"v_stars\"}";
    /** The contact image of the feedback screen (CallbackActivity). */
    public static String USER_CONTACT_URL = SERVER + "/img/contact.png";
    public static String VIP_PRODUCT_IDS = "";
    public static String ACTIVITY_DISCOUNT = "";
    /** The fee rules a deduction order offers (DikouOrderAcitivity): the backend's VIP rule ids. */
    public static String renewStrategy = "r_vip_1,r_vip_3,r_vip_auto";

    /**
     * Builds a {"code","isexamine","businessid"} record whose code is a fresh random UUID string
     * on every call. examine and verification therefore get two different codes, and both change
     * on every process start. JSONObject.put declares the checked JSONException, which the empty
     * catch absorbs. If a put failed, the record would come back without some of its keys.
     */
    private static JSONObject codeConfig(String businessId, boolean full) {
        JSONObject config = new JSONObject();
        try {
            config.put("code", UUID.randomUUID().toString());
            config.put("isexamine", full);
            config.put("businessid", businessId);
        } catch (JSONException e) {
        }
        return config;
    }
}
