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
    public static String SERVER = System.getProperty("kznktv.server", "http://127.0.0.1:8686");
    /** N1 entry: answers the table of service URLs. */
    public static String BASE_URL = SERVER + "/n1_a.php";
    public static String NET_TEST_URL = SERVER + "/nettest.bin";
    public static String STATISTICS_URL = SERVER + "/statistics.php";

    public static String VERSION = "1.0.0";
    public static String BUSS_ID = "";
    public static boolean isExamine = false;
    /**
     * Business codes for the code gate (ExamineActivity, WechatCodeDialog):
     * {"code","isexamine","businessid"}, given as JSON text in the JVM properties "kznktv.examine" and
     * "kznktv.verification". Without one, the code is a random value nobody knows, so no typed text
     * (not even an empty one) opens the gate.
     */
    public static JSONObject examine = codeConfig("kznktv.examine");
    public static JSONObject verification = codeConfig("kznktv.verification");

    public static String STATISTICS_APP_KEY = "";
    public static String STATISTICS_PLATFORM = "TV";
    public static String STATISTICS_SYSTEM_TYPE = "android";
    public static String STATISTICS_FACTORY = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    public static String CHANNEL = "";
    public static String DEVICE_MODEL = Build.MODEL == null ? "" : Build.MODEL;

    public static String BACKGROUND_URL = "";
    public static String HOME_DYNAMIC = "";
    public static String VIDEOINFO_DYNAMIC = "";
    public static String USER_CONTACT_URL = "";
    public static String VIP_PRODUCT_IDS = "";
    public static String ACTIVITY_DISCOUNT = "";
    public static String renewStrategy = "";

    private static JSONObject codeConfig(String property) {
        JSONObject config = null;
        try {
            config = new JSONObject(System.getProperty(property, "{}"));
        } catch (JSONException e) {
            config = new JSONObject();
        }
        try {
            if (config.optString("code", "").isEmpty()) {
                config.put("code", UUID.randomUUID().toString());
            }
            if (!config.has("isexamine")) {
                config.put("isexamine", false);
            }
            if (!config.has("businessid")) {
                config.put("businessid", "");
            }
        } catch (JSONException e) {
        }
        return config;
    }
}
