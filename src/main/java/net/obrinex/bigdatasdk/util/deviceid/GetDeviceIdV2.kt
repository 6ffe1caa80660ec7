/*
 * Returns a device ID saved in a private preferences file. If none is saved, it asks each listed
 * content provider authority in turn. If none supplies one, it generates a random UUID without
 * hyphens. Whichever value is obtained is saved under the same key, so later calls return it
 * directly.
 */
package net.obrinex.bigdatasdk.util.deviceid

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import java.util.UUID

object GetDeviceIdV2 {

    /**
     * Public, so other code can read the same file and key.
     */
    const val DEVICE_ID_SP = "device_id_sp_file"
    const val DEVICE_ID_KEY = "device_id_key"
    /**
     * Only column 0 of the first row of a provider's result is read.
     */
    private const val DEVICE_ID_COLUMN_INDEX = 0

    private val BROTHER_APP_AUTHORITIES = arrayOf(
        "com.veldadex.bazirim",
        "com.veldadex.gilos",
        "com.veldadex.koznak",
        "com.veldadex.inlive",
        "com.veldadex.kixmix",
        "com.veldadex.extension_app1",
        "com.veldadex.extension_app2",
        "com.veldadex.extension_app3",
        "com.veldadex.extension_app4",
        "com.veldadex.extension_app5",
        "com.veldadex.extension_app6"
    )
    fun getDeviceId(context: Context): String? {

        var deviceId = context.getSharedPreferences(DEVICE_ID_SP, Context.MODE_PRIVATE)
            .getString(DEVICE_ID_KEY, "")
        // 首先缓存中取旧的 v2 ，有则直接返回
        if (deviceId.isNullOrEmpty()) {
            // 尝试从兄弟App获取
            deviceId = tryObtainBrotherAppDeviceId(context)
            // 三方App未安装或异常
            if (deviceId.isNullOrEmpty()) {
                // 直接生成新的 ID 发放
                deviceId = UUID.randomUUID().toString().replace("-", "")
                // Example: a 36-character UUID string loses its four hyphens and is stored as 32
                // hex characters.
                context.getSharedPreferences(DEVICE_ID_SP, Context.MODE_PRIVATE)
                    .edit()
                    .putString(DEVICE_ID_KEY, deviceId)
                    .apply()
            } else {
                // 兄弟应用已发放，直接缓存
                context.getSharedPreferences(DEVICE_ID_SP, Context.MODE_PRIVATE)
                    .edit()
                    .putString(DEVICE_ID_KEY, deviceId)
                    .apply()
            }
        }
        return deviceId
    }

    private fun tryObtainBrotherAppDeviceId(context: Context): String? {
        for (authority in BROTHER_APP_AUTHORITIES) {
            val uri = Uri.parse("content://$authority/")
            val cursor =
                context.contentResolver.query(uri, null, null, null, null)
            if (cursor?.moveToFirst() == true) {
                val deviceId = cursor.getString(DEVICE_ID_COLUMN_INDEX)
                if (!TextUtils.isEmpty(deviceId)) {
                    cursor.close()
                    return deviceId
                }
            }
            // Reached when the cursor is null or empty, or when the first value is empty. The loop
            // then moves on to the next authority.
            cursor?.close()
        }
        // Null tells the caller to generate a new ID.
        return null
    }
}
