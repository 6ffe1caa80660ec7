/*
 * Returns a device identifier by checking an in-memory field, then a private SharedPreferences
 * file, then deriving one from ANDROID_ID, the telephony device ID or a string built from Build
 * fields. Any exception while deriving falls back to the Build-based string. The result is kept in
 * memory and written back to preferences, so later calls skip the lookup chain.
 */
package net.obrinex.bigdatasdk.util.deviceid

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

object GetDeviceIdV1 {

    private const val DEVICE_ID_SP_V1 = "device_id.xml"
    private const val DEVICE_ID_KEY_V1 = "device_id"
    /**
     * Empty means not yet resolved. Once set, it answers every later call in the process, even if
     * the preferences file is cleared.
     */
    private var memoryCacheDeviceId = ""

    fun getDeviceId(context: Context): String {
        if (memoryCacheDeviceId.isNotEmpty()) {
            return memoryCacheDeviceId
        }
        var deviceId: String? = null
        // This read sits outside the try, so a failure here reaches the caller instead of falling
        // back to the hardware string.
        val cacheDeviceId = context.getSharedPreferences(DEVICE_ID_SP_V1, Context.MODE_PRIVATE).getString(DEVICE_ID_KEY_V1, null)
        try {
            if (!cacheDeviceId.isNullOrEmpty()) {
                deviceId = cacheDeviceId
            } else {
                val androidId = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                // 9774d56d682e549c 是已知的无效 ANDROID_ID
                if (TextUtils.isEmpty(androidId) || androidId.equals("9774d56d682e549c")) {
                    val TelephonyMgr = context
                        .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // TelephonyManager.deviceId can throw SecurityException without phone-state
                    // permission; the catch below then uses the hardware string.
                    val szImei = TelephonyMgr.deviceId
                    deviceId = if (szImei.isNullOrEmpty()) {
                        getHardWareInfoEncode()
                    } else {
                        szImei
                    }
                } else {
                    deviceId = androidId
                }
            }
        } catch (e: Exception) {
            deviceId = getHardWareInfoEncode()
        }
        if (deviceId != null) {
            memoryCacheDeviceId = deviceId
        }
        // This runs on every call that misses the memory cache, including when the value just came
        // from preferences.
        context.getSharedPreferences(DEVICE_ID_SP_V1, Context.MODE_PRIVATE).edit().putString(
            DEVICE_ID_KEY_V1, deviceId
        ).apply()
        return deviceId!!

    }

    /**
     * Builds "35", then 13 digits (each Build field's length mod 10, so a 12-character BOARD adds
     * '2'), then the decimal hashCode of the serial, which may add a minus sign.
     */
    private fun getHardWareInfoEncode(): String {
        var m_szLongID = "35"
        // The leading "" makes the chain string concatenation rather than integer addition of the
        // digits.
        m_szLongID += "" + Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +
                Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                Build.ID.length % 10 + Build.MANUFACTURER.length % 10 +
                Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +
                Build.TAGS.length % 10 + Build.TYPE.length % 10 +
                Build.USER.length % 10

        var serial: String
        try {
            serial = Build::class.java.getField("SERIAL").get(null).toString()
        } catch (e: Exception) {
            // On reflection failure the literal is hashed, so the suffix is still present.
            serial = "serial"
        }
        m_szLongID += serial.hashCode()

        return m_szLongID
    }
}
